/*
 * Drives the CALENDAR tab and the event screens end to end against the service, with other users
 * acting through OtherDevice, which posts straight to the service. The helpers open the home
 * screen on its calendar tab and start the new-event screen through the home screen's own request
 * for a result. Each child screen's result is handed back by hand with receiveResult, because
 * Robolectric builds every activity on its own. The Places shadow replaces the platform geocoder
 * for the whole class, so a venue picked on the map reads as whatever address the test last stored
 * in Places.address. Background work is awaited with waitUntil.
 */
package com.k2b.smartshare.activities;

import static com.k2b.smartshare.TeamSupport.pickTeam;
import static com.k2b.smartshare.TeamSupport.rowTexts;
import static com.k2b.smartshare.TeamSupport.tapListRow;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.ChatSupport.Phone;
import com.k2b.smartshare.OtherDevice;
import com.k2b.smartshare.R;
import com.k2b.smartshare.TeamSupport;
import com.k2b.smartshare.DataBase.ViewAllInvitationDataBase;
import com.k2b.smartshare.model.CustomEventPojo;
import com.k2b.smartshare.utils.UpdateEventsDBManager;

/** Jobs B6 and E1-E6: the CALENDAR tab and events. */
@RunWith(AppTestRunner.class)
@Config(shadows = EventJobsTest.Places.class)
public class EventJobsTest {

    @Before
    public void phoneBook() {
        // Runs before each test, so the phone book from ChatSupport is in place before any screen
        // reads contacts, such as the invite picker in inviteContact.
        Phone.install();
    }

    @After
    public void finish() throws Exception {
        // Runs after every test, whether it passed or failed, so the same clean-up ends each case.
        finishTasks();
    }

    /** The home screen of the session, on its CALENDAR tab. */
    static HomeScreenActivity calendar(Intent session) throws Exception {
        // setup() takes the screen through create, start and resume; finishTasks then lets its
        // start-up work end before the tab is switched.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, session).setup().get();
        finishTasks();
        ((TabHost) home.findViewById(R.id.tabhost_home)).setCurrentTabByTag("tag1");
        return home;
    }

    static ListView events(HomeScreenActivity home) {
        // The calendar's event list; the tests read its rows with rowTexts and tap them with
        // tapListRow.
        return home.findViewById(R.id.list_pulltorefresh);
    }

    /** The home screen's request that opened the new-event screen. */
    private IntentForResult create;

    /** Opens the new-event screen from the CALENDAR tab's button (past the permission requests) and names the event. */
    private EventDetailsActivity newEvent(HomeScreenActivity home, String name) {
        // This click can first start permission requests; those requests carry no component and
        // are skipped below.
        home.findViewById(R.id.fab_events).performClick();
        // Takes started requests until one names a component, which is the new-event screen; the
        // loop assumes such a request was started, since an empty queue would end it with a null.
        do {
            create = shadowOf(home).getNextStartedActivityForResult();
        } while (create.intent.getComponent() == null);
        // The event screen is built from the exact intent the home screen sent, and create keeps
        // that request so created can answer it.
        EventDetailsActivity event = Robolectric.buildActivity(EventDetailsActivity.class, create.intent).setup().get();
        ((EditText) event.findViewById(R.id.et_event_name)).setText(name);
        return event;
    }

    /** Hands the new-event screen's result to the home screen. */
    private void created(HomeScreenActivity home, EventDetailsActivity event) {
        // Passes the event screen's result code and data to the home screen's onActivityResult,
        // matched to the stored request; without this step the home screen never learns the event
        // was made.
        shadowOf(home).receiveResult(create.intent, shadowOf(event).getResultCode(), shadowOf(event).getResultIntent());
    }

    /** The device's geocoder: every point lies at the one address it is told. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static and shared: pickVenue sets it before the map screen asks the geocoder, and the
         * value stays set from one test to the next.
         */
        static String address;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Every lookup, whatever its coordinates or max, returns a single address in the
            // default locale whose first line is the stored text.
            Address place = new Address(Locale.getDefault());
            place.setAddressLine(0, address);
            return Collections.singletonList(place);
        }
    }

    /** Picks the venue on the map screen the switch opens; the geocoder knows the place as the address. */
    private static void pickVenue(EventDetailsActivity event, String address) {
        // The address is set before the map opens, because the lookup runs when the point is
        // picked.
        Places.address = address;
        // The switch starts the map screen for a result, so the venue comes from the map rather
        // than from typing.
        event.findViewById(R.id.tb_select_on_map).performClick();
        IntentForResult pick = shadowOf(event).getNextStartedActivityForResult();
        EditProfileMapActivity map = Robolectric.buildActivity(EditProfileMapActivity.class, pick.intent).setup().get();
        View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // A down and an up at the same point (60, 40), ten milliseconds apart, make a tap on the
        // map view, which the map screen takes as the chosen place.
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 40, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 60, 40, 0));
        // Menu item 1 confirms the pick, and the map's result then carries the geocoded address
        // back to the event form.
        shadowOf(map).clickMenuItem(1);
        shadowOf(event).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    /** Taps the menu's Create or Update and confirms with Send; waits for the service's answer. */
    static void send(EventDetailsActivity event) throws Exception {
        // Item 1 is Create on a new event and Update on an existing one; it only opens a confirm
        // dialog.
        shadowOf(event).clickMenuItem(1);
        // The request goes out only after the dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The form finishes once the service answers, so isFinishing marks the end of the round
        // trip; the toast checks that follow send rely on this.
        waitUntil("the service's answer", event::isFinishing);
    }

    /** Invites a phone contact: the picker's "new team" members screen, one contact added, back. */
    private static void inviteContact(EventDetailsActivity event, String name, String number) throws Exception {
        // Tapping the invitees field opens the team picker and expects a result back.
        event.findViewById(R.id.et_event_invitees).performClick();
        IntentForResult select = shadowOf(event).getNextStartedActivityForResult();
        SelectGroupActivity picker = Robolectric.buildActivity(SelectGroupActivity.class, select.intent).setup().get();
        // The new-friends row opens the team members screen, where single contacts can be added.
        picker.findViewById(R.id.ll_new_friends_list).performClick();
        IntentForResult newTeam = shadowOf(picker).getNextStartedActivityForResult();
        TeamDetailsActivity members = Robolectric.buildActivity(TeamDetailsActivity.class, newTeam.intent).setup().get();
        TeamSupport.addContact(members, name, number);
        // Going back makes the members screen set its result; the next two calls pass that result
        // up one level at a time, first to the picker and then from the picker to the event form.
        members.onBackPressed();
        shadowOf(picker).receiveResult(newTeam.intent, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        shadowOf(event).receiveResult(select.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the calendar's row of the event and opens the chat it starts, once its messages are shown. */
    static GroupChatDetailsActivity openEventChat(HomeScreenActivity home, String name) throws Exception {
        ListView list = events(home);
        // The event's row appears only after the calendar reloads, so the wait has to come before
        // the tap.
        waitUntil("the event " + name, () -> rowTexts(list).contains(name));
        tapListRow(list, name);
        // startedBy gives the intent the home screen started for the tapped row, and the chat is
        // built from that intent.
        GroupChatDetailsActivity chat = Robolectric.buildActivity(GroupChatDetailsActivity.class, startedBy(home))
                .setup().get();
        ListView messages = chat.findViewById(R.id.lv_msg_detail);
        // The chat's list holds the event's name once its messages have loaded; finishTasks then
        // lets the remaining loads end before the caller goes on.
        waitUntil("the event's chat", () -> rowTexts(messages).contains(name));
        finishTasks();
        return chat;
    }

    /**
     * Scans a JSON array taken from a service answer and reports whether any row's key field
     * equals value. An empty array gives false, and a row that lacks the key stops the scan with a
     * null.
     */
    private static boolean listed(JsonElement list, String key, String value) {
        for (JsonElement row : list.getAsJsonArray()) {
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void e1AnEventForATeamWithAVenueFromTheMapReachesTheCalendarAndTheInvitees() throws Exception {
        Intent session = newSession("eve.e1@mail.example");
        OtherDevice ned = new OtherDevice("ned.e1@mail.example");
        // The other user makes a team named Hikers with the session user as a member, so that team
        // is offered in the session user's picker.
        ned.post("groups/createGroup", "{'consumerid':" + ned.consumerId
                + ",'groupname':'Hikers','eMailOrMobileNos':['eve.e1@mail.example']}");
        HomeScreenActivity home = calendar(session);
        EventDetailsActivity event = newEvent(home, "Hike");
        event.findViewById(R.id.et_event_invitees).performClick();
        pickTeam(event, "Hikers");
        // After pickTeam, the invitees field names the chosen team followed by "team added".
        assertEquals("Hikers team added", ((TextView) event.findViewById(R.id.et_event_invitees)).getText().toString());
        pickVenue(event, "Ridge Road, Hilltown");
        send(event);
        // This toast appears when a new event is created, as opposed to "Event updated" for an
        // edit.
        assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());

        // Handing back the result makes the home screen reload its list; the wait for the row
        // below depends on this step.
        created(home, event);
        ListView list = events(home);
        waitUntil("the event in the calendar", () -> rowTexts(list).contains("Hike"));
        // The venue row shows the address that Places returned, which proves the map pick reached
        // the saved event.
        assertTrue(rowTexts(list).contains("Venue : Ridge Road, Hilltown"));
        // The invitee gets the event too: it is among the other user's events, and a message
        // thread named after the event was created for them.
        assertTrue(listed(ned.post("event/getAllEventsForConsumer", "{'organizerId':" + ned.consumerId + "}")
                .get("customEventList"), "message", "Hike"));
        assertTrue(listed(ned.post("message/getAllMessagesForSmartShare", "{'senderId':" + ned.consumerId + "}")
                .get("messageInfo"), "groupName", "Hike"));
    }

    @Test
    public void e2TheOrganizerUpdatesAnEventForAContactFromItsChat() throws Exception {
        HomeScreenActivity home = calendar(newSession("amy.e2@mail.example"));
        EventDetailsActivity event = newEvent(home, "Quiz");
        ((CheckBox) event.findViewById(R.id.cb_show_full_day)).setChecked(true);
        inviteContact(event, "Bob", "9800000201");
        // A single added contact is counted as "1 persons added", worded as the screen writes it.
        assertEquals("1 persons added", ((TextView) event.findViewById(R.id.et_event_invitees)).getText().toString());
        send(event);
        created(home, event);
        GroupChatDetailsActivity chat = openEventChat(home, "Quiz");
        assertTrue(rowTexts(events(home)).contains("Full Day"));

        // Menu item 9 of an event's chat opens that event for editing and expects a result back.
        shadowOf(chat).clickMenuItem(9);
        IntentForResult edit = shadowOf(chat).getNextStartedActivityForResult();
        EventDetailsActivity update = Robolectric.buildActivity(EventDetailsActivity.class, edit.intent).setup().get();
        EditText name = update.findViewById(R.id.et_event_name);
        // The edit form is filled in from the stored event, so it starts with the old name.
        assertEquals("Quiz", name.getText().toString());
        name.setText("Quiz night");
        ((CheckBox) update.findViewById(R.id.cb_show_full_day)).setChecked(false);
        send(update);
        assertEquals("Event updated", ShadowToast.getTextOfLatestToast());
        // The eventid extra of the edit intent names the stored row; getIntExtra gives 0 when it
        // is missing.
        int eventId = edit.intent.getIntExtra("eventid", 0);
        // Waits until the stored row's flag reads 0 before the stored name is compared.
        waitUntil("the stored event", () -> new ViewAllInvitationDataBase(home).getEventDetails(eventId).flag == 0);
        assertEquals("Quiz night", new ViewAllInvitationDataBase(home).getEventDetails(eventId).message);
    }

    @Test
    public void e3AnInviteeOpensTheEventsChatFromTheCalendar() throws Exception {
        Intent session = newSession("cal.e3@mail.example");
        OtherDevice dan = new OtherDevice("dan.e3@mail.example");
        // Dates are sent unpadded, as year-month-day hour:minute:second.
        dan.post("event/createPrivateEvent", "{'organizerId':" + dan.consumerId + ",'message':'Regatta','eventDate':"
                + "'2030-6-1 9:0:0','eventEndDate':'2030-6-1 17:0:0','eOrMList':['cal.e3@mail.example']}");
        GroupChatDetailsActivity chat = openEventChat(calendar(session), "Regatta");
        // The intent's from value and the organizer's consumerId show that the chat was opened
        // from the calendar as that organizer's event chat.
        assertEquals("events", chat.getIntent().getStringExtra("from"));
        assertEquals(dan.consumerId, chat.getIntent().getIntExtra("consumerId", 0));
    }

    @Test
    public void e4APublicHolidayOpensWithItsWebPage() throws Exception {
        HomeScreenActivity home = calendar(newSession("fay.e4@mail.example"));
        ListView list = events(home);
        // The public holidays arrive with the calendar, so the test waits until a known one is
        // listed.
        waitUntil("the holidays", () -> rowTexts(list).contains("Christmas Day"));
        tapListRow(list, "Christmas Day");
        CalendarEventActivity holiday = Robolectric.buildActivity(CalendarEventActivity.class, startedBy(home))
                .setup().get();
        assertEquals("Christmas Day", ((TextView) holiday.findViewById(R.id.tv_calendar_event_name)).getText().toString());
        TextView details = holiday.findViewById(R.id.tv_calendar_event_details);
        // The details line ends with "(Know More..)"; tapping it opens the holiday's page in the
        // in-app web view.
        assertEquals("The feast of the nativity. (Know More..)", details.getText().toString());
        details.performClick();
        SmartWebViewActivity page = Robolectric.buildActivity(SmartWebViewActivity.class, startedBy(holiday)).setup().get();
        assertEquals("https://en.wikipedia.org/wiki/Christmas", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void e5SettingsHidePublicEventsAndColourTheOwnOnes() throws Exception {
        Intent session = newSession("gus.e5@mail.example");
        OtherDevice hal = new OtherDevice("hal.e5@mail.example");
        hal.post("event/createPrivateEvent", "{'organizerId':" + hal.consumerId + ",'message':'Sail','eventDate':"
                + "'2030-7-1 9:0:0','eventEndDate':'2030-7-1 17:0:0','eOrMList':['gus.e5@mail.example']}");
        HomeScreenActivity home = calendar(session);
        ListView list = events(home);
        waitUntil("the holidays", () -> rowTexts(list).contains("Christmas Day"));
        // Menu item 2 of the home screen opens the calendar settings.
        shadowOf(home).clickMenuItem(2);
        CalendarSettingsActivity settings = Robolectric.buildActivity(CalendarSettingsActivity.class, startedBy(home))
                .setup().get();
        ((CheckBox) settings.findViewById(R.id.cb_hide_public_events)).setChecked(true);
        ((Spinner) settings.findViewById(R.id.sp_private_event_color)).setSelection(7);
        // Idling the main looper lets the spinner's selection reach its listener before the menu
        // saves.
        ShadowLooper.idleMainLooper();
        // Menu item 1 saves the settings and closes the screen.
        shadowOf(settings).clickMenuItem(1);
        assertTrue(settings.isFinishing());

        // onResume is called by hand because the settings screen finishing does not resume the
        // home screen here; resuming rebuilds the list with the new settings.
        home.onResume();
        waitUntil("the event alone", () -> rowTexts(list).contains("Sail") && !rowTexts(list).contains("Christmas Day"));
        // Rows are built from the adapter one by one, and only the Sail row's name is checked for
        // the chosen colour.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_event_name);
            if ("Sail".contentEquals(name.getText())) {
                assertEquals(home.getResources().getColor(R.color.ruby), name.getCurrentTextColor());
            }
        }

        shadowOf(home).clickMenuItem(2);
        Spinner colours = Robolectric.buildActivity(CalendarSettingsActivity.class, startedBy(home)).setup().get()
                .findViewById(R.id.sp_private_event_color);
        List<Object> listed = new ArrayList<>();
        for (int i = 0; i < colours.getCount(); i++) {
            listed.add(colours.getItemAtPosition(i));
        }
        // On reopening, the saved colour is listed first.
        assertEquals("ruby", listed.get(0));
        // Eight distinct entries means the chosen colour moved to the front rather than being
        // listed twice.
        assertEquals(8, new HashSet<>(listed).size());
    }

    @Test
    public void e6TheIncrementalRefreshStoresNewAndChangedEventsOnce() throws Exception {
        Intent session = newSession("ida.e6@mail.example");
        HomeScreenActivity home = calendar(session);
        waitUntil("the holidays", () -> rowTexts(events(home)).contains("Christmas Day"));
        // stored counts the private events held before the other user's event exists; each refresh
        // should leave exactly one more.
        int stored = new ViewAllInvitationDataBase(home).getAllPrivateRecords().size();
        OtherDevice jo = new OtherDevice("jo.e6@mail.example");
        jo.post("event/createPrivateEvent", "{'organizerId':" + jo.consumerId + ",'message':'Derby','eventDate':"
                + "'2030-8-1 9:0:0','eventEndDate':'2030-8-1 17:0:0','eOrMList':['ida.e6@mail.example']}");
        // The refresh adds the new invitation to the local store.
        new UpdateEventsDBManager().refreshInvitationsFromServer(home);
        waitUntil("the new event", () -> new ViewAllInvitationDataBase(home).getAllPrivateRecords().size() == stored + 1);
        // The new record is read at index stored, the end of the list, so this assumes records
        // come back in the order they were stored.
        CustomEventPojo derby = new ViewAllInvitationDataBase(home).getAllPrivateRecords().get(stored);
        // The stored date is the service's padded form: '2030-8-1 9:0:0' is kept as "2030-08-01
        // 09:00:00.0".
        assertEquals("2030-08-01 09:00:00.0", derby.eventDate);
        jo.post("event/updateEventForConsumer", "{'eventId':" + derby.eventId + ",'organizerId':" + jo.consumerId
                + ",'message':'Derby day','eventDate':'2030-8-2 9:0:0','eventEndDate':'2030-8-2 17:0:0'}");
        // A second refresh must change the stored event in place: its name becomes "Derby day"
        // while the count stays at stored + 1.
        new UpdateEventsDBManager().refreshInvitationsFromServer(home);
        waitUntil("the changed event", () -> "Derby day".equals(new ViewAllInvitationDataBase(home)
                .getEventDetails(derby.eventId).message));
        assertEquals(stored + 1, new ViewAllInvitationDataBase(home).getAllPrivateRecords().size());
    }

    @Test
    public void b6TheCalendarListsMonthsAndADayCanBeTappedInAMonthGrid() throws Exception {
        HomeScreenActivity home = calendar(newSession("kai.b6@mail.example"));
        ListView list = events(home);
        waitUntil("the holidays", () -> rowTexts(list).contains("Independence Day"));
        // Today's month and day, in the form that the lines of the holiday file start with.
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        // Reads the holiday list from the stub, so the expectation follows the day the test runs
        // on.
        boolean holidayToday = Files.readAllLines(Paths.get("stubs/server/public-events.txt")).stream()
                .anyMatch(line -> line.startsWith(today));
        // The "No Events" row for today appears only when no holiday falls on today.
        assertEquals(!holidayToday, rowTexts(list).contains("No Events"));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Month headers run from January of this year to January of next year, along with the
        // lower-case "No events" row the list shows for an empty month.
        assertTrue(rowTexts(list).containsAll(Arrays.asList("January " + year, "March " + year, "No events",
                "January " + (year + 1))));

        // The search has no upper bound; it relies on the wait above, which already showed that
        // Independence Day is listed.
        int august = -1;
        for (int i = 0; august < 0; i++) {
            august = TeamSupport.texts(list.getAdapter().getView(i, null, list), new java.util.ArrayList<String>())
                    .contains("Independence Day") ? i : -1;
        }
        // Robolectric's TabHost does not show the current tab's content as the platform's does.
        home.findViewById(R.id.tab1).setVisibility(View.VISIBLE);
        // Showing the calendar tab, hiding the other one and idling for 100 ms lets the list lay
        // out as it would when visible.
        home.findViewById(R.id.tab2).setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The August row is built fresh from the adapter, and its header click unfolds that
        // month's grid of days.
        View row = list.getAdapter().getView(august, null, list);
        row.findViewById(R.id.ll_event_date_header_aug).performClick();
        GridView grid = row.findViewById(R.id.gridview7);
        assertEquals(View.VISIBLE, grid.getVisibility());
        int fifteenth = 0;
        // Looks for the cell whose item is the text "15", skipping any cells that come before the
        // month's first day.
        while (!"15".equals(grid.getAdapter().getItem(fifteenth))) {
            fifteenth++;
        }
        // Tapping a day sends the list scrolling to that month's row.
        grid.performItemClick(null, fifteenth, fifteenth);
        // The list's own scroller takes the row it was sent to; its frames are not run here, as it
        // polls each frame for rows that Robolectric's scrolling does not always bring.
        Object scroller = ReflectionHelpers.getField(list, "mPositionScroller");
        // The scroller's target is read by reflection to check that the scroll aims at the August
        // row.
        assertEquals(august, (int) ReflectionHelpers.getField(scroller, "mTargetPos"));
        // Stopping the scroller keeps its pending frames from running after this test.
        ReflectionHelpers.callInstanceMethod(scroller, "stop");
    }

    @Test
    public void anEventWithoutANameOrEndingBeforeItStartsGetsTheCodesMessageAndIsNotSent() throws Exception {
        newSession("lia.e1@mail.example");
        // Built with no intent, so the form opens for a new event.
        EventDetailsActivity form = Robolectric.buildActivity(EventDetailsActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_event_name)).setText("   ");
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(form).clickMenuItem(1);
        // The empty name gets "!" as its error, and no confirm dialog opens: the latest dialog is
        // still the one from before the click.
        assertEquals("!", ((EditText) form.findViewById(R.id.et_event_name)).getError().toString());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        ((EditText) form.findViewById(R.id.et_event_name)).setText("Standup");
        // A start of 10:00 and an end of 9:00 make an end before the start, which the form answers
        // with a titled alert instead of sending.
        pickTime(form, R.id.et_event_time, 10);
        pickTime(form, R.id.et_event_ending_time, 9);
        shadowOf(form).clickMenuItem(1);
        assertEquals("Please ensure event end time is after event start time",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theNewTeamScreenLeftForTheTeamsNameKeepsTheTeamPickerOpen() throws Exception {
        newSession("lia.e7@mail.example");
        // A new-event form with no intent; its invitees field opens the team picker just as it
        // does in inviteContact.
        EventDetailsActivity event = Robolectric.buildActivity(EventDetailsActivity.class).setup().get();
        event.findViewById(R.id.et_event_invitees).performClick();
        IntentForResult select = shadowOf(event).getNextStartedActivityForResult();
        SelectGroupActivity picker = Robolectric.buildActivity(SelectGroupActivity.class, select.intent).setup().get();
        picker.findViewById(R.id.ll_new_friends_list).performClick();
        IntentForResult newTeam = shadowOf(picker).getNextStartedActivityForResult();
        TeamDetailsActivity members = Robolectric.buildActivity(TeamDetailsActivity.class, newTeam.intent).setup().get();
        // Tapping the team-name row closes the members screen; passing its result to the picker
        // must leave the picker open.
        members.findViewById(R.id.ll_team_name).performClick();
        assertTrue(members.isFinishing());
        shadowOf(picker).receiveResult(newTeam.intent, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void anUpdateTheServiceRefusesShowsItsMessageAndCloses() throws Exception {
        Intent session = newSession("eli.e2@mail.example");
        OtherDevice fox = new OtherDevice("fox.e2@mail.example");
        fox.post("event/createPrivateEvent", "{'organizerId':" + fox.consumerId + ",'message':'Relay','eventDate':"
                + "'2030-7-1 9:0:0','eventEndDate':'2030-7-1 17:0:0','eOrMList':['eli.e2@mail.example']}");
        HomeScreenActivity home = calendar(session);
        waitUntil("the event", () -> rowTexts(events(home)).contains("Relay"));
        // Keeps the id of the stored event named Relay; it stays 0 if there is none, and if there
        // are several the last one wins.
        int eventId = 0;
        for (com.k2b.smartshare.model.CustomEventPojo event
                : new com.k2b.smartshare.DataBase.ViewAllInvitationDataBase(home).getAllPrivateRecords()) {
            eventId = "Relay".equals(event.message) ? event.eventId : eventId;
        }
        // eventid together with the details extra opens the form as an update of that event, made
        // by a user who is only invited to it.
        EventDetailsActivity form = Robolectric.buildActivity(EventDetailsActivity.class,
                new Intent().putExtra("eventid", eventId).putExtra("details", "details")).setup().get();
        send(form);
        // The service refuses the update, and the form shows the refusal as a toast and finishes,
        // which is what send waits for.
        assertEquals("Only the organizer can change the event", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSecondRowShowsTheEmptyMonthsSinceTheFirst() throws Exception {
        Intent session = newSession("uma.b6@mail.example");
        OtherDevice vic = new OtherDevice("vic.b6@mail.example");
        // Two events, in January and in April 2030, leave February and March empty.
        for (String day : new String[] { "2030-1-10", "2030-4-10" }) {
            vic.post("event/createPrivateEvent", "{'organizerId':" + vic.consumerId + ",'message':'Meet " + day
                    + "','eventDate':'" + day + " 9:0:0','eventEndDate':'" + day + " 17:0:0','eOrMList':['uma.b6@mail.example']}");
        }
        // Public holidays are hidden, so only the two events fill months.
        com.k2b.smartshare.utils.PreferenceManager.setHidePublicEvents(org.robolectric.RuntimeEnvironment.getApplication(), "true");
        ListView list = events(calendar(session));
        waitUntil("the events", () -> rowTexts(list).contains("Meet 2030-4-10"));
        // The row after the header rows and the first content row is the second row; it holds the
        // empty February and March along with April.
        List<String> second = TeamSupport.texts(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list),
                new java.util.ArrayList<String>());
        assertTrue(second.toString(), second.containsAll(Arrays.asList("February 2030", "March 2030", "April 2030")));
    }

    /** Sets a time field of the event form through its time picker. */
    private static void pickTime(EventDetailsActivity form, int field, int hour) {
        // Clicking a time field opens a TimePickerDialog, which becomes the latest dialog;
        // updateTime sets the hour with minute 0, and the positive button writes it to the field.
        form.findViewById(field).performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateTime(hour, 0);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

}
