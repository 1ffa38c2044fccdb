/*
 * Sorts CustomEventPojo objects by their natural order, with eventDate strings in several forms,
 * and checks the result by reading back each event's message.
 */
package com.k2b.smartshare.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CustomEventPojoTest {

    private static CustomEventPojo event(String message, String date) {
        CustomEventPojo event = new CustomEventPojo();
        event.message = message;
        event.eventDate = date;
        return event;
    }

    @Test
    public void eventsSortByStartWhateverTheirDateForm() {
        List<CustomEventPojo> events = new ArrayList<CustomEventPojo>();
        events.add(event("no date", null));
        events.add(event("later", "2026-11-02 08:05:00.0"));
        // Fields without zero padding: 9:7:0 on 5 March must come after the date-only entry and
        // before 10:00 that day.
        events.add(event("unpadded", "2026-3-5 9:7:0"));
        events.add(event("date only", "2026-03-05"));
        events.add(event("padded", "2026-03-05 10:00:00.0"));
        Collections.sort(events);
        List<String> order = new ArrayList<String>();
        for (CustomEventPojo event : events) {
            order.add(event.message);
        }
        // A date-only string sorts first on its day, and the event with a null date sorts after
        // every dated one.
        assertEquals("[date only, unpadded, padded, later, no date]", order.toString());
    }
}
