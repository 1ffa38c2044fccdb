/*
 * Refreshes the stored message list in the background without a dialog or a retry. A prebuilt JSON
 * request is posted, and the reply is parsed into a ViewAllMessagesResponse. onPostExecute passes
 * the result to sendMessage. When the status is "success", each messageInfo entry is added or
 * updated in ViewMessagesData. Static calls then refresh HomeScreenActivity and MessagesFragment.
 * The response field carries the parsed reply from sendMessage into the two database methods.
 */
package com.k2b.smartshare.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.ViewMessagesData;
import com.k2b.smartshare.activities.HomeScreenActivity;
import com.k2b.smartshare.fragments.MessagesFragment;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.ViewAllMessagesResponse;
import com.k2b.smartshare.model.ViewMessageInfoResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class MessagesListUpdateAsyncTask  extends AsyncTask<Void, Void, ViewAllMessagesResponse> {

    private Context context;

    private Handler handler;
    /**
     * Set from the result in sendMessage, then read by updateLocalDB and settoDataBase.
     */
    private ViewAllMessagesResponse response = new ViewAllMessagesResponse();
    private String requestUrl;
    private PostRequestParameters requestAsync;

    public MessagesListUpdateAsyncTask(final Context context, Handler handle, PostRequestParameters requestAsync, String requestUrl) {
        this.handler = handle;
        this.context = context;
        this.requestUrl = requestUrl;
        this.requestAsync = requestAsync;

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected ViewAllMessagesResponse doInBackground(Void... params) {
        Gson gson = new Gson();
        // A failed request or parse returns this default-constructed response, which then skips
        // the database update.
        ViewAllMessagesResponse resultStatus = new ViewAllMessagesResponse();
        HttpClient httpClient = new DefaultHttpClient();
        try{
            HttpPost httpPost = new HttpPost(requestUrl);
            StringEntity entity1 = new StringEntity(requestAsync.jsonStringer.toString(), "UTF-8");

            httpPost.setEntity(entity1);
            httpPost.setHeader("Accept","application/json");
            httpPost.setHeader("Content-type","application/json");

            HttpResponse getResponse = httpClient.execute(httpPost);
            HttpEntity entity = getResponse.getEntity();
            InputStream httpResponseStream = entity.getContent();
            Reader inputStreamReader = new InputStreamReader(httpResponseStream);
            // The reader is closed in this inner finally even when parsing throws. The outer
            // finally still shuts down the client.
            try {
                resultStatus = gson.fromJson(inputStreamReader,
                        ViewAllMessagesResponse.class);
            } finally {
                inputStreamReader.close();
            }

        }catch(Exception e){
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return resultStatus;
    }

    @Override
    protected void onPostExecute(ViewAllMessagesResponse result) {

        super.onPostExecute(result);
        // Exceptions while handling the result are printed and otherwise ignored, so a bad reply
        // never reaches the UI thread as a crash.
        try {
            sendMessage(result);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null result does nothing. A null status.statuscode throws inside the try and is swallowed,
     * so nothing is stored or refreshed.
     */
    private void sendMessage(ViewAllMessagesResponse result) {

        Message m = Message.obtain();
        m.obj = result;
        try {
            if (m.obj != null) {
                response = (ViewAllMessagesResponse) m.obj;
                if (response.status != null && response.status.statuscode.equalsIgnoreCase("success")) {
                    // updateLocalDB and settoDataBase catch their own exceptions.
                    // MessagesFragment.showUpdatedList therefore runs after any successful status,
                    // even when the database write failed partway.
                    updateLocalDB();
                    MessagesFragment.showUpdatedList();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Checks the status again and also requires at least one messageInfo entry. A null messageInfo
     * list throws and is swallowed here.
     */
    private void updateLocalDB(){
        try {
            if (response.status != null && response.status.statuscode.equalsIgnoreCase("success") && response.messageInfo.size()>0) {
                settoDataBase();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adds or updates one ViewMessagesData row per messageInfo entry, copying each field into a
     * new ViewMessageInfoResponse in constructor order. An exception stops the loop, keeps the
     * rows already written and skips showChatData.
     */
    private void settoDataBase(){
        try {
            ViewMessagesData db = new ViewMessagesData(context);
            for(int i=0;i< response.messageInfo.size();i++){

                db.addOrUpdateRecords(new ViewMessageInfoResponse(response.messageInfo.get(i).msgId,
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
            // Called once, after every entry has been written, so the home screen is asked to
            // refresh once per batch.
            HomeScreenActivity.showChatData();
        } catch (Exception e) {
        }
    }

}
