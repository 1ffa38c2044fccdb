/*
 * Asks a web service for the current user's messages and keeps a local message table in step with
 * the reply. refreshMessagesFromServer reads the consumer id from preferences and the newest
 * stored timestamp from the local database, builds a JSON request from them and runs
 * ViewAllMessagesAsyncTask. A Handler, on receiving a ViewAllMessagesResponse whose status code is
 * "success", stores the response in the shared response field and calls updateLocalDB, which hands
 * any messages to settoDataBase for writing. Every step swallows its exceptions, so a failure
 * leaves the database as it was.
 */
package com.k2b.smartshare.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.k2b.smartshare.DataBase.ViewMessagesData;
import com.k2b.smartshare.asynctasks.ViewAllMessagesAsyncTask;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.ViewAllMessagesResponse;
import com.k2b.smartshare.model.ViewMessageInfoResponse;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONStringer;

public class UpdateChatDBManager {

	private ViewAllMessagesAsyncTask messagesAsyncTask;
	private ProgressBar progress;
	private String consumerid = null;
	private Context context1;
	private PostRequestParameters postRequestParameter;
	/**
	 * Starts as an empty response and is replaced by each reply the handler accepts; updateLocalDB
	 * and settoDataBase read it from here.
	 */
	private ViewAllMessagesResponse response = new ViewAllMessagesResponse();

	/**
	 * Builds a request object of the form {"senderId", optional "timestamp", "requestedPage"} and
	 * starts the async task; a JSONException while building it ends the call without sending
	 * anything.
	 */
	public void refreshMessagesFromServer(Context context) {

		// Stored before the timestamp lookup, because getLatestTimestampFromLocalDB and
		// settoDataBase open the database with this context.
		context1 = context;

		consumerid = PreferenceManager.getConsumerId(context1, "consumerid");
		postRequestParameter = new PostRequestParameters();
		postRequestParameter.jsonStringer = new JSONStringer();

		try {

			postRequestParameter.jsonStringer.object();
			postRequestParameter.jsonStringer.key("senderId").value(
					consumerid);

			String latestTimeStamp = getLatestTimestampFromLocalDB();

			// A null timestamp means no local stamp could be read or parsed, and in that case the
			// key is left out of the request entirely.
			if (latestTimeStamp != null) {
				postRequestParameter.jsonStringer.key("timestamp").value(
						latestTimeStamp);
			}

			postRequestParameter.jsonStringer.key("requestedPage").value(
					"ChatWithGroupBuzz");

			// The object must be closed before the task reads the stringer, otherwise the JSON
			// text is incomplete.
			postRequestParameter.jsonStringer.endObject();

			messagesAsyncTask = new ViewAllMessagesAsyncTask(context1,
					null,
					postRequestParameter,
					"http://www.service-host.example/app_webservices/services/message/getAllMessagesForSmartShare/");
			
			messagesAsyncTask.execute();
		} catch (Exception e) {
		}
	}

	private Handler getMsgsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			try {
				if (msg.obj != null) {
					response = (ViewAllMessagesResponse) msg.obj;
					// The status code is compared without regard to case; a null statuscode throws
					// NullPointerException, which the catch below absorbs.
					if (response.status != null
							&& response.status.statuscode.equalsIgnoreCase("success")) {
						updateLocalDB();

					}
				}
			} catch (Exception e) {
			}
		}
	};

	private void updateLocalDB() {

		try {
			if (response.status != null
					&& response.status.statuscode.equalsIgnoreCase("success")) {

				// An empty message list skips the database step, and a null list throws and is
				// absorbed by the catch.
				if (response.messageInfo.size() > 0) {
					settoDataBase();
				}
			}

		} catch (Exception e) {
		}

	}

	private void settoDataBase() {
		try {
			ViewMessagesData db = new ViewMessagesData(context1);

			// Copies each message field by field into a new ViewMessageInfoResponse in constructor
			// order; if one row throws, the loop stops and the rows already written remain.
			for (int i = 0; i < response.messageInfo.size(); i++) {
				db.addOrUpdateRecords(new ViewMessageInfoResponse(
						response.messageInfo.get(i).msgId,
						response.messageInfo.get(i).categoryName,
						response.messageInfo.get(i).senderName,
						response.messageInfo.get(i).senderEmailId,
						response.messageInfo.get(i).senderMobileNumber,
						response.messageInfo.get(i).categoryId,
						response.messageInfo.get(i).msgText,
						response.messageInfo.get(i).msgTitle,
						response.messageInfo.get(i).timestamp,
						response.messageInfo.get(i).senderId,
						response.messageInfo.get(i).shortlist,
						response.messageInfo.get(i).msgThreadFlag,
						response.messageInfo.get(i).attachedPicture,
						response.messageInfo.get(i).senderProfilePicture,
						response.messageInfo.get(i).categoryPicture,
						response.messageInfo.get(i).isOwnerMessage,
						response.messageInfo.get(i).attachmentSize,
						response.messageInfo.get(i).groupId,
						response.messageInfo.get(i).groupName,
						response.messageInfo.get(i).groupCount,
						response.messageInfo.get(i).groupOwnerName,
						response.messageInfo.get(i).groupPicture,
						response.messageInfo.get(i).messageType));
			}

		} catch (Exception e) {
		}

	}

	// get the latest and largest timestamp from local database
	private String getLatestTimestampFromLocalDB() {

		String timestamp = null;
		String timestampstr = null;

		try {
			ViewMessagesData db = new ViewMessagesData(context1);
			timestamp = db.getLatestTimeStampFromDataBase();
			// The stored value is read as epoch milliseconds; a null or non-numeric value throws
			// NumberFormatException, which the catch absorbs, so the method returns null.
			timestampstr = convertTime(Long.valueOf(timestamp));
		} catch (Exception e) {
		}

		return timestampstr;
	}
	
	//convert timestamp to date format
	public String convertTime(long timestamp) {

		Date date = new Date(timestamp);
		// Uses the 24-hour pattern in the device's default time zone; for example 0 gives
		// "1970-01-01 00:00:00" when that zone is UTC.
		Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}
}
