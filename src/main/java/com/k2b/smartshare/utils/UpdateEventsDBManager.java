/*
 * Fetches the events for the current consumer from a web service and adds them to the local
 * invitation database. refreshInvitationsFromServer fills the shared customEvent with the consumer
 * id as organizer and the newest stored timestamp, serialises it with Gson and passes the JSON and
 * getyoHandler to GetAllEventsAsyncTask. When the handler receives a CustomEventWrapper whose
 * status code is "success", it keeps the wrapper in response and calls updateLocalDB, which writes
 * a non-empty event list through settoDataBase. Failures are absorbed, except that a failure while
 * building or starting the request shows a Toast.
 */
package com.k2b.smartshare.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.ViewAllInvitationDataBase;
import com.k2b.smartshare.asynctasks.GetAllEventsAsyncTask;
import com.k2b.smartshare.model.CustomEventPojo;
import com.k2b.smartshare.model.CustomEventWrapper;

public class UpdateEventsDBManager {

	private GetAllEventsAsyncTask yoAsyncTask;
	private ProgressBar progress;
	private String consumerid = null;
	private Context context1;
	private CustomEventWrapper response;
	/**
	 * Reused on every call, so a timestamp set on an earlier refresh stays in the request when a
	 * later lookup returns null.
	 */
	private CustomEventPojo customEvent = new CustomEventPojo();
	private String countryCode = null;

	/**
	 * This method accesses latest timestamp from database and retrieves records
	 * from server.
	 * 
	 * @param context
	 */
	public void refreshInvitationsFromServer(Context context) {

		// Stored before the timestamp lookup and the database writes, which both open
		// ViewAllInvitationDataBase with this context.
		context1 = context;

		consumerid = PreferenceManager.getConsumerId(context, "consumerid");
		try {
			// With no consumer id in preferences, no request is built or sent.
			if (consumerid != null) {
				try {
					Gson sendWrapper = new Gson();
					// A non-numeric consumer id throws NumberFormatException here, and the inner
					// catch reports it in a long Toast.
					customEvent.setOrganizerId(Integer.parseInt(consumerid));
					
					String latestTimeStamp = getLatestTimestampFromLocalDB();

					if (latestTimeStamp != null) {
						// The stored timestamp string is sent unchanged, with no date conversion.
						customEvent.setTimestamp(latestTimeStamp);
					}
					// Gson turns the whole customEvent into the JSON request body, including any
					// field left over from an earlier call.
					String sendmessages = sendWrapper.toJson(customEvent);

					yoAsyncTask = new GetAllEventsAsyncTask(
							context,
							getyoHandler,
							sendmessages,
							"http://www.service-host.example/app_webservices/services/event/getAllEventsForConsumer");
					yoAsyncTask.execute();
				} catch (Exception e) {
					Toast.makeText(context, "Failure :" + e, Toast.LENGTH_LONG)
							.show();
				}
			}

		} catch (Exception e) {
		}
	}
	
	// get the latest and largest timestamp from local database
	private String getLatestTimestampFromLocalDB() {

		String timestampstr = null;

		try {
			ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(context1);
			// Any exception while opening or reading the database leaves the result null, so no
			// timestamp is set on the request.
			timestampstr = db.getLatestTimeStampFromDataBase();

		} catch (Exception e) {
		}

		return timestampstr;
	}

	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructed the manager, and the manager must be constructed on a thread that has one.
	 */
	private Handler getyoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			try {
				if (msg.obj != null) {
					response = (CustomEventWrapper) msg.obj;
					// Compares the status without regard to case; a null statuscode throws
					// NullPointerException, which the catch below absorbs.
					if (response.statusCode != null
							&& response.statusCode.statuscode.equalsIgnoreCase(
									"success")) {
						updateLocalDB();

					}
				}
			} catch (Exception e) {
			}

		}
	};

	private void updateLocalDB() {
		try {
			if (response.statusCode != null
					&& response.statusCode.statuscode.equalsIgnoreCase(
							"success")) {

				// An empty event list skips the write, and a null list throws and is absorbed.
				if (response.customEventList.size() > 0) {
					settoDataBase();
				}
			}

		} catch (Exception e) {
		}

	}

	private void settoDataBase() {
		try {
			ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(context1);
			// Copies every event into a new CustomEventPojo in constructor order; an exception on
			// one event ends the loop and leaves earlier rows in place.
			for(int i=0;i<response.customEventList.size();i++){
				// The group count argument is 0 when the server sends null and otherwise one more
				// than the server value; for example 3 is stored as 4.
				CustomEventPojo eventPojo = new CustomEventPojo(response.customEventList.get(i).getEventId(),
						response.customEventList.get(i).getOrganizerId(),
						response.customEventList.get(i).getOrganizerName(), 
						response.customEventList.get(i).getCategoryId(),
						response.customEventList.get(i).getMessage(),
						response.customEventList.get(i).getPicture(),
						response.customEventList.get(i).getPictureThumbnail(),
						response.customEventList.get(i).getLat(),
						response.customEventList.get(i).getLng(),
						response.customEventList.get(i).getAddress(),
						response.customEventList.get(i).getEventDate(),
						response.customEventList.get(i).getActualPrice(),
						response.customEventList.get(i).getCurrentPrice(),
						response.customEventList.get(i).getCurrency(),
						response.customEventList.get(i).getEventCapacity(),
						response.customEventList.get(i).getPriceBand(),
						response.customEventList.get(i).getNoOfLikes(),
						response.customEventList.get(i).getReviewCount(),
						response.customEventList.get(i).getEventType(),
						response.customEventList.get(i).getTimestamp(),
						response.customEventList.get(i).getConsumerEmail(),
						response.customEventList.get(i).getConsumerMobile(),
						response.customEventList.get(i).getConsumerPicture(),
						response.customEventList.get(i).getIsConsumerInvited(),
						response.customEventList.get(i).getBuzzid(),
						response.customEventList.get(i).getEventEndDate(),
						response.customEventList.get(i).getGroupId(),
						response.customEventList.get(i).getGroupName(),
						response.customEventList.get(i).getGroupCount() == null ? 0 : response.customEventList.get(i).getGroupCount()+1,
						response.customEventList.get(i).getEventTypeString(),
						response.customEventList.get(i).getFlag(),
						response.customEventList.get(i).getWebsite());
				// Each event goes through addRecords, one call per event in list order.
				db.addRecords(eventPojo);
			}

		} catch (Exception e) {
		}

	}

}
