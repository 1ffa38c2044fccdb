package com.k2b.smartshare.activities;

import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.startedBy;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.DeviceGeocoder;
import com.k2b.smartshare.R;

/** Job A9: picking a place on the map (EditProfileMapActivity) for the event form and the chat. */
@RunWith(AppTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class LocationJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void aDeviceThatKnowsWhereItIs() {
        DeviceGeocoder.clear();
        DeviceGeocoder.know("MG Road, Bengaluru", "India", 12.9756, 77.6050);
        DeviceGeocoder.know("Marine Drive, Mumbai", "India", 18.9432, 72.8235);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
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
        long now = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aPlaceTappedOnTheMapBecomesTheEventsVenue() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("oli@mail.example"))
                .setup().get();
        home.findViewById(R.id.fab_events).performClick();
        EventDetailsActivity event = Robolectric.buildActivity(EventDetailsActivity.class, startedBy(home)).setup().get();
        event.findViewById(R.id.tb_select_on_map).performClick();
        IntentForResult pick = shadowOf(event).getNextStartedActivityForResult();
        EditProfileMapActivity map = Robolectric.buildActivity(EditProfileMapActivity.class, pick.intent).setup().get();
        tap(map.getSupportFragmentManager().findFragmentById(R.id.map).getView());
        shadowOf(map).clickMenuItem(1);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("12.9756,77.605", shadowOf(map).getResultIntent().getStringExtra("place"));

        shadowOf(event).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("MG Road, Bengaluru", ((EditText) event.findViewById(R.id.et_event_venue)).getText().toString());
    }
}
