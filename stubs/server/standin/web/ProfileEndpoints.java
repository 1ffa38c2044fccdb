package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.web.ProfilePictures.Picture;

/**
 * The profile operations of the app's web service (stand-in), as the app's ProfileUpdationActivity
 * (own name and picture) and FriendProfileActivity (a friend's profile, the category list, blocking
 * and unblocking the friend) call them; and the pictures it keeps, served back by URL.
 */
public final class ProfileEndpoints {

    /** The service's categories, numbered from 1 in this order. */
    static final String[] CATEGORIES = { "Food", "Travel", "Sports", "Music", "Movies", "Shopping", "Health",
            "Education", "Technology", "Books", "Art", "Games" };

    /** What a friend profile shows while the consumer has not blocked the friend, and after. */
    static final String OPEN = "OPEN";
    static final String BLOCKED = "BLOCKED";

    private ProfileEndpoints() {
    }

    public static void addTo(WebServer web, final Store store) {
        final ProfilePictures pictures = new ProfilePictures();

        // POST .../editProfile/updateConsumerProfile (PostAsyncTask), JSON body {consumerid, fullname}.
        // Answers a StatusCode; the app reads "success" from its statusmessage.
        web.add("editProfile/updateConsumerProfile", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Consumer consumer = store.consumer(request.string("consumerid"));
                String name = request.string("fullname");
                if (consumer == null) {
                    return Status.failure("No such consumer");
                }
                if (name == null || name.trim().isEmpty()) {
                    return Status.failure("Please enter a name");
                }
                synchronized (store) {
                    consumer.fullName = name.trim();
                }
                return Status.success(Status.SUCCESS);
            }
        });

        // POST .../editProfile/updateConsumerPicture (GetProfilePictureAsyncTask), JSON body
        // {consumerId, profilePicture: base64 JPEG}; without a picture it removes the consumer's.
        // Answers the app's ConsumerDetailsWrapper: {status, consumerDetails: [{consumerPicture (the
        // thumbnail's URL), consumerPictureOriginal}]}, both "" after a removal.
        web.add("editProfile/updateConsumerPicture", new Endpoint() {
            @Override
            public Object answer(Request request) throws Exception {
                JsonObject reply = new JsonObject();
                Consumer consumer = store.consumer(request.string("consumerId"));
                String base64 = request.string("profilePicture");
                if (consumer == null) {
                    reply.add("status", Status.failure("No such consumer"));
                    return reply;
                }
                Picture picture = null;
                if (base64 != null && !base64.trim().isEmpty()) {
                    try {
                        picture = pictures.add(consumer.consumerId, base64);
                    } catch (IllegalArgumentException e) {
                        reply.add("status", Status.failure("The picture could not be read: " + e.getMessage()));
                        return reply;
                    }
                }
                synchronized (store) {
                    Picture old = pictures.byUrl(consumer.profilePicture);
                    if (picture == null && old != null) {
                        pictures.remove(old);
                    }
                    consumer.profilePicture = picture == null ? "" : picture.url();
                }
                JsonObject details = new JsonObject();
                details.addProperty("consumerPicture", picture == null ? "" : picture.thumbnailUrl());
                details.addProperty("consumerPictureOriginal", picture == null ? "" : picture.url());
                JsonArray list = new JsonArray();
                list.add(details);
                reply.add("status", Status.success(Status.SUCCESS));
                reply.add("consumerDetails", list);
                return reply;
            }
        });

        // GET .../pictures/{name}.jpg or {name}_thumb.jpg: a stored picture or its thumbnail.
        web.add("profilePictures", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Served file = pictures.file(request.arg(0) == null ? "" : request.arg(0));
                return file != null ? file : Status.failureForAnyCaller("No such picture");
            }
        });

        // POST .../friend/viewConsumerProfile (PostViewConsumerProfileAsyncTask), JSON body
        // {consumerid, friendid}. Answers the app's ViewConsumerProfile: the friend's details, the
        // consumer's communication status with the friend, the friend's pictures (shared media,
        // newest first) and category preferences.
        web.add("friend/viewConsumerProfile", new Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject reply = new JsonObject();
                Consumer consumer = store.consumer(request.string("consumerid"));
                Consumer friend = store.consumer(request.string("friendid"));
                if (consumer == null || friend == null) {
                    reply.add("statusCode", Status.failure("No such consumer"));
                    return reply;
                }
                reply.add("statusCode", Status.success(Status.SUCCESS));
                JsonArray media = new JsonArray();
                for (Picture picture : pictures.ownedBy(friend.consumerId)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("picture", picture.url());
                    item.addProperty("pictureThumnail", picture.thumbnailUrl());
                    media.add(item);
                }
                reply.add("pictureDetails", media);
                synchronized (store) {
                    reply.addProperty("consumerid", String.valueOf(friend.consumerId));
                    reply.addProperty("fullname", friend.fullName);
                    reply.addProperty("shortname", friend.shortName);
                    reply.addProperty("profilepicture", friend.profilePicture);
                    reply.addProperty("verifiedmobilenumber", friend.mobile);
                    reply.addProperty("emailverified", friend.email);
                    reply.addProperty("about", friend.about);
                    reply.addProperty("gender", friend.gender);
                    reply.addProperty("lat", friend.lat);
                    reply.addProperty("lng", friend.lng);
                    reply.addProperty("communicationStatus",
                            consumer.blocked.contains(friend.consumerId) ? BLOCKED : OPEN);
                    JsonArray categories = new JsonArray();
                    for (Integer category : friend.categoryPreferences) {
                        categories.add(category);
                    }
                    reply.add("consumerCategoryPreferences", categories);
                }
                return reply;
            }
        });

        // GET .../categoryService/getAllCategories/{consumerid} (EditProfileCategoriesAsyncTask).
        // Answers the app's EditProfileCategoryResponse: {statusCode, categories: [{categoryid,
        // category, defaultCategoryImage, relatedOffer}]}.
        web.add("categoryService/getAllCategories", new Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject reply = new JsonObject();
                if (store.consumer(request.arg(0)) == null) {
                    reply.add("statusCode", Status.failure("No such consumer"));
                    return reply;
                }
                JsonArray categories = new JsonArray();
                for (int i = 0; i < CATEGORIES.length; i++) {
                    JsonObject category = new JsonObject();
                    category.addProperty("categoryid", i + 1);
                    category.addProperty("category", CATEGORIES[i]);
                    category.addProperty("defaultCategoryImage", "");
                    category.addProperty("relatedOffer", 0);
                    categories.add(category);
                }
                reply.add("statusCode", Status.success(Status.SUCCESS));
                reply.add("categories", categories);
                return reply;
            }
        });

        // POST .../friend/blockFriendCommunicationStatusUsingIds and ...open...UsingIds (PostAsyncTask),
        // JSON body {consumerId, friendConsumerId}: the consumer blocks the friend, or opens
        // communication again. Answers a StatusCode.
        web.add("friend/blockFriendCommunicationStatusUsingIds", new Endpoint() {
            @Override
            public Object answer(Request request) {
                return setBlocked(store, request, true);
            }
        });
        web.add("friend/openFriendCommunicationStatusUsingIds", new Endpoint() {
            @Override
            public Object answer(Request request) {
                return setBlocked(store, request, false);
            }
        });
    }

    private static JsonObject setBlocked(Store store, Request request, boolean blocked) {
        Consumer consumer = store.consumer(request.string("consumerId"));
        Consumer friend = store.consumer(request.string("friendConsumerId"));
        if (consumer == null || friend == null || consumer == friend) {
            return Status.failure("No such friend");
        }
        String name = friend.fullName.isEmpty() ? friend.emailOrMobile() : friend.fullName;
        if (blocked) {
            consumer.blocked.add(friend.consumerId);
            return Status.success(name + " is blocked");
        }
        consumer.blocked.remove(friend.consumerId);
        return Status.success(name + " can message you again");
    }
}
