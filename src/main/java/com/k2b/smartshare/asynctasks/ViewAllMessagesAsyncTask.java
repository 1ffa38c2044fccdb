/*
 * Posts the JSON held by the request parameters to a URL in the background, behind a cancellable
 * spinner dialog, and parses the reply with Gson into a ViewAllMessagesResponse. Back on the UI
 * thread the result takes one of two paths. If a Handler was supplied, it receives the result as a
 * Message. Otherwise the task checks for a "success" status itself, stores each returned message
 * through ViewMessagesData and then calls MessagesFragment.showUpdatedList(). The running flag is
 * shared by the cancel callback and the background loop, and the response field carries the result
 * from sendMessage into the database steps.
 */
package com.k2b.smartshare.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.k2b.smartshare.DataBase.ViewMessagesData;
import com.k2b.smartshare.R;
import com.k2b.smartshare.fragments.MessagesFragment;
import com.k2b.smartshare.model.PostRequestParameters;
import com.k2b.smartshare.model.ViewAllMessagesResponse;
import com.k2b.smartshare.model.ViewMessageInfoResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ViewAllMessagesAsyncTask extends AsyncTask<Void, Void, ViewAllMessagesResponse> {

	private ProgressDialog progressDialog;
	/**
	 * Cleared by onCancelled and by the loop itself; volatile so that a write made on one thread
	 * is seen by the other.
	 */
	private volatile boolean running = true;
	private Context context;
	private Handler handler;
	/**
	 * Used only when there is no handler: sendMessage stores the result here for updateLocalDB and
	 * settoDataBase to read.
	 */
	private ViewAllMessagesResponse response = new ViewAllMessagesResponse();
	private PostRequestParameters requestAsync;
	private String requestUrl;


	 public ViewAllMessagesAsyncTask(Context context, Handler handle,
			PostRequestParameters requestAsync, String requestUrl) {

		super();
		this.handler = handle;
		this.context = context;
		this.requestUrl = requestUrl;
		this.requestAsync = requestAsync;

		// The dialog is built in the constructor, so the task must be created with a Context that
		// can show a dialog. Cancelling the dialog calls cancel(true), which makes isCancelled()
		// true for the loop and may interrupt the background thread.
		progressDialog = new ProgressDialog(context,R.style.MyTheme);
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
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
	protected ViewAllMessagesResponse doInBackground(Void... params) {
		Gson gson = new Gson();
		ViewAllMessagesResponse resultStatus = new ViewAllMessagesResponse();
		// keeps retrying until a response is parsed, the request fails or the task is cancelled
		while (running && !isCancelled()) {
			HttpClient httpClient = new DefaultHttpClient();
			// Any exception ends the loop; an empty reply sends the same request again.
			try {
				HttpPost httpPost = new HttpPost(requestUrl);
				// The body is the request's jsonStringer rendered to a string and sent as UTF-8
				// JSON.
				StringEntity entity1 = new StringEntity(requestAsync.jsonStringer.toString(), "UTF-8");
				httpPost.setEntity(entity1);
				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");
				HttpResponse getResponse = httpClient.execute(httpPost);

				HttpEntity entity = getResponse.getEntity();
				InputStream httpResponseStream = entity.getContent();
				Reader inputStreamReader = new InputStreamReader(
						httpResponseStream);
				resultStatus = gson.fromJson(inputStreamReader,
						ViewAllMessagesResponse.class);
				if(resultStatus!=null){
					running =false;
				}

			} catch (Exception e) {
				running = false;
			} finally {
				// Each pass creates its own DefaultHttpClient, so shutting its connection manager
				// here releases that pass's connections whether it succeeded or threw.
				httpClient.getConnectionManager().shutdown();
			}

		}

		// After a failed request or cancellation this can still be the empty instance from above,
		// or null if the last attempt parsed nothing.
		return resultStatus;
	}

	@Override
	protected void onPostExecute(ViewAllMessagesResponse result) {
		super.onPostExecute(result);

		// The dialog is dismissed before the result is passed on; an exception from either step is
		// printed and not rethrown.
		try {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			sendMessage(result);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void sendMessage(ViewAllMessagesResponse result) {
		// The Message comes from the global pool with only obj set, and obj may be null; a
		// supplied handler receives it unchanged.
		Message m = Message.obtain();
		m.obj = result;
		// With no handler the task handles the result itself. A null result or a status code other
		// than "success" stops here, and any exception, such as one from a null statuscode, is
		// swallowed.
		if(handler==null){
			try {

				if (m.obj != null) {
					response = (ViewAllMessagesResponse) m.obj;

					if (response.status != null && response.status.statuscode.equalsIgnoreCase("success")) {
						updateLocalDB();
					}

				}

			} catch (Exception e) {

			}

		}else{
			handler.sendMessage(m);
		}

	}

	private void updateLocalDB() {

		try {

			// Besides the status, a non-empty messageInfo is required; a null list throws and is
			// swallowed, so neither the write nor showUpdatedList runs. showUpdatedList still runs
			// after settoDataBase even if that loop stopped early.
			if (response.status != null && response.status.statuscode.equalsIgnoreCase("success") && response.messageInfo.size() > 0) {
				settoDataBase();
				MessagesFragment.showUpdatedList();
			}

		} catch (Exception e) {

		}

	}

	private void settoDataBase() {

		try {

			// Each messageInfo item is copied field by field into a new ViewMessageInfoResponse
			// for addOrUpdateRecords. An exception on any item ends the loop, leaving earlier
			// items written and later ones not.
			ViewMessagesData db = new ViewMessagesData(context);
			for (int i = 0; i < response.messageInfo.size(); i++) {

				db.addOrUpdateRecords(new ViewMessageInfoResponse(response.messageInfo.get(i).msgId,
							response.messageInfo.get(i).categoryName,
							response.messageInfo.get(i).senderName,
							response.messageInfo.get(i).senderEmailId,
							response.messageInfo.get(i).senderMobileNumber,
							response.messageInfo.get(i).categoryId,
							response.messageInfo.get(i).msgText,response.messageInfo.get(i).msgTitle,
							response.messageInfo.get(i).timestamp,
							response.messageInfo.get(i).senderId,
							response.messageInfo.get(i).shortlist,
							response.messageInfo.get(i).msgThreadFlag,
							response.messageInfo.get(i).attachedPicture,
							response.messageInfo.get(i).senderProfilePicture,
							response.messageInfo.get(i).categoryPicture,response.messageInfo.get(i).isOwnerMessage,response.messageInfo.get(i).attachmentSize,
							response.messageInfo.get(i).groupId,
							response.messageInfo.get(i).groupName,
							response.messageInfo.get(i).groupCount,response.messageInfo.get(i).groupOwnerName,response.messageInfo.get(i).groupPicture,
							response.messageInfo.get(i).messageType
							));
			}

		} catch (Exception e) {

		}

	}

}
