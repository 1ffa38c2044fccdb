/*
 * Posts a JSON string to a given URL on a background thread, parses the reply with Gson into a
 * ConsumerDetailsWrapper and delivers it to the caller's Handler as Message.obj. A cancellable
 * spinner shows from onPreExecute until onPostExecute. Cancelling the spinner cancels the task, so
 * onCancelled runs instead and the Handler receives nothing. The volatile running flag is shared
 * between onCancelled on the main thread and the worker loop.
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
import com.k2b.smartshare.model.ConsumerDetailsWrapper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Async Task for fetching response from server
 */
public class ConsumerDetailsAsyncTask extends
        AsyncTask<Void, Void, ConsumerDetailsWrapper> {

    private String requestobject;
    private String requestURL;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Volatile because the main thread clears it in onCancelled while doInBackground reads it on
     * the worker thread; the loop also clears it itself to stop.
     */
    private volatile boolean running = true;
    private Handler handler;

    /**
     * Class Constructor for instantiating some of the object
     *
     * @param context
     * @param handler
     * @param requestobject
     * @param requestURL
     */
    public ConsumerDetailsAsyncTask(Context context, Handler handler,
                                    String requestobject, String requestURL) {
        this.context = context;
        this.handler = handler;
        this.requestobject = requestobject;
        this.requestURL = requestURL;

        progressDialog = new ProgressDialog(context, R.style.MyTheme);

        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // cancel(true) makes isCancelled true and interrupts the worker, so
                            // the loop exits and AsyncTask calls onCancelled rather than
                            // onPostExecute.
                            cancel(true);

                        }
                    });
        }

    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null)
            progressDialog.show();
    }

    @Override
    protected void onCancelled() {
        running = false;
    }

    @Override
    protected ConsumerDetailsWrapper doInBackground(Void... params) {
        Gson gson = new Gson();
        // The starting value matters on failure: if the first attempt throws, this empty wrapper
        // is returned; if one attempt parsed null and the next one throws, null is returned.
        ConsumerDetailsWrapper resultStatus = new ConsumerDetailsWrapper();
        // The whole POST is repeated until Gson yields a non-null object. An empty body parses to
        // null and is retried; any exception, network or parsing, ends the loop.
        while (running && !isCancelled()) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(requestURL);

                StringEntity entity1 = new StringEntity(requestobject, "UTF-8");
                httpPost.setEntity(entity1);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                HttpResponse getResponse = httpClient.execute(httpPost);

                HttpEntity entity = getResponse.getEntity();

                InputStream httpResponseStream = entity.getContent();
                // No charset is given, so the reader uses the platform default, which is UTF-8 on
                // Android.
                Reader inputStreamReader = new InputStreamReader(
                        httpResponseStream);
                resultStatus = gson.fromJson(inputStreamReader,
                        ConsumerDetailsWrapper.class);

                // check whether we are getting response or not
                if (resultStatus != null) {
                    running = false;
                }

            } catch (Exception e) {
                running = false;
            } finally {
                // Runs after every attempt, success or not, so each pass releases its connections
                // before the next client is built.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return resultStatus;
    }

    @Override
    protected void onPostExecute(ConsumerDetailsWrapper result) {
        super.onPostExecute(result);

        // Dismiss can throw once the dialog's window is gone; that exception is swallowed so the
        // message below is still sent.
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {

        }
        // Sent outside the try, so the Handler gets the result, possibly null, even when
        // dismissing fails.
        sendMessage(result);
    }

    private void sendMessage(ConsumerDetailsWrapper result) {
        if (handler != null) {
            // Only obj is set; what stays 0 and the message carries no Bundle.
            Message m = Message.obtain();
            m.obj = result;
            handler.sendMessage(m);
        }
    }
}
