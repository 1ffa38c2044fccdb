/*
 * Posts a caller-supplied JSON string to fetch the friends list, parses the reply into a
 * ViewAllFriendsResponse and passes it to a Handler. Cancelling the dialog cancels the task.
 * doInBackground makes one attempt and returns an empty response when the request fails or the
 * body is empty. onPostExecute dismisses the dialog, then sends the result, and discards any
 * exception thrown by either step.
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
import com.k2b.smartshare.model.ViewAllFriendsResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ViewAllFriendsAsyncTask extends
		AsyncTask<Void, Void, ViewAllFriendsResponse> {
	private Context context;
	private Handler handler;
	/**
	 * Raw JSON text, sent unchanged as the UTF-8 request body.
	 */
	private String requestAsync;
	private ProgressDialog progressDialog;
	private String requestURL;
	private volatile boolean running = true;

	public ViewAllFriendsAsyncTask(Context context, Handler handler,
			String requestAsync, String requestURL) {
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
					ViewAllFriendsAsyncTask.this.cancel(true);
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

	// Will prevent infinite looping of the doInBackground
	protected void onCancelled() {
		// Shares the running flag with the background loop; volatile makes this write visible to
		// that thread.
		running = false;
	}

	@Override
	protected ViewAllFriendsResponse doInBackground(Void... params) {
		Gson gson = new Gson();
		// This empty response is returned when no response could be parsed.
		ViewAllFriendsResponse resultStatus = new ViewAllFriendsResponse();
		// Makes one attempt unless the task is already cancelled
		while (running && !isCancelled()) {
			// A new client on each pass; the finally block shuts its connection manager down.
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(requestURL);
				StringEntity entity = new StringEntity(requestAsync, "UTF-8");

				httpPost.setEntity(entity);

				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");

				HttpResponse getResponse = httpClient.execute(httpPost);
				HttpEntity getResponseEntity = getResponse.getEntity();

				InputStream httpResponseStream = getResponseEntity.getContent();
				Reader inputStreamReader = new InputStreamReader(
						httpResponseStream);
				// A null parse from an empty body keeps the empty response.
				ViewAllFriendsResponse parsed = gson.fromJson(inputStreamReader,
						ViewAllFriendsResponse.class);

				// A null parse keeps the empty response, so the result is never null.
				if (parsed != null) {
					resultStatus = parsed;
				 }
				// Cleared after any completed parse, so a single pass ends the loop even when the
				// body was empty.
				running = false;
			} catch (Exception e) {
				// On any failure the empty response created before the loop is returned.
				running = false;
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return resultStatus;
	}

	protected void onPostExecute(ViewAllFriendsResponse result) {
		super.onPostExecute(result);
// If dismiss throws, sendMessage is skipped and the handler gets no message.
try{
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		
		
		sendMessage(result);
}catch(Exception e){}
	}

	private void sendMessage(ViewAllFriendsResponse result) {

		if (handler != null) {
			Message m = Message.obtain();
			m.obj = result;

			handler.sendMessage(m);
		}
	}
}
