/*
 * Drives the home screens through Robolectric and checks what each action shows or starts. Each
 * test builds its start intent with newSession for a fresh account, then sets up
 * HomeScreenActivity, or MainScreenActivity in the last test. Chat tests have a second account
 * write first, then block in waitUntil until the chats adapter holds more rows than the list's
 * headers, and only then read the first real row. Other tests read toasts, shown dialogs and
 * started intents from the shadows. The @After hook calls finishTasks after every test.
 */
package com.k2b.smartshare.activities;

import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.ChatSupport;
import com.k2b.smartshare.OtherDevice;
import com.k2b.smartshare.R;
import com.k2b.smartshare.TeamSupport;
import com.k2b.smartshare.utils.PreferenceManager;

/** Jobs B1, B2, B8, B9, B10, B13 and B14 of the home screens. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

    @After
    public void finish() throws Exception {
        // JUnit runs this even when the test failed, so it also runs after a test that stopped
        // partway through.
        finishTasks();
    }

    @Test
    public void chatsTabShowsTheServersChatsAndAFriendsPingRefreshesIt() throws Exception {
        final HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("kim@mail.example"))
                .setup().get();
        final ListView chats = home.findViewById(R.id.list_pulltorefresh_chats);
        // Runs the pending work first, so the empty-state check sees the list after its first load
        // and not while that load is still going.
        finishTasks();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_oops_message).getVisibility());

        ChatSupport.Friend friend = new ChatSupport.Friend("lou@mail.example");
        // The consumer id is kept in preferences as a string, and parseInt throws if it is not a
        // plain number.
        int me = Integer.parseInt(PreferenceManager.getConsumerId(home, "consumerid"));
        friend.send(me, "Lunch at one?");
        // The message is sent before the ping, so the chat already exists when the ping tells the
        // home screen to reload.
        friend.ping(me);
        waitUntil("the friend's chat in the list", new Callable<Boolean>() {
            public Boolean call() {
                // A ListView with header views reports the headers in its adapter count, so the
                // first chat is present only once count exceeds the header count. For example, 1
                // header and 1 chat gives 2 > 1.
                return chats.getAdapter() != null && chats.getAdapter().getCount() > chats.getHeaderViewsCount();
            }
        });
        // The first data row sits right after the headers. Passing a null convertView makes the
        // adapter build a fresh row to read.
        View row = chats.getAdapter().getView(chats.getHeaderViewsCount(), null, chats);
        assertEquals("Lunch at one?", ((TextView) row.findViewById(R.id.tv_message_discription_messages_new)).getText().toString());
        friend.offline();
    }

    @Test
    public void aPullWhileOfflineEndsSoALaterPullRefreshes() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("ivy.b1@mail.example"))
                .setup().get();
        ListView chats = home.findViewById(R.id.list_pulltorefresh_chats);
        finishTasks();
        // The current network info is saved here so it can be put back after the offline pull.
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network info the app sees no connection, so this pull must end in the
        // connectivity toast.
        shadowOf(network).setActiveNetworkInfo(null);
        TeamSupport.pull(chats);
        assertEquals("No Internet Connectivity", ShadowToast.getTextOfLatestToast());

        // Restoring the saved info matters here: the second pull only gets through if the first
        // one ended its refresh while offline.
        shadowOf(network).setActiveNetworkInfo(online);
        ChatSupport.Friend friend = new ChatSupport.Friend("joe.b1@mail.example");
        friend.send(Integer.parseInt(PreferenceManager.getConsumerId(home, "consumerid")), "Back online?");
        TeamSupport.pull(chats);
        waitUntil("the friend's chat in the list",
                () -> chats.getAdapter() != null && chats.getAdapter().getCount() > chats.getHeaderViewsCount());
    }

    @Test
    public void aTeamChatsRowOpensTheTeamChat() throws Exception {
        // The session intent is built before the team chat exists, so the account is known when
        // the other device adds it to the team.
        Intent homeIntent = newSession("mae@mail.example");
        // teamChat returns the id that the opened chat must later carry as its huddleId extra.
        int huddleId = TeamChatJobsTest.teamChat(new OtherDevice("ned@mail.example"), "Climbers", "mae@mail.example",
                "Rope at six");
        final HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, homeIntent).setup().get();
        final ListView chats = home.findViewById(R.id.list_pulltorefresh_chats);
        waitUntil("the team's chat in the list", new Callable<Boolean>() {
            public Boolean call() {
                return chats.getAdapter() != null && chats.getAdapter().getCount() > chats.getHeaderViewsCount();
            }
        });
        View row = chats.getAdapter().getView(chats.getHeaderViewsCount(), null, chats);
        assertEquals("Climbers", ((TextView) row.findViewById(R.id.tv_sender_name_messages1)).getText().toString());
        // The click goes to the row's description layout, because that layout is what holds the
        // listener.
        row.findViewById(R.id.ll_message_discription_messages_new).performClick();
        Intent chat = startedBy(home);
        assertEquals(GroupChatDetailsActivity.class.getName(), chat.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails this check.
        assertEquals(huddleId, chat.getIntExtra("huddleId", 0));
    }

    @Test
    public void drawerAppsLaunchWhenInstalledElseOpenTheStore() throws Exception {
        ComponentName traks = new ComponentName("com.k2b.traks", "com.k2b.traks.Main");
        // A shadow package manager entry with a MAIN/LAUNCHER filter lets the app find a launch
        // intent for that package. The second drawer app gets no such entry, so it counts as not
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(traks);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(traks, launcher);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("gil@mail.example"))
                .setup().get();
        View drawer = home.findViewById(R.id.left_drawer_new);

        // The drawer's entries carry ids 0 and 1. Looking them up inside the drawer keeps other
        // views with those ids out of it.
        drawer.findViewById(0).performClick();
        Intent started = startedBy(home);
        assertEquals("com.k2b.traks", started.getComponent().getPackageName());

        drawer.findViewById(1).performClick();
        // Takes the next intent in the shadow's started-activity queue, the one that follows the
        // launch intent already read.
        started = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.k2b.mytriks", started.getDataString());
    }

    @Test
    public void optionsItemOpensTheWebPageAndTheHintShowsAfterTheFirstLogin() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession("hal@mail.example"))
                .setup().get();
        Dialog hint = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Keeps the last shown dialog that has a hint text view. If none does, hint stays null
            // and the next line throws.
            hint = shown.findViewById(R.id.tv_hint) != null ? shown : hint;
        }
        TextView hintText = hint.findViewById(R.id.tv_hint);
        String first = hintText.getText().toString();
        // The first click must swap the hint text. Three clicks in all must close the dialog and
        // store the flag as the string false.
        hint.findViewById(R.id.btn_show_hint).performClick();
        assertTrue(!first.equals(hintText.getText().toString()));
        hint.findViewById(R.id.btn_show_hint).performClick();
        hint.findViewById(R.id.btn_show_hint).performClick();
        assertTrue(!hint.isShowing());
        assertEquals("false", PreferenceManager.getHintDialog(home, "hintDialog"));

        // Selects the menu item with id 1.
        home.onOptionsItemSelected(new RoboMenuItem(1));
        Intent web = startedBy(home);
        assertEquals(FullScreenWebviewActivity.class.getName(), web.getComponent().getClassName());
        // The expected page address carries this account's consumer id as a query parameter.
        assertEquals("http://www.backend.example/signinMytriksAndroid.do?cid="
                + PreferenceManager.getConsumerId(home, "consumerid") + "&cntrl=android", web.getStringExtra("url"));
    }

    @Test
    public void olderHomeOpensWithItsThreeTabs() throws Exception {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class, newSession("ida@mail.example"))
                .setup().get();
        assertNotNull(main.getActionBar());
        // The older home screen must have three tabs and open on the one at index 1.
        assertEquals(3, main.getActionBar().getTabCount());
        assertEquals(1, main.getActionBar().getSelectedNavigationIndex());
    }
}
