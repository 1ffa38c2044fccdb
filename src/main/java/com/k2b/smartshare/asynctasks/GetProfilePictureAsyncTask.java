/*
 * Sends a prebuilt JSON request body by HTTP POST on a background thread, parses the reply with
 * Gson into a ConsumerDetailsWrapper and passes it to the caller's Handler as Message.obj. A
 * spinner dialog is shown in onPreExecute and dismissed in onPostExecute. Cancelling the dialog
 * cancels the task. The request body is read from requestAsync.jsonStringer only when
 * doInBackground starts.
 */
package com.k2b.smartshare.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.k2b.smartshare.R;
import com.k2b.smartshare.model.ConsumerDetailsWrapper;
import com.k2b.smartshare.model.PostRequestParameters;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetProfilePictureAsyncTask  extends AsyncTask<Void, Void, ConsumerDetailsWrapper> {

    private String resultString;
    Gson gson = new Gson();
    /**
     * Held as a field so the finally block after each attempt can close the reader that attempt
     * opened.
     */
    private Reader inputStreamReader;
    /**
     * Cleared when a response is parsed, when a request throws, or in onCancelled. The loop also
     * checks isCancelled() itself, because AsyncTask calls onCancelled only after doInBackground
     * has returned.
     */
    private volatile boolean running = true;
    private Context context;
    private Handler handler;
    private PostRequestParameters requestAsync;
    private String requestURL;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;

    public GetProfilePictureAsyncTask(final Context context, Handler handler, PostRequestParameters requestAsync, String requestURL) {
        this.context = context;
        this.handler = handler;
        this.requestAsync = requestAsync;
        this.requestURL = requestURL;
        progressDialog = new ProgressDialog(context, R.style.MyTheme);
        if(progressDialog!=null) {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cancelling the dialog calls cancel(true), which interrupts the worker thread. A
            // cancelled task gets onCancelled instead of onPostExecute, so the handler then
            // receives no message.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    GetProfilePictureAsyncTask.this.cancel(true);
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
    protected ConsumerDetailsWrapper doInBackground(Void... params) {
        // Returned unchanged if the task is cancelled before the first attempt or if the first
        // attempt throws.
        ConsumerDetailsWrapper resultStatus = new ConsumerDetailsWrapper();
        // Keeps retrying until a response is parsed, the request fails or the task is cancelled
        while(running && !isCancelled()) {
            // Each attempt uses a new client, and the finally block shuts down its connection
            // manager, so no connection is kept between retries.
            HttpClient httpClient = new DefaultHttpClient();
            try{
                HttpPost httpPost = new HttpPost(requestURL);

                // The body is encoded as UTF-8 to match the JSON Content-type header set below.
                StringEntity entity1 = new StringEntity(requestAsync.jsonStringer.toString(), "UTF-8");

                httpPost.setEntity(entity1);
                httpPost.setHeader("Accept","application/json");
                httpPost.setHeader("Content-type","application/json");

                HttpResponse getResponse = httpClient.execute(httpPost);
                HttpEntity entity = getResponse.getEntity();
                InputStream httpResponseStream = entity.getContent();
                inputStreamReader = new InputStreamReader(httpResponseStream);
                resultStatus = gson.fromJson(inputStreamReader, ConsumerDetailsWrapper.class);
                // Gson returns null for an empty body. That leaves running true and the request is
                // sent again. A thrown exception ends the loop.
                if(resultStatus!=null)
                {
                    running = false;
                }

            }catch(Exception e){
                running = false;
            }finally{
                try{
                    if(inputStreamReader!=null)
                        inputStreamReader.close();
                }catch(Exception e){
                }
                httpClient.getConnectionManager().shutdown();
            }
        }
        return resultStatus;
    }

    @Override
    protected void onPostExecute(ConsumerDetailsWrapper result) {
        super.onPostExecute(result);
        // Dismissing the dialog and sending the message share one try block, so if dismiss throws,
        // the handler gets no message.
        try {
            if(progressDialog!=null){
                progressDialog.dismiss();
            }

            sendMessage(result);
        } catch (Exception e) {

        }
    }


    /**
     * A failed request still delivers the default-constructed wrapper, so the receiving handler
     * sees an object with no parsed data rather than nothing.
     */
    private void sendMessage(ConsumerDetailsWrapper result){
        if(handler!=null){
            Message m = Message.obtain();
            m.obj = result;
            handler.sendMessage(m);
        }
    }

}
