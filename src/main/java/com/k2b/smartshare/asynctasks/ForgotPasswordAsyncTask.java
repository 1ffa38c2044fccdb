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
import com.k2b.smartshare.model.StatusCode;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends a password-reset GET for an email or mobile value and posts the parsed StatusCode to the
 * Handler.
 */
public class ForgotPasswordAsyncTask extends AsyncTask<Void, Void, StatusCode>
{
	private String requestUrl=null;
	private Context context;
	private Handler _handle;
	private String emailOrMobile;
	StatusCode result=new StatusCode();
	private volatile boolean running = true;
	private ProgressDialog progressDialog = null;
	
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
			progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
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
		while(running)
		{
			Gson gson = new Gson();
			try
			{
				HttpClient httpclient = new DefaultHttpClient();
				// The value is appended unencoded, so requestUrl must already end where it
				// belongs. A character illegal in a URI makes HttpGet throw, and the catch turns
				// that into a null result.
				HttpGet HttpGet1 = new HttpGet(requestUrl+emailOrMobile);
				HttpResponse response = httpclient.execute(HttpGet1);
				HttpEntity entity = response.getEntity();
				
		        InputStream is = entity.getContent();
		        Reader inputStreamReader = new InputStreamReader(is);
		        
		        // An empty body parses to null, which keeps running true and repeats the request.
		        result=gson.fromJson(inputStreamReader, com.k2b.smartshare.model.StatusCode.class);
		  
		        if (result != null)
				{
					running = false;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("log_tag", "Error in http connection "+e.toString());
				// Unlike a null parse, any exception returns null at once without retrying.
				return null;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(StatusCode result)
	{
		super.onPostExecute(result);
		// Here the message goes out before the dialog is dismissed.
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
			Message m=Message.obtain();
			m.obj=result;
			_handle.sendMessage(m);
		}
	}
}
