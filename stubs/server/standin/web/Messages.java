package standin.web;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The one-to-one messages of the app's web service (stand-in), kept in memory: who sent what to whom
 * and when (epoch ms, unique and rising, so the order of sending is the order of time), and for whom
 * each one is deleted. Every method is synchronized on the store of messages.
 */
public class Messages {

    /** A message; what it carries besides its text depends on its type (see MessageEndpoints). */
    public static class Message {
        public int id;
        public long time;
        public int senderId;
        public int receiverId;
        public int type;
        public String text;
        public String picture;
        public String pictureOriginal;
        public String attachmentSize;
        public Double lat;
        public Double lng;
        public String address;
        public Integer isLocationMessage;
        private final Set<Integer> deletedFor = new HashSet<Integer>();

        /** The same content from another sender to another receiver. */
        Message copy(int senderId, int receiverId) {
            Message copy = new Message();
            copy.senderId = senderId;
            copy.receiverId = receiverId;
            copy.type = type;
            copy.text = text;
            copy.picture = picture;
            copy.pictureOriginal = pictureOriginal;
            copy.attachmentSize = attachmentSize;
            copy.lat = lat;
            copy.lng = lng;
            copy.address = address;
            copy.isLocationMessage = isLocationMessage;
            return copy;
        }

        /** The other one in the conversation, for one of its two consumers. */
        public int friendOf(int consumerId) {
            return senderId == consumerId ? receiverId : senderId;
        }

        boolean isBetween(int consumerId, int friendId) {
            return (senderId == consumerId && receiverId == friendId)
                    || (senderId == friendId && receiverId == consumerId);
        }
    }

    private final List<Message> messages = new ArrayList<Message>();
    private int lastId = 5000;
    private long lastTime;

    /** Stores a message, giving it its id and time; returns it. */
    public synchronized Message add(Message message) {
        message.id = ++lastId;
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        message.time = lastTime;
        messages.add(message);
        return message;
    }

    /** The conversation of a consumer with a friend from that time on (epoch ms), oldest first. */
    public synchronized List<Message> conversation(int consumerId, int friendId, long since) {
        List<Message> found = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.isBetween(consumerId, friendId) && message.time >= since
                    && !message.deletedFor.contains(consumerId)) {
                found.add(message);
            }
        }
        return found;
    }

    /** The newest message of each of a consumer's conversations from that time on, oldest first. */
    public synchronized List<Message> latestOfEachConversation(int consumerId, long since) {
        Map<Integer, Message> latest = new LinkedHashMap<Integer, Message>();
        for (Message message : messages) {
            if ((message.senderId == consumerId || message.receiverId == consumerId)
                    && !message.deletedFor.contains(consumerId)) {
                latest.remove(message.friendOf(consumerId));
                latest.put(message.friendOf(consumerId), message);
            }
        }
        List<Message> found = new ArrayList<Message>();
        for (Message message : latest.values()) {
            if (message.time >= since) {
                found.add(message);
            }
        }
        return found;
    }

    /** Deletes a message of a consumer's for that consumer; false when it is none of theirs. */
    public synchronized boolean delete(int consumerId, int messageId) {
        for (Message message : messages) {
            if (message.id == messageId && (message.senderId == consumerId || message.receiverId == consumerId)
                    && !message.deletedFor.contains(consumerId)) {
                message.deletedFor.add(consumerId);
                return true;
            }
        }
        return false;
    }
}
