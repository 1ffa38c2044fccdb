/*
 * Fetches a URL with an HTTP GET on a worker thread, parses the body with Gson into an
 * EditProfileResponse and passes it to a Handler as Message.obj. A cancellable spinner covers the
 * call. Cancelling it cancels the task, so onPostExecute and the message are skipped. No body or
 * custom headers are sent; only the URL carries the request.
 */
package com.k2b.smartshare.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.k2b.smartshare.R;
import com.k2b.smartshare.model.EditProfileResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class EditProfileAsyncTask extends AsyncTask<Void, Void, EditProfileResponse> {

    private Context context;
    private String requestUrl;
    private volatile boolean running = true;

    /**
     * Starts as an empty object, so if the first GET fails with an IOException or parse error,
     * that empty response reaches the Handler instead of null.
     */
    private EditProfileResponse response = new EditProfileResponse();
    private Handler handle;

    private ProgressDialog progressDialog;

    public EditProfileAsyncTask(Context context, Handler handle, String requestUrl) {

        this.handle = handle;
        this.context = context;
        this.requestUrl = requestUrl;

        progressDialog = new ProgressDialog(context,R.style.MyTheme);
        if(progressDialog!=null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) sets isCancelled and interrupts the worker, ending the loop at
                    // its next check.
                    cancel(true);

                }
            });
        }
    }

    @Override
    protected void onPreExecute() {
        if(progressDialog!=null)
            progressDialog.show();
    }

    @Override
    protected void onCancelled() {
        running = false;
    }

    @Override
    protected EditProfileResponse doInBackground(Void... params) {
        // The GET is repeated until Gson returns non-null. An IOException or a Gson parse error
        // ends the loop and the last response is returned.
        while(running && !isCancelled())
        {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try
            {
                HttpGet getRequest = new HttpGet(requestUrl);
                // No headers are set on the request, so only the client's defaults are sent.
                HttpResponse getResponse = httpClient.execute(getRequest);
                HttpEntity getResponseEntity = getResponse.getEntity();

                InputStream httpResponseStream = getResponseEntity.getContent();

                // Read with the platform default charset, UTF-8 on Android.
                Reader inputStreamReader = new InputStreamReader(httpResponseStream);
                Gson gson = new Gson();
                response = gson.fromJson(inputStreamReader, EditProfileResponse.class);

                // check whether we are getting response or not
                if(response != null)
                {
                    running = false;
                }
            }catch (IOException e) {
                running = false;
            }catch (JsonParseException e) {
                running = false;
            }finally {
                // Runs on every pass, so each attempt's connections are released before a retry.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return response;
    }

    /**
     * Once the Async Task finishes the job this method will get invoked
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(EditProfileResponse result) {
        super.onPostExecute(result);

        try {
            if(progressDialog!=null)
                progressDialog.dismiss();
            // Inside the try with dismiss: if dismiss throws, the Handler is not told.
            sendMessage(result);
        } catch (Exception e) {

        }
    }

    private void sendMessage(EditProfileResponse result) {
        if (handle != null) {
            // Only obj is set; what is 0 and the message carries no Bundle.
            Message m = Message.obtain();
            m.obj = result;
            handle.sendMessage(m);
        }
    }


}
