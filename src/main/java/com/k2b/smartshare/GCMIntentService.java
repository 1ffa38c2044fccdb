/*
 * Handles GCM push messages for a signed-in consumer. It works out the message kind from stored
 * preferences and the message's extras, then raises refresh flags or pulls fresh chat data. It
 * posts a system notification whose tap target depends on that kind. onMessage stores the kind in
 * the static key field before calling the static generateNotification, which reads key again for
 * both the title and the routing. generateNotification also logs each notification into a capped
 * local database and cycles notification ids through a static counter. Without a stored consumer
 * id, an incoming message unregisters the device from GCM when a network is available.
 */
package com.k2b.smartshare;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.k2b.smartshare.DataBase.ViewAllInvitationDataBase;
import com.k2b.smartshare.DataBase.ViewGCMDataBase;
import com.k2b.smartshare.activities.HomeScreenActivity;
import com.k2b.smartshare.activities.MobileLostActivity;
import com.k2b.smartshare.activities.SignUpActivity;
import com.k2b.smartshare.model.GCMData;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.UpdateChatDBManager;
import com.k2b.smartshare.utils.UpdateChatHomePageManager;
import com.k2b.smartshare.utils.UpdateGroupChatDBManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang.StringEscapeUtils;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Value stored under the "gcm_status" preference; when it equals the message's msgId1, only
	 * Team Chat and Invitation messages produce a notification.
	 */
	private String gcm_cid;
	private String groupId=null;
	/**
	 * Static so that generateNotification, including calls from outside this service, sees the
	 * kind last chosen by onMessage; generateNotification may also overwrite it.
	 */
	private static String key="";
	/**
	 * Request code of the next PendingIntent, cycling 0 to 9; notification ids are derived from
	 * it.
	 */
	private static int notify_no;
	private static String msgId1;
	
	public GCMIntentService() {
		// The base service is given the sender id the app registers with.
		super(CommonUtilities.SENDER_ID);
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Only the local registered-on-server flag is set; the registration id is not sent
		// anywhere from here.
		GCMRegistrar.setRegisteredOnServer(context, true);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		GCMRegistrar.setRegisteredOnServer(context, false);
	}
	@Override
	protected void onMessage(Context context, Intent intent) {
		try{			
			gcm_cid = PreferenceManager.getGCMStatus(this, "gcm_status");
			groupId = PreferenceManager.getGroupId(this,"groupId");

			String consumerid = PreferenceManager.getConsumerId(context, "consumerid");
			String message = intent.getExtras().getString("mes");
			final String msgId = intent.getExtras().getString("msgId");
			msgId1 = intent.getExtras().getString("msgId1");
			// Reset on every message so a kind from a previous message cannot leak into this one.
			key ="";
			if(!(consumerid==null || (consumerid.equalsIgnoreCase("0")))){

				String groupChatPage= PreferenceManager.getGroupChatPage(context,"groupChatPage");

				// The user is viewing the chat of the group this message targets, so the list and
				// that group's chat are refreshed and no notification is posted.
				if(groupId!=null && msgId1!=null && groupId.equalsIgnoreCase(msgId1) && groupChatPage!=null && groupChatPage.equalsIgnoreCase("true")){

					refreshMessagesList(context);
					refreshGroupChatFromServer(context,Integer.parseInt(msgId1));

				} else if(msgId1!=null && !msgId1.equalsIgnoreCase("0") && (gcm_cid==null || !gcm_cid.equalsIgnoreCase(msgId1))){
					if(intent.getExtras().getString("Message")!= null){
						key="Message";
						message = intent.getExtras().getString("Message");

						PreferenceManager.setRefreshChatsDetailsList(context, "true");
						refreshMessagesList(context);

					}else if(intent.getExtras().getString("Team Chat")!= null){
						key="Team Chat";
						message = intent.getExtras().getString("Team Chat");

						PreferenceManager.setRefreshTeamsList(context, "true");
						PreferenceManager.setRefreshChatsList(context, "true");
						refreshMessagesList(context);

					}else if(intent.getExtras().getString("Invitation")!= null){
						PreferenceManager.setRefreshEventList(context,"true");
						key="Invitation";
						message = intent.getExtras().getString("Invitation");

						PreferenceManager.setRefreshChatsList(context,"true");
						PreferenceManager.setRefreshEventList(context,"true");

					}else if(intent.getExtras().getString("Event Cancelled")!= null){
						key="Event Cancelled";
						message = intent.getExtras().getString("Event Cancelled");
						PreferenceManager.setRefreshChatsList(context,"true");
						PreferenceManager.setRefreshEventList(context,"true");

					}else if(intent.getExtras().getString("Event Changed")!= null){
						key="Event Changed";
						message = intent.getExtras().getString("Event Changed");

						PreferenceManager.setRefreshChatsList(context,"true");
						PreferenceManager.setRefreshEventList(context,"true");

					}else if(intent.getExtras().getString("UpdateApp")!= null){
						key="UpdateApp";
						message = intent.getExtras().getString("UpdateApp");

					}else if(intent.getExtras().getString("Mobile Lost")!= null){
						key="Mobile Lost";
						message = intent.getExtras().getString("Mobile Lost");

					}else if(intent.getExtras().getString("Mobile Found")!= null){
						key="Mobile Found";
						message = intent.getExtras().getString("Mobile Found");

					}else if(intent.getExtras().getString("Team Added")!= null){
						key="Team Added";
						message = intent.getExtras().getString("Team Added");
						PreferenceManager.setRefreshTeamsList(context, "true");

					}else if(intent.getExtras().getString("Team Removed")!= null){
						key="Team Removed";
						message = intent.getExtras().getString("Team Removed");
						PreferenceManager.setRefreshTeamsList(context, "true");
					}
					// Reached with an empty key when the message carries none of the known extras.
					if(key!=null && !(key.isEmpty())){

						generateNotification(context, message,key,msgId, msgId1,null);

					}
				} else if(gcm_cid!=null && gcm_cid.equalsIgnoreCase(msgId1)){
					if(intent.getExtras().getString("Team Chat")!= null){
						key="Team Chat";
						message = intent.getExtras().getString("Team Chat");
						PreferenceManager.setRefreshTeamsList(context, "true");
						PreferenceManager.setRefreshChatsList(context, "true");
					}else if(intent.getExtras().getString("Invitation")!= null){
						PreferenceManager.setRefreshEventList(context,"true");
						key="Invitation";
						message = intent.getExtras().getString("Invitation");
						PreferenceManager.setRefreshChatsList(context, "true");
						PreferenceManager.setRefreshEventList(context,"true");
					}

					if(key!=null && !(key.isEmpty())){
						generateNotification(context, message,key,msgId, msgId1,null);
					}
				} 
			} else{
				// A null or "0" consumer id means nobody is signed in, so the device drops its GCM
				// registration, but only when it is online.
				boolean n = checkForTheNewtwork();
				if(n){
					GCMRegistrar.unregister(context);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}	

	private boolean checkForTheNewtwork() {
		return NetworkConnection.isConnected(this);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		String message = getString(R.string.gcm_deleted, total);
		// An empty key gives the title "TeamsBond - ", and the empty msgId routes the tap to
		// HomeScreenActivity.
		key = "";
		generateNotification(context, message,key,key ,key,null );
		
	}	

	@Override
	public void onError(Context context, String errorId) {		
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * keys must be non-null. The title comes from the static key field, not from keys, unless
	 * reminderString is given or keys is "Invitation", which both show "Event". A non-null
	 * reminderString also replaces key, so it drives the routing below.
	 */
	public static void generateNotification(final Context context, String message, String keys, String msgId, String branchId, String reminderString) {
		String keyValueToDispaly= key;
		if(reminderString!=null){
			key=reminderString;
			keyValueToDispaly="Event";
		}
		if(keys.equalsIgnoreCase("Invitation")){
			keyValueToDispaly="Event";
		}
		 
	        String msgToDisplay = message; 
	        
	        if(msgToDisplay!=null && !msgToDisplay.isEmpty()){
	        String fromServerUnicodeDecoded;
	        try{
	        	fromServerUnicodeDecoded = StringEscapeUtils.unescapeJava(msgToDisplay);
	        }catch(RuntimeException e){
	        	fromServerUnicodeDecoded = msgToDisplay;
	        }
	         String value =  Html.fromHtml(fromServerUnicodeDecoded).toString();
	        msgToDisplay =value;
	        }
	        

		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder  nBuilder = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.white_brain)
		.setContentTitle("TeamsBond - " + keyValueToDispaly)
		.setLights(Color.BLUE,500,500)
		.setContentText(msgToDisplay)
		.setAutoCancel(true)
		.setTicker("Notification from teamsbond")
		.setSound(alarmSound);


		Intent resultIntent;
		PendingIntent resultPendingIntent ;


		String consumerid = PreferenceManager.getConsumerId(context,"consumerid");
		// The raw, undecoded message is logged. Once the table holds more than 30 rows, one row is
		// removed through deleteLastRecord after each insert.
		if (consumerid != null) {
			//Store the notification in the local database, keeping at most 30 records
			try {
				Calendar c = Calendar.getInstance();

				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
				String formattedDate = df.format(c.getTime());
				ViewGCMDataBase db_gcm = new ViewGCMDataBase(context);
				db_gcm.addRecords (new GCMData(consumerid,keys,msgId,branchId, message,formattedDate.toString()));
				db_gcm.getAllRecords();
				if(db_gcm.getAllRecords()!=null && db_gcm.getAllRecords().size()>30){
					db_gcm.deleteLastRecord();
				}				
			}catch (Exception e) {
				e.printStackTrace();
			}

			
			// Routing uses the static key, not keys. A null or empty msgId always opens
			// HomeScreenActivity.
			if(!(msgId==null || msgId.equalsIgnoreCase("")) ){		
				
				if(key!=null && key.equalsIgnoreCase("UpdateApp")){
					try{
						resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.k2b.smartshare&hl=en"));
					}catch(ActivityNotFoundException e){  
						resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.k2b.smartshare&hl=en"));  
					} 
				}  else if(key!=null && key.equalsIgnoreCase("Mobile Lost")){
					
					// The lost flag is set before the network check. In both outcomes the method
					// returns without posting a notification, and MobileLostActivity is launched
					// directly only when online.
					PreferenceManager.setMobileLost(context, "true");
					boolean n = checkForTheNetwork(context);								
					if(n){
						
						resultIntent = new Intent(context, MobileLostActivity.class);
						resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(resultIntent);
						return;	
					
					} else return;
				}else if (key!=null && key.equalsIgnoreCase("Mobile Found")) {					
				    
					resultIntent = new Intent(context, HomeScreenActivity.class);
					resultIntent.putExtra(key, key);

					PreferenceManager.setMobileLost(context, "false");
					
				}else if (key!=null && key.equalsIgnoreCase("Event Cancelled")) {
					//when event cancelled message comes delete from Local DB
					

					if(msgId!=null && !(msgId.isEmpty()) ){
						ViewAllInvitationDataBase db = new ViewAllInvitationDataBase(context);	
						// msgId must be numeric here; a NumberFormatException propagates to the
						// caller.
						db.deleteEvent(Integer.parseInt(msgId));
					}
					// Rewriting key makes HomeScreenActivity receive the "Invitation" extra. The
					// static value keeps this until onMessage resets it.
					key="Invitation";
					resultIntent = new Intent(context, HomeScreenActivity.class);
					resultIntent.putExtra(key, key);
					
				}else if (key!=null && key.equalsIgnoreCase("Event Changed")) {					
				    key="Invitation";
					resultIntent = new Intent(context, HomeScreenActivity.class);
					resultIntent.putExtra(key, key);
				}else {
				    
					resultIntent = new Intent(context, HomeScreenActivity.class);
					resultIntent.putExtra(key, key);
				}

			} else {
				resultIntent = new Intent(context, HomeScreenActivity.class);
				resultIntent.putExtra(key, key);
			}

		} else {
			// Without a stored consumer id, a tap leads to sign-up.
			resultIntent = new Intent(context, SignUpActivity.class);

		}
		if(resultIntent!=null){
			// FLAG_UPDATE_CURRENT replaces the extras of a pending intent that has the same
			// request code.
			resultPendingIntent = PendingIntent.getActivity(context, notify_no, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			
			
			// The counter advances after being used as the request code. For example, request code
			// 0 leads to notification id 3, and 9 wraps to 0 giving id 2, so ids stay within 2 to
			// 11 and the eleventh notification reuses the first's slot.
			if(notify_no<9)notify_no++;
			else notify_no=0;

			nBuilder.setContentIntent(resultPendingIntent);
			NotificationManager nNotifyMgr = 
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			nNotifyMgr.notify(notify_no+2,nBuilder.build());
		}

	}

	/**
	 * Static counterpart of checkForTheNewtwork, needed because generateNotification has no
	 * instance.
	 */
	public static boolean checkForTheNetwork(Context c) {
		return NetworkConnection.isConnected(c);
	}
	
	public  void refreshMessagesFromServer(Context c) {
		UpdateChatDBManager updateChatDBManager = new UpdateChatDBManager();
		updateChatDBManager.refreshMessagesFromServer(c);
		
	}

	/**
	 * Reloads chat data through the home page manager.
	 */
	public void refreshMessagesList(Context c) {
		UpdateChatHomePageManager updateChatHomePageManager = new UpdateChatHomePageManager();
		updateChatHomePageManager.refreshMessagesFromServer(c);
	}
	
	/**
	 * Runs the same home page refresh as refreshMessagesList.
	 */
	public void refreshMessagesDetailsList(Context c) {
		UpdateChatHomePageManager updateChatHomePageManager = new UpdateChatHomePageManager();
		updateChatHomePageManager.refreshMessagesFromServer(c);
	}
	
	public void refreshGroupChatFromServer(Context c,Integer groupId) {
		UpdateGroupChatDBManager updateGroupChatDBManager = new UpdateGroupChatDBManager();
		// Fetches the latest messages of one group, identified by the id parsed from msgId1.
		updateGroupChatDBManager.postDataforLatestBuzzList(c, groupId);
		
	}
}
