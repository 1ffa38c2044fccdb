/*
 * Runs on the UI thread for each incoming chat message and asks the home screen to fetch newer
 * messages.
 */
package com.k2b.smartshare.activities;

class MessageReceivedRunnable implements Runnable {

	final ChatMessageForwarder forwarder;

	MessageReceivedRunnable(ChatMessageForwarder forwarder) {
		this.forwarder = forwarder;
	}

	@Override
	public void run() {

		forwarder.owner.activity.refreshMessagesFromServer(true);

	}
}
