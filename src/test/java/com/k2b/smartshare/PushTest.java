/*
 * Drives the app's push receiver and event reminders under Robolectric. push() broadcasts a
 * receive intent, idles the main looper so the receiver runs, then runs each service start the app
 * queued, because Robolectric records service starts without running them. The results may come
 * after those calls return, so the tests poll with waitUntil for notifications, started activities
 * or scheduled alarms before they check the preference flags. finishTasks runs after each test.
 */
package com.k2b.smartshare;

import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.k2b.smartshare.DataBase.ViewAllInvitationDataBase;
import com.k2b.smartshare.activities.HomeScreenActivity;
import com.k2b.smartshare.activities.MobileLostActivity;
import com.k2b.smartshare.model.CustomEventPojo;
import com.k2b.smartshare.utils.PreferenceManager;

/** Jobs B11 (push messages, delivered as GCM delivers them) and B12 (event reminders). */
@RunWith(AppTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager keeps every notification posted during a test, which
     * awaitNotifications counts.
     */
    private final NotificationManager notifications = (NotificationManager) app
            .getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void finish() throws Exception {
        finishTasks();
    }

    /** Hands each service start the app asked for to its service, as the system does. */
    private void runStartedServices() throws Exception {
        Intent start;
        // The queue is checked again after each service runs, so any start queued by a started
        // service is run as well.
        while ((start = shadowOf(app).getNextStartedService()) != null) {
            // The start command is given flags 0 and start id 1.
            Robolectric.buildService(Class.forName(start.getComponent().getClassName())
                    .asSubclass(android.app.Service.class), start).create().startCommand(0, 1);
        }
    }

    /**
     * The key names the push kind, such as "Invitation" or "Team Added", and its value is the
     * text; msgId and msgId1 go along as extras.
     */
    private void push(String key, String text, String msgId, String msgId1) throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra(key, text).putExtra("msgId", msgId).putExtra("msgId1", msgId1);
        app.sendBroadcast(push);
        // Idling first lets the receiver run and queue its service starts before they are looked
        // for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runStartedServices();
    }

    /**
     * Waits until at least count notifications exist and returns the count-th one; count 2 returns
     * index 1, the second one posted.
     */
    private Notification awaitNotifications(final int count) throws Exception {
        waitUntil(count + " notifications", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(notifications).getAllNotifications().size() >= count;
            }
        });
        return shadowOf(notifications).getAllNotifications().get(count - 1);
    }

    @Test
    public void eachPushRefreshesItsListsAndNotifies() throws Exception {
        // A session is set up first; the unregister test shows that without one a push posts
        // nothing.
        newSession("eve@mail.example");
        push("Invitation", "Party on Friday", "5", "1001");
        Notification invitation = awaitNotifications(1);
        // One invitation push must raise the refresh flags for both the event list and the chats
        // list.
        assertEquals("true", PreferenceManager.getRefreshEventList(app, "eventList"));
        assertEquals("true", PreferenceManager.getRefreshChatsList(app, "chatsList"));
        Intent opens = shadowOf(invitation.contentIntent).getSavedIntent();
        assertEquals(HomeScreenActivity.class.getName(), opens.getComponent().getClassName());
        assertNotNull(opens.getStringExtra("Invitation"));

        push("Team Added", "You are in Runners", "7", "1001");
        awaitNotifications(2);
        assertEquals("true", PreferenceManager.getRefreshTeamsList(app, "teamList"));

        push("Mobile Lost", "Reported lost", "8", "1001");
        waitUntil("the lost-phone screen", new Callable<Boolean>() {
            public Boolean call() {
                Intent started = shadowOf(app).getNextStartedActivity();
                // Starts without a component are skipped, since only the explicit start of the
                // lost-phone screen is checked.
                while (started != null && started.getComponent() == null) {
                    started = shadowOf(app).getNextStartedActivity();
                }
                return started != null && MobileLostActivity.class.getName().equals(started.getComponent().getClassName());
            }
        });
        assertEquals("true", PreferenceManager.getMobileLost(app, "mobilelost"));
    }

    @Test
    public void aPushedTeamShowsInTheTeamsTabWhenTheHomeScreenResumesThoughThatTabWasNeverOpened() throws Exception {
        Intent homeIntent = newSession("oli@mail.example");
        org.robolectric.android.controller.ActivityController<HomeScreenActivity> controller = Robolectric
                .buildActivity(HomeScreenActivity.class, homeIntent).setup();
        // A second user creates a team that includes this user, so the server has the team before
        // the push announces it.
        OtherDevice owner = new OtherDevice("pat@mail.example");
        owner.post("groups/createGroup", "{'consumerid':" + owner.consumerId + ",'groupname':'Runners',"
                + "'eMailOrMobileNos':['oli@mail.example']}");
        push("Team Added", "You are in Runners", "9", String.valueOf(owner.consumerId));
        awaitNotifications(1);

        // Pausing and resuming the home screen is what must load the new team, even though the
        // teams tab was never opened.
        controller.pause().resume();
        final android.widget.ListView teams = controller.get().findViewById(R.id.lv_sample_list_groups);
        waitUntil("the new team in the TEAMS list", new Callable<Boolean>() {
            public Boolean call() {
                return TeamSupport.rowTexts(teams).contains("Runners");
            }
        });
    }

    @Test
    public void aPushWithoutASessionUnregistersInsteadOfNotifying() throws Exception {
        // The app registers first, so the loss of its registration shows that the push led to
        // unregistering.
        com.google.android.gcm.GCMRegistrar.register(app, CommonUtilities.SENDER_ID);
        runStartedServices();
        push("Message", "hello", "1", "1001");
        waitUntil("the unregistration", new Callable<Boolean>() {
            public Boolean call() {
                return !com.google.android.gcm.GCMRegistrar.isRegistered(app);
            }
        });
        // The push must not have posted any notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /** Stores an event that starts in half an hour and twenty seconds. */
    private void eventInHalfAnHour() {
        Calendar start = Calendar.getInstance();
        // The start lies twenty seconds past the half-hour mark, not exactly on it.
        start.add(Calendar.SECOND, 30 * 60 + 20);
        CustomEventPojo event = new CustomEventPojo();
        event.setEventId(31);
        event.setMessage("Standup");
        // The date is stored in the same "yyyy-MM-dd HH:mm:ss.0" form as the other stored event
        // dates.
        event.setEventDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start.getTime()) + ".0");
        new ViewAllInvitationDataBase(app).addRecords(event);
    }

    @Test
    public void aReminderIsPostedForAnEventStartingInHalfAnHour() throws Exception {
        newSession("fay@mail.example");
        eventInHalfAnHour();
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // as USE_EXACT_ALARM grants it

        // The boot-completed broadcast is the only trigger of the reminder check in this test.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runStartedServices();
        Notification reminder = awaitNotifications(1);
        assertEquals("TeamsBond - Event", shadowOf(reminder).getContentTitle().toString());
        final ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        waitUntil("the next check's alarm", new Callable<Boolean>() {
            public Boolean call() {
                return alarms.peekNextScheduledAlarm() != null;
            }
        });
        // The next check is exact and at the next minute, so that no one-minute window is skipped.
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // A window of 0 ms means an exact alarm, and a trigger time that divides by 60000 ms falls
        // on a whole minute.
        assertEquals(0, next.getWindowLengthMs());
        assertEquals(0, next.getTriggerAtMs() % 60000);
    }

    @Test
    public void theHomeScreenStartsTheReminderChecks() throws Exception {
        // No boot broadcast is sent here; setting up the home screen alone must lead to the
        // reminder.
        Intent home = newSession("gil.b12@mail.example");
        eventInHalfAnHour();
        Robolectric.buildActivity(HomeScreenActivity.class, home).setup();
        runStartedServices();
        assertEquals("TeamsBond - Event", shadowOf(awaitNotifications(1)).getContentTitle().toString());
    }
}
