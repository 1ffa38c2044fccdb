/*
 * Fetches the details of one group chat by a single JSON POST and parses the reply into a
 * CustomHuddleResponse. It hands the reply to the caller's Handler. When the reply reports success
 * and its first huddle has at least one review, it also stores the data locally. sendMessage saves
 * the response in yo_comments_response, which both database methods then read. settoDataBaseLocal
 * stores every review of the first huddle. setToChatDataBaseLocal then writes one summary row for
 * the chat list. Static refresh calls on GroupChatDetailsActivity and MessagesFragment run last.
 * There is no retry and no progress dialog.
 */
package com.k2b.smartshare.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.GroupChatDetalsDatabase;
import com.k2b.smartshare.DataBase.ViewMessagesData;
import com.k2b.smartshare.activities.GroupChatDetailsActivity;
import com.k2b.smartshare.fragments.MessagesFragment;
import com.k2b.smartshare.model.CustomHuddleResponse;
import com.k2b.smartshare.model.CustomMsgReview;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.ViewMessageInfoResponse;
import com.k2b.smartshare.utils.PreferenceManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class GroupChatDetailsAsyncTask extends AsyncTask<Void, Void, CustomHuddleResponse> {
    private Context context;
    private Handler handler;
    private PostRequestParameters requestAsync;
    private String requestURL;
    private Integer groupId;
    /**
     * Set in sendMessage before either database method runs. Both methods read only
     * customHuddleList.get(0).
     */
    private CustomHuddleResponse yo_comments_response;
    private String consumerid = null;
    /**
     * Filled in setToChatDataBaseLocal from the stored rows for groupId, after settoDataBaseLocal
     * has added this reply's reviews.
     */
    List<CustomMsgReview> groupchat = new ArrayList<>();
    /**
     * Fallback text put into the first review when that review's message is null. The fallback
     * applies only while this field is non-null.
     */
    private String messageText = null;

    public GroupChatDetailsAsyncTask(Context context, Handler handler,
                                     PostRequestParameters requestAsync, String requestURL, Integer groupId) {
        this.context = context;
        this.handler = handler;
        this.requestAsync = requestAsync;
        this.requestURL = requestURL;
        this.groupId = groupId;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected CustomHuddleResponse doInBackground(Void... params) {
        Gson gson = new Gson();
        // Any failure in the request or the parse leaves this default-constructed response to be
        // returned and passed on.
        CustomHuddleResponse resultStatus = new CustomHuddleResponse();
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(requestURL);

            StringEntity entity1 = new StringEntity(requestAsync.jsonStringer
                    .toString(), "UTF-8");

            httpPost.setEntity(entity1);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse getResponse = httpClient.execute(httpPost);
            HttpEntity entity = getResponse.getEntity();
            InputStream httpResponseStream = entity.getContent();
            try {
                Reader inputStreamReader = new InputStreamReader(httpResponseStream);
                resultStatus = gson.fromJson(inputStreamReader,
                        CustomHuddleResponse.class);
            } finally {
                // Closing the stream in this inner finally happens before the outer finally shuts
                // down the client.
                httpResponseStream.close();
            }

        }catch(Exception e){
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return resultStatus;

    }

    @Override
    protected void onPostExecute(CustomHuddleResponse result) {

        super.onPostExecute(result);
        sendMessage(result);
    }

    private void sendMessage(CustomHuddleResponse result){
        if(handler!=null){
            try {
                Message m = Message.obtain();
                m.obj = result;
                // The message goes to the handler before any local write. The handler therefore
                // sees the response even when the database steps are skipped or fail. If Gson
                // returned null, the statusCode check below throws and is caught here.
                handler.sendMessage(m);

                yo_comments_response = result;
                // The checks short-circuit in order. Each one guards the next dereference. The
                // later code reads customHuddleList.get(0) and reviewsList.get(0), so both lists
                // must be non-empty. The status text is compared with "success" without regard to
                // case.
                if (yo_comments_response.statusCode != null
                        && yo_comments_response.statusCode.statuscode.equalsIgnoreCase("success")
                        && yo_comments_response.customHuddleList!=null && !yo_comments_response.customHuddleList.isEmpty()
                        && yo_comments_response.customHuddleList.get(0).reviewsList!=null && !yo_comments_response.customHuddleList.get(0).reviewsList.isEmpty()) {

                    // All reviews are stored before the summary row is written. The screen
                    // refreshes run only after both writes.
                    settoDataBaseLocal();
                    setToChatDataBaseLocal();
                    GroupChatDetailsActivity.showData(groupId);
                    MessagesFragment.showUpdatedList();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one GroupChatDetalsDatabase record per review of the first huddle. Each record uses
     * this task's groupId and the huddle's eventId rather than any value from the review. An
     * exception stops the loop at that review, but the rows already added stay. The database is
     * closed in the finally block either way.
     */
    private void settoDataBaseLocal() {
        GroupChatDetalsDatabase db = null;
        try {
            db = new GroupChatDetalsDatabase(context);
            for (int i = 0; i < yo_comments_response.customHuddleList.get(0).reviewsList.size(); i++) {

                db.addRecords(new CustomMsgReview(yo_comments_response.customHuddleList.get(0).reviewsList.get(i).id,
                        groupId,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).consumerid,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).consumerName,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).consumerImage,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).huddleid,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).message,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).timestamp,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).flag,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).picture,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).pictureThumnail,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).lat,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).lng,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).address,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).messageType,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).pictureFormat,
                        yo_comments_response.customHuddleList.get(0).reviewsList.get(i).attachmentSize,
                        yo_comments_response.customHuddleList.get(0).eventId));
            }
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Writes one summary row for the first huddle into ViewMessagesData, built from its first
     * review. Any exception, such as a null consumer id on a stored record, is swallowed and no
     * row is written.
     */
    private void setToChatDataBaseLocal() {

        try{

            GroupChatDetalsDatabase db1 = new GroupChatDetalsDatabase(context);
            groupchat = db1.getAllRecords(groupId);
            int isOwnerMessage=0;

            // The logged-in consumer id, read from preferences as a string and compared with the
            // stored record's id below.
            consumerid = PreferenceManager.getConsumerId(context, "consumerid");

            // isOwnerMessage becomes 1 only when the first stored record's consumer id, as text,
            // differs from the preference value. For example, a stored 42 against a preference of
            // "42" keeps 0, and against "7" gives 1. An empty list keeps 0.
            if (groupchat!=null && !groupchat.isEmpty() && !(String.valueOf(groupchat.get(0).getConsumerid().intValue()).equalsIgnoreCase(consumerid))  )
            {
                isOwnerMessage=1;
            }

            ViewMessagesData db = new ViewMessagesData(context);
            if(yo_comments_response.customHuddleList.get(0).reviewsList!=null && !yo_comments_response.customHuddleList.get(0).reviewsList.isEmpty()) {
                String attachment = "0";

                if( yo_comments_response.customHuddleList.get(0).reviewsList.get(0).message==null && messageText!=null)
                {
                    yo_comments_response.customHuddleList.get(0).reviewsList.get(0).message = messageText;
                }

                // The attachment flag is "1" when the first review carries a picture, otherwise
                // "0".
                if(yo_comments_response.customHuddleList.get(0).reviewsList.get(0).picture!=null)
                {
                    attachment ="1" ;
                }

                // The server's count plus one, or 0 when the huddle has no count. For example, a
                // count of 4 is stored as 5.
                Integer groupCount = 0;
                if(yo_comments_response.customHuddleList.get(0).groupCount!=null)
                {
                    groupCount = yo_comments_response.customHuddleList.get(0).groupCount + 1;
                }

                    // The first review's message fills both the text and the title slots. Empty
                    // strings and zeros fill the fields that a huddle reply does not provide.
                    // addOrUpdateRecords either adds the row or updates the existing one for this
                    // huddle id.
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
                            "",
                            isOwnerMessage,
                            yo_comments_response.customHuddleList.get(0).reviewsList.get(0).attachmentSize,
                            yo_comments_response.customHuddleList.get(0).groupId,
                            yo_comments_response.customHuddleList.get(0).groupName,
                            groupCount,
                            yo_comments_response.customHuddleList.get(0).groupOwnerName,
                            yo_comments_response.customHuddleList.get(0).groupPicture,
                            yo_comments_response.customHuddleList.get(0).huddleType));

            }
        }catch(Exception e)
        {

        }

    }

}
