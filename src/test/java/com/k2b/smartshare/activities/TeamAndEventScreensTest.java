/*
 * Opens each team, member, event, calendar and web screen with the extras its callers pass, then
 * checks headers, prefilled texts and that key views are shown. A logged-in session is seeded
 * before every test. Each test builds one screen and reads its views only through ScreenTest's
 * helpers, so a missing or hidden view fails with its id name.
 */
package com.k2b.smartshare.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.k2b.smartshare.R;

/** The team, member, event and calendar screens show their main views. */
public class TeamAndEventScreensTest extends ScreenTest {

    @Before
    public void logIn() {
        loggedIn();
    }

    @Test
    public void selectTeamOffersANewTeam() {
        // An intent with no extras means the screen starts with nothing but its component.
        Activity select = open(SelectGroupActivity.class, new Intent());
        assertEquals("Select Team", text(select, R.id.tv_header_group_name));
        shown(select, R.id.ll_new_friends_list);
    }

    @Test
    public void teamDetailsShowTheTeamName() {
        Activity team = open(TeamDetailsActivity.class, new Intent().putExtra("groupId", 4)
                .putExtra("groupName", "Hikers").putExtra("groupType", "group").putExtra("groupFlag", 1));
        assertEquals("Hikers", text(team, R.id.tv_team_name));
        assertEquals("EXIT TEAM", text(team, R.id.tv_team_details_exit_team));
        shown(team, R.id.ll_team_details);
    }

    @Test
    public void renameTeamShowsTheCurrentName() {
        Activity rename = open(UpdateGroupNameActivity.class,
                new Intent().putExtra("groupId", 4).putExtra("groupName", "Hikers"));
        assertEquals("Hikers", text(rename, R.id.tv_team_update_name));
        assertEquals("DONE", text(rename, R.id.tv_next));
    }

    @Test
    public void memberListShowsItsTitle() {
        Activity members = open(ViewFriendsActivity.class, new Intent().putExtra("groupId", 4)
                .putExtra("groupName", "Hikers").putExtra("consumerID", 1));
        assertEquals("Members", text(members, R.id.tv_title_header1));
        shown(members, R.id.lv_sample_list);
    }

    @Test
    public void newEventStartsToday() {
        // With no extras the screen starts as a blank new event.
        Activity event = open(EventDetailsActivity.class, new Intent());
        assertEquals("", text(event, R.id.et_event_name));
        // Only checks that the start date is filled in, not its text, so the test does not depend
        // on the clock. The end date must then equal it.
        assertFalse(text(event, R.id.et_event_date).isEmpty());
        assertEquals(text(event, R.id.et_event_date), text(event, R.id.et_event_end_date));
        shown(event, R.id.et_event_invitees);
    }

    @Test
    public void publicEventShowsItsNameAndDate() {
        // The picture is passed as the literal text NULL and the website without a scheme. The
        // screen must still open and show its fields.
        Activity event = open(CalendarEventActivity.class, new Intent().putExtra("eventName", "Book fair")
                .putExtra("eventDate", "2026-02-03 10:00:00.0").putExtra("eventDetails", "Books")
                .putExtra("picture", "NULL").putExtra("website", "events.example/fair"));
        assertEquals("Book fair", text(event, R.id.tv_calendar_event_name));
        // The stored timestamp, with time and a fractional second, is shown as weekday, day, month
        // name and year, with the time dropped.
        assertEquals("Tue 03 Feb 2026", text(event, R.id.tv_calendar_event_date));
        shown(event, R.id.tv_calendar_event_details);
    }

    @Test
    public void calendarSettingsShowTheirChoices() {
        // Only the country is passed in. The test checks that the hide box, both colour pickers
        // and the country row are all on screen.
        Activity settings = open(CalendarSettingsActivity.class, new Intent().putExtra("country", "India"));
        shown(settings, R.id.cb_hide_public_events);
        shown(settings, R.id.sp_public_event_color);
        shown(settings, R.id.sp_private_event_color);
        shown(settings, R.id.ll_countrycode_calendar_setting);
    }

    @Test
    public void eventWebPageLoadsTheSiteAsHttp() {
        Activity web = open(SmartWebViewActivity.class, new Intent().putExtra("url", "events.example/fair"));
        WebView page = (WebView) shown(web, R.id.wv_web_view);
        assertEquals("http://events.example/fair", shadowOf(page).getLastLoadedUrl());
        assertEquals("WEBSITE", text(web, R.id.tv_title_header1));
    }
}
