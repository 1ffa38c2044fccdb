/*
 * Posts a prebuilt JSON body to a URL on a background thread while a cancelable spinner is shown,
 * then passes the parsed StatusCode to a Handler together with the position and id the caller
 * supplied. The constructor builds the dialog and links its cancel to cancelling the task.
 * onPreExecute shows the dialog, and doInBackground loops on the running flag. onPostExecute
 * dismisses the dialog and then sendMessage posts the Message. The running flag is shared between
 * the background loop and onCancelled on the UI thread.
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

public class PostwithPositionAsyncTask extends
		AsyncTask<Void, Void, StatusCode> {
	/**
	 * Cleared both by onCancelled on the UI thread and by doInBackground on the worker thread;
	 * volatile so the loop condition sees the write from the other thread.
	 */
	private volatile boolean running = true;
	private Context context;
	private Handler handler;
	private PostRequestParameters requestAsync;
	private String requestURL;
	private ProgressDialog progressDialog;
	/**
	 * Not used in the request; it is sent back in the Message bundle under "pos" so the receiver
	 * can match the reply to a row.
	 */
	private int postion;
	/**
	 * Sent back under "ids" in the same bundle as the position.
	 */
	private int ids;
	public PostwithPositionAsyncTask(Context context, Handler handler,
			PostRequestParameters requestAsync, String requestURL,
			int position, int ids) {
		this.context = context;
		this.handler = handler;
		this.requestAsync = requestAsync;
		this.requestURL = requestURL;
		this.postion = position;
		this.ids = ids;
		progressDialog = new ProgressDialog(context, R.style.MyTheme);

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			// Cancelling the dialog, for example with the back key, cancels the task. That ends
			// the loop, and AsyncTask then calls onCancelled instead of onPostExecute, so no
			// message is sent.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					PostwithPositionAsyncTask.this.cancel(true);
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

	protected void onCancelled() {
		// Will prevent infinite looping of the doInBackground
		running = false;
	}

	@Override
	protected StatusCode doInBackground(Void... params) {

		Gson gson = new Gson();
		// This empty StatusCode is returned when the loop body never runs or the request fails.
		StatusCode resultStatus = new StatusCode();
		// Retries until a response is parsed, the request fails or the task is cancelled
		while (running && !isCancelled()) {

			// A new client is created on each pass, and the finally block shuts its connection
			// manager down however the pass ends.
			HttpClient httpClient = new DefaultHttpClient();
			try {

				HttpPost httpPost = new HttpPost(requestURL);
				StringEntity entity = new StringEntity(
						requestAsync.jsonStringer.toString(), "UTF-8");

				httpPost.setEntity(entity);

				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");

				HttpResponse getResponse = httpClient.execute(httpPost);
				HttpEntity getResponseEntity = getResponse.getEntity();

				InputStream httpResponseStream = getResponseEntity.getContent();
				Reader inputStreamReader = new InputStreamReader(
						httpResponseStream);
				// Gson returns null for an empty body. In that case running stays true and the
				// same POST is sent again on the next pass.
				resultStatus = gson.fromJson(inputStreamReader,
						StatusCode.class);

				if (resultStatus != null) {
					running = false;
				}

			} catch (Exception e) {
				// Any failure, including a body that is not valid StatusCode JSON, ends the loop.
				// The task then returns resultStatus as the last pass left it: the empty
				// StatusCode if the first pass fails.
				running = false;
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return resultStatus;
	}

	protected void onPostExecute(StatusCode result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// The dialog is already dismissed before the result is posted.
		sendMessage(result);
	}

	private void sendMessage(StatusCode result) {

		if (handler != null) {
			Message m = Message.obtain();
			m.obj = result;
			Bundle b = new Bundle();
			// The receiving Handler reads these two int extras back by the keys "pos" and "ids".
			b.putInt("pos", postion);
			b.putInt("ids", ids);
			
			m.setData(b);
			handler.sendMessage(m);
		}
	}

}
