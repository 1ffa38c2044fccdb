/*
 * Checks the map picker EditProfileMapActivity when it is opened for a result from the event form
 * and from a chat. The DeviceGeocoder shadow is fed address/coordinate pairs, and before each test
 * the location permissions are granted and a last-known GPS fix is set at the first address. Most
 * tests start the caller, take its startActivityForResult intent, and build the map from that
 * intent. They then act on the map and hand its result back with receiveResult, so the caller
 * turns the returned coordinates into the venue text. The last two tests take away location access
 * and check the map's prompts instead.
 */
package com.k2b.smartshare.activities;

import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.DeviceGeocoder;
import com.k2b.smartshare.R;
import com.k2b.smartshare.utils.PreferenceManager;

/** Job A9: picking a place on the map (EditProfileMapActivity) for the event form and the chat. */
@RunWith(AppTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class LocationJobsTest {

    /**
     * The single application instance, used for permissions, system services and preferences
     * throughout the class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void aDeviceThatKnowsWhereItIs() {
        // Clearing first keeps addresses added by an earlier test, such as the extra one in the
        // drag test, out of this one.
        DeviceGeocoder.clear();
        DeviceGeocoder.know("MG Road, Bengaluru", "India", 12.9756, 77.6050);
        DeviceGeocoder.know("Marine Drive, Mumbai", "India", 18.9432, 72.8235);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix matches the first known address, so a tap at the map's centre is expected to
        // come back as 12.9756,77.605 and resolve to that address.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9756);
        fix.setLongitude(77.6050);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void finish() throws Exception {
        finishTasks();
    }

    /** A tap in the middle of the map's view. */
    private static void tap(View map) {
        // A down and an up at the same point 50 ms apart make a plain tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String venue(EventDetailsActivity event) {
        return ((EditText) event.findViewById(R.id.et_event_venue)).getText().toString();
    }

    @Test
    public void aPlaceTappedOnTheMapBecomesTheEventsVenue() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("oli@mail.example"))
                .setup().get();
        // Tapping the events button is what makes the home screen start the event form read back
        // by startedBy.
        home.findViewById(R.id.fab_events).performClick();
        EventDetailsActivity event = Robolectric.buildActivity(EventDetailsActivity.class, startedBy(home))
                .setup().get();
        event.findViewById(R.id.tb_select_on_map).performClick();
        IntentForResult pick = shadowOf(event).getNextStartedActivityForResult();
        EditProfileMapActivity map = Robolectric.buildActivity(EditProfileMapActivity.class, pick.intent).setup().get();
        tap(map.getSupportFragmentManager().findFragmentById(R.id.map).getView());
        // Selects the map's menu item with id 1, which ends the pick with a result.
        shadowOf(map).clickMenuItem(1);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The place is latitude and longitude joined by a comma. Double formatting drops the
        // trailing zero, so 77.6050 becomes 77.605.
        assertEquals("12.9756,77.605", shadowOf(map).getResultIntent().getStringExtra("place"));

        // Hands the map's result intent to the event form as if the picker had returned to it.
        shadowOf(event).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("MG Road, Bengaluru", venue(event));
    }

    @Test
    public void aDraggedMarkerGivesItsNewPlaceAsTheVenue() throws Exception {
        // The added address has the same longitude as the fix and a lower latitude, matching a
        // marker moved down the screen.
        DeviceGeocoder.know("Richmond Road, Bengaluru", "India", 12.9670, 77.6050);
        // Called only to start a session. The returned intent is not used, because the event form
        // is built without one.
        newSession("quin@mail.example");
        EventDetailsActivity event = Robolectric.buildActivity(EventDetailsActivity.class).setup().get();
        event.findViewById(R.id.tb_select_on_map).performClick();
        IntentForResult pick = shadowOf(event).getNextStartedActivityForResult();
        EditProfileMapActivity map = Robolectric.buildActivity(EditProfileMapActivity.class, pick.intent).setup().get();
        View view = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The tap places the marker first. The down/move/up sequence below then drags it 200 px
        // down, pausing 600 ms before the move, far longer than the 50 ms tap.
        tap(view);
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_MOVE, x, y + 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, x, y + 200, 0));
        shadowOf(map).clickMenuItem(1);
        shadowOf(event).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("Richmond Road, Bengaluru", venue(event));
    }

    @Test
    public void aPlaceFoundBySearchIsConfirmedOnLeaving() throws Exception {
        newSession("pam@mail.example");
        EventDetailsActivity event = Robolectric.buildActivity(EventDetailsActivity.class).setup().get();
        event.findViewById(R.id.tb_select_on_map).performClick();
        IntentForResult pick = shadowOf(event).getNextStartedActivityForResult();
        EditProfileMapActivity map = Robolectric.buildActivity(EditProfileMapActivity.class, pick.intent).setup().get();
        AutoCompleteTextView search = map.findViewById(R.id.et_location);
        search.requestFocus();
        // The field gets focus before the text is set, and the suggestions come in asynchronously,
        // hence the wait on the adapter count.
        search.setText("marine");
        waitUntil("the suggestions", () -> search.getAdapter().getCount() > 0);
        assertEquals("Marine Drive, Mumbai", search.getAdapter().getItem(0));
        search.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicks the first suggestion through the popup's own ListView, the way a user's tap
        // reaches the field's item listener.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        // Lets the work started by the chosen suggestion finish before the map is left.
        finishTasks();

        // Leaving with back raises a confirm dialog. Its OK button returns the searched place,
        // 18.9432,72.8235.
        map.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_alert_ok).performClick();
        assertEquals("18.9432,72.8235", shadowOf(map).getResultIntent().getStringExtra("place"));
        // The map's own result code is passed on rather than an assumed OK.
        shadowOf(event).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("Marine Drive, Mumbai", venue(event));
    }

    @Test
    public void withNoLocationAtAllTheMapFromTheChatAsksToSwitchItOn() throws Exception {
        // The first session gives the friend's consumer id. The second session then makes another
        // account the current one, so this order decides which id is the friend's.
        newSession("sam@mail.example");
        int friendId = Integer.parseInt(PreferenceManager.getConsumerId(app, "consumerid"));
        newSession("rex@mail.example");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location turned off and no usable fix, the chat hands the map a location of
        // 0.0,0.0.
        shadowOf(locations).setLocationEnabled(false);
        Intent chat = new Intent(app, MessagesDetailedViewActivity.class).putExtra("messageId", friendId);
        MessagesDetailedViewActivity messages = Robolectric.buildActivity(MessagesDetailedViewActivity.class, chat)
                .setup().get();
        messages.findViewById(R.id.iv_message_attachment).performClick();
        GridView share = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv_share);
        // Clicks the entry at index 3 of the share grid.
        share.getAdapter().getView(3, null, share).findViewById(R.id.ll_click_image_text).performClick();
        IntentForResult pick = shadowOf(messages).getNextStartedActivityForResult();
        assertEquals("0.0,0.0", pick.intent.getStringExtra("location"));

        EditProfileMapActivity map = Robolectric.buildActivity(EditProfileMapActivity.class, pick.intent).setup().get();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Takes the second-to-last shown dialog, which must be the GPS settings prompt. This needs
        // at least two shown dialogs.
        AlertDialog settings = (AlertDialog) shown.get(shown.size() - 2);
        assertEquals("GPS settings", shadowOf(settings).getTitle());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the settings intent has been started before
        // it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
        map.onBackPressed();
        // Leaving without picking a place gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
    }

    @Test
    public void beforeLocationIsAllowedTheMapFromTheChatOpensAndAsksForIt() throws Exception {
        // Denying here overrides the grant made in @Before, and it has to happen before the map is
        // built.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        newSession("ula@mail.example");
        Intent pick = new Intent(app, EditProfileMapActivity.class).putExtra("location", "0.0,0.0");
        EditProfileMapActivity map = Robolectric.buildActivity(EditProfileMapActivity.class, pick).setup().get();
        assertEquals("Unable to fetch your location. plz mark your location in map ", ShadowToast.getTextOfLatestToast());
        // The map's permission request must list the coarse location permission first.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
    }
}
