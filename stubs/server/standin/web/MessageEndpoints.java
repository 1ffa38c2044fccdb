package standin.web;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.web.Messages.Message;

/**
 * The one-to-one message operations of the app's web service (stand-in), as MessagesDetailedViewActivity,
 * SendMessageActivity, PictureMessageActivity and the chats list call them: conversations, sending
 * (text, picture, file, location, picture greeting) to consumer ids and to e-mail or mobile numbers,
 * deleting, the picture greetings, and the files and map images the messages show.
 *
 * Message types as the app's MessageThreadViewAdapter reads them: 1 location, 2 text, 3 picture (a sent
 * picture or a greeting), 5 file. Timestamps are epoch ms.
 */
public final class MessageEndpoints {

    private static final int LOCATION = 1, TEXT = 2, PICTURE = 3, FILE = 5;

    private final Store store;
    private final Huddles huddles;
    private final Messages messages = new Messages();
    private final Files files;
    private final JsonArray greetings;
    private final String fileIcon;

    private MessageEndpoints(Store store, Files files, Huddles huddles) {
        this.store = store;
        this.files = files;
        this.huddles = huddles;
        this.greetings = files.greetings;
        fileIcon = files.put(Files.plainImage(64, 64, Color.GRAY), "png");
    }

    public static void addTo(WebServer web, Store store, Files files, Huddles huddles) {
        MessageEndpoints endpoints = new MessageEndpoints(store, files, huddles);
        web.add("files", endpoints::file);
        web.add("maps/api/staticmap", endpoints::mapImage);
        web.add("message/getFriendConversationMessages", endpoints::conversation);
        web.add("message/getFriendConversationMessagesUsingEorM", endpoints::conversationByEmailOrMobile);
        web.add("message/sendMessagesToFriends", endpoints::send);
        web.add("message/sendPictureMessageUsingIds", endpoints::send);
        web.add("message/deleteMessage", endpoints::delete);
        web.add("message/getAllPictureGreetings", endpoints::pictureGreetings);
        web.add("message/getAllMessagesForSmartShare", endpoints::chats);
    }

    // GET .../services/files/{name}: a file kept by Files.
    private Object file(Request request) {
        Served file = files.get(request.arg(0));
        return file != null ? file : Status.failureForAnyCaller("no such file: " + request.arg(0));
    }

    // GET http://maps.google.com/maps/api/staticmap?... (the chat rows' location pictures): a plain image.
    private Object mapImage(Request request) {
        return new Served(Files.plainImage(250, 75, new Color(0xe0e8d0)), "image/png");
    }

    // POST message/getFriendConversationMessages {senderId, receiverId, timestamp "yyyy-MM-dd HH:mm:ss"
    // (optional)}: the conversation from that time on, with the friend's block status.
    private Object conversation(Request request) {
        Consumer me = store.consumer(request.string("senderId"));
        Consumer friend = store.consumer(request.string("receiverId"));
        if (me == null || friend == null) {
            return failure("No such consumer");
        }
        return conversationReply(me, friend, since(request.string("timestamp")));
    }

    // POST message/getFriendConversationMessagesUsingEorM {senderId, friendEOrM}: the friend found by
    // e-mail or mobile number (a consumer-to-be when unknown, who finds the messages on signing up)
    // and the whole conversation.
    private Object conversationByEmailOrMobile(Request request) {
        Consumer me = store.consumer(request.string("senderId"));
        String contact = request.string("friendEOrM");
        if (me == null || Store.contactKey(contact) == null) {
            return failure(me == null ? "No such consumer" : "Not an e-mail or mobile number: " + contact);
        }
        return conversationReply(me, store.findOrAddConsumer(contact), Long.MIN_VALUE);
    }

    private JsonObject conversationReply(Consumer me, Consumer friend, long since) {
        JsonObject reply = new JsonObject();
        reply.add("status", Status.success(Status.SUCCESS));
        reply.addProperty("friendConsumerId", friend.consumerId);
        if (me.blocked.contains(friend.consumerId)) {
            reply.addProperty("friendStatus", "Blocked");
        }
        JsonArray list = new JsonArray();
        for (Message message : messages.conversation(me.consumerId, friend.consumerId, since)) {
            list.add(json(message, me.consumerId));
        }
        reply.add("messageInfo", list);
        return reply;
    }

    // POST message/sendMessagesToFriends and message/sendPictureMessageUsingIds (SendMessagesPojo):
    // one message to each receiver (receiverIds, eMailOrMobileNos; a consumer named twice gets it once),
    // each with its status in messageResponse; groupIds sends it to each other member of those teams.
    private Object send(Request request) {
        JsonObject body = request.json();
        JsonArray statuses = new JsonArray();
        JsonObject reply = new JsonObject();
        reply.add("messageResponse", statuses);
        Consumer me = store.consumer(request.string("senderId"));
        Message content = new Message();
        String refused = me == null ? "No such consumer" : compose(body, content);
        Set<Integer> sentTo = new LinkedHashSet<Integer>();
        for (JsonElement id : array(body, "receiverIds")) {
            Consumer receiver = store.consumer(id.getAsString());
            JsonObject status = receiver == null ? receiverStatus(null, null, "No such consumer " + id)
                    : deliver(me, receiver, content, refused, sentTo);
            if (receiver == null) {
                status.add("consumerId", id);
            }
            statuses.add(status);
        }
        for (JsonElement contact : array(body, "eMailOrMobileNos")) {
            String text = contact.getAsString();
            statuses.add(Store.contactKey(text) == null ? receiverStatus(null, text, "Not an e-mail or mobile number")
                    : deliver(me, store.findOrAddConsumer(text), content, refused, sentTo));
        }
        for (JsonElement group : array(body, "groupIds")) {
            Groups.Group team = huddles.groups().group(group.getAsInt());
            if (team == null || me == null || !huddles.groups().isIn(team, me.consumerId)) {
                JsonObject status = receiverStatus(null, null, "No such team");
                status.addProperty("groupId", group.getAsString());
                statuses.add(status);
                continue;
            }
            for (Groups.Member member : huddles.groups().membersIn(team)) {
                if (member.consumerId != me.consumerId) {
                    statuses.add(deliver(me, store.consumer(member.consumerId), content, refused, sentTo));
                }
            }
        }
        if (statuses.size() == 0) {
            statuses.add(receiverStatus(null, null, "No receiver"));
        }
        return reply;
    }

    /** Fills the message from the request; returns why it cannot be sent, or null. */
    private String compose(JsonObject body, Message message) {
        message.text = string(body, "messageText");
        String picture = string(body, "picture");
        Integer location = body.has("isLocationMessage") ? body.get("isLocationMessage").getAsInt() : null;
        message.isLocationMessage = location;
        if (body.has("pictureMessageId")) {
            int id = body.get("pictureMessageId").getAsInt();
            if (id < 1 || id > greetings.size()) {
                return "No such picture greeting";
            }
            JsonObject greeting = greetings.get(id - 1).getAsJsonObject();
            message.type = PICTURE;
            message.text = greeting.get("comments").getAsString();
            message.picture = greeting.get("pictureThumbnail").getAsString();
            message.pictureOriginal = greeting.get("picture").getAsString();
        } else if (picture != null && !picture.isEmpty()) {
            byte[] bytes = Base64.getMimeDecoder().decode(picture);
            String format = string(body, "pictureFormat");
            boolean file = location != null && location == 5;
            message.type = file ? FILE : PICTURE;
            message.pictureOriginal = files.put(bytes, format == null && !file ? "jpg" : format);
            message.picture = !file || Files.contentType(format == null ? "" : format.toLowerCase()).startsWith("image/")
                    ? message.pictureOriginal : fileIcon;
            message.attachmentSize = file ? (bytes.length + 1023) / 1024 + " KB" : null;
        } else if (location != null && location == 1 && body.has("lat") && body.has("lng")) {
            message.type = LOCATION;
            message.lat = body.get("lat").getAsDouble();
            message.lng = body.get("lng").getAsDouble();
            message.address = string(body, "address");
        } else if (message.text == null || message.text.trim().isEmpty()) {
            return "The message is empty";
        } else {
            message.type = TEXT;
        }
        return null;
    }

    private JsonObject deliver(Consumer me, Consumer receiver, Message content, String refused, Set<Integer> sentTo) {
        String why = refused != null ? refused
                : receiver.blocked.contains(me.consumerId) ? "You are blocked by this contact" : null;
        if (why == null && sentTo.add(receiver.consumerId)) {
            messages.add(content.copy(me.consumerId, receiver.consumerId));
        }
        JsonObject status = receiverStatus(receiver, null, why);
        status.addProperty("consumerId", receiver.consumerId);
        return status;
    }

    /** A messageResponse entry: the receiver's name, e-mail and mobile, and success or the reason it failed. */
    private static JsonObject receiverStatus(Consumer receiver, String contact, String failure) {
        JsonObject status = new JsonObject();
        if (receiver != null) {
            status.addProperty("receiverName", emptyToNull(receiver.fullName));
            status.addProperty("receiverEmail", receiver.email);
            status.addProperty("receiverMobile", receiver.mobile);
        } else if (contact != null) {
            status.addProperty(contact.contains("@") ? "receiverEmail" : "receiverMobile", contact);
        }
        status.add("status", failure == null ? Status.success(Status.SUCCESS) : Status.failure(failure));
        return status;
    }

    // POST message/deleteMessage {consumerId, messageId}: the message is gone from that consumer's
    // conversation. Answers a StatusCode.
    private Object delete(Request request) {
        Integer consumerId = Store.parseId(request.string("consumerId"));
        Integer messageId = Store.parseId(request.string("messageId"));
        if (consumerId == null || messageId == null || !messages.delete(consumerId, messageId)) {
            return Status.failure("No such message");
        }
        return Status.success("Message deleted");
    }

    // GET message/getAllPictureGreetings/{consumerid}: the greetings this stand-in serves.
    private Object pictureGreetings(Request request) {
        JsonObject reply = new JsonObject();
        if (store.consumer(request.arg(0)) == null) {
            reply.add("status", Status.failure("No such consumer"));
        } else {
            reply.add("status", Status.success(Status.SUCCESS));
            reply.add("pictureGreetings", greetings);
        }
        return reply;
    }

    // POST message/getAllMessagesForSmartShare {senderId, timestamp (optional), requestedPage}: the
    // chats list, one row a conversation: its newest message, with the friend as its sender, as the
    // app keeps its chats list; and one row a team or event chat the consumer is in: its newest
    // message, with the chat's owner as its sender (the app opens the chat as that consumer's).
    private Object chats(Request request) {
        Consumer me = store.consumer(request.string("senderId"));
        if (me == null) {
            return failure("No such consumer");
        }
        long since = since(request.string("timestamp"));
        JsonArray list = new JsonArray();
        for (Message message : messages.latestOfEachConversation(me.consumerId, since)) {
            JsonObject row = json(message, me.consumerId);
            row.addProperty("senderId", message.friendOf(me.consumerId));
            person(row, "sender", store.consumer(message.friendOf(me.consumerId)));
            list.add(row);
        }
        for (Huddles.Huddle huddle : huddles.chatsOf(me.consumerId)) {
            Huddles.Review latest = huddles.latest(huddle);
            if (latest != null && latest.time > since) {
                list.add(chatRow(huddle, latest, me.consumerId));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("status", Status.success(Status.SUCCESS));
        reply.add("messageInfo", list);
        return reply;
    }

    /** A team or event chat's row of the chats list (messageType 1 for an event's chat). */
    private JsonObject chatRow(Huddles.Huddle huddle, Huddles.Review latest, int consumerId) {
        JsonObject row = new JsonObject();
        Consumer author = store.consumer(latest.consumerId);
        row.addProperty("msgId", huddle.id);
        row.addProperty("senderId", huddle.consumerId);
        row.addProperty("senderName", author.fullName.isEmpty() ? author.emailOrMobile() : author.fullName);
        row.addProperty("msgText", latest.message);
        row.addProperty("timestamp", String.valueOf(latest.time));
        row.addProperty("isOwnerMessage", latest.consumerId == consumerId ? 1 : 0);
        row.addProperty("groupId", huddle.group.groupId);
        row.addProperty("groupName", huddle.group.name);
        row.addProperty("groupCount", huddles.groups().membersIn(huddle.group).size());
        row.addProperty("groupPicture", emptyToNull(huddle.group.picture));
        row.addProperty("groupOwnerName", emptyToNull(store.consumer(huddle.group.ownerId).fullName));
        row.addProperty("messageType", huddle.huddleType);
        return row;
    }

    /** A message as the app's ViewMessageInfoResponse reads it, seen by one of its two consumers. */
    private JsonObject json(Message message, int consumerId) {
        JsonObject json = new JsonObject();
        json.addProperty("msgId", message.id);
        json.addProperty("senderId", message.senderId);
        json.addProperty("receiverId", message.receiverId);
        json.addProperty("friendConsumerId", message.friendOf(consumerId));
        json.addProperty("msgText", message.text);
        json.addProperty("timestamp", String.valueOf(message.time));
        json.addProperty("shortlist", 0);
        json.addProperty("msgThreadFlag", 0);
        json.addProperty("isOwnerMessage", message.senderId == consumerId ? 1 : 0);
        json.addProperty("messageType", message.type);
        json.addProperty("isLocationMessage", message.isLocationMessage);
        json.addProperty("attachedPicture", message.picture);
        json.addProperty("attachedPictureOriginal", message.pictureOriginal);
        json.addProperty("attachmentSize", message.attachmentSize);
        json.addProperty("lat", message.lat);
        json.addProperty("lng", message.lng);
        json.addProperty("address", message.address);
        person(json, "sender", store.consumer(message.senderId));
        person(json, "receiver", store.consumer(message.receiverId));
        return json;
    }

    private static void person(JsonObject json, String role, Consumer consumer) {
        json.addProperty(role + "Name", emptyToNull(consumer.fullName));
        json.addProperty(role + "EmailId", emptyToNull(consumer.email));
        json.addProperty(role + "MobileNumber", emptyToNull(consumer.mobile));
        json.addProperty(role + "ProfilePicture", emptyToNull(consumer.profilePicture));
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.add("status", Status.failure(message));
        return reply;
    }

    /** The app's "yyyy-MM-dd HH:mm:ss" (its newest message's time, in this machine's time zone) in epoch ms. */
    private static long since(String timestamp) {
        if (timestamp == null) {
            return Long.MIN_VALUE;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timestamp).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }

    private static List<JsonElement> array(JsonObject body, String name) {
        List<JsonElement> list = new ArrayList<JsonElement>();
        if (body.has(name) && body.get(name).isJsonArray()) {
            body.get(name).getAsJsonArray().forEach(list::add);
        }
        return list;
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private static String emptyToNull(String text) {
        return text == null || text.isEmpty() ? null : text;
    }
}
