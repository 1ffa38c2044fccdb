/*
 * Base class for single-screen tests. It seeds the preferences a login would leave, starts an
 * activity through Robolectric with an explicit intent carrying the given extras, and looks up
 * views while asserting they are on screen. Subclasses call loggedIn before open so the prefs are
 * already in place when the screen is created.
 */
package com.k2b.smartshare.activities;

import static org.junit.Assert.assertTrue;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.utils.PreferenceManager;

/** The screen tests: a screen opened by its explicit intent, as the app starts it. */
@RunWith(AppTestRunner.class)
public abstract class ScreenTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What LoginActivity leaves in the prefs after a login. */
    static void loggedIn() {
        PreferenceManager.setConsumerId(app(), "1");
        PreferenceManager.setConsumerName(app(), "Ann Lee");
        PreferenceManager.setConsumerEmail(app(), "ann@example.com");
        PreferenceManager.setConsumerPassword(app(), "secret1");
        PreferenceManager.setDeviceKey(app(), "device-1");
    }

    /**
     * Builds an explicit intent for the screen class and copies the given intent's extras into it.
     * setup runs the lifecycle through resume, so views are laid out before any lookup.
     */
    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, new Intent(app(), screen).putExtras(extras)).setup().get();
    }

    static View shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Fails with the view's resource entry name if the id is missing or if the view is not
        // shown, meaning it or an ancestor is not visible. Otherwise it returns the view for
        // further checks.
        assertTrue(app().getResources().getResourceEntryName(id) + " shown", view != null && view.isShown());
        return view;
    }

    static String text(Activity screen, int id) {
        return ((TextView) shown(screen, id)).getText().toString();
    }
}
