/*
 * Thread whose only work is handing the send back to the activity's UI thread, carrying the target
 * user id and the message text.
 */
package com.k2b.smartshare.activities;

class SendMessageThread extends Thread {
	final MessagesDetailedViewActivity activity;
	final String userId;
	final String message;

	SendMessageThread(MessagesDetailedViewActivity activity, String userId, String message) {
		this.activity = activity;
		this.userId = userId;
		this.message = message;

	}

	public void run() {

		activity.runOnUiThread(new SendMessageRunnable(this));
	}
}
