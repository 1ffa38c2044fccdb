/*
 * Posts the JSON held by a PostRequestParameters object to the given URL, parses the reply into a
 * ConsumerStatusPojo with Gson and delivers it to the caller's Handler as Message.obj. A
 * cancelable spinner dialog covers the request; cancelling it cancels the task, so onPostExecute
 * and the message are skipped. A reply that parses to null repeats the POST, while any exception
 * stops the loop and keeps the previous value. On a first-attempt failure the receiver gets the
 * empty object created before the loop.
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
import com.k2b.smartshare.model.ConsumerStatusPojo;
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

public class GetConsumerStatusAsyncTask extends AsyncTask<Void, Void, ConsumerStatusPojo>
{
	private String consumerId = null;
	private String requestUrl = null;
	
	private Context context = null;
	private Handler _handle = null;	
	/**
	 * Its jsonStringer field supplies the request body and is read at request time in
	 * doInBackground.
	 */
	private PostRequestParameters requestAsync = null;
	private String status_message = null;
	private volatile boolean running = true;
	StatusCode result;
	private ProgressDialog progressDialog = null;
	
	public GetConsumerStatusAsyncTask(Context c, Handler h, PostRequestParameters r, String url)
	{
		context = c;
		_handle = h;
		requestAsync = r;
		requestUrl = url;
		
		progressDialog = new ProgressDialog(context, R.style.MyTheme);
		if(progressDialog != null)
		{
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				
					GetConsumerStatusAsyncTask.this.cancel(true); 
				}
			});
		}
	}
	protected void onPreExecute()
	{
		if(progressDialog != null)
		{
			 //progress dialog show
			progressDialog.show();
		}
	}
	
	protected void onCancelled() 
	{
		running = false;
	}
	
	@Override
	protected ConsumerStatusPojo doInBackground(Void... params)
	{
		Gson gson = new Gson();
		// Starts as an empty object so a failure on the first attempt still returns non-null.
		ConsumerStatusPojo resultStatus = new ConsumerStatusPojo();
		while(running && !isCancelled())
		{
			HttpClient httpClient = new DefaultHttpClient();
			try
			{
				HttpPost httpPost = new HttpPost(requestUrl);
				
				// The body is jsonStringer's string form encoded as UTF-8; a null requestAsync
				// throws a NullPointerException here, which the catch below turns into the end of
				// the loop.
				StringEntity entity1 = new StringEntity(requestAsync.jsonStringer.toString(), "UTF-8");
				httpPost.setEntity(entity1);
				
				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");
				
				HttpResponse getResponse = httpClient.execute(httpPost);
				
				HttpEntity entity = getResponse.getEntity();
				
		        InputStream httpResponseStream = entity.getContent();
		        Reader inputStreamReader = new InputStreamReader(httpResponseStream);
		        // An empty body makes Gson return null; running then stays true and the same POST
		        // is sent again with a new client.
		        resultStatus = gson.fromJson(inputStreamReader, com.k2b.smartshare.model.ConsumerStatusPojo.class);
		        
		        if (resultStatus != null)
				{
					running = false;
				}
			}
			catch(Exception e)
			{	
				// resultStatus is left as it was: the empty object on a first-attempt failure, or
				// null if an earlier attempt parsed to null.
				running = false;
			}
			finally
			{
				httpClient.getConnectionManager().shutdown();
			}
		}
		return resultStatus;
	}

	@Override
	protected void onPostExecute(ConsumerStatusPojo result)
	{
		super.onPostExecute(result);
		if(progressDialog != null)
		{
			 //progressdialog dismiss
			progressDialog.dismiss();
		}
		// Sent after the dialog is dismissed; result is null only after a null parse followed by a
		// failure.
		sendMessage(result);
	}
	
	private void sendMessage(ConsumerStatusPojo result)
	{
		if(_handle!=null)
		{
			// Only obj is set; what stays 0.
			Message m=Message.obtain();
			m.obj=result;
			_handle.sendMessage(m);
		}
	}
}
