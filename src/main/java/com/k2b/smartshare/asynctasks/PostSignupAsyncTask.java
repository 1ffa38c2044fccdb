/*
 * Sends a JSON string as an HTTP POST from a background thread and delivers the reply, parsed as a
 * StatusCode, to a Handler through Message.obj. A cancelable spinner appears in onPreExecute and
 * cancels the task if the user backs out. doInBackground resends the POST while Gson yields
 * nothing and stops after a parse or a thrown exception. onPostExecute dismisses the spinner
 * before posting the result.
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

public class PostSignupAsyncTask extends AsyncTask<Void, Void, StatusCode> {

	private Context  context;
	private Handler handler;
	private ProgressDialog progressDialog;

	private String requestURL;

	/**
	 * Holds the JSON string given to the constructor, sent as the body of every attempt.
	 */
	private String requestAsync;
	
    
    private volatile boolean running = true;
	
    
  	public PostSignupAsyncTask(Context context, Handler handler, String requestobjectAsString, String URLServer){
  		this.context = context;
  		this.handler = handler;
  		this.requestAsync = requestobjectAsString;
  		this.requestURL=URLServer;
  		

        progressDialog = new ProgressDialog(context, R.style.MyTheme);
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                	// cancel(true) interrupts the worker; AsyncTask then runs onCancelled instead
                	// of onPostExecute, so the handler is not messaged.
                	PostSignupAsyncTask.this.cancel(true);
                }
            });
        }
       
    }
    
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
	protected StatusCode doInBackground(Void... params) {
		 Gson gson = new Gson();
		 
		 // Still returned when the first attempt throws, so the handler may get an empty
		 // StatusCode instead of null.
		 StatusCode resultStatus = new StatusCode();
		 
		// retries until a response is parsed, the request fails or the task is cancelled
		while (running && !isCancelled()) {
                // One client per attempt, shut down in the finally block on each exit path.
                HttpClient httpClient = new DefaultHttpClient();
                try {
        	        HttpPost httpPost = new HttpPost(requestURL);
        	        StringEntity entity1 = new StringEntity(requestAsync, "UTF-8");
                    httpPost.setEntity(entity1);
                    httpPost.setHeader("Accept","application/json");
                    httpPost.setHeader("Content-type", "application/json");
        	                       
                    HttpResponse getResponse = httpClient.execute(httpPost);
                    HttpEntity entity = getResponse.getEntity();
                    InputStream httpResponseStream = entity.getContent();

                    Reader inputStreamReader = new InputStreamReader(httpResponseStream);            
                    
                    // Gson gives null for an empty body; running stays true and the loop sends the
                    // POST again.
                    resultStatus = gson.fromJson(inputStreamReader, StatusCode.class);
                	
                    if (resultStatus != null) {
                    	
                    	running = false;
                    }
                } catch (Exception e) {
                    // Ends the loop without touching resultStatus, so the method returns the last
                    // parse result or the initial object.
                    running = false;
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        
		// Non-null unless a request failed after an empty reply.
		return resultStatus;
	}
	
    @Override
    protected void onPostExecute(StatusCode result) {
        super.onPostExecute(result);
        
        // Any exception from dismiss or the handler post is caught and dropped.
        try{
	        if (progressDialog != null) {
	            progressDialog.dismiss();
	        }
	        sendMessage(result);	        
        }catch(Exception e){
        }
    }
   
    private void sendMessage(StatusCode result) {
        if (handler != null) {
            Message m = Message.obtain();
            // what stays 0; obj carries the result.
            m.obj = result;
            handler.sendMessage(m);
        }
    }
	
}
