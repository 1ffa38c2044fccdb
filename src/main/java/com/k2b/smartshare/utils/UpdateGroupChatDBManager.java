/*
 * Requests newer group chat messages from the server and reacts to the reply.
 * postDataforLatestBuzzList reads the consumer and huddle ids from preferences, builds a JSON body
 * carrying the newest locally stored timestamp for the group, and runs GroupChatDetailsAsyncTask,
 * which delivers its result to the handler. On a "success" status with at least one review in the
 * first huddle, the handler asks GroupChatDetailsActivity to show the group's data. The two
 * private store methods copy that huddle into the group chat table and the message summary table,
 * reading the response and groupId that the request and handler left in the fields.
 */
package com.k2b.smartshare.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.k2b.smartshare.DataBase.GroupChatDetalsDatabase;
import com.k2b.smartshare.DataBase.ViewMessagesData;
import com.k2b.smartshare.activities.GroupChatDetailsActivity;
import com.k2b.smartshare.asynctasks.GroupChatDetailsAsyncTask;
import com.k2b.smartshare.model.CustomHuddleResponse;
import com.k2b.smartshare.model.CustomMsgReview;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.ViewMessageInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONStringer;

public class UpdateGroupChatDBManager {

	private Context context;
	/**
	 * Last response delivered to the handler; the private store methods read its first huddle.
	 */
	private CustomHuddleResponse yo_comments_response;
	private GroupChatDetailsAsyncTask groupChatDetailsAsyncTask;
	private String consumerid = null,huddleId=null;
	/**
	 * Filled by setToChatDataBaseLocal with the stored records of the current group.
	 */
	List<CustomMsgReview> groupchat = new ArrayList<CustomMsgReview>();
	private Integer groupId;
	/**
	 * When set, it replaces a null message on the first review before the summary row is written.
	 */
	private String messageText = null;
	// handler which receives the response
	private Handler newBuzzHandlerList = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {

				// A msg.obj that is not a CustomHuddleResponse throws here; the catch below prints
				// it and nothing is shown.
				if (msg.obj != null) {
					yo_comments_response = (CustomHuddleResponse) msg.obj;
					if (yo_comments_response.statusCode != null			
							&& yo_comments_response.statusCode.statuscode
							.equalsIgnoreCase("success")) {

						// These checks guarantee customHuddleList.get(0).reviewsList has an
						// element, so an empty reply never triggers a refresh.
						if (yo_comments_response.customHuddleList != null
								&& !yo_comments_response.customHuddleList
								.isEmpty()
								&& yo_comments_response.customHuddleList
								.get(0).reviewsList != null
								&& !yo_comments_response.customHuddleList
								.get(0).reviewsList.isEmpty()) {
							GroupChatDetailsActivity.showData(groupId);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/* This method is used to post the data and get latest data from the server
	 *
	 * @param: context
	 * @param: groupId
	 *  */
	public void postDataforLatestBuzzList(Context context, Integer groupId) {
		this.context = context;
		this.groupId = groupId;
		// Either preference may be null; consumerid is written to the JSON as it is.
		consumerid = PreferenceManager.getConsumerId(this.context,
				"consumerid");
		huddleId = PreferenceManager.getHuddleId(this.context,
				"huddleId");
			PostRequestParameters postRequest = new PostRequestParameters();
			postRequest.jsonStringer = new JSONStringer();
			String latestTimeStampFromLocalDB=null;
			try {
				postRequest.jsonStringer.object();
				// The id key is added only for a non-empty huddleId, e.g. "42" gives
				// {"id":42,...}; a non-numeric value makes parseInt throw, the catch below
				// swallows it and no request is sent.
				if (huddleId != null && !huddleId.isEmpty()) {
					postRequest.jsonStringer.key("id").
					value(Integer.parseInt(huddleId));	
				}
				postRequest.jsonStringer.key("consumerid").
				value(consumerid);
				// groupId must already be set, as it is above, because the lookup reads that
				// field; with no stored timestamp the key is omitted.
				latestTimeStampFromLocalDB=getLatestTimestamp();
				if(latestTimeStampFromLocalDB != null && !latestTimeStampFromLocalDB.isEmpty()){
					postRequest.jsonStringer.key("timestamp").
					value(latestTimeStampFromLocalDB);	
				}
				// The object must be closed before the stringer is handed to the task, or its text
				// is incomplete.
				postRequest.jsonStringer.endObject();

				groupChatDetailsAsyncTask = new GroupChatDetailsAsyncTask(context,
						newBuzzHandlerList, postRequest,
						"http://www.huddle-service.example/app_webservices/services/huddle/getHuddleDetails",
						groupId);
				// Runs asynchronously; the reply comes back through newBuzzHandlerList, not as a
				// return value.
				groupChatDetailsAsyncTask.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	/* This method is used to get latest timestamp from local database
	 *
	 * @return: String
	 *  */
	private String getLatestTimestamp(){
		// Any database error leaves this null, so the request is sent without a timestamp.
		String timestampStr=null;
		try {
			GroupChatDetalsDatabase groupdb = new GroupChatDetalsDatabase(context);
			timestampStr=groupdb.getLatestTimeStampFromDataBase(groupId);			
		}catch (Exception e) {
		}
		return timestampStr;
	}

	/* This method stores the received reviews in the local group chat database
	 *  */
	private void settoDataBaseLocal() {
		try {
			// Each review of the first huddle becomes one record tagged with groupId and the
			// huddle's eventId.
			GroupChatDetalsDatabase db = new GroupChatDetalsDatabase(context);
			for (int i = 0; i < yo_comments_response.customHuddleList.
					get(0).reviewsList.size(); i++) {
				db.addRecords(new CustomMsgReview(
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).id,
						groupId,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).consumerid,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).consumerName,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).consumerImage,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).huddleid,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).message,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).timestamp,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).flag,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).picture,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).pictureThumnail,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).lat,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).lng,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).address,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).messageType,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).pictureFormat,
						yo_comments_response.customHuddleList.get(0).
						reviewsList.get(i).attachmentSize, 
						yo_comments_response.customHuddleList.get(0).
						eventId));
			}
			// An exception in the loop skips this close and drops the remaining reviews silently.
			db.close();
		} catch (Exception fn) {

		}
	}
	/* This method updates the ViewMessages Local DataBase
	*  */

	private void setToChatDataBaseLocal() {

		try {
			GroupChatDetalsDatabase db1 = new GroupChatDetalsDatabase(context);
			// The first stored record decides ownership: if its consumer id differs from the
			// current one, e.g. stored 7 against preference "8", isOwnerMessage becomes 1; 7
			// against "7" leaves it 0.
			groupchat = db1.getAllRecords(groupId);
			int isOwnerMessage = 0;
			consumerid = PreferenceManager.getConsumerId(context,
					"consumerid");
			if(groupchat != null && !groupchat.isEmpty()){
				if(!String.valueOf(groupchat.get(0).getConsumerid().intValue())
						.equalsIgnoreCase(consumerid)){
					isOwnerMessage=1;
				}

			}
			ViewMessagesData db = new ViewMessagesData(context);
			if (yo_comments_response.customHuddleList.get(0).reviewsList != null
					&& !yo_comments_response.customHuddleList
					.get(0).reviewsList.isEmpty()) {
				// The attachment flag is "1" only when the first review has a picture.
				String attachment="0";
				if(yo_comments_response.customHuddleList.get(0).reviewsList.get(0).message == null
						&& messageText != null){
					yo_comments_response.customHuddleList.get(0).reviewsList.get(0).message = messageText;
				}
				if (yo_comments_response.customHuddleList.get(0).reviewsList.get(0).picture != null) {
					attachment = "1";
				}

				// A missing groupCount stays 0; otherwise it is incremented, e.g. 4 becomes 5.
				Integer groupCount = 0;
				if (yo_comments_response.customHuddleList.get(0).groupCount != null) {
					groupCount = yo_comments_response.customHuddleList.get(0).groupCount + 1;
				}
				// Only the first review feeds the summary row; its message fills both text fields
				// and timestamp_sort sets its ordering.
				db.addOrUpdateRecords(new ViewMessageInfoResponse(yo_comments_response.customHuddleList.get(0).id,		
										"",
										yo_comments_response.customHuddleList.get(0).reviewsList.get(0).consumerName,
										"", 
										"", 
										0, 
										yo_comments_response.customHuddleList.get(0).reviewsList.get(0).message, 
										yo_comments_response.customHuddleList.get(0).reviewsList.get(0).message,
										yo_comments_response.customHuddleList.get(0).reviewsList.get(0).timestamp_sort, 
										yo_comments_response.customHuddleList.get(0).consumerid, 
										0, 	
										0, 
										attachment,  
										yo_comments_response.customHuddleList.get(0).reviewsList.get(0).pictureThumnail,  
										"" ,
										Integer.valueOf(isOwnerMessage),
										yo_comments_response.customHuddleList.get(0).reviewsList.get(0).attachmentSize, 
										yo_comments_response.customHuddleList.get(0).groupId, 
										yo_comments_response.customHuddleList.get(0).groupName,                    
										groupCount,  
										yo_comments_response.customHuddleList.get(0).groupOwnerName,  
										yo_comments_response.customHuddleList.get(0).groupPicture,
										yo_comments_response.customHuddleList.get(0).huddleType));
			}
		} catch (Exception fn) {
		}
	}
}
