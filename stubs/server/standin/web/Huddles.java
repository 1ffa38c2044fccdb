package standin.web;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The huddles of the app's web service (stand-in): one chat per group (a team's chat, or an event's
 * chat with its invitees) and the reviews (messages) posted to it. Every method is synchronized on
 * this object.
 */
public class Huddles {

    /** The service's dates: padded, with a fraction of a second, so that they also sort as text. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    public static class Huddle {
        public final int id;
        public final Groups.Group group;
        /** Who opened the chat (an event's organizer for an event chat). */
        public final int consumerId;
        /** 1 for an event's chat, 0 for a team's. */
        public final int huddleType;
        public final Integer eventId;
        final List<Review> reviews = new ArrayList<Review>();

        Huddle(int id, Groups.Group group, int consumerId, int huddleType, Integer eventId) {
            this.id = id;
            this.group = group;
            this.consumerId = consumerId;
            this.huddleType = huddleType;
            this.eventId = eventId;
        }
    }

    /** A message of a huddle: text, a picture or file, a location or a picture greeting. */
    public static class Review {
        public int id;
        public int huddleId;
        public int consumerId;
        /** When it was posted, in epoch milliseconds; no two reviews share one. */
        public long time;
        public String message;
        public int flag;
        public Integer messageType;
        public String picture;
        public String pictureFormat;
        public String attachmentSize;
        public Double lat;
        public Double lng;
        public String address;
        public Integer pictureMessageId;
    }

    private final Groups groups;
    private final Map<Integer, Huddle> huddles = new LinkedHashMap<Integer, Huddle>();
    private int lastHuddleId = 700;
    private int lastReviewId = 0;
    private long lastTime = 0;

    public Huddles(Groups groups) {
        this.groups = groups;
    }

    public Groups groups() {
        return groups;
    }

    /** The group's chat, opened by the consumer if the group has none yet. */
    public synchronized Huddle open(Groups.Group group, int consumerId, int huddleType, Integer eventId) {
        for (Huddle huddle : huddles.values()) {
            if (huddle.group == group) {
                return huddle;
            }
        }
        Huddle huddle = new Huddle(++lastHuddleId, group, consumerId, huddleType, eventId);
        huddles.put(huddle.id, huddle);
        return huddle;
    }

    public synchronized Huddle huddle(int id) {
        return huddles.get(id);
    }

    /** The chat of an event, or null. */
    public synchronized Huddle eventChat(int eventId) {
        for (Huddle huddle : huddles.values()) {
            if (huddle.eventId != null && huddle.eventId == eventId) {
                return huddle;
            }
        }
        return null;
    }

    /** Takes an event's chat away. */
    public synchronized void remove(Huddle huddle) {
        huddles.remove(huddle.id);
    }

    /** Posts a review; its id and time are set here. */
    public synchronized Review add(Huddle huddle, Review review) {
        review.id = ++lastReviewId;
        review.huddleId = huddle.id;
        review.time = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = review.time;
        huddle.reviews.add(review);
        return review;
    }

    /** The reviews posted after the given time (epoch ms), newest first. */
    public synchronized List<Review> reviewsAfter(Huddle huddle, long time) {
        List<Review> newer = new ArrayList<Review>();
        for (Review review : huddle.reviews) {
            if (review.time > time) {
                newer.add(0, review);
            }
        }
        return newer;
    }

    /** The newest review of a huddle, or null. */
    public synchronized Review latest(Huddle huddle) {
        return huddle.reviews.isEmpty() ? null : huddle.reviews.get(huddle.reviews.size() - 1);
    }

    /** The chats of the groups the consumer is in (for the consumer's chat list), latest first. */
    public synchronized List<Huddle> chatsOf(int consumerId) {
        List<Huddle> chats = new ArrayList<Huddle>();
        for (Huddle huddle : huddles.values()) {
            if (groups.isIn(huddle.group, consumerId)) {
                chats.add(huddle);
            }
        }
        chats.sort((a, b) -> Long.compare(time(b), time(a)));
        return chats;
    }

    private long time(Huddle huddle) {
        Review latest = latest(huddle);
        return latest == null ? 0 : latest.time;
    }

    /** A time as the service writes dates (DATE_FORMAT). */
    public static String format(long time) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(time));
    }

    /** A date written as DATE_FORMAT, in epoch ms; null when it is not one. */
    public static Long parse(String date) {
        try {
            return date == null ? null : new SimpleDateFormat(DATE_FORMAT).parse(date.trim()).getTime();
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
