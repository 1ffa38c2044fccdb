package com.k2b.smartshare;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.k2b.smartshare.DataBase.ViewAllInvitationDataBase;
import com.k2b.smartshare.model.CustomEventPojo;

import java.util.List;

/**
 * Started by CalendarInviteNotificationReceiver: posts an "Event" reminder notification for each
 * stored event that starts in 30 minutes (ViewAllInvitationDataBase.getCurrentDateEventRecords),
 * then sets an alarm so that the receiver starts it again at the next minute.
 */
public class CalendarInviteNotificationService extends IntentService {

	/** The database window is one minute wide, so the check runs once a minute. */
	public static final long CHECK_INTERVAL_MS = 60 * 1000;

	/** Passed as generateNotification's reminder argument. */
	private static final String REMINDER_KEY = "Event Reminder";

	public CalendarInviteNotificationService() {
		super("CalendarInviteNotificationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		try {
			notifyUpcomingEvents(context);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			scheduleNextCheck(context);
		}
	}

	private void notifyUpcomingEvents(Context context) {
		ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(context);
		List<CustomEventPojo> events = db.getCurrentDateEventRecords();
		if (events == null) {
			return;
		}
		for (CustomEventPojo event : events) {
			String title = event.getMessage();
			if (title == null || title.trim().isEmpty()) {
				title = getString(R.string.calendar_reminder_untitled);
			}
			String message = getString(R.string.calendar_reminder_message, title);
			String eventId = event.getEventId() != null ? String.valueOf(event.getEventId()) : "";
			GCMIntentService.generateNotification(context, message, "Invitation", eventId, eventId, REMINDER_KEY);
		}
	}

	/**
	 * Sets the alarm that makes CalendarInviteNotificationReceiver start this service again at the
	 * start of the next minute, exactly where the platform allows it, so that the one-minute
	 * windows follow on from each other; replaces an alarm set before.
	 */
	public static void scheduleNextCheck(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null) {
			return;
		}
		Intent intent = new Intent(context, CalendarInviteNotificationReceiver.class);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
		long nextMinute = (System.currentTimeMillis() / CHECK_INTERVAL_MS + 1) * CHECK_INTERVAL_MS;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
				|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
			alarmManager.set(AlarmManager.RTC_WAKEUP, nextMinute, pendingIntent);
		} else {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextMinute, pendingIntent);
		}
	}
}
