/*
 * Posts a caller-supplied JSON string to the given URL, parses the JSON reply into a
 * CustomEventWrapper with Gson and hands it to the caller's Handler as Message.obj. A cancelable
 * spinner dialog spans the request; cancelling it cancels the task, so onPostExecute and the
 * message are skipped. Any exception produces a fresh empty wrapper rather than null, so a failure
 * reaches the receiver as an empty object. A reply that parses to null repeats the POST.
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
import com.k2b.smartshare.model.CustomEventWrapper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetAllEventsAsyncTask extends AsyncTask<Void, Void, CustomEventWrapper> {
	private Handler handler = null;
	private Context context = null;
	/**
	 * Sent verbatim as the request body, so it must already be serialized JSON; nothing checks it
	 * before the request.
	 */
	private String requestobject = null;
	private String requestURL = null;
	private volatile boolean running = true;
	private ProgressDialog progressDialog = null;

	public GetAllEventsAsyncTask(Context con, Handler h, String obj, String url) {
		context = con;
		handler = h;
		requestobject = obj;
		requestURL = url;

		progressDialog = new ProgressDialog(context, R.style.MyTheme);
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							GetAllEventsAsyncTask.this.cancel(true);
						}
					});
		}
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog != null) {
			
			 //progressDialog Show
			progressDialog.show();
		}
	}

	@Override
	protected void onCancelled() {
		running = false;
	}

	@Override
	protected CustomEventWrapper doInBackground(Void... arg0) 
	{	
		// One Gson instance is reused across attempts, while a new HttpClient is made for each.
		Gson gson = new Gson();
		CustomEventWrapper resultStatus = new CustomEventWrapper();
		while (running && !isCancelled()) 
		{
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(requestURL);

				// Encoded as UTF-8 to go with the application/json content type set below.
				StringEntity entity1 = new StringEntity(requestobject, "UTF-8");
				httpPost.setEntity(entity1);

				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");

				HttpResponse getResponse = httpClient.execute(httpPost);

				HttpEntity entity = getResponse.getEntity();

				InputStream httpResponseStream = entity.getContent();

				Reader inputStreamReader = new InputStreamReader(
						httpResponseStream);

				// An empty response body parses to null; running then stays true and the loop
				// posts the request again.
				resultStatus = gson.fromJson(inputStreamReader,
						com.k2b.smartshare.model.CustomEventWrapper.class);

				if (resultStatus != null) {
					running = false;
				}
			} 
			catch (Exception exc) {
				exc.printStackTrace();
				// Replaces any earlier null result, so after an exception the returned value is a
				// new empty wrapper.
				resultStatus = new CustomEventWrapper();
				running = false;
			}
			finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// This can be null only when the task was cancelled after a null parse, and then
		// onPostExecute is not called.
		return resultStatus;
	}

	@Override
	protected void onPostExecute(CustomEventWrapper result) {
		super.onPostExecute(result);
		// An exception while dismissing or sending is printed, and if dismiss throws, the message
		// is not sent.
		try {
			if (progressDialog != null) {
				 //progress dialog dismiss
				progressDialog.dismiss();
			}
			sendMessage(result);
		} 
		catch (Exception exc) {
			exc.printStackTrace();
		}

	}

	private void sendMessage(CustomEventWrapper result) {
		if (handler != null) {
			// Only obj is set; what stays 0.
			Message m = Message.obtain();
			m.obj = result;
			handler.sendMessage(m);
		}
	}
}
