/*
 * Delivers a JSON string to a URL by HTTP POST off the main thread, reads the answer as a
 * StatusCode via Gson and hands it to a Handler. The optional position argument is copied into the
 * message's Bundle as "pos", and is 0 when the shorter constructor is used. A spinner the user may
 * cancel stays up for the call. Cancelling it stops the task, and nothing then reaches the
 * Handler.
 */
package com.k2b.smartshare.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.k2b.smartshare.R;
import com.k2b.smartshare.model.StatusCode;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CustomEventAsyncTask extends AsyncTask<Void, Void, StatusCode>
{

    private String requestAsync;
    private String requestURL;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Shared between threads: onCancelled writes it on the main thread and doInBackground polls it
     * on the worker, so it is volatile.
     */
    private volatile boolean running = true;
    private Handler handler;
    /**
     * Zero unless the five-argument constructor supplies a position.
     */
    private int postion;


    public CustomEventAsyncTask(Context context, Handler handler, String requestAsync, String requestURL)
    {
        this.context = context;
        this.handler = handler;
        this.requestAsync = requestAsync;
        this.requestURL = requestURL;
        progressDialog = new ProgressDialog(context,R.style.MyTheme);
        if(progressDialog!=null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Triggers AsyncTask cancellation with interruption; the loop sees isCancelled
                    // and exits, and onPostExecute is skipped.
                    cancel(true);

                }
            });
        }

    }

    public CustomEventAsyncTask(Context context, Handler handler, String requestAsync, String requestURL,int position)
    {
        this.context = context;
        this.handler = handler;
        this.requestAsync = requestAsync;
        this.requestURL = requestURL;
        this.postion=position;
        progressDialog = new ProgressDialog(context,R.style.MyTheme);
        if(progressDialog!=null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);

                }
            });
        }

    }

    @Override
    protected void onPreExecute()
    {
        if(progressDialog!=null)
            progressDialog.show();
    }

    @Override
    protected void onCancelled() {
        running = false;
    }

    @Override
    protected StatusCode doInBackground(Void... params) {
        Gson gson = new Gson();
        // Pre-filled so that an exception on the first try returns an empty StatusCode instead of
        // null; null can still come back if an earlier pass parsed to null before the failure.
        StatusCode resultStatus=new StatusCode();
        // Each pass builds a new client and resends the body; a null parse leads straight to
        // another attempt, and an exception ends the loop.
        while(running && !isCancelled())
        {
            HttpClient httpClient  = new DefaultHttpClient();
            try
            {

                HttpPost httpPost = new HttpPost(requestURL);

                // The request string is encoded as UTF-8, and both headers declare JSON.
                StringEntity entity1 = new StringEntity(requestAsync, "UTF-8");
                httpPost.setEntity(entity1);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                HttpResponse getResponse = httpClient.execute(httpPost);

                HttpEntity entity = getResponse.getEntity();

                InputStream httpResponseStream = entity.getContent();
                // The reply is read with the default charset, which is UTF-8 on Android.
                Reader inputStreamReader = new InputStreamReader(httpResponseStream);
                resultStatus = gson.fromJson(inputStreamReader,
                        StatusCode.class);

                // check whether we are getting response or not
                if(resultStatus != null)
                {
                    running = false;
                }

            }catch (Exception e) {
                running = false;
            }finally {
                // Each attempt's client is shut down here before a possible next attempt creates
                // another.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return resultStatus;
    }

    @Override
    protected void onPostExecute(StatusCode result) {
        super.onPostExecute(result);

        try {
            if(progressDialog!=null)
                progressDialog.dismiss();
            // The send shares the try with dismiss, so a failing dismiss means no message reaches
            // the Handler.
            sendMessage(result);
        } catch (Exception e) {

        }

    }

    private void sendMessage(StatusCode result) {
        if (handler != null) {
            Message m = Message.obtain();
            m.obj = result;
            // Example: created with position 5, the Handler gets obj set to the StatusCode and
            // data {"pos": 5}; with the short constructor it gets {"pos": 0}.
            Bundle b=new Bundle();
            b.putInt("pos",postion);
            m.setData(b);
            handler.sendMessage(m);
        }
    }

}
