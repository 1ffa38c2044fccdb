/*
 * Sends an invitation request as a JSON POST in the background under a cancelable spinner, parses
 * the reply into a SendInvitationResponse and gives it to a Handler as the Message obj. Cancelling
 * the dialog cancels the task. onPreExecute shows the dialog, doInBackground makes a single
 * attempt, and onPostExecute dismisses the dialog before calling sendMessage. Whenever
 * onPostExecute runs, its result is non-null: the parsed reply, or an empty response when the
 * request fails or the body is empty.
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
import com.k2b.smartshare.model.SendInvitationResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class SendInvitationPostAsyncTask extends
		AsyncTask<Void, Void, SendInvitationResponse> {
	/**
	 * This default is replaced by the constructor argument.
	 */
	private PostRequestParameters requestAsync = new PostRequestParameters();
	/**
	 * Written by onCancelled on the UI thread and by the finally block on the worker thread, hence
	 * volatile.
	 */
	private volatile boolean running = true;
	private Context context;
	private Handler handler;
	private String requestURL;
	private ProgressDialog progressDialog;

	public SendInvitationPostAsyncTask(Context context, Handler handler,
			PostRequestParameters requestAsync, String requestURL) {
		this.context = context;
		this.handler = handler;
		this.requestAsync = requestAsync;
		this.requestURL = requestURL;
		progressDialog = new ProgressDialog(context, R.style.MyTheme);

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					SendInvitationPostAsyncTask.this.cancel(true);
				}

			});
		}
	}

	protected void onPreExecute() {
		// Only display the progress dialog if the progressDialog is valid
		if (progressDialog != null) {
			progressDialog.show();
		}
	}
    protected void onCancelled(){
        //Will prevent infinite looping of the doInBackground
        running = false;
    }
	@Override
	protected SendInvitationResponse doInBackground(Void... params) {

		Gson gson = new Gson();
		// This empty response is returned when no response could be parsed.
		SendInvitationResponse resultStatus = new SendInvitationResponse();
		// Posts once; the loop ends after the first attempt or when the task is cancelled
		while (running && !isCancelled()) {

			HttpClient httpClient = new DefaultHttpClient();
			// Declared outside the try so the finally block can close it even when execute or
			// parsing throws.
			InputStream httpResponseStream = null;
			try {

				HttpPost httpPost = new HttpPost(requestURL);
				StringEntity entity = new StringEntity(
						requestAsync.jsonStringer.toString(), "UTF-8");

				httpPost.setEntity(entity);

				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");

				// Blocks the worker thread until the server replies or the request fails.
				HttpResponse getResponse = httpClient.execute(httpPost);
				HttpEntity getResponseEntity = getResponse.getEntity();

				httpResponseStream = getResponseEntity.getContent();
				Reader inputStreamReader = new InputStreamReader(
						httpResponseStream);
				// A null parse from an empty body keeps the empty response.
				SendInvitationResponse parsed = gson.fromJson(inputStreamReader,
						SendInvitationResponse.class);

				// resultStatus is only ever replaced by a non-null value, so it can never become
				// null.
				if (parsed != null) {
					resultStatus = parsed;
				}

			} catch (Exception e) {

			} finally {
				// Clearing the flag in finally makes the loop run at most once, whether the pass
				// succeeds or throws.
				running = false;
				if (httpResponseStream != null) {
					try {
						// An error on close is ignored so that the connection manager below is
						// still shut down.
						httpResponseStream.close();
					} catch (IOException e) {
					}
				}
				httpClient.getConnectionManager().shutdown();
			}
		}
		return resultStatus;
	}

	protected void onPostExecute(SendInvitationResponse result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		sendMessage(result);
	}

	private void sendMessage(SendInvitationResponse result) {

		// Without a handler, the result is dropped.
		if (handler != null) {
			Message m = Message.obtain();
			m.obj = result;

			handler.sendMessage(m);
		}
	}

}
