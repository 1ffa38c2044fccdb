/*
 * Shows a friend's profile fetched from a web service and lets the user act on it: call the
 * number, view or add the friend in the phone's address book, open shared photos, and switch
 * communication with the friend between open and blocked. onCreate sets up the views and
 * listeners, then posts a JSON request with the stored consumer id and the friend id from the
 * launching intent. The reply arrives on postViewFriendHandler, which stores it in
 * response_friend; on a "success" status it refreshes the local category table and fills the views
 * through setData. onClick reads response_friend, so actions that depend on the profile do nothing
 * until a reply has arrived. Toggling the switch posts to an open or block service and, on
 * success, restarts the activity so the profile is fetched again.
 */
package com.k2b.smartshare.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.k2b.smartshare.DataBase.ViewCategoriesDataBase;
import com.k2b.smartshare.R;
import com.k2b.smartshare.asynctasks.EditProfileCategoriesAsyncTask;
import com.k2b.smartshare.asynctasks.PostAsyncTask;
import com.k2b.smartshare.asynctasks.PostViewConsumerProfileAsyncTask;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CategoriesClass;
import com.k2b.smartshare.model.EditProfileCategoryResponse;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.model.ViewConsumerProfile;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PhoneContactsSearch;
import com.k2b.smartshare.utils.PreferenceManager;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONStringer;

public class FriendProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Launching intent, kept so that the friend id extra can be read again when the profile
     * request is built.
     */
    private Intent i_intent;
    private TextView tv_email;
    private TextView tv_mobile;
    private ImageView iv_pic;
    private TextView tv_day;
    private TextView tv_others;
    private TextView tv_mobile_contact;
    private TextView tv_location, tv_about;
    private TextView tv_header_name, tv_happy_birthday;
    private ImageLoader imageLoader;
    private HorizontalScrollView hs_scroll;
    DisplayMetrics metrics = new DisplayMetrics();
    private ScrollView sv;
    private TableRow tr_email, tr_mobile;
    public int mChatFontSize;
    /**
     * Set from every non-null profile reply, even one whose status is not success; it stays null
     * until the first reply, and the click cases that need it check for that.
     */
    private ViewConsumerProfile response_friend;
    private Context context;
    private ProgressBar progressBar;
    private ArrayList<CategoriesClass> allRecords;
    private PostRequestParameters postRequest;
    /**
     * Latest category reply; storeCategoriesInDB reads its list after getAllCategory has accepted
     * it.
     */
    private EditProfileCategoryResponse response;
    private PostViewConsumerProfileAsyncTask postRequestforProfileAsyncTask;
    private EditProfileCategoriesAsyncTask getAllCategoryAsyncTask;
    /**
     * Signed-in user's id, read from preferences in init and sent with every request this screen
     * makes.
     */
    private String consumerid = null;
    private ProgressDialog progressDialog;
    /**
     * Friend id from the "friendID" extra, 0 when the extra is absent; the open/block request
     * sends it.
     */
    private Integer friendId = 0;
    private SwitchCompat sw_communication_status;
    private TextView tv_communication_status;
    private PostAsyncTask postBlockRequestAsyncTask;
    private LinearLayout ll_shared_media;
    private TableRow tr_other;
    /**
     * Shared by postStatus and postHandler, each of which overwrites it with the StatusCode from
     * its own reply.
     */
    private StatusCode response_status = new StatusCode();
    private PostAsyncTask postRequestforDeleteAsyncTask;
    private TextView tv_contact_text;
    /**
     * Set to 1 for landscape and 0 for portrait by onConfigurationChanged.
     */
    private int screenOrientaionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_profile);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // tv_title_header belongs to this custom header layout, so it can only be looked up after
        // setCustomView, both here and in init.
        getSupportActionBar().setCustomView(R.layout.header);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.friend_profile_header_background)));
        TextView view = (TextView) findViewById(R.id.tv_title_header);

        progressBar = (ProgressBar) findViewById(R.id.iv_progressBar_header);
        context = this;
        i_intent = getIntent();
        friendId = i_intent.getIntExtra("friendID", 0);
        // context must be set before init, because init builds the ImageLoader and reads
        // preferences with it. init must also run before setListeners and the request, so that
        // every view exists when the reply is handled.
        init();
        setListeners();
        getDataofCounsumerByID();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Looks up every view the profile fills. All ids come from the friend_profile layout or the
     * custom header, so this must run after both are installed.
     */
    private void init() {
        imageLoader = new ImageLoader(context);
        consumerid = PreferenceManager.getConsumerId(context, "consumerid");
        iv_pic = (ImageView) findViewById(R.id.iv_pic_view_friend_activity);
        tv_email = (TextView) findViewById(R.id.tv_email_view_friend_activity);
        tv_mobile_contact = (TextView) findViewById(R.id.tv_mobile_contact_add);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile_view_friend_activity);
        tv_day = (TextView) findViewById(R.id.tv_day_view_friend_activity);
        tv_header_name = (TextView) findViewById(R.id.tv_title_header);
        tv_happy_birthday = (TextView) findViewById(R.id.tv_happy_birthday);
        tv_others = (TextView) findViewById(R.id.tv_other_info_view_friend_activity);
        tv_location = (TextView) findViewById(R.id.tv_location_view_friend_activity);
        tr_email = (TableRow) findViewById(R.id.tr_email_view_friend_activity);
        tr_mobile = (TableRow) findViewById(R.id.tr_phone_view_friend_activity);
        tr_other = (TableRow) findViewById(R.id.tr_other_view_friend_activity);
        tv_communication_status = (TextView) findViewById(R.id.tv_communication_status);
        sw_communication_status = (SwitchCompat) findViewById(R.id.sw_communication_status);
        ll_shared_media = (LinearLayout) findViewById(R.id.ll_shared_media);
        tv_contact_text = (TextView) findViewById(R.id.tv_text_contact_view_friend_activity);
        sv = (ScrollView) findViewById(R.id.sv_view_friend_activity);
        hs_scroll = (HorizontalScrollView) findViewById(R.id.hs_images_view_friend_activity);
        tv_about = (TextView) findViewById(R.id.tv_about_view_friend_activity);
    }

    /**
     * Returns true when a connection is present; otherwise shows a short toast and returns false,
     * so each caller just skips its network step.
     */
    private boolean checkForTheNewtwork() {
        boolean isNetConnected = false;
        if (!NetworkConnection.isConnected(context)) {
            Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
        } else {
            isNetConnected = true;
        }
        return isNetConnected;
    }

    /**
     * Posts a body such as {"consumerid":"c1","friendid":42}, with the friend id read again from
     * the intent and defaulting to 0. The reply is delivered to postViewFriendHandler. A JSON
     * error is only shown as a toast, and no request is sent.
     */
    private void getDataofCounsumerByID() {
        if (checkForTheNewtwork()) {
            if (checkForTheNewtwork()) {
                postRequest = new PostRequestParameters();
                postRequest.jsonStringer = new JSONStringer();
                try {
                    postRequest.jsonStringer.object();
                    postRequest.jsonStringer.key("consumerid").value(consumerid);
                    postRequest.jsonStringer.key("friendid").value(i_intent.getIntExtra("friendID", 0));
                    postRequest.jsonStringer.endObject();
                    postRequestforProfileAsyncTask = new PostViewConsumerProfileAsyncTask(context,
                            postViewFriendHandler, postRequest,
                            "http://www.webservice.example/kluebook_webservices/services/friend/viewConsumerProfile");
                    postRequestforProfileAsyncTask.execute();

                } catch (Exception e) {
                    Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Created in a field initializer, so it is bound to the main thread's looper and may touch
     * views. A null reply is ignored silently, and a non-success status only shows a toast,
     * leaving the profile views unfilled.
     */
    private Handler postViewFriendHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg.obj) {
                response_friend = (ViewConsumerProfile) msg.obj;
                if (response_friend.statusCode.statuscode.equalsIgnoreCase("success")) {
                    // Category caching runs before the views are filled; it only starts work and
                    // does not block setData.
                    getDataFromDB();
                    setData();
                } else {
                    Toast.makeText(context, "Failure", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Acts only when the friend has at least one category preference. It loads the cached
     * categories and, if the table is short, requests the full category list for this consumer,
     * with the reply going to getAllCategory.
     */
    private void getDataFromDB() {
        if (response_friend.consumerCategoryPreferences != null) {
            if (response_friend.consumerCategoryPreferences.size() > 0) {
                allRecords = new ArrayList<>();
                ViewCategoriesDataBase db = new ViewCategoriesDataBase(context);
                allRecords = db.getAllRecords();
                // The double negation reduces to size() < 10, since ten or more rows already means
                // non-empty. For example, 7 cached rows trigger a fetch, while 10 or more do not.
                if (!(!allRecords.isEmpty() && allRecords.size() >= 10)) {
                    if (checkForTheNewtwork()) {
                        getAllCategoryAsyncTask = new EditProfileCategoriesAsyncTask(context, getAllCategory,
                                "http://www.webservice.example/kluebook_webservices/services/categoryService/getAllCategories/"
                                        + consumerid);
                        getAllCategoryAsyncTask.execute();
                    }

                }
            }
        }
    }

    /**
     * Writes to the database only when the reply status is success and the category list is
     * non-empty; any other reply leaves the cache unchanged.
     */
    private Handler getAllCategory = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg.obj) {
                response = (EditProfileCategoryResponse) msg.obj;
                if (null != response) {
                    if (response.statusCode.statuscode.equalsIgnoreCase("success")) {
                        if ((null != response.categories) && (!response.categories.isEmpty())) {
                            if (response.categories.size() > 0) {
                                storeCategoriesInDB();
                            }

                        }
                    }
                }
            }
        }
    };

    /**
     * Reply handler for the open/block request triggered by the communication switch.
     */
    private Handler postStatus = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg.obj) {
                response_status = (StatusCode) msg.obj;
                if (response_status.statuscode.equalsIgnoreCase("success")) {
                    // restart the screen so it shows the new communication status
                    Intent intent = getIntent();
                    // finish comes before startActivity with the same intent, so the new instance
                    // keeps the friendID extra, fetches the same profile again, and shows the
                    // switch as the server now reports it.
                    finish();
                    startActivity(intent);
                    Toast.makeText(context, response_status.statusmessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Failure", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Fills each section from response_friend. A row whose field is null or empty is hidden rather
     * than shown blank.
     */
    private void setData() {
        // Checked means blocked: "OPEN" in any letter case unchecks the switch, and any other
        // non-empty value checks it. A null or empty status leaves the layout's default state.
        // This matches onClick, where a checked switch sends the block request.
        if (response_friend.communicationStatus != null && !response_friend.communicationStatus.isEmpty()) {
            if (response_friend.communicationStatus.equalsIgnoreCase("OPEN")) {
                sw_communication_status.setChecked(false);
            } else {
                sw_communication_status.setChecked(true);
            }
        }
        if (response_friend.about != null && !response_friend.about.isEmpty()) {
            tv_about.setText(response_friend.about);
        } else {
            tv_about.setVisibility(View.GONE);
        }

        // The heading text is rendered underlined through HTML markup.
        tv_contact_text.setText(Html.fromHtml("<html><body><u>Contact Information</u></body></html>"));
        // dob is treated as epoch milliseconds, and null or 0 means no birth date. The birthday
        // test compares only month and day in the device time zone and ignores the year. For
        // example, a dob falling on 5 March matches every 5 March.
        if (response_friend.dob != null && response_friend.dob != 0) {
            Calendar cal = Calendar.getInstance();
            Timestamp timestamp = new Timestamp(response_friend.dob);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp.getTime());
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            Date d = new Date(calendar.getTimeInMillis());
            // "MMM" gives the short month name in the device's default locale, so the text reads
            // like "My birth day is 5 Mar".
            String month = new SimpleDateFormat("MMM").format(d);
            tv_day.setText("My birth day is " + day + " " + month);
            if (cal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    && cal.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
                tv_happy_birthday.setText("Today is my birthday");
                tv_happy_birthday.setVisibility(View.VISIBLE);
            } else {
                tv_happy_birthday.setVisibility(View.GONE);
            }
        } else {
            tv_day.setVisibility(View.GONE);
            tv_happy_birthday.setVisibility(View.GONE);
        }

        if (response_friend.emailverified != null && !response_friend.emailverified.isEmpty()) {
            tv_email.setText(response_friend.emailverified);
        } else {
            tr_email.setVisibility(View.GONE);
            tv_email.setText("");
        }
        // With a number, the mobile row shows it and the other row offers the address-book link.
        // Without one, the mobile, other and add-contact views are all hidden, so their click
        // cases cannot be reached.
        if (response_friend.verifiedmobilenumber != null && !response_friend.verifiedmobilenumber.isEmpty()) {
            tv_mobile.setText(response_friend.verifiedmobilenumber);

            PhoneContactsSearch.getDisplayNameByNumber(context, tv_mobile.getText().toString());
            tv_others.setText("View in address book");

        } else {
            tr_mobile.setVisibility(View.GONE);
            tv_mobile.setText("");
            tr_other.setVisibility(View.GONE);
            tv_mobile_contact.setVisibility(View.GONE);
        }
        // Title order with a number: the address-book name for that number, then fullname, then
        // the number itself. Without a number: fullname, then email, then the number field. For
        // example, a number saved in contacts shows the stored contact name even when fullname is
        // set.
        if (response_friend.verifiedmobilenumber != null && !response_friend.verifiedmobilenumber.isEmpty()) {
            if (PhoneContactsSearch.getDisplayNameByNumber(context, response_friend.verifiedmobilenumber) != null
                    && !PhoneContactsSearch.getDisplayNameByNumber(context, response_friend.verifiedmobilenumber)
                    .isEmpty()) {
                if (response_friend.verifiedmobilenumber != null && !response_friend.verifiedmobilenumber.isEmpty()) {
                    tv_header_name.setText(PhoneContactsSearch.getDisplayNameByNumber(context,
                            response_friend.verifiedmobilenumber));
                }
            } else if (response_friend.fullname != null && !response_friend.fullname.isEmpty()) {
                tv_header_name.setText(response_friend.fullname);
            } else {
                tv_header_name.setText(response_friend.verifiedmobilenumber);
            }
        } else if (response_friend.fullname != null && !response_friend.fullname.isEmpty()) {
            tv_header_name.setText(response_friend.fullname);
        } else if (response_friend.emailverified != null && !response_friend.emailverified.isEmpty()) {
            tv_header_name.setText(response_friend.emailverified);
        } else {
            tv_header_name.setText(response_friend.verifiedmobilenumber);
        }

        // Uses the server picture URL through ImageLoader when present. Otherwise it tries the
        // contact photo found by the verified number, and falls back to the default drawable when
        // there is no number, the contact id does not parse, no photo is set, or any step throws.
        if (response_friend.profilepicture != null && !response_friend.profilepicture.isEmpty()) {
            imageLoader.DisplayImage(response_friend.profilepicture, iv_pic);
        } else {
            try {
                if (response_friend.verifiedmobilenumber != null && !response_friend.verifiedmobilenumber.isEmpty()) {
                    try {
                        Long contactID = Long
                                .parseLong(PhoneContactsSearch.fetchContactIdFromPhoneNumber(context,
                                        response_friend.verifiedmobilenumber));
                        iv_pic.setImageURI(PhoneContactsSearch.getPhotoUri(context, contactID));

                        // After setImageURI, a null drawable means no photo came from the contact,
                        // so the default picture is applied as the background instead.
                        if (iv_pic.getDrawable() == null) {
                            iv_pic.setBackgroundResource(R.drawable.img_user_profile_pic);
                        }
                    } catch (Exception e) {
                        iv_pic.setBackgroundResource(R.drawable.img_user_profile_pic);
                    }
                } else {
                    iv_pic.setBackgroundResource(R.drawable.img_user_profile_pic);
                }
            } catch (Exception e) {

            }

        }
        if (response_friend.city != null && !response_friend.city.isEmpty() || response_friend.country != null
                && !response_friend.country.isEmpty()) {
            String city = response_friend.city != null ? response_friend.city : "";
            String country = response_friend.country != null ? response_friend.country : "";
            tv_location.setText("I live in " + city + (!city.isEmpty() && !country.isEmpty() ? ", " : "") + country);
        } else {
            tv_location.setVisibility(View.GONE);
        }
        // Scrolls back to the top 600 ms later, after the newly filled and hidden views have
        // changed the layout.
        sv.postDelayed(new Runnable() {

            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
                sv.smoothScrollTo(0, 0);
            }
        }, 600);
        // Builds one row of thumbnails. Every thumbnail's tap opens GridViewActivity with the same
        // list of full pictures, in reply order, whichever thumbnail was tapped.
        if (response_friend.pictureDetails != null && response_friend.pictureDetails.size() > 0) {

            final List<String> list_images = new ArrayList<>();
            LinearLayout topLinearLayout = new LinearLayout(this);
            topLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < response_friend.pictureDetails.size(); i++) {
                list_images.add(response_friend.pictureDetails.get(i).picture);
                ImageView imageView = new ImageView(this);
                imageView.setTag(i);
                imageView.setPadding(0, 0, 2, 0);
                imageView.setAdjustViewBounds(true);

                // The thumbnail URL is what gets loaded here, while list_images holds the full
                // picture URLs passed to the grid.
                imageLoader.DisplayImage(response_friend.pictureDetails.get(i).pictureThumnail, imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i_grid = new Intent(context, GridViewActivity.class);
                        i_grid.putExtra("listImages", (ArrayList<String>) list_images);
                        startActivity(i_grid);
                    }
                });
                topLinearLayout.addView(imageView);
            }
            // A HorizontalScrollView accepts a single direct child, which is why the thumbnails
            // are wrapped in one LinearLayout first.
            hs_scroll.addView(topLinearLayout);
        } else {
            // With no pictures, the whole shared-media section is hidden, not just the scroll row.
            ll_shared_media.setVisibility(View.GONE);
        }
    }

    /**
     * Adds each category's id, name and default image to the local table, then calls getDataFromDB
     * to check the count again. If the table still holds fewer than ten rows, that call requests
     * the list again. Any exception is swallowed, so a failure leaves the table as it was without
     * any message.
     */
    private void storeCategoriesInDB() {
        try {
            ViewCategoriesDataBase db = new ViewCategoriesDataBase(context);
            for (int i = 0; i < response.categories.size(); i++) {

                db.addRecords(new CategoriesClass(response.categories.get(i).categoryid,
                        response.categories.get(i).category, response.categories.get(i).defaultCategoryImage));

            }
            getDataFromDB();
        } catch (Exception e) {

        }
    }

    /**
     * Any orientation other than landscape or portrait leaves the stored mode unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientaionMode = 1;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenOrientaionMode = 0;
        }

    }

    // click listeners
    private void setListeners() {
        // All six views share this activity as their listener, and onClick tells them apart by
        // view id.
        tv_email.setOnClickListener(this);
        tv_mobile.setOnClickListener(this);
        tv_others.setOnClickListener(this);
        tv_mobile_contact.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        sw_communication_status.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String webService = null;
        switch (v.getId()) {

            // Needs both a loaded profile and a connection. A picture string longer than five
            // characters is treated as a real URL and opened in the zoom viewer. Otherwise the
            // toast says whether the image shown came from the phone's contacts or there is none.
            case R.id.iv_pic_view_friend_activity:
                if (response_friend == null) {
                    break;
                }
                String friendProfilePicture = response_friend.profilepicture;
                if (checkForTheNewtwork()) {
                    if (friendProfilePicture != null && friendProfilePicture.length() > 5) {
                        Intent i_pic = new Intent(getApplicationContext(), PinchZoomActivity.class);
                        i_pic.putExtra("image", friendProfilePicture);
                        context.startActivity(i_pic);
                    } else {
                        if (iv_pic.getDrawable() != null) {
                            Toast.makeText(context, "This is a picture from your phone", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Picture not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                break;
            case R.id.sw_communication_status:
                // SwitchCompat toggles itself before the click listener runs, so isChecked is the
                // new state: checked selects the block service, unchecked the open service.
                boolean on = ((SwitchCompat) v).isChecked();
                webService = "http://www.webservice.example/kluebook_webservices/services/friend/openFriendCommunicationStatusUsingIds";
                if (on) {
                    webService = "http://www.webservice.example/kluebook_webservices/services/friend/blockFriendCommunicationStatusUsingIds";
                }
                // The body is {"consumerId":..., "friendConsumerId":friendId}, and the reply goes
                // to postStatus. When offline, no request is sent but the switch stays in its
                // toggled position on screen.
                if (checkForTheNewtwork()) {
                    postRequest = new PostRequestParameters();
                    postRequest.jsonStringer = new JSONStringer();
                    try {
                        postRequest.jsonStringer.object();
                        postRequest.jsonStringer.key("consumerId").value(consumerid);
                        postRequest.jsonStringer.key("friendConsumerId").value(friendId);
                        postRequest.jsonStringer.endObject();
                        postBlockRequestAsyncTask = new PostAsyncTask(context, postStatus, postRequest, webService);
                        postBlockRequestAsyncTask.execute();
                    } catch (Exception e) {
                        Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case R.id.tv_mobile_contact_add:
                if (response_friend == null) {
                    break;
                }
                if (checkForTheNewtwork()) {
                    // Only adds a contact when no existing contact matches the friend's verified
                    // number; otherwise it just reports that the contact is already added.
                    if (contactExists(context, response_friend.verifiedmobilenumber) == false) {
                        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

                        // The raw contact insert is the first operation, at index 0. Each data row
                        // links to the id it produces through withValueBackReference within the
                        // same batch. Null account type and name put the contact in the device's
                        // local account.
                        int rawContactInsertIndex = ops.size();
                        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

                        // Each data row is added only when its field is non-null, so an empty
                        // string is still stored.
                        if (response_friend.fullname != null) {
                            ops.add(ContentProviderOperation
                                    .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(
                                            android.provider.ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                                            rawContactInsertIndex)
                                    .withValue(
                                            android.provider.ContactsContract.Data.MIMETYPE,
                                            android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                                            response_friend.fullname).build());
                        }
                        if (response_friend.verifiedmobilenumber != null) {
                            ops.add(ContentProviderOperation
                                    .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(
                                            android.provider.ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                            rawContactInsertIndex)
                                    .withValue(
                                            android.provider.ContactsContract.Data.MIMETYPE,
                                            android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                    .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
                                            response_friend.verifiedmobilenumber)
                                    .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,
                                            android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                    .build());
                        }

                        if (response_friend.emailverified != null) {
                            ops.add(ContentProviderOperation
                                    .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(
                                            android.provider.ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                                            rawContactInsertIndex)
                                    .withValue(
                                            android.provider.ContactsContract.Data.MIMETYPE,
                                            android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                    .withValue(android.provider.ContactsContract.CommonDataKinds.Email.ADDRESS,
                                            response_friend.emailverified)
                                    .withValue(android.provider.ContactsContract.CommonDataKinds.Email.TYPE,
                                            android.provider.ContactsContract.CommonDataKinds.Email.TYPE_HOME).build());
                        }
                        if (response_friend.profilepicture != null) {

                        }
                        try {
                            // Applies every operation in one batch call. The new contact is then
                            // looked up by number and opened in the contacts app, and an id of 0
                            // is taken to mean it was not found.
                            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                            Toast.makeText(context, "Contact Added", Toast.LENGTH_LONG).show();
                            int contactID = PhoneContactsSearch.getContactIDFromNumber(response_friend.verifiedmobilenumber, context);
                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            if (contactID != 0) {
                                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                                        String.valueOf(contactID));
                                intent.setData(uri);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "Contact is not available in address book", Toast.LENGTH_LONG).show();
                            }
                        } catch (RemoteException e) {
                            Toast.makeText(context, "Contact could not be added", Toast.LENGTH_LONG).show();
                        } catch (OperationApplicationException e) {
                            Toast.makeText(context, "Contact could not be added", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "Contact is already Added", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_mobile_view_friend_activity:
                // The call is placed only when CALL_PHONE is already granted. Otherwise the
                // permission is requested with code 1 and the tap places no call, so the user must
                // tap again after granting.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // Dials whatever text the mobile view shows, which setData filled with the
                    // verified number.
                    callIntent.setData(Uri.parse("tel:" + tv_mobile.getText()));
                    startActivity(callIntent);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
                break;
            case R.id.tv_other_info_view_friend_activity:
                if (response_friend != null) {

                    // Opens the address-book entry for the friend's number. Without a number,
                    // nothing happens, and an id of 0 shows a not-found toast.
                    if (response_friend.verifiedmobilenumber != null && !response_friend.verifiedmobilenumber.isEmpty()) {
                        int contactID = PhoneContactsSearch.getContactIDFromNumber(response_friend.verifiedmobilenumber,
                                context);
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        if (contactID != 0) {
                            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactID));
                            intent.setData(uri);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Contact is not available in address book", Toast.LENGTH_LONG).show();
                        }
                    }

                }
                break;
            default:
                break;

        }

    }

    /**
     * Like postStatus, but on success it only closes this screen and shows the server's message,
     * with no restart.
     */
    private Handler postHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg.obj) {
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

    /**
     * Queries the PhoneLookup filter URI with the encoded number and returns true when at least
     * one contact row matches. The cursor is closed in finally on both return paths.
     */
    public boolean contactExists(Context context, String number) {
		/// number is the phone number
		Uri lookupUri = Uri.withAppendedPath(
			ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
			Uri.encode(number));
		String[] mPhoneNumberProjection = { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
				ContactsContract.PhoneLookup.DISPLAY_NAME };
		Cursor cur = context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
		try {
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
     * Sets a ListView's height to fit all of its rows, so it can be placed inside a scrolling
     * parent and show every item without scrolling itself.
     */
    public static class Helper {

        public static void getListViewSize(ListView myListView) {

            ListAdapter myListAdapter = myListView.getAdapter();
            if (myListAdapter == null) {
                // do nothing
                return;
            }

            // measure every item to get the total height
            int totalHeight = 0;
            for (int size = 0; size < myListAdapter.getCount(); size++) {
                View listItem = myListAdapter.getView(size, null, myListView);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            // set the list height to fit all items and dividers
            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            // Rows plus one divider between each pair: for example, three rows of 40 px with 2 px
            // dividers give 120 + 2 × 2 = 124.
            int height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
            params.height = height;
            myListView.setLayoutParams(params);
            // print total height of the items on console
            Log.i("height of listItem:", String.valueOf(totalHeight));

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen. The method returns true for every item, so no menu item
        // is passed on to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly.
        finish();
    }

}
