/*
 * Builds one chat row through MessagesAdapterNew.getView inside a Robolectric activity and reads
 * the text bound to the row's description view. The message is a team message that the owner sent,
 * with no sender name set, and the row must show the bare message body with nothing in front of
 * it.
 */
package com.k2b.smartshare.adapters;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.R;
import com.k2b.smartshare.model.ViewMessageInfoResponse;

/** The chats list's rows (MessagesAdapterNew), as the home screen binds them. */
@RunWith(AppTestRunner.class)
public class MessagesAdapterNewTest {

    @Test
    public void theOwnersTeamMessageWithoutASenderNameIsShownUnprefixed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewMessageInfoResponse message = new ViewMessageInfoResponse();
        message.groupId = 7;
        message.messageType = 0;
        message.groupName = "Bakers";
        message.isOwnerMessage = 1;
        message.msgText = "hi";
        // The adapter gets a one-item list holding this message and an empty list of string
        // arrays, so position 0 is the only row and nothing else feeds into it.
        MessagesAdapterNew adapter = new MessagesAdapterNew(activity, Arrays.asList(message),
                new ArrayList<String[]>());
        // A fresh LinearLayout serves as the parent, and a null convertView makes the adapter
        // inflate a new row.
        TextView text = adapter.getView(0, null, new LinearLayout(activity))
                .findViewById(R.id.tv_message_discription_messages_new);
        assertEquals("hi", text.getText().toString());
    }
}
