/*
 * Listens on one chat and, for each incoming message, posts a MessageReceivedRunnable to the
 * owning activity's UI thread. The message content itself is never read.
 */
package com.k2b.smartshare.activities;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;

class ChatMessageForwarder implements ChatMessageListener {

	final ChatCreatedListener owner;

	ChatMessageForwarder(ChatCreatedListener owner) {
		this.owner = owner;
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		owner.activity.runOnUiThread(new MessageReceivedRunnable(this));
	}
}
