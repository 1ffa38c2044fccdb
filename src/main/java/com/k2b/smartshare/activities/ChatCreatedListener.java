package com.k2b.smartshare.activities;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

class ChatCreatedListener implements ChatManagerListener {

	final HomeScreenActivity activity;

	ChatCreatedListener(HomeScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		chat.addMessageListener(new ChatMessageForwarder(this));
	}

}
