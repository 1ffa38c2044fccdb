/*
 * Sends a JSON request body by POST on a worker thread, turns the reply into a
 * CustomHuddleResponse with Gson and passes it to a Handler together with a row index. One
 * constructor takes the index and the other leaves it at 0. The index travels in the message
 * Bundle under "pos". A cancellable spinner covers the request, and cancelling it cancels the task
 * so no message is sent.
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
import com.k2b.smartshare.model.CustomHuddleResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CreateGroupAsyncTask extends AsyncTask<Void, Void, CustomHuddleResponse>{

    private String requestAsync;
    private String requestURL;
    private Context context;
    private ProgressDialog progressDialog;
    private volatile boolean running = true;
    private Handler handler;
    /**
     * Stays 0 when the four-argument constructor is used, so messages then carry "pos" = 0.
     */
    private int postion;


    public  CreateGroupAsyncTask(Context context, Handler handler, String requestAsync, String requestURL)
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
                    // Cancelling the dialog, for example with the back key, sets isCancelled and
                    // interrupts the worker; AsyncTask then calls onCancelled, not onPostExecute.
                    cancel(true);

                }
            });
        }

    }

    public  CreateGroupAsyncTask(Context context, Handler handler, String requestAsync, String requestURL,int position)
    {
        this.context = context;
        this.handler = handler;
        this.requestAsync = requestAsync;
        this.requestURL = requestURL;
        // This index is only echoed back in the result message; nothing here checks it against any
        // list.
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
        // Clears the flag the loop reads; the loop itself also stops through its isCancelled
        // check.
        running = false;
    }

    @Override
    protected CustomHuddleResponse doInBackground(Void... params) {
        Gson gson = new Gson();
        // If the very first attempt throws, this empty object is what the Handler receives; a null
        // parse followed by an exception yields null instead.
        CustomHuddleResponse resultStatus=new CustomHuddleResponse();
        // The POST is resent until a non-null response parses; an exception ends the loop.
        while(running && !isCancelled())
        {
            HttpClient httpClient  = new DefaultHttpClient();
            try
            {

                HttpPost httpPost = new HttpPost(requestURL);

                StringEntity entity1 = new StringEntity(requestAsync, "UTF-8");
                httpPost.setEntity(entity1);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                HttpResponse getResponse = httpClient.execute(httpPost);

                HttpEntity entity = getResponse.getEntity();

                InputStream httpResponseStream = entity.getContent();
                // Decoded with the platform default charset, UTF-8 on Android, while the request
                // body is encoded as UTF-8 explicitly.
                Reader inputStreamReader = new InputStreamReader(httpResponseStream);
                resultStatus = gson.fromJson(inputStreamReader,
                        CustomHuddleResponse.class);

                // check whether we are getting response or not
                if(resultStatus != null)
                {
                    running = false;
                }

            }catch (Exception e) {
                running = false;
            }finally {
                // Shuts down this pass's client whether the attempt succeeded or threw, so no
                // connection outlives its attempt.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return resultStatus;
    }

    @Override
    protected void onPostExecute(CustomHuddleResponse result) {
        super.onPostExecute(result);

        try {
            if(progressDialog!=null)
                progressDialog.dismiss();
            // Inside the same try as dismiss, so if dismiss throws the Handler gets no message at
            // all; exceptions from sendMessage are swallowed too.
            sendMessage(result);
        } catch (Exception e) {

        }

    }

    private void sendMessage(CustomHuddleResponse result) {
        if (handler != null) {
            Message m = Message.obtain();
            m.obj = result;
            // Example: built with position 3, the message carries obj set to the parsed response
            // and data {"pos": 3}.
            Bundle b=new Bundle();
            b.putInt("pos",postion);
            m.setData(b);
            handler.sendMessage(m);
        }
    }
}
