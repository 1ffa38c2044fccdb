/*
 * Checks an email address or mobile number with a GET. The request path is built from the value, a
 * country code and a project name, and the reply is parsed as StatusCode and posted to a Handler.
 * Cancelling the dialog cancels the task. The GET repeats while the parse yields null. Any
 * exception makes the result null. onPostExecute dismisses the dialog before posting.
 */
package com.k2b.smartshare.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.k2b.smartshare.R;
import com.k2b.smartshare.model.StatusCode;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VerifyEmailOrMobileAsyncTask extends
		AsyncTask<Void, Void, StatusCode> {
	private volatile boolean running = true;
	private Context context;
	private String emailOrMobile;
	private String country_code;
	private Handler _handle;
	private String requestUrl = null;
	/**
	 * Package-private and reassigned on every pass, so a null parse leaves it null while the loop
	 * continues.
	 */
	StatusCode result = new StatusCode();
	private ProgressDialog progressDialog;
	private String requestedProject = null;

	public VerifyEmailOrMobileAsyncTask(Context context, Handler handle,
			String country_code, String emailOrMobile, String requestUrl,
			String requestedProject) {
		this.context = context;
		this.emailOrMobile = emailOrMobile;
		this.country_code = country_code;
		this._handle = handle;
		this.requestUrl = requestUrl;
		this.requestedProject = requestedProject;
		progressDialog = new ProgressDialog(context, R.style.MyTheme);

		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					VerifyEmailOrMobileAsyncTask.this.cancel(true);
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

		while (running && !isCancelled()) {
			Gson gson = new Gson();
			HttpClient httpclient = new DefaultHttpClient();
			try {

				HttpGet getRequest;

				// Both branches build the same path, so country_code is appended as given,
				// including "email". A null country_code becomes the text "null".
				if (country_code != null && country_code.trim().length() > 0
						&& !country_code.equalsIgnoreCase("email")) {
					getRequest = new HttpGet(requestUrl + Uri.encode(emailOrMobile, "@+") + "/"
							+ country_code + "/" + requestedProject);
				} else {
					getRequest = new HttpGet(requestUrl + Uri.encode(emailOrMobile, "@+") + "/"
							+ country_code + "/" + requestedProject);
				}

				HttpResponse response = httpclient.execute(getRequest);

				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				Reader inputStreamReader = new InputStreamReader(is);
				// Gson returns null for an empty body. running then stays true and the GET is sent
				// again.
				result = gson.fromJson(inputStreamReader, StatusCode.class);
				if (result != null) {
					running = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including malformed JSON, prints the stack trace and ends the task
				// with null. The finally block still runs.
				return null;

			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	protected void onPostExecute(StatusCode result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		sendMessage(result);

	}

	private void sendMessage(StatusCode result) {

		if (_handle != null) {
			Message m = Message.obtain();
			m.obj = result;

			_handle.sendMessage(m);
		}
	}

}
