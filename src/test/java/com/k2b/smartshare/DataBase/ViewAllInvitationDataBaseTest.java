/*
 * Checks the event table under Robolectric's application: an add with an id already stored
 * replaces that row, a partial update changes only the fields it sets, and a deleted event reads
 * back as null.
 */
package com.k2b.smartshare.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.k2b.smartshare.model.CustomEventPojo;

@RunWith(RobolectricTestRunner.class)
public class ViewAllInvitationDataBaseTest {

    /**
     * Only the id and message vary; the other fields are fixed so that the read-back asserts have
     * known values.
     */
    private static CustomEventPojo event(int id, String message) {
        return new CustomEventPojo(id, 7, "Ann", 0, message, null, null, 12.5, 77.25, "Hall 1",
                "2026-03-05 09:30:00.0", null, null, null, null, null, null, null, 0, "1772703000000", null,
                null, null, 1, 3, "2026-03-05 11:00:00.0", 4, "Team", 5, null, 1, null);
    }

    @Test
    public void eventsAreStoredReplacedUpdatedAndDeleted() {
        ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(RuntimeEnvironment.getApplication());
        db.addRecords(event(9, "first"));
        // Both adds use id 9, so the read-back must show the second message, "Planning".
        db.addRecords(event(9, "Planning"));

        CustomEventPojo stored = db.getEventDetails(9);
        assertEquals("Planning", stored.getMessage());
        assertEquals(12.5, stored.getLat(), 0);
        assertEquals("2026-03-05 11:00:00.0", stored.getEventEndDate());
        assertEquals(Integer.valueOf(5), stored.getGroupCount());

        CustomEventPojo change = new CustomEventPojo();
        change.setEventId(9);
        change.setAddress("Hall 2");
        change.setEventDate("2026-03-06 10:00:00");
        // The change sets only the address and date, so the stored message must survive it.
        db.updateRecords(change);
        stored = db.getEventDetails(9);
        assertEquals("Hall 2", stored.getAddress());
        assertEquals("Planning", stored.getMessage());
        // The date went in without a fraction and comes back with ".0" appended, the same form
        // that event() stores.
        assertEquals("2026-03-06 10:00:00.0", stored.getEventDate());

        db.deleteEvent(9);
        assertNull(db.getEventDetails(9));
    }
}
