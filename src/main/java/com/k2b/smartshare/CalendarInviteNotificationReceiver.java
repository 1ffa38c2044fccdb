/*
 * Reacts to any broadcast it receives by starting CalendarInviteNotificationService, without
 * passing along the received intent or its extras.
 */
package com.k2b.smartshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CalendarInviteNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		
		Intent intent = new Intent(context, CalendarInviteNotificationService.class);
		context.startService(intent);
	}

}
