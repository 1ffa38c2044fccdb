package com.k2b.smartshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import com.k2b.smartshare.activities.HomeScreenActivity;
import com.k2b.smartshare.activities.LoginActivity;
import com.k2b.smartshare.activities.SignUpActivity;

/**
 * What the tests share: waiting for the app's tasks, which talk to the stand-ins (stubs/start.sh)
 * in the background, and a session made the way a user makes one.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** The next of the app's activities that the given one started, or null; system screens are passed over. */
    public static Intent startedBy(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** The next of the app's activities that the given one started, after waiting for it. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("an activity started by " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                next[0] = startedBy(activity);
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Lets the app's background tasks end and hands their results over, so that none reaches into
     * the next test.
     */
    public static void finishTasks() throws Exception {
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        final int[] idlePolls = new int[1];
        // A task just handed to a new worker thread is neither active nor queued for a moment, and a
        // task's result may start the next one: the tasks count as done when seen idle three times running.
        waitUntil("the app's tasks", new Callable<Boolean>() {
            public Boolean call() {
                idlePolls[0] = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? idlePolls[0] + 1 : 0;
                return idlePolls[0] >= 3;
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /** The password the web-service stand-in last sent (to its log, as its SMS or e-mail) to a contact. */
    public static String passwordSentTo(String contact) throws Exception {
        String log = new String(Files.readAllBytes(Paths.get("target/stubs/standin.log")), StandardCharsets.UTF_8);
        Matcher sent = Pattern.compile("password for " + Pattern.quote(contact) + ": (\\d+)").matcher(log);
        String password = null;
        while (sent.find()) {
            password = sent.group(1);
        }
        return password;
    }

    /**
     * Signs up with the e-mail or mobile number on SignUpActivity and confirms; returns the intent
     * that opens LoginActivity.
     */
    public static Intent signUp(String emailOrMobile) throws Exception {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        final SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.email_mobile_editText_new)).setText(emailOrMobile);
        signUp.findViewById(R.id.btn_signup).performClick();
        waitUntil("the sign-up confirmation", new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != before && dialog.findViewById(R.id.btn_alert_ok) != null;
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_alert_ok).performClick();
        Intent login = startedBy(signUp);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }

    /** Logs in on the LoginActivity the intent opens; returns the activity, finished or not. */
    public static LoginActivity logIn(Intent login, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) activity.findViewById(R.id.editText_password_new)).setText(password);
        activity.findViewById(R.id.button_login_new).performClick();
        return activity;
    }

    /** A new user, signed up and logged in as a user does; returns the intent that opens the home screen. */
    public static Intent newSession(String email) throws Exception {
        LoginActivity login = logIn(signUp(email), passwordSentTo(email));
        Intent home = nextStarted(login);
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }
}
