/*
 * Shows one conversation between the signed-in consumer and a friend, keeping it in step with a
 * server and two local tables. onCreate reads the consumer id from preferences and the friend from
 * the launching intent, then shows locally stored messages. It fetches newer ones through async
 * tasks whose results come back to Handler fields on the UI thread. Outgoing text, picture, file,
 * location and contact messages are built into one request object in postData; each success
 * triggers an XMPP chat notice to the friend and a refetch. Incoming XMPP messages and local
 * chat-table changes also trigger refetches. Shared fields carry the state between these steps:
 * messageID, filteredmessagesList, response, firstTime and the encoded attachment strings.
 */
package com.k2b.smartshare.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.telephony.PhoneNumberUtils;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.ViewMessageDetailsData;
import com.k2b.smartshare.DataBase.ViewMessagesData;
import com.k2b.smartshare.CommonUtilities;
import com.k2b.smartshare.R;
import com.k2b.smartshare.adapters.CustomShareAdapter;
import com.k2b.smartshare.adapters.EmoticonsGridAdapter;
import com.k2b.smartshare.adapters.EmoticonsPagerAdapter;
import com.k2b.smartshare.adapters.MessageThreadViewAdapter;
import com.k2b.smartshare.asynctasks.GetAllCountriesAsyncTask;
import com.k2b.smartshare.asynctasks.MessageThreadAsyncTask;
import com.k2b.smartshare.asynctasks.PostAsyncTask;
import com.k2b.smartshare.asynctasks.PostMessagesAsyncTask;
import com.k2b.smartshare.asynctasks.PostwithPositionAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CustomCountryCodesWrapper;
import com.k2b.smartshare.model.CustomHuddle;
import com.k2b.smartshare.model.GetLocationAddress;
import com.k2b.smartshare.model.GetMessageResponse;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.SendMessagesPojo;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.model.ViewAllMessagesResponse;
import com.k2b.smartshare.model.ViewMessageInfoResponse;
import com.k2b.smartshare.utils.FileUtils;
import com.k2b.smartshare.utils.ImageEncoder;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PhoneContactsSearch;
import com.k2b.smartshare.utils.PostingDataConstants;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.RoundedImageView;
import com.k2b.smartshare.utils.TiledBackground;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringEscapeUtils;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateListener;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MessagesDetailedViewActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, EmoticonsGridAdapter.KeyClickListener,
        ConnectionListener, ChatStateListener {

    private static final int DELAY_NEWMSG = 500;
    private static final int[] PROJECTION_TO = new int[]{R.id.chat_date, R.id.chat_from, R.id.chat_message};
    private static final int NO_OF_EMOTICONS = 54;
    public int mChatFontSize;

    private static final int GET_CATEGORY_INF = 4;
    private static final int GET_MAP_INF = 6;
    private static final int GET_PIC_INFO = 7;
    private AlertDialog myAlertDialog;

    /**
     * Created on a background thread by ConnectToXmppServer; it stays null if that setup fails.
     * Every use before a disconnect checks for null, but doChat does not.
     */
    AbstractXMPPConnection mConnection;

    private int categoryid = 0;
    private int consumerID = 0;
    /**
     * Holds the friend's consumer id. It comes from the "messageId" intent extra, or is learned
     * from a server response. postDataforMsgThread sends it as receiverId, and doChat uses it as
     * the chat target. Zero means the friend is known only by phoneNumber.
     */
    private int messageID = 0;
    private TextView tv_actionbar_name, tv_actionbar_short_name;
    private RoundedImageView iv_header_receiver_icon;
    private ListView lv_msgthread;
    private Button btn_send, message_add_contact, message_block_contact;
    private EditText et_message;
    private Intent i_data;

    /**
     * Set when a picture-by-id message is posted. postHandler reads it after a successful send.
     */
    private boolean pictureMessageUsingIDS = false;
    private MessageThreadViewAdapter adapter;
    private ViewAllMessagesResponse response = new ViewAllMessagesResponse();
    private SendMessagesPojo sendmessagespojo = new SendMessagesPojo();
    private Context context;

    private LayoutInflater inflator;

    private String phone, email, name;
    private String msgTitle, fileName, fileExtension;
    private GridView lv_dialog;
    private View comentsDisplayView;

    private Intent intentGetImage = new Intent();
    private Bitmap bmp_image;
    /**
     * Base64 text of an image attachment. postData sends it only when non-null and non-empty.
     * clearAllData and postHandler reset it to an empty string rather than null, so the emptiness
     * test is the one that matters.
     */
    private String encodedImageString = null;

    private PostwithPositionAsyncTask postforpositionAsyncTask;
    private PostMessagesAsyncTask postmsgbycategoryAsyncTask;
    private ImageView iv_chat_attachment, iv_chat_emoticon;

    private String phoneNumber = null;
    private String friendID = null;
    private String senderEmail = null;
    private String senderPicture = null;
    private String senderName = null;
    private String senderMobileNumber = null;

    private String placeId = null;
    private GetMessageResponse response_msg = new GetMessageResponse();
    private LinearLayout ll_bg_image, ll_actionbar;
    private String consumerid = null;
    private String senderImage;
    private String contactCode;
    private Cursor cursor;

    private int contact_status = 0;
    /**
     * Raised by the Wallpaper menu item so that onResume reloads the wallpaper preference after
     * SelectThemeActivity returns, and only then.
     */
    private boolean wallPaper = false;

    private ListView lv_test;
    private String wallPaperPos;

    private Integer friendConsumerId = null;
    public AlertDialog attact_AlertDialog;

    public ImageLoader imageLoader;
    /**
     * Updated by the global layout listener in checkKeyboardHeight. The emoticon button reads it
     * to decide whether the footer spacer is needed under the popup.
     */
    private boolean isKeyBoardVisible;
    /**
     * Height the emoticon popup and footer spacer take. It is seeded from the keyboard_height
     * dimension in onCreate, then replaced by the measured soft keyboard height whenever that
     * exceeds 100 pixels.
     */
    private int keyboardHeight;
    private LinearLayout parentLayout;
    private PopupWindow popupWindow;
    private CustomCountryCodesWrapper response_countries;

    private PostRequestParameters postRequest;
    private PostRequestParameters postRequestParameter;
    private PostAsyncTask postBlockRequestAsyncTask;
    private MessageThreadAsyncTask msgThreadAsyncTask;
    private Integer receiverId;
    private int pictureID = 0;
    private String filePath = null;
    private String encodedFileString = null;
    private String timeStampFromChatsMainPage = null;
    private String timeStampFromLocalDB = null;
    private String enteredMessage = null;
    String previousString = null;
    /**
     * Value stored as isOwnerMessage for every row setToChatDataBase writes while isOwner is true.
     * The send button sets it to 0, and an incoming XMPP message sets it to 1.
     */
    private Integer isOwnerMessage = 0;
    /**
     * When true, setToChatDataBase ignores each server row's own isOwnerMessage and writes the
     * isOwnerMessage field instead. Once set it is not cleared, so it stays in force for later
     * refreshes.
     */
    private boolean isOwner = false;
    private List<CustomHuddle> huddles = new ArrayList<>();
    private ServiceConnection mServiceConnection;
    private Intent mServiceIntent;
    private ContentObserver mChatObserver = new ChatObserver();
    /**
     * Last measured gap between the root view height and the visible frame bottom. The layout
     * listener compares it with the new gap to detect the keyboard closing.
     */
    int previousHeightDiffrence = 0;

    /**
     * Receives the result of the lookup by phone or e-mail started in postDataforMessageThread. It
     * learns the friend's id and profile from that result and shows the thread.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.obj != null) {
                response = (ViewAllMessagesResponse) msg.obj;

                // Any missing status or a non-"success" code falls to the Failure toast. A null
                // statuscode inside a non-null status would throw here instead.
                if ((response != null) && (response.status != null) && (response.status.statuscode.equalsIgnoreCase("success"))) {
                    if ((response.messageInfo != null) && (!response.messageInfo.isEmpty())) {
                        for (int i = 0; i < response.messageInfo.size(); i++) {
                            // Scans until it finds a message that names the other party. If the
                            // consumer sent it, the receiver fields describe the friend; otherwise
                            // the sender fields do. A message the consumer sent to itself matches
                            // neither branch, so the loop moves on to the next one.
                            if (response.messageInfo.get(i).getSenderId() == consumerID) {

                                if ((response.messageInfo.get(i) != null) && (response.messageInfo.get(i).getReceiverId() != consumerID)) {
                                    messageID = response.messageInfo.get(i).getReceiverId();
                                    msgTitle = response.messageInfo.get(i).getMsgTitle();
                                    senderEmail = response.messageInfo.get(i).getReceiverEmailId();
                                    senderPicture = response.messageInfo.get(i).getReceiverProfilePicture();
                                    senderName = response.messageInfo.get(i).getReceiverName();
                                    senderMobileNumber = response.messageInfo.get(i).getReceiverMobileNumber();

                                    break;
                                }
                            } else {
                                messageID = response.messageInfo.get(i).getSenderId();
                                msgTitle = response.messageInfo.get(i).getMsgTitle();
                                senderEmail = response.messageInfo.get(i).getSenderEmailId();
                                senderPicture = response.messageInfo.get(i).getSenderProfilePicture();
                                senderName = response.messageInfo.get(i).getSenderName();
                                senderMobileNumber = response.messageInfo.get(i).getSenderMobileNumber();
                                break;

                            }

                        }
                        // The server list becomes the working list, so later long-clicks, resends
                        // and the block action index into it.
                        filteredmessagesList = response.messageInfo;
                        setAdapter();
                        setDataToVisiblePage();

                        // setContactFromUri needs a non-zero friend id to build the chat address.
                        // With zero it would produce an address for id 0.
                        if (messageID != 0) {
                            setContactFromUri();
                        }

                    } else {
                        // An empty conversation can still return the friend's consumer id. Keeping
                        // it lets later sends and refreshes target the friend by id.
                        if (response.getFriendConsumerId() != null) {
                            messageID = response.getFriendConsumerId();
                        }

                    }

                } else {
                    Toast.makeText(context, " Failure", Toast.LENGTH_LONG).show();
                }

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_detail_view);
        // Keeps the soft keyboard closed on entry. Tapping the message field later switches the
        // mode to always visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setCustomView(R.layout.header_detail);

        // Make custom header
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.message_details_header_background)));
        // Must be set before init, which builds the ImageLoader and reads preferences through
        // context.
        context = this;

        // init must run first because every later step reads the widgets, consumerID and
        // wallPaperPos it assigns. In particular, changeKeyboardHeight needs emoticonsCover and
        // enablePopUpView needs popUpView.
        init();
        // Seeds keyboardHeight from a dimension so the emoticon popup has a usable height before
        // any keyboard has been measured.
        float popUpheight = getResources().getDimension(R.dimen.keyboard_height);
        changeKeyboardHeight((int) popUpheight);
        // Reads messageID and the friend's profile before setActionBarData and getAllRecords,
        // which both depend on them.
        getIntentData();
        setActionBarData();
        // Records the open friend's id in the GCM status preference while the thread is on screen.
        // Back, home and onDestroy store the placeholder value instead.
        setSharedPrefsData(1);
        // Loads the cached conversation for consumerID and messageID, so the thread can show
        // offline and so the timestamp check below has data.
        getAllRecords();
        // enablePopUpView creates popupWindow. checkKeyboardHeight, enableFooterView and the click
        // handlers dismiss it without a null check, so it has to exist before they run.
        enablePopUpView();
        checkKeyboardHeight(parentLayout);
        enableFooterView();

        // Check the timestamp to get the difference when user redirects to message details screen
        if (filteredmessagesList != null && !filteredmessagesList.isEmpty()) {
            // The last cached message is taken as the newest one. Its timestamp is compared as a
            // string with the one the chat list passed in.
            timeStampFromLocalDB = filteredmessagesList.get(filteredmessagesList.size() - 1).timestamp.toString();
        }

        // Fetches from the server when online and either nothing is cached, or the chat list's
        // timestamp differs from the newest cached one for a known friend. Example: cached
        // "1700000000000" against passed "1700000005000" gives compareTo != 0, so a fetch runs;
        // equal strings skip it. The network check runs first, so an offline start toasts and
        // fetches nothing.
        if (checkForTheNewtwork() && (filteredmessagesList == null || filteredmessagesList.isEmpty() || ((timeStampFromChatsMainPage != null && timeStampFromLocalDB != null) && (timeStampFromChatsMainPage.compareTo(timeStampFromLocalDB) != 0 && messageID != 0)))) {
            postDataforMsgThread();
        }

        setListeners();

        // Starts the XMPP connection off the UI thread. Login happens later in connected(), which
        // the connection calls back.
        new ConnectToXmppServer().execute();

        // Restores the camera output URI saved in onSaveInstanceState. Without it, a camera result
        // arriving after the activity was recreated would find the static URI null and take the
        // crop path instead.
        if (savedInstanceState != null) {
            String uri = savedInstanceState.getString("mImageUriStr");
            if (uri != null) {
                CustomShareAdapter.mImageUri = Uri.parse(uri);
            }
        }
    }

    /**
     * CHECKS INTERNET CONNECTIVITY STATUS
     */
    private boolean checkForTheNewtwork() {
        // Shows a toast as a side effect whenever it returns false, so callers do not add their
        // own offline message.
        boolean isConnected = false;
        if (!NetworkConnection.isConnected(context)) {

            Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT).show();

        } else {
            isConnected = true;
        }
        return isConnected;

    }

    /**
     * INITIALIZES ALL THE UI WIDGETS
     */
    private void init() {
        // Uses the application context so the loader does not hold on to this activity.
        imageLoader = new ImageLoader(context.getApplicationContext());
        consumerid = PreferenceManager.getConsumerId(this, "consumerid");
        // parseInt throws if the stored consumer id is null or not numeric, which would abort
        // onCreate. Every request built later relies on this value.
        consumerID = Integer.parseInt(consumerid);
        senderImage = PreferenceManager.getConsumerImage(this, "consumerimage");
        wallPaperPos = PreferenceManager.getBackgroundWallpaper(context, "wallPaper");
        gcm_status = PreferenceManager.getGCMStatus(this, "gcm_status");
        tv_actionbar_name = (TextView) findViewById(R.id.tv_name_header_detail);
        tv_actionbar_short_name = (TextView) findViewById(R.id.tv_short_name_header_detail);
        iv_header_receiver_icon = (RoundedImageView) findViewById(R.id.iv_receiver_icon);
        lv_msgthread = (ListView) findViewById(R.id.lv_msg_detail);
        btn_send = (Button) findViewById(R.id.btn_send_message_message_detail);
        // The send button starts hidden. enableSubmitIfReady swaps it with the attachment icon as
        // text is typed.
        btn_send.setVisibility(View.GONE);

        message_add_contact = (Button) findViewById(R.id.message_add_contact);
        message_add_contact.setVisibility(View.GONE);
        message_block_contact = (Button) findViewById(R.id.message_block_contact);
        message_block_contact.setVisibility(View.GONE);

        et_message = (EditText) findViewById(R.id.et_message_msg_detail);
        iv_chat_attachment = (ImageView) findViewById(R.id.iv_message_attachment);
        iv_chat_emoticon = (ImageView) findViewById(R.id.iv_message_chat_sticker);
        lv_test = (ListView) findViewById(R.id.lv_list_test);
        inflator = LayoutInflater.from(context);

        ll_bg_image = (LinearLayout) findViewById(R.id.ll_bg_image);
        ll_actionbar = (LinearLayout) findViewById(R.id.ll_detail_header_detail);

        // The share grid inflated here is replaced by a fresh inflation each time the attachment
        // icon is tapped, so the dialog never reuses a view that already has a parent.
        comentsDisplayView = inflator.inflate(R.layout.listview_items_share, null);
        lv_dialog = (GridView) comentsDisplayView.findViewById(R.id.gv_share);

        parentLayout = (LinearLayout) findViewById(R.id.list_parent);

        // Inflated once and later wrapped by popupWindow in enablePopUpView.
        popUpView = getLayoutInflater().inflate(R.layout.emoticons_popup, null);

        emoticonsCover = (LinearLayout) findViewById(R.id.footer_for_emoticons);

        // Only afterTextChanged does work. It runs after each edit, including programmatic setText
        // calls such as clearAllData, so the send button tracks the field's contents.
        et_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmitIfReady();
            }
        });

        setIcons();

    }

    private void setIcons() {


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(35, 35);
        lp.setMargins(10, 0, 10, 0);

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(35, 35);
        ll.setMargins(0, 20, 10, 0);

    }

    /**
     * GETS TOTAL DATA FROM OUR PREVIOUS SCREEN
     */
    private void getIntentData() {
        // The intent extras supply the friend id, display data, an optional place id to prefill
        // the text field, and the chat list's timestamp used in onCreate.
        i_data = getIntent();
        messageID = i_data.getIntExtra("messageId", 0);
        msgTitle = i_data.getStringExtra("msgTitle");
        phoneNumber = i_data.getStringExtra("phoneNumber");
        friendID = i_data.getStringExtra("friendID");

        senderEmail = i_data.getStringExtra("senderEmail");
        senderPicture = i_data.getStringExtra("senderPicture");
        placeId = i_data.getStringExtra("placeId");
        senderName = i_data.getStringExtra("senderName");
        senderMobileNumber = i_data.getStringExtra("senderMobileNumber");
        timeStampFromChatsMainPage = i_data.getStringExtra("timestamp");

        showImage();
        // A zero id means the chat was opened with only a phone number or e-mail. The server
        // lookup then fills in the id through responseHandler, and the header shows the phone book
        // name meanwhile.
        if (messageID == 0) {
            postDataforMessageThread();
            setHeaderData();
        }

        if (wallPaperPos != null) {
            TiledBackground.setBackground(context, ll_bg_image, wallPaperPos);
        }

        // A place id passed in is put into the text field, which also shows the send button
        // through the text watcher.
        if (placeId != null && !placeId.isEmpty()) {
            et_message.setText(placeId);
        }

    }

    /**
     * GETS THE CONVERSATION WITH A FRIEND BY E-MAIL OR MOBILE NUMBER
     */
    private void postDataforMessageThread() {
        // Builds {"senderId", "friendEOrM"} and posts it to the lookup-by-e-mail-or-mobile
        // service. The answer goes to responseHandler.
        postRequestParameter = new PostRequestParameters();
        postRequestParameter.jsonStringer = new JSONStringer();

        try {
            postRequestParameter.jsonStringer.object();
            postRequestParameter.jsonStringer.key("senderId").value(consumerID);

            // The object is closed and sent only when consumerID is non-zero. With zero nothing is
            // posted and the JSON is left unfinished.
            if (consumerID != 0) {
                postRequestParameter.jsonStringer.key("friendEOrM").value(phoneNumber);
                postRequestParameter.jsonStringer.endObject();
                msgThreadAsyncTask = new MessageThreadAsyncTask(context, responseHandler, postRequestParameter,
                        "http://api.example/app_webservices/services/message/getFriendConversationMessagesUsingEorM");
                msgThreadAsyncTask.execute();
            }

        } catch (Exception e) {
            Toast.makeText(this, "Failure" + e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ON HEADER SECTION SETS DATA FROM INTERNAL PHONE BOOK
     */
    private void setHeaderData() {
        // Falls back to the raw phone number when the phone book has no name, or only a blank one,
        // for it.
        String displayName = PhoneContactsSearch.getDisplayNameByNumber(context, phoneNumber);
        if ((displayName != null && displayName.trim().isEmpty()) || (displayName == null)) {
            displayName = phoneNumber;
        }
        tv_actionbar_name.setText(displayName);
        tv_actionbar_short_name.setText(enteredMobileNumber);

    }

    /**
     * SETS THE FRIEND'S STATUS IN THE HEADER
     */
    private void setDataToVisiblePage() {
        // With a non-zero contact_status the header shows status_message, unless that is empty.
        // Otherwise every branch shows "Offline".
        if (contact_status != 0) {
            if (status_message != null && !status_message.equalsIgnoreCase("")) {
                tv_actionbar_short_name.setText(status_message);
            }
        } else {
            if (response.messageInfo != null && !response.messageInfo.isEmpty()
                    && response.messageInfo.get(0).lastActivityTime != null) {
                tv_actionbar_short_name.setText("Offline");
            } else {
                if (i_data.getStringExtra("timestamp") != null) {
                    tv_actionbar_short_name.setText("Offline");
                } else {
                    tv_actionbar_short_name.setText("Offline");
                }
            }

        }
    }

    /**
     * BIND TO ADAPTER
     */
    private void setAdapter() {
        // Shows the server's list only when it has at least one message, leaving any current
        // adapter in place otherwise.
        if ((response.messageInfo != null) && (!response.messageInfo.isEmpty())) {
            adapter = new MessageThreadViewAdapter(context, response.messageInfo, msgTitle);
            lv_msgthread.setAdapter(adapter);
            lv_msgthread.setDivider(null);
            // Jumps to the newest message now, and again after one second via the timer. The
            // second jump catches rows whose layout finished late and pushed the end further down.
            lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);
            new CountDownTimer(1000, 500) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // nothing

                }

                @Override
                public void onFinish() {
                    lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);

                }
            }.start();

        }

    }

    /**
     * Fills the header from the friend fields. The e-mail is set after the mobile number, so when
     * both exist the subtitle shows the e-mail.
     */
    private void setActionBarData() {

        if (senderName != null) {
            tv_actionbar_name.setText(senderName);
        }

        if (senderMobileNumber != null) {
            tv_actionbar_short_name.setText(senderMobileNumber);
        }

        if (senderEmail != null) {
            tv_actionbar_short_name.setText(senderEmail);
        }

        // Rebuilds the options menu so it reflects the header data just set.
        invalidateOptionsMenu();

    }

    /*
     * sharedprefs key value
     */
    private void setSharedPrefsData(int i) {
        // Argument 1 stores the current friend id, and any other value stores the literal
        // placeholder. The friend id stored is the one messageID holds at call time, which is zero
        // before a phone-number lookup completes.
        if (i == 1) {
            PreferenceManager.setGCMStatus(context, String.valueOf(messageID));
        } else {
            PreferenceManager.setGCMStatus(context, "gcm_status");
        }
    }

    /**
     * "ADD' AND "BLOCK" CONTACT BUTTONS ARE SHOWN WHEN ALL MESSAGES
     * WERE RECEIVED FROM THE FRIEND AND THE SENDER IS NOT IN THE PHONE BOOK
     */
    private void settingTabs() {
        // Uses the cached list if it has rows, otherwise the latest server response. Both branches
        // apply the same rule.
        if (filteredmessagesList != null && (!filteredmessagesList.isEmpty())) {
            int count = 0;

            for (int i = 0; i < filteredmessagesList.size(); i++) {
                // Counts messages addressed to the consumer. friendConsumerId ends as the sender
                // of the last such message and is what the Block button sends.
                if (filteredmessagesList.get(i).getReceiverId() == consumerID) {
                    count++;
                    friendConsumerId = filteredmessagesList.get(i).getSenderId();
                }
            }
            // The Add and Block buttons appear only when every message was received, none sent,
            // and the sender's number is not in the phone book. Example: 3 messages, all with
            // receiverId equal to consumerID, gives count 3 == size, so the buttons show.
            if (filteredmessagesList.size() == count) {

                // The number comes from the launching intent, not from the messages, so the phone
                // book check follows how the chat was opened.
                if (contactExists(context, i_data.getStringExtra("senderMobileNumber"))) {
                    message_add_contact.setVisibility(View.GONE);
                    message_block_contact.setVisibility(View.GONE);

                } else {
                    message_add_contact.setVisibility(View.VISIBLE);
                    message_block_contact.setVisibility(View.VISIBLE);
                }
                message_add_contact.setOnClickListener(this);
                message_block_contact.setOnClickListener(this);

            }
        } else {
            if (response != null && (response.messageInfo != null) && (!response.messageInfo.isEmpty())) {

                int count = 0;
                for (int i = 0; i < response.messageInfo.size(); i++) {
                    if (response.messageInfo.get(i).getReceiverId() == consumerID) {
                        count++;
                        friendConsumerId = response.messageInfo.get(i).getSenderId();
                    }
                }
                if (response.messageInfo.size() == count) {

                    if (contactExists(context, i_data.getStringExtra("senderMobileNumber"))) {
                        message_add_contact.setVisibility(View.GONE);
                        message_block_contact.setVisibility(View.GONE);

                    } else {
                        message_add_contact.setVisibility(View.VISIBLE);
                        message_block_contact.setVisibility(View.VISIBLE);
                    }
                    message_add_contact.setOnClickListener(this);
                    message_block_contact.setOnClickListener(this);

                }

            }

        }

    }

    /**
     * AS SOON AS ACTIVITY INITIALIZES WE SET LISTENERS TO WIDGETS
     */
    private void setListeners() {

        // Every clickable widget shares this activity's onClick, which tells them apart by view
        // id.
        btn_send.setOnClickListener(this);
        ll_actionbar.setOnClickListener(this);
        message_add_contact.setOnClickListener(this);
        message_block_contact.setOnClickListener(this);
        iv_chat_attachment.setOnClickListener(this);
        iv_chat_emoticon.setOnClickListener(this);
        lv_msgthread.setLongClickable(true);
        lv_msgthread.setOnItemLongClickListener(this);
        et_message.setOnClickListener(this);

    }

    /**
     * CHECKS FOR WHETHER ENTETING MESSAGE LENGTH IS > 0 OR NOT
     * IF YES WE SHOW 'SEND' BUTTON
     * ELSE WE SHOW 'ATTACHMENT' ICON.
     */
    public void enableSubmitIfReady() {

        // Any character, even whitespace, counts as ready here. The send handler then trims and
        // may ignore a blank message.
        boolean isReady = et_message.getText().toString().length() > 0;
        if (isReady) {
            btn_send.setVisibility(View.VISIBLE);
            iv_chat_attachment.setVisibility(View.GONE);
        } else {
            btn_send.setVisibility(View.GONE);
            iv_chat_attachment.setVisibility(View.VISIBLE);
        }

    }

    /**
     * GETS LOCAL TIME STAMP RECORD
     */
    private String getLatestTimestampFromLocalDB() {
        // The stored value is epoch milliseconds as a string, converted to the server's
        // "yyyy-MM-dd HH:mm:ss" form. A missing value or a parse error yields null, and
        // postDataforMsgThread then asks for the whole conversation.
        String timestampStr = null;
        try {
            ViewMessageDetailsData db1 = new ViewMessageDetailsData(context);
            String timestamp = db1.getLatestTimeStampFromDataBase(consumerID, messageID);
            db1.close();
            if (timestamp != null) {
                // Long.valueOf throws on a non-numeric value. The empty catch turns that into a
                // null result.
                long dateTimeStamp = Long.valueOf(timestamp);
                timestampStr = convertTime(dateTimeStamp);
            }
        } catch (Exception e) {
        }
        return timestampStr;
    }

    /**
     * Formats in the device's default time zone. Example: 0 becomes "1970-01-01 00:00:00" when
     * that zone is UTC.
     */
    public String convertTime(long time) {
        Date date = new Date(time);
        Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * REQUESTS THE CONVERSATION WITH THE CURRENT FRIEND FROM THE SERVER,
     * ONLY NEWER THAN THE LATEST LOCALLY STORED MESSAGE IF THERE IS ONE
     */
    private void postDataforMsgThread() {
        // Sends {"senderId", "receiverId", optional "timestamp"} to the conversation service. A
        // timestamp limits the reply to messages newer than the local cache. Replies go to
        // msgresponseHandler.
        ProgressBar bar = (ProgressBar) findViewById(R.id.iv_progressBar_header_details_message);
        postRequestParameter = new PostRequestParameters();
        postRequestParameter.jsonStringer = new JSONStringer();

        try {
            postRequestParameter.jsonStringer.object();
            // receiverId is added only for a non-zero consumer. A zero friend id is still sent
            // when the consumer id is non-zero.
            postRequestParameter.jsonStringer.key("senderId").value(consumerID);
            if (consumerID != 0) {
                postRequestParameter.jsonStringer.key("receiverId").value(messageID);
            }

            // Reads the database twice, once to test and once to write. Both reads normally return
            // the same formatted timestamp.
            if (getLatestTimestampFromLocalDB() != null) {

                postRequestParameter.jsonStringer.key("timestamp").value(getLatestTimestampFromLocalDB());
            }

            postRequestParameter.jsonStringer.endObject();

            // Each call replaces msgThreadAsyncTask, so onBackPressed can cancel only the most
            // recent fetch.
            msgThreadAsyncTask = new MessageThreadAsyncTask(context, msgresponseHandler, postRequestParameter,
                    "http://api.example/app_webservices/services/message/getFriendConversationMessages");
            msgThreadAsyncTask.execute();

        } catch (Exception e) {
            Toast.makeText(this, "Failure :" + e, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * WHATEVER DATA WE GET FROM SERVER WE STORE IN OUR LOCAL DATABASE
     */
    private void settoDataBase() {

        // Copies each server message into the detail table unchanged, taking the shortlist as a
        // primitive int.
        ViewMessageDetailsData db = null;
        try {

            db = new ViewMessageDetailsData(context);
            for (int i = 0; i < response.messageInfo.size(); i++) {

                // The per-record try lets one bad row be skipped without losing the rest.
                // shortlist.intValue() throws for a null shortlist, so such a row is not saved.
                try {
                    db.addRecords(new ViewMessageInfoResponse(response.messageInfo.get(i).msgId, response.messageInfo.get(i).categoryName,
                            response.messageInfo.get(i).senderName, response.messageInfo.get(i).senderEmailId,
                            response.messageInfo.get(i).senderMobileNumber, response.messageInfo.get(i).categoryId,
                            response.messageInfo.get(i).msgText, response.messageInfo.get(i).msgTitle,
                            response.messageInfo.get(i).timestamp, response.messageInfo.get(i).senderId,
                            response.messageInfo.get(i).receiverId, response.messageInfo.get(i).shortlist.intValue(),
                            response.messageInfo.get(i).msgThreadFlag, response.messageInfo.get(i).attachedPicture,
                            response.messageInfo.get(i).senderProfilePicture, response.messageInfo.get(i).categoryPicture,
                            response.messageInfo.get(i).isOwnerMessage, response.messageInfo.get(i).messageType,
                            response.messageInfo.get(i).attachedPictureOriginal, response.messageInfo.get(i).friendConsumerId,
                            response.messageInfo.get(i).attachmentSize, response.messageInfo.get(i).lat, response.messageInfo.get(i).lng,
                            response.messageInfo.get(i).address, response.messageInfo.get(i).isLocationMessage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A failure outside the loop reaches the outer catch, which closes the database
            // instead.
            db.close();
        } catch (Exception e) {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Writes one row per server message into the chats summary table, keyed on the other party.
     * addOrUpdateRecords is relied on to keep one row per conversation, so the last message
     * processed decides what the chat list shows.
     */
    private void setToChatDataBase() {
        ViewMessagesData db = null;
        try {

            db = new ViewMessagesData(context);
            Integer lastMessageId = 0;

            for (int i = 0; i < response.messageInfo.size(); i++) {
                // "1" marks a message with a picture attachment, "0" one without.
                String attachedPic = "0";
                Integer senderId = 0;
                String senderName = null, senderEmail = null, senderMobileNumber = null, senderProfilePicture = null;
                if (response.messageInfo.get(i).attachedPicture != null) {
                    attachedPic = "1";
                }

                // Picks the other party: the sender if someone else sent it, otherwise the
                // receiver. A message with both ids equal to consumerID leaves senderId 0 and the
                // name fields null.
                if (response.messageInfo.get(i).getSenderId() != consumerID) {

                    senderId = response.messageInfo.get(i).getSenderId();
                    senderName = response.messageInfo.get(i).getSenderName();
                    senderEmail = response.messageInfo.get(i).getSenderEmailId();
                    senderMobileNumber = response.messageInfo.get(i).getSenderMobileNumber();
                    senderProfilePicture = response.messageInfo.get(i).getSenderProfilePicture();
                } else if (response.messageInfo.get(i).getReceiverId() != consumerID) {
                    senderId = response.messageInfo.get(i).getReceiverId();
                    senderName = response.messageInfo.get(i).getReceiverName();
                    senderEmail = response.messageInfo.get(i).getReceiverEmailId();
                    senderMobileNumber = response.messageInfo.get(i).getReceiverMobileNumber();
                    senderProfilePicture = response.messageInfo.get(i).getReceiverProfilePicture();
                }

                Integer isOwnerMessageValue;
                // See the isOwner field: after a local send or an incoming XMPP message, every row
                // is stamped with one value instead of the server's.
                if (isOwner) {
                    isOwnerMessageValue = isOwnerMessage;
                } else {
                    isOwnerMessageValue = response.messageInfo.get(i).isOwnerMessage;
                }

                // Exceptions are swallowed by the empty catch. The finally block closes the
                // database either way.
                db.addOrUpdateRecords(new ViewMessageInfoResponse(response.messageInfo.get(i).msgId, response.messageInfo.get(i).categoryName,
                        senderName, senderEmail,
                        senderMobileNumber, response.messageInfo.get(i).categoryId,
                        response.messageInfo.get(i).msgText,
                        response.messageInfo.get(i).msgTitle, response.messageInfo.get(i).timestamp, senderId,
                        response.messageInfo.get(i).shortlist,
                        response.messageInfo.get(i).msgThreadFlag, attachedPic,
                        senderProfilePicture, response.messageInfo.get(i).categoryPicture, isOwnerMessageValue,
                        response.messageInfo.get(i).attachmentSize, response.messageInfo.get(i).groupId, response.messageInfo.get(i).groupName,
                        response.messageInfo.get(i).groupCount, response.messageInfo.get(i).groupOwnerName, response.messageInfo.get(i).groupPicture, response.messageInfo.get(i).messageType));
            }
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Working copy of the conversation that the list adapter, search, long-click actions, resend
     * and postData's category lookup all index into. It can hold either the cached rows or the
     * latest server list.
     */
    private List<ViewMessageInfoResponse> filteredmessagesList;

    /**
     * FETCHES FROM LOCAL DATA BASE
     */
    private void getAllRecords() {
        try {
            // Rebuilds the view from the detail table. It is used at start-up and after each
            // server save, so the table is the source of what the list shows.
            filteredmessagesList = new ArrayList<ViewMessageInfoResponse>();
            ViewMessageDetailsData db1 = new ViewMessageDetailsData(context);
            // The query's result replaces the empty list just created, so a null return leaves the
            // field null.
            filteredmessagesList = db1.getAllRecords(consumerID, messageID);
            db1.close();
            if ((filteredmessagesList != null) && (!filteredmessagesList.isEmpty())) {

                adapter = new MessageThreadViewAdapter(context, filteredmessagesList, msgTitle);
                lv_msgthread.setAdapter(adapter);
                lv_msgthread.setDivider(null);

                lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);
                // Same one-second second jump as setAdapter, to land on the last row after late
                // layout.
                new CountDownTimer(1000, 500) {
                    public void onTick(long millisUntilFinished) {// nothing
                    }

                    public void onFinish() {
                        lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);
                    }
                }.start();

                // Re-evaluates the Add and Block buttons against the freshly loaded rows.
                settingTabs();
            } else {
                // When nothing is cached and the device is offline, two toasts show: one from the
                // network check and this one.
                if (!checkForTheNewtwork()) {
                    Toast.makeText(context, "Chat History Not available", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets the message field and attachment state after a post. The zero coordinates mean "no
     * location" to postData's location test.
     */
    private void clearAllData() {
        et_message.setText("");
        encodedImageString = "";
        encodedFileString = "";
        latitude = 0;
        longitude = 0;
    }

    /**
     * HANDLES "BACK" BUTTON OF YOUR PHONE
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The following steps still run and
        // release the preference, the popup, the fetch and the connection.
        super.onBackPressed();
        // Resets the GCM status preference to the placeholder once the thread is left.
        setSharedPrefsData(2);

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Only a RUNNING fetch is cancelled. One still PENDING is left to run and deliver into
        // msgresponseHandler.
        if (msgThreadAsyncTask != null) {
            if (msgThreadAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                msgThreadAsyncTask.cancel(true);
            }
        }
        finish();
        // Drops the XMPP session so it does not outlive the screen. onDestroy repeats this,
        // guarded by the same null check.
        if (mConnection != null)
            mConnection.disconnect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an overflow submenu under group 2 with items numbered from Menu.FIRST.
        // onOptionsItemSelected matches those same ids.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The submenu has an empty title and shows only its icon, because its item is set to
        // always show as an action.
        SubMenu submenus = menu.addSubMenu(
                2, Menu.FIRST, 2, "");
        MenuItem subitem;
        submenus.add(Menu.FIRST, Menu.FIRST + 1, 1, "Wallpaper");
        submenus.add(Menu.FIRST, Menu.FIRST + 2, 2, "Call");
        submenus.add(Menu.FIRST, Menu.FIRST + 3, 3, "View");
        submenus.add(Menu.FIRST, Menu.FIRST + 4, 4, "Block");
        // Refresh uses Menu.FIRST + 7, so ids 5 and 6 are not used by this menu.
        submenus.add(2, Menu.FIRST + 7, 5, "Refresh");
        subitem = submenus.getItem();
        subitem.setIcon(R.drawable.img_menu_icon);
        subitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        if (searchView != null) {
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);

        }
        // Filters the adapter on each keystroke and on submit. The filtered view is why
        // onItemLongClick maps adapter positions back to list indexes.
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                return true;
            }


        };
        if (searchView != null) {
            searchView.setOnQueryTextListener(queryTextListener);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Refresh only applies when the friend id is known, since postDataforMsgThread sends
            // it as receiverId.
            case Menu.FIRST + 7:

                if ((checkForTheNewtwork() && messageID != 0)) {
                    postDataforMsgThread();

                }

                break;

            // Raises the flag before starting the theme screen so onResume reapplies the chosen
            // wallpaper.
            case Menu.FIRST + 1:

                wallPaper = true;
                Intent wallpaper = new Intent(context, SelectThemeActivity.class);
                startActivity(wallpaper);

                break;

            case Menu.FIRST + 2:
                // A number shorter than 6 characters is treated as unusable. It is replaced by the
                // mobile number of the last message not sent by the consumer. Example: "123" with
                // messages from the friend at "919876543210" dials that number.
                if ((phoneNumber != null && !phoneNumber.isEmpty()) && (phoneNumber.length() < 6)) {
                    if (filteredmessagesList != null && !filteredmessagesList.isEmpty()) {
                        for (int i = 0; i < filteredmessagesList.size(); i++) {
                            if (filteredmessagesList.get(i).senderId != consumerID) {
                                phoneNumber = filteredmessagesList.get(i).senderMobileNumber;
                            }

                        }
                    }
                }
                if (phoneNumber != null && !phoneNumber.isEmpty()) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                        // Dials only if CALL_PHONE is already granted. Otherwise the permission is
                        // requested and the user must choose Call again.
                        if (callPhonePermissionGranted()) {
                            startActivity(callIntent);
                        }
                    } catch (SecurityException e) {
                    }
                } else {
                    Toast.makeText(context, "No mobile number exitsts for this contact", Toast.LENGTH_SHORT).show();
                }

                break;

            // Home behaves like back here: it resets the preference and finishes, without the
            // popup, task and connection cleanup of onBackPressed.
            case android.R.id.home:
                setSharedPrefsData(2);
                ((Activity) context).finish();
                break;

            case Menu.FIRST + 3:
                if (checkForTheNewtwork()) {
                    Intent i_view_friend = new Intent(context, FriendProfileActivity.class);
                    i_view_friend.putExtra("friendID", messageID);
                    context.startActivity(i_view_friend);
                }

                break;

            case Menu.FIRST + 4:

                // Starts from messageID, then takes the receiver of the last listed message not
                // addressed to the consumer, which is normally the friend.
                receiverId = messageID;
                if (filteredmessagesList != null && (!filteredmessagesList.isEmpty())) {

                    for (int i = 0; i < filteredmessagesList.size(); i++) {
                        if (filteredmessagesList.get(i).getReceiverId() != consumerID) {
                            receiverId = filteredmessagesList.get(i).getReceiverId();
                        }

                    }

                }
                if (checkForTheNewtwork()) {
                    postRequest = new PostRequestParameters();
                    postRequest.jsonStringer = new JSONStringer();

                    try {
                        postRequest.jsonStringer.object();
                        // Sends consumerId as the stored string and friendConsumerId as a number.
                        // postStatus finishes the screen on success.
                        postRequest.jsonStringer.key("consumerId").value(consumerid);
                        postRequest.jsonStringer.key("friendConsumerId").value(receiverId);
                        postRequest.jsonStringer.endObject();

                        postBlockRequestAsyncTask = new PostAsyncTask(context,
                                postStatus, postRequest,
                                "http://api.example/app_webservices/services/friend/blockFriendCommunicationStatusUsingIds");
                        postBlockRequestAsyncTask.execute();

                    } catch (Exception e) {
                        Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
                    }

                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // operation and rawContactInsertIndex are used only by the Add Contact branch.
        ArrayList<ContentProviderOperation> operation = null;
        int rawContactInsertIndex;
        switch (v.getId()) {

            case R.id.iv_message_chat_sticker:

                // Toggles the emoticon popup at the keyboard's height. With the keyboard closed,
                // the footer spacer is shown so the popup covers space rather than the input row.
                if (!popupWindow.isShowing()) {
                    popupWindow.setHeight(keyboardHeight);
                    if (isKeyBoardVisible) {
                        emoticonsCover.setVisibility(View.GONE);
                    } else {
                        emoticonsCover.setVisibility(View.VISIBLE);
                    }
                    popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
                } else {
                    popupWindow.dismiss();
                }
                break;

            case R.id.et_message_msg_detail:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Tapping the field closes the emoticons and lets the soft keyboard show, undoing
                // the hidden mode set in onCreate.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;

            case R.id.iv_message_attachment:

                // Both permissions must already be granted. If location is missing, the camera
                // check is skipped by short-circuit, so the user may need several taps as each
                // request is answered.
                if (locationPermissionGranted() && cameraPermissionGranted()) {
                    String[] array = getResources().getStringArray(R.array.share_menu);
                    inflator = LayoutInflater.from(context);

                    comentsDisplayView = inflator.inflate(R.layout.listview_items_share, null);

                    lv_dialog = (GridView) comentsDisplayView.findViewById(R.id.gv_share);
                    final List<String> wordList = Arrays.asList(array);
                    // Returns without building a second dialog while one is already on screen.
                    if (attact_AlertDialog != null && attact_AlertDialog.isShowing()) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(comentsDisplayView);
                    builder.setCancelable(true);
                    attact_AlertDialog = builder.create();
                    attact_AlertDialog.show();
                    // The adapter receives the dialog so it can dismiss it, and the friend id for
                    // the share action it starts. Results come back through onActivityResult.
                    lv_dialog.setAdapter(new CustomShareAdapter(context, wordList, attact_AlertDialog, messageID));
                }
                break;
            case R.id.ll_detail_header_detail:

                if (checkForTheNewtwork()) {
                    Intent i_view_friend = new Intent(context, FriendProfileActivity.class);
                    i_view_friend.putExtra("friendID", messageID);
                    context.startActivity(i_view_friend);
                }

                break;

            case R.id.btn_send_message_message_detail:
                InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(et_message.getWindowToken(), 0);
                // Needs trimmed text or an image string longer than 5 characters. A
                // whitespace-only message with no attachment does nothing.
                if ((et_message.getText().toString().trim().length() > 0) || (encodedImageString != null && encodedImageString.length() > 5)) {

                    if ((et_message.getText().toString().trim().length() > 0) || (encodedImageString != null)) {
                        et_message.setError(null);
                    }
                    // Marks the coming refresh as the consumer's own send, so setToChatDataBase
                    // writes isOwnerMessage 0.
                    isOwner = true;
                    isOwnerMessage = 0;

                    if (checkForTheNewtwork()) {
                        postData(null);
                        clearAllData();
                    }
                }
                break;

            case R.id.message_add_contact:
                if (checkForTheNewtwork()) {
                    if (!contactExists(context, i_data.getStringExtra("senderMobileNumber"))) {

                        operation = new ArrayList<ContentProviderOperation>();
                        // The raw contact is the first operation, index 0. The data rows below
                        // point at it with a back reference, so the ids resolve inside the one
                        // batch.
                        rawContactInsertIndex = operation.size();
                        // A null account type and name make the contact a local one not tied to
                        // any sync account.
                        operation.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
                        if (i_data.getStringExtra("senderName") != null) {
                            operation.add(ContentProviderOperation
                                    .newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(
                                            ContactsContract.Data.RAW_CONTACT_ID,
                                            rawContactInsertIndex)
                                    .withValue(
                                            ContactsContract.Data.MIMETYPE,
                                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                    .withValue(
                                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                                            i_data.getStringExtra("senderName"))
                                    .build());
                        }
                        if (i_data.getStringExtra("senderMobileNumber") != null) {
                            operation
                                    .add(ContentProviderOperation
                                            .newInsert(
                                                    ContactsContract.Data.CONTENT_URI)
                                            .withValueBackReference(
                                                    ContactsContract.Data.RAW_CONTACT_ID,
                                                    rawContactInsertIndex)
                                            .withValue(
                                                    ContactsContract.Data.MIMETYPE,
                                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                            .withValue(
                                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                                    i_data.getStringExtra("senderMobileNumber"))
                                            .withValue(
                                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                            .build());

                        }

                        if (i_data.getStringExtra("senderEmail") != null) {
                            operation.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, i_data.getStringExtra("senderEmail"))
                                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME)
                                    .build());

                        }

                        if (i_data.getStringExtra("senderPicture") != null) {
                            operation.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, i_data.getStringExtra("senderPicture"))
                                    .build());
                        }

                        // Runs every insert as a single batch. On a RemoteException or
                        // OperationApplicationException nothing is shown and the buttons stay
                        // visible.
                        try {
                            getContentResolver().applyBatch(
                                    ContactsContract.AUTHORITY, operation);
                            Toast.makeText(context, "Contact Added", Toast.LENGTH_LONG).show();
                            message_add_contact.setVisibility(View.GONE);
                            message_block_contact.setVisibility(View.GONE);
                        } catch (RemoteException e) {
                        } catch (OperationApplicationException e) {
                        }
                    } else {
                        Toast.makeText(context, "Contact is already Added", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.message_block_contact:

                if (checkForTheNewtwork()) {
                    postRequest = new PostRequestParameters();
                    postRequest.jsonStringer = new JSONStringer();
                    try {
                        postRequest.jsonStringer.object();
                        postRequest.jsonStringer.key("consumerId").value(consumerid);
                        postRequest.jsonStringer.key("friendConsumerId").value(friendConsumerId);
                        postRequest.jsonStringer.endObject();

                        postBlockRequestAsyncTask = new PostAsyncTask(context,
                                postStatus, postRequest,
                                "http://api.example/app_webservices/services/friend/blockFriendCommunicationStatusUsingIds");
                        postBlockRequestAsyncTask.execute();

                    } catch (Exception e) {
                        Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Saves a pending outgoing message in the detail table with no msgId. The current time in
     * milliseconds is its timestamp, and the low 32 bits of that time are its shortlist. The
     * shortlist is returned as the key getOfflineRecords later matches on.
     */
    private Integer addRecordsToLocaldb(Integer consumerid, Integer friendId, String message, String senderImage) {
        // Wrapping in Timestamp and calling getTime yields the same value as
        // System.currentTimeMillis.
        Long ts_long = new Timestamp(System.currentTimeMillis()).getTime();

        try {

            ViewMessageDetailsData db = new ViewMessageDetailsData(context);

            db.addRecords(new ViewMessageInfoResponse(null, null,
                    null, null, null,
                    0, message, null, Long.toString(ts_long), consumerid, friendId,
                    Integer.valueOf(ts_long.intValue()), 0, null,
                    senderImage, null, null, 0, null, friendId,
                    null, null, null, null, 0));

            db.close();
        } catch (Exception e) {

        }
        // intValue keeps only the low 32 bits. Example: 1700000000000 ms becomes -1572753408, and
        // that number identifies the pending record.
        return (Integer.valueOf(ts_long.intValue()));

    }

    /**
     * Writes a summary row for this conversation to the chats table, using the friend fields and
     * the given text as both body and title, with the current time. It returns the same 32-bit
     * time key as addRecordsToLocaldb.
     */
    private Integer addRecordsToChatLocaldb(Integer consumerid, Integer friendId, String message, String senderImage) {
        Long ts_long = new Timestamp(System.currentTimeMillis()).getTime();
        try {
            ViewMessagesData db = new ViewMessagesData(context);
            String attachedPic;
            attachedPic = "0";

            db.addOrUpdateRecords(new ViewMessageInfoResponse(null, null,
                    senderName,
                    senderEmail, senderMobileNumber,
                    null, message, message, Long.toString(ts_long), messageID,
                    0, 0,
                    attachedPic, senderPicture, null, 0, null, null, null,
                    null, null, null, 0));

            db.close();

        } catch (Exception e) {

        }
        return (Integer.valueOf(ts_long.intValue()));

    }

    /**
     * Like addRecordsToChatLocaldb, but uses a caller-supplied timestamp and msgId. After a local
     * delete, it resets the chat summary to the message that is now last.
     */
    private void addRecordsToChatLocalList(Integer consumerid, Integer friendId, String message, String senderImage, String timeStamp, Integer msgId) {

        try {
            ViewMessagesData db = new ViewMessagesData(context);
            String attachedPic;
            attachedPic = "0";

            db.addOrUpdateRecords(new ViewMessageInfoResponse(msgId, null,
                    senderName,
                    senderEmail, senderMobileNumber,
                    null, message, message, timeStamp, messageID,
                    0, 0,
                    attachedPic, senderPicture, null, 0, null, null, null,
                    null, null, null, 0));

            db.close();

        } catch (Exception e) {

        }

    }

    /**
     * Shows the given list with the same divider and double scroll-to-end as the parameterless
     * setAdapter. It does not change filteredmessagesList.
     */
    private void setAdapter(List<ViewMessageInfoResponse> filteredmessagesList) {
        adapter = new MessageThreadViewAdapter(context, filteredmessagesList, msgTitle);
        lv_msgthread.setAdapter(adapter);
        lv_msgthread.setDivider(null);
        lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);
        new CountDownTimer(1000, 500) {
            public void onTick(long millisUntilFinished) {
                // nothing
            }

            public void onFinish() {
                lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);
            }
        }.start();

    }

    /**
     * FINDS THERE IS ALREADY CONTACT IN PHONE BOOK OR NOT
     */
    public boolean contactExists(Context context, String number) {
        // Looks the number up through PhoneLookup, which matches phone numbers rather than exact
        // strings. Any row found counts as existing.
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cur = context.getContentResolver().query(
                lookupUri, mPhoneNumberProjection, null, null, null);
        try {
            // true is returned from inside the try, so the finally block still closes the cursor.
            if (cur.moveToFirst()) {
                return true;
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }

    /**
     * POSTS THE ENTERED MESSAGE AND ATTACHMENTS TO SERVER
     */

    private void postData(Integer shortList) {
        ProgressBar bar = (ProgressBar) findViewById(R.id.iv_progressBar_header_details_message);

        // Builds a fresh request object on each call, so nothing from an earlier send is carried
        // over.
        sendmessagespojo = new SendMessagesPojo();
        try {
            Gson gson = new Gson();
            sendmessagespojo.setSenderId(consumerID);
            // Category: an explicit categoryid wins. Otherwise the last listed message's non-zero
            // category is used, but only when the list has more than one row. Otherwise it is
            // null.
            if (categoryid != 0) {
                sendmessagespojo.setCategoryId(categoryid);
            } else {
                if ((filteredmessagesList != null && filteredmessagesList.size() > 1) && (filteredmessagesList.get(filteredmessagesList.size() - 1).categoryId != null) && (filteredmessagesList.get(filteredmessagesList.size() - 1).categoryId != 0)) {
                    sendmessagespojo.setCategoryId(filteredmessagesList.get(filteredmessagesList.size() - 1).categoryId);
                } else {
                    sendmessagespojo.setCategoryId(null);
                }

            }
            if (shortList != null) {
                sendmessagespojo.setShortlist(shortList);
            }
            // A non-zero pictureID sends a stored picture by id instead of text or location.
            if (pictureID == 0) {

                // Zero on either axis means no location was picked. Coordinates such as 12.97,0
                // are therefore not sent as a location.
                if (latitude != 0 && longitude != 0) {
                    sendmessagespojo.setLat(latitude);
                    sendmessagespojo.setLng(longitude);
                    sendmessagespojo.setIsLocationMessage(1);
                    sendmessagespojo.setAddress(location_string);
                }

                // A non-null offLineMessage is sent in place of the field's text, after a
                // replaceAll.
                if (offLineMessage != null) {
                    sendmessagespojo.setMessageText(offLineMessage.replaceAll("/[^a-zA-Z 0-9]+/g", ""));
                } else {
                    //Encoding for Unicode representation
                    String toServerUnicodeEncoded = StringEscapeUtils.escapeJava(et_message.getText().toString().trim());
                    sendmessagespojo.setMessageText(toServerUnicodeEncoded);
                }

            } else {
                sendmessagespojo.setPictureMessageId(pictureID);
            }

            // The friend id goes in as a one-element receiver list whenever it is known.
            if (messageID != 0) {
                List<Integer> kluebookFriendsList = new ArrayList<Integer>();
                kluebookFriendsList.add(messageID);
                if (kluebookFriendsList != null && !kluebookFriendsList.isEmpty()) {
                    sendmessagespojo.setReceiverIds(kluebookFriendsList);
                }
            }

            // A phone number or e-mail is sent as well when present, so the server can reach a
            // friend without an id.
            if ((phoneNumber != null) && (!phoneNumber.isEmpty())) {
                if (!phoneNumber.contains("@")) {
                    // A 10-digit number gets the "91" prefix before non-digits are stripped.
                    // Example: "9876543210" becomes "919876543210". "+91 98765 43210" is 15
                    // characters, so it is not prefixed, and stripping gives "919876543210".
                    if ((phoneNumber.length() == 10))
                        phoneNumber = "91" + phoneNumber;

                    phoneNumber = phoneNumber.replaceAll("\\D+", "");
                }

                List<String> emailorMobile = new ArrayList<String>();
                emailorMobile.add(phoneNumber);
                sendmessagespojo.seteMailOrMobileNos(emailorMobile);
            }

            // An image string takes precedence over a file string. Images are sent with
            // isLocationMessage 0, while files use 5 and an empty message text.
            if ((encodedImageString != null) && (!encodedImageString.isEmpty())) {
                sendmessagespojo.setPictureFormat(fileExtension);
                sendmessagespojo.setIsLocationMessage(0);
                sendmessagespojo.setPicture(encodedImageString);
                Toast.makeText(context, "Sending the picture", Toast.LENGTH_SHORT).show();
            } else if ((encodedFileString != null) && (!encodedFileString.isEmpty())) {
                sendmessagespojo.setPictureFormat(fileExtension);
                sendmessagespojo.setIsLocationMessage(5);
                sendmessagespojo.setMessageText("");
                sendmessagespojo.setPicture(encodedFileString);
            }

            // Fixed project tag that every outgoing message carries.
            sendmessagespojo.setRequestedProject("TEAMSBOND");

            try {

                // A large base64 attachment can exhaust memory during serialization. In that case
                // the user is told and nothing is posted.
                sendmessages = gson.toJson(sendmessagespojo);
            } catch (OutOfMemoryError o) {
                Toast.makeText(context, "Attachment is too large", Toast.LENGTH_LONG).show();
                return;
            }

            // Picture-by-id messages use a separate service and set pictureMessageUsingIDS. Both
            // replies go to postHandler.
            if (pictureID == 0) {
                postmsgbycategoryAsyncTask = new PostMessagesAsyncTask(
                        context, postHandler, sendmessages,
                        "http://api.example/app_webservices/services/message/sendMessagesToFriends");
            } else {
                pictureMessageUsingIDS = true;
                postmsgbycategoryAsyncTask = new PostMessagesAsyncTask(
                        context, postHandler, sendmessages,
                        "http://api.example/app_webservices/services/message/sendPictureMessageUsingIds");
            }

            postmsgbycategoryAsyncTask.execute();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * HANDLES RESPONSE WHEN WE ENTER OR TYPE AND PRESS SEND BUTTON
     */
    private Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A null reply means the request failed outright, which shows the retry toast.
            if (msg.obj != null) {
                response_msg = (GetMessageResponse) msg.obj;

                // Only the first entry's status decides success.
                if (response_msg.messageResponse != null && (!response_msg.messageResponse.isEmpty()) &&
                        (response_msg.messageResponse.size() > 0) && (response_msg.messageResponse.get(0).status.statuscode != null)) {

                    if (response_msg.messageResponse.get(0).status.statuscode.equalsIgnoreCase("success")) {
                        try {

                            // After a successful send, an XMPP message "chat" is sent to the
                            // friend's id. Failures of that notice are ignored, so the stored
                            // message still counts as sent.
                            doChat(context, String.valueOf(messageID), "chat");

                        } catch (Exception e) {

                        }

                        // Clears the per-send state so the next message does not reuse this one's
                        // category, picture id or attachment.
                        categoryid = 0;
                        pictureID = 0;
                        encodedImageString = "";
                        encodedFileString = "";
                        // Sending counts as leaving the initial load. The refetch below therefore
                        // takes the save-then-reload path in msgresponseHandler.
                        firstTime = false;

                        if (pictureMessageUsingIDS) {
                            et_message.getText().toString();

                        }

                        // Reloads the thread from the server so the new message shows with its
                        // server id.
                        if (checkForTheNewtwork() && messageID != 0) {
                            postDataforMsgThread();

                        }
                    } else {
                        Toast.makeText(context,
                                "Failed to send. Try Again", Toast.LENGTH_SHORT)
                                .show();
                    }

                }

            } else {
                Toast.makeText(context, "Failure : Try Again", Toast.LENGTH_SHORT).show();
            }

        }

    };

    /**
     * Last status returned by the block request.
     */
    private StatusCode response_status = new StatusCode();

    /**
     * HANDLES RESPONSE FOR THE BLOCK BUTTON VISIBLE IN THE MENU
     */
    private Handler postStatus = new Handler() {
        // Handles the reply of either block action. On success the screen closes and the server's
        // message is shown; on failure a toast appears. A null statuscode would throw on the
        // success test.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                response_status = (StatusCode) msg.obj;

                if (response_status.statuscode.equalsIgnoreCase("success")) {
                    finish();
                    Toast.makeText(context, response_status.statusmessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Failure", Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    private String sendmessages;
    private ProgressDialog progressDialog;
    /**
     * Column indexes and the MIME type read while walking a picked contact's data rows in
     * onActivityResult.
     */
    private int dataIdx, mimeIdx, nameIdx;
    private String mime;

    /**
     * HANDLES RESPONSE RESPONSIBLE TO SET ALL DATA
     */
    private Handler msgresponseHandler = new Handler() {

        // Handles each conversation fetch. Messages are shown directly only on the very first load
        // when nothing is cached; every other time they are saved and the list reloaded from the
        // local tables.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.obj != null) {
                response = (ViewAllMessagesResponse) msg.obj;
                if ((response != null) && (response.status != null) && response.status.statuscode.equalsIgnoreCase("success")) {

                    // The friend's presence or status text, when given, replaces the header
                    // subtitle.
                    if (response.getFriendStatus() != null) {
                        tv_actionbar_short_name
                                .setText(response.getFriendStatus());
                    }

                    if ((response.messageInfo != null)
                            && response.messageInfo.size() > 0) {

                        // First load with an empty cache: the server list is shown as is, and the
                        // detail table is filled two seconds later. This avoids waiting on
                        // database writes before the thread appears.
                        if (firstTime && getLatestTimestampFromLocalDB() == null) {
                            firstTime = false;

                            adapter = new MessageThreadViewAdapter(context, response.messageInfo, msgTitle);
                            // The server list becomes the working list here. Long-click positions
                            // and the next postData then refer to it.
                            filteredmessagesList = response.messageInfo;
                            settingTabs();
                            lv_msgthread.setAdapter(adapter);
                            lv_msgthread.setDivider(null);
                            lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);

                            new CountDownTimer(1000, 500) {
                                public void onTick(long millisUntilFinished) {
                                    // nothing
                                }

                                public void onFinish() {
                                    lv_msgthread.setSelection(lv_msgthread.getAdapter().getCount() - 1);
                                }
                            }.start();

                            // Saving after 2000 ms can race with a later fetch. settoDataBase
                            // still reads whatever response holds at that moment.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {


                                @Override
                                public void run() {
                                    settoDataBase();
                                }
                            }, 2000);
                        } else {
                            // Saves to the detail and chat tables, then reloads the detail table.
                            // The view therefore shows the merged cache, not just the newer
                            // messages returned.
                            settoDataBase();
                            setToChatDataBase();
                            getAllRecords();
                        }

                    }

                }

            }

        }

    };

    /**
     * HANDLES RESULTS FROM THE CAMERA, GALLERY, CROP, FILE, MAP, PICTURE AND CONTACT PICKERS
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes: 12 and 13 are crop results from gallery and camera, 2 is a gallery pick,
        // 3 a camera capture, 6 a map location, 7 a stored picture, 9 a contact, 11 a location
        // image and 0 a file. Request codes 12 and 13 are checked before the switch, which has no
        // cases for them.
        super.onActivityResult(requestCode, resultCode, intent);

        // A gallery crop returns its 256x256 bitmap in the "data" extra, because cropCapturedImage
        // asks for return-data. The bitmap is encoded and posted immediately.
        if (requestCode == 12) {

            try {
                Bundle extras = intent.getExtras();
                Bitmap bmp_image = extras.getParcelable("data");
                encodedImageString = ImageEncoder.encodeTobase64(bmp_image);
                postData(null);
                clearAllData();

            } catch (Exception e) {
                Toast.makeText(context, getResources().getString(R.string.error_gallery), Toast.LENGTH_SHORT).show();
            }
        }
        // A camera crop result is handled the same way, but only when an intent came back.
        if (requestCode == 13 && intent != null) {
            Bundle extras = intent.getExtras();
            Bitmap bmp_image = extras.getParcelable("data");
            encodedImageString = ImageEncoder.encodeTobase64(bmp_image);
            postData(null);
            clearAllData();

        }

        switch (requestCode) {

            // The gallery path only yields the file extension. The image itself is sent after
            // cropping, through request 12.
            case 2: // Gets image from galery

                // A placeholder intent with a "data" extra stands in until a returned intent
                // replaces it.
                intentGetImage = new Intent();
                intentGetImage.putExtra("data", "data");
                if (intent != null) {
                    intentGetImage = intent;
                }

                if (resultCode == RESULT_OK) {
                    encodedImageString = null;
                    Uri selectedImage = intent.getData();
                    String[] filePathColumn = {
                            MediaStore.Images.Media.DATA
                    };

                    Cursor cursor = context.getContentResolver().query(
                            selectedImage,
                            filePathColumn,
                            null,
                            null,
                            null);
                    // The image URI is resolved to a file path through the MediaStore DATA column,
                    // and the extension is taken from that path.
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();
                    try {
                        // The extension is everything after the last dot. Example:
                        // "/sdcard/DCIM/a.photo.jpg" gives "jpg". A path without a dot returns the
                        // whole path.
                        fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1);
                        try {
                            cropCapturedImage(selectedImage, "galary");
                        } catch (Exception e) {
                            Toast.makeText(context, getResources().getString(R.string.error_gallery), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(context, getResources().getString(R.string.error_gallery), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            // With a shared output URI set by the share adapter, the full-size capture is read and
            // sent directly. Without one, a fixed external file is cropped and returned through
            // request 13.
            case 3: // Gets image from camera
                if (intent != null) {
                    intentGetImage = intent;
                }

                if (resultCode == RESULT_OK) {

                    try {

                        // This static URI is also restored in onCreate, so the full-size path
                        // survives the activity being recreated while the camera was open.
                        if (CustomShareAdapter.mImageUri != null) {

                            grabImage();
                            postData(null);
                            clearAllData();
                        } else {
                            bmp_image = null;
                            encodedImageString = null;

                            try {
                                File croppedImageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");

                                try {

                                    cropCapturedImage(Uri.fromFile(croppedImageFile), null);

                                } catch (ActivityNotFoundException aNFE) {
                                    String errorMessage = "Sorry - your device doesn't support the crop action!";
                                    Toast toast = Toast.makeText(MessagesDetailedViewActivity.this, errorMessage, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, getResources().getString(R.string.error_gallery), Toast.LENGTH_SHORT).show();
                            }

                        }

                    } catch (Exception e) {
                        Toast.makeText(context, getResources().getString(R.string.error_gallery), Toast.LENGTH_SHORT).show();
                    }

                }

                break;

            // The "place" extra holds "latitude,longitude". Both must be non-zero before the
            // address is looked up and the message posted.
            case GET_MAP_INF:
                if (intent == null) break;

                intentGetImage = intent;
                intentGetImage.putExtra("data", "data");

                if (requestCode == GET_MAP_INF) {
                    if ((resultCode != RESULT_CANCELED) && (intent != null)) {

                        String loc = intent.getStringExtra("place");
                        if (loc != null) {
                            // Example: "12.97,77.59" sets latitude 12.97 and longitude 77.59. Text
                            // with no comma throws NoSuchElementException on the second token.
                            StringTokenizer tokens = new StringTokenizer(loc, ",");
                            latitude = Double.parseDouble(tokens.nextToken());
                            longitude = Double.parseDouble(tokens.nextToken());

                            // postData reads latitude, longitude and location_string, and
                            // clearAllData then resets the coordinates to 0.
                            if ((latitude != 0) && (longitude != 0)) {
                                GetLocationByJSON(latitude, longitude);
                                postData(null);
                                clearAllData();
                            } else {
                                Toast.makeText(context, "Location could not be shared", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
                break;

            case GET_PIC_INFO:
                if ((requestCode == GET_PIC_INFO) && (resultCode != RESULT_CANCELED) && (intent != null)) {

                    String picMessage = intent.getStringExtra("pictureID");

                    // Only the first comma-separated token is used as the picture id. Example:
                    // "42,Greeting" sends picture 42.
                    StringTokenizer tokens = new StringTokenizer(picMessage, ",");
                    int picID = Integer.parseInt(tokens.nextToken());
                    pictureID = picID;
                    postData(null);
                    clearAllData();
                }

                break;

            // Builds a shareable text from a picked contact and puts it in the message field. It
            // does not send anything.
            case 9: // Gets a picked contact
                if (resultCode == RESULT_OK) {
                    Uri uri = intent.getData();
                    phone = null;
                    email = null;
                    // First reads the display name, then loads every Data row whose phone display
                    // name equals it. Contacts sharing that name are therefore merged.
                    cursor = getContentResolver().query(uri,
                            new String[]{ContactsContract.Contacts.DISPLAY_NAME},
                            null, null, null);
                    if (cursor.moveToFirst()) {
                        nameIdx = cursor.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME);
                        name = cursor.getString(nameIdx);
                        String[] projection = new String[]{
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.Data.MIMETYPE
                        };
                        cursor.close();
                        cursor = getContentResolver().
                                query(ContactsContract.Data.CONTENT_URI, projection,
                                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?",
                                        new String[]{name}, null);
                        if (cursor.moveToFirst()) {
                            mimeIdx = cursor.getColumnIndex(
                                    ContactsContract.Data.MIMETYPE);
                            dataIdx = cursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Contactables.DATA);
                            // If several emails or phones exist, the last row of each kind wins.
                            // Phone numbers are reformatted for display.
                            do {
                                mime = cursor.getString(mimeIdx);
                                if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equalsIgnoreCase(mime))
                                    email = cursor.getString(dataIdx);
                                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equalsIgnoreCase(mime)) {
                                    phone = cursor.getString(dataIdx);
                                    phone = PhoneNumberUtils.formatNumber(phone);
                                }
                            } while (cursor.moveToNext());

                        }
                    }
                    cursor.close();
                    // Uses name, phone and email when all are present, or name and phone.
                    // Otherwise only the phone, which may be null and then clears the field.
                    if ((name != null) && (phone != null) && (email != null))
                        et_message.setText(name + "\n" + phone + "\n" + email);
                    else if ((name != null) && (phone != null))
                        et_message.setText(name + "\n" + phone);
                    else
                        et_message.setText(phone);

                }
                break;

            // Posts the bitmap passed back in the "bitmap" extra as an image attachment.
            case 11: // Gets a location image

                if (intent != null) {
                    encodedImageString = null;
                    Bitmap bitmap = intent.getParcelableExtra("bitmap");
                    if (bitmap != null) {
                        try {
                            encodedImageString = ImageEncoder.encodeTobase64(bitmap);
                            postData(null);
                            clearAllData();
                        } catch (Exception e) {
                            Toast.makeText(context, getResources().getString(R.string.error_gallery), Toast.LENGTH_SHORT).show();
                        }

                    }

                }
                break;

            // Sends any picked file. Image extensions are decoded and re-encoded as pictures;
            // everything else is read raw and base64-encoded.
            case 0: // Gets a file
                if (resultCode == MessagesDetailedViewActivity.RESULT_OK) {
                    final Uri uri = intent.getData();

                    try {
                        // Get the file path from the URI
                        filePath = FileUtils.getPath(context, uri);
                        // filePath is a field, so the last picked file's path stays after the
                        // send.
                        fileName = new File(filePath).getName();
                        fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1);
                        // Only png, jpg, jpeg and gif go through bitmap decoding. Any other
                        // extension is sent byte for byte.
                        if (fileExtension != null && (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg")
                                || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif"))) {
                            bmp_image = BitmapFactory.decodeFile(filePath);
                            encodedFileString = ImageEncoder.encodeTobase64(bmp_image);
                        } else {
                            InputStream inputStream = null;
                            inputStream = new FileInputStream(filePath);
                            int nRead;
                            // Reads in 8192-byte chunks into memory. A very large file can run out
                            // of memory here, which shows the "too large" toast and sends nothing.
                            byte[] data = new byte[8192];
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            try {
                                while ((nRead = inputStream.read(data)) != -1) {
                                    buffer.write(data, 0, nRead);
                                }
                            } catch (IOException e) {
                                Toast.makeText(context, "Oops.Something went wrong.", Toast.LENGTH_LONG).show();
                                return;
                            } catch (OutOfMemoryError o) {
                                Toast.makeText(context, "Attachment is too large", Toast.LENGTH_LONG).show();
                                return;
                            } finally {
                                inputStream.close();
                            }
                            byte[] byteArray = buffer.toByteArray();

                            // Base64.DEFAULT inserts line breaks into the output. The server
                            // receives the text with those breaks.
                            encodedFileString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        }

                        // The file string reaches postData, which sends it with isLocationMessage
                        // 5 and an empty message text.
                        postData(null);
                        clearAllData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.error_gallery), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    /**
     * IF USER WANTS TO CROP THE IMAGE THIS METHOD
     * CALLS AN INTENT WHICH INTERNALLY PERFORM CROPPING
     * AND RETURNS CROP IMAGE FILE
     */
    public void cropCapturedImage(Uri picUri, String galary) {
        //call the standard crop action intent (the user device may not support it)
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        //indicate image type and Uri
        cropIntent.setDataAndType(picUri, "image/*");
        //set crop properties
        cropIntent.putExtra("crop", "true");
        //indicate aspect of desired crop
        cropIntent.putExtra("aspectX", 1);
        // A 1:1 aspect ratio is requested.
        cropIntent.putExtra("aspectY", 1);
        //indicate output X and Y
        cropIntent.putExtra("outputX", 256);
        // Output is 256 by 256 pixels, which keeps the returned bitmap small enough for the "data"
        // extra.
        cropIntent.putExtra("outputY", 256);
        //retrieve data on return
        cropIntent.putExtra("return-data", true);
        //start the activity - we handle returning in onActivityResult
        if (galary != null) {
            // A non-null second argument marks a gallery source and selects request 12. null
            // selects 13 for camera sources. Both lead to the same encode-and-post steps.
            startActivityForResult(cropIntent, 12);
        } else {
            startActivityForResult(cropIntent, 13);
        }

    }

    /**
     * Asks for confirmation before sending a stored picture. Only "Send" sets pictureID and posts,
     * and postHandler resets pictureID after a successful send.
     */
    private void postPicGreetingsData(final int picID, String picMessage) {

        new AlertDialog.Builder(context)

                .setTitle("Share")

                .setMessage("Share this picture")

                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        pictureID = picID;
                        postData(null);
                        clearAllData();
                    }

                })

                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .create().show();
    }

    private String location_string;
    private JSONObject location;
    private double latitude, longitude;

    /**
     * Reverse-geocodes through GetLocationAddress and keeps the first result's formatted_address
     * in location_string. On a JSON error it stays "", and postData sends that empty address.
     */
    private void GetLocationByJSON(double lat, double longit) {

        location_string = "";
        try {
            // Takes index 0 of "results". An empty array throws JSONException, which the catch
            // absorbs.
            location = (GetLocationAddress.getLocationInfo(lat, longit)).getJSONArray("results").getJSONObject(0);
            location_string = location.getString("formatted_address");
            if (location_string == null) {
                location_string = "";
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Only defers to the superclass. The message actions are offered through onItemLongClick
     * dialogs instead.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Returns the chat_message text of the row a context menu was opened on.
     */
    private CharSequence getMessageFromContextMenu(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        View selectedView = menuInfo.targetView;
        TextView textView = (TextView) selectedView.findViewById(R.id.chat_message);
        return textView.getText();
    }

    public void sendMessageXMPP(final String message) {
    }

    /**
     * Deletes one server-stored message by its msgId. pos must index filteredmessagesList.
     * postMsgDeleteHandler then rebuilds the local copy.
     */
    public void deleteMessage(int pos) {

        postRequest = new PostRequestParameters();
        postRequest.jsonStringer = new JSONStringer();

        try {
            postRequest.jsonStringer.object();
            postRequest.jsonStringer.key("consumerId").value(consumerID);
            // pos is an index into filteredmessagesList as mapped in onItemLongClick, not an
            // adapter position, so filtering does not pick the wrong message.
            postRequest.jsonStringer.key("messageId").value(filteredmessagesList.get(pos).msgId);
            postRequest.jsonStringer.endObject();

            // The position and a 0 flag are passed along with the request.
            postforpositionAsyncTask = new PostwithPositionAsyncTask(context,
                    postMsgDeleteHandler, postRequest,
                    "http://api.example/app_webservices/services/message/deleteMessage", pos, 0);
            postforpositionAsyncTask.execute();

        } catch (Exception e) {
            Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On a successful delete, the whole cached conversation is dropped and refetched. This is
     * simpler than removing one row, and it keeps the cache equal to the server.
     */
    private Handler postMsgDeleteHandler = new Handler() {
        private StatusCode response_status;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                response_status = (StatusCode) msg.obj;

                if ((response_status.statuscode != null)
                        && response_status.statuscode.equalsIgnoreCase("success")) {
                    if (checkForTheNewtwork()) {
                        // Clearing firstTime sends the refetch through the save-and-reload path,
                        // so the new cache is written to the tables.
                        firstTime = false;
                        // Emptying the table also makes getLatestTimestampFromLocalDB return null,
                        // so the refetch requests the full conversation.
                        deleteFriendConversationMessagesBeforeInsert(consumerID, messageID);
                        lv_msgthread.setAdapter(null);
                        if (messageID != 0) {
                            postDataforMsgThread();
                        }

                    }
                } else {
                    Toast.makeText(context, "Failure", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Copies the message body at list index pos using the older text ClipboardManager.
     */
    public void copyText(int pos) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(filteredmessagesList.get(pos).msgText);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        // Maps the adapter row to its index in filteredmessagesList. These differ while the search
        // filter is active. A row not in the list gives -1, and the get below then throws.
        final int pos = filteredmessagesList.indexOf(parent.getItemAtPosition(position));
        // A null msgId marks a message saved locally but not accepted by the server, so Resend is
        // offered. Messages with an id get only Delete and Copy.
        if (filteredmessagesList.get(pos).msgId == null) {

            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(context);
            final CharSequence[] options_menu = {"Delete Message?", "Copy Text", "Resend"};
            alertbuilder.setItems(options_menu, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showMenu(options_menu[which].toString());
                    dialog.dismiss();
                }

                private void showMenu(String name) {
                    if (name.toString().equalsIgnoreCase("Delete Message?")) {

                        new AlertDialog.Builder(context)

                                .setTitle("Delete this message?")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        ViewMessageInfoResponse localRecord = null;
                                        ViewMessageDetailsData db1 = new ViewMessageDetailsData(context);
                                        // Finds the pending record by its shortlist key, which is
                                        // the time-derived key from addRecordsToLocaldb.
                                        localRecord = db1.getOfflineRecords(consumerID, messageID, filteredmessagesList.get(pos).shortlist);
                                        db1.close();

                                        if (localRecord != null) {
                                            firstTime = false;
                                            ViewMessageDetailsData data = new ViewMessageDetailsData(context);
                                            // Deletes only the local pending copy, as the server
                                            // never stored it, then reloads the list.
                                            data.deleteRecordLocally(localRecord.shortlist);
                                            getAllRecords();
                                        }

                                        // After the reload, the chat summary is pointed at the
                                        // message that is now last, so the chat list no longer
                                        // shows the deleted text.
                                        if (localRecord != null && filteredmessagesList != null && !filteredmessagesList.isEmpty()) {
                                            int size = filteredmessagesList.size();
                                            addRecordsToChatLocalList(consumerID, messageID, filteredmessagesList.get(size - 1).msgText, senderImage, filteredmessagesList.get(size - 1).timestamp, filteredmessagesList.get(size - 1).msgId);
                                        }

                                    }

                                })

                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })

                                .create().show();
                    } else if (name.toString().equalsIgnoreCase("Copy Text")) {

                        copyText(pos);
                    } else if (name.toString().equalsIgnoreCase("Resend")) {
                        ViewMessageInfoResponse localRecord = null;
                        ViewMessageDetailsData db1 = new ViewMessageDetailsData(context);
                        // Resend rebuilds the request from the stored pending record rather than
                        // the visible row, so the stored text, shortlist key and receiver are
                        // reused.
                        localRecord = db1.getOfflineRecords(consumerID, messageID, filteredmessagesList.get(pos).shortlist);
                        db1.close();

                        if (localRecord != null) {
                            sendmessagespojo = new SendMessagesPojo();

                            try {
                                Gson gson = new Gson();
                                sendmessagespojo.setSenderId(consumerID);
                                if (categoryid != 0) {
                                    sendmessagespojo.setCategoryId(categoryid);
                                }

                                if (localRecord.msgText != null) {
                                    sendmessagespojo.setMessageText(localRecord.msgText);
                                }

                                if (localRecord.shortlist != null) {
                                    sendmessagespojo.setShortlist(localRecord.shortlist);
                                }

                                // The receiver list is set even when empty. The request is still
                                // posted, and its reply goes to postHandler like a normal send.
                                List<Integer> kluebookFriendsList = new ArrayList<Integer>();
                                if (localRecord.receiverId != null)
                                    kluebookFriendsList.add(localRecord.receiverId);
                                if (kluebookFriendsList != null) {
                                    sendmessagespojo.setReceiverIds(kluebookFriendsList);
                                }

                                try {

                                    sendmessages = gson.toJson(sendmessagespojo);
                                } catch (OutOfMemoryError o) {
                                    Toast.makeText(context, "Attachment is too large", Toast.LENGTH_LONG).show();
                                }
                                postmsgbycategoryAsyncTask = new PostMessagesAsyncTask(
                                        context, postHandler, sendmessages,
                                        "http://api.example/app_webservices/services/message/sendMessagesToFriends");
                                postmsgbycategoryAsyncTask.execute();

                            } catch (Exception e) {

                            }

                        }
                    }
                }

            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            myAlertDialog = alertbuilder.create();
            myAlertDialog.show();

        } else {

            // Server-stored messages get Delete, which calls the server through deleteMessage, and
            // Copy.
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(context);
            final CharSequence[] options_menu = {"Delete Message?", "Copy Text"};
            alertbuilder.setItems(options_menu, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showMenu(options_menu[which].toString());
                    dialog.dismiss();
                }

                private void showMenu(String name) {
                    if (name.toString().equalsIgnoreCase("Delete Message?")) {

                        new AlertDialog.Builder(context)

                                .setTitle("Delete this message?")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        deleteMessage(pos);

                                    }

                                })

                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })

                                .create().show();
                    } else if (name.toString().equalsIgnoreCase("Copy Text")) {

                        copyText(pos);
                    }

                }

            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            myAlertDialog = alertbuilder.create();
            myAlertDialog.show();

        }
        // Returning false means the long press is not marked as consumed.
        return false;
    }

    /**
     * Saves the camera output URI so onCreate can restore it if the activity is recreated during
     * capture.
     */
    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        if (CustomShareAdapter.mImageUri != null) {
            paramBundle.putString("mImageUriStr", CustomShareAdapter.mImageUri.toString());
        }
    }

    /**
     * Decodes the full-size camera image at the shared URI and base64-encodes it into
     * encodedImageString for postData. On failure the string keeps its previous value.
     */
    public void grabImage() {
        try {
            // Announces a change on the image URI before it is read.
            this.context.getContentResolver().notifyChange(CustomShareAdapter.mImageUri, null);
            ContentResolver cr = this.context.getContentResolver();
            Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, CustomShareAdapter.mImageUri);

            encodedImageString = ImageEncoder.encodeTobase64(bitmap);
        } catch (Exception e) {
            Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the detail-table rows for the current consumerID and messageID fields. Callers pass
     * those same values as the arguments.
     */
    private void deleteFriendConversationMessagesBeforeInsert(Integer consumerId, Integer friendId) {
        ViewMessageDetailsData db1 = new ViewMessageDetailsData(context);
        db1.deleteFriendConversationMessages(consumerID, messageID);
        db1.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this friend's thread as open again whenever the screen returns.
        setSharedPrefsData(1);
        showImage();

        // Reapplies the wallpaper only after the theme screen was opened from this activity.
        if (wallPaper) {
            wallPaper = false;
            wallPaperPos = PreferenceManager.getBackgroundWallpaper(context, "wallPaper");
            if (wallPaperPos != null)
                TiledBackground.setBackground(context, ll_bg_image, wallPaperPos);
        }

        // Another screen can request a refresh by setting this flag. It is cleared to "false"
        // before fetching, so one request triggers one fetch.
        String refreshChats = PreferenceManager.getRefreshChatsDetailsList(context, "chatsDetailsList");
        if (refreshChats != null && refreshChats.equalsIgnoreCase("true")) {
            PreferenceManager.setRefreshChatsDetailsList(context, "false");
            postDataforMsgThread();
        }
    }

    /**
     * Header picture priority: the friend's remote picture URL, then the phone book photo for
     * their mobile number, then the default profile image.
     */
    private void showImage() {
        try {
            if (senderPicture != null && !senderPicture.isEmpty()) {
                imageLoader.DisplayImage(senderPicture, iv_header_receiver_icon);
            } else if (senderMobileNumber != null && !senderMobileNumber.isEmpty()) {
                try {
                    // The contact id comes back as a string and is parsed to a long. A missing
                    // contact makes parsing throw, and the catch sets the default image.
                    Long contactID = Long.parseLong(PhoneContactsSearch.fetchContactIdFromPhoneNumber(context, senderMobileNumber));
                    iv_header_receiver_icon.setImageURI(PhoneContactsSearch.getPhotoUri(context, contactID));
                    if (iv_header_receiver_icon.getDrawable() == null) {
                        iv_header_receiver_icon.setBackgroundResource(R.drawable.img_user_profile_pic);
                    }
                } catch (Exception e) {
                    iv_header_receiver_icon.setBackgroundResource(R.drawable.img_user_profile_pic);
                }

            } else {
                iv_header_receiver_icon.setBackgroundResource(R.drawable.img_user_profile_pic);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Regaining focus, for example after a dialog closes, re-marks this thread as open.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setSharedPrefsData(1);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the open-thread marker, unregisters observers and disconnects XMPP before the
        // superclass tears down.
        setSharedPrefsData(2);
        if (hasWindowFocus()) {
            getContentResolver().unregisterContentObserver(mContactObserver);
        }
        getContentResolver().unregisterContentObserver(mChatObserver);
        if (mConnection != null)
            mConnection.disconnect();
        super.onDestroy();
    }

    /**
     * The friend's XMPP address is the numeric friend id plus the fixed chat domain suffix, the
     * same form doChat and connected() build.
     */
    private void setContactFromUri() {
        mWithJabberID = messageID + "@chat.example";
    }

    /**
     * Content observer that delivers on a handler created on the thread that constructs it, here
     * the UI thread. It adds no change handling of its own.
     */
    private class ContactObserver extends ContentObserver {
        public ContactObserver() {
            super(new Handler());
        }
    }


    @Override
    public void stateChanged(Chat paramChat, ChatState paramChatState) {

    }

    @Override
    public void processMessage(Chat paramChat, org.jivesoftware.smack.packet.Message paramMessage) {

    }

    /**
     * Refetches the conversation when a content URI it is registered for reports a change.
     */
    private class ChatObserver extends ContentObserver {
        public ChatObserver() {
            // Uses mainHandler, so onChange runs on the UI thread. mainHandler is declared below
            // but is already assigned here, because field initializers run in order and
            // mChatObserver is created after it is assigned? No: mChatObserver appears earlier, so
            // the handler passed at that moment is the value mainHandler holds then.
            super(mainHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Reload the conversation a little after the change
            mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Waits two seconds, then fetches with firstTime cleared, so the reply is
                    // saved and the list is reloaded from the tables.
                    firstTime = false;
                    postDataforMsgThread();
                }
            }, 2*1000);

        }
    }

    /**
     * Main-thread handler used to delay the ChatObserver refetch.
     */
    private Handler mainHandler = new Handler();

    /**
     * True until the first send, delete or observed change. While true and with nothing cached,
     * msgresponseHandler shows the server list directly instead of saving and reloading.
     */
    private boolean firstTime = true;

    private void bindXMPPService() {
        bindService(mServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void markAsReadDelayed(final int id, int delay) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, delay);
    }

    private ContentObserver mContactObserver = new ContactObserver();

    /**
     * Infers the soft keyboard from layout changes. The keyboard height is how much of the root
     * view lies below the visible frame.
     */
    private void checkKeyboardHeight(final View parentLayout) {

        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                parentLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = parentLayout.getRootView().getHeight();
                // Example: root height 1920 and visible bottom 1100 give 820, so the keyboard is
                // open and 820 becomes the popup height. A gap of 0 means closed.
                int heightDifference = screenHeight - (r.bottom);


                // A drop of more than 50 pixels since the last layout means the keyboard is
                // closing, so the emoticon popup is dismissed with it. Example: from 820 to 0.
                if (previousHeightDiffrence - heightDifference > 50) {
                    popupWindow.dismiss();
                }
                previousHeightDiffrence = heightDifference;
                // Gaps of 100 pixels or less, such as a navigation bar, are not counted as a
                // keyboard.
                if (heightDifference > 100) {
                    isKeyBoardVisible = true;
                    changeKeyboardHeight(heightDifference);

                } else {
                    isKeyBoardVisible = false;
                }

            }
        });

    }

    /**
     * Heights of 100 or less are ignored, so a closed keyboard never shrinks the popup. The footer
     * spacer is resized to the same height so the popup and spacer line up.
     */
    private void changeKeyboardHeight(int height) {

        if (height > 100) {
            keyboardHeight = height;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
            emoticonsCover.setLayoutParams(params);

        }

    }

    private Bitmap[] emoticons;
    private String gcm_status;

    /**
     * Opens the named file under the assets "emoticons" folder and decodes it. If opening fails,
     * the stream stays null and decoding returns null.
     */
    private Bitmap getImage(String path) {
        AssetManager mngr = getAssets();
        InputStream in = null;
        try {
            in = mngr.open("emoticons/" + path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap temp = BitmapFactory.decodeStream(in, null, null);
        return temp;
    }

    private View popUpView;
    private LinearLayout emoticonsCover;

    /**
     * Builds the emoticon pager from the paths in PostingDataConstants. This activity is the key
     * listener, so a tap reaches keyClickedIndex.
     */
    private void enablePopUpView() {

        ViewPager pager = (ViewPager) popUpView.findViewById(R.id.emoticons_pager);
        // Keeps up to three pages on each side of the current one alive, so swiping does not
        // rebuild the grids.
        pager.setOffscreenPageLimit(3);

        ArrayList<String> paths = new ArrayList<>();

        for (short i = 0; i < PostingDataConstants.emoticons.length; i++) {
            paths.add(PostingDataConstants.emoticons[i]);
        }

        EmoticonsPagerAdapter adapter = new EmoticonsPagerAdapter(this, paths, this);

        pager.setAdapter(adapter);

        // The popup is not focusable, so the text field keeps focus and the keyboard state stays
        // as it is while emoticons are shown. Its height is the keyboardHeight at creation; the
        // emoticon button resets it before each show.
        popupWindow = new PopupWindow(
                popUpView, ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight, false);

        // Every dismissal hides the footer spacer, whether it came from the button, a list touch,
        // a keyboard close or picking an emoticon.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                emoticonsCover.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Appends the chosen emoticon to the message and closes the popup. The field text is trimmed
     * first, so trailing spaces before the emoticon are lost.
     */
    @Override
    public void keyClickedIndex(String index) {
        // The escape and unescape round trip gives back the same string. Html.fromHtml then
        // renders HTML markup or entities in the value as characters.
        String toServerUnicodeEncoded = StringEscapeUtils.escapeJava(index);
        String fromServerUnicodeDecoded = StringEscapeUtils.unescapeJava(toServerUnicodeEncoded);
        Spanned decodedMessageToDisplay = Html.fromHtml(fromServerUnicodeDecoded);
        // Setting the text fires the watcher, so the send button appears. The cursor is then moved
        // to the end.
        et_message.setText(TextUtils.concat(et_message.getText().toString().trim(), decodedMessageToDisplay));
        et_message.setSelection(et_message.length());
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    /**
     * Touching the message list closes the emoticon popup.
     */
    private void enableFooterView() {
        lv_msgthread.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returning false leaves the touch to the list, so scrolling and long-press still
                // work.
                return false;
            }
        });
    }

    int menu_icon_size = 25;
    private String enteredMobileNumber = "";
    /**
     * When non-null, postData sends this text instead of the field's text.
     */
    private String offLineMessage = null;
    private GetAllCountriesAsyncTask countriesAsyncTask;
    List<ViewMessageInfoResponse> oflineMessagesList = new ArrayList<ViewMessageInfoResponse>();

    int white_color = Color.rgb(255, 255, 255);

    private String status_message = "";
    private String mWithJabberID = null;

    @Override
    public void authenticated(XMPPConnection arg0, boolean arg1) {

    }

    /**
     * Called by the connection once TCP is up. It logs in as the consumer id at the chat domain
     * with the stored password, then listens for chats.
     */
    @Override
    public void connected(XMPPConnection connection) {
        try {
            String id = PreferenceManager.getConsumerId(context, "consumerid");
            String username = id + "@chat.example";


            String password = PreferenceManager.getConsumerPassword(context, "password");
            // Allows PLAIN and excludes DIGEST-MD5, so login uses PLAIN. These are global Smack
            // settings, so they affect other connections in the process too.
            SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
            SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");

            mConnection.login(username, password);
            cm = ChatManager.getInstanceFor(mConnection);

            // Each chat the manager creates, whether started locally or by the peer, gets a
            // listener. Any message on any such chat causes a refetch.
            cm.addChatListener(new ChatManagerListener() {
                @Override
                public void chatCreated(Chat chat, boolean createdLocally) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    chat.addMessageListener(new ChatMessageListener() {
                        @Override
                        public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An incoming message refreshes the thread with isOwnerMessage
                                    // 1, on the UI thread because the listener runs on Smack's
                                    // thread.
                                    isOwner = true;
                                    isOwnerMessage = 1;
                                    postDataforMsgThread();
                                }
                            });


                        }
                    });
                }
            });


        } catch (XMPPException | SmackException | IOException e1) {
            e1.printStackTrace();
        }


    }

    /**
     * On a normal close, disconnect is called again to release the connection's resources.
     */
    @Override
    public void connectionClosed() {


        mConnection.disconnect();
    }

    @Override
    public void connectionClosedOnError(Exception arg0) {
    }

    @Override
    public void reconnectingIn(int arg0) {
    }

    @Override
    public void reconnectionFailed(Exception arg0) {
    }

    @Override
    public void reconnectionSuccessful() {
    }

    /**
     * Listener that doChat attaches to chats it starts. Its processMessage does no work, so
     * replies on those chats are handled by the listener added in connected().
     */
    private class HFMessageListener implements ChatMessageListener {

        @Override
        public void processMessage(Chat arg0, org.jivesoftware.smack.packet.Message message) {


        }
    }

    /**
     * Chat state for doChat: the manager, a listener replaced on each call, and the chat reused
     * for every later send.
     */
    ChatManagerListener chatManagerListener;
    Chat chat = null;
    ChatManager cm;
    ChatMessageListener messageListener;

    /**
     * Sends message to userId at the chat domain. The work is posted to the UI thread from a new
     * thread, and any failure is ignored. It needs mConnection to be set.
     */
    public void doChat(Context context, final String userId, final String message) throws XMPPException, SmackException.NotConnectedException {

        messageListener = new HFMessageListener();

        Thread thread = new Thread() {
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        cm = ChatManager.getInstanceFor(mConnection);

                        // Reuses the first chat for later calls, so a later userId is ignored once
                        // a chat exists.
                        if (chat == null) {
                            chat = cm.createChat(userId + "@chat.example");
                        }

                        // Removes the previous listener before adding a new one, so repeated sends
                        // do not stack up listeners on the manager.
                        if (chatManagerListener != null) {
                            cm.removeChatListener(chatManagerListener);
                        }
                        chatManagerListener = new ChatManagerListener() {
                            @Override
                            public void chatCreated(final Chat chat, boolean createdLocally) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        chat.addMessageListener(messageListener);
                                    }
                                });

                            }
                        };

                        try {

                            cm.addChatListener(chatManagerListener);
                            // Send errors, including a dropped connection, are caught and dropped,
                            // so the server-side message remains the record of the send.
                            chat.sendMessage(message);

                        } catch (Exception e) {

                        }

                    }
                });
            }
        };

        thread.start();
    }

    /**
     * Opens the XMPP TCP connection off the UI thread. Login is not done here but in connected(),
     * which this activity receives as the connection's listener.
     */
    private class ConnectToXmppServer extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Connects to CommonUtilities.XMPP_HOST on port 5222 with security mode disabled
                // and compression off. The host doubles as the service name used in the addresses
                // built elsewhere.
                XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                        .setServiceName(CommonUtilities.XMPP_HOST)
                        .setHost(CommonUtilities.XMPP_HOST)
                        .setPort(5222)
                        .setCompressionEnabled(false).build();
                mConnection = new XMPPTCPConnection(config);


                // Packet replies are awaited for at most 1000 ms.
                mConnection.setPacketReplyTimeout(1000);
                // Registered before connect so the connected callback is not missed.
                mConnection.addConnectionListener(MessagesDetailedViewActivity.this);
                mConnection.connect();


            } catch (XMPPException | SmackException | IOException e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * On Android 6.0 and later, it returns true only if CALL_PHONE is already granted. Otherwise
     * it requests the permission and returns false, so the action must be retried after the grant.
     * Older versions grant at install and return true.
     */
    public boolean callPhonePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = this.checkSelfPermission(Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    /**
     * Same pattern as callPhonePermissionGranted for coarse location, using the shared request
     * code 1.
     */
    public boolean locationPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkLocationPermission = this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkLocationPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    /**
     * Same pattern for the camera permission. The attachment button checks it only after location
     * is granted.
     */
    public boolean cameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCameraPermission = this.checkSelfPermission(Manifest.permission.CAMERA);
            if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                return false;
            } else {
                return true;
            }
        }

        return true;
    }


}
