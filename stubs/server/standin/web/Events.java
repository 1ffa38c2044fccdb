package standin.web;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The events of the app's web service (stand-in): private events, each with its organizer, its
 * invitees (an event group of Groups) and its chat (a huddle of type 1), and the public entries
 * (holidays) read from a data file. Every change gets a new timestamp, which the app sends back to
 * fetch only what changed since. Every method is synchronized on this object.
 */
public class Events {

    /** The service's event dates, as the app reads them back: padded, with a fraction of a second. */
    public static final String EVENT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.S";

    public static class Event {
        /** 0 for a public entry. */
        public int eventId;
        public int organizerId;
        public String message;
        public String address;
        public Double lat;
        public Double lng;
        public String eventDate;
        public String eventEndDate;
        public int flag;
        /** Public entries: their details text and web page. */
        public String eventTypeString;
        public String website;
        /** The last change, as Huddles.DATE_FORMAT. */
        public String timestamp;
        public Huddles.Huddle chat;
    }

    private final Huddles huddles;
    private final Map<Integer, Event> events = new LinkedHashMap<Integer, Event>();
    private final List<Event> publicEntries = new ArrayList<Event>();
    private int lastEventId = 900;
    private long lastTime = 0;

    public Events(Huddles huddles) {
        this.huddles = huddles;
    }

    /**
     * Reads the public entries: lines "MM-dd|name|details|website" (# for comments), each one a
     * full-day entry in this year and the next.
     */
    public synchronized void readPublicEntries(Path file) throws IOException {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] parts = line.split("\\|");
            if (line.startsWith("#") || parts.length < 4) {
                continue;
            }
            for (int y = year; y <= year + 1; y++) {
                Event entry = new Event();
                entry.message = parts[1];
                entry.eventDate = y + "-" + parts[0] + " 00:00:00.0";
                entry.eventEndDate = y + "-" + parts[0] + " 23:59:00.0";
                entry.flag = 1;
                entry.eventTypeString = parts[2];
                entry.website = parts[3];
                entry.timestamp = stamp();
                publicEntries.add(entry);
            }
        }
    }

    /** A new event of the organizer, with its chat. */
    public synchronized Event add(int organizerId, Groups.Group invitees) {
        Event event = new Event();
        event.eventId = ++lastEventId;
        event.organizerId = organizerId;
        event.chat = huddles.open(invitees, organizerId, 1, event.eventId);
        events.put(event.eventId, event);
        return event;
    }

    /** Marks the event changed now. */
    public synchronized void touch(Event event) {
        event.timestamp = stamp();
    }

    /** The event, or null when there is none or its chat was deleted (which drops the event). */
    public synchronized Event event(int eventId) {
        Event event = events.get(eventId);
        if (event != null && huddles.huddle(event.chat.id) == null) {
            events.remove(eventId);
            return null;
        }
        return event;
    }

    /**
     * The public entries and the events the consumer organizes or is invited to, changed after the
     * timestamp (all when it is null).
     */
    public synchronized List<Event> eventsOf(int consumerId, String after) {
        List<Event> list = new ArrayList<Event>();
        for (Event entry : publicEntries) {
            if (after == null || entry.timestamp.compareTo(after) > 0) {
                list.add(entry);
            }
        }
        for (Integer id : new ArrayList<Integer>(events.keySet())) {
            Event event = event(id);
            if (event != null && (after == null || event.timestamp.compareTo(after) > 0)
                    && huddles.groups().isIn(event.chat.group, consumerId)) {
                list.add(event);
            }
        }
        return list;
    }

    private String stamp() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return Huddles.format(lastTime);
    }

    /** The app's date "yyyy-M-d H:m:s" (unpadded) as EVENT_DATE_FORMAT, or null when it is not one. */
    public static String padded(String date) {
        Date parsed = parse(date);
        return parsed == null ? null : new SimpleDateFormat(EVENT_DATE_FORMAT).format(parsed);
    }

    static Date parse(String date) {
        try {
            return date == null ? null : new SimpleDateFormat("yyyy-M-d H:m:s").parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
