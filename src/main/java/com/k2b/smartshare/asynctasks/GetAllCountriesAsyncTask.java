/*
 * Fetches a JSON document with an HTTP GET, requires status 200, parses it into a
 * CustomCountryCodesWrapper with Gson and passes it to the caller's Handler as Message.obj. A
 * cancelable spinner dialog spans the request; cancelling it cancels the task, so no message is
 * sent. A non-200 status, an IOException and a parse error all give null. Only a 200 body that
 * parses to null makes the loop send the request again.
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
import com.k2b.smartshare.model.CustomCountryCodesWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetAllCountriesAsyncTask extends AsyncTask<Void, Void, CustomCountryCodesWrapper> 
{
	private Handler handle;
	private Context context;
	private String requestUrl;
	/**
	 * The empty instance is returned only if the loop never runs, that is, when the task was
	 * cancelled before doInBackground first checked its condition.
	 */
	private CustomCountryCodesWrapper response = new CustomCountryCodesWrapper();
	private volatile boolean running = true;
	private ProgressDialog progressDialog = null;
	
	public GetAllCountriesAsyncTask(Context con,Handler handlers,String url)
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
					GetAllCountriesAsyncTask.this.cancel(true); 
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
	protected CustomCountryCodesWrapper doInBackground(Void... params) 
	{
		while (running && !isCancelled()) 
		{
			HttpGet getRequest = new HttpGet(requestUrl);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try 
			{
				
				HttpResponse getResponse = httpClient.execute(getRequest);
				
				final int statusCode = getResponse.getStatusLine().getStatusCode();
				// A status such as 404 or 503 is logged and yields null without the body being
				// read.
				if (statusCode != HttpStatus.SC_OK)
				{
					Log.w(getClass().getSimpleName(),"Error " + statusCode + " for URL " + requestUrl);
					response = null;
					break;
				}
				
				HttpEntity getResponseEntity = getResponse.getEntity();
				InputStream httpResponseStream = getResponseEntity.getContent();
				Reader inputStreamReader = new InputStreamReader(httpResponseStream);
				Gson gson = new Gson();
				response = gson.fromJson(inputStreamReader, CustomCountryCodesWrapper.class);
				// Gson returns null for an empty body; running then stays true and the same GET is
				// repeated with a new client.
				if (response != null)
				{
					running = false;
				}
			} 
			catch (IOException | JsonParseException e) 
			{
				// Releases the connection after an IOException or a Gson parse error and stops the
				// loop with null.
				getRequest.abort();
				// Unlike the status branch, the exception itself is passed to Log.w, so its stack
				// trace is logged too.
				Log.w(getClass().getSimpleName(), "Error for URL " + requestUrl, e);
				response = null;
				break;
			}
			finally
			{
				// Runs on every exit, including both breaks, so each attempt's client is shut
				// down.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return response;
	}

	@Override
	protected void onPostExecute(CustomCountryCodesWrapper result)
	{
		super.onPostExecute(result);
		if(progressDialog != null)
		{
			 //progressdialog dismiss
			progressDialog.dismiss();
		}
		// The dialog is already dismissed when the wrapper or null is sent.
		sendMessage(result);
	}
	private void sendMessage(CustomCountryCodesWrapper result)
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
