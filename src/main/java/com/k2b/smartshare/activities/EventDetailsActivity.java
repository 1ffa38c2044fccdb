/*
 * Creates a new event or edits an existing one through a single form. onCreate first fills the
 * form with defaults: the start is now and the end is one hour later. It then reads the intent
 * extras. For an edit, the stored event is loaded from the local database, or from the server
 * through getyoHandler if it is not stored locally. Both paths end in setDateFormat, which fills
 * the fields. The ten start/end integer fields are what gets validated and posted; the text fields
 * only display them. Date and time pickers update those integers. The menu action validates the
 * form, asks for confirmation, and calls postData. postData sends JSON through
 * CustomEventAsyncTask, and postHandler reports the outcome, sets the result and finishes.
 */
package com.k2b.smartshare.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.ViewAllInvitationDataBase;
import com.k2b.smartshare.R;
import com.k2b.smartshare.asynctasks.CustomEventAsyncTask;
import com.k2b.smartshare.asynctasks.GetAllEventsAsyncTask;
import com.k2b.smartshare.model.CustomEventPojo;
import com.k2b.smartshare.model.CustomEventWrapper;
import com.k2b.smartshare.model.GetLocationAddress;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;
import com.k2b.smartshare.utils.UpdateChatDBManager;
import com.k2b.smartshare.utils.UpdateEventsDBManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class EventDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Ids for the managed dialogs created in onCreateDialog. Only the two date ids reach
     * showDialog; the click handlers build their time pickers directly, so the time ids are
     * matched only inside onCreateDialog.
     */
    static final int START_DATE_DIALOG = 1;
    static final int END_DATE_DIALOG = 2;
    static final int START_TIME_DIALOG = 1111;
    static final int END_TIME_DIALOG = 2222;
    /**
     * Request codes for startActivityForResult. They are separate from the dialog ids even though
     * GET_MAP_INF has the same value as START_DATE_DIALOG.
     */
    private static final int GET_MAP_INF = 1;
    private static final int GET_GROUP_INF = 2;
    // weekdays for date format
    private static String[] weekDays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private ProgressDialog progressDialog;
    private Intent intentGetFriends;
    /**
     * Holds at most one group id. onActivityResult replaces the list on each group selection, and
     * postData prefers it over contactNumbers.
     */
    private List<Integer> groupFriendsList;
    /**
     * A pair of zeros means no location was chosen. postData attaches coordinates only when both
     * are nonzero, and turning the map switch off resets both to zero.
     */
    private double latitude_new = 0, longitude_new = 0;
    /**
     * Phone numbers returned by SelectGroupActivity. They are sent only when no group id was
     * selected.
     */
    private List<String> contactNumbers;
    /**
     * One instance is filled by postData and serialized with Gson. Fields it set earlier stay set
     * if postData runs again.
     */
    private CustomEventPojo customEvent;
    private Context context;
    private CheckBox cb_full_day;
    private EditText et_event_name, et_event_venue, et_event_invitee, et_event_time, et_event_date, et_ending_time, et_ending_date;
    private SwitchCompat tb_select_on_map;
    private TimeStamptoDateFormat timeStampConvert;
    private ProgressBar progress;
    private String consumerid;
    private GetAllEventsAsyncTask postEventAsyncTask;
    private CustomEventWrapper response;
    private CustomEventAsyncTask postAsyncTask;
    private StatusCode response1;
    private JSONObject location;
    private String location_string;
    /**
     * Zero means a new event is being created. Any other value selects the edit path: the local DB
     * load, the update endpoint and the local record update after success.
     */
    private Integer eventId;
    /**
     * The details extra. When it is non-empty, the invitee row is hidden and the menu action is
     * labelled Update instead of Create.
     */
    private String events;
    /**
     * 1 for a full-day event and 0 for a timed one. postData sends it only when it is nonzero.
     */
    int flag;
    /**
     * Written back to preferences by postHandler after a successful post, if present.
     */
    String noEvent;
    /**
     * Months are zero-based, as Calendar and DatePicker use them. Every string built for the
     * server or the date parser adds one.
     */
    private int startYear, startMonth, startDate, startHour, startMin, endYear, endMonth, endDate, endHour, endMin;
    private LinearLayout ll_event_invitees;
    /**
     * Filled by postData and read later by updateLocalDBWithEventId, so the local record gets the
     * same timestamps that were posted.
     */
    String postEventStartDateFormat = "", postEventEndDateFormat = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init creates timeStampConvert and looks up the views that setDateFormat
        // needs, so it must run before getIntentData. Listeners are attached last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_event);
        progress = (ProgressBar) findViewById(R.id.iv_progressBar_header);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = EventDetailsActivity.this;
        intentGetFriends = new Intent();
        groupFriendsList = new ArrayList<Integer>();
        contactNumbers = new ArrayList<String>();
        customEvent = new CustomEventPojo();
        // Cleared here and then read from preferences inside init.
        consumerid = null;
        eventId = 0;
        flag = 0;
        init();
        getIntentData();
        setListeners();
    }

    private void init() {
        timeStampConvert = new TimeStamptoDateFormat();
        consumerid = PreferenceManager.getConsumerId(context, "consumerid");
        et_event_name = (EditText) findViewById(R.id.et_event_name);
        et_event_time = (EditText) findViewById(R.id.et_event_time);
        et_event_date = (EditText) findViewById(R.id.et_event_date);
        et_ending_time = (EditText) findViewById(R.id.et_event_ending_time);
        et_ending_date = (EditText) findViewById(R.id.et_event_end_date);
        et_event_venue = (EditText) findViewById(R.id.et_event_venue);
        et_event_invitee = (EditText) findViewById(R.id.et_event_invitees);
        cb_full_day = (CheckBox) findViewById(R.id.cb_show_full_day);
        tb_select_on_map = (SwitchCompat) findViewById(R.id.tb_select_on_map);
        ll_event_invitees = (LinearLayout) findViewById(R.id.ll_event_invitees);
        // Sets the initial flag from the checkbox's state as the layout inflates it.
        if (cb_full_day.isChecked() == false) {
            flag = 0;
        } else {
            flag = 1;
        }// get the current date
        // Defaults the start to the current date and time and the end to one hour later, all taken
        // from one Calendar instance.
        final Calendar c = Calendar.getInstance();
        startYear = c.get(Calendar.YEAR);
        startMonth = c.get(Calendar.MONTH);
        startDate = c.get(Calendar.DAY_OF_MONTH);
        //Display the current date in the TextView
        displayStartDate();
        //Display the current date in the TextView
        endYear = startYear;
        endMonth = startMonth;
        endDate = startDate;
        displayEndDate();
        startHour = c.get(Calendar.HOUR_OF_DAY);
        startMin = c.get(Calendar.MINUTE);
        // Display current time in textbox
        displayStartingTime(startHour, startMin);
        endHour = startHour + 1;
        endMin = startMin;
        // Rolls the end past midnight. For example, at 23:40 endHour becomes 24, which resets to
        // 0. The same calendar then advances one day, so 31 Dec becomes 1 Jan of the next year,
        // and the end date is shown again.
        if (endHour == 24) {
            endHour = 0;
            c.add(Calendar.DAY_OF_MONTH, 1);
            endYear = c.get(Calendar.YEAR);
            endMonth = c.get(Calendar.MONTH);
            endDate = c.get(Calendar.DAY_OF_MONTH);
            displayEndDate();
        }
        // Display end time in textbox
        displayEndingTime(endHour, endMin);
    }

    /**
     * Reads the extras that pick between create and edit mode and hides invitee selection when the
     * details extra is present.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // getIntExtra falls back to 0, so a missing extra leaves the activity in create mode.
        eventId = intent.getIntExtra("eventid", 0);
        noEvent = intent.getStringExtra("noevent");
        // an existing event is being edited
        if (eventId != null && eventId != 0) {
            getDataFromLocalDB(eventId);
        }
        events = intent.getStringExtra("details");
        if (events != null && !events.isEmpty()) {
            ll_event_invitees.setVisibility(View.GONE);
        }
    }

    /**
     * Looks for the event in the local database first. If it is not there, the method posts a JSON
     * body holding only the event id and fills the form later, when getyoHandler receives the
     * reply. The local customEvent here is separate from the field of the same name.
     */
    private void getDataFromLocalDB(Integer eventId) {
        CustomEventPojo customEvent = new CustomEventPojo();
        ViewAllInvitationDataBase db1 = new ViewAllInvitationDataBase(context);
        customEvent = db1.getEventDetails(eventId);
        if (customEvent != null) {
            setDateFormat(customEvent.message, customEvent.eventDate, customEvent.eventEndDate, customEvent.address, customEvent.lat, customEvent.lng, customEvent.flag);
        } else {
            try {
                Gson gson = new Gson();
                CustomEventPojo customEvent1 = new CustomEventPojo();
                if (eventId != null && eventId != 0) {
                    customEvent1.setEventId(eventId);
                }

                String sendmessages = gson.toJson(customEvent1);
                // The async task is handed getyoHandler. handleMessage expects a
                // CustomEventWrapper in msg.obj.
                postEventAsyncTask = new GetAllEventsAsyncTask(context, getyoHandler, sendmessages, "http://events.example/app_webservices/services/event/getEventDetails");
                postEventAsyncTask.execute();
            } catch (Exception e) {
                Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles the event-details reply on the main thread. Only the first entry of customEventList
     * is used. A non-success status leaves the defaults in place. Any exception, such as an empty
     * list or a failed cast, is caught and shown as a retry toast.
     */
    private Handler getyoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.obj != null) {
                    response = (CustomEventWrapper) msg.obj;
                    if (response.statusCode != null) {
                        if (response.statusCode.statuscode.equalsIgnoreCase("success")) {
                            setDateFormat(response.customEventList.get(0).message, response.customEventList.get(0).eventDate, response.customEventList.get(0).eventEndDate, response.customEventList.get(0).address, response.customEventList.get(0).lat, response.customEventList.get(0).lng, response.customEventList.get(0).flag);
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(context, "Failure : Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Routes the clicks of the date, time, invitee and map views to onClick. The full-day checkbox
     * gets its own listener.
     */
    private void setListeners() {
        et_event_time.setOnClickListener(this);
        tb_select_on_map.setOnClickListener(this);
        et_ending_date.setOnClickListener(this);
        et_ending_time.setOnClickListener(this);
        et_event_date.setOnClickListener(this);
        et_event_invitee.setOnClickListener(this);
        // Hides both time fields for a full-day event and keeps the flag field in step with the
        // checkbox.
        cb_full_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_event_time.setVisibility(View.GONE);
                    et_ending_time.setVisibility(View.GONE);
                    flag = 1;
                } else {
                    et_event_time.setVisibility(View.VISIBLE);
                    et_ending_time.setVisibility(View.VISIBLE);
                    flag = 0;
                }
            }
        });
    }

    /**
     * Returns false and shows a toast when there is no connection, so callers can skip the action
     * in one step.
     */
    private boolean checkForTheNewtwork() {
        boolean isNetwork = false;
        if (!NetworkConnection.isConnected(context)) {
            Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
        } else {
            isNetwork = true;
        }
        return isNetwork;
    }

    /**
     * Dispatches on view id. Picking invitees and choosing a map location both need the network
     * first; the date and time pickers do not.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_event_time:
                setStartingTime();
                break;
            case R.id.et_event_date:
                setStartDate();
                break;
            case R.id.et_event_ending_time:
                setEndingTime();
                break;
            case R.id.et_event_end_date:
                setEndDate();
                break;
            case R.id.et_event_invitees:
                if(checkForTheNewtwork()) {
                    selectGroup();
                }
                break;
            case R.id.tb_select_on_map:
                if(checkForTheNewtwork()) {
                    // The switch has already toggled when the click arrives. On opens the map
                    // screen. Off clears the coordinates so postData leaves them out.
                    boolean on = ((SwitchCompat) v).isChecked();
                    if (on) {
                        // Passes the current coordinates as a "lat,lng" string, which is "0.0,0.0"
                        // when none is chosen.
                        Intent i_map = new Intent(context, EditProfileMapActivity.class);
                        if (latitude_new == 0 && longitude_new == 0) {
                            i_map.putExtra("location", latitude_new + "," + longitude_new);
                        } else {
                            i_map.putExtra("location", latitude_new + "," + longitude_new);
                        }
                        i_map.putExtra("place", "place");
                        i_map.putExtra("find", "find");
                        startActivityForResult(i_map, GET_MAP_INF);
                    } else {
                        latitude_new = 0;
                        longitude_new = 0;
                    }
                }
                break;
        }
    }

    private void selectGroup() {
        Intent i_group = new Intent(context, SelectGroupActivity.class);
        startActivityForResult(i_group, GET_GROUP_INF);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // A cancelled map screen turns the switch back off, so the switch matches the lack of
            // a location.
            case GET_MAP_INF:
                if (requestCode == GET_MAP_INF) {
                    if (resultCode == RESULT_CANCELED) {
                        tb_select_on_map.setChecked(false);
                    } else {
                        if (intent != null) {
                            // Expects the result as a "lat,lng" string, which is split on the
                            // comma. For example, "12.5,77.25" gives latitude 12.5 and longitude
                            // 77.25.
                            String loc = intent.getStringExtra("place");
                            if (loc != null) {
                                StringTokenizer tokens = new StringTokenizer(loc, ",");
                                latitude_new = Double.parseDouble(tokens.nextToken());
                                longitude_new = Double.parseDouble(tokens.nextToken());
                                try {
                                    // Takes the formatted_address of the first entry in the
                                    // results array of the JSON from
                                    // GetLocationAddress.getLocationInfo. If anything fails, the
                                    // exception is ignored and the venue text stays as it was.
                                    location = GetLocationAddress.getLocationInfo(latitude_new, longitude_new).getJSONArray("results").getJSONObject(0);
                                    location_string = location.getString("formatted_address");
                                    if (location_string != null) {
                                        et_event_venue.setText(location_string);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
                break;
            case GET_GROUP_INF:
                if (requestCode == GET_GROUP_INF) {
                    if (resultCode != RESULT_CANCELED) {
                        if (intent != null) {
                            // A fresh list on each selection, so a new choice replaces the
                            // previous group instead of adding to it.
                            groupFriendsList = new ArrayList<Integer>();
                            intent.getData();
                            // A group id of 0 means the person list was chosen rather than a
                            // group.
                            Integer groupId = intent.getIntExtra("groupId", 0);
                            if (groupId != null && groupId != 0) {
                                groupFriendsList.add(groupId);
                            }
                            contactNumbers = intent.getStringArrayListExtra("phoneContactList");
                            // One group id gives the label "<groupName> team added". Otherwise the
                            // label counts the returned phone numbers, for example "3 persons
                            // added".
                            if (groupFriendsList.size() == 1) {
                                et_event_invitee.setText(intent.getStringExtra("groupName") + " team added");
                            } else {
                                et_event_invitee.setText(contactNumbers.size() + " persons added");
                            }
                        }
                    }
                }
                break;
        }
    }

    /* Refreshes the date pickers with the current values before showing */
    protected void onPrepareDialog(int id, Dialog dialog) {
        // showDialog creates each managed dialog once and reuses it, so the picker must be reset
        // to the current fields here. Without this, a cached end picker would still show its old
        // date after startDateSetListener moves the end date.
        switch (id) {
            case START_DATE_DIALOG:
                ((DatePickerDialog) dialog).updateDate(startYear, startMonth, startDate);
                break;
            case END_DATE_DIALOG:
                ((DatePickerDialog) dialog).updateDate(endYear, endMonth, endDate);
                break;
        }

    }

    /**
     * Called by showDialog only the first time an id is shown. Both time pickers use 12-hour mode
     * (false). An unknown id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {
            case START_DATE_DIALOG:
                dialog = new DatePickerDialog(this, startDateSetListener, startYear, startMonth, startDate);
                break;
            case END_DATE_DIALOG:
                dialog = new DatePickerDialog(this, endDateListener, endYear, endMonth, endDate);
                break;
            case START_TIME_DIALOG:
                dialog = new TimePickerDialog(this, startingTimePickerListener, startHour, startMin, false);
                break;
            case END_TIME_DIALOG:
                dialog = new TimePickerDialog(this, EndingTimePickerListener, endHour, endMin, false);
                break;
        }
        return dialog;
    }

    /**
     * Shows the start date through readableDateFormat, for example "Sat, 2 Aug 2014".
     */
    private void displayStartDate() {
        String startDateString = readableDateFormat(startDate, startMonth, startYear);
        et_event_date.setText(startDateString);
    }

    private void displayEndDate() {
        String endDateString = readableDateFormat(endDate, endMonth, endYear);
        et_ending_date.setText(endDateString);
    }

    /**
     * Shows a time through getTweleveHourFormat, for example "5:07 PM".
     */
    private void displayStartingTime(int hours, int mins) {
        String startingTime = getTweleveHourFormat(hours, mins);
        et_event_time.setText(startingTime);
    }

    private void displayEndingTime(int hours, int mins) {
        String endingTime = getTweleveHourFormat(hours, mins);
        et_ending_time.setText(endingTime);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single action item with id 1. Its label follows the details extra, and
        // onOptionsItemSelected handles it the same way either way.
        if (events != null && !events.isEmpty()) {
            menu.add(1, 1, 1, "Update").setTitle("Update").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            menu.add(1, 1, 1, "Create").setTitle("Create").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Checks in order: the title first, then that the start comes before the end, then a
        // confirmation dialog. Only Send on that dialog goes on to post, and only if the network
        // is up.
        switch (item.getItemId()) {
            case 1:
                if (!validateTitle()) {
                    // Marks the empty title and installs a focus listener. The listener clears the
                    // error while the field is being edited and sets it again if the field is left
                    // blank.
                    et_event_name.setError("!");
                    et_event_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                et_event_name.setError(null);
                            } else {
                                if (et_event_name.getText().toString().trim().length() == 0) {
                                    et_event_name.setError("Failed");
                                } else {
                                    et_event_name.setError(null);
                                }
                            }
                        }
                    });
                } else if (!validateDates()) {
                    new AlertDialog.Builder(context).setTitle("Please ensure event end time is after event start time").setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                } else {
                    new AlertDialog.Builder(
                            context).setTitle("Proceed with this invitation?").setPositiveButton("Send", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (checkForTheNewtwork()) {
                                prepareAndPostData();
                            }

                        }
                    }).setNegativeButton("Discard", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Discard closes the screen without posting anything.
                            finish();
                        }
                    }).create().show();
                }
                break;
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }

    private void prepareAndPostData() {
        postData();
    }

    private boolean validateTitle() {

        // True when the trimmed title is non-empty. Whitespace alone counts as empty.
        return (et_event_name.getText().toString().trim() != null && !et_event_name.getText().toString().trim().isEmpty());

    }

    /*dates validation*/
    private boolean validateDates() {
        // Reads the four displayed texts. All must be non-empty before compareTimes decides on the
        // integer fields.
        String startTime = et_event_time.getText().toString().trim();
        String startDate = et_event_date.getText().toString().trim();
        String endDate = et_ending_date.getText().toString().trim();
        String endTime = et_ending_time.getText().toString().trim();
        return (startTime != null && !startTime.isEmpty() && startDate != null && !startDate.isEmpty() && endTime != null && !endTime.isEmpty() && endDate != null && !endDate.isEmpty() && compareTimes());
    }

    /**
     * Builds unpadded strings from the integer fields, for example "2014-8-2 9:5:00", and parses
     * them with TimeStamptoDateFormat. The start must be strictly before the end, so equal times
     * fail. If either parse returns null, the check passes. The local strings shadow the fields of
     * the same name, which stay untouched here.
     */
    private boolean compareTimes() {
        timeStampConvert = new TimeStamptoDateFormat();
        String startFullDate = startYear + "-" + (startMonth + 1) + "-" + startDate;
        String endFullDate = endYear + "-" + (endMonth + 1) + "-" + endDate;
        String startFullTime = startHour + ":" + startMin;
        String endFullTime = endHour + ":" + endMin;
        String postEventStartDateFormat = startFullDate + " " + startFullTime + ":00";
        String postEventEndDateFormat = endFullDate + " " + endFullTime + ":00";
        Date startingDate = timeStampConvert.getDateinDateFormat(postEventStartDateFormat);
        Date endingDate = timeStampConvert.getDateinDateFormat(postEventEndDateFormat);
        if (startingDate != null && endingDate != null) {
            return startingDate.before(endingDate);
        }
        return true;
    }

    /**
     * Builds the request from the integer fields and the text fields. The timestamps end in ":0",
     * for example "2014-8-2 9:5:0", and are kept in fields for the later local update. A
     * consumerid that Integer.valueOf cannot parse throws; the catch ends the method before
     * anything is sent.
     */
    private void postData() {
        String startFullDate = startYear + "-" + (startMonth + 1) + "-" + startDate;
        String endFullDate = endYear + "-" + (endMonth + 1) + "-" + endDate;
        String startFullTime = startHour + ":" + startMin;
        String endFullTime = endHour + ":" + endMin;
        postEventStartDateFormat = startFullDate + " " + startFullTime + ":0";
        postEventEndDateFormat = endFullDate + " " + endFullTime + ":0";
        try {
            Gson gson = new Gson();
            customEvent.setOrganizerId(Integer.valueOf(consumerid));
            // Coordinates are attached only when both are nonzero. The venue text is attached in
            // either case just below.
            if (latitude_new != 0 && longitude_new != 0) {
                customEvent.setLat(latitude_new);
                customEvent.setLng(longitude_new);
                customEvent.setAddress(et_event_venue.getText().toString());
            }
            customEvent.setAddress(et_event_venue.getText().toString());
            // A selected group takes precedence. The contact numbers are sent only when no group
            // id is held.
            if (groupFriendsList != null && !groupFriendsList.isEmpty()) {
                customEvent.setGroupIdsList(groupFriendsList);
            } else if (contactNumbers != null && !contactNumbers.isEmpty()) {
                customEvent.seteOrMList(contactNumbers);
            }
            if (flag != 0) {
                customEvent.setFlag(flag);
            }
            customEvent.setMessage(et_event_name.getText().toString().trim());
            if (postEventStartDateFormat != null && !postEventStartDateFormat.isEmpty()) {
                customEvent.setEventDate(postEventStartDateFormat);
            }
            if (postEventEndDateFormat != null && !postEventEndDateFormat.isEmpty()) {
                customEvent.setEventEndDate(postEventEndDateFormat);
            }
            customEvent.setEventType(0);
            if (eventId != null && eventId != 0) {
                customEvent.setEventId(eventId);
                customEvent.setRequestedProject("TEAMSBOND");
            }
            customEvent.setRequestedProject("TEAMSBOND");
            String sendmessages = gson.toJson(customEvent);
            // A nonzero eventId posts to the update endpoint. Otherwise the event goes to the
            // create endpoint. Both replies go to postHandler.
            if (eventId != null && eventId != 0) {
                postAsyncTask = new CustomEventAsyncTask(context, postHandler, sendmessages, "http://events.example/app_webservices/services/event/updateEventForConsumer");
                postAsyncTask.execute();
            } else {
                postAsyncTask = new CustomEventAsyncTask(context, postHandler, sendmessages, "http://events.example/app_webservices/services/event/createPrivateEvent");
                postAsyncTask.execute();
            }
        } catch (Exception e) {

        }
    }
    /**
     * Handles the create/update reply. It expects a StatusCode in msg.obj. If its statuscode is
     * null, nothing happens and the screen stays open. Any other reply shows the server's message
     * and closes the screen. Only a success also updates local state and returns RESULT_OK.
     */
    private Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                response1 = (StatusCode) msg.obj;
                if (response1.statuscode != null) {
                    if (response1.statuscode.equalsIgnoreCase("success")) {
                        Toast.makeText(context, response1.statusmessage, Toast.LENGTH_SHORT).show();
                        // Only edits are written back to the local database. For a create, the
                        // event id is not known here.
                        if (eventId != null && eventId != 0) {
                            updateLocalDBWithEventId();
                        }
                        clearAllData();
                        if (noEvent != null && !noEvent.isEmpty()) {
                            PreferenceManager.setNoEvent(context, noEvent);
                        }
                        if (events != null && !events.isEmpty()) {
                            PreferenceManager.setRefreshEventList(context, "true");
                        }
                            // The refresh flag is set on every success, whether or not the details
                            // extra was present.
                            PreferenceManager.setRefreshEventList(context, "true");
                        Intent i = new Intent();
                        i.putExtra("event", "event");
                        // The result carries the extra "event" and the action "ok" for the calling
                        // screen.
                        setResult(Activity.RESULT_OK, i.setAction("ok"));
                        finish();
                    } else {
                        Toast.makeText(context, response1.statusmessage, Toast.LENGTH_SHORT).show();
                        clearAllData();
                        // A non-success clears the form and closes without setting a result.
                        finish();
                    }
                }
            } else {
                Toast.makeText(context, "Failure : Try Again", Toast.LENGTH_SHORT).show();
            }
        }

        // Writes the edited title, coordinates, venue and the two posted timestamps into the local
        // row for eventId. All other constructor positions are null. It then asks both DB managers
        // to refresh from the server. It must run after postData, which fills the timestamp
        // fields. Exceptions are ignored.
        private void updateLocalDBWithEventId() {
            try {
                ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(context);
                db.updateRecords(new CustomEventPojo(eventId, null, null, null, et_event_name.getText().toString().trim(), null, null,
                        latitude_new, longitude_new, et_event_venue.getText().toString(), postEventStartDateFormat, null, null, null,
                        null, null, null, null, null, null, null,
                        null, null, null, null, postEventEndDateFormat, null, null, null, null, null, null));
                UpdateEventsDBManager updateEvents = new UpdateEventsDBManager();
                updateEvents.refreshInvitationsFromServer(context);
                UpdateChatDBManager updateChatDBManager = new UpdateChatDBManager();
                updateChatDBManager.refreshMessagesFromServer(context);
            } catch (Exception e) {

            }
        }

    };

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss.SSS" timestamp to a 12-hour time. For example, "2014-08-02
     * 17:07:00.000" gives "5:07 PM". A null input returns an empty string.
     */
    public String getTimeStamp(String dateandTime) {
        String timeString = "";
        if (dateandTime != null) {
            SimpleDateFormat in = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat(
                    "h:mm a");
            Date dates = null;
            try {
                dates = in.parse(dateandTime);
            } catch (ParseException e) {
                e.printStackTrace();

            }
            String result = output.format(dates);
            timeString = result;
        }
        return timeString;
    }

    /**
     * Empties the visible fields only. The integer date fields, coordinates and invitee lists keep
     * their values.
     */
    private void clearAllData() {
        et_event_name.setText("");
        et_event_date.setText("");
        et_event_time.setText("");
        et_ending_date.setText("");
        et_ending_time.setText("");
        et_event_invitee.setText("");
        et_event_venue.setText("");
    }

    /**
     * Builds a new 12-hour picker on each click, seeded from startHour and startMin. Because it is
     * not a managed dialog, it needs no onPrepareDialog refresh.
     */
    private void setStartingTime() {
        // Display spinner popup
        TimePickerDialog tpd = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                startHour = hourOfDay;
                startMin = minute;
                // Display Selected time in textbox
                displayStartingTime(hourOfDay, minute);
            }
        }, startHour, startMin, false);

        // Show current time in the Spinner
        tpd.show();
    }

    private void setEndingTime() {
        // Display spinner popup
        TimePickerDialog tpd = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                endHour = hourOfDay;
                endMin = minute;
                displayEndingTime(hourOfDay, minute);
            }
        }, endHour, endMin, false);
        // Show current time in the Spinner
        tpd.show();
    }

    /**
     * Uses the managed dialog, so onPrepareDialog resets the picker to the current start date each
     * time it is shown.
     */
    private void setStartDate() {
        showDialog(START_DATE_DIALOG);
    }

    private void setEndDate() {
        showDialog(END_DATE_DIALOG);
    }

    /**
     * Choosing a start date also moves the end date to the same day and keeps both times. An event
     * across several days needs the end date picked afterwards.
     */
    private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startYear = year;
            startMonth = monthOfYear;
            startDate = dayOfMonth;
            displayStartDate();

            endYear = year;
            endMonth = monthOfYear;
            endDate = dayOfMonth;
            displayEndDate();

        }
    };
    /**
     * Used only by the START_TIME_DIALOG case of onCreateDialog.
     */
    private TimePickerDialog.OnTimeSetListener startingTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            startHour = selectedHour;
            startMin = selectedMinute;
            displayStartingTime(startHour, startMin);
        }
    };
    /**
     * Used only by the END_TIME_DIALOG case of onCreateDialog.
     */
    private TimePickerDialog.OnTimeSetListener EndingTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            endHour = selectedHour;
            endMin = selectedMinute;
            displayEndingTime(endHour, endMin);
        }
    };
    /**
     * Changes only the end date. It does not check it against the start, which validateDates does
     * later.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endYear = year;
            endMonth = monthOfYear;
            endDate = dayOfMonth;
            displayEndDate();
        }
    };

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when a title has been typed, with wording that depends on
        // create or edit mode. An empty title closes the screen at once.
        if (eventId == null || eventId == 0) {
            if (et_event_name.getText().toString().trim() != null && !et_event_name.getText().toString().trim().isEmpty()) {
                new AlertDialog.Builder(context).setTitle("Exit without Send?").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish is requested first. The dialog is still dismissed, so it does not
                        // outlive the closing activity.
                        finish();
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            } else {
                finish();
            }
        } else {
            if (et_event_name.getText().toString().trim() != null && !et_event_name.getText().toString().trim().isEmpty()) {
                new AlertDialog.Builder(context).setTitle("Exit without updating?").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            } else {
                finish();
            }
        }

    }

    /**
     * Returns a readable date format--> eg. Sat, 2 Aug 2014
     */

    public String readableDateFormat(int date, int month, int year) {
        // Turns a zero-based month into a label. For example, (2, 7, 2014) builds "2014-8-2",
        // which parses to a Saturday, so the result is "Sat, 2 Aug 2014". The lenient parser
        // accepts the unpadded month and day. The month name comes from the default locale.
        Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String fullDate = year + "-" + (month + 1) + "-" + date;
        if (fullDate != null) {
            try {
                calendar.setTime(df.parse(fullDate));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

        }
        String dayOfWeek = "";
        int numericDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from 1 to 7, so the index into weekDays runs from 0 to 6.
        if (numericDayOfWeek <= 7) {
            dayOfWeek = weekDays[numericDayOfWeek - 1];
        }
        SimpleDateFormat monthInDate = new SimpleDateFormat("MMM");
        String monthName = monthInDate.format(calendar.getTime());
        return dayOfWeek + ", " + date + " " + monthName + " " + year;
    }

    /**
     * Returns a 12 hour time format, eg. 5:07 PM
     */

    private String getTweleveHourFormat(int hours, int mins) {
        String timeSet = "";
        // Maps 24-hour time to 12-hour time. For example, 0:05 gives "12:05 AM", 12:30 gives
        // "12:30 PM", 17:07 gives "5:07 PM" and 9:00 gives "9:00 AM".
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }


        String minutes = "";
        // Only the minutes are padded to two digits; the hour is never padded.
        if (mins < 10) {
            minutes = "0" + mins;
        } else {
            minutes = String.valueOf(mins);
        }

        String tweleveHourTime = hours + ":" + minutes + " " + timeSet;
        return tweleveHourTime;
    }

    /**
     * Fills the form from a stored or fetched event. Each timestamp is split by
     * TimeStamptoDateFormat into parts that Integer.parseInt turns into the integer fields. A part
     * that cannot be parsed throws. The flag parameter only drives the checkbox and time
     * visibility here.
     */
    private void setDateFormat(String message, String eventDate, String eventEndingDate, String address, Double lat, Double lng, Integer flag) {

        if (message != null && !message.isEmpty()) {
            et_event_name.setText(message);
        }
        // A nonzero stored flag marks a full-day event. Both time fields are hidden and the
        // checkbox is ticked.
        if(flag!=null && flag!=0){
            et_event_time.setVisibility(View.GONE);
            et_ending_time.setVisibility(View.GONE);
            cb_full_day.setChecked(true);
        }

        String eventStartTime = "", eventStartDate = "", eventEndTime = "", eventEndDate = "";

        if (eventDate != null && !eventDate.isEmpty()) {
            eventStartTime = timeStampConvert.getTime(eventDate);
            eventStartDate = timeStampConvert.getDate(eventDate);
        }
        if (eventEndingDate != null && !eventEndingDate.isEmpty()) {
            eventEndTime = timeStampConvert.getTime(eventEndingDate);
            eventEndDate = timeStampConvert.getDate(eventEndingDate);
        }

        String eventStartDay = timeStampConvert.getDay(eventDate), eventStartMonth = timeStampConvert.getMonthNumber(eventDate), eventStartYear = timeStampConvert.getYear(eventDate),
                eventStartMinute = timeStampConvert.getMinute(eventDate), eventStartHour = timeStampConvert.getHour(eventDate), eventEndDay = timeStampConvert.getDay(eventEndingDate),
                eventEndMonth = timeStampConvert.getMonthNumber(eventEndingDate), eventEndYear = timeStampConvert.getYear(eventEndingDate),
                eventEndMinute = timeStampConvert.getMinute(eventEndingDate), eventEndHour = timeStampConvert.getHour(eventEndingDate);

        startDate = Integer.parseInt(eventStartDay);
        startMonth = Integer.parseInt(eventStartMonth);
        // Stored months are one-based and Calendar months are zero-based. For example, "08" gives
        // 7.
        startMonth--;
        startYear = Integer.parseInt(eventStartYear);
        startHour = Integer.parseInt(eventStartHour);
        startMin = Integer.parseInt(eventStartMinute);

        endDate = Integer.parseInt(eventEndDay);
        endMonth = Integer.parseInt(eventEndMonth);
        endMonth--;
        endYear = Integer.parseInt(eventEndYear);
        endHour = Integer.parseInt(eventEndHour);
        endMin = Integer.parseInt(eventEndMinute);


        // The times are shown as getTime returns them. The dates are formatted again below from
        // the parsed integers, and the getDate text serves only as a presence check.
        if (eventStartTime != null && !eventStartTime.isEmpty()) {
            et_event_time.setText(eventStartTime);
        }
        if (eventEndTime != null && !eventEndTime.isEmpty()) {
            et_ending_time.setText(eventEndTime);
        }
        if (eventStartDate != null && !eventStartDate.isEmpty()) {
            String startDateString = readableDateFormat(startDate, startMonth, startYear);
            et_event_date.setText(startDateString);
        }
        if (eventEndDate != null && !eventEndDate.isEmpty()) {
            String endDateString = readableDateFormat(endDate, endMonth, endYear);
            et_ending_date.setText(endDateString);
        }
        if (address != null && !address.isEmpty()) {
            et_event_venue.setText(address);
        }
        // Zero or null coordinates count as absent and leave the current values unchanged.
        if (lat != null && lat != 0) {
            latitude_new = lat;
        }
        if (lng != null && lng != 0) {
            longitude_new = lng;
        }
    }
}
