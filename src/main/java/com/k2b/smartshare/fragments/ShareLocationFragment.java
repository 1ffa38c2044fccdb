/*
 * Shows the stored consumer's events as a day-by-day list. Events are read first from a local
 * database and fetched from a web service when the store is empty or a preference flag asks for
 * it. onStart reads preferences and views in init, then getDataFromLocalDB loads stored records,
 * may add a "No Events" marker for today, splits multi-day events into one entry per day and
 * passes the result to showData. Server replies arrive on getyoHandler, which replaces the stored
 * records through updateLocalDB and reloads the list. init must run before any expansion, because
 * it sets the static date converter.
 */
package com.k2b.smartshare.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.ViewAllInvitationDataBase;
import com.k2b.smartshare.R;
import com.k2b.smartshare.activities.EventDetailsActivity;
import com.k2b.smartshare.adapters.ShowInvitationsAdapter;
import com.k2b.smartshare.asynctasks.GetAllEventsAsyncTask;
import com.k2b.smartshare.model.CustomEventPojo;
import com.k2b.smartshare.model.CustomEventWrapper;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.TimeStamptoDateFormat;
import com.k2b.smartshare.utils.UpdateChatDBManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/*
 * Displays the events the user can share its location with, like upcoming, private and public events.
 */
public class ShareLocationFragment extends Fragment implements View.OnClickListener {
	/**
	 * Records as read from the database, plus the optional "No Events" marker added in
	 * getDataFromLocalDB.
	 */
	private List<CustomEventPojo> customEventList = new ArrayList<CustomEventPojo>();
	/**
	 * The displayed list: customEventList after multi-day events are split into one entry per day
	 * and the result is sorted; showData and ShowInvitationsList both read it.
	 */
	private List<CustomEventPojo> expandedEventList = new ArrayList<CustomEventPojo>();
	private ShowInvitationsAdapter adapter;
	private static ListView listview;
	private ProgressBar progress;
	private TextView tv_oops_event;
	private String consumerid = null;
	private GetAllEventsAsyncTask yoAsyncTask;
	private Context context;
	/**
	 * Last wrapper received by getyoHandler; updateLocalDB and settoDataBase read it, so they only
	 * work after a reply has arrived.
	 */
	private CustomEventWrapper response;
	/**
	 * One request body reused for every server call; organizer id and event type string are set on
	 * it each time before it is serialised with Gson.
	 */
	private CustomEventPojo customEvent = new CustomEventPojo();
	/**
	 * Matches the request code 1 passed to startActivityForResult in onClick, so onActivityResult
	 * can recognise that result.
	 */
	private static final int GET_EVENT_INF = 1;

	/**
	 * Static because the static helpers getExpandedEventsList and setEventData use it; it is null
	 * until init assigns it.
	 */
	private static TimeStamptoDateFormat timeStampConvert;
	private AlertDialog showConfirmDialog;

	boolean previous = true;
	private String countryCode = null;
	private String noEventToday = null;
	private String hidePublicEvents;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Locks the host activity to portrait while this fragment's view is created.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return inflater.inflate(R.layout.all_invitations, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		context = getActivity();
		// Records in preferences that the events screen is the one on display.
		PreferenceManager.setFragmentDisplayed(context, "events");
		noEventToday = PreferenceManager.getNoEvent(context, "noevent");
		init();
		// Local data is shown first; the server calls below only run when their preference flags
		// are set.
		getDataFromLocalDB();

		//Get events from server when a country code is stored
		if (countryCode != null && !countryCode.isEmpty()) {
			// The stored country code is cleared so the next start does not fetch again, but the
			// countryCode field keeps its value, so later refreshes in this session still send it.
			PreferenceManager.setCountryCode(context, "");
			try {
				Gson gson = new Gson();
				// Integer.parseInt throws for a null or non-numeric consumer id; the catch below
				// then shows the exception in a toast.
				customEvent.setOrganizerId(Integer.parseInt(consumerid));
				if (countryCode != null && !countryCode.isEmpty())
					customEvent.setEventTypeString(countryCode);
				String sendmessages = gson.toJson(customEvent);
				yoAsyncTask = new GetAllEventsAsyncTask(context, getyoHandler,
						sendmessages,
						"https://www.events-service.example/kluebook_webservices/services/event/getAllEventsForConsumer");
				yoAsyncTask.execute();
			} catch (Exception e) {
				Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG)
						.show();
			}
		}

		//Refresh data when the no-event flag is set
		if (noEventToday != null && !noEventToday.isEmpty()) {
			// The flag is cleared before refreshing, so the refresh runs once per setting of the
			// flag.
			PreferenceManager.setNoEvent(context, "");
			refreshInvitationsFromServer();
			UpdateChatDBManager updateChatDBManager = new UpdateChatDBManager();
			updateChatDBManager.refreshMessagesFromServer(context);
		}
	}

	/*
	 * Method Name: checkForTheNewtwork Return type:boolean Method will notify user
	 * if network is not present once they will click on create option. If
	 * network present allow the User to next page.
	 */
	private boolean checkForTheNewtwork() {
		// Shows a short toast and returns false when there is no connection; returns true
		// otherwise.
		boolean isconnect = false;
		if ((!NetworkConnection.isConnected(context))) {
			Toast.makeText(context, "No Internet Connectivity",
					Toast.LENGTH_SHORT).show();
		} else
			isconnect = true;
		return isconnect;
	}

	/*
	 * Method Name: init Return type:void Method will initialise the views
	 */
	private void init() {
		timeStampConvert = new TimeStamptoDateFormat();
		hidePublicEvents = PreferenceManager.getHidePublicEvents(context,"hidePublicEvent");
		// Preference values are read again on every onStart, so changes made elsewhere apply on
		// the next start.
		countryCode = PreferenceManager.getCountryCode(context, "countryCode");
		consumerid = PreferenceManager.getConsumerId(context, "consumerid");
		// Views are found through the activity, which works here because the fragment's view is
		// attached by the time onStart runs; the list and the "oops" text both start hidden until
		// data is shown.
		listview = (ListView) getActivity().findViewById(
				R.id.list_pulltorefresh);
		listview.setVisibility(View.GONE);
		tv_oops_event = (TextView) getActivity().findViewById(
				R.id.tv_oops_event);
		tv_oops_event.setVisibility(View.GONE);
	}

	// Inorder to get response from async task
	private Handler getyoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.obj != null) {
					response = (CustomEventWrapper) msg.obj;
					if (response.statusCode != null)
						if (response.statusCode.statuscode
								.equalsIgnoreCase("success")) {
							if (response.customEventList != null && !response.customEventList.isEmpty()) {
								updateLocalDB();
								getDataFromLocalDB();
							} else
								showData();
						}
				}
			} catch (Exception e) {

			}
		}
	};

	/*
	 * Method Name:onClick Works like setOnclicklistener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_listview_action_icon:
			if (checkForTheNewtwork()) {
				Intent intent_event_details = new Intent(context,
						EventDetailsActivity.class);
				startActivityForResult(intent_event_details, 1);

			}
			break;
		}
	}

	/*
	 * Method Name: getDataFromLocalDB
	 * 
	 * Method to get the data from Local Data Base if present
	 */
	private void getDataFromLocalDB() {
		try {
			// Only private records are loaded from the local store.
			ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(context);
			
			customEventList = db.getAllPrivateRecords();
			boolean isCurrentDayEvent = false;
			boolean isFirstEventOnCurrentDate = true;
			CustomEventPojo emptyList = new CustomEventPojo();
			for (int i = 0; i < customEventList.size(); i++) {
				// Each event date is turned into a day-only string and parsed with the same
				// "MMMM-dd-yyyy" pattern as today, so the comparisons below ignore the time of
				// day.
				String eventDate = (timeStampConvert.getEventDate(customEventList.get(i).getEventDate()));
				Calendar c1 = Calendar.getInstance();
				SimpleDateFormat sdf1 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss.SSS");
				// Full timestamp for now, used as the marker's event date so that it sorts and is
				// selected as a today entry.
				String currentDay = sdf1.format(c1.getTime());
				
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"MMMM-dd-yyyy");
				String currentDate = sdf.format(c.getTime());

				Date eventParseDate = sdf.parse(eventDate);
				Date curentDate = sdf.parse(currentDate);
				/*
				 * if Value is zero than date are equal else it is after positive value else it is before negative value
				 */
				if(isFirstEventOnCurrentDate && eventParseDate.compareTo(curentDate) == 0)
					isFirstEventOnCurrentDate = false;
				
				if (!isCurrentDayEvent && eventParseDate.compareTo(curentDate) > 0
						&& isFirstEventOnCurrentDate) {
					emptyList.message = "No Events";
					emptyList.eventDate=currentDay;
					isCurrentDayEvent = true;
				}
			}
			// The marker is added at most once, since isCurrentDayEvent blocks a second match.
			if (emptyList != null && emptyList.message != null
					&& !emptyList.message.isEmpty())
				customEventList.add(emptyList);
			// An empty result triggers a server fetch; that reply is written to the database and
			// this method then runs again.
			expandedEventList = getExpandedEventsList(customEventList);
			if (expandedEventList == null || expandedEventList.size() == 0 || expandedEventList.isEmpty())
			refreshInvitationsFromServer();
			else
				showData();
		} catch (Exception e) {
		}
	}

	/*
	 * Method Name: showData Method to show data after refresh
	 */
	private void showData() {
		try {
			List<CustomEventPojo> eventList = new ArrayList<CustomEventPojo>();
			if (expandedEventList == null || expandedEventList.isEmpty()) {
				showListView(false);
			} else {
				// A non-empty hidePublicEvents preference keeps only entries whose eventId is set
				// and non-zero; otherwise every entry is shown through ShowInvitationsList.
				if (hidePublicEvents != null && !hidePublicEvents.isEmpty()) {
					for (int i = 0; i < expandedEventList.size(); i++) {
						/* Keep only the events that have a non-zero event id */
						if (expandedEventList.get(i).eventId != null
								&& expandedEventList.get(i).eventId != 0
								&& expandedEventList.get(i).eventId != null) {
							eventList.add(expandedEventList.get(i));
						}
					}
					// The list is shown even when the filter leaves no entries, in which case
					// getCurrentEventPosition returns -1.
					showListView(true);
					adapter = new ShowInvitationsAdapter(context, eventList);
					listview.setAdapter(adapter);
					listview.setDivider(null);
					// Scrolls to the first entry dated today or later.
					listview.setSelection(getCurrentEventPosition(eventList));
				} else {
					ShowInvitationsList();
				}
			}
		} catch (Exception ex) {
		}
	}

	/*
	 * Method Name: showInvitationsList
	 * 
	 * Method to show the all type of events.
	 */
	private void ShowInvitationsList() {
		// An empty list leaves the current visibility unchanged, unlike showData, which shows the
		// "oops" text.
		if (expandedEventList == null || expandedEventList.isEmpty()) {
			return;
		}
		try {
			showListView(true);
			adapter = new ShowInvitationsAdapter(context, expandedEventList);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
			listview.setDivider(null);
			listview.setSelection(getCurrentEventPosition(expandedEventList));
		} catch (Exception ex) {
		}
	}

	/*
	 * Method Name: showListView Return type: void
	 * 
	 * Method to set the visibility of ListView
	 */
	private void showListView(boolean show_list) {
		// The list and the "oops" text are mutually exclusive; showing the list also dismisses the
		// confirm dialog if one is set.
		if (show_list) {
			listview.setVisibility(View.VISIBLE);
			tv_oops_event.setVisibility(View.GONE);
			if (showConfirmDialog != null)
				showConfirmDialog.dismiss();
		} else {
			listview.setVisibility(View.GONE);
			tv_oops_event.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * Method Name: refreshInvitationsFromServer Return type: void Calls
	 * the server to get the details of all the events of the user.
	 */
	private void refreshInvitationsFromServer() {
		try {
			// With no stored consumer id no request is made, and the screen keeps whatever it
			// already shows.
			if (consumerid != null) {
				ProgressBar bar = (ProgressBar) getActivity().findViewById(R.id.iv_progressBar_header);
				try {
					Gson gson = new Gson();
					customEvent.setOrganizerId(Integer.parseInt(consumerid));
					if (countryCode != null && !countryCode.isEmpty())
						customEvent.setEventTypeString(countryCode);
					String sendmessages = gson.toJson(customEvent);
					// The reply is delivered to getyoHandler, which writes it to the local
					// database and reloads the list.
					yoAsyncTask = new GetAllEventsAsyncTask(context,
							getyoHandler, sendmessages,
							"https://www.events-service.example/kluebook_webservices/services/event/getAllEventsForConsumer");
					yoAsyncTask.execute();
				} catch (Exception e) {
					Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
		}
	}

	/*
	 * Method Name:updateLocalDB Return type: void
	 * 
	 * Method to update data in Local database
	 */

	private void updateLocalDB() {
		try {
			if (response.statusCode != null) {
				// The order matters: the table is cleared, the new reply is inserted, and the list
				// is rebuilt from the database, so the store mirrors only the latest successful
				// reply.
				if (response.statusCode.statuscode.equalsIgnoreCase("success")) {
					deleteDatabase();
					settoDataBase();
					getDataFromLocalDB();
				}
			}
		} catch (Exception e) {
		}
	}

	/*
	 * Method Name: deleteDatabase Return type: void
	 * 
	 * Method to delete the data in local database
	 */

	private void deleteDatabase() {
		ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(context);
		// Removes every stored event before settoDataBase inserts the new reply.
		db.deleteTable();
	}

	/*
	 * Method Name: settoDataBase Return type:void
	 * 
	 * Method to insert data into local database
	 */
	private void settoDataBase() {
		try {
			ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(context);
			for (int i = 0; i < response.customEventList.size(); i++) {
				// The stored group count is the server value plus one, for example 4 becomes 5,
				// and 0 when the server sends none.
				int groupCount = 0;
				if(response.customEventList.get(i).getGroupCount() != null)
					groupCount = (response.customEventList.get(i).getGroupCount()) + 1;
				// Each field of the server event is copied into a new object in constructor order;
				// an exception on any record stops the loop and leaves the earlier records
				// inserted.
				db.addRecords(new CustomEventPojo(response.customEventList.get(i)
						.getEventId(), response.customEventList.get(i)
						.getOrganizerId(), response.customEventList.get(i)
						.getOrganizerName(), response.customEventList.get(i)
						.getCategoryId(), response.customEventList.get(i)
						.getMessage(), response.customEventList.get(i)
						.getPicture(), response.customEventList.get(i)
						.getPictureThumbnail(), response.customEventList.get(i)
						.getLat(), response.customEventList.get(i).getLng(),
						response.customEventList.get(i).getAddress(),
						response.customEventList.get(i).getEventDate(), response.customEventList.get(i)
						.getActualPrice(), response.customEventList.get(i)
						.getCurrentPrice(), response.customEventList.get(i)
						.getCurrency(), response.customEventList.get(i)
						.getEventCapacity(), response.customEventList.get(i)
						.getPriceBand(), response.customEventList.get(i)
						.getNoOfLikes(), response.customEventList.get(i)
						.getReviewCount(), response.customEventList.get(i)
						.getEventType(), response.customEventList.get(i)
						.getTimestamp(), response.customEventList.get(i)
						.getConsumerEmail(), response.customEventList.get(i)
						.getConsumerMobile(), response.customEventList.get(i)
						.getConsumerPicture(), response.customEventList.get(i)
						.getIsConsumerInvited(),
						response.customEventList.get(i).getBuzzid(),
						response.customEventList.get(i).getEventEndDate(),
						response.customEventList.get(i).getGroupId(),
						response.customEventList.get(i).getGroupName(),
						groupCount,
						response.customEventList.get(i).getEventTypeString(),
						response.customEventList.get(i).getFlag(),
						response.customEventList.get(i).getWebsite()));
			}
		} catch (Exception e) {
		}
	}

	/*
	 * Method Name: onActivityResult
	 * 
	 * Refreshes the events and messages when the started activity returns an event
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GET_EVENT_INF:
			if (requestCode == GET_EVENT_INF) {
				// Any result code other than RESULT_CANCELED is accepted, as long as it carries a
				// non-empty "event" extra.
				if (resultCode != Activity.RESULT_CANCELED && data != null) {
					String event = data.getStringExtra("event");
					if (event != null && !event.isEmpty()) {
						// Refreshes both the event list and the chat messages from the server.
						refreshInvitationsFromServer();
						UpdateChatDBManager updateChatDBManager = new UpdateChatDBManager();
						updateChatDBManager.refreshMessagesFromServer(context);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A "true" value, in any case, triggers a single refresh; it is reset to "false" first so
		// that later resumes do not fetch again.
		String refreshEvents = PreferenceManager.getRefreshEventList(context,
				"eventList");
		if (refreshEvents != null && refreshEvents.equalsIgnoreCase("true")) {
			PreferenceManager.setRefreshEventList(context, "false");
			refreshInvitationsFromServer();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the position of the first event dated today or later, or the last position
	 */
	public int getCurrentEventPosition(List<CustomEventPojo> customEventList) {
		// Starts at the last index, so the method returns the last position when no entry is dated
		// today or later, and -1 for an empty list.
		int position = customEventList.size() - 1;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// Today is formatted as "yyyy-MM-dd" and compared as a string with each raw eventDate. An
		// event string starting with today's date followed by a time compares greater than the
		// bare date, since it shares the prefix and is longer. That makes the marker and today's
		// events match.
		String currentTime = sd.format(c.getTime());
		for (int i = 0; i < customEventList.size(); i++) {
			position = i;
			String eventTime = customEventList.get(i).eventDate;
			if (eventTime.compareTo(currentTime) >= 0) {
				break;
			}
		}
		return position;
	}

	/**
	 * This method performs calculation in order to bifurcate an event having multiple days into single day
	 */
	private static List<CustomEventPojo> getExpandedEventsList(
			List<CustomEventPojo> inputEventsList) {
		List<CustomEventPojo> eventsList = new ArrayList<CustomEventPojo>();
		// Entries with a missing start or end date are kept unchanged, while null entries are
		// dropped.
		if (inputEventsList == null || inputEventsList.isEmpty())
			return eventsList;
		for (int i = 0; i < inputEventsList.size(); i++) {
			CustomEventPojo eventPojo = inputEventsList.get(i);
			if (eventPojo == null || eventPojo.getEventDate() == null
					|| eventPojo.getEventEndDate() == null) {
				if (eventPojo != null)
					eventsList.add(eventPojo);
			} else {
				String eventStartDate = timeStampConvert.getDate(eventPojo
						.getEventDate());
				String eventEndDate = timeStampConvert.getDate(eventPojo
						.getEventEndDate());
				String currentDate = null;
				// Events whose start and end fall on the same day are kept unchanged; others are
				// split into size + 1 daily entries, where size is the day count from
				// calcualteNoOfDays. For example, if it returns 2 the event yields a first, a
				// middle and a last entry.
				if (eventStartDate.compareTo(eventEndDate) != 0) {
					int size = timeStampConvert.calcualteNoOfDays(
							eventPojo.getEventDate(),
							eventPojo.getEventEndDate());
					for (int j = 0; j <= size; j++) {
						CustomEventPojo neweventPojo = setEventData(eventPojo,
								j, size, currentDate);
						// Each split entry's start date is passed on, so the next middle entry is
						// placed one day after it.
						currentDate = neweventPojo.getEventDate();
						eventsList.add(neweventPojo);
					}
				} else {
					eventsList.add(eventPojo);
				}
			}
		}
		if(eventsList != null)
		Collections.sort(eventsList);
		return eventsList;

	}

	/**
	 * This method return a custom event  
	 */
	private static CustomEventPojo setEventData(CustomEventPojo eventPojo,
			int j, int size, String currentDate) {
		// Builds one daily copy of eventPojo with every field except the dates copied over; index
		// j and total size decide which day it covers, and currentDate is the previous copy's
		// start date.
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
		// The first day runs from the real start to the end of that day. When size is 0 this
		// branch also wins, so the copy ends at the end of the start day.
		if (j == 0) {
			neweventPojo.setEventDate(eventPojo.getEventDate());
			neweventPojo.setEventEndDate(timeStampConvert
					.getEndOfDayinDateFormat(eventPojo.getEventDate())
					.toString());
		} else if (j == size) {
			neweventPojo.setEventDate(timeStampConvert
					.getStartOfDayinDateFormat(eventPojo.getEventEndDate())
					.toString());
			neweventPojo.setEventEndDate(eventPojo.getEventEndDate());
		} else {
			// A middle day covers the whole day after currentDate, from its start to its end, and
			// is marked with flag 1.
			neweventPojo
					.setEventDate(timeStampConvert
							.getStartOfDayinDateFormat(
									timeStampConvert
											.getIncrementedDateinDateFormat(
													currentDate, 1)).toString());
			neweventPojo.setEventEndDate(timeStampConvert
					.getEndOfDayinDateFormat(
							timeStampConvert.getIncrementedDateinDateFormat(
									currentDate, 1)).toString());
			neweventPojo.setFlag(1);
		}
		return neweventPojo;
	}
}
