/*
 * Runs the account flows end to end on the real activities: each test types into fields, clicks
 * buttons, then checks toasts, alert dialogs, the intents that screens started and the stored
 * preferences. Sign-up and login go through TestSupport, which waits for the app's background
 * requests and reads the password the web service wrote to its log. Each test signs up with its
 * own address, so accounts made by one test never meet another's. After every test, finishTasks
 * lets the remaining AsyncTasks end.
 */
package com.k2b.smartshare.activities;

import static com.k2b.smartshare.TestSupport.logIn;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.nextStarted;
import static com.k2b.smartshare.TestSupport.passwordSentTo;
import static com.k2b.smartshare.TestSupport.signUp;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.R;
import com.k2b.smartshare.utils.PreferenceManager;

/** Jobs A1, A2, A3 and A7: start with no session, sign up, log in, log out. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs after every test, so that a task one test started cannot deliver its result while the
     * next test is running.
     */
    @After
    public void finish() throws Exception {
        finishTasks();
    }

    @Test
    public void startWithNoSessionLeadsThroughTheTourToSignUpAndLogin() throws Exception {
        // The activity is built without an intent. The test requires that the first activity the
        // home screen starts is the help tour, and nextStarted polls up to 20 s for it.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        Intent tour = nextStarted(home);
        assertEquals(HelpScreenActivity.class.getName(), tour.getComponent().getClassName());

        HelpScreenActivity help = Robolectric.buildActivity(HelpScreenActivity.class, tour).setup().get();
        TextView next = help.findViewById(R.id.tv_help_screen_signup);
        TextView back = help.findViewById(R.id.tv_help_screen_login);
        TextView header = help.findViewById(R.id.tv_header_tips);
        // Keeps the first page's header, so that one step forward and one step back can be checked
        // to land on the same page.
        String first = header.getText().toString();
        next.performClick();
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(first, header.getText().toString());
        // The tour is on page 0 after one step forward and one back, so four taps on next reach
        // page 4, the last page. There both buttons swap their labels to the sign-in and login
        // texts.
        for (int page = 0; page < 4; page++) {
            next.performClick();
        }
        assertEquals(help.getString(R.string.help_signin_btn_text), next.getText().toString());
        assertEquals(help.getString(R.string.help_login_btn_text), back.getText().toString());
        // On the last page the back button no longer steps back; it opens LoginActivity.
        back.performClick();
        assertEquals(LoginActivity.class.getName(), startedBy(help).getComponent().getClassName());

        // Builds a fresh tour from the same intent. Five taps on next go through pages 0 to 4, and
        // the fifth tap, on the last page, opens SignUpActivity.
        help = Robolectric.buildActivity(HelpScreenActivity.class, tour).setup().get();
        next = help.findViewById(R.id.tv_help_screen_signup);
        for (int page = 0; page < 5; page++) {
            next.performClick();
        }
        assertEquals(SignUpActivity.class.getName(), startedBy(help).getComponent().getClassName());
    }

    @Test
    public void signUpWithAnEmailOrAMobileNumberPrefillsTheLogin() throws Exception {
        // signUp returns the intent that opens LoginActivity. Building the activity from that
        // intent fills the user-name field with the value used to sign up.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signUp("ann@mail.example")).setup().get();
        assertEquals("ann@mail.example", ((EditText) login.findViewById(R.id.editText_username_new)).getText().toString());
        assertNotNull(passwordSentTo("ann@mail.example"));

        // A ten-digit mobile number gains the 91 prefix: 9876543210 becomes 919876543210. The
        // prefixed form is used for the password in the log, for the emailormobile extra and for
        // the prefilled user name.
        Intent prefilled = signUp("9876543210");
        assertNotNull(passwordSentTo("919876543210"));
        assertEquals("919876543210", prefilled.getStringExtra("emailormobile"));
        login = Robolectric.buildActivity(LoginActivity.class, prefilled).setup().get();
        assertEquals("919876543210", ((EditText) login.findViewById(R.id.editText_username_new)).getText().toString());
    }

    @Test
    public void anInvalidSignUpEntryGetsTheCodesMessage() {
        // This test does not wait for anything. The toast is read straight after the click, so the
        // address check runs during the click, before any request is sent, and no screen is
        // started.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.email_mobile_editText_new)).setText("ann@mail");
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("please enter valid Email", ShadowToast.getTextOfLatestToast());
        assertNull(startedBy(signUp));
    }

    @Test
    public void aMobileNumberWithPlusOrSpacesGetsTheInvalidNumberMessageAndTheFormsStayUsable() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.email_mobile_editText_new)).setText("+91 98450 11225");
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("please enter valid Mobile Number", ShadowToast.getTextOfLatestToast());
        // A second click brings a second toast, which shows the first refusal left the button
        // working. shownToastCount counts both toasts.
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals(2, ShadowToast.shownToastCount());

        // The login form refuses the same entry too: its toast brings the count to three, and its
        // button is still enabled afterwards.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_username_new)).setText("+91 98450 11225");
        login.findViewById(R.id.button_login_new).performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(login.findViewById(R.id.button_login_new).isEnabled());
    }

    @Test
    public void aNumberFromOutsideIndiaGetsTheAlertAndTheLoginFormStaysUsable() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.editText_username_new);
        View button = login.findViewById(R.id.button_login_new);
        // Thirteen digits beginning with 91 get an alert dialog rather than a toast. The button
        // stays enabled.
        user.setText("9198450112233");
        button.performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mobile numbers allowed only india use email option", shadowOf(alert).getMessage().toString());
        assertTrue(button.isEnabled());
        // A second entry must raise a different dialog. assertNotSame proves that the button still
        // reacts after the first alert.
        user.setText("98450112233");
        button.performClick();
        assertNotSame(alert, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loginStoresTheSessionAndOpensTheHomeScreen() throws Exception {
        // newSession signs up, reads the sent password from the log, logs in and waits for the
        // home screen intent.
        newSession("bob@mail.example");
        android.content.Context app = RuntimeEnvironment.getApplication();
        // A successful login stores the consumer id. It also stores the GCM registration id as the
        // device key and leaves the device registered with GCM.
        assertNotNull(PreferenceManager.getConsumerId(app, "consumerid"));
        assertEquals(GCMRegistrar.getRegistrationId(app), PreferenceManager.getDeviceKey(app, "deviceKey"));
        assertTrue(GCMRegistrar.isRegistered(app));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheFormStaysUsable() throws Exception {
        // "000000x" can never match, because passwordSentTo reads only digits as the sent
        // password.
        final LoginActivity login = logIn(signUp("cid@mail.example"), "000000x");
        // The answer to the login arrives from a background task, so the test waits for any toast
        // before it checks the toast's text.
        waitUntil("the login answer", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        // No screen is started and the button is enabled again. Typing the sent password into the
        // same form therefore logs in and opens the home screen.
        assertNull(startedBy(login));
        assertTrue(login.findViewById(R.id.button_login_new).isEnabled());

        ((EditText) login.findViewById(R.id.editText_password_new)).setText(passwordSentTo("cid@mail.example"));
        login.findViewById(R.id.button_login_new).performClick();
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionClearsTheCachesAndClosesTheApp() throws Exception {
        Intent homeIntent = newSession("dan@mail.example");
        final HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, homeIntent).setup().get();
        // The receiver icon on the home screen opens the user's own profile screen.
        home.findViewById(R.id.iv_receiver_icon).performClick();
        Intent profileIntent = startedBy(home);
        final ProfileUpdationActivity profile = Robolectric.buildActivity(ProfileUpdationActivity.class, profileIntent)
                .setup().get();
        profile.findViewById(R.id.tv_logout).performClick();
        // Confirms the logout dialog. The logout then runs in the background, and the test sees it
        // end when the profile screen is finishing.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_alert_ok).performClick();
        waitUntil("the logout", new Callable<Boolean>() {
            public Boolean call() {
                return profile.isFinishing();
            }
        });
        android.content.Context app = RuntimeEnvironment.getApplication();
        // After logout the consumer id preference reads null and the device is no longer
        // registered with GCM.
        assertNull(PreferenceManager.getConsumerId(app, "consumerid"));
        assertFalse(GCMRegistrar.isRegistered(app));
        // Resumed without a session, the home screen finishes itself; this is how the app closes.
        home.onResume();
        assertTrue(home.isFinishing());
    }
}
