package com.k2b.smartshare.activities;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

class ChatCreatedListener implements ChatManagerListener {
	final SendMessageRunnable runnable;

	ChatCreatedListener(SendMessageRunnable runnable) {
		this.runnable = runnable;
	}

	public void chatCreated(final Chat chat, final boolean createdLocally) {
		runnable.thread.activity.runOnUiThread(new AddMessageListenerRunnable(this, chat));
	}
}
