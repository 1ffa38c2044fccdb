/*
 * Registers a user by posting a one-key JSON object holding the email or mobile value, then passes
 * the parsed SignUpResponse to a Handler. Cancelling the dialog cancels the task. onPreExecute
 * shows the dialog, doInBackground repeats the POST while the parse yields null, and onPostExecute
 * posts the message and only then dismisses the dialog. Any exception during a pass makes the
 * task's result null.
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
import com.k2b.smartshare.model.SignUpResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONStringer;

public class SignUpAsyncTask extends AsyncTask<Void, Void, SignUpResponse> {
	private Context mContext;
	private String emailOrMobile;
	private Handler _handle;
	/**
	 * Reassigned on every pass, so a null parse leaves it null while the loop goes on.
	 */
	private SignUpResponse result = new SignUpResponse();
	private ProgressDialog progressDialog;
	String requestUrl = null;
	private volatile boolean running = true;
	public SignUpAsyncTask(Context context, Handler handle,
			String emailOrMobile, String requestUrl) {
		this.mContext = context;
		this.emailOrMobile = emailOrMobile;
		this._handle = handle;
		this.requestUrl = requestUrl;
		progressDialog = new ProgressDialog(context, R.style.MyTheme);

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					SignUpAsyncTask.this.cancel(true);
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
	protected SignUpResponse doInBackground(Void... params) {
		// Repeats until a non-null reply is parsed. Cancellation stops it through isCancelled and
		// through onCancelled clearing running.
		while(running && !isCancelled()){
		Gson gson = new Gson();
		JSONStringer b = new JSONStringer();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			b.object();
			b.key("mobileoremailid").value(emailOrMobile);
			b.endObject();
			HttpPost httppost = new HttpPost(requestUrl);
			StringEntity entity = new StringEntity(b.toString(), "UTF-8");
			httppost.setEntity(entity);
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-type", "application/json");
			HttpResponse getResponse = httpclient.execute(httppost);
			HttpEntity getResponseEntity = getResponse.getEntity();

			InputStream httpResponseStream = getResponseEntity.getContent();
			Reader inputStreamReader = new InputStreamReader(
					httpResponseStream);
			// Gson returns null for an empty body. running then stays true and the request is
			// built and sent again.
			result = gson.fromJson(inputStreamReader, SignUpResponse.class);
			if(result!=null){
				running = false;
			}

		} catch (Exception e) {
			// Any failure, including malformed JSON, returns null at once, and the finally block
			// still shuts the client down.
			return null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		
		}return result;
	}

	protected void onPostExecute(SignUpResponse result) {
		super.onPostExecute(result);
		// The message is sent before the dismiss, and both run on the UI thread.
		sendMessage(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
 
	}
	private void sendMessage(SignUpResponse result) {

		if (_handle != null) {
			Message m = Message.obtain();
			m.obj = result;

			_handle.sendMessage(m);
		}
	}
}
