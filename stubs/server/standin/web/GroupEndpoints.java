package standin.web;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The team and team-chat operations of the app's web service (stand-in): teams and their members
 * (groups/...) and the chats of teams and events with their messages (huddle/...), as the app's
 * GroupChatDetailsActivity, TeamDetailsActivity, UpdateGroupNameActivity, SelectGroupActivity,
 * ViewFriendsActivity, the home screen and the push refresh call them.
 */
public final class GroupEndpoints {

    private GroupEndpoints() {
    }

    /** Adds the operations; returns the chats, which the chat list reads. */
    public static Huddles addTo(WebServer web, final Store store, final Files files) {
        final Groups groups = new Groups();
        final Huddles huddles = new Huddles(groups);

        // POST groups/createGroup (TeamDetailsActivity), Gson body {consumerid, groupname, picture?,
        // eMailOrMobileNos}: a team of the consumer and the people of those e-mails or mobile numbers
        // (one not signed up yet is kept as an account to be). Answers a StatusCode.
        web.add("groups/createGroup", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Consumer owner = store.consumer(request.string("consumerid"));
                String name = request.string("groupname");
                List<Integer> members = new ArrayList<Integer>();
                String error = owner == null ? "Unknown consumer" : name == null || name.trim().isEmpty()
                        ? "Please enter the team name" : addContacts(store, request, members);
                if (error == null && members.isEmpty()) {
                    error = "Please add members to the team";
                }
                if (error != null) {
                    return Status.failure(error);
                }
                Groups.Group group = groups.create(owner.consumerId, name.trim(), false, members);
                setPicture(group, request, files);
                WebServer.log("team " + group.groupId + " of " + owner.consumerId + ": " + members);
                return Status.success("Team created");
            }
        });

        // POST groups/getAllMyGroups (home screen, SelectGroupActivity), body {consumerid}: the teams
        // the consumer is in, as CustomGroupWrapperPojo {status, groups}.
        web.add("groups/getAllMyGroups", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Consumer consumer = store.consumer(request.string("consumerid"));
                JsonArray list = new JsonArray();
                if (consumer != null) {
                    for (Groups.Group group : groups.teamsOf(consumer.consumerId)) {
                        list.add(groupJson(groups, group, consumer.consumerId));
                    }
                }
                return groupsReply(consumer == null ? Status.failure("Unknown consumer") : Status.success("success"), list);
            }
        });

        // POST groups/getAllMembersOfGroup (TeamDetailsActivity: {consumerid, groupid, groupname};
        // ViewFriendsActivity adds requestedConsumerId, the one asking). The group with the members
        // other than the one asking, with an event invitee's answer as flag.
        web.add("groups/getAllMembersOfGroup", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Consumer asking = store.consumer(request.string("requestedConsumerId"));
                if (asking == null) {
                    asking = store.consumer(request.string("consumerid"));
                }
                Groups.Group group = group(groups, request.string("groupid"));
                if (asking == null || group == null || !groups.isIn(group, asking.consumerId)) {
                    return groupsReply(Status.failure("You are not a member of this team"), new JsonArray());
                }
                JsonObject json = groupJson(groups, group, asking.consumerId);
                JsonArray members = new JsonArray();
                for (Groups.Member member : groups.membersIn(group)) {
                    if (member.consumerId != asking.consumerId) {
                        members.add(consumerJson(store.consumer(member.consumerId), member.flag));
                    }
                }
                json.add("groupFriendsDetails", members);
                JsonArray list = new JsonArray();
                list.add(json);
                return groupsReply(Status.success("success"), list);
            }
        });

        // POST groups/updateFriendsToGroup (TeamDetailsActivity, UpdateGroupNameActivity), body
        // {consumerid, groupid, groupname, friendids, eMailOrMobileNos?, picture?}: the owner sets the
        // members (friendids, the members kept, and the people of the contacts), the name and the
        // picture. Answers a StatusCode.
        web.add("groups/updateFriendsToGroup", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Consumer owner = store.consumer(request.string("consumerid"));
                Groups.Group group = group(groups, request.string("groupid"));
                if (owner == null || group == null || group.ownerId != owner.consumerId) {
                    return Status.failure("Only the team's owner can change it");
                }
                List<Integer> members = new ArrayList<Integer>();
                for (String id : strings(request.json().get("friendids"))) {
                    if (store.consumer(id) != null) {
                        members.add(Store.parseId(id));
                    }
                }
                String error = addContacts(store, request, members);
                if (error != null) {
                    return Status.failure(error);
                }
                groups.setMembers(group, members);
                String name = request.string("groupname");
                if (name != null && !name.trim().isEmpty()) {
                    group.name = name.trim();
                }
                setPicture(group, request, files);
                WebServer.log("team " + group.groupId + " now " + group.name + ": " + members);
                return Status.success("Team updated");
            }
        });

        // POST groups/updateGroupParticipants (TeamDetailsActivity's "Exit team"), body {consumerid,
        // groupid, groupname, groupFlag}: groupFlag 1 leaves the team, 0 stays in (or comes back).
        web.add("groups/updateGroupParticipants", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Consumer consumer = store.consumer(request.string("consumerid"));
                Groups.Group group = group(groups, request.string("groupid"));
                Groups.Member member = consumer == null || group == null ? null : groups.member(group, consumer.consumerId);
                if (member == null) {
                    return Status.failure("You are not a member of this team");
                }
                member.groupFlag = "1".equals(request.string("groupFlag")) ? 1 : 0;
                return Status.success(member.groupFlag == 1 ? "You left " + group.name : "You are in " + group.name);
            }
        });

        // POST huddle/createHuddle (GroupChatDetailsActivity), Gson body of CustomHuddle {consumerid,
        // groupId, groupName, huddleType, eventId?, message}: the group's chat, opened now if it has
        // none (huddleType 1 with the eventId: an event's chat). Answers CustomHuddleResponse
        // {statusCode, customHuddleList: [the chat]}.
        web.add("huddle/createHuddle", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Consumer consumer = store.consumer(request.string("consumerid"));
                Groups.Group group = group(groups, request.string("groupId"));
                if (consumer == null || group == null || !groups.isIn(group, consumer.consumerId)) {
                    return huddleReply(Status.failure("You are not a member of this team"), null);
                }
                Integer type = Store.parseId(request.string("huddleType"));
                Huddles.Huddle huddle = huddles.open(group, consumer.consumerId, type == null ? 0 : type,
                        Store.parseId(request.string("eventId")));
                return huddleReply(Status.success("success"), huddleJson(store, huddles, huddle));
            }
        });

        // POST huddle/getHuddleDetails (the chat screen and the push refresh), body {id, consumerid,
        // timestamp?}: the chat with its reviews posted after that timestamp, newest first.
        web.add("huddle/getHuddleDetails", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Consumer consumer = store.consumer(request.string("consumerid"));
                Huddles.Huddle huddle = huddle(huddles, request.string("id"));
                if (consumer == null || huddle == null || !groups.isIn(huddle.group, consumer.consumerId)) {
                    return huddleReply(Status.failure("You are not a member of this chat"), null);
                }
                String timestamp = request.string("timestamp");
                Long after = Huddles.parse(timestamp);
                if (timestamp != null && after == null) {
                    return huddleReply(Status.failure("Invalid timestamp: " + timestamp), null);
                }
                JsonObject json = huddleJson(store, huddles, huddle);
                JsonArray reviews = new JsonArray();
                for (Huddles.Review review : huddles.reviewsAfter(huddle, after == null ? Long.MIN_VALUE : after)) {
                    reviews.add(reviewJson(store, huddle, review));
                }
                json.add("reviewsList", reviews);
                return huddleReply(Status.success("success"), json);
            }
        });

        // POST huddle/reviewHuddleMessage (the chat screen), body {consumerId, huddleId, flag, message?,
        // messageType?, pictureFormat?, picture?, lat?, lng?, address?, pictureMessageId?}: posts a
        // message (text, a picture or file, a location or a picture greeting); flag 1 (attending) and
        // 3 (not attending, or blocking the event) are the member's answer to an event. A StatusCode.
        web.add("huddle/reviewHuddleMessage", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Consumer consumer = store.consumer(request.string("consumerId"));
                Huddles.Huddle huddle = huddle(huddles, request.string("huddleId"));
                if (consumer == null || huddle == null || !groups.isIn(huddle.group, consumer.consumerId)) {
                    return Status.failure("You are not a member of this chat");
                }
                Integer flag = Store.parseId(request.string("flag"));
                Huddles.Review review = new Huddles.Review();
                review.consumerId = consumer.consumerId;
                review.flag = flag == null ? 0 : flag;
                review.message = request.string("message");
                review.messageType = Store.parseId(request.string("messageType"));
                review.pictureFormat = request.string("pictureFormat");
                String picture = request.string("picture");
                if (picture != null && !picture.isEmpty()) {
                    byte[] bytes = Base64.getMimeDecoder().decode(picture);
                    review.picture = files.put(bytes, review.pictureFormat == null ? "jpg" : review.pictureFormat);
                    review.attachmentSize = (bytes.length + 1023) / 1024 + " KB";
                }
                review.lat = number(request.string("lat"));
                review.lng = number(request.string("lng"));
                review.address = request.string("address");
                review.pictureMessageId = Store.parseId(request.string("pictureMessageId"));
                if (review.pictureMessageId != null && review.pictureMessageId >= 1
                        && review.pictureMessageId <= files.greetings.size()) {
                    review.picture = files.greetings.get(review.pictureMessageId - 1).getAsJsonObject()
                            .get("picture").getAsString();
                }
                if (review.flag == 1 || review.flag == 3) {
                    groups.member(huddle.group, consumer.consumerId).flag = review.flag == 1 ? 1 : 2;
                }
                boolean content = (review.message != null && !review.message.isEmpty()) || review.picture != null
                        || review.lat != null || review.pictureMessageId != null;
                if (content) {
                    huddles.add(huddle, review);
                } else if (review.flag != 1 && review.flag != 3) {
                    return Status.failure("Please enter a message");
                }
                return Status.success("success");
            }
        });

        // POST event/deleteEvent (an event chat's "Delete Event"), Gson body of CustomEventPojo
        // {eventId, organizerId}: the organizer ends the event, and its chat with it (Events drops an
        // event whose chat is gone). A StatusCode.
        web.add("event/deleteEvent", new Endpoint() {
            @Override
            public Object answer(Request request) {
                Integer eventId = Store.parseId(request.string("eventId"));
                Huddles.Huddle huddle = eventId == null ? null : huddles.eventChat(eventId);
                if (huddle == null) {
                    return Status.failure("No such event");
                }
                if (!String.valueOf(huddle.consumerId).equals(request.string("organizerId"))) {
                    return Status.failure("Only the organizer can delete the event");
                }
                huddles.remove(huddle);
                return Status.success("Event deleted");
            }
        });
        return huddles;
    }

    /** Adds the consumers of the request's eMailOrMobileNos to the list; an error, or null. */
    private static String addContacts(Store store, Request request, List<Integer> members) {
        for (String contact : strings(request.json().get("eMailOrMobileNos"))) {
            if (Store.contactKey(contact) == null) {
                return "Not an e-mail or mobile number: " + contact;
            }
            members.add(store.findOrAddConsumer(contact).consumerId);
        }
        return null;
    }

    private static void setPicture(Groups.Group group, Request request, Files files) {
        String picture = request.string("picture");
        if (picture != null && !picture.isEmpty()) {
            group.picture = files.put(Base64.getMimeDecoder().decode(picture), "jpg");
            group.pictureOriginal = group.picture;
        }
    }

    private static Groups.Group group(Groups groups, String id) {
        Integer groupId = Store.parseId(id);
        return groupId == null ? null : groups.group(groupId);
    }

    private static Huddles.Huddle huddle(Huddles huddles, String id) {
        Integer huddleId = Store.parseId(id);
        return huddleId == null ? null : huddles.huddle(huddleId);
    }

    private static List<String> strings(JsonElement array) {
        List<String> strings = new ArrayList<String>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : array.getAsJsonArray()) {
                strings.add(element.getAsString());
            }
        }
        return strings;
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The name a consumer is shown by: the full name, else the e-mail or mobile number. */
    static String name(Consumer consumer) {
        return consumer == null ? "" : consumer.fullName.isEmpty() ? consumer.emailOrMobile() : consumer.fullName;
    }

    private static JsonObject groupsReply(JsonObject status, JsonArray groups) {
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        reply.add("groups", groups);
        return reply;
    }

    private static JsonObject huddleReply(JsonObject status, JsonObject huddle) {
        JsonObject reply = new JsonObject();
        reply.add("statusCode", status);
        JsonArray list = new JsonArray();
        if (huddle != null) {
            list.add(huddle);
        }
        reply.add("customHuddleList", list);
        return reply;
    }

    /** A group as the app's CustomGroupPojo, for the consumer asking. */
    private static JsonObject groupJson(Groups groups, Groups.Group group, int consumerId) {
        JsonObject json = new JsonObject();
        json.addProperty("groupid", group.groupId);
        json.addProperty("groupname", group.name);
        json.addProperty("groupcount", groups.membersIn(group).size());
        json.addProperty("picture", group.picture);
        json.addProperty("pictureOriginal", group.pictureOriginal);
        json.addProperty("isGroupOwner", group.ownerId == consumerId ? 1 : 0);
        Groups.Member member = groups.member(group, consumerId);
        json.addProperty("groupFlag", member == null ? 1 : member.groupFlag);
        return json;
    }

    /** A consumer as the app's CustomConsumerDetails. */
    private static JsonObject consumerJson(Consumer consumer, int flag) {
        JsonObject json = new JsonObject();
        json.addProperty("consumerid", consumer.consumerId);
        json.addProperty("fullname", consumer.fullName);
        json.addProperty("shortname", consumer.shortName);
        json.addProperty("profilepicture", consumer.profilePicture);
        json.addProperty("profilePictureThumbnail", consumer.profilePicture);
        json.addProperty("verifiedEmail", consumer.email);
        json.addProperty("verifiedMobileNumber", consumer.mobile);
        json.addProperty("flag", flag);
        return json;
    }

    /**
     * A chat as the app's CustomHuddle; groupCount counts the members other than the one who opened
     * the chat (the app adds one).
     */
    static JsonObject huddleJson(Store store, Huddles huddles, Huddles.Huddle huddle) {
        Groups.Group group = huddle.group;
        JsonObject json = new JsonObject();
        json.addProperty("id", huddle.id);
        json.addProperty("consumerid", huddle.consumerId);
        json.addProperty("consumerName", name(store.consumer(huddle.consumerId)));
        json.addProperty("groupId", group.groupId);
        json.addProperty("groupName", group.name);
        json.addProperty("groupCount", Math.max(0, huddles.groups().membersIn(group).size() - 1));
        json.addProperty("groupOwnerName", name(store.consumer(group.ownerId)));
        json.addProperty("groupPicture", group.picture);
        json.addProperty("huddleType", huddle.huddleType);
        json.addProperty("eventId", huddle.eventId);
        Huddles.Review latest = huddles.latest(huddle);
        json.addProperty("reviewCount", huddles.reviewsAfter(huddle, Long.MIN_VALUE).size());
        json.addProperty("message", latest == null ? "" : latest.message);
        json.addProperty("timestamp", latest == null ? null : Huddles.format(latest.time));
        return json;
    }

    /** A message as the app's CustomMsgReview: timestamp as DATE_FORMAT, timestamp_sort in epoch ms. */
    static JsonObject reviewJson(Store store, Huddles.Huddle huddle, Huddles.Review review) {
        Consumer consumer = store.consumer(review.consumerId);
        JsonObject json = new JsonObject();
        json.addProperty("id", review.id);
        json.addProperty("groupId", huddle.group.groupId);
        json.addProperty("consumerid", review.consumerId);
        json.addProperty("consumerName", name(consumer));
        json.addProperty("consumerImage", consumer == null ? "" : consumer.profilePicture);
        json.addProperty("huddleid", huddle.id);
        json.addProperty("message", review.message);
        json.addProperty("timestamp", Huddles.format(review.time));
        json.addProperty("timestamp_sort", String.valueOf(review.time));
        json.addProperty("flag", review.flag);
        json.addProperty("picture", review.picture);
        json.addProperty("pictureThumnail", review.picture);
        json.addProperty("lat", review.lat);
        json.addProperty("lng", review.lng);
        json.addProperty("address", review.address);
        json.addProperty("messageType", review.messageType);
        json.addProperty("pictureFormat", review.pictureFormat);
        json.addProperty("attachmentSize", review.attachmentSize);
        json.addProperty("pictureMessageId", review.pictureMessageId);
        json.addProperty("eventId", huddle.eventId);
        return json;
    }
}
