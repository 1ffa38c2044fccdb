package com.k2b.smartshare;

import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gcm.GCMBroadcastReceiver;
import com.k2b.smartshare.activities.HomeScreenActivity;
import com.k2b.smartshare.activities.SelectGroupActivity;
import com.k2b.smartshare.activities.TeamDetailsActivity;
import com.k2b.smartshare.activities.UpdateGroupNameActivity;

/** What the team and team-chat tests share: answering started screens, reading lists, making a team. */
public final class TeamSupport {

    private TeamSupport() {
    }

    /**
     * Answers the next screen started for a result (a picker, the camera; not a permission request)
     * with RESULT_OK.
     */
    public static Intent answer(Activity activity, Intent data) {
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (request.requestCode < 0 || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction()));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        return request.intent;
    }

    /** A picture as a picker or the crop screen returns it. */
    public static Bitmap picture() {
        return Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    }

    /** A picture as the app uploads it (JPEG, base64). */
    public static String pictureUpload() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return Base64.getEncoder().encodeToString(jpeg.toByteArray());
    }

    /** Pulls a list down until it refreshes. */
    public static void pull(ListView list) {
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 3000, 0));
        }
    }

    /** The texts of every row of a list, in order. */
    public static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, list), texts);
        }
        return texts;
    }

    /** The texts (not empty ones) of a view and the views in it. */
    public static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            if (((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** Taps the row of a screen that shows the text (the nearest clickable view around it). */
    public static void tapRow(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the row of a list that shows the text. */
    public static void tapListRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                tapRow(row, text);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Opens a team from the home screen's TEAMS tab; returns its members screen once they are shown. */
    public static TeamDetailsActivity openTeam(HomeScreenActivity home, String name) throws Exception {
        showTeams(home);
        ListView teams = home.findViewById(R.id.lv_sample_list_groups);
        waitUntil("the team " + name, () -> rowTexts(teams).contains(name));
        tapListRow(teams, name);
        TeamDetailsActivity team = Robolectric.buildActivity(TeamDetailsActivity.class, startedBy(home)).setup().get();
        finishTasks();
        return team;
    }

    /** The texts on a team's members screen. */
    public static List<String> members(TeamDetailsActivity team) {
        return texts(team.findViewById(R.id.ll_team_details), new ArrayList<String>());
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Picks the team on the SelectGroupActivity the activity started and hands the choice back to it;
     * returns the SelectGroupActivity.
     */
    public static SelectGroupActivity pickTeam(Activity starter, String name) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(starter).getNextStartedActivityForResult();
        SelectGroupActivity select = Robolectric.buildActivity(SelectGroupActivity.class, request.intent).setup().get();
        View teams = select.findViewById(R.id.ll_groups_list);
        waitUntil("the team " + name + " to pick", () -> find(teams, name) != null);
        tapRow(teams, name);
        shadowOf(starter).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        return select;
    }

    /** Delivers a push as GCM does: its broadcast reaches the app's GCMIntentService, which is run. */
    public static void push(Context context, Intent push) {
        new GCMBroadcastReceiver().onReceive(context, push);
        Intent started;
        do {
            started = shadowOf((Application) context.getApplicationContext()).getNextStartedService();
        } while (!push.getAction().equals(started.getAction()));
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
    }

    /** Opens the home screen's TEAMS tab (Robolectric's TabHost draws no tabs to tap; it switches as a tap does). */
    public static void showTeams(HomeScreenActivity home) {
        ((TabHost) home.findViewById(R.id.tabhost_home)).setCurrentTabByTag("tag3");
    }

    /** Adds a phone contact to the team on the members screen, as picked from the address book. */
    public static void addContact(TeamDetailsActivity team, String name, String number) {
        team.findViewById(R.id.tv_team_details_add_members).performClick();
        ChatSupport.Phone phone = (ChatSupport.Phone) ShadowContentResolver.getProvider(ContactsContract.Contacts.CONTENT_URI);
        answer(team, new Intent().setData(phone.addContact(name, number, null)));
    }

    /** Opens the new-team screen from the TEAMS tab's button and types the team's name. */
    public static UpdateGroupNameActivity nameTeam(HomeScreenActivity home, String name) {
        home.findViewById(R.id.fab_groups).performClick();
        UpdateGroupNameActivity naming = Robolectric.buildActivity(UpdateGroupNameActivity.class, startedBy(home))
                .setup().get();
        naming.findViewById(R.id.tv_team_update_name).performClick();
        ((EditText) naming.findViewById(R.id.et_team_update_name)).setText(name);
        return naming;
    }

    /**
     * Goes on from the new-team screen: adds the phone contacts (name, number, name, number...) and
     * goes back, which sends the team. Returns the members screen, finished, once the service answered.
     */
    public static TeamDetailsActivity addMembersAndSend(UpdateGroupNameActivity naming, String... contacts)
            throws Exception {
        naming.findViewById(R.id.tv_next).performClick();
        TeamDetailsActivity team = Robolectric.buildActivity(TeamDetailsActivity.class, startedBy(naming)).setup()
                .get();
        for (int i = 0; i < contacts.length; i += 2) {
            addContact(team, contacts[i], contacts[i + 1]);
        }
        team.onBackPressed();
        finishTasks();
        return team;
    }

    /** Makes a team the way a user does from the TEAMS tab's button (see nameTeam, addMembersAndSend). */
    public static TeamDetailsActivity createTeam(HomeScreenActivity home, String name, String... contacts)
            throws Exception {
        return addMembersAndSend(nameTeam(home, name), contacts);
    }
}
