/*
 * Opens each chat screen and each picker with the extras its caller would pass, then checks the
 * header texts and that the main views are present. Every test runs after logIn, so each screen
 * starts in the logged-in state that the inherited loggedIn sets up. shown returns the view it
 * checks, so a test can cast it and inspect it further.
 */
package com.k2b.smartshare.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.GridView;

import com.k2b.smartshare.R;
import com.k2b.smartshare.filechooser.FileChooserActivity;
import com.k2b.smartshare.utils.TiledBackground;

/** The chat screens and the pickers they open show their main views. */
public class ChatScreensTest extends ScreenTest {

    @Before
    public void logIn() {
        // Runs before each test, so every screen below is built with a session already in place.
        loggedIn();
    }

    @Test
    public void conversationShowsTheFriendInItsHeader() {
        // These extras are the ones a conversation row passes; the header shows the sender's name
        // on its first line and the email on its second.
        Activity chat = open(MessagesDetailedViewActivity.class, new Intent().putExtra("messageId", 2)
                .putExtra("phoneNumber", "9845012345").putExtra("senderName", "Bob Ray")
                .putExtra("senderEmail", "bob@example.com"));
        assertEquals("Bob Ray", text(chat, R.id.tv_name_header_detail));
        assertEquals("bob@example.com", text(chat, R.id.tv_short_name_header_detail));
        shown(chat, R.id.lv_msg_detail);
        shown(chat, R.id.et_message_msg_detail);
    }

    @Test
    public void teamChatShowsTheTeamInItsHeader() {
        Activity chat = open(GroupChatDetailsActivity.class, new Intent().putExtra("huddleId", 5)
                .putExtra("groupName", "Hikers").putExtra("groupCount", 3).putExtra("groupId", 4));
        assertEquals("Hikers", text(chat, R.id.tv_name_header_detail));
        // The member count is written with a trailing space, so the expected text keeps it:
        // groupCount 3 gives "3 Members ".
        assertEquals("3 Members ", text(chat, R.id.tv_short_name_header_detail));
        shown(chat, R.id.lv_msg_detail);
        shown(chat, R.id.iv_message_attachment);
    }

    @Test
    public void newMessageShowsItsForm() {
        // The mainScreen extra is set as it would be when the form is opened from the main screen.
        Activity message = open(SendMessageActivity.class, new Intent().putExtra("mainScreen", "mainScreen"));
        assertEquals("Message", text(message, R.id.tv_title_header));
        shown(message, R.id.tv_display_friend_selection_send_messsage);
        assertEquals("SELECT GROUPS", text(message, R.id.tv_groups_selected_send_message));
        shown(message, R.id.et_message_text_send_message);
    }

    @Test
    public void pictureGreetingsShowTheirGrid() {
        Activity pictures = open(PictureMessageActivity.class, new Intent());
        assertEquals("Select Picture", text(pictures, R.id.tv_title_header));
        shown(pictures, R.id.gv_categories);
    }

    @Test
    public void wallpapersShowOneCellEach() {
        Activity themes = open(SelectThemeActivity.class, new Intent());
        GridView grid = (GridView) shown(themes, R.id.gv_select_theme);
        // The adapter has one cell per entry of TiledBackground.wallpapers, so adding a wallpaper
        // changes the expected count along with it.
        assertEquals(TiledBackground.wallpapers.length, grid.getAdapter().getCount());
        assertEquals("CHAT WALLPAPER", text(themes, R.id.tv_title_header1));
    }

    @Test
    public void fileChooserOpensOnTheExternalStorage() {
        Activity files = open(FileChooserActivity.class, new Intent());
        // The chooser starts at the root of external storage and shows that path; under
        // Robolectric this is the directory that Environment reports.
        assertEquals(Environment.getExternalStorageDirectory().getPath(), text(files, R.id.tv_file_chooser_path));
        shown(files, R.id.lv_file_chooser);
        shown(files, R.id.btn_file_chooser_cancel);
    }

    @Test
    public void fullScreenWebViewLoadsTheGivenPage() {
        Activity web = open(FullScreenWebviewActivity.class,
                new Intent().putExtra("url", "http://www.backend.example/help"));
        WebView page = (WebView) shown(web, R.id.wv_web_view);
        // The WebView's shadow records the last URL given to loadUrl, so this shows the url extra
        // reached the page unchanged.
        assertEquals("http://www.backend.example/help", shadowOf(page).getLastLoadedUrl());
    }
}
