/*
 * Home screen with three tabs: calendar events, chats and teams. Each tab first reads its local
 * database and fills a list from it. It calls a web service only when the local data is empty, on
 * pull-to-refresh, or when a preference flag set elsewhere asks for it. The async task's Handler
 * stores the response in the local database, then reads the database again to rebuild the list.
 * The activity also fills a drawer with companion apps, shows a hint dialog, and opens an XMPP
 * connection in the background. Once connected, it logs in and registers ChatCreatedListener, so
 * incoming chat messages trigger a chat refresh. If no device key is stored, onCreate posts a
 * logout, and setlogoutHandler wipes preferences and databases.
 */
package com.k2b.smartshare.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.GroupChatDetalsDatabase;
import com.k2b.smartshare.DataBase.ViewAllInvitationDataBase;
import com.k2b.smartshare.DataBase.ViewGCMDataBase;
import com.k2b.smartshare.DataBase.ViewGroupsDataBase;
import com.k2b.smartshare.DataBase.ViewMessageDetailsData;
import com.k2b.smartshare.DataBase.ViewMessagesData;
import com.k2b.smartshare.DataBase.ViewYoDataBase;
import com.k2b.smartshare.CalendarInviteNotificationService;
import com.k2b.smartshare.CommonUtilities;
import com.k2b.smartshare.R;
import com.k2b.smartshare.adapters.GroupViewAdapter;
import com.k2b.smartshare.adapters.MessagesAdapterNew;
import com.k2b.smartshare.adapters.ShowInvitationsAdapter;
import com.k2b.smartshare.asynctasks.GetAllEventsAsyncTask;
import com.k2b.smartshare.asynctasks.PostAsyncTask;
import com.k2b.smartshare.asynctasks.PostGetGroupsAsyncTask;
import com.k2b.smartshare.asynctasks.ViewAllMessagesAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CustomEventPojo;
import com.k2b.smartshare.model.CustomEventWrapper;
import com.k2b.smartshare.model.CustomGroupPojo;
import com.k2b.smartshare.model.CustomGroupWrapperPojo;
import com.k2b.smartshare.model.CustomMenuPojo;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.model.ViewAllMessagesResponse;
import com.k2b.smartshare.model.ViewMessageInfoResponse;
import com.k2b.smartshare.pulltorefresh.PullToRefreshListView;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PostingDataConstants;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.RoundedImageView;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;
import com.k2b.smartshare.utils.UpdateChatDBManager;

import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONStringer;

public class HomeScreenActivity extends AppCompatActivity implements ConnectionListener {

    private static final String TAG = "Messages : ";
    /**
     * Drawer entries built once in showMenuData. After sorting, an entry's index in this list
     * becomes the id of its row view, and the click handler uses that id to look the entry up
     * again.
     */
    private List<CustomMenuPojo> appList = new ArrayList<CustomMenuPojo>();
    /**
     * Request codes passed to startActivityForResult and routed by onActivityResult. The contact
     * picker uses the literal 11 instead. Permission requests use 1 to 3, which arrive in
     * onRequestPermissionsResult and do not collide with these.
     */
    private static final int GET_MESSAGE_INF = 1;
    private static final int GET_GROUP_INF = 2;
    private static final int BROADCAST_INF = 3;
    private static final int GET_EVENT_INF = 4;
    private RoundedImageView iv_header_receiver_icon;
    private StatusCode result;
    private LinearLayout mDrawerList,ll_bg,ll_private_chat, ll_team_chat, ll_broadcast_chat, ll_message_bottom_menu, ll_hide_menu, ll_events_action_icon, ll_show_hint_screen;
    private DrawerLayout mDrawerLayout;
    public ImageLoader imageLoader;
    private TextView tv_actionbar_name,tv_oops_groups;
    private PullToRefreshListView lv_groups;
    /**
     * Static so the static showUpdatedList and showChatData can reach the chat views without an
     * instance. initChats sets these fields and onDestroy nulls them.
     */
    private static TextView tv_oops_message;
    private ProgressBar progress, progressGroups;
    private RelativeLayout rl_footer;
    private FloatingActionButton fab_chats, fab_groups;
    private ViewMessagesData db_messages;
    private ViewGCMDataBase db_gcm;
    private static ViewMessageDetailsData db_detailsmessages;
    private ViewAllMessagesAsyncTask messagesAsyncTask;
    private PostAsyncTask postAsyncTask;
    private PostGetGroupsAsyncTask postForGroupasynctask;
    private PostRequestParameters postRequestParameter;
    private TabHost th;
    private String consumer_password;
    private String wallPaperPos;
    /**
     * Hint dialog preference; the dialog opens only when this reads "true", ignoring case.
     */
    private String hintDialog = null;
    private String profileImage = null;
    private String deviceKey = null;
    private PostRequestParameters requestParams = new PostRequestParameters();
    private Button btn_show_hint;
    private TextView tv_show_hint;
    /**
     * showHint and showHintDone together track the three stages of the hint dialog button, as
     * traced in its click listener.
     */
    private boolean showHint = true;
    private boolean showHintDone = true;
    private FloatingActionButton fab_events;
    private static GroupChatDetalsDatabase group_chat;
    private static ListView listview;
    private TextView tv_oops_event;
    private ShowInvitationsAdapter adapterEvents;
    /**
     * Static because the static getExpandedEventsList and setEventData use it. It is created only
     * in initEvents, so event expansion must not run before initEvents.
     */
    private static TimeStamptoDateFormat eventsTimeStampConvert;
    private GetAllEventsAsyncTask yoAsyncTask;
    private static ViewAllInvitationDataBase db_invitations;
    private ViewYoDataBase db_yo;
    private AlertDialog showConfirmDialog, showEventsConfirmDialog, showGroupsConfirmDialog;
    private Intent xmppServiceIntent;
    /**
     * Assigned on the ConnectToXmppServer worker thread. It is read in connected() and
     * disconnected in onDestroy.
     */
    private AbstractXMPPConnection mConnection;
    private ChatManager cm;

    private ServiceConnection xmppServiceConnection;
    private boolean drawerOpen = true;
    private Integer flagId;
    /**
     * Tag of the tab last selected through the listener. It is set only on a tab change, so it
     * stays null until the first change.
     */
    private String currentTab = null;
    private ViewGroupsDataBase db;
    int white_color = Color.rgb(255, 255, 255); // not being used
    int coo_grey_color = Color.rgb(140, 146, 171); // not being used
    int alert_icon_size = 35; // not being used
    int menu_icon_size = 25; // not being used
    private String consumerid = null, gcmid;
    private boolean mIsClicked = false;
    /**
     * Static chat list shared by showData, ShowMessageList, showUpdatedList and showChatData. Each
     * load replaces it with a new list read from the local database.
     */
    private static List<ViewMessageInfoResponse> messagesList = new ArrayList<ViewMessageInfoResponse>();
    private List<ViewMessageInfoResponse> groupList = new ArrayList<ViewMessageInfoResponse>();
    private ViewAllMessagesResponse response = new ViewAllMessagesResponse();
    /**
     * Static context used by every preference and database call, including from static methods.
     * onCreate points it at this activity; onDestroy swaps it for the application context only if
     * it still refers to this instance.
     */
    private static Context context;
    private MessagesAdapterNew adapter;
    private Handler mainHandler = new Handler();
    private HashMap<String, Boolean> mGroupsExpanded = new HashMap<String, Boolean>();
    private Intent intentMessage = new Intent();
    public TimeStamptoDateFormat timeStampConvert;
    String country = null;
    private String consumeridEvents = null;
    private CustomEventWrapper responseEvents;
    private List<CustomEventPojo> customEventList = new ArrayList<CustomEventPojo>();
    private List<CustomEventPojo> expandedEventList = new ArrayList<CustomEventPojo>();
    private CustomEventPojo customEvent = new CustomEventPojo();
    boolean previous = true;
    private String countryCode = null;
    private String noEventToday = null;
    private CustomGroupPojo sendRequest = new CustomGroupPojo();
    private CustomGroupWrapperPojo response_allGroups = new CustomGroupWrapperPojo();
    private List<CustomGroupPojo> groupsList = new ArrayList<CustomGroupPojo>();
    private static ViewGroupsDataBase db_groups;
    private static PullToRefreshListView lv_messages;
    /**
     * When this is non-empty, showEventsData shows only entries that carry a real event id.
     */
    private String hidePublicEvents;
    /**
     * Both fields are set to the same value in getChatDataFromLocalDB. showData compares them to
     * decide between drawing the list and reloading it.
     */
    private String latestTimestampFromLocalDB;
    private String latestTimestampInAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The custom action bar with R.layout.header_detail is configured before setContentView.
        // The header views it holds are then found by id just like the content views.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setCustomView(R.layout.header_detail);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.message_details_header_background)));
        setContentView(R.layout.activity_home_screen);
        // Must be assigned before the first PreferenceManager call, because every helper below
        // reads the static context.
        context = HomeScreenActivity.this;
        // Resets one-shot flags for this session. logout "false" keeps onResume from finishing
        // straight away. refreshImage "true" makes the first onResume schedule a delayed profile
        // image reload.
        PreferenceManager.setLogout(context, "false");
        PreferenceManager.setGroupChatPage(context, "false");
        PreferenceManager.setRefreshImage(context, "true");
        hintDialog = PreferenceManager.getHintDialog(context, "hintDialog");
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_new);
        mDrawerList = (LinearLayout) findViewById(R.id.left_drawer_new);
        th = (TabHost) findViewById(R.id.tabhost_home);

        // The image loader has to exist before showProfileImage runs a few lines below, which uses
        // it to fetch the header picture.
        imageLoader = new ImageLoader(HomeScreenActivity.this.getApplicationContext());
        iv_header_receiver_icon = (RoundedImageView) findViewById(R.id.iv_receiver_icon);


        tv_actionbar_name = (TextView) findViewById(R.id.tv_name_header_detail);
        if (tv_actionbar_name != null) {
            tv_actionbar_name.setText(getResources().getString(R.string.app_name));
            tv_actionbar_name.setTextSize(20);
        }
        showProfileImage();
        iv_header_receiver_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfileUpdationActivity.class);
                startActivity(intent);
            }
        });

        showMenuData();

        // A missing device key is treated as a signed-out state. The screen unregisters from GCM,
        // clears notifications and posts a logout request. With a key present, it starts
        // CalendarInviteNotificationService instead.
        deviceKey = PreferenceManager.getDeviceKey(context, "deviceKey");
        if (deviceKey == null) {
            try {
                String consumerid = PreferenceManager.getConsumerId(context, "consumerid");
                gcmid = PreferenceManager.getGCMID(context, "gcmid");
                GCMRegistrar.unregister(context);
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Activity.NOTIFICATION_SERVICE);

                // Cancels notification ids 0 through 50 inclusive, which is 51 ids. Notifications
                // posted with any other id are left in place.
                for (int i = 0; i <= 50; i++) {
                    notificationManager.cancel(i);
                }

                // Logout body: {"consumerId": stored id, "deviceUniqueId": stored GCM id,
                // "deviceKey": the key}. The key is always null on this branch, because the branch
                // is only taken when it is null.
                requestParams = new PostRequestParameters();
                requestParams.jsonStringer = new JSONStringer();
                try {
                    requestParams.jsonStringer.object();
                    requestParams.jsonStringer.key("consumerId").value(consumerid);
                    requestParams.jsonStringer.key("deviceUniqueId")
                            .value(gcmid);
                    requestParams.jsonStringer.key("deviceKey").value(deviceKey);
                    requestParams.jsonStringer.endObject();

                    // The server reply goes to setlogoutHandler. Only a "success" status there
                    // wipes local data and leaves this screen.
                    postAsyncTask = new PostAsyncTask(context, setlogoutHandler, requestParams,
                            "http://www.backend.example/kluebook_webservices/services/consumer/logout");
                    postAsyncTask.execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startService(new Intent(context, CalendarInviteNotificationService.class));
        }

        // The dialog is full screen, undimmed and transparent, so the hint artwork overlays the
        // live home screen. It is not cancelable, so the third button press is the only way to
        // close it.
        if (hintDialog != null && !hintDialog.isEmpty() && hintDialog.equalsIgnoreCase("true")) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.show_hint_screen);

            Window window = dialog.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);


            ll_show_hint_screen = (LinearLayout) dialog.findViewById(R.id.ll_hint_screen);
            ll_show_hint_screen.setVisibility(View.VISIBLE);
            btn_show_hint = (Button) dialog.findViewById(R.id.btn_show_hint);
            tv_show_hint = (TextView) dialog.findViewById(R.id.tv_hint);
            dialog.show();

            // The button steps through three stages. On the first press showHint becomes false and
            // the other-apps hint appears. On the second press showHintDone becomes false and the
            // start-chat hint appears. On the third press the hint hides, the preference is stored
            // as "false" so the dialog never returns, and the dialog closes.
            btn_show_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showHint) {
                        showHint = false;
                        tv_show_hint.setText(getResources().getString(R.string.hint_download_other_apps));
                        ll_show_hint_screen.setBackgroundResource(R.drawable.otherapps_hint);
                    } else if (!showHint && showHintDone) {
                        showHintDone = false;
                        btn_show_hint.setText(getResources().getString(R.string.hint_button_other_apps));
                        tv_show_hint.setText(getResources().getString(R.string.hint_start_chat));
                        ll_show_hint_screen.setBackgroundResource(R.drawable.start_hint);
                    } else {
                        ll_show_hint_screen.setVisibility(View.GONE);
                        PreferenceManager.setHintDialog(context, "false");
                        dialog.dismiss();
                    }
                }
            });
        }
        // Marks chats as the displayed fragment, matching the tab that setCurrentTab(1) selects
        // below.
        PreferenceManager.setFragmentDisplayed(context, "chats");
        country = PreferenceManager.getCountry(context, "country");

        // Order matters here. initChats binds lv_messages and tv_oops_message before
        // getChatDataFromLocalDB can draw into them. settingTabs must add the tabs before
        // setCurrentTab can select one.
        initChats();
        settingTabs();
        getChatDataFromLocalDB();
        loadChatDataOnRefresh();
        // Index 1 is the CHATS tab. The first addTab already made index 0 current, so this call is
        // a change of tab. The listener then runs the chat setup and the local load again for
        // "tag2".
        th.setCurrentTab(1);
        storagePermissionGranted();
        // Network work cannot run on the main thread, so the XMPP connect happens in an AsyncTask.
        // The login follows later in the connected() callback.
        new ConnectToXmppServer().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static view and database references only if no newer instance has replaced
        // the static context. Otherwise the statics would keep this destroyed activity's views
        // reachable, and static refresh calls would touch them.
        if (context == this) {
            context = getApplicationContext();
            tv_oops_message = null;
            lv_messages = null;
            listview = null;
            db_detailsmessages = null;
            group_chat = null;
            db_invitations = null;
            db_groups = null;
        }
        if (mConnection != null) {
            mConnection.disconnect();
        }
    }

    /**
     * Smack calls this on its own thread once the socket connects, not on the UI thread. It logs
     * in with the consumer id joined to the fixed chat domain and the stored password. It then
     * registers ChatCreatedListener(this) so every new chat gets a ChatMessageForwarder. A failed
     * login is only printed, which leaves cm unset and no chat listener registered.
     */
    @Override
    public void connected(XMPPConnection connection) {
        try {
            mConnection.login(PreferenceManager.getConsumerId(context, "consumerid") + "@chat.example",
                    PreferenceManager.getConsumerPassword(context, "password"));
            cm = ChatManager.getInstanceFor(mConnection);
            cm.addChatListener(new ChatCreatedListener(this));
        } catch (XMPPException | SmackException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The remaining ConnectionListener callbacks take no action, so closures and reconnects do not
     * re-run the login or listener setup from connected().
     */
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
    }

    @Override
    public void connectionClosed() {
    }

    @Override
    public void connectionClosedOnError(Exception e) {
    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void reconnectionFailed(Exception e) {
    }

    @Override
    public void reconnectionSuccessful() {
    }


    /**
     * th.setup() is required before addTab on a TabHost found by id. Tabs are added in the order
     * calendar, chats, teams. onCreate relies on CHATS being index 1.
     */
    private void settingTabs() {
        th.setup();
        TabHost.TabSpec specs = th.newTabSpec("tag1");
        specs.setContent(R.id.tab1);
        specs.setIndicator("CALENDAR");
        th.addTab(specs);

        specs = th.newTabSpec("tag2");
        specs.setContent(R.id.tab2);
        specs.setIndicator("CHATS");
        th.addTab(specs);

        specs = th.newTabSpec("tag3");
        specs.setContent(R.id.tab3);
        specs.setIndicator("TEAMS");
        th.addTab(specs);

        // Each tab switch re-binds that tab's views and redraws it from the local database. The
        // calendar and teams tabs are first initialised here, not in onCreate.
        th.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                if ("tag1".equals(tabId)) {
                    currentTab = tabId;
                    PreferenceManager.setFragmentDisplayed(context, "events");
                    noEventToday = PreferenceManager.getNoEvent(context, "noevent");
                    initEvents();
                    getEventsDataFromLocalDB();
                    // countryCode is read in initEvents just above. When it is set, the stored
                    // preference is emptied first, so the forced fetch filtered by that code runs
                    // once until the code is stored again. A non-numeric consumerid makes parseInt
                    // throw, and the user sees a failure toast.
                    if (countryCode != null && !countryCode.isEmpty()) {
                        PreferenceManager.setCountryCode(context, "");
                        try {
                            Gson gson = new Gson();
                            customEvent.setOrganizerId(Integer.parseInt(consumerid));
                            if (countryCode != null && !countryCode.isEmpty()) {
                                customEvent.setEventTypeString(countryCode);
                            }

                            String sendmessages = gson.toJson(customEvent);
                            yoAsyncTask = new GetAllEventsAsyncTask(context, getyoHandler, sendmessages,
                                    "http://www.backend.example/kluebook_webservices/services/event/getAllEventsForConsumer");
                            yoAsyncTask.execute();
                        } catch (Exception e1) {
                            Toast.makeText(context, "Failure :" + e1, Toast.LENGTH_LONG).show();
                        }
                    }

                    // noevent is a one-shot flag: it is emptied before use. The code then
                    // refreshes invitations and also asks UpdateChatDBManager to refresh messages.
                    if (noEventToday != null && !noEventToday.isEmpty()) {
                        PreferenceManager.setNoEvent(context, "");
                        refreshInvitationsFromServer();

                        UpdateChatDBManager updateChatDBManager=new UpdateChatDBManager();
                        updateChatDBManager.refreshMessagesFromServer(context);
                    }
                }

                if ("tag2".equals(tabId)) {
                    currentTab = tabId;
                    PreferenceManager.setFragmentDisplayed(context, "chats");
                    country = PreferenceManager.getCountry(context, "country");
                    initChats();
                    getChatDataFromLocalDB();
                    loadChatDataOnRefresh();
                }

                // Unlike the other two tabs, the teams tab does not update the displayed-fragment
                // preference, which keeps its earlier value.
                if ("tag3".equals(tabId)) {
                    currentTab = tabId;
                    initGroups();
                    getGroupsDataFromLocalDB();
                    loadGroupsDataOnRefresh();
                }
            }
        });

    }

    /**
     * Reads the consumer id, wallpaper and password from preferences, finds the chat views, hides
     * the bottom menu and the empty text, and wires the click handlers. It runs on every switch to
     * the chat tab. setOnClickListener replaces the earlier handlers rather than stacking new
     * ones.
     */
    private void initChats() {

        consumerid = PreferenceManager.getConsumerId(context, "consumerid");
        wallPaperPos = PreferenceManager.getBackgroundWallpaper(context, "wallPaper");
        consumer_password = PreferenceManager.getConsumerPassword(context, "password");

        ll_bg = (LinearLayout) findViewById(R.id.ll_bg_pulltorefresh_chats);
        fab_chats = (FloatingActionButton) findViewById(R.id.fab_chats);
        fab_chats.setVisibility(View.VISIBLE);
        ll_message_bottom_menu = (LinearLayout) findViewById(R.id.ll_messages_bottom_menu);
        ll_message_bottom_menu.setVisibility(View.GONE);
        ll_hide_menu = (LinearLayout) findViewById(R.id.ll_hide_menu);
        tv_oops_message = (TextView) findViewById(R.id.tv_oops_message);
        tv_oops_message.setVisibility(View.GONE);
        lv_messages = (PullToRefreshListView)findViewById(R.id.list_pulltorefresh_chats);
        ll_private_chat = (LinearLayout) findViewById(R.id.ll_private_chat);
        ll_team_chat = (LinearLayout) findViewById(R.id.ll_team_chat);
        ll_broadcast_chat = (LinearLayout) findViewById(R.id.ll_broadcast_chat);
        rl_footer = (RelativeLayout) findViewById(R.id.rl_footer);

        ll_hide_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlideToDown();
            }
        });

        ll_private_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the phone contact picker requires connectivity. onActivityResult handles
                // the picked contact under request code 11. The bottom menu is hidden whether or
                // not the picker opens.
                if(checkForTheNetwork()){
                    final Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i, 11);
                }
                ll_message_bottom_menu.setVisibility(View.GONE);
            }
        });

        ll_team_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SelectGroupActivity returns groupId and groupName, which onActivityResult reads
                // under GET_GROUP_INF.
                Intent i_group = new Intent(context, SelectGroupActivity.class);
                i_group.putExtra("mainScreen", "mainScreen");
                startActivityForResult(i_group, GET_GROUP_INF);
                ll_message_bottom_menu.setVisibility(View.GONE);
            }
        });

        ll_broadcast_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SendMessageActivity.class);
                intent.putExtra("mainScreen", "mainScreen");
                startActivityForResult(intent, BROADCAST_INF);
                ll_message_bottom_menu.setVisibility(View.GONE);
            }
        });

        fab_chats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlideToAbove();
            }
        });
    }

    /**
     * Returns false when NetworkConnection reports no connectivity, after showing a short toast
     * and resetting mIsClicked. It returns true otherwise.
     */
    private boolean checkForTheNetwork(){
        boolean flag = true;
        if (!NetworkConnection.isConnected(context)) {
            Toast.makeText(context,"No Internet Connectivity",Toast.LENGTH_SHORT).show();
            mIsClicked = false;
            flag =false;
        }
        return flag;
    }
    // slide the bottom menu down out of view, then hide it
    public void SlideToDown() {

        fab_chats.setVisibility(View.VISIBLE);
        // Moves the menu from its own position down by one full parent height over 200 ms. The
        // view becomes GONE only in onAnimationEnd, so the slide stays visible while it runs.
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        slide.setDuration(200);
        ll_message_bottom_menu.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_message_bottom_menu.clearAnimation();
                ll_message_bottom_menu.setVisibility(View.GONE);
            }
        });
    }

    // slide the bottom menu up from below into view
    public void SlideToAbove() {

        // The floating button hides while the menu is open; SlideToDown shows it again.
        fab_chats.setVisibility(View.GONE);
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        slide.setDuration(200);
        // The menu must be VISIBLE before the animation starts, or nothing would be drawn. The
        // slide starts one parent height below (1.0) and ends at its own place (0.0).
        ll_message_bottom_menu.setVisibility(View.VISIBLE);
        ll_message_bottom_menu.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_message_bottom_menu.clearAnimation();
                ll_message_bottom_menu.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * For each of the first three entries of the PostingDataConstants arrays, builds a
     * CustomMenuPojo. Its flag is 1 when the package has a launch intent and 0 when it does not.
     */
    private void showMenuData() {

        for (int i = 0; i < 3; i++) {
            boolean installApp = false;
            CustomMenuPojo customMenu = new CustomMenuPojo();
            installApp = getAppInstalled(PostingDataConstants.packageNames[i]);
            if (installApp) {
                customMenu.setFlag(1);
            } else {
                customMenu.setFlag(0);
            }
            customMenu.setAppDesc(PostingDataConstants.appDesc[i]);
            customMenu.setAppName(PostingDataConstants.appNames[i]);
            customMenu.setPackageName(PostingDataConstants.packageNames[i]);
            appList.add(customMenu);
        }

        // The order comes from CustomMenuPojo's compareTo. While building the rows, the first row
        // with flag 1 shows the "own" label, and the first row with flag 0 shows the "expanded"
        // label plus a divider. For example, sorted flags [1, 0, 0] give row 0 the own label, row
        // 1 the expanded label and divider, and row 2 neither.
        Collections.sort(appList);

        if (appList != null && !appList.isEmpty()) {
            int listSize = appList.size();
            LinearLayout ll_app_open[] = new LinearLayout[listSize];
            LinearLayout ll_divider[] = new LinearLayout[listSize];

            ImageView iv_menu_app_icon[] = new ImageView[listSize];
            TextView tv_menu_app_name[] = new TextView[listSize];
            TextView tv_menu_app_desc[] = new TextView[listSize];
            TextView tv_menu_app_expanded[] = new TextView[listSize];
            TextView tv_menu_app_own[] = new TextView[listSize];

            LinearLayout topLinearLayout = new LinearLayout(context);
            topLinearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            topLinearLayout.setLayoutParams(params);
            boolean ownText = true;
            boolean expanded = true;

            for (int i = 0; i < listSize; i++) {

                LayoutInflater factory = LayoutInflater.from(context);
                View statusView = factory.inflate(R.layout.sliding_menu_layout, null);

                ll_app_open[i] = (LinearLayout) statusView.findViewById(R.id.ll_open_app);
                ll_divider[i] = (LinearLayout) statusView.findViewById(R.id.ll_divider);

                iv_menu_app_icon[i] = (ImageView) statusView.findViewById(R.id.iv_menu_app_icon);
                tv_menu_app_own[i] = (TextView) statusView.findViewById(R.id.tv_home_menu_own);
                tv_menu_app_expanded[i] = (TextView) statusView.findViewById(R.id.tv_home_menu_expanded);
                tv_menu_app_name[i] = (TextView) statusView.findViewById(R.id.tv_menu_app_name);
                tv_menu_app_desc[i] = (TextView) statusView.findViewById(R.id.tv_menu_app_desc);

                tv_menu_app_own[i].setVisibility(View.GONE);
                tv_menu_app_expanded[i].setVisibility(View.GONE);
                ll_divider[i].setVisibility(View.GONE);

                if (appList.get(i).getFlag() == 1 && ownText) {
                    ownText = false;
                    tv_menu_app_own[i].setVisibility(View.VISIBLE);
                    tv_menu_app_expanded[i].setVisibility(View.GONE);
                    ll_divider[i].setVisibility(View.GONE);
                } else if (appList.get(i).getFlag() == 0 && expanded) {
                    expanded = false;
                    tv_menu_app_own[i].setVisibility(View.GONE);
                    tv_menu_app_expanded[i].setVisibility(View.VISIBLE);
                    ll_divider[i].setVisibility(View.VISIBLE);
                }

                tv_menu_app_name[i].setText(appList.get(i).getAppName());
                tv_menu_app_desc[i].setText(appList.get(i).getAppDesc());

                if (PostingDataConstants.appNames[0].equalsIgnoreCase(appList.get(i).getAppName())) {
                    iv_menu_app_icon[i].setBackgroundResource(R.drawable.traks_icon);
                } else if (PostingDataConstants.appNames[1].equalsIgnoreCase(appList.get(i).getAppName())) {
                    iv_menu_app_icon[i].setBackgroundResource(R.drawable.mytriks_icon);
                } else if (PostingDataConstants.appNames[2].equalsIgnoreCase(appList.get(i).getAppName())) {
                    iv_menu_app_icon[i].setBackgroundResource(R.drawable.ziptm_icon);
                }

                // Uses the row index as the view id so the shared click logic can find the entry
                // with v.getId(). This works because appList is never re-sorted after the rows are
                // built.
                ll_app_open[i].setId(i);
                ll_app_open[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selectedItem = v.getId();
                        // For an installed app, it starts the launch intent with the launcher
                        // category. If no intent is returned, nothing happens. If starting it
                        // throws, the store page opens. An app that is not installed always goes
                        // to the store page.
                        if (appList.get(selectedItem).getFlag() == 1) {
                            PackageManager manager = context.getPackageManager();
                            try {
                                Intent i = manager.getLaunchIntentForPackage(appList.get(selectedItem)
                                        .getPackageName());

                                if (i != null) {
                                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                                    context.startActivity(i);
                                }
                            } catch (Exception e) {
                                showAppStore(appList.get(selectedItem).getAppName(),
                                        appList.get(selectedItem).getPackageName());
                            }
                        } else {
                            showAppStore(appList.get(selectedItem).getAppName(), appList.get(selectedItem)
                                    .getPackageName());
                        }
                    }
                });

                topLinearLayout.addView(statusView);
            }
            // Replaces any earlier drawer content with the newly built column.
            if (mDrawerList != null) {
                mDrawerList.removeAllViews();
                mDrawerList.addView(topLinearLayout);
            }
        }
    }

    /**
     * Tries the market: scheme first. If no app can handle it, ActivityNotFoundException falls
     * back to the web store page for the same package. appName does not affect either intent.
     */
    private void showAppStore(String appName, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * An app counts as installed only when the package manager returns a launch intent. A package
     * with no launcher activity, or a lookup that throws, gives false.
     */
    private boolean getAppInstalled(String packageName) {
        boolean insatllApp = false;
        PackageManager manager = context.getPackageManager();
        try {
            Intent i = manager.getLaunchIntentForPackage(packageName);

            if (i != null) {
                insatllApp = true;
            } else {
                insatllApp = false;
            }
        } catch (Exception e) {

        }
        return insatllApp;
    }

    /**
     * Wipes every stored preference, deletes the two named databases, and empties each local table
     * through fresh helper instances. Any exception ends the wipe at that step without being
     * reported.
     */
    private void clearCache() {
        try {

            SharedPreferences.Editor edit_cId = PreferenceManager.getSharedPref(context).edit();
            edit_cId.putString("consumerid", null);
            // An editor applies clear() first when committing, regardless of the order of the
            // calls. The putString is therefore dropped, and each block empties the whole
            // preference file it edits.
            edit_cId.clear().commit();

            edit_cId = PreferenceManager.getSharedPrefPassword(context).edit();
            edit_cId.putString("password", "");
            edit_cId.clear().commit();

            SharedPreferences.Editor edit_cName = PreferenceManager.getSharedPref(context).edit();
            edit_cName.putString("consumername", null);
            edit_cName.clear().commit();

            SharedPreferences.Editor edit_cImg = PreferenceManager.getSharedPref(context).edit();
            edit_cImg.putString("consumerimage", null);
            edit_cImg.clear().commit();

            SharedPreferences.Editor edit_cMobile = PreferenceManager.getSharedPref(context).edit();
            edit_cMobile.putString("consumermobile", null);
            edit_cMobile.clear().commit();

            SharedPreferences.Editor edit_cEmail = PreferenceManager.getSharedPref(context).edit();
            edit_cEmail.putString("consumeremail", null);
            edit_cEmail.clear().commit();

            SharedPreferences.Editor edit_cShortName = PreferenceManager.getSharedPref(context).edit();
            edit_cShortName.putString("consumershortname", null);
            edit_cShortName.clear().commit();

            SharedPreferences.Editor edit_cAddress = PreferenceManager.getSharedPref(context).edit();
            edit_cAddress.putString("consumeraddress", null);
            edit_cAddress.clear().commit();

            SharedPreferences.Editor edit_cOfferTime = PreferenceManager.getSharedPref(context).edit();
            edit_cOfferTime.putString("consumeroffertime", null);
            edit_cOfferTime.clear().commit();

            SharedPreferences.Editor edit_lat = PreferenceManager.getSharedPref(context).edit();
            edit_lat.putString("latitude", null);
            edit_lat.clear().commit();

            SharedPreferences.Editor edit_lon = PreferenceManager.getSharedPref(context).edit();
            edit_lon.putString("longitude", null);
            edit_lon.clear().commit();

            SharedPreferences.Editor edit_isFirst = PreferenceManager.getSharedPref(context).edit();
            edit_isFirst.putString("firstTimeLogin", null);
            edit_isFirst.clear().commit();

            SharedPreferences.Editor edit_notificationsPrev = PreferenceManager.getSharedPref(context).edit();
            edit_notificationsPrev.putString("prev_notification", null);
            edit_notificationsPrev.clear().commit();

            SharedPreferences.Editor edit_GCMId = PreferenceManager.getSharedPref(context).edit();
            edit_GCMId.putString("gcmid", null);
            edit_GCMId.clear().commit();

            SharedPreferences.Editor edit_GCMStatus = PreferenceManager.getSharedPref(context).edit();
            edit_GCMStatus.putString("gcm_status", null);
            edit_GCMStatus.clear().commit();

            SharedPreferences.Editor edit_aboutMe = PreferenceManager.getSharedPref(context).edit();
            edit_aboutMe.putString("consumeraboutme", null);
            edit_aboutMe.clear().commit();

            SharedPreferences.Editor edit_DOB = PreferenceManager.getSharedPref(context).edit();
            edit_DOB.putString("consumerdob", null);
            edit_DOB.clear().commit();

            SharedPreferences.Editor edit_gender = PreferenceManager.getSharedPref(context).edit();
            edit_gender.putString("consumergender", null);
            edit_gender.clear().commit();

            SharedPreferences.Editor edit_catPref = PreferenceManager.getSharedPref(context).edit();
            edit_catPref.putString("catpreferences", null);
            edit_catPref.clear().commit();

            PreferenceManager.clearAllSharedPreferences(context);

            context.deleteDatabase("kluebook_coupons.db");
            context.deleteDatabase("kluebook_coupons");

            db_messages = new ViewMessagesData(context);
            db_detailsmessages = new ViewMessageDetailsData(context);
            db_groups = new ViewGroupsDataBase(context);
            db_invitations = new ViewAllInvitationDataBase(context);
            db_yo = new ViewYoDataBase(context);
            db_gcm = new ViewGCMDataBase(context);
            group_chat = new GroupChatDetalsDatabase(context);

            db_messages.deleteTable();
            db_detailsmessages.deleteTable();
            db_groups.deleteTable();
            group_chat.deleteTable();
            db_invitations.deleteTable();
            db_yo.deleteTable();
            db_gcm.deleteTable();

        } catch (Exception e) {

        }
    }

    /**
     * Runs on the main thread, because this Handler is created while the activity is constructed.
     * On a "success" status it wipes local data, opens HelpScreenActivity and finishes, so Back
     * does not return here. Any other reply, or a null reply, leaves the screen as it is.
     */
    public Handler setlogoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.obj != null) {
                result = (StatusCode) msg.obj;
                if (result.statuscode != null && result.statuscode.equalsIgnoreCase("success")) {

                    clearCache();

                    Intent intent = new Intent(context, HelpScreenActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    /**
     * Runs after onCreate and after each return to this screen. It writes the gcm_status marker,
     * redraws the profile picture, reacts to one-shot refresh flags that other screens set, and
     * finally redraws chats from the local database.
     */
    @Override
    protected void onResume() {
        super.onResume();

        fab_chats.setVisibility(View.VISIBLE);
        SharedPreferences.Editor gcm_status = PreferenceManager.getSharedPrefGCMStatus(context).edit();
        gcm_status.putString("gcm_status", "gcm_status");
        gcm_status.commit();

        drawerOpen = true;
        showProfileImage();
        String logout = PreferenceManager.getLogout(context, "logout");
        String refreshImage = PreferenceManager.getRefreshImage(context, "image");
        // The image is reloaded once more after 1000 ms. The flag is reset first, so only the
        // resume right after it was set, such as the first one after onCreate, schedules the
        // delayed reload.
        if (refreshImage != null && refreshImage.equalsIgnoreCase("true")) {
            PreferenceManager.setRefreshImage(context, "false");
				/* Delay for 1 sec and load the image */
            int timeDelayInMillis = 1000;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showProfileImage();
                }
            }, timeDelayInMillis);
        }
        // finish() only schedules the close, so the refresh checks below still run in this same
        // call.
        if (logout != null && logout.equalsIgnoreCase("true")) {
            finish();
        }

        // Each refresh flag is set back to "false" before its request is sent, so one change
        // triggers exactly one refetch even across repeated resumes.
        String refreshChats = PreferenceManager.getRefreshChatsList(context, "chatsList");
        if (refreshChats != null && refreshChats.equalsIgnoreCase("true")) {
            PreferenceManager.setRefreshChatsList(context, "false");
            refreshMessagesFromServer(true);
        }

        String refreshEvents = PreferenceManager.getRefreshEventList(context, "eventList");
        if (refreshEvents != null && refreshEvents.equalsIgnoreCase("true")) {
            PreferenceManager.setRefreshEventList(context, "false");
            initEvents();
            refreshInvitationsFromServer();
        }

        String refreshTeams = PreferenceManager.getRefreshTeamsList(context, "teamList");
        if (refreshTeams != null && refreshTeams.equalsIgnoreCase("true")) {
            PreferenceManager.setRefreshTeamsList(context, "false");
            initGroups();
            refreshGroupsFromServer();
        }
        getChatDataFromLocalDB();

    }


    /**
     * Handles the request codes in the switch, then handles the contact picker separately. A
     * cancelled result or null data makes each case skip its work. intentMessage keeps the latest
     * data intent, but not for GET_EVENT_INF.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GET_MESSAGE_INF:
                intentMessage = data;
                if (requestCode == GET_MESSAGE_INF && resultCode != Activity.RESULT_CANCELED && data != null) {

                    String message = data.getStringExtra("Message");
                    if (message != null && !message.isEmpty()) {
                        refreshMessagesFromServer(true);
                    }
                }
                break;

            case GET_GROUP_INF:
                intentMessage = data;
                if (requestCode == GET_GROUP_INF && resultCode != Activity.RESULT_CANCELED && data != null) {
                    // A groupId of 0 stands for no selection and does nothing. When local messages
                    // already hold this group, its existing thread opens with the stored details
                    // of the first matching record. Otherwise a new thread opens with only the
                    // name and id.
                    Integer groupId = data.getIntExtra("groupId", 0);
                    String groupName = data.getStringExtra("groupName");
                    // Check whether group chat has been created before
                    // start group chat detailed view else display only
                    // UI for group chat to create a message
                    if (groupId != null && groupId != 0) {
                        ViewMessagesData db = new ViewMessagesData(context);
                        groupList = db.getGroupDetails(groupId);

                        if (groupList != null && !groupList.isEmpty()) {
                            final Intent i = new Intent(context, GroupChatDetailsActivity.class);
                            i.putExtra("senderName", groupList.get(0).groupName);
                            i.putExtra("huddleId", groupList.get(0).msgId);
                            i.putExtra("reviewCount", 0);
                            i.putExtra("noOfLikes", 0);
                            i.putExtra("groupName", groupList.get(0).groupName);
                            i.putExtra("groupPicture", groupList.get(0).groupPicture);
                            i.putExtra("groupCount", groupList.get(0).groupCount);
                            i.putExtra("groupId", groupList.get(0).groupId);
                            i.putExtra("consumerId", groupList.get(0).senderId);

                            context.startActivity(i);
                        } else {

                            final Intent i = new Intent(context, GroupChatDetailsActivity.class);
                            i.putExtra("groupName", groupName);
                            i.putExtra("groupId", groupId);

                            context.startActivity(i);
                        }
                    }
                }
                break;

            case BROADCAST_INF:
                intentMessage = data;
                if (requestCode == BROADCAST_INF && resultCode != Activity.RESULT_CANCELED && data != null) {
                    String message = data.getStringExtra("broadCast");
                    if (message != null && !message.isEmpty()) {
                        refreshMessagesFromServer(true);
                    }
                }
                break;

            case GET_EVENT_INF:
                if (requestCode == GET_EVENT_INF && resultCode != Activity.RESULT_CANCELED && data != null) {

                    String event = data.getStringExtra("event");
                    if (event != null && !event.isEmpty()) {
                        refreshInvitationsFromServer();
                        UpdateChatDBManager updateChatDBManager=new UpdateChatDBManager();
                        updateChatDBManager.refreshMessagesFromServer(context);

                    }
                }
                break;
        }

        //Request for the selection of contact from the phone contact list
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            final Uri contactData = data.getData();
            final Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String number = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (number != null && !number.isEmpty()) {
                // Strips every non-digit and adds a 91 prefix to exactly-10-digit numbers. For
                // example, "(555) 010-1234" becomes "5550101234", then "915550101234". A 12-digit
                // result is passed on unchanged.
                number = number.replaceAll("\\D+", "");
                if (number.length() == 10) {
                    number = "91" + number;
                }
                Intent i = new Intent(context, MessagesDetailedViewActivity.class);
                i.putExtra("phoneNumber", number);
                startActivity(i);
            }
        }
    }

    /**
     * Reads all chat records and the newest stored timestamp. An empty table triggers a server
     * fetch, whose timestamp is null when nothing could be read. Otherwise showData draws the
     * list. Exceptions are swallowed and leave the screen unchanged.
     */
    private void getChatDataFromLocalDB() {
        try {
            ViewMessagesData db = new ViewMessagesData(context);
            messagesList = db.getAllRecords();
            // Both timestamps are set from one read, so the comparison in showData matches for
            // lists loaded here.
            latestTimestampFromLocalDB=getLatestTimestampFromLocalDB();
            latestTimestampInAdapter = latestTimestampFromLocalDB;
            if (messagesList == null || messagesList.size() == 0 || messagesList.isEmpty()) {
                refreshMessagesFromServer(true);
            } else {
                showData();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Draws the list when the adapter timestamp matches the database timestamp, and reloads from
     * the database otherwise. An empty or null list shows the no-data text. getMsgsHandler also
     * calls this when the server returns no new messages.
     */
    private void showData() {
        try {
            if (messagesList != null && !messagesList.isEmpty()) {
                if(latestTimestampInAdapter.equalsIgnoreCase(latestTimestampFromLocalDB)){
                    ShowMessageList();
                }else{
                    getChatDataFromLocalDB();
                }
            } else {
                showNoDataScreen();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Package-private so MessageReceivedRunnable can call it from the chat listener chain. The
     * request body is {"senderId", optional "timestamp" in "yyyy-MM-dd HH:mm:ss", "requestedPage":
     * "ChatWithGroupBuzz"}. With the timestamp, the server is asked for messages relative to the
     * newest stored one.
     */
    void refreshMessagesFromServer(boolean refreshWithTimestamp) {

        ProgressBar bar = (ProgressBar) findViewById(R.id.iv_progressBar_header);
        postRequestParameter = new PostRequestParameters();
        postRequestParameter.jsonStringer = new JSONStringer();
        try {
            postRequestParameter.jsonStringer.object();
            postRequestParameter.jsonStringer.key("senderId").value(consumerid);
            if (refreshWithTimestamp) {
                postRequestParameter.jsonStringer.key("timestamp").value(getLatestTimestampFromLocalDB());
            }
            postRequestParameter.jsonStringer.key("requestedPage").value("ChatWithGroupBuzz");
            postRequestParameter.jsonStringer.endObject();

            // The result is delivered to getMsgsHandler on the main thread, which calls
            // updateLocalDB or showData.
            messagesAsyncTask = new ViewAllMessagesAsyncTask(context, getMsgsHandler, postRequestParameter,
                    "http://www.backend.example/kluebook_webservices/services/message/getAllMessagesForSmartShare/");
            messagesAsyncTask.execute();

        } catch (Exception e) {
        }
    }

    /**
     * Acts only on a "success" status. New messages are stored and the list is rebuilt from the
     * database. An empty reply redraws the existing list. A failure status, or a reply that cannot
     * be cast, changes nothing.
     */
    private Handler getMsgsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.obj != null) {
                    response = (ViewAllMessagesResponse) msg.obj;

                    if (response.status != null && response.status.statuscode.equalsIgnoreCase("success")) {
                        if (response.messageInfo != null && !response.messageInfo.isEmpty()) {
                            updateLocalDB();
                        } else {
                            showData();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Writes the response first and reads the database afterwards, so the list shows the merged
     * local data rather than the response alone. If an exception escapes, messagesList becomes
     * null.
     */
    private void updateLocalDB() {
        try {
            if (response.status != null && response.status.statuscode.equalsIgnoreCase("success")) {
                settoDataBase();
                getChatDataFromLocalDB();
            }
        } catch (Exception e) {
            messagesList = null;
        }
    }

    /*
     * Stores the received messages in the local database
     */
    private void settoDataBase() {

        try {
            ViewMessagesData db = new ViewMessagesData(context);

            // Copies each response item field by field into a new ViewMessageInfoResponse and
            // passes it to addOrUpdateRecords. An exception stops the loop, and items before it
            // stay stored.
            for (int i = 0; i < response.messageInfo.size(); i++) {
                db.addOrUpdateRecords(new ViewMessageInfoResponse(response.messageInfo.get(i).msgId,
                        response.messageInfo.get(i).categoryName, response.messageInfo.get(i).senderName,
                        response.messageInfo.get(i).senderEmailId, response.messageInfo.get(i).senderMobileNumber,
                        response.messageInfo.get(i).categoryId, response.messageInfo.get(i).msgText,
                        response.messageInfo.get(i).msgTitle, response.messageInfo.get(i).timestamp,
                        response.messageInfo.get(i).senderId, response.messageInfo.get(i).shortlist,
                        response.messageInfo.get(i).msgThreadFlag, response.messageInfo.get(i).attachedPicture,
                        response.messageInfo.get(i).senderProfilePicture, response.messageInfo.get(i).categoryPicture,
                        response.messageInfo.get(i).isOwnerMessage, response.messageInfo.get(i).attachmentSize,
                        response.messageInfo.get(i).groupId, response.messageInfo.get(i).groupName,
                        response.messageInfo.get(i).groupCount, response.messageInfo.get(i).groupOwnerName,
                        response.messageInfo.get(i).groupPicture, response.messageInfo.get(i).messageType));

            }

        } catch (Exception e) {

        }
    }

    /**
     * The first check only shows the offline toast. On pull-to-refresh, it fetches when online.
     * When offline, it ends the refresh spinner right away so it does not spin indefinitely.
     */
    private void loadChatDataOnRefresh() {
        checkForTheNetwork();

        lv_messages.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (checkForTheNetwork()) {
                    refreshMessagesFromServer(true);
                } else {
                    lv_messages.onRefreshComplete();
                }
            }
        });
    }

    /**
     * The database returns the newest timestamp as text. It is parsed as epoch milliseconds and
     * formatted by convertTime. No rows, a null value or non-numeric text give null.
     */
    private String getLatestTimestampFromLocalDB() {
        String timestamp;
        String timestampStr = null;
        try {

            ViewMessagesData db = new ViewMessagesData(context);
            timestamp = db.getLatestTimeStampFromDataBase();
            timestampStr = convertTime(Long.valueOf(timestamp));
        } catch (Exception e) {

        }
        return timestampStr;
    }

    /**
     * Formats in the device's default time zone and locale. For example, 1000 ms in a UTC zone is
     * one second after the epoch, shown as "HH:mm:ss" = "00:00:01".
     */
    public String convertTime(long time) {
        Date date = new Date(time);
        Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    private void showNoDataScreen() {
        lv_messages.setVisibility(View.GONE);
        tv_oops_message.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new adapter on each call from messagesList and the roster id list.
     * supportInvalidateOptionsMenu rebuilds the action bar menu. onRefreshComplete ends any
     * pull-to-refresh spinner.
     */
    private void ShowMessageList() {
        tv_oops_message.setVisibility(View.GONE);
        lv_messages.setVisibility(View.VISIBLE);
        supportInvalidateOptionsMenu();

        adapter = new MessagesAdapterNew(context, messagesList, getOnlineRosterIDS(context));
        adapter.notifyDataSetChanged();
        lv_messages.setAdapter(adapter);
        lv_messages.onRefreshComplete();
    }

    /**
     * Static entry point for code that has no instance. It re-reads the database and redraws
     * through the static views set by initChats. After onDestroy has nulled them, the resulting
     * exception is swallowed and nothing is drawn.
     */
    public static void showUpdatedList() {
        try {
            ViewMessagesData db = new ViewMessagesData(context);
            messagesList = db.getAllRecords();
            tv_oops_message.setVisibility(View.GONE);
            lv_messages.setVisibility(View.VISIBLE);
            MessagesAdapterNew adapter = new MessagesAdapterNew(context, messagesList, HomeScreenActivity.getOnlineRosterIDS(context));
            adapter.notifyDataSetChanged();
            lv_messages.setAdapter(adapter);
            lv_messages.onRefreshComplete();

        } catch (Exception e) {

        }
    }


    /**
     * Returns a new, empty list on every call; the context argument is not read.
     */
    public static List<String[]> getOnlineRosterIDS(Context mContext) {

        List<String[]> onlineListIDS = new ArrayList<String[]>();


        return onlineListIDS;
    }

    /**
     * Creates the date converter that the static event expansion needs. It reads the hide-public,
     * country code and consumer id preferences, and hides both the list and the empty text until
     * the data decides which one to show.
     */
    private void initEvents() {
        eventsTimeStampConvert = new TimeStamptoDateFormat();

        hidePublicEvents = PreferenceManager.getHidePublicEvents(context, "hidePublicEvent");
        countryCode = PreferenceManager.getCountryCode(context, "countryCode");
        consumeridEvents = PreferenceManager.getConsumerId(context, "consumerid");

        listview = (ListView) findViewById(R.id.list_pulltorefresh);
        ll_events_action_icon = (LinearLayout) findViewById(R.id.ll_listview_action_icon);
        listview.setVisibility(View.GONE);
        tv_oops_event = (TextView) findViewById(R.id.tv_oops_event);
        tv_oops_event.setVisibility(View.GONE);
        fab_events = (FloatingActionButton) findViewById(R.id.fab_events);
        fab_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkForTheNetwork()){
                    Intent intent_event_details = new Intent(context, EventDetailsActivity.class);
                    startActivityForResult(intent_event_details, GET_EVENT_INF);
                }
            }
        });
    }

    /**
     * Loads private events and may add a "No Events" entry stamped with the current time in
     * "yyyy-MM-dd HH:mm:ss.SSS". It then expands multi-day events. An empty result fetches from
     * the server; otherwise the list is shown.
     */
    private void getEventsDataFromLocalDB() {
        try {
            ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(context);
            customEventList = db.getAllPrivateRecords();
            String eventDate = null;
            boolean isCurrentDayEvent = false, isFirstEventOnCurrentDate = true;
            CustomEventPojo emptyList = new CustomEventPojo();
            for (int i = 0; i < customEventList.size(); i++) {
                eventDate = eventsTimeStampConvert.getEventDate(customEventList.get(i).getEventDate());

                Calendar c1 = Calendar.getInstance();
                SimpleDateFormat sdf1 = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss.SSS");
                String currentDay1 = sdf1.format(c1.getTime());

                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "MMMM-dd-yyyy");
                String currentDate = sdf.format(c.getTime());

                // Both dates are compared at day precision by parsing them with "MMMM-dd-yyyy".
                // The date returned by getEventDate must parse in that pattern, or the catch skips
                // the display.
                Date eventParseDate = sdf.parse(eventDate);
                Date curentDate = sdf.parse(currentDate);

                // The placeholder is added only when an event after today appears in list order
                // before any event dated today. For example, with the order past, future, today,
                // it is added when the future event is reached. With today first, it is never
                // added. With only past events, it is never added.
                if (isFirstEventOnCurrentDate && eventParseDate.compareTo(curentDate) == 0) {
                    isFirstEventOnCurrentDate = false;
                }

                if (!isCurrentDayEvent && eventParseDate.compareTo(curentDate) > 0 && isFirstEventOnCurrentDate) {
                    emptyList.message = "No Events";
                    emptyList.eventDate = currentDay1;
                    isCurrentDayEvent = true;
                }
            }

            if (emptyList != null && emptyList.message != null && !emptyList.message.isEmpty()) {
                customEventList.add(emptyList);
            }

            // Splits multi-day events into one entry per day and sorts them. An empty result falls
            // back to a server fetch.
            expandedEventList = getExpandedEventsList(customEventList);

            if (expandedEventList == null || expandedEventList.size() == 0 || expandedEventList.isEmpty()) {
                refreshInvitationsFromServer();
            } else {
                showEventsData();
            }
        } catch (Exception e) {

        }
    }

    private void showEventsData() {
        try {
            List<CustomEventPojo> eventList = new ArrayList<CustomEventPojo>();
            if (expandedEventList != null && !expandedEventList.isEmpty()) {
                // With hidePublicEvents set, only entries with a non-null, non-zero eventId are
                // kept. Otherwise the full expanded list is shown through ShowInvitationsList.
                if (hidePublicEvents != null && !hidePublicEvents.isEmpty()) {
                    for (int i = 0; i < expandedEventList.size(); i++) {
                        if (expandedEventList.get(i).eventId != null && expandedEventList.get(i).eventId != 0 && expandedEventList.get(i).eventId != null) {
                            eventList.add(expandedEventList.get(i));
                        }

                    }
                    showListView(true);
                    adapterEvents = new ShowInvitationsAdapter(context, eventList);
                    listview.setAdapter(adapterEvents);
                    listview.setDivider(null);
                    // Scrolls to the first entry dated today or later, as computed by
                    // getCurrentEventPosition.
                    listview.setSelection(getCurrentEventPosition(eventList));

                } else {
                    ShowInvitationsList();
                }
            } else {
                showListView(false);
            }

        } catch (Exception e) {

        }
    }

    private void ShowInvitationsList() {
        if ((expandedEventList != null) && !expandedEventList.isEmpty()) {
            try {
                showListView(true);
                adapterEvents = new ShowInvitationsAdapter(context, expandedEventList);
                adapterEvents.notifyDataSetChanged();
                listview.setAdapter(adapterEvents);
                listview.setDivider(null);
                listview.setSelection(getCurrentEventPosition(expandedEventList));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows either the list or the empty text. Showing the list also dismisses showConfirmDialog
     * when one exists.
     */
    private void showListView(boolean show_list) {
        if (show_list) {
            listview.setVisibility(View.VISIBLE);
            tv_oops_event.setVisibility(View.GONE);
            if (showConfirmDialog != null) {
                showConfirmDialog.dismiss();
            }
        } else {
            listview.setVisibility(View.GONE);
            tv_oops_event.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The guard checks consumerid, which initChats sets, while the request parses
     * consumeridEvents, which initEvents sets. Both come from the same preference. customEvent is
     * a shared field, so an event type string set by an earlier call stays in later requests when
     * countryCode is empty.
     */
    private void refreshInvitationsFromServer() {
        try {
            if (consumerid != null) {

                ProgressBar progressBar = (ProgressBar) findViewById(R.id.iv_progressBar_header);
                try {

                    Gson gson = new Gson();
                    customEvent.setOrganizerId(Integer.parseInt(consumeridEvents));
                    if (countryCode != null && !countryCode.isEmpty()) {
                        customEvent.setEventTypeString(countryCode);
                    }
                    String sendmessages = gson.toJson(customEvent);
                    yoAsyncTask = new GetAllEventsAsyncTask(context, getyoHandler, sendmessages,
                            "http://www.backend.example/kluebook_webservices/services/event/getAllEventsForConsumer");
                    yoAsyncTask.execute();
                } catch (Exception e1) {
                    Toast.makeText(context, "Failure :" + e1, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * On "success" with events, it replaces the local table and redraws. updateEventsLocalDB
     * reloads, and this branch reloads again. An empty event list redraws the existing
     * expandedEventList. A failure status does nothing.
     */
    private Handler getyoHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.obj != null) {
                    responseEvents = (CustomEventWrapper) msg.obj;

                    if (responseEvents.statusCode != null && responseEvents.statusCode.statuscode.equalsIgnoreCase("success")) {
                        if (responseEvents.customEventList != null && !responseEvents.customEventList.isEmpty()) {
                            updateEventsLocalDB();
                            getEventsDataFromLocalDB();
                        } else {

                            showEventsData();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * A full replace: the table is emptied before the server events are inserted. Local events
     * missing from the response disappear.
     */
    private void updateEventsLocalDB() {
        try {
            if (responseEvents.statusCode != null && responseEvents.statusCode.statuscode.equalsIgnoreCase("success")) {
                deleteDatabase();
                setEventstoDataBase();
                getEventsDataFromLocalDB();
            }
        } catch (Exception e) {

        }
    }

    private void deleteDatabase() {
        ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(context);
        db.deleteTable();
    }

    private void setEventstoDataBase() {

        try {
            ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(context);

            for (int i = 0; i < responseEvents.customEventList.size(); i++) {
                int groupCount = 0;
                // A server group count is stored plus one. For example, 4 becomes 5, and a null
                // count is stored as 0.
                if (responseEvents.customEventList.get(i).getGroupCount() != null) {
                    groupCount = responseEvents.customEventList.get(i).getGroupCount() + 1;
                }
                db.addRecords(new CustomEventPojo(responseEvents.customEventList.get(i).getEventId(), responseEvents.customEventList.get(i)
                        .getOrganizerId(), responseEvents.customEventList.get(i).getOrganizerName(), responseEvents.customEventList.get(i).getCategoryId(),
                        responseEvents.customEventList.get(i).getMessage(), responseEvents.customEventList.get(i).getPicture(), responseEvents.customEventList.get(i)
                        .getPictureThumbnail(), responseEvents.customEventList.get(i).getLat(), responseEvents.customEventList.get(i).getLng(),
                        responseEvents.customEventList.get(i).getAddress(), responseEvents.customEventList.get(i).getEventDate(), responseEvents.customEventList.get(i)
                        .getActualPrice(), responseEvents.customEventList.get(i).getCurrentPrice(), responseEvents.customEventList.get(i).getCurrency(),
                        responseEvents.customEventList.get(i).getEventCapacity(), responseEvents.customEventList.get(i).getPriceBand(), responseEvents.customEventList.get(i)
                        .getNoOfLikes(), responseEvents.customEventList.get(i).getReviewCount(), responseEvents.customEventList.get(i).getEventType(),
                        responseEvents.customEventList.get(i).getTimestamp(), responseEvents.customEventList.get(i).getConsumerEmail(), responseEvents.customEventList.get(i)
                        .getConsumerMobile(), responseEvents.customEventList.get(i).getConsumerPicture(), responseEvents.customEventList.get(i).getIsConsumerInvited(),
                        responseEvents.customEventList.get(i).getBuzzid(), responseEvents.customEventList.get(i).getEventEndDate(), responseEvents.customEventList.get(i).getGroupId(),
                        responseEvents.customEventList.get(i).getGroupName(), groupCount, responseEvents.customEventList.get(i).getEventTypeString(), responseEvents.customEventList.get(i).getFlag(),responseEvents.customEventList.get(i).getWebsite()));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Compares eventDate strings with today's "yyyy-MM-dd" text. Today's full timestamps share
     * that prefix and are longer, so they compare as greater or equal and count as current. It
     * returns the first index dated today or later. When every entry is earlier, it returns the
     * last index: size 3 gives 2, and an empty list gives -1.
     */
    public int getCurrentEventPosition(List<CustomEventPojo> customEventList) {
        int eventPosition = customEventList.size() - 1;
        String eventTime;
        String currentTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        currentTime = sdf.format(c.getTime());
        for (int i = 0; i < customEventList.size(); i++) {
            eventTime = customEventList.get(i).eventDate;
            if (eventTime.compareTo(currentTime) >= 0) {
                return i;
            }
        }
        return eventPosition;
    }

    /**
     * An event whose start and end fall on different days becomes days + 1 entries, one per day.
     * Same-day events, and events missing either date, pass through unchanged. Null entries are
     * dropped. The result is sorted with CustomEventPojo's natural order.
     */
    private static List<CustomEventPojo> getExpandedEventsList(List<CustomEventPojo> inputEventsList) {
        List<CustomEventPojo> eventsList = new ArrayList<CustomEventPojo>();
        String eventStartDate;
        String eventEndDate;
        if (inputEventsList != null && !inputEventsList.isEmpty()) {
            for (int i = 0; i < inputEventsList.size(); i++) {

                CustomEventPojo eventPojo = inputEventsList.get(i);
                if (eventPojo != null && eventPojo.getEventDate() != null && eventPojo.getEventEndDate() != null) {
                    eventStartDate = eventsTimeStampConvert.getDate(eventPojo.getEventDate());
                    eventEndDate = eventsTimeStampConvert.getDate(eventPojo.getEventEndDate());

                    if (eventStartDate.compareTo(eventEndDate) != 0) {
                        int days = eventsTimeStampConvert.calcualteNoOfDays(eventPojo.getEventDate(), eventPojo.getEventEndDate());

                        String currentDate = null;
                        // currentDate carries the previous entry's start date, so each middle
                        // entry is one day later. For example, with days = 2, the entries are j =
                        // 0 (original start to that day's end), j = 1 (the following full day) and
                        // j = 2 (start of the end day to the original end).
                        for (int j = 0; j <= days; j++) {
                            CustomEventPojo neweventPojo = setEventData(eventPojo, j, days, currentDate);
                            currentDate = neweventPojo.getEventDate();
                            eventsList.add(neweventPojo);
                        }
                    } else {
                        eventsList.add(eventPojo);
                    }
                } else {
                    if (eventPojo != null) {
                        eventsList.add(eventPojo);
                    }
                }
            }
            if (eventsList != null) {
                Collections.sort(eventsList);
            }
        }
        return eventsList;
    }

    /**
     * Copies every field except the two dates, which are set per position below. j is the day
     * offset, size is the total day count, and currentDate is the previous entry's start date.
     */
    private static CustomEventPojo setEventData(CustomEventPojo eventPojo, int j, int size, String currentDate) {

        CustomEventPojo neweventPojo = new CustomEventPojo();
        neweventPojo.setEventId(eventPojo.getEventId());
        neweventPojo.setOrganizerId(eventPojo.getOrganizerId());
        neweventPojo.setOrganizerName(eventPojo.getOrganizerName());
        neweventPojo.setCategoryId(eventPojo.getCategoryId());
        neweventPojo.setMessage(eventPojo.getMessage());
        neweventPojo.setPicture(eventPojo.getPicture());
        neweventPojo.setPictureThumbnail(eventPojo.getPictureThumbnail());
        neweventPojo.setLat(eventPojo.getLat());
        neweventPojo.setLng(eventPojo.getLng());
        neweventPojo.setAddress(eventPojo.getAddress());
        neweventPojo.setActualPrice(eventPojo.getActualPrice());
        neweventPojo.setCurrentPrice(eventPojo.getCurrentPrice());
        neweventPojo.setCurrency(eventPojo.getCurrency());
        neweventPojo.setEventCapacity(eventPojo.getEventCapacity());
        neweventPojo.setPriceBand(eventPojo.getPriceBand());
        neweventPojo.setNoOfLikes(eventPojo.getNoOfLikes());
        neweventPojo.setReviewCount(eventPojo.getReviewCount());
        neweventPojo.setEventType(eventPojo.getEventType());
        neweventPojo.setTimestamp(eventPojo.getTimestamp());
        neweventPojo.setConsumerEmail(eventPojo.getConsumerEmail());
        neweventPojo.setConsumerMobile(eventPojo.getConsumerMobile());
        neweventPojo.setConsumerPicture(eventPojo.getConsumerPicture());
        neweventPojo.setIsConsumerInvited(eventPojo.getIsConsumerInvited());
        neweventPojo.setBuzzid(eventPojo.getBuzzid());
        neweventPojo.setGroupId(eventPojo.getGroupId());
        neweventPojo.setGroupName(eventPojo.getGroupName());
        neweventPojo.setGroupCount(eventPojo.getGroupCount());
        neweventPojo.setEventTypeString(eventPojo.getEventTypeString());
        neweventPojo.setFlag(eventPojo.getFlag());
        neweventPojo.setWebsite(eventPojo.getWebsite());


        // The first day keeps the real start time and ends at the end of that day. The last day
        // starts at the start of the end day and keeps the real end. Middle days cover a whole day
        // and get flag 1; the first and last days keep the original flag.
        if (j == 0) {
            neweventPojo.setEventDate(eventPojo.getEventDate());
            neweventPojo.setEventEndDate(eventsTimeStampConvert.getEndOfDayinDateFormat(eventPojo.getEventDate()).toString());
        } else if (j == size) {
            neweventPojo.setEventDate(eventsTimeStampConvert.getStartOfDayinDateFormat(eventPojo.getEventEndDate()).toString());
            neweventPojo.setEventEndDate(eventPojo.getEventEndDate());
        } else {
            neweventPojo.setEventDate(eventsTimeStampConvert.getStartOfDayinDateFormat(eventsTimeStampConvert.getIncrementedDateinDateFormat(currentDate, 1)).toString());
            neweventPojo.setEventEndDate(eventsTimeStampConvert.getEndOfDayinDateFormat(eventsTimeStampConvert.getIncrementedDateinDateFormat(currentDate, 1)).toString());
            neweventPojo.setFlag(1);
        }
        return neweventPojo;
    }
    /**
     * Sets groupsConsumerid, which refreshGroupsFromServer parses. A group fetch before this runs
     * throws, and the exception is swallowed.
     */
    private void initGroups() {
        groupsConsumerid = PreferenceManager.getConsumerId(context, "consumerid");
        lv_groups = (PullToRefreshListView) findViewById(R.id.lv_sample_list_groups);
        tv_oops_groups = (TextView) findViewById(R.id.tv_oops_groups);
        tv_oops_groups.setVisibility(View.GONE);
        fab_groups = (FloatingActionButton) findViewById(R.id.fab_groups);
        fab_groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkForTheNetwork()){
                    Intent intent = new Intent(context, UpdateGroupNameActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The refresh listener is attached only if the device is online when the tab is selected.
     * Offline, no listener is set by this call.
     */
    private void loadGroupsDataOnRefresh() {
        if (checkForTheNetwork()) {
            lv_groups.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshGroupsFromServer();
                }
            });
        }
    }

    /**
     * An empty local table triggers a server fetch, but only when online. Otherwise the stored
     * groups are drawn.
     */
    private void getGroupsDataFromLocalDB() {
        try {
            ViewGroupsDataBase db = new ViewGroupsDataBase(context);
            groupsList = db.getAllRecords();

            if (groupsList == null || groupsList.size() == 0 || groupsList.isEmpty()) {
                    if(checkForTheNetwork()){
                        refreshGroupsFromServer();
                    }
            } else {
                showGroupsData();
            }

        } catch (Exception e) {

        }
    }

    private void showGroupsData() {
        try {
            if (groupsList != null && !groupsList.isEmpty()) {

                showGroupAdapter();

            } else {
                showGroupsNoDataScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String groupsConsumerid;
    private void showGroupsNoDataScreen() {
        lv_groups.setVisibility(View.GONE);
        tv_oops_groups.setVisibility(View.VISIBLE);
    }
    private void refreshGroupsFromServer() {
        try {
            Gson gson = new Gson();
            // A null or non-numeric id makes parseInt throw, so no request is sent. sendRequest is
            // a shared field that is reused across calls.
            sendRequest.setConsumerid(Integer.parseInt(groupsConsumerid));
            String sendmessages = gson.toJson(sendRequest);
            postForGroupasynctask = new PostGetGroupsAsyncTask(context, statusGetGroupsHandler, sendmessages,
                    "http://www.backend.example/kluebook_webservices/services/groups/getAllMyGroups");
            postForGroupasynctask.execute();
        } catch (Exception e) {

        }
    }

    /**
     * On "success", groupsList takes the server list. A non-empty list replaces the local table.
     * An empty list draws the no-groups text through showGroupsData. Any other status shows the
     * server's statusmessage as a toast.
     */
    private Handler statusGetGroupsHandler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            try {
                if (msg.obj != null) {
                    response_allGroups = (CustomGroupWrapperPojo) msg.obj;

                    if (response_allGroups.status != null) {
                        if (response_allGroups.status.statuscode.equalsIgnoreCase("success")) {
                            groupsList = response_allGroups.groups;
                            if (groupsList != null && !groupsList.isEmpty()) {
                                updateGroupsLocalDB();
                            } else {
                                showGroupsData();
                            }
                        } else {
                            Toast.makeText(context, response_allGroups.status.statusmessage, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            } catch (Exception e) {

            }

        }
    };

    /**
     * Keeps only groups with groupFlag 0, listing owned groups first and then the others, each in
     * their original order. For example, [A(flag 0, not owner), B(flag 1), C(flag 0, owner)]
     * becomes [C, A]. If nothing passes the filter, the previous adapter stays in place.
     */
    private void showGroupAdapter() {

        List<CustomGroupPojo> filteredList = new ArrayList<CustomGroupPojo>();
        List<CustomGroupPojo> filteredListOwn = new ArrayList<CustomGroupPojo>();
        List<CustomGroupPojo> filteredListOther = new ArrayList<CustomGroupPojo>();

        if (groupsList != null && !groupsList.isEmpty()) {
            lv_groups.setVisibility(View.VISIBLE);
            tv_oops_groups.setVisibility(View.GONE);
            for (int i = 0; i < groupsList.size(); i++) {
                flagId = groupsList.get(i).getGroupFlag();
                Integer isGroupOwner = groupsList.get(i).getIsGroupOwner();
                if (flagId == 0) {
                    filteredList.add(groupsList.get(i));
                    if (isGroupOwner == 1) {
                        filteredListOwn.add(groupsList.get(i));
                    } else {
                        filteredListOther.add(groupsList.get(i));
                    }
                }
            }
            List<CustomGroupPojo> filteredLists = new ArrayList<CustomGroupPojo>();
            filteredLists.addAll(filteredListOwn);
            filteredLists.addAll(filteredListOther);


            if (filteredLists != null && !filteredLists.isEmpty()) {
                lv_groups.setAdapter(new GroupViewAdapter(context, filteredLists, 1));
            }

            lv_groups.onRefreshComplete();

            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Empties the groups table, writes the server groups and redraws from the database. If an
     * exception escapes, groupsList becomes null.
     */
    private void updateGroupsLocalDB() {
        try {
            if (response_allGroups != null && response_allGroups.groups != null && !response_allGroups.groups.isEmpty()) {
                deleteExistingDataLocally();
                setGroupstoDataBase();
                getGroupsDataFromLocalDB();
            }
        } catch (Exception e) {
            groupsList = null;
        }
    }

    private void setGroupstoDataBase() {
        try {

            ViewGroupsDataBase db = new ViewGroupsDataBase(
                    context);

            for (int i = 0; i < response_allGroups.groups.size(); i++) {
                db.addRecords(new CustomGroupPojo(response_allGroups.groups
                        .get(i).getGroupid(), response_allGroups.groups.get(i)
                        .getGroupname(), response_allGroups.groups.get(i)
                        .getGroupcount(), response_allGroups.groups.get(i)
                        .getPicture(), response_allGroups.groups.get(i)
                        .getIsGroupOwner(), response_allGroups.groups.get(i)
                        .getGroupFlag()));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Empties the groups table through the db field, which is replaced on each call.
     */
    private void deleteExistingDataLocally() {

        db = new ViewGroupsDataBase(context);
        db.deleteTable();

    }

    /**
     * Item 1 is an icon that always shows and opens a web sign-in page. Item 2, "Calendar
     * Settings", appears in the overflow menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.FIRST, 1, Menu.FIRST, "")
                .setIcon(getResources().getDrawable(R.drawable.menu_mytriks)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.FIRST, 2, Menu.FIRST + 1, "Calendar Settings");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case 1:
                String consumerid = PreferenceManager.getConsumerId(context, "consumerid");
                if (consumerid != null && !consumerid.isEmpty()) {
                    Intent intent_webview = new Intent(context, FullScreenWebviewActivity.class);
                    // The stored consumer id replaces the --CID-- token in the sign-in page
                    // address. No page opens when the id is missing or empty.
                    String loginDetailUrl = "http://www.backend.example/signinMytriksAndroid.do?cid=--CID--&cntrl=android".replaceAll(
                            "--CID--", consumerid);
                    intent_webview.putExtra("url", loginDetailUrl);
                    startActivity(intent_webview);
                }
                break;

            case 2:
                // Setting this flag makes onResume reload events after the user returns from
                // CalendarSettingsActivity.
                PreferenceManager.setRefreshEventList(context, "true");
                startActivity(new Intent(context, CalendarSettingsActivity.class).putExtra("country", country));
                break;

            default:
                break;
        }
        return true;
    }
    /**
     * Each check returns true when the permission is already held, or when the SDK is below 23.
     * Otherwise it starts a request under its own code and returns false, and the outcome arrives
     * in onRequestPermissionsResult.
     */
    public boolean storagePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    public boolean readContactsPermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    public boolean writePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS}, 3);
                return false;
            }
        } else {
            return true;
        }
    }
    /**
     * Requests are chained one after another, whatever the user answers. Code 1 (storage) redraws
     * the profile image and asks for contacts. Code 2 (read contacts) redraws chats and asks for
     * contact writes. Code 3 redraws chats.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            showProfileImage();
            readContactsPermissionGranted();
        }else if (requestCode == 2) {
            getChatDataFromLocalDB();
            writePermissionGranted();
        }else if (requestCode == 3) {
           getChatDataFromLocalDB();
        }
    }

    /**
     * Shows the stored profile picture URL through imageLoader. With no URL, it clears the bitmap
     * and shows the default icon as the background.
     */
    public void showProfileImage() {
        profileImage = PreferenceManager.getConsumerImage(context, "consumerimage");
        try {
            if (profileImage != null && !profileImage.isEmpty()) {

                imageLoader.DisplayImage(profileImage, iv_header_receiver_icon);

            } else {
                iv_header_receiver_icon.setImageBitmap(null);
                iv_header_receiver_icon.setBackgroundResource(R.drawable.profile_icon_home);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Same redraw as showUpdatedList, but the adapter is skipped when the database returns null.
     */
    public static void showChatData() {
        try {
            ViewMessagesData db = new ViewMessagesData(context);
            messagesList = db.getAllRecords();
            tv_oops_message.setVisibility(View.GONE);
            lv_messages.setVisibility(View.VISIBLE);
            if (messagesList != null) {
                MessagesAdapterNew adapter = new MessagesAdapterNew(context, messagesList, getOnlineRosterIDS(context));
                adapter.notifyDataSetChanged();
                lv_messages.setAdapter(adapter);
                lv_messages.onRefreshComplete();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Connects to the XMPP server off the main thread. The login happens later in connected(), not
     * in this task.
     */
    private class ConnectToXmppServer extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The client connects to CommonUtilities.XMPP_HOST on port 5222. Both the host and
                // the service name use that value, and TLS and compression are turned off.
                XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration
                        .builder()
                        .setSecurityMode(
                                ConnectionConfiguration.SecurityMode.disabled)
                        .setServiceName(CommonUtilities.XMPP_HOST)
                        .setHost(CommonUtilities.XMPP_HOST)
                        .setPort(5222)
                        .setCompressionEnabled(false).build();
                mConnection = new XMPPTCPConnection(config);
                mConnection.setPacketReplyTimeout(SmackConfiguration.getDefaultPacketReplyTimeout());
                // The listener is registered before connect(), so the connected() callback fires
                // for this connection and performs the login.
                mConnection
                        .addConnectionListener((ConnectionListener) HomeScreenActivity.this);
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
}
