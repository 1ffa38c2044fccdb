/*
 * Sends a message over the activity's XMPP connection through Smack's ChatManager, reusing the
 * activity's chat if one exists and registering a fresh chat listener before sending.
 */
package com.k2b.smartshare.activities;

import org.jivesoftware.smack.chat.ChatManager;

class SendMessageRunnable implements Runnable {
	final SendMessageThread thread;

	SendMessageRunnable(SendMessageThread thread) {
		this.thread = thread;
	}

	public void run() {

		thread.activity.cm = ChatManager.getInstanceFor(thread.activity.mConnection);
		if (thread.activity.chat == null) {
			thread.activity.chat = thread.activity.cm.createChat(thread.userId + "@messaging.example");

		}
		if (thread.activity.chatManagerListener != null) {
			// The previous listener is removed so that only one ChatCreatedListener stays
			// registered after each send.
			thread.activity.cm.removeChatListener(thread.activity.chatManagerListener);
		}
		thread.activity.chatManagerListener = new ChatCreatedListener(this);
		try {
			thread.activity.cm.addChatListener(thread.activity.chatManagerListener);
			thread.activity.chat.sendMessage(thread.message);
		} catch (Exception e) {

		}

	}
}
