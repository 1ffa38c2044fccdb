/*
 * Fetches a JSON document with an HTTP GET on a background thread, parses it into an
 * EditProfileCategoryResponse with Gson, and delivers it to the caller's Handler as Message.obj. A
 * cancelable spinner dialog is shown in onPreExecute and dismissed in onPostExecute before the
 * message is sent. Cancelling the dialog cancels the task, and AsyncTask then calls onCancelled
 * instead of onPostExecute, so no message is sent. A failed request yields a null obj.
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
import com.k2b.smartshare.model.EditProfileCategoryResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class EditProfileCategoriesAsyncTask extends AsyncTask<Void, Void, EditProfileCategoryResponse>
{
	private Handler handler;
	private Context context;
	private String requestURL;
	/**
	 * Starts as an empty instance and is replaced by each parse, so when the loop ends it holds
	 * the last Gson result, which may be null.
	 */
	private EditProfileCategoryResponse responce = new EditProfileCategoryResponse();
	private volatile boolean running = true;
	private ProgressDialog progressDialog = null;
	
	public EditProfileCategoriesAsyncTask(Context con,Handler h,String url)
	{
		context = con;
		handler = h;
		requestURL = url;
		
		// Built in the constructor so it exists before execute() triggers onPreExecute; as
		// AsyncTask requires, each instance can be executed only once.
		progressDialog = new ProgressDialog(context, R.style.MyTheme);
		
		if(progressDialog != null)
		{
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// cancel(true) marks the task cancelled and interrupts the worker thread; the
					// loop condition then stops any further request.
					EditProfileCategoriesAsyncTask.this.cancel(true); 
				}
			});
		}
    }
	  
	@Override
	protected void onPreExecute()
	{
		if(progressDialog != null)
		{
			 //progressdialog show
			progressDialog.show();
		}
	}

	@Override
	protected void onCancelled() 
	{
		running = false;
	}

	@Override
	protected EditProfileCategoryResponse doInBackground(Void... arg0) 
	{
		// retry until a response is parsed, the request fails or the task is cancelled
		while(running && !isCancelled())
		{
			HttpGet httpRequest = new HttpGet(requestURL);
			// A new client is made for each attempt, and the finally block shuts it down whether
			// the attempt succeeds, fails or returns.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try{
			    HttpResponse httpResponce = httpClient.execute(httpRequest);//httClient is DefaultHttpClient
			    HttpEntity httpEntitiy = httpResponce.getEntity();
				
		        InputStream httpResponseStream = httpEntitiy.getContent();
		        // No charset is given, so the body is decoded with the platform default, which is
		        // UTF-8 on Android.
		        Reader inputStreamReader = new InputStreamReader(httpResponseStream);
		        Gson gson = new Gson();
		        
		        responce = gson.fromJson(inputStreamReader, com.k2b.smartshare.model.EditProfileCategoryResponse.class);
				if (responce != null)
				{
					running = false;
				}
			    
			}
		    catch (Exception e) 
		    {
		    	// Any failure releases the request and ends the task with null.
		    	httpRequest.abort();
		    	return null;
	        }
			finally
			{
				// Shutting down the client closes the response stream and releases its connections.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return responce;
	}

	@Override
	protected void onPostExecute(EditProfileCategoryResponse result)
	{
		super.onPostExecute(result);
		// An exception from dismissing the dialog or sending the message is swallowed; if dismiss
		// throws, the caller is not notified.
		try
		{
			if(progressDialog != null)
			{
				//progressdialog dismiss
				progressDialog.dismiss();
			}
			sendMessage(result);
		}
		catch (Exception e) 
		{
		}

	}
	
	private void sendMessage(EditProfileCategoryResponse result)
	{
		if(handler!=null)
		{
			// Message.obtain reuses a pooled Message; only obj is set, so what stays 0 and the
			// receiver gets the response or null.
			Message m = Message.obtain();
			m.obj = result;
			handler.sendMessage(m);
		}
	}
}
