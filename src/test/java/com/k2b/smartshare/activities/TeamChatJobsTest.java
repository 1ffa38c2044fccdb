package com.k2b.smartshare.activities;

import static com.k2b.smartshare.TeamSupport.createTeam;
import static com.k2b.smartshare.TeamSupport.pickTeam;
import static com.k2b.smartshare.TeamSupport.push;
import static com.k2b.smartshare.TeamSupport.rowTexts;
import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.DataBase.GroupChatDetalsDatabase;
import com.k2b.smartshare.OtherDevice;
import com.k2b.smartshare.PhoneBook;
import com.k2b.smartshare.R;

/** Jobs D1-D6: team and event chats. */
@RunWith(AppTestRunner.class)
public class TeamChatJobsTest {

    @Before
    public void phoneBook() {
        PhoneBook.install();
    }

    @After
    public void finish() throws Exception {
        finishTasks();
    }

    /** Opens the team's chat from the CHATS tab's "Team chat" button, as the home screen does. */
    private static GroupChatDetailsActivity openChat(HomeScreenActivity home, String team) throws Exception {
        home.findViewById(R.id.ll_team_chat).performClick();
        pickTeam(home, team);
        GroupChatDetailsActivity chat = Robolectric.buildActivity(GroupChatDetailsActivity.class, startedBy(home))
                .setup().get();
        finishTasks();
        return chat;
    }

    private static void send(GroupChatDetailsActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_message_msg_detail)).setText(text);
        chat.findViewById(R.id.btn_send_message_message_detail).performClick();
        ListView messages = chat.findViewById(R.id.lv_msg_detail);
        waitUntil("the message " + text, () -> rowTexts(messages).contains(text));
    }

    /** A team of the other device's owner with the app's user, and its chat with a first message; returns the chat's id. */
    static int teamChat(OtherDevice owner, String team, String member, String message) throws Exception {
        owner.post("groups/createGroup", "{'consumerid':" + owner.consumerId + ",'groupname':'" + team
                + "','eMailOrMobileNos':['" + member + "']}");
        int groupId = owner.post("groups/getAllMyGroups", "{'consumerid':" + owner.consumerId + "}").getAsJsonArray("groups")
                .get(0).getAsJsonObject().get("groupid").getAsInt();
        int huddleId = owner.post("huddle/createHuddle", "{'consumerid':" + owner.consumerId + ",'groupId':" + groupId + "}")
                .getAsJsonArray("customHuddleList").get(0).getAsJsonObject().get("id").getAsInt();
        say(owner, huddleId, message);
        return huddleId;
    }

    static void say(OtherDevice member, int huddleId, String message) throws Exception {
        member.post("huddle/reviewHuddleMessage", "{'consumerId':'" + member.consumerId + "','huddleId':" + huddleId
                + ",'flag':0,'message':'" + message + "'}");
    }

    @Test
    public void aTeamChatOpensWithItsHistory() throws Exception {
        teamChat(new OtherDevice("ian@mail.example"), "Rowers", "eve@mail.example", "Row at six");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("eve@mail.example"))
                .setup().get();
        ListView messages = openChat(home, "Rowers").findViewById(R.id.lv_msg_detail);
        waitUntil("the team's history", () -> rowTexts(messages).contains("Row at six"));
        assertTrue(rowTexts(messages).contains("ian@mail.example"));
    }

    @Test
    public void aPushForTheOpenTeamChatShowsTheNewMessageOnce() throws Exception {
        OtherDevice owner = new OtherDevice("kim@mail.example");
        int huddleId = teamChat(owner, "Sailors", "lou@mail.example", "Ahoy");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("lou@mail.example"))
                .setup().get();
        GroupChatDetailsActivity chat = openChat(home, "Sailors");
        ListView messages = chat.findViewById(R.id.lv_msg_detail);
        waitUntil("the first message", () -> rowTexts(messages).contains("Ahoy"));
        say(owner, huddleId, "Bring oars");
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msgId", String.valueOf(huddleId))
                .putExtra("msgId1", String.valueOf(chat.getIntent().getIntExtra("groupId", 0)))
                .putExtra("Team Chat", "Bring oars");
        push(home, push);
        waitUntil("the pushed message", () -> rowTexts(messages).contains("Bring oars"));
        Thread.sleep(500);
        finishTasks();
        assertEquals(1, Collections.frequency(rowTexts(messages), "Bring oars"));
        assertEquals(2, new GroupChatDetalsDatabase(home).getAllRecords(chat.getIntent().getIntExtra("groupId", 0)).size());
    }

    @Test
    public void openATeamChatAndSendAText() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("ava@mail.example"))
                .setup().get();
        createTeam(home, "Climbers", "Vic", "98123 00002");
        GroupChatDetailsActivity chat = openChat(home, "Climbers");
        assertEquals("Climbers", ((TextView) chat.findViewById(R.id.tv_name_header_detail)).getText().toString());
        send(chat, "Hello climbers");
        assertEquals("", ((EditText) chat.findViewById(R.id.et_message_msg_detail)).getText().toString());
    }
}
