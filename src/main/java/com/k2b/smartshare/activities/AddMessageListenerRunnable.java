/*
 * Attaches the owning activity's message listener to a chat when run, reaching that listener
 * through the chat listener's runnable and thread.
 */
package com.k2b.smartshare.activities;

import org.jivesoftware.smack.chat.Chat;

class AddMessageListenerRunnable implements Runnable {
	final ChatCreatedListener listener;
	final Chat chat;

	AddMessageListenerRunnable(ChatCreatedListener listener, Chat chat) {
		this.listener = listener;
		this.chat = chat;
	}

	@Override
	public void run() {
		chat.addMessageListener(listener.runnable.thread.activity.messageListener);
	}
}
