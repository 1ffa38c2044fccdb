/*
 * Sends a JSON body built from PostRequestParameters as an HTTP POST on a background thread and
 * hands the reply, parsed as a StatusCode, to a Handler. The constructor prepares a cancelable
 * spinner dialog wired to cancel(true). onPreExecute shows it, doInBackground repeats the POST
 * until Gson yields an object, and onPostExecute dismisses the dialog and posts the result as
 * Message.obj. Any thrown exception ends the task with null, which the handler then receives.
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

public class PostAsyncTask extends AsyncTask<Void, Void, StatusCode> {

	private Context  context;
	private Handler handler;
	private ProgressDialog progressDialog;

	private String requestURL;
	/**
	 * Only its jsonStringer is read, and it is turned into the request body on each attempt.
	 */
	private PostRequestParameters requestAsync;
	
    
    private volatile boolean running = true;
	
    
  	public PostAsyncTask(Context context, Handler handler, PostRequestParameters requestAsync, String URLServer){
  		this.context = context;
  		this.handler = handler;
  		this.requestAsync = requestAsync;
  		this.requestURL=URLServer;
  		
  		

        progressDialog = new ProgressDialog(context, R.style.MyTheme);
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                	// cancel(true) interrupts the worker thread; AsyncTask then calls onCancelled
                	// rather than onPostExecute, so no message is posted.
                	PostAsyncTask.this.cancel(true);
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
    
    /**
     * Called on the UI thread only after doInBackground has returned; the loop itself stops
     * through isCancelled(), which is true from the moment cancel is called.
     */
    @Override
    protected void onCancelled() {
        running = false;
    }

	@Override
	protected StatusCode doInBackground(Void... params) {
		 Gson gson = new Gson();
		 
		 StatusCode resultStatus = new StatusCode();
		 
		// retries until a response is parsed, the request fails or the task is cancelled
		while (running && !isCancelled()) {
                HttpClient httpClient = new DefaultHttpClient();
                try {
        	        HttpPost httpPost = new HttpPost(requestURL);
        	        // The same body is rebuilt and resent on every retry, encoded as UTF-8 to
        	        // match the JSON content type.
        	        StringEntity entity1 = new StringEntity(requestAsync.jsonStringer.toString(), "UTF-8");
                    httpPost.setEntity(entity1);
                    httpPost.setHeader("Accept","application/json");
                    httpPost.setHeader("Content-type", "application/json");
        	                       
                    HttpResponse getResponse = httpClient.execute(httpPost);
                    HttpEntity entity = getResponse.getEntity();
                    InputStream httpResponseStream = entity.getContent();

                    Reader inputStreamReader = new InputStreamReader(httpResponseStream);            
                    
                    // An empty reply makes Gson return null, which keeps running true and sends
                    // the POST again.
                    resultStatus = gson.fromJson(inputStreamReader, StatusCode.class);
                	
                    if (resultStatus != null) {
                    	
                    	running = false;
                    }
                } catch (Exception e) {
                    // Returns straight out of the loop; the finally block still shuts the client
                    // down before the method exits.
                    return null;
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        
		// Non-null unless the task was cancelled, as the loop is otherwise left only after a parse
		// that returned an object.
		return resultStatus;
	}
	
    @Override
    protected void onPostExecute(StatusCode result) {
        super.onPostExecute(result);
        
        // Exceptions from dismissing the dialog or posting the message are caught and dropped
        // here.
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
            m.obj = result;
            handler.sendMessage(m);
        }
    }
	
}
