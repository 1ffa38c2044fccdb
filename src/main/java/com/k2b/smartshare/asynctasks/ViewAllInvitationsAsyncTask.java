/*
 * Fetches all invitations with a plain GET, parses a status-200 reply into a
 * ViewAllMessagesResponse and passes it to a Handler. A non-200 status, an I/O failure or a
 * JsonParseException ends the task with null and logs a warning tagged with the class's simple
 * name. Cancelling the dialog cancels the task. While the parse yields null, the GET is sent
 * again. onPostExecute dismisses the dialog before posting.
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
import com.k2b.smartshare.model.ViewAllMessagesResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ViewAllInvitationsAsyncTask extends
		AsyncTask<Void, Void, ViewAllMessagesResponse> {
	private ProgressDialog progressDialog;
	private Context context;
	private Handler handle;
	private String requestUrl;
	/**
	 * Reassigned on every successful pass and returned when the loop ends.
	 */
	private ViewAllMessagesResponse response = new ViewAllMessagesResponse();
	private volatile boolean running = true;

	public ViewAllInvitationsAsyncTask(Context context, Handler handle,
			String requestUrl) {
        this.handle = handle;
        this.context = context; 
        this.requestUrl = requestUrl;
        progressDialog = new ProgressDialog(context, R.style.MyTheme);

        if (progressDialog != null) {
              progressDialog.setCancelable(true);
              progressDialog
                          .setProgressStyle(ProgressDialog.STYLE_SPINNER);

              progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                          ViewAllInvitationsAsyncTask.this.cancel(true);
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
	protected ViewAllMessagesResponse doInBackground(Void... params) {
			// Repeats only while a 200 reply parses to null; every other outcome returns or clears
			// running.
			while (running && !isCancelled()) {
			HttpGet getRequest = new HttpGet(requestUrl);

			// A network failure or a reply that is not the expected JSON ends the task with null.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {

				HttpResponse getResponse = httpClient.execute(getRequest);

				// Example: status 404 logs "Error 404 for URL " plus the URL and returns null
				// without reading the body.
				int statusCode = getResponse.getStatusLine().getStatusCode();

				if (statusCode == 200) {
					HttpEntity getResponseEntity = getResponse.getEntity();

					InputStream httpResponseStream = getResponseEntity
							.getContent();
					Reader inputStreamReader = new InputStreamReader(
							httpResponseStream);
					Gson gson = new Gson();
					// Gson returns null for an empty body. running then stays true and the GET is
					// repeated.
					response = gson.fromJson(inputStreamReader, ViewAllMessagesResponse.class);
	 
					 if(response!=null){
			 				running = false;
			 		 }
		
				} else {
					Log.w(this.getClass().getSimpleName(),
							"Error " + statusCode + " for URL " + requestUrl);
					return null;
				}
			} catch (IOException | JsonParseException e) {
				// A network failure ends the task with null, as an HTTP error does
				getRequest.abort();
				Log.w(this.getClass().getSimpleName(), "Error for URL "
						+ requestUrl, e);
				return null;
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
			return response;
	}
	protected void onPostExecute(ViewAllMessagesResponse result) {
		
		super.onPostExecute(result);
		if (progressDialog != null) {
            progressDialog.dismiss();
      }
		// result can be null here, so the receiving Handler has to check m.obj.
		sendMessage(result);
		
	}

	private void sendMessage(ViewAllMessagesResponse result) {
        if (handle != null) {
              Message m = Message.obtain();
              m.obj = result;
      			handle.sendMessage(m);
        }
  }

}
