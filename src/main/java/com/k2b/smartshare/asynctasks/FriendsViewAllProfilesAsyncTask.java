/*
 * Loads a JSON document with an HTTP GET, checks for status 200, parses the body into a
 * ViewAllFriendsResponse with Gson and posts the result to the caller's Handler as Message.obj. A
 * cancelable spinner dialog spans the request; cancelling it cancels the task, so onPostExecute
 * and the message are skipped. A non-200 status sends null, while an IOException or parse error
 * ends the loop with whatever response held. Only a 200 body that parses to null repeats the
 * request.
 */
package com.k2b.smartshare.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.k2b.smartshare.R;
import com.k2b.smartshare.model.ViewAllFriendsResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FriendsViewAllProfilesAsyncTask extends AsyncTask<Void, Void, ViewAllFriendsResponse>
{
	private Handler handle;
	private Context context;
	private String requestUrl;
	/**
	 * Initialised to an empty instance so a failed first attempt still returns a non-null object;
	 * later assignments replace it with the parse result or null.
	 */
	private ViewAllFriendsResponse response = new ViewAllFriendsResponse();
	private volatile boolean running = true;
	private ProgressDialog progressDialog = null;
	
	public FriendsViewAllProfilesAsyncTask(Context con,Handler handlers,String url)
	{
		handle=handlers;
		context=con;
		requestUrl=url;
		
		progressDialog = new ProgressDialog(context, R.style.MyTheme);
		if(progressDialog != null)
		{
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					FriendsViewAllProfilesAsyncTask.this.cancel(true); 
				}
			});
		}
    }
	  
	@Override
	protected void onPreExecute()
	{
		if(progressDialog != null)
		{
			 //progressDialog Show
			progressDialog.show();
		}
	}

	@Override
	protected void onCancelled() 
	{
		running = false;
	}
	@Override
	protected ViewAllFriendsResponse doInBackground(Void... params) 
	{
		while (running && !isCancelled()) 
		{
			HttpGet getRequest = new HttpGet(requestUrl);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try 
			{
				
				HttpResponse getResponse = httpClient.execute(getRequest);
				
				final int statusCode = getResponse.getStatusLine().getStatusCode();
				// Any status other than 200, such as 404 or 500, is logged with the URL and gives
				// null without the body being read.
				if (statusCode != HttpStatus.SC_OK)
				{
					Log.w(getClass().getSimpleName(),"Error " + statusCode + " for URL " + requestUrl);
					response = null;
					// break still runs the finally block, so the client is shut down.
					break;
				}
				
				HttpEntity getResponseEntity = getResponse.getEntity();
				InputStream httpResponseStream = getResponseEntity.getContent();
				Reader inputStreamReader = new InputStreamReader(httpResponseStream);
				Gson gson = new Gson();
				response = gson.fromJson(inputStreamReader, ViewAllFriendsResponse.class);
				// A null parse, such as from an empty body, leaves running true and the loop sends
				// the same request again.
				if (response != null)
				{
					running = false;
				}
			} 
			catch (IOException | JsonParseException e) 
			{
				// After an IOException or a Gson parse error the connection is released and the loop
				// ends.
				getRequest.abort();
				// response is not reset here, so after a null parse followed by a failure the
				// result is null rather than the empty instance.
				running = false;
			}
			finally
			{
				httpClient.getConnectionManager().shutdown();
			}
		}
		// The initial empty instance comes back if the loop never ran or the first request failed.
		return response;
	}

	@Override
	protected void onPostExecute(ViewAllFriendsResponse result)
	{
		super.onPostExecute(result);
		if(progressDialog != null)
		{
			 //progressdialog dismiss
			progressDialog.dismiss();
		}
		sendMessage(result);
	}
	private void sendMessage(ViewAllFriendsResponse result)
	{
		if(handle!=null)
		{
			// Only obj is set; what stays 0.
			Message m=Message.obtain();
			m.obj=result;
			handle.sendMessage(m);
		}
	}
}
