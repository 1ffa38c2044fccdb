/*
 * Logs a user in by posting credentials and device identifiers as JSON and parsing the reply into
 * a LoginResponse with Gson. A parsed response is passed to the caller's Handler. A spinner dialog
 * shows while the request runs, and cancelling it cancels the task. Unlike the other tasks here,
 * this one builds its own request body on every attempt. An exception ends the work with a null
 * result, and no message is sent.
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
import com.k2b.smartshare.model.LoginResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONStringer;

public class LoginAsyncTask extends AsyncTask<Void, Void, LoginResponse> {

    private String password,unique_ID,emailOrMobile,device_key,deviceId,requestUrl;
    /**
     * Starts as an empty LoginResponse, so it is what gets returned if the task is cancelled
     * before the first attempt.
     */
    LoginResponse result = new LoginResponse();
    /**
     * Cleared once a response parses or in onCancelled. The loop also checks isCancelled(),
     * because onCancelled runs only after doInBackground returns.
     */
    private volatile boolean running = true;
    private Context context;
    private Handler _handle;
    private ProgressDialog progressDialog;
    public LoginAsyncTask(final Context context, Handler handle, String emailOrMobile,
                          String password,String requestUrl,String deviceId,String device_key,String unique_ID) {
        this.context = context;
        this.emailOrMobile = emailOrMobile;
        this.password = password;
        this.unique_ID = unique_ID;
        this._handle = handle;
        this.requestUrl = requestUrl;
        this.device_key = device_key;
        this.deviceId=deviceId;
        progressDialog = new ProgressDialog(context, R.style.MyTheme);
        if(progressDialog!=null) {
            progressDialog.setCancelable(true);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    LoginAsyncTask.this.cancel(true);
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
    protected LoginResponse doInBackground(Void... params) {

        // Repeats the request until a response is parsed or the task is cancelled
        while(running && !isCancelled()) {
            // A new JSONStringer is made per attempt because a stringer that has ended its object
            // cannot start another.
            JSONStringer b = new JSONStringer();
            Gson gson = new Gson();
            HttpClient httpClient = new DefaultHttpClient();
            try{
                b.object();
                b.key("password").value(password);
                b.key("emailOrMobile").value(emailOrMobile);
                b.key("deviceKey").value(device_key);
                b.key("deviceUniqueId").value(unique_ID);
                // The deviceId key is left out of the body entirely when no device id was given,
                // rather than sent as null.
                if(deviceId!=null) {
                    b.key("deviceId").value(deviceId);
                }
                b.endObject();

                HttpPost httpPost = new HttpPost(requestUrl);
                StringEntity entity1 = new StringEntity(b.toString(), "UTF-8");
                httpPost.setEntity(entity1);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                HttpResponse getResponse = httpClient.execute(httpPost);
                HttpEntity entity = getResponse.getEntity();
                InputStream httpResponseStream = entity.getContent();
                Reader inputStreamReader = new InputStreamReader(httpResponseStream);
                result = gson.fromJson(inputStreamReader,
                        LoginResponse.class);
                if(result!=null)
                {
                    running = false;
                }
            }catch(Exception e){
                // Returning null here skips sendMessage in onPostExecute, so a network or parse
                // failure reaches the handler as no message at all.
                return null;
            }finally{
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(LoginResponse result) {
        super.onPostExecute(result);
        // The message is sent before the dialog is dismissed. The dialog is dismissed whether or
        // not a result exists.
        if(result!=null)
            sendMessage(result);
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    private void sendMessage(LoginResponse result) {
        if (_handle != null) {
            Message m = Message.obtain();
            m.obj = result;
            _handle.sendMessage(m);
        }

    }
}
