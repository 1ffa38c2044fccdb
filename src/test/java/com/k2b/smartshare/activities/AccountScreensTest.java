/*
 * Opens single screens on their own, from hand-made intents and, where a screen needs them,
 * preferences set beforehand. It then asserts the labels and views each screen shows as soon as it
 * opens. No test here waits for background work, so every check is about what the screen's setup
 * draws.
 */
package com.k2b.smartshare.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TabHost;

import com.k2b.smartshare.R;
import com.k2b.smartshare.utils.PreferenceManager;

/** The start, account and home screens open and show their main views. */
public class AccountScreensTest extends ScreenTest {

    @Test
    public void helpScreenShowsTheFirstTip() {
        Activity help = open(HelpScreenActivity.class, new Intent());
        assertEquals("Welcome", text(help, R.id.tv_header_tips));
        assertEquals("Next", text(help, R.id.tv_help_screen_signup));
    }

    @Test
    public void signUpShowsItsForm() {
        Activity signUp = open(SignUpActivity.class, new Intent());
        shown(signUp, R.id.email_mobile_editText_new);
        assertEquals("Sign Up", text(signUp, R.id.btn_signup));
    }

    @Test
    public void loginIsPrefilledWithWhatSignUpStored() {
        // The preferences and the intent extras (signupFormat "E", countryCode "email",
        // emailormobile) carry the same address. The test expects that address in the user-name
        // field.
        PreferenceManager.setStrCodeOne(app(), "email");
        PreferenceManager.setEorM(app(), "ann@example.com");
        Activity login = open(LoginActivity.class, new Intent().putExtra("signupFormat", "E")
                .putExtra("countryCode", "email").putExtra("emailormobile", "ann@example.com"));
        assertEquals("ann@example.com", text(login, R.id.editText_username_new));
        shown(login, R.id.editText_password_new);
        assertEquals("Log in", text(login, R.id.button_login_new));
    }

    @Test
    public void homeScreenOpensOnTheChatsTab() {
        loggedIn();
        Activity home = open(HomeScreenActivity.class, new Intent());
        // Robolectric's TabHost keeps the tab specs and draws no indicators.
        ShadowTabHost tabs = Shadow.extract(shown(home, R.id.tabhost_home));
        // The current tab is checked by its label. The other two tabs are found by tag: tag1 is
        // CALENDAR and tag3 is TEAMS.
        assertEquals("CHATS", label(tabs.getCurrentTabSpec()));
        assertEquals("CALENDAR", label(tabs.getSpecByTag("tag1")));
        assertEquals("TEAMS", label(tabs.getSpecByTag("tag3")));
        shown(home, R.id.list_pulltorefresh_chats);
        assertEquals("SmartShare", text(home, R.id.tv_name_header_detail));
    }

    /**
     * Reads the label through the tab spec's shadow, because no indicator view is drawn.
     */
    private static String label(TabHost.TabSpec tab) {
        return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tab)).getIndicatorLabel();
    }

    @Test
    public void ownProfileShowsTheStoredName() {
        loggedIn();
        Activity profile = open(ProfileUpdationActivity.class, new Intent());
        assertEquals("Ann Lee", text(profile, R.id.tv_profile_update_name));
        shown(profile, R.id.tv_logout);
    }

    @Test
    public void friendProfileShowsItsSections() {
        loggedIn();
        // friendID is passed as an int extra. The test checks only that the profile's three
        // sections are shown, not their content.
        Activity friend = open(FriendProfileActivity.class, new Intent().putExtra("friendID", 2));
        shown(friend, R.id.sw_communication_status);
        shown(friend, R.id.tv_text_contact_view_friend_activity);
        shown(friend, R.id.ll_shared_media);
    }

    @Test
    public void sharedMediaGridHoldsTheGivenPictures() {
        // Two URLs in listImages make two grid cells. Only the adapter's count is checked, not the
        // drawn pictures.
        ArrayList<String> pictures = new ArrayList<String>(Arrays.asList(
                "http://www.backend.example/pictures/1.png", "http://www.backend.example/pictures/2.png"));
        Activity grid = open(GridViewActivity.class, new Intent().putStringArrayListExtra("listImages", pictures));
        assertEquals(2, ((GridView) shown(grid, R.id.gv_categories)).getAdapter().getCount());
        assertEquals("SHARED MEDIA", text(grid, R.id.tv_title_header1));
    }

    @Test
    public void pinchZoomShowsThePictureView() {
        Activity zoom = open(PinchZoomActivity.class,
                new Intent().putExtra("image", "http://www.backend.example/pictures/1.png"));
        shown(zoom, R.id.fl_pinch_zoom_container);
        // The container is shown on opening, but the message view is not.
        assertFalse(zoom.findViewById(R.id.tv_pinch_zoom_message).isShown());
    }

    @Test
    public void mapShowsWithItsHint() {
        // The location extra is a comma-separated pair. The map screen opens with an alert dialog
        // already showing, and the test checks that it is.
        Activity map = open(EditProfileMapActivity.class,
                new Intent().putExtra("location", "12.97,77.59").putExtra("place", "place"));
        assertEquals("Location", text(map, R.id.tv_title_header));
        shown(map, R.id.map);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void mobileLostShowsTheLostMessage() {
        // The mobile-lost flag is stored as the string "true" before the screen opens.
        PreferenceManager.setMobileLost(app(), "true");
        Activity lost = open(MobileLostActivity.class, new Intent());
        assertEquals(app().getString(R.string.mobile_lost_title), text(lost, R.id.tv_mobile_lost_title));
        shown(lost, R.id.btn_mobile_lost_ok);
    }
}
