/*
 * Tests of making, opening, editing, leaving and picking teams, driven through the app's screens
 * with TeamSupport helpers. Results are checked against the local team store, the prefs and the
 * services. OtherDevice creates a second user wherever a test needs a team the app user did not
 * make. Each next screen is built from the intent the previous one last started. Lists load in the
 * background, so their contents are awaited before checks.
 */
package com.k2b.smartshare.activities;

import static com.k2b.smartshare.TeamSupport.addContact;
import static com.k2b.smartshare.TeamSupport.addMembersAndSend;
import static com.k2b.smartshare.TeamSupport.answer;
import static com.k2b.smartshare.TeamSupport.createTeam;
import static com.k2b.smartshare.TeamSupport.members;
import static com.k2b.smartshare.TeamSupport.nameTeam;
import static com.k2b.smartshare.TeamSupport.openTeam;
import static com.k2b.smartshare.TeamSupport.pickTeam;
import static com.k2b.smartshare.TeamSupport.picture;
import static com.k2b.smartshare.TeamSupport.pictureUpload;
import static com.k2b.smartshare.TeamSupport.pull;
import static com.k2b.smartshare.TeamSupport.rowTexts;
import static com.k2b.smartshare.TeamSupport.showTeams;
import static com.k2b.smartshare.TeamSupport.tapListRow;
import static com.k2b.smartshare.TeamSupport.texts;
import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.k2b.smartshare.AppTestRunner;
import com.google.gson.JsonParser;
import com.k2b.smartshare.ChatSupport;
import com.k2b.smartshare.ChatSupport.Phone;
import com.k2b.smartshare.DataBase.ViewGroupsDataBase;
import com.k2b.smartshare.OtherDevice;
import com.k2b.smartshare.R;
import com.k2b.smartshare.model.CustomGroupPojo;
import com.k2b.smartshare.utils.PreferenceManager;

/** Jobs D7-D14: team members, adding and removing them, leaving, making, renaming and picking teams. */
@RunWith(AppTestRunner.class)
public class TeamJobsTest {

    @Before
    public void phoneBook() {
        Phone.install();
    }

    @After
    public void finish() throws Exception {
        finishTasks();
    }

    @Test
    public void createATeamWithANameAndAPictureFromTheTeamsTab() throws Exception {
        // The controller is kept so that a pause and resume can make the home screen reload its
        // teams.
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class,
                newSession("tia@mail.example")).setup();
        HomeScreenActivity home = controller.get();
        showTeams(home);
        UpdateGroupNameActivity naming = nameTeam(home, "Hikers");
        naming.findViewById(R.id.ll_team_gallery).performClick();
        // The gallery is answered twice: first with the picked image's content URI, then with a
        // second result carrying the bitmap under data.
        answer(naming, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        answer(naming, new Intent().putExtra("data", picture()));
        addMembersAndSend(naming, "Uma", "98123 00001");
        controller.pause().resume();
        ListView teams = home.findViewById(R.id.lv_sample_list_groups);
        waitUntil("the team in the list", () -> rowTexts(teams).contains("Hikers"));
        // The count includes the app user, so one invited contact gives 2 member(s).
        assertTrue(rowTexts(teams).contains("2 member(s)"));
        // The picture kept for the team in the local store must end in .jpg.
        assertTrue(pictureOf(home, "Hikers").endsWith(".jpg"));

        createTeam(home, "Walkers", "Vic", "98123 00002");
        controller.pause().resume();
        waitUntil("the next team", () -> rowTexts(teams).contains("Walkers"));
        // A team made without a picture stores an empty string, not null.
        assertEquals("", pictureOf(home, "Walkers"));
    }

    /** The picture of a team in the app's list of teams. */
    private static String pictureOf(HomeScreenActivity home, String team) {
        // Scans the locally stored teams and returns the picture of the first one whose name
        // matches exactly. Null means no stored team has that name.
        for (CustomGroupPojo group : new ViewGroupsDataBase(home).getAllRecords()) {
            if (team.equals(group.getGroupname())) {
                return group.getPicture();
            }
        }
        return null;
    }

    @Test
    public void theTeamsListShowsATeamsMembers() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("yan@mail.example"))
                .setup().get();
        createTeam(home, "Divers", "Uma", "98123 00011", "Vic", "98123 00012");
        TeamDetailsActivity team = openTeam(home, "Divers");
        assertEquals("Divers", ((TextView) team.findViewById(R.id.tv_team_name)).getText().toString());
        // Each member appears as a name followed by a number. A number entered with a space comes
        // back with 91 in front and no space: 98123 00011 becomes 919812300011.
        assertEquals(Arrays.asList("Uma", "919812300011", "Vic", "919812300012"), members(team));
    }

    @Test
    public void aTeamNamedInAnotherScriptKeepsItsName() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("ann.d9@mail.example"))
                .setup().get();
        // The name mixes Cyrillic and CJK text and must come back from the service unchanged.
        createTeam(home, "Ныряльщики 東京", "Uma", "98123 00041");
        TeamDetailsActivity team = openTeam(home, "Ныряльщики 東京");
        assertEquals("Ныряльщики 東京", ((TextView) team.findViewById(R.id.tv_team_name)).getText().toString());
    }

    @Test
    public void theOwnerAddsAndRemovesMembers() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("zoe@mail.example"))
                .setup().get();
        createTeam(home, "Skaters", "Uma", "98123 00013", "Vic", "98123 00014");
        TeamDetailsActivity team = openTeam(home, "Skaters");
        // Two contacts are added after the two members the team was made with.
        addContact(team, "Wes", "98123 00015");
        addContact(team, "Xia", "98123 00016");
        ((CompoundButton) team.findViewById(0)).setChecked(false);
        team.onBackPressed();
        // The save is awaited through the teamList pref, which must become "true".
        waitUntil("the change", () -> "true".equals(PreferenceManager.getRefreshTeamsList(home, "teamList")));
        // The first member is gone, and the added contacts follow the remaining one in the order
        // they were added.
        assertEquals(Arrays.asList("Vic", "919812300014", "Wes", "919812300015", "Xia", "919812300016"),
                members(openTeam(home, "Skaters")));
    }

    @Test
    public void aMemberSwitchedOffStaysOffWhenAContactIsAddedAfter() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("ann.d8@mail.example"))
                .setup().get();
        createTeam(home, "Rowers", "Uma", "98123 00023", "Vic", "98123 00024");
        TeamDetailsActivity team = openTeam(home, "Rowers");
        ((CompoundButton) team.findViewById(0)).setChecked(false);
        addContact(team, "Wes", "98123 00025");
        // Adding a contact must not turn back on a switch already turned off.
        assertFalse(((CompoundButton) team.findViewById(0)).isChecked());
        team.onBackPressed();
        waitUntil("the change", () -> "true".equals(PreferenceManager.getRefreshTeamsList(home, "teamList")));
        assertEquals(Arrays.asList("Vic", "919812300024", "Wes", "919812300025"), members(openTeam(home, "Rowers")));
    }

    /** Leaves the team on its members screen ("Exit team", then OK); returns once the screen closes. */
    private static void leave(TeamDetailsActivity team) throws Exception {
        // Taps Exit team and confirms with OK. Returns once the members screen is finishing.
        team.findViewById(R.id.tv_team_details_exit_team).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the team left", team::isFinishing);
    }

    @Test
    public void aMemberLeavesATeamAndTheTeamsListNoLongerShowsIt() throws Exception {
        // The team is made by another user, so the app user leaves as a plain member.
        TeamChatJobsTest.teamChat(new OtherDevice("abe@mail.example"), "Chess", "bo@mail.example", "Hi");
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class,
                newSession("bo@mail.example")).setup();
        HomeScreenActivity home = controller.get();
        leave(openTeam(home, "Chess"));
        controller.pause().resume();
        // With the only team left, resuming must show the empty-list text and hide the list.
        waitUntil("the empty list", () -> home.findViewById(R.id.tv_oops_groups).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.lv_sample_list_groups).getVisibility());
    }

    @Test
    public void leavingFromATeamChatsHeaderLeavesTheTeam() throws Exception {
        OtherDevice owner = new OtherDevice("cy@mail.example");
        TeamChatJobsTest.teamChat(owner, "Poker", "di@mail.example", "Hi");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("di@mail.example"))
                .setup().get();
        GroupChatDetailsActivity chat = TeamChatJobsTest.openChat(home, "Poker").get();
        // Tapping the chat's header opens the team's members screen, and leave then runs on it.
        chat.findViewById(R.id.ll_detail_header_detail).performClick();
        leave(Robolectric.buildActivity(TeamDetailsActivity.class, startedBy(chat)).setup().get());
        // The owner's group count drops to 1 once the member has left.
        assertEquals(1, owner.post("groups/getAllMyGroups", "{'consumerid':" + owner.consumerId + "}")
                .getAsJsonArray("groups").get(0).getAsJsonObject().get("groupcount").getAsInt());
    }

    @Test
    public void theOwnerRenamesATeamAndChangesItsPicture() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("eli@mail.example"))
                .setup().get();
        createTeam(home, "Runners", "Uma", "98123 00021");
        TeamDetailsActivity team = openTeam(home, "Runners");
        team.findViewById(R.id.ll_team_name).performClick();
        UpdateGroupNameActivity naming = Robolectric.buildActivity(UpdateGroupNameActivity.class, startedBy(team))
                .setup().get();
        // Tapping the shown name makes the edit field available for the new name.
        naming.findViewById(R.id.tv_team_update_name).performClick();
        ((EditText) naming.findViewById(R.id.et_team_update_name)).setText("Trail Runners");
        naming.findViewById(R.id.ll_team_gallery).performClick();
        answer(naming, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        answer(naming, new Intent().putExtra("data", picture()));
        naming.findViewById(R.id.tv_next).performClick();
        waitUntil("the change", naming::isFinishing);
        // The change is confirmed with a toast reading success.
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        ListView teams = home.findViewById(R.id.lv_sample_list_groups);
        // pull refreshes the teams list so it picks up the new name.
        pull(teams);
        waitUntil("the new name", () -> rowTexts(teams).contains("Trail Runners"));
        // get(0) is the only team this user has.
        assertTrue(new ViewGroupsDataBase(home).getAllRecords().get(0).getPicture().endsWith(".jpg"));
    }

    @Test
    public void aTeamsPictureOpensFullSize() throws Exception {
        OtherDevice ownersTablet = new OtherDevice("fay@mail.example");
        // The picture is uploaded as base64 text with the group's creation, so the served file can
        // be compared byte for byte.
        String picture = pictureUpload();
        ownersTablet.post("groups/createGroup", "{'consumerid':" + ownersTablet.consumerId
                + ",'groupname':'Cyclists','eMailOrMobileNos':['gus@mail.example'],'picture':'" + picture + "'}");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("fay@mail.example"))
                .setup().get();
        TeamDetailsActivity team = openTeam(home, "Cyclists");
        team.findViewById(R.id.ll_team_name).performClick();
        UpdateGroupNameActivity naming = Robolectric.buildActivity(UpdateGroupNameActivity.class, startedBy(team))
                .setup().get();
        // Tapping the picture on the naming screen starts the full-size viewer.
        naming.findViewById(R.id.iv_team_update_user_profile_pic).performClick();
        Intent full = startedBy(naming);
        assertEquals(PinchZoomActivity.class.getName(), full.getComponent().getClassName());
        try (InputStream served = new URL(full.getStringExtra("image")).openStream()) {
            // The bytes served at the image URL must equal the decoded upload.
            assertArrayEquals(Base64.getDecoder().decode(picture), served.readAllBytes());
        }
    }

    @Test
    public void anotherScreenPicksATeamOwnTeamsFirst() throws Exception {
        OtherDevice hal = new OtherDevice("hal@mail.example");
        TeamChatJobsTest.teamChat(hal, "Bakers", "ivy@mail.example", "Hi");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("ivy@mail.example"))
                .setup().get();
        createTeam(home, "Cooks", "Uma", "98123 00031");
        // Opens the broadcast screen, whose team button leads to the same team picker.
        home.findViewById(R.id.ll_broadcast_chat).performClick();
        SendMessageActivity broadcast = Robolectric.buildActivity(SendMessageActivity.class, startedBy(home)).setup().get();
        broadcast.findViewById(R.id.ll_group_send_message).performClick();
        SelectGroupActivity select = pickTeam(broadcast, "Bakers");
        // The picker lists the team the user made before the team the user was added to.
        assertEquals(Arrays.asList("Cooks", "Bakers"), texts(select.findViewById(R.id.ll_groups_list), new ArrayList<String>()));
        assertEquals("Bakers team added",
                ((TextView) broadcast.findViewById(R.id.tv_groups_selected_send_message)).getText().toString());

        ((EditText) broadcast.findViewById(R.id.et_message_text_send_message)).setText("Bread at eight");
        // Menu item 1 sends the broadcast, and the screen closes once it is sent.
        shadowOf(broadcast).clickMenuItem(1);
        waitUntil("the message sent to the team", broadcast::isFinishing);
        // The team message must turn up in the direct conversation between the team's owner and
        // the app user.
        assertTrue(ChatSupport.call("POST", "message/getFriendConversationMessages", JsonParser.parseString(
                "{'senderId':" + hal.consumerId + ",'receiverId':" + PreferenceManager.getConsumerId(home, "consumerid") + "}")
                .getAsJsonObject()).toString().contains("Bread at eight"));
    }

    @Test
    public void theMembersListShowsTheOtherMembersAndOpensAFriendsProfile() throws Exception {
        OtherDevice owner = new OtherDevice("jon@mail.example");
        owner.post("groups/createGroup", "{'consumerid':" + owner.consumerId
                + ",'groupname':'Choir','eMailOrMobileNos':['kay@mail.example','lea@mail.example']}");
        int groupId = owner.post("groups/getAllMyGroups", "{'consumerid':" + owner.consumerId + "}")
                .getAsJsonArray("groups").get(0).getAsJsonObject().get("groupid").getAsInt();
        newSession("kay@mail.example");
        // With the events extra present, the list is headed Invitees.
        Intent invitees = new Intent(RuntimeEnvironment.getApplication(), ViewFriendsActivity.class)
                .putExtra("groupId", groupId).putExtra("groupName", "Choir").putExtra("consumerID", owner.consumerId)
                .putExtra("events", "events");
        ViewFriendsActivity list = Robolectric.buildActivity(ViewFriendsActivity.class, invitees).setup().get();
        ListView members = list.findViewById(R.id.lv_sample_list);
        waitUntil("the members", () -> rowTexts(members).contains("lea@mail.example"));
        // The list shows the other invitee and also the owner.
        assertTrue(rowTexts(members).contains("jon@mail.example"));
        assertEquals("Invitees", ((TextView) list.findViewById(R.id.tv_title_header1)).getText().toString());
        tapListRow(members, "lea@mail.example");
        Intent profile = startedBy(list);
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping a member starts that friend's profile with the friend's consumer id.
        assertEquals(new OtherDevice("lea@mail.example").consumerId, profile.getIntExtra("friendID", 0));
    }

    @Test
    public void aTeamWithNoContactIsNotMadeAndABadNumberGetsTheServicesMessage() throws Exception {
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class,
                newSession("mia@mail.example")).setup();
        HomeScreenActivity home = controller.get();
        showTeams(home);
        // With no contacts, no team is made and the empty-list text stays visible after the
        // reload.
        createTeam(home, "Nobody");
        controller.pause().resume();
        finishTasks();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_oops_groups).getVisibility());

        // Clears earlier toasts so that the wait sees only the answer to this create.
        ShadowToast.reset();
        createTeam(home, "Typos", "Ned", "12345");
        waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast echoes the rejected number as it was typed, without the 91 prefix that valid
        // numbers get.
        assertEquals("Not an e-mail or mobile number: 12345", ShadowToast.getTextOfLatestToast());
    }
}
