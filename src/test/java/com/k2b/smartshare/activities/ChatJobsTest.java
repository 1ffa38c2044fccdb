/*
 * Runs one-to-one chat flows end to end. Each test logs a fresh user in through
 * TestSupport.newSession, then reaches a chat either by picking a phone contact or by tapping a
 * CHATS row. ChatSupport's Friend objects act as the other side through the web service.
 * Phone.install gives the test a phone whose contacts and files the answers point at: addContact
 * and addFile return their URIs, which go back to the screens through receiveResult. Each screen
 * built by open and each Friend made by friend() is recorded, so that finish() can destroy the
 * screens, take the friends offline and let background tasks end. A conversation is compared as
 * the list of strings that rows() builds.
 */
package com.k2b.smartshare.activities;

import static com.k2b.smartshare.ChatSupport.download;
import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.ChatSupport;
import com.k2b.smartshare.ChatSupport.Friend;
import com.k2b.smartshare.ChatSupport.Phone;
import com.k2b.smartshare.OtherDevice;
import com.k2b.smartshare.R;
import com.k2b.smartshare.TeamSupport;
import com.k2b.smartshare.filechooser.FileChooserActivity;
import com.k2b.smartshare.utils.PreferenceManager;

/** Jobs C1-C14: one-to-one chats, their attachments, and the new message screen. */
@RunWith(AppTestRunner.class)
public class ChatJobsTest {

    /**
     * The positions of the items in the chat's attachment grid. share() uses one as the adapter
     * index of the cell it taps.
     */
    private static final int GALLERY = 0, CAMERA = 1, GREETING = 2, LOCATION = 3, AUDIO = 4, VIDEO = 5, CONTACT = 6,
            DOCUMENT = 7;

    /**
     * Holds the controller of each screen that open() built. finish() destroys the ones still
     * alive, so no chat screen stays bound into the next test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    /**
     * Holds each Friend made by friend(); every one is taken offline after the test.
     */
    private final List<Friend> friends = new ArrayList<Friend>();
    private Phone phone;
    /**
     * logIn() sets both fields. me is the logged-in user's consumer id, which Friend.send and
     * conversationWith take to name the other party.
     */
    private HomeScreenActivity home;
    private int me;

    @Before
    public void phone() {
        // Installs a fresh Phone for each test. Granting these permissions lets the camera,
        // location and call features run without a permission screen coming first.
        phone = Phone.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CALL_PHONE);
    }

    @After
    public void finish() throws Exception {
        // Screens a test has already destroyed, such as the chat in
        // theChatConnectionClosesWithTheScreen, are skipped, so each screen is destroyed only
        // once.
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        for (Friend friend : friends) {
            friend.offline();
        }
        // Runs last, so tasks started by the teardown itself also end before the next test.
        finishTasks();
    }

    @Test
    public void aChatsRowOpensTheConversationWithItsHistory() throws Exception {
        Friend bob = friend("bob.c1@mail.example");
        logIn("ann.c1@mail.example");
        // The message is sent before the chat is opened, so it has to come from the loaded
        // history.
        bob.send(me, "Hello Ann");
        MessagesDetailedViewActivity chat = openChatsRow();
        waitForRows(chat, "Hello Ann");
        assertEquals("bob.c1@mail.example", text(chat, R.id.tv_name_header_detail));
    }

    @Test
    public void aTextSentToAPickedContactShowsAndPingsTheFriend() throws Exception {
        Friend bob = friend("919800000002").online();
        // The friend is made online before the chat opens. The test then waits until the friend's
        // pings include "chat".
        MessagesDetailedViewActivity chat = chatWith("ann.c2@mail.example", "9800000002");
        send(chat, "Hi Bob");
        waitForRows(chat, "Hi Bob");
        waitUntil("the ping", () -> bob.pings.contains("chat"));
    }

    @Test
    public void theFriendsPingMakesTheOpenConversationShowTheNewMessage() throws Exception {
        Friend bob = friend("919800000003");
        MessagesDetailedViewActivity chat = chatWith("ann.c3@mail.example", "9800000003");
        bob.send(me, "Are you there?");
        // The message is on the server before the ping arrives, so the open screen finds it when
        // it reacts to the ping.
        bob.ping(me);
        waitForRows(chat, "Are you there?");
    }

    @Test
    public void galleryAndCameraPicturesAreSent() throws Exception {
        Friend bob = friend("919800000004");
        MessagesDetailedViewActivity chat = chatWith("ann.c4@mail.example", "9800000004");
        share(chat, GALLERY);
        // The gallery pick is answered with a file URI. The next screen started for a result is
        // then answered with a 32×32 bitmap in the "data" extra, and only after that does a
        // picture row appear.
        answer(chat, new Intent().setData(phone.addFile(picture("beach.jpg", 64, 48))));
        answer(chat, new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
        waitForRows(chat, "[picture]");

        share(chat, CAMERA);
        IntentForResult camera = forResult(chat);
        // Answers the camera the way a camera app does: it writes a 48×36 JPEG to the path the app
        // put in EXTRA_OUTPUT and returns RESULT_OK with no data.
        writePicture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 48, 36);
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertNull("no crop of the camera's photo", shadowOf(chat).getNextStartedActivityForResult());
        waitForRows(chat, "[picture]", "[picture]");
        // Index 1 is the camera photo, the second message sent. Its original is downloaded and
        // must decode as an image with a width.
        JsonArray sent = bob.conversationWith(me);
        byte[] photo = download(sent.get(1).getAsJsonObject().get("attachedPictureOriginal").getAsString());
        assertTrue(ImageIO.read(new ByteArrayInputStream(photo)).getWidth() > 0);
    }

    @Test
    public void audioVideoAndDocumentFilesAreSent() throws Exception {
        friend("919800000005");
        MessagesDetailedViewActivity chat = chatWith("ann.c4f@mail.example", "9800000005");
        share(chat, AUDIO);
        // Audio, video and document each show a confirmation dialog before their picker. okDialog
        // presses OK and idles the looper, so the picker is started before answer looks for it.
        okDialog();
        answer(chat, new Intent().setData(phone.addFile(file("song.mp3", 3000))));
        share(chat, VIDEO);
        okDialog();
        answer(chat, new Intent().setData(phone.addFile(file("clip.mp4", 5000))));
        // The PDF is written before the chooser opens, so that the chooser lists it.
        file("notes.pdf", 2000);
        share(chat, DOCUMENT);
        okDialog();
        IntentForResult choose = forResult(chat);
        FileChooserActivity chooser = open(FileChooserActivity.class, choose.intent);
        ListView files = chooser.findViewById(R.id.lv_file_chooser);
        // Finds the file by name, not by position, so the order of the chooser's list does not
        // matter.
        for (int i = 0; i < files.getCount(); i++) {
            if (((File) files.getItemAtPosition(i)).getName().equals("notes.pdf")) {
                files.performItemClick(null, i, i);
            }
        }
        // Hands the chooser's own result code and intent back to the chat, as the system would.
        shadowOf(chat).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Sizes are shown in KB: 3000 bytes show as 3 KB, 5000 as 5 KB and 2000 as 2 KB.
        waitForRows(chat, "[file 3 KB]", "[file 5 KB]", "[file 2 KB]");
    }

    @Test
    public void aLocationPickedOnTheMapIsSentAndOpensInMaps() throws Exception {
        friend("919800000006");
        MessagesDetailedViewActivity chat = chatWith("ann.c4l@mail.example", "9800000006");
        share(chat, LOCATION);
        IntentForResult pick = forResult(chat);
        EditProfileMapActivity map = open(EditProfileMapActivity.class, pick.intent);
        View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make a tap on the map's view. Menu item
        // 1 then confirms the picked place.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 40, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 60, 40, 0));
        shadowOf(map).clickMenuItem(1);
        // Keeps the place the map returns, to check the maps URL built from it later.
        String place = shadowOf(map).getResultIntent().getStringExtra("place");
        shadowOf(chat).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        waitForRows(chat, "[map]");

        View row = row(chat, 0);
        ImageView staticMap = row.findViewById(R.id.iv_image_type_message_thread);
        // The static map picture loads in the background, so the test waits for its drawable
        // before tapping it.
        waitUntil("the map picture", () -> staticMap.getDrawable() != null);
        staticMap.performClick();
        // Tapping the map picture starts an intent whose data is the maps query built from the
        // returned place.
        assertEquals("http://maps.google.com?q=" + place, startedBy(chat).getDataString());
    }

    @Test
    public void aSharedContactFillsTheMessageBox() throws Exception {
        friend("919800000007");
        MessagesDetailedViewActivity chat = chatWith("ann.c4c@mail.example", "9800000007");
        share(chat, CONTACT);
        answer(chat, new Intent().setData(phone.addContact("Carol", "9800000099", "carol@mail.example")));
        String box = text(chat, R.id.et_message_msg_detail);
        // The box holds the name, the number and the e-mail on separate lines. The number is
        // compared with every non-digit removed, so any spacing the app adds is ignored.
        assertTrue(box, box.startsWith("Carol\n") && box.replaceAll("\\D", "").equals("9800000099")
                && box.endsWith("\ncarol@mail.example"));
    }

    @Test
    public void aPictureGreetingIsChosenSentAndShown() throws Exception {
        friend("919800000014");
        MessagesDetailedViewActivity chat = chatWith("ann.c14@mail.example", "9800000014");
        share(chat, GREETING);
        IntentForResult pick = forResult(chat);
        PictureMessageActivity greetings = open(PictureMessageActivity.class, pick.intent);
        GridView grid = greetings.findViewById(R.id.gv_categories);
        // The greetings grid fills in the background and must hold four items. Item 1 is the
        // greeting whose text appears in the expected row.
        waitUntil("the greetings", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 1, 1);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(greetings).getResultCode(), shadowOf(greetings).getResultIntent());
        // A greeting row shows the greeting's text followed by [picture].
        waitForRows(chat, "Congratulations[picture]");
    }

    @Test
    public void anEmoticonGoesIntoTheMessageBox() throws Exception {
        friend("919800000008");
        MessagesDetailedViewActivity chat = chatWith("ann.c5@mail.example", "9800000008");
        typeAndPickTheFirstEmoticon(chat, "Hi");
        // The expected text is the typed text followed by the first emoticon's HTML as
        // Html.fromHtml renders it.
        assertEquals("Hi" + android.text.Html.fromHtml(com.k2b.smartshare.utils.PostingDataConstants.emoticons[0]),
                text(chat, R.id.et_message_msg_detail));
    }

    @Test
    public void aLongPressedMessageIsCopiedOrDeleted() throws Exception {
        Friend bob = friend("bob.c6@mail.example");
        logIn("ann.c6@mail.example");
        bob.send(me, "first");
        bob.send(me, "second");
        MessagesDetailedViewActivity chat = openChatsRow();
        waitForRows(chat, "first", "second");
        // Position 0 holds the earlier message. Copy Text puts it on the clipboard, and that first
        // clip item is read back.
        longPress(chat, 0, "Copy Text");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Each delete is confirmed with okDialog. After the first delete the other message moves
        // to position 0, so the same position deletes it too, and the test then waits for an empty
        // list.
        longPress(chat, 0, "Delete Message?");
        okDialog();
        waitForRows(chat, "second");
        longPress(chat, 0, "Delete Message?");
        okDialog();
        waitForRows(chat);
    }

    @Test
    public void searchKeepsTheMessagesThatContainTheTextAndALongPressActsOnTheOneShown() throws Exception {
        Friend bob = friend("bob.c7@mail.example");
        logIn("ann.c7@mail.example");
        bob.send(me, "Lunch at noon?");
        bob.send(me, "Or dinner");
        MessagesDetailedViewActivity chat = openChatsRow();
        waitForRows(chat, "Lunch at noon?", "Or dinner");
        // An upper-case query still keeps the lower-case message, so the search ignores case.
        search(chat, "DINNER");
        waitForRows(chat, "Or dinner");
        // Once the list is filtered, position 0 is the only row shown rather than the first
        // message of the history, so Copy Text copies the kept message.
        longPress(chat, 0, "Copy Text");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Or dinner", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theChosenWallpaperBecomesTheChatsBackground() throws Exception {
        friend("919800000009");
        MessagesDetailedViewActivity chat = chatWith("ann.c8@mail.example", "9800000009");
        View background = chat.findViewById(R.id.ll_bg_image);
        android.graphics.drawable.Drawable before = background.getBackground();
        // Menu.FIRST + 1 opens the wallpaper screen. In these tests +2 calls the friend, +3 opens
        // the profile and +4 blocks.
        shadowOf(chat).clickMenuItem(Menu.FIRST + 1);
        SelectThemeActivity themes = open(SelectThemeActivity.class, startedBy(chat));
        GridView grid = themes.findViewById(R.id.gv_select_theme);
        // Taps the thumbnail at index 3, which stores "3" as the wallpaper and closes the theme
        // screen. onResume makes the chat read the stored value and change its background.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.iv_imageview_layout).performClick();
        assertTrue(themes.isFinishing());
        chat.onResume();
        assertEquals("3", PreferenceManager.getBackgroundWallpaper(chat, "wallPaper"));
        assertTrue(background.getBackground() != before);
    }

    @Test
    public void theMenuCallsTheFriendAndOpensTheProfile() throws Exception {
        Friend bob = friend("919800000010");
        MessagesDetailedViewActivity chat = chatWith("ann.c9@mail.example", "9800000010");
        shadowOf(chat).clickMenuItem(Menu.FIRST + 2);
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to tel: plus the friend's full 12-digit number. The CALL_PHONE permission
        // granted in phone() lets the call start directly.
        assertEquals("tel:919800000010", call.getDataString());
        shadowOf(chat).clickMenuItem(Menu.FIRST + 3);
        Intent profile = startedBy(chat);
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the friend's consumer id as an int extra.
        assertEquals(bob.id, profile.getIntExtra("friendID", 0));
    }

    @Test
    public void anUnknownSenderIsAddedToThePhoneContacts() throws Exception {
        Friend bob = friend("919800000011");
        logIn("ann.c11@mail.example");
        bob.send(me, "Hi, it is Bob");
        MessagesDetailedViewActivity chat = openChatsRow();
        waitForRows(chat, "Hi, it is Bob");
        // The sender is not among the phone's contacts, so the add-contact view is visible.
        View add = chat.findViewById(R.id.message_add_contact);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals("Contact Added", ShadowToast.getTextOfLatestToast());
        // phone.added records what the app inserted, and its text must contain the sender's
        // number.
        assertTrue(phone.added.toString(), phone.added.toString().contains("919800000011"));
    }

    @Test
    public void picturesAndFilesInTheThreadOpen() throws Exception {
        friend("919800000012");
        MessagesDetailedViewActivity chat = chatWith("ann.c12@mail.example", "9800000012");
        share(chat, GREETING);
        IntentForResult pick = forResult(chat);
        // Answers the greeting picker directly with a pictureID extra, without opening the
        // greetings screen.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("pictureID", "3,Thank You"));
        share(chat, DOCUMENT);
        okDialog();
        IntentForResult choose = forResult(chat);
        shadowOf(chat).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("plan.pdf", 1500))));
        // The 1500-byte file shows as 2 KB.
        waitForRows(chat, "Thank You[picture]", "[file 2 KB]");

        row(chat, 0).findViewById(R.id.iv_attachedpic_messages_thread).performClick();
        PinchZoomActivity zoom = open(PinchZoomActivity.class, startedBy(chat));
        // The pinch-zoom screen hides its progress bar once the full picture has loaded.
        waitUntil("the full picture", () -> zoom.findViewById(R.id.pb_pinch_zoom).getVisibility() == View.GONE);

        // Registers a viewer for application/pdf, so that the file row's view intent can resolve
        // to an activity.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewActivity");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addDataType("application/pdf");
        shadowOf(chat.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(chat.getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        row(chat, 1).findViewById(R.id.ll_attached_pictureurl_messages).performClick();
        Intent[] viewed = new Intent[1];
        // Polls for the started view intent. The file behind its URI must be the 1500-byte file
        // that was sent.
        waitUntil("the file's viewer", () -> (viewed[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals("application/pdf", viewed[0].getType());
        assertEquals(1500, new File(viewed[0].getData().getPath()).length());
    }

    @Test
    public void theNewMessageScreenSendsToAPickedContact() throws Exception {
        Friend bob = friend("919800000013");
        SendMessageActivity screen = newMessageTo("ann.c13@mail.example", "98000 00013");
        ((EditText) screen.findViewById(R.id.et_message_text_send_message)).setText("Party on Friday");
        // Menu item 1 sends. The screen then finishes with a result whose "broadCast" extra is the
        // string "broadCast".
        shadowOf(screen).clickMenuItem(1);
        waitUntil("the message sent", screen::isFinishing);
        assertEquals("broadCast", shadowOf(screen).getResultIntent().getStringExtra("broadCast"));
        assertEquals("Party on Friday", bob.conversationWith(me).get(0).getAsJsonObject().get("msgText").getAsString());
    }

    @Test
    public void theNewMessageScreenSendsAPictureGreeting() throws Exception {
        Friend bob = friend("919800000015");
        SendMessageActivity screen = newMessageTo("ann.c13g@mail.example", "98000 00015");
        // The picture greeting row starts the greetings screen for a result, which forResult then
        // picks up.
        screen.findViewById(R.id.ll_picture_greeting_send_message).performClick();
        IntentForResult pick = forResult(screen);
        PictureMessageActivity greetings = open(PictureMessageActivity.class, pick.intent);
        GridView grid = greetings.findViewById(R.id.gv_categories);
        waitUntil("the greetings", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 1, 1);
        shadowOf(screen).receiveResult(pick.intent, shadowOf(greetings).getResultCode(), shadowOf(greetings).getResultIntent());
        shadowOf(screen).clickMenuItem(1);
        waitUntil("the greeting sent", screen::isFinishing);
        JsonObject sent = bob.conversationWith(me).get(0).getAsJsonObject();
        assertEquals("Congratulations", sent.get("msgText").getAsString());
        assertTrue(download(sent.get("attachedPictureOriginal").getAsString()).length > 0);
    }

    // ---- the rules and error paths the chat jobs rest on

    @Test
    public void aRefusedSendLeavesTheNewMessageScreenReadyToSend() throws Exception {
        Friend bob = friend("919800000024");
        SendMessageActivity screen = newMessage("ann.r7@mail.example");
        EditText message = screen.findViewById(R.id.et_message_text_send_message);
        // With no text and no contact, the first refusal asks for any field. With text but no
        // contact, the next refusal asks for contacts. Only after a contact is picked does the
        // send go through and close the screen.
        shadowOf(screen).clickMenuItem(1);
        assertEquals("Please select any one field", ShadowToast.getTextOfLatestToast());
        message.setText("Anyone there?");
        shadowOf(screen).clickMenuItem(1);
        assertEquals("Select contacts to send message", ShadowToast.getTextOfLatestToast());
        pickContact(screen, "98000 00024");
        message.setText("Party on Friday");
        shadowOf(screen).clickMenuItem(1);
        waitUntil("the message sent", screen::isFinishing);
        assertEquals("Party on Friday", bob.conversationWith(me).get(0).getAsJsonObject().get("msgText").getAsString());
    }

    @Test
    public void aPickedContactStillGetsTheMessageWhenATeamIsPickedToo() throws Exception {
        Friend bob = friend("919800000025");
        // Creates the team, with this user among its members, before the user logs in below, so
        // that pickTeam can find it on the selection screen.
        TeamChatJobsTest.teamChat(new OtherDevice("hal.r8@mail.example"), "Bakers", "ann.r8@mail.example", "Hi");
        SendMessageActivity screen = newMessageTo("ann.r8@mail.example", "98000 00025");
        screen.findViewById(R.id.ll_group_send_message).performClick();
        // pickTeam builds SelectGroupActivity from the request, taps the team and hands that
        // screen's result back to the new-message screen.
        TeamSupport.pickTeam(screen, "Bakers");
        ((EditText) screen.findViewById(R.id.et_message_text_send_message)).setText("Bread at eight");
        shadowOf(screen).clickMenuItem(1);
        waitUntil("the message sent", screen::isFinishing);
        assertEquals("Bread at eight", bob.conversationWith(me).get(0).getAsJsonObject().get("msgText").getAsString());
    }

    @Test
    public void theNewMessageScreenListsTheReceiversTheServiceRefusedAndSendsToTheTickedOnesAgain() throws Exception {
        Friend bob = friend("919800000023");
        SendMessageActivity screen = newMessageTo("ann.r6@mail.example", "98000 00023");
        // Blocks communication from the friend's side, so the service refuses the message to that
        // number.
        ChatSupport.call("POST", "friend/blockFriendCommunicationStatusUsingIds",
                JsonParser.parseString("{\"consumerId\":" + bob.id + ",\"friendConsumerId\":" + me + "}").getAsJsonObject());
        ((EditText) screen.findViewById(R.id.et_message_text_send_message)).setText("Are you there?");
        shadowOf(screen).clickMenuItem(1);
        AlertDialog[] failed = new AlertDialog[1];
        // Finds the failure dialog by its title among all the dialogs shown, not by taking the
        // latest one.
        waitUntil("the failure list", () -> (failed[0] = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> "Failed to send".equals(String.valueOf(shadowOf(shown).getTitle())))
                .findFirst().orElse(null)) != null);
        // The dialog lists each refused receiver by number; here there is exactly one.
        assertEquals("919800000023", failed[0].getListView().getAdapter().getItem(0).toString());
        assertEquals(1, failed[0].getListView().getAdapter().getCount());
        assertTrue(!screen.isFinishing());

        // Communication is reopened before the number is ticked. The positive button then sends to
        // the ticked receiver again, and the screen finishes.
        ChatSupport.call("POST", "friend/openFriendCommunicationStatusUsingIds",
                JsonParser.parseString("{\"consumerId\":" + bob.id + ",\"friendConsumerId\":" + me + "}").getAsJsonObject());
        shadowOf(failed[0].getListView()).performItemClick(0);
        failed[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the message sent again", screen::isFinishing);
        assertEquals("Are you there?", bob.conversationWith(me).get(0).getAsJsonObject().get("msgText").getAsString());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        Friend bob = friend("919800000020");
        MessagesDetailedViewActivity chat = chatWith("ann.r1@mail.example", "9800000020");
        // The text holds only spaces. finishTasks lets any send end before the friend's
        // conversation is checked to still be empty.
        send(chat, "   ");
        finishTasks();
        assertEquals(0, bob.conversationWith(me).size());
    }

    @Test
    public void blockingTheFriendFromTheChatRefusesTheirMessages() throws Exception {
        Friend bob = friend("bob.c10@mail.example");
        logIn("ann.c10@mail.example");
        bob.send(me, "Hello Ann");
        MessagesDetailedViewActivity chat = openChatsRow();
        waitForRows(chat, "Hello Ann");
        // Menu.FIRST + 4 blocks the friend. The chat closes with a toast naming the contact, and
        // the friend's next send gets the block message in the service's reply.
        shadowOf(chat).clickMenuItem(Menu.FIRST + 4);
        waitUntil("the block", () -> chat.isFinishing());
        assertEquals("bob.c10@mail.example is blocked", ShadowToast.getTextOfLatestToast());
        assertTrue(bob.send(me, "Still there?").toString().contains("You are blocked by this contact"));
    }

    @Test
    public void aSendTheWebServiceRefusesShowsFailed() throws Exception {
        // No friend was made for this number, so the chat opens with the " Failure" toast, leading
        // space included.
        MessagesDetailedViewActivity chat = chatWith("ann.r2@mail.example", "12345");
        assertEquals(" Failure", ShadowToast.getTextOfLatestToast());
        send(chat, "Hello?");
        waitUntil("the refusal", () -> "Failed to send. Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // A send the service refuses leaves no row in the conversation.
        assertEquals(Arrays.asList(), rows(chat));
    }

    @Test
    public void leavingTheMapByItsHomeButtonSendsNothing() throws Exception {
        Friend bob = friend("919800000021");
        MessagesDetailedViewActivity chat = chatWith("ann.r3@mail.example", "9800000021");
        share(chat, LOCATION);
        IntentForResult pick = forResult(chat);
        EditProfileMapActivity map = open(EditProfileMapActivity.class, pick.intent);
        // Leaving by the home button finishes the map screen. Its result is still handed back, and
        // nothing is sent.
        shadowOf(map).clickMenuItem(android.R.id.home);
        assertTrue(map.isFinishing());
        shadowOf(chat).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        finishTasks();
        assertEquals(0, bob.conversationWith(me).size());
    }

    @Test
    public void theChatConnectionClosesWithTheScreen() throws Exception {
        friend("919800000022");
        chatWith("ann.r5@mail.example", "9800000022");
        // The chat connection logs its session as the consumer id followed by a fixed suffix. The
        // test waits for the binding line and then for the closing line.
        String session = me + "@chat.example/";
        waitUntil("the chat login", () -> standInLog().contains("bound " + session));
        // The last controller in opened is the chat that chatWith opened, and destroying it must
        // close the session.
        opened.get(opened.size() - 1).pause().stop().destroy();
        waitUntil("the chat logout", () -> standInLog().contains("closed (" + session));
    }

    @Test
    public void aSendRefusedForWantOfContactsKeepsTheTypedMessage() throws Exception {
        SendMessageActivity screen = newMessage("ann.r9@mail.example");
        EditText message = screen.findViewById(R.id.et_message_text_send_message);
        message.setText("Anyone there?");
        shadowOf(screen).clickMenuItem(1);
        assertEquals("Select contacts to send message", ShadowToast.getTextOfLatestToast());
        // A refusal for want of contacts leaves the typed text in the box.
        assertEquals("Anyone there?", message.getText().toString());
    }

    @Test
    public void anEmoticonKeepsTheLineBreaksOfTheMessage() throws Exception {
        friend("919800000026");
        MessagesDetailedViewActivity chat = chatWith("ann.r10@mail.example", "9800000026");
        typeAndPickTheFirstEmoticon(chat, "Hi\nAnn");
        // The line break between the two words survives picking the emoticon.
        assertEquals("Hi\nAnn" + android.text.Html.fromHtml(com.k2b.smartshare.utils.PostingDataConstants.emoticons[0]),
                text(chat, R.id.et_message_msg_detail));
    }

    @Test
    public void aMessageWithABackslashBeforeAUIsShownAsSent() throws Exception {
        Friend bob = friend("bob.r11@mail.example");
        logIn("ann.r11@mail.example");
        bob.send(me, "Saved in C:\\\\users\\\\ann"); // the JSON body escapes each backslash
        MessagesDetailedViewActivity chat = openChatsRow();
        waitForRows(chat, "Saved in C:\\users\\ann");
    }

    // ---- how a user gets to a chat, and what the chat shows

    private Friend friend(String contact) throws Exception {
        // Records the friend so finish() takes it offline.
        Friend friend = new Friend(contact);
        friends.add(friend);
        return friend;
    }

    private void logIn(String email) throws Exception {
        // newSession returns the home screen's intent. The consumer id stored by that login
        // becomes me.
        home = open(HomeScreenActivity.class, newSession(email));
        me = Integer.parseInt(PreferenceManager.getConsumerId(home, "consumerid"));
    }

    /** Logs in and opens the new-message screen from the CHATS tab with one phone contact picked. */
    private SendMessageActivity newMessageTo(String email, String number) throws Exception {
        return pickContact(newMessage(email), number);
    }

    /** Logs in and opens the new-message screen from the CHATS tab. */
    private SendMessageActivity newMessage(String email) throws Exception {
        logIn(email);
        home.findViewById(R.id.ll_broadcast_chat).performClick();
        // The broadcast button starts the new-message screen for a result. forResult takes that
        // request, and open builds the screen from its intent.
        return open(SendMessageActivity.class, forResult(home).intent);
    }

    /** Picks one phone contact with the new-message screen's contacts row. */
    private SendMessageActivity pickContact(SendMessageActivity screen, String number) {
        screen.findViewById(R.id.ll_friends_send_message).performClick();
        // Answers the contact picker with a new phone contact holding the given number.
        shadowOf(screen).receiveResult(forResult(screen).intent, Activity.RESULT_OK,
                new Intent().setData(phone.addContact("Bob", number, null)));
        return screen;
    }

    /** Opens a screen; the screens started before (recorded for the whole app) are passed over. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Drains both queues, so a later forResult or startedBy sees only what this screen starts
        // after it opened.
        while (shadowOf(controller.get()).getNextStartedActivityForResult() != null
                || shadowOf(controller.get()).getNextStartedActivity() != null) {
            // passed over
        }
        return controller.get();
    }

    /** The screen an activity started for a result, the next one recorded. */
    private static IntentForResult forResult(Activity activity) {
        // A screen started for a result also appears among the plain started activities. The loop
        // drops entries up to that intent, so a later startedBy does not return it again.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent passed;
        do {
            passed = shadowOf(activity).getNextStartedActivity();
        } while (passed != null && passed != started.intent);
        return started;
    }

    /** Logs in and opens the chat with a phone contact picked with the CHATS tab's private chat button. */
    private MessagesDetailedViewActivity chatWith(String email, String number) throws Exception {
        logIn(email);
        home.findViewById(R.id.ll_private_chat).performClick();
        // The private chat button starts a contact picker for a result. The picker's answer makes
        // the home screen start the chat.
        IntentForResult pick = forResult(home);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(phone.addContact("Bob", number, null)));
        MessagesDetailedViewActivity chat = open(MessagesDetailedViewActivity.class, startedBy(home));
        // Lets the chat's loading tasks end before the test acts on the screen.
        finishTasks();
        return chat;
    }

    /** Opens the first row of the home screen's CHATS list. */
    private MessagesDetailedViewActivity openChatsRow() throws Exception {
        // onResume makes the home screen load its chats again, so the friend's new conversation
        // appears.
        home.onResume();
        final ListView chats = home.findViewById(R.id.list_pulltorefresh_chats);
        // The adapter also counts the header views, so the first conversation sits at index
        // getHeaderViewsCount().
        waitUntil("a chats row", () -> chats.getAdapter() != null && chats.getAdapter().getCount() > chats.getHeaderViewsCount());
        chats.getAdapter().getView(chats.getHeaderViewsCount(), null, chats)
                .findViewById(R.id.ll_message_discription_messages_new).performClick();
        return open(MessagesDetailedViewActivity.class, startedBy(home));
    }

    private static void send(MessagesDetailedViewActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_message_msg_detail)).setText(text);
        // The send button reads the box at the moment of the click.
        chat.findViewById(R.id.btn_send_message_message_detail).performClick();
    }

    /** Types a text in the message box, then picks the first emoticon of the sticker pop-up. */
    private static void typeAndPickTheFirstEmoticon(MessagesDetailedViewActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_message_msg_detail)).setText(text);
        chat.findViewById(R.id.iv_message_chat_sticker).performClick();
        // The sticker pop-up is the app's latest popup window. Its pager adds its pages later, so
        // the test waits for the first page.
        ViewPager pager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.emoticons_pager);
        waitUntil("the emoticons", () -> pager.getChildCount() > 0);
        GridView page = pager.getChildAt(0).findViewById(R.id.gv_emoticons_grid_page);
        page.performItemClick(null, 0, 0);
    }

    /** Taps an item of the chat's attachment grid. */
    private static void share(MessagesDetailedViewActivity chat, int item) {
        chat.findViewById(R.id.iv_message_attachment).performClick();
        // The attachment grid lives in the latest alert dialog. Each cell is built through the
        // adapter, so the item's constant is its index.
        GridView grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv_share);
        grid.getAdapter().getView(item, null, grid).findViewById(R.id.ll_click_image_text).performClick();
    }

    private static void okDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so the work the button posted, such as starting a picker, has run.
        ShadowLooper.idleMainLooper();
    }

    /** Answers the screen the chat started last for a result, as that screen would. */
    private static void answer(Activity chat, Intent data) {
        // Takes the next request recorded for a result, whatever screen it started, and answers it
        // with RESULT_OK.
        shadowOf(chat).receiveResult(forResult(chat).intent, Activity.RESULT_OK, data);
    }

    private static void longPress(MessagesDetailedViewActivity chat, int position, String option) {
        ListView thread = chat.findViewById(R.id.lv_msg_detail);
        // Calls the long-click listener directly, with a null view. Each option whose label equals
        // the wanted text is then clicked.
        thread.getOnItemLongClickListener().onItemLongClick(thread, null, position, position);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView options = menu.getListView();
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItemAtPosition(i).toString().equals(option)) {
                options.performItemClick(null, i, i);
            }
        }
    }

    private static void search(MessagesDetailedViewActivity chat, String text) {
        // Sets the query without submitting it, so the filter reacts to the changed text alone.
        SearchView search = (SearchView) shadowOf(chat).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        search.setQuery(text, false);
    }

    private static View row(Activity chat, int position) {
        ListView thread = chat.findViewById(R.id.lv_msg_detail);
        // Builds a fresh row view from the adapter, without reusing a view.
        return thread.getAdapter().getView(position, null, thread);
    }

    /** What the conversation's rows show: each its text, then [picture], [file size] or [map]. */
    static List<String> rows(Activity chat) {
        ListView thread = chat.findViewById(R.id.lv_msg_detail);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; thread.getAdapter() != null && i < thread.getAdapter().getCount(); i++) {
            View row = row(chat, i);
            TextView text = row.findViewById(R.id.tv_msgtext_messages_thread);
            TextView size = row.findViewById(R.id.tv_picture_url_message);
            // A row's label is its visible text, then [map] if the map image is visible. When the
            // attachment area is visible it adds [file <size>] if the size label is shown, or else
            // [picture]; a greeting thus reads "Congratulations[picture]".
            String shown = text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
            if (row.findViewById(R.id.iv_image_type_message_thread).getVisibility() == View.VISIBLE) {
                shown += "[map]";
            }
            if (row.findViewById(R.id.ll_attached_pictureurl_messages).getVisibility() == View.VISIBLE) {
                shown += size.getVisibility() == View.VISIBLE ? "[file " + size.getText() + "]" : "[picture]";
            }
            rows.add(shown);
        }
        return rows;
    }

    private static void waitForRows(final Activity chat, String... expected) throws Exception {
        final List<String> wanted = Arrays.asList(expected);
        // Compares whole lists, so the order and count must match; with nothing expected it waits
        // for an empty conversation.
        waitUntil("the rows " + wanted, () -> rows(chat).equals(wanted));
    }

    private static String standInLog() throws Exception {
        // This is the same log that TestSupport.passwordSentTo reads.
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/stubs/standin.log")),
                java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- files on this phone

    private static File file(String name, int size) throws Exception {
        // Writes the file to external storage, filled with zero bytes, at exactly the given size.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        writePicture(file, width, height);
        return file;
    }

    private static void writePicture(File file, int width, int height) throws Exception {
        // Writes an all-black JPEG of the given width and height.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }
}
