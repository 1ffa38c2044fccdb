/*
 * Downloads a picture-greeting JSON document with an HTTP GET on a background thread and hands the
 * parsed PictureGreetingsResponse to a Handler. The constructor builds a cancelable spinner dialog
 * wired to cancel(true). onPreExecute shows it, and doInBackground sends the GET again whenever
 * Gson yields nothing. onPostExecute then dismisses the dialog and posts the result as
 * Message.obj, or null after a failed attempt.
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
import com.k2b.smartshare.model.PictureGreetingsResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PictureMessageAsyncTask extends AsyncTask<Void, Void, PictureGreetingsResponse> {

	private Context  context;
	private Handler handler;
	private ProgressDialog progressDialog;
	private String requestURL;
    
	/**
	 * Overwritten by every parse, so an empty reply sets it to null and keeps the loop going; this
	 * field is what doInBackground returns.
	 */
	private PictureGreetingsResponse responce = new PictureGreetingsResponse();
    private volatile boolean running = true;
	
    
  	public PictureMessageAsyncTask(Context context, Handler handler, String URLServer){
  		this.context = context;
  		this.handler = handler;
  		this.requestURL=URLServer;
  		
        progressDialog = new ProgressDialog(context, R.style.MyTheme);
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Backing out of the dialog calls cancel(true), which interrupts the worker and makes
            // AsyncTask call onCancelled instead of onPostExecute, so the handler gets no message.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                	PictureMessageAsyncTask.this.cancel(true);
                }
            });
        }
       
    }
    
    /**
     * Runs on the UI thread before doInBackground starts, so the spinner covers every attempt.
     */
    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }               
    }
    
    @Override
    protected void onCancelled() {
        running = false;
    }

	@Override
	protected PictureGreetingsResponse doInBackground(Void... params) {
		// retries until a response is parsed, the request fails or the task is cancelled
		while (running && !isCancelled()) {
	        HttpGet httpRequest = new HttpGet(requestURL);
	        // A fresh client is made per attempt; the finally block shuts it down whether the
	        // attempt parses, retries or throws.
	        DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
            	HttpResponse httpResponce = httpClient.execute(httpRequest);
                HttpEntity httpEntitiy = httpResponce.getEntity();
                InputStream httpResponseStream = httpEntitiy.getContent();
                Reader inputStreamReader = new InputStreamReader(httpResponseStream);           
                Gson gson = new Gson();            
                // Gson returns null for an empty body, which leaves running true and repeats the
                // GET; malformed JSON throws and goes to the catch.
                responce = gson.fromJson(inputStreamReader, PictureGreetingsResponse.class);
                
                if (responce != null) {
                	running = false;
                }
            } catch (Exception e) {
            	// Releases this request's connection and ends the task with null. The exception
            	// itself is dropped.
            	httpRequest.abort();
            	return null;
            } finally {
            	httpClient.getConnectionManager().shutdown();
            }

        }
        return responce;
	}
	
    @Override
    protected void onPostExecute(PictureGreetingsResponse result) {
        super.onPostExecute(result);
        
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        
        // result is null here when the request failed.
        sendMessage(result);
    }
    
    private void sendMessage(PictureGreetingsResponse result) {
        if (handler != null) {
            // Only obj is set, so what stays 0 and the receiving handler must tell this result
            // apart by obj.
            Message m = Message.obtain();
            m.obj = result;
            handler.sendMessage(m);
        }
    }
	
}
