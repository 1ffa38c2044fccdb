package com.k2b.smartshare.activities;

import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.ChatSupport.Friend;
import com.k2b.smartshare.ChatSupport.Phone;
import com.k2b.smartshare.R;
import com.k2b.smartshare.utils.PreferenceManager;

/** Jobs C1-C14: one-to-one chats, their attachments, and the new message screen. */
@RunWith(AppTestRunner.class)
public class ChatJobsTest {

    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    private final List<Friend> friends = new ArrayList<Friend>();
    private Phone phone;
    private HomeScreenActivity home;
    private int me;

    @Before
    public void phone() {
        phone = Phone.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CALL_PHONE);
    }

    @After
    public void finish() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        for (Friend friend : friends) {
            friend.offline();
        }
        finishTasks();
    }

    @Test
    public void aChatsRowOpensTheConversationWithItsHistory() throws Exception {
        Friend bob = friend("bob.c1@mail.example");
        logIn("ann.c1@mail.example");
        bob.send(me, "Hello Ann");
        MessagesDetailedViewActivity chat = openChatsRow();
        waitForTexts(chat, "Hello Ann");
        assertEquals("bob.c1@mail.example", text(chat, R.id.tv_name_header_detail));
    }

    @Test
    public void aTextSentToAPickedContactShowsAndPingsTheFriend() throws Exception {
        Friend bob = friend("919800000002").online();
        logIn("ann.c2@mail.example");
        MessagesDetailedViewActivity chat = openPickedContact("Bob", "+91 98000 00002");
        send(chat, "Hi Bob");
        waitForTexts(chat, "Hi Bob");
        waitUntil("the ping", () -> bob.pings.contains("chat"));
    }

    @Test
    public void theFriendsPingMakesTheOpenConversationShowTheNewMessage() throws Exception {
        Friend bob = friend("919800000003");
        logIn("ann.c3@mail.example");
        MessagesDetailedViewActivity chat = openPickedContact("Bob", "9800000003");
        bob.send(me, "Are you there?");
        bob.ping(me);
        waitForTexts(chat, "Are you there?");
    }

    // ---- helpers: the way a user gets to a chat, and what the chat shows

    private Friend friend(String contact) throws Exception {
        Friend friend = new Friend(contact);
        friends.add(friend);
        return friend;
    }

    private void logIn(String email) throws Exception {
        home = open(HomeScreenActivity.class, newSession(email));
        me = Integer.parseInt(PreferenceManager.getConsumerId(home, "consumerid"));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the first row of the home screen's CHATS list. */
    private MessagesDetailedViewActivity openChatsRow() throws Exception {
        home.onResume();
        final ListView chats = home.findViewById(R.id.list_pulltorefresh_chats);
        waitUntil("a chats row", () -> chats.getAdapter() != null && chats.getAdapter().getCount() > chats.getHeaderViewsCount());
        ListAdapter rows = chats.getAdapter();
        rows.getView(chats.getHeaderViewsCount(), null, chats).findViewById(R.id.ll_message_discription_messages_new).performClick();
        return open(MessagesDetailedViewActivity.class, startedBy(home));
    }

    /** Picks a phone contact with the CHATS tab's private chat button. */
    private MessagesDetailedViewActivity openPickedContact(String name, String number) throws Exception {
        home.findViewById(R.id.ll_private_chat).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        Uri contact = phone.addContact(name, number, null);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        MessagesDetailedViewActivity chat = open(MessagesDetailedViewActivity.class, startedBy(home));
        finishTasks();
        return chat;
    }

    private static void send(MessagesDetailedViewActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_message_msg_detail)).setText(text);
        chat.findViewById(R.id.btn_send_message_message_detail).performClick();
    }

    /** The texts of the conversation's rows. */
    static List<String> texts(Activity chat) {
        ListView thread = chat.findViewById(R.id.lv_msg_detail);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; thread.getAdapter() != null && i < thread.getAdapter().getCount(); i++) {
            TextView text = thread.getAdapter().getView(i, null, thread).findViewById(R.id.tv_msgtext_messages_thread);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static void waitForTexts(final Activity chat, String... expected) throws Exception {
        final List<String> wanted = java.util.Arrays.asList(expected);
        waitUntil("the messages " + wanted, () -> texts(chat).equals(wanted));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
