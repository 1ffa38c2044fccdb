/*
 * Checks TimeStamptoDateFormat's conversions with the default time zone fixed to UTC and the
 * locale to US, so hours and month names do not depend on the machine. The @Before method saves
 * the previous defaults, and the @After method restores them for later tests.
 */
package com.k2b.smartshare.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The dates the app stores: padded service dates with a fraction, and epoch-ms message stamps. */
public class TimeStamptoDateFormatTest {

    private TimeZone zone;
    private Locale locale;
    private final TimeStamptoDateFormat format = new TimeStamptoDateFormat();

    @Before
    public void fixZone() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void serviceDatesAreRead() {
        assertEquals("March-05-2026", format.getEventDate("2026-03-05 09:30:00.0"));
        assertEquals("9:30 AM 05-Mar-2026", format.DateToMessagesDate("2026-03-05 09:30:00.0"));
        // Start of day keeps the date, sets every time field to zero and writes three digits of
        // milliseconds.
        assertEquals("2026-03-05 00:00:00.000", format.getStartOfDayinDateFormat("2026-03-05 09:30:00"));
    }

    @Test
    public void messageStampsAreEpochMilliseconds() {
        // These arguments are epoch milliseconds passed as strings, formatted in the UTC zone set
        // above.
        assertEquals("9:30 AM 05-Mar-2026", format.ToDate("1772703000123"));
        assertEquals("05 Mar 2025", format.displayTime("1741167000000"));
    }
}
