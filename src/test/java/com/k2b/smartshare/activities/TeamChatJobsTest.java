/*
 * End-to-end tests of team and event chats run against the chat services. OtherDevice posts as a
 * second user to make groups, chats and messages. newSession then puts the app in that member's
 * session, and the chat screen is opened the way the app opens it: from the home screen's picker,
 * or from an intent shaped like a CHATS row. Loads and sends finish in the background, so every
 * check waits with waitUntil until the list shows what the server returned. finishTasks drains the
 * remaining work after each test.
 */
package com.k2b.smartshare.activities;

import static com.k2b.smartshare.TeamSupport.answer;
import static com.k2b.smartshare.TeamSupport.createTeam;
import static com.k2b.smartshare.TeamSupport.pickTeam;
import static com.k2b.smartshare.TeamSupport.picture;
import static com.k2b.smartshare.TeamSupport.push;
import static com.k2b.smartshare.TeamSupport.rowTexts;
import static com.k2b.smartshare.TeamSupport.tapRow;
import static com.k2b.smartshare.TeamSupport.texts;
import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.ChatSupport;
import com.k2b.smartshare.ChatSupport.Phone;
import com.k2b.smartshare.DataBase.GroupChatDetalsDatabase;
import com.k2b.smartshare.OtherDevice;
import com.k2b.smartshare.R;
import com.k2b.smartshare.utils.PostingDataConstants;
import com.k2b.smartshare.utils.PreferenceManager;

/** Jobs D1-D6: team and event chats. */
@RunWith(AppTestRunner.class)
public class TeamChatJobsTest {

    @Before
    public void phoneBook() {
        Phone.install();
    }

    @After
    public void finish() throws Exception {
        // Runs after every test, passed or failed, so work a test started does not carry over into
        // the next test's session.
        finishTasks();
    }

    /** Opens the team's chat from the CHATS tab's "Team chat" button, as the home screen does. */
    static ActivityController<GroupChatDetailsActivity> openChat(HomeScreenActivity home, String team)
            throws Exception {
        // Taps the CHATS tab's team chat button; pickTeam then chooses the team by name.
        home.findViewById(R.id.ll_team_chat).performClick();
        pickTeam(home, team);
        // Robolectric does not start the next activity itself. The chat is built from the intent
        // the home screen last started, so it gets exactly the extras the picker put there.
        ActivityController<GroupChatDetailsActivity> chat = Robolectric.buildActivity(GroupChatDetailsActivity.class,
                startedBy(home)).setup();
        // Lets the chat's load work finish before the caller reads the list.
        finishTasks();
        return chat;
    }

    private static void send(GroupChatDetailsActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_message_msg_detail)).setText(text);
        // A send completes in the background.
        chat.findViewById(R.id.btn_send_message_message_detail).performClick();
        ListView messages = chat.findViewById(R.id.lv_msg_detail);
        // Returns only once a row of the message list shows the text, so callers can read the list
        // right after.
        waitUntil("the message " + text, () -> rowTexts(messages).contains(text));
    }

    /**
     * A group of the other device's user with the app's user, and its chat (an event's, as the events
     * service makes it, when kind is ",'huddleType':1,'eventId':N") with a first message; returns the chat.
     */
    static JsonObject groupChat(OtherDevice owner, String team, String member, String kind, String message)
            throws Exception {
        // The member is invited by e-mail. The JSON bodies are built with single quotes and plain
        // string joining, so a team name or message must not contain a single quote.
        owner.post("groups/createGroup", "{'consumerid':" + owner.consumerId + ",'groupname':'" + team
                + "','eMailOrMobileNos':['" + member + "']}");
        // Takes the first group in the owner's list. This picks the new group only when the owner
        // has no other, which holds because each test uses a different owner address.
        int groupId = owner.post("groups/getAllMyGroups", "{'consumerid':" + owner.consumerId + "}").getAsJsonArray("groups")
                .get(0).getAsJsonObject().get("groupid").getAsInt();
        // kind is joined in right after groupId, so it must be empty or start with a comma. For
        // example, with kind ",'huddleType':1,'eventId':9001" the body ends with
        // 'groupId':N,'huddleType':1,'eventId':9001}, and an empty kind gives a plain team chat.
        JsonObject chat = owner.post("huddle/createHuddle", "{'consumerid':" + owner.consumerId + ",'groupId':" + groupId
                + kind + "}").getAsJsonArray("customHuddleList").get(0).getAsJsonObject();
        // A first message is posted so the app has history to show when the chat opens.
        say(owner, chat.get("id").getAsInt(), message);
        return chat;
    }

    static int teamChat(OtherDevice owner, String team, String member, String message) throws Exception {
        // A plain team chat with no extra fields, reduced to the chat id that later say calls
        // need.
        return groupChat(owner, team, member, "", message).get("id").getAsInt();
    }

    static void say(OtherDevice member, int huddleId, String message) throws Exception {
        // Posts as the given device's user. The message sits between single quotes without
        // escaping.
        member.post("huddle/reviewHuddleMessage", "{'consumerId':'" + member.consumerId + "','huddleId':" + huddleId
                + ",'flag':0,'message':'" + message + "'}");
    }

    /** Opens an event's chat as its row in the CHATS list does. */
    private static GroupChatDetailsActivity openEventChat(JsonObject event) throws Exception {
        // Rebuilds the intent a CHATS row would send, with from set to events and zero review and
        // like counts. The chat, group and creator ids come from the JSON of the created chat.
        Intent row = new Intent(RuntimeEnvironment.getApplication(), GroupChatDetailsActivity.class)
                .putExtra("huddleId", event.get("id").getAsInt()).putExtra("reviewCount", 0).putExtra("noOfLikes", 0)
                .putExtra("groupName", event.get("groupName").getAsString()).putExtra("groupPicture", "")
                .putExtra("groupCount", 2).putExtra("groupId", event.get("groupId").getAsInt())
                .putExtra("consumerId", event.get("consumerid").getAsInt()).putExtra("from", "events");
        GroupChatDetailsActivity chat = Robolectric.buildActivity(GroupChatDetailsActivity.class, row).setup().get();
        ListView messages = chat.findViewById(R.id.lv_msg_detail);
        // Waits for the first message that every event test posts, so those tests must all use
        // this text.
        waitUntil("the event chat", () -> rowTexts(messages).contains("Party at eight"));
        return chat;
    }

    private static int answerOf(OtherDevice organizer, JsonObject event) throws Exception {
        // Reads the flag of the first friend of the first group in the organizer's view. In these
        // tests that is the one invitee.
        return organizer.post("groups/getAllMembersOfGroup", "{'consumerid':" + organizer.consumerId + ",'groupid':"
                + event.get("groupId") + "}").getAsJsonArray("groups").get(0).getAsJsonObject()
                .getAsJsonArray("groupFriendsDetails").get(0).getAsJsonObject().get("flag").getAsInt();
    }

    /** Picks an item of the chat's share grid (the paperclip). */
    private static void share(GroupChatDetailsActivity chat, String item) {
        // Opens the attachment dialog from the paperclip.
        chat.findViewById(R.id.iv_message_attachment).performClick();
        GridView grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv_share);
        List<String> items = Arrays.asList(chat.getResources().getStringArray(R.array.share_menu));
        // Taps the grid cell at the index the item has in share_menu. The item must be spelled
        // exactly as in that array; otherwise indexOf gives -1.
        tapRow(grid.getAdapter().getView(items.indexOf(item), null, grid), item);
    }

    @Test
    public void aTeamChatOpensWithItsHistory() throws Exception {
        teamChat(new OtherDevice("ian@mail.example"), "Rowers", "eve@mail.example", "Row at six");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("eve@mail.example"))
                .setup().get();
        ListView messages = openChat(home, "Rowers").get().findViewById(R.id.lv_msg_detail);
        waitUntil("the team's history", () -> rowTexts(messages).contains("Row at six"));
        // Besides the text, a row shows the sender's address, proving the history came from the
        // other user.
        assertTrue(rowTexts(messages).contains("ian@mail.example"));
    }

    @Test
    public void openATeamChatAndSendAText() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("ava@mail.example"))
                .setup().get();
        // The team is made through the app, so the app user is its owner here.
        createTeam(home, "Climbers", "Vic", "98123 00002");
        GroupChatDetailsActivity chat = openChat(home, "Climbers").get();
        assertEquals("Climbers", ((TextView) chat.findViewById(R.id.tv_name_header_detail)).getText().toString());
        send(chat, "Hello climbers");
        // After a send the input box is cleared.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_message_msg_detail)).getText().toString());
    }

    @Test
    public void sendAPhotoADocumentALocationAndAGreeting() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("bea@mail.example"))
                .setup().get();
        createTeam(home, "Painters", "Cal", "98123 00004");
        GroupChatDetailsActivity chat = openChat(home, "Painters").get();
        share(chat, "Camera");
        // The photo is written to external storage as img.jpg before the empty camera result comes
        // back. The chat must take the picture from that file, since the intent carries nothing.
        try (FileOutputStream photo = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "img.jpg"))) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        answer(chat, new Intent());
        ListView messages = chat.findViewById(R.id.lv_msg_detail);
        // Each attachment adds exactly one row, so the row count tracks progress: 1 after the
        // photo, 3 after the location, 4 after the greeting and 5 after the last location.
        waitUntil("the photo", () -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.iv_attachedpic_messages_thread).performClick();
        // Tapping the photo starts a viewer whose image extra names a .jpg file.
        assertTrue(startedBy(chat).getStringExtra("image").endsWith(".jpg"));

        share(chat, "Document");
        // Confirms the dialog that comes before the document picker. Idling the main looper lets
        // the click be handled before the result is sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        File plan = new File(chat.getFilesDir(), "plan.pdf");
        // The file is 3000 zero bytes, and its row must show the size as 3 KB.
        Files.write(plan.toPath(), new byte[3000]);
        answer(chat, new Intent().setData(Uri.fromFile(plan)));
        waitUntil("the document", () -> rowTexts(messages).contains("3 KB"));

        share(chat, "Location");
        // The place extra is a latitude and a longitude, comma-separated, as text.
        answer(chat, new Intent().putExtra("place", "12.97,77.59"));
        waitUntil("the location", () -> messages.getAdapter().getCount() == 3);
        // The location row, third in the list, shows its type icon.
        assertEquals(View.VISIBLE, messages.getAdapter().getView(2, null, messages)
                .findViewById(R.id.iv_image_type_message_thread).getVisibility());

        share(chat, "Sticker");
        // pictureID is passed as "2,Hello". A confirm dialog follows before the greeting is sent.
        answer(chat, new Intent().putExtra("pictureID", "2,Hello"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        waitUntil("the greeting", () -> messages.getAdapter().getCount() == 4);
        messages.getAdapter().getView(3, null, messages).findViewById(R.id.iv_attachedpic_messages_thread).performClick();
        // The image opened from the greeting row must be the picture of the second entry, index 1,
        // in the service's greeting list for this user.
        assertEquals(ChatSupport.call("GET", "message/getAllPictureGreetings/" + PreferenceManager.getConsumerId(chat, "consumerid"), null).getAsJsonArray("pictureGreetings")
                .get(1).getAsJsonObject().get("picture").getAsString(), startedBy(chat).getStringExtra("image"));
        share(chat, "Location");
        answer(chat, new Intent().putExtra("place", "12.98,77.60"));
        waitUntil("the next location", () -> messages.getAdapter().getCount() == 5);
        // The later location row hides the attached-picture area that the greeting row showed.
        assertEquals(View.GONE, messages.getAdapter().getView(4, null, messages)
                .findViewById(R.id.ll_attached_pictureurl_messages).getVisibility());
    }

    @Test
    public void emoticonsSearchWallpaperAndRefresh() throws Exception {
        OtherDevice owner = new OtherDevice("max@mail.example");
        // The chat already holds the other user's message, so the search below has a row to filter
        // out.
        int huddleId = teamChat(owner, "Gardeners", "nia@mail.example", "Sunny day");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("nia@mail.example"))
                .setup().get();
        ActivityController<GroupChatDetailsActivity> chatScreen = openChat(home, "Gardeners");
        GroupChatDetailsActivity chat = chatScreen.get();
        ListView messages = chat.findViewById(R.id.lv_msg_detail);
        send(chat, "Rain later");

        chat.findViewById(R.id.iv_message_chat_sticker).performClick();
        // The sticker button opens a popup window. The test instantiates the pager's first page
        // itself to reach its grid.
        ViewPager pager = shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.emoticons_pager);
        GridView emoticons = ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.gv_emoticons_grid_page);
        emoticons.getAdapter().getView(0, null, emoticons).performClick();
        EditText text = chat.findViewById(R.id.et_message_msg_detail);
        // Tapping the first emoticon must put its HTML-rendered text into the input box.
        assertEquals(Html.fromHtml(PostingDataConstants.emoticons[0]).toString(), text.getText().toString());

        SearchView search = (SearchView) shadowOf(chat).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        // Submitting the query must drop the other user's message while keeping the app user's
        // own.
        search.setQuery("rain", true);
        waitUntil("the search", () -> !rowTexts(messages).contains("Sunny day"));
        assertTrue(rowTexts(messages).contains("Rain later"));

        // Menu item 2 starts the theme picker, which is then built from the intent the chat last
        // started.
        shadowOf(chat).clickMenuItem(2);
        SelectThemeActivity themes = Robolectric.buildActivity(SelectThemeActivity.class, startedBy(chat)).setup().get();
        GridView wallpapers = themes.findViewById(R.id.gv_select_theme);
        wallpapers.getAdapter().getView(3, null, wallpapers).findViewById(R.id.iv_imageview_layout).performClick();
        // The cell at position 3 stores the wallpaper value "3" in the prefs.
        assertEquals("3", PreferenceManager.getBackgroundWallpaper(chat, "wallPaper"));
        View background = chat.findViewById(R.id.ll_bg_image);
        Drawable before = background.getBackground();
        // A pause and resume must replace the chat's background drawable with the chosen
        // wallpaper.
        chatScreen.pause().resume();
        assertNotSame(before, background.getBackground());

        // A new message is posted from the other device while the chat is open.
        say(owner, huddleId, "Bring seeds");
        // Menu item 21 triggers a refresh. Clearing the query then shows the full list, which must
        // include the new message.
        shadowOf(chat).clickMenuItem(21);
        search.setQuery("", true);
        waitUntil("the refresh", () -> rowTexts(messages).contains("Bring seeds"));
    }

    @Test
    public void anInviteeAttendsAnEventThenDoesNot() throws Exception {
        OtherDevice organizer = new OtherDevice("oli@mail.example");
        // The extra fields make this an event chat with its own event id. The first message is the
        // one openEventChat waits for.
        JsonObject event = groupChat(organizer, "Party", "pam@mail.example", ",'huddleType':1,'eventId':9001",
                "Party at eight");
        newSession("pam@mail.example");
        GroupChatDetailsActivity chat = openEventChat(event);
        // Menu item 4 must show a row reading Attending and set the invitee's flag to 1 on the
        // server.
        shadowOf(chat).clickMenuItem(4);
        ListView messages = chat.findViewById(R.id.lv_msg_detail);
        waitUntil("the answer", () -> rowTexts(messages).contains("Attending"));
        assertEquals(1, answerOf(organizer, event));

        // Menu item 5 closes the chat and sets the flag to 2. It also marks the events list for
        // refresh in the prefs.
        shadowOf(chat).clickMenuItem(5);
        waitUntil("the chat to close", chat::isFinishing);
        assertEquals(2, answerOf(organizer, event));
        assertEquals("true", PreferenceManager.getRefreshEventList(chat, "eventList"));
    }

    @Test
    public void theOrganizerUpdatesTheInviteesAndTheEventThenDeletesIt() throws Exception {
        JsonObject event = groupChat(new OtherDevice("qin@mail.example"), "Picnic", "rex@mail.example",
                ",'huddleType':1,'eventId':9002", "Party at eight");
        newSession("qin@mail.example");
        GroupChatDetailsActivity chat = openEventChat(event);
        // Menu item 3 opens the invitee list on the team details screen. That screen is headed
        // Members instead of the team name.
        shadowOf(chat).clickMenuItem(3);
        TeamDetailsActivity invitees = Robolectric.buildActivity(TeamDetailsActivity.class, startedBy(chat)).setup().get();
        waitUntil("the invitees", () -> texts(invitees.findViewById(R.id.ll_team_details), new ArrayList<String>())
                .contains("rex@mail.example"));
        assertEquals("Members", ((TextView) invitees.findViewById(R.id.tv_team_name)).getText().toString());

        // Menu item 9 starts event editing, with the event id taken from the chat's eventId.
        shadowOf(chat).clickMenuItem(9);
        Intent edit = startedBy(chat);
        assertEquals(EventDetailsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(9002, edit.getIntExtra("eventid", 0));

        // Menu item 8 closes the chat. After that, the invitee's request for the chat's details
        // returns the status failure.
        shadowOf(chat).clickMenuItem(8);
        waitUntil("the chat to close", chat::isFinishing);
        assertEquals("failure", new OtherDevice("rex@mail.example").post("huddle/getHuddleDetails", "{'id':"
                + event.get("id") + ",'consumerid':" + event.get("consumerid") + "}").getAsJsonObject("statusCode")
                .get("statuscode").getAsString());
    }

    @Test
    public void aPushForTheOpenTeamChatShowsTheNewMessageOnce() throws Exception {
        OtherDevice owner = new OtherDevice("kim@mail.example");
        int huddleId = teamChat(owner, "Sailors", "lou@mail.example", "Ahoy");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("lou@mail.example"))
                .setup().get();
        GroupChatDetailsActivity chat = openChat(home, "Sailors").get();
        ListView messages = chat.findViewById(R.id.lv_msg_detail);
        waitUntil("the first message", () -> rowTexts(messages).contains("Ahoy"));
        say(owner, huddleId, "Bring oars");
        // The push carries the chat id as msgId and the group id as msgId1, both as strings, with
        // the text under the Team Chat key.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msgId", String.valueOf(huddleId))
                .putExtra("msgId1", String.valueOf(chat.getIntent().getIntExtra("groupId", 0)))
                .putExtra("Team Chat", "Bring oars");
        push(home, push);
        waitUntil("the pushed message", () -> rowTexts(messages).contains("Bring oars"));
        Thread.sleep(500); // the refresh's handler runs on the push service's own thread
        finishTasks();
        // The pushed message must appear exactly once, not once from the push and again from the
        // refresh. The local store then holds two records: the first message and the pushed one.
        assertEquals(1, Collections.frequency(rowTexts(messages), "Bring oars"));
        assertEquals(2, new GroupChatDetalsDatabase(home).getAllRecords(chat.getIntent().getIntExtra("groupId", 0)).size());
    }

    @Test
    public void blockingAnEventSendsTheChatOfItsMessagesAndClosesIt() throws Exception {
        OtherDevice organizer = new OtherDevice("ora@mail.example");
        JsonObject event = groupChat(organizer, "Gala", "pia@mail.example", ",'huddleType':1,'eventId':9003",
                "Party at eight");
        newSession("pia@mail.example");
        GroupChatDetailsActivity chat = openEventChat(event);
        // Menu item 7 closes the chat and leaves the organizer seeing the invitee's flag as 2.
        shadowOf(chat).clickMenuItem(7);
        waitUntil("the chat to close", chat::isFinishing);
        assertEquals(2, answerOf(organizer, event));
    }
}
