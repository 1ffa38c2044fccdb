/*
 * Sends a prebuilt JSON request by POST to fetch a message thread and parses the reply into a
 * ViewAllMessagesResponse. The result is passed to the caller's Handler. A spinner dialog is shown
 * during the request and dismissed afterwards. Cancelling the dialog cancels the task, and
 * onCancelled clears the running flag. The request body is read from requestAsync.jsonStringer
 * when the background work starts.
 */
package com.k2b.smartshare.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.k2b.smartshare.R;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.ViewAllMessagesResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class MessageThreadAsyncTask  extends AsyncTask<Void, Void, ViewAllMessagesResponse> {

    /**
     * Cleared on a parsed response, on a thrown exception, or in onCancelled. Because onCancelled
     * runs only after doInBackground returns, the loop also checks isCancelled().
     */
    private volatile boolean running = true;
    private Context context;
    private Handler handler;
    private PostRequestParameters requestAsync;
    private String requestURL;
    private ProgressDialog progressDialog;

    public MessageThreadAsyncTask(final Context context, Handler handler, PostRequestParameters requestAsync, String requestURL) {
        this.context = context;
        this.handler = handler;
        this.requestAsync = requestAsync;
        this.requestURL = requestURL;
        progressDialog = new ProgressDialog(context, R.style.MyTheme);
        if(progressDialog!=null) {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // cancel(true) interrupts the worker. A cancelled task gets onCancelled instead of
            // onPostExecute, so no message reaches the handler.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    MessageThreadAsyncTask.this.cancel(true);
                }
            });
        }
    }

    @Override
    protected void onPreExecute() {
      if(progressDialog!=null)
      {
          progressDialog.show();
      }
    }

    @Override
    protected void onCancelled() {
        running = false;
    }

    @Override
    protected ViewAllMessagesResponse doInBackground(Void... params) {
        Gson gson = new Gson();
        // Returned as is when the first attempt throws or the task is cancelled before any
        // attempt.
        ViewAllMessagesResponse resultStatus = new ViewAllMessagesResponse();
        // Keeps retrying until a response is parsed, the request fails or the task is cancelled
        while(running && !isCancelled()) {
            // Each attempt gets its own client, and the finally block shuts it down before the
            // next try.
            HttpClient httpClient = new DefaultHttpClient();
            try{
                HttpPost httpPost = new HttpPost(requestURL);

                // UTF-8 encoding matches the JSON Content-type header set below.
                StringEntity entity1 = new StringEntity(requestAsync.jsonStringer.toString(), "UTF-8");

                httpPost.setEntity(entity1);
                httpPost.setHeader("Accept","application/json");
                httpPost.setHeader("Content-type","application/json");

                HttpResponse getResponse = httpClient.execute(httpPost);
                HttpEntity entity = getResponse.getEntity();
                InputStream httpResponseStream = entity.getContent();
                Reader inputStreamReader = new InputStreamReader(httpResponseStream);
                resultStatus = gson.fromJson(inputStreamReader,
                        ViewAllMessagesResponse.class);
                // A null parse repeats the request. An exception ends the loop.
                if(resultStatus!=null)
                {
                    running = false;
                }

            }catch(Exception e){
                running = false;
            }finally{
                httpClient.getConnectionManager().shutdown();
            }
        }
        return resultStatus;
    }

    @Override
    protected void onPostExecute(ViewAllMessagesResponse result) {
        super.onPostExecute(result);
        // Only the dismiss call is guarded, so a failure there does not stop the message below.
        try {
            if(progressDialog!=null){
                progressDialog.dismiss();
            }

        } catch (Exception e) {

        }
        // Runs whether or not dismiss succeeded. A failed request delivers the default-constructed
        // response.
        sendMessage(result);
    }


    /**
     * Message.obtain takes a message from the shared pool, and the result rides in its obj field.
     */
    private void sendMessage(ViewAllMessagesResponse result){
        if(handler!=null){
            Message m = Message.obtain();
            m.obj = result;
            handler.sendMessage(m);
        }
    }

}
