/*
 * Reacts to each new Smack chat, whether it was created locally or remotely. Built with a
 * SendMessageRunnable, it posts an AddMessageListenerRunnable to the UI thread of the activity
 * reached through that runnable. Built with the home activity, it attaches a ChatMessageForwarder
 * to the chat directly.
 */
package com.k2b.smartshare.activities;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

class ChatCreatedListener implements ChatManagerListener {

	final SendMessageRunnable runnable;

	final HomeScreenActivity activity;

	ChatCreatedListener(SendMessageRunnable runnable) {
		this.runnable = runnable;
		this.activity = null;
	}

	ChatCreatedListener(HomeScreenActivity activity) {
		this.activity = activity;
		this.runnable = null;
	}

	@Override
	public void chatCreated(final Chat chat, final boolean createdLocally) {
		if (runnable != null) {
			runnable.thread.activity.runOnUiThread(new AddMessageListenerRunnable(this, chat));
		} else {
			chat.addMessageListener(new ChatMessageForwarder(this));
		}
	}

}
