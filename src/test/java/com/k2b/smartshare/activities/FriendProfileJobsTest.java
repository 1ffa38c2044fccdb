/*
 * Creates users and friends through the real sign-up and profile screens, then opens a friend's
 * profile in the ways the app does and checks what it shows and what its taps start. newSession
 * leaves the app logged in as the user it makes, so each test makes the friend first and then the
 * viewer, whose session is the current one when the profile opens. The profile loads from the
 * server, so open waits for the title before tests read it, and pictures are waited for on their
 * own.
 */
package com.k2b.smartshare.activities;

import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.logIn;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.nextStarted;
import static com.k2b.smartshare.TestSupport.passwordSentTo;
import static com.k2b.smartshare.TestSupport.signUp;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static com.k2b.smartshare.activities.ProfileJobsTest.showsFullSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.ChatSupport.Phone;
import com.k2b.smartshare.DataBase.ViewCategoriesDataBase;
import com.k2b.smartshare.R;
import com.k2b.smartshare.utils.PreferenceManager;

/** Jobs A8 and E7: a friend's profile and the category cache it fills. */
@RunWith(AppTestRunner.class)
public class FriendProfileJobsTest {

    /**
     * The application context, used to read the id and picture the app keeps in preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Files that hold no picture decode to none, as on a device, so ImageLoader downloads. */
    @Before
    public void realPictures() {
        // With invalid data refused, files that hold no picture decode to nothing, so the loader
        // fetches the real pictures and the drawables that clickWhenShown waits for get set.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @After
    public void finish() throws Exception {
        finishTasks();
    }

    /** A new user, signed up and logged in; returns the id the app keeps for the session. */
    private int newUser(String email) throws Exception {
        newSession(email);
        // The stored consumer id is text, and it is parsed into the int that the intents below
        // carry.
        return Integer.parseInt(PreferenceManager.getConsumerId(app, "consumerid"));
    }

    /** A friend who gave a name and a picture on the profile screen; returns the friend's id. */
    private int friendWithNameAndPicture(String email, String name) throws Exception {
        int id = newUser(email);
        final ProfileUpdationActivity profile = Robolectric.buildActivity(ProfileUpdationActivity.class).setup().get();
        // The stored picture before the change; the wait ends once the stored value differs from
        // it.
        final String before = PreferenceManager.getConsumerImage(app, "consumerimage");
        // Picks a preset picture for the profile; the stored picture changes only after the change
        // is saved.
        profile.findViewById(R.id.ll_profile_update_princess).performClick();
        waitUntil("the friend's picture",
                () -> !before.equals(PreferenceManager.getConsumerImage(app, "consumerimage")));
        // The edit icon opens the name field, and the submit icon sends the name; the screen
        // finishing marks the answer.
        profile.findViewById(R.id.iv_edit_text_icon).performClick();
        ((EditText) profile.findViewById(R.id.et_profile_update_name)).setText(name);
        profile.findViewById(R.id.iv_text_submit_icon).performClick();
        waitUntil("the friend's name", () -> profile.isFinishing());
        return id;
    }

    /** Opens the friend profile the intent names and waits for the server's answer. */
    private static FriendProfileActivity open(Intent intent) throws Exception {
        FriendProfileActivity friend = Robolectric.buildActivity(FriendProfileActivity.class, intent).setup().get();
        TextView name = friend.findViewById(R.id.tv_title_header);
        // An empty title means the answer has not come yet; any text ends the wait.
        waitUntil("the friend's profile", () -> name.getText().length() > 0);
        return friend;
    }

    /** The profile as a list of team members opens it (ViewFriendsAdapter). */
    private FriendProfileActivity open(int friendId) throws Exception {
        // friendID is the extra that a list of team members passes when it opens a profile.
        return open(new Intent(app, FriendProfileActivity.class).putExtra("friendID", friendId));
    }

    /** Clicks a picture once ImageLoader has shown it. */
    private static void clickWhenShown(ImageView picture) throws Exception {
        // Waits until the loader has set a drawable, so the click lands on a picture that is
        // shown.
        waitUntil("a picture", () -> picture.getDrawable() != null);
        picture.performClick();
    }

    @Test
    public void aFriendsProfileFromTheChatShowsDetailsAndSharedMedia() throws Exception {
        int friendId = friendWithNameAndPicture("ivy@mail.example", "Ivy Green");
        // The second session makes the viewer current, and the chat is opened with the friend's id
        // as its messageId.
        newSession("jon@mail.example");
        Intent chat = new Intent(app, MessagesDetailedViewActivity.class).putExtra("messageId", friendId);
        MessagesDetailedViewActivity messages = Robolectric.buildActivity(MessagesDetailedViewActivity.class, chat)
                .setup().get();
        messages.findViewById(R.id.ll_detail_header_detail).performClick();
        FriendProfileActivity friend = open(startedBy(messages));
        assertEquals("Ivy Green", ((TextView) friend.findViewById(R.id.tv_title_header)).getText().toString());
        assertEquals("ivy@mail.example",
                ((TextView) friend.findViewById(R.id.tv_email_view_friend_activity)).getText().toString());
        clickWhenShown(friend.findViewById(R.id.iv_pic_view_friend_activity));
        showsFullSize(startedBy(friend));

        ViewGroup media = friend.findViewById(R.id.hs_images_view_friend_activity);
        // The first picture of the shared media strip opens a grid of the shared pictures, which
        // holds exactly one cell.
        clickWhenShown((ImageView) ((ViewGroup) media.getChildAt(0)).getChildAt(0));
        GridViewActivity grid = Robolectric.buildActivity(GridViewActivity.class, startedBy(friend)).setup().get();
        GridView cells = grid.findViewById(R.id.gv_categories);
        assertEquals(1, cells.getAdapter().getCount());
        clickWhenShown((ImageView) cells.getAdapter().getView(0, null, cells).findViewById(R.id.iv_imageview));
        showsFullSize(startedBy(grid));
    }

    @Test
    public void blockingAndUnblockingAFriendRestartsTheProfileWithTheNewStatus() throws Exception {
        int friendId = newUser("kay@mail.example");
        newSession("lou@mail.example");
        FriendProfileActivity friend = open(friendId);
        SwitchCompat blocked = friend.findViewById(R.id.sw_communication_status);
        assertFalse(blocked.isChecked());
        blocked.performClick();
        // Blocking answers with a toast and restarts the profile; the next started intent is that
        // restart, opened again with the new status.
        waitUntil("the block", () -> "kay@mail.example is blocked".equals(ShadowToast.getTextOfLatestToast()));
        friend = open(startedBy(friend));
        blocked = friend.findViewById(R.id.sw_communication_status);
        assertTrue(blocked.isChecked());

        blocked.performClick();
        waitUntil("the unblock",
                () -> "kay@mail.example can message you again".equals(ShadowToast.getTextOfLatestToast()));
        // Unblocking restarts the profile in the same way, and the switch then reads off.
        assertFalse(((SwitchCompat) open(startedBy(friend)).findViewById(R.id.sw_communication_status)).isChecked());
    }

    @Test
    public void theCategoryCacheIsFilledOnceFromTheServer() throws Exception {
        int friendId = newUser("max@mail.example");
        newSession("ned@mail.example");
        final ViewCategoriesDataBase categories = new ViewCategoriesDataBase(app);
        open(friendId);
        // The server's answer fills the cache with 12 categories, listed first to last with Food
        // first.
        waitUntil("the categories", () -> categories.getAllRecords().size() == 12);
        assertEquals("Food", categories.getAllRecords().get(0).getCategory());
        // Opening the profile a second time must not add the categories again, so the count stays
        // at 12.
        open(friendId);
        finishTasks();
        assertEquals(12, categories.getAllRecords().size());
    }

    @Test
    public void aFriendWithAMobileNumberIsAddedToThePhoneContactsOnce() throws Exception {
        Phone.install();
        // Signs up a user by mobile number and logs in with the password sent to that number; that
        // user's id then belongs to the friend.
        nextStarted(logIn(signUp("9876501234"), passwordSentTo("919876501234")));
        int friendId = Integer.parseInt(PreferenceManager.getConsumerId(app, "consumerid"));
        newSession("tom@mail.example");
        FriendProfileActivity friend = open(friendId);
        // A friend with no name set shows the number as the profile's title.
        assertEquals("919876501234", ((TextView) friend.findViewById(R.id.tv_title_header)).getText().toString());
        friend.findViewById(R.id.tv_mobile_contact_add).performClick();
        assertEquals("Contact Added", ShadowToast.getTextOfLatestToast());
        // Adding saves the contact and then opens it: an ACTION_VIEW on the contacts URI with id
        // 1, the first contact in the fresh phone book.
        Intent contact = shadowOf(friend).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/1", contact.getDataString());

        // A second tap finds the contact already saved and does not add it again.
        friend.findViewById(R.id.tv_mobile_contact_add).performClick();
        assertEquals("Contact is already Added", ShadowToast.getTextOfLatestToast());
        // Tapping the other-info line opens the same saved contact.
        friend.findViewById(R.id.tv_other_info_view_friend_activity).performClick();
        assertEquals(contact.getData(), shadowOf(friend).getNextStartedActivity().getData());
    }

    @Test
    public void tappingAFriendsMobileNumberCallsIt() throws Exception {
        nextStarted(logIn(signUp("9876501235"), passwordSentTo("919876501235")));
        int friendId = Integer.parseInt(PreferenceManager.getConsumerId(app, "consumerid"));
        newSession("uma@mail.example");
        // CALL_PHONE is granted beforehand, so tapping the number starts an ACTION_CALL with a
        // tel: URI for the friend's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FriendProfileActivity friend = open(friendId);
        friend.findViewById(R.id.tv_mobile_view_friend_activity).performClick();
        Intent call = shadowOf(friend).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:919876501235", call.getDataString());
    }
}
