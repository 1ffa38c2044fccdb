/*
 * Sends an email address or mobile number to an endpoint with an HTTP GET, appending the value to
 * the request URL, and parses the JSON reply into a StatusCode with Gson. The result, or null on
 * any failure, reaches the caller's Handler as Message.obj from onPostExecute. A cancelable
 * spinner dialog is shown meanwhile; cancelling it cancels the task, and then no message is sent.
 * Although the request sits in a loop, it runs once at most, because success clears running and
 * both a null parse and an exception return at once.
 */
package com.k2b.smartshare.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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

public class ForgotPasswordAsyncTask extends AsyncTask<Void, Void, StatusCode>
{
	private String requestUrl=null;
	private Context context;
	private Handler _handle;
	private String emailOrMobile;
	/**
	 * Package-private and overwritten by the parse, so it holds the parsed StatusCode when
	 * doInBackground returns normally.
	 */
	StatusCode result=new StatusCode();
	private volatile boolean running = true;
	private ProgressDialog progressDialog = null;
	
	/**
	 * mailOrmobile should be the raw value: encoding happens in doInBackground, and a value
	 * already percent-encoded would have its '%' encoded again.
	 */
	public ForgotPasswordAsyncTask(Context c, Handler h, String mailOrmobile,String url)
	{
		context = c;
		emailOrMobile = mailOrmobile;
		_handle = h;
		requestUrl = url;
		
		progressDialog = new ProgressDialog(context, R.style.MyTheme);
		
		if(progressDialog != null)
		{
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					
					ForgotPasswordAsyncTask.this.cancel(true); 
				}
			});
		}
	}
	protected void onPreExecute()
	{
		if(progressDialog != null)
		{
			 //progress dialog show
			progressDialog.show();
		}
	}
	
	protected void onCancelled() {
		running = false;
	}

	@Override
	protected StatusCode doInBackground(Void... params) 
	{
		while(running && !isCancelled())
		{
			Gson gson = new Gson();
			// A fresh client per request; the finally block shuts it down even on the early
			// returns.
			HttpClient httpclient = new DefaultHttpClient();
			try
			{
				// The value is appended percent-encoded as a path segment ('@' and '+' stay as
				// they are), so requestUrl must already end where it belongs.
				HttpGet HttpGet1 = new HttpGet(requestUrl+Uri.encode(emailOrMobile, "@+"));
				HttpResponse response = httpclient.execute(HttpGet1);
				HttpEntity entity = response.getEntity();
				
		        InputStream is = entity.getContent();
		        Reader inputStreamReader = new InputStreamReader(is);
		        
		        // An empty body parses to null, which returns null without repeating the request.
		        result=gson.fromJson(inputStreamReader, com.k2b.smartshare.model.StatusCode.class);
		  
		        // A non-null result clears running so the loop exits and returns it.
		        if (result != null)
				{
					running = false;
				}
				else
				{
					return null;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// Logs under the tag "log_tag" with the exception text, in addition to the stack
				// trace printed above.
				Log.e("log_tag", "Error in http connection "+e.toString());
				// Like a null parse, any exception returns null at once without retrying.
				return null;
			}
			finally
			{
				httpclient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(StatusCode result)
	{
		super.onPostExecute(result);
		// Here the message is sent before the dialog is dismissed, the reverse of the order in the
		// other tasks; obj is the StatusCode or null.
		sendMessage(result);
		if(progressDialog != null)
		{
			 //progressdialog dismiss
			progressDialog.dismiss();
		}
	}
	private void sendMessage(StatusCode result)
	{
		if(_handle!=null)
		{
			// Only obj is set; what stays 0.
			Message m=Message.obtain();
			m.obj=result;
			_handle.sendMessage(m);
		}
	}
}
