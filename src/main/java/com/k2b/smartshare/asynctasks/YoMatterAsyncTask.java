package com.k2b.smartshare.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.k2b.smartshare.R;
import com.k2b.smartshare.model.CustomHuddleResponse;
import com.k2b.smartshare.model.PostRequestParameters;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts the JSON in requestAsync to requestURL and retries until a CustomHuddleResponse parses,
 * the request fails or the task is cancelled. The result goes only to the handler.
 */
public class YoMatterAsyncTask extends
		AsyncTask<Void, Void, CustomHuddleResponse> {
	private ProgressDialog progressDialog;
	private volatile boolean running = true;
	private Context context;
	private Handler handler;
	private String requestURL;

	private PostRequestParameters requestAsync;

	public YoMatterAsyncTask(Context context, Handler handler,
			PostRequestParameters requestAsync, String requestURL) {
		this.context = context;
		this.handler = handler;
		this.requestAsync = requestAsync;
		this.requestURL = requestURL;

		progressDialog = new ProgressDialog(context,R.style.MyTheme);
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the dialog cancels the task and interrupts the worker
							// thread.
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
	protected CustomHuddleResponse doInBackground(Void... params) {
		Gson gson = new Gson();
		CustomHuddleResponse resultStatus = new CustomHuddleResponse();

		// keeps retrying until a response is parsed, the request fails or the task is cancelled
		while (running && !isCancelled()) {

			HttpClient httpClient = new DefaultHttpClient();
			// A failure is logged under "log_tag" and ends the loop.
			try {

				HttpPost httpPost = new HttpPost(requestURL);
				StringEntity entity1 = new StringEntity(
						requestAsync.jsonStringer.toString(), "UTF-8");
				httpPost.setEntity(entity1);
				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");

				HttpResponse getResponse = httpClient.execute(httpPost);

				HttpEntity entity = getResponse.getEntity();
				InputStream httpResponseStream = entity.getContent();
				Reader inputStreamReader = new InputStreamReader(
						httpResponseStream);
				resultStatus = gson.fromJson(inputStreamReader,
						CustomHuddleResponse.class);
				// A null parse, as from an empty body, keeps the loop going.
				if (resultStatus != null) {
					running = false;
				}

			} catch (Exception e) {

				Log.e("log_tag", "Error in http connection " + e.toString());
				running = false;
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

		}

		// If the request failed or was cancelled before any parse, this may be the empty instance
		// created above, or null.
		return resultStatus;
	}

	@Override
	protected void onPostExecute(CustomHuddleResponse result) {
		super.onPostExecute(result);

		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		sendMessage(result);

	}

	private void sendMessage(CustomHuddleResponse result) {
		// Without a handler the result is dropped. The Message is only obtained when there is
		// someone to receive it.
		if (handler != null) {
			Message m = Message.obtain();
			m.obj = result;
			handler.sendMessage(m);
		}
	}

}
