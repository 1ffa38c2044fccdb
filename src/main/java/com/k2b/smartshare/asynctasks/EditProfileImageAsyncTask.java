/*
 * Downloads an image with a single HTTP GET on a background thread, decodes it into a Bitmap and
 * hands it to the caller's Handler as Message.obj. A cancelable spinner dialog covers the
 * download; cancelling it cancels the task, so onPostExecute and the message are skipped. Although
 * the request sits in a while loop, every path through the body breaks out, so at most one request
 * is made. An error, a timeout or an undecodable body gives a null Bitmap.
 */
package com.k2b.smartshare.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.k2b.smartshare.R;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class EditProfileImageAsyncTask extends AsyncTask<Void, Void, Bitmap> {

	private Handler handler;
	private Context context;
	private String imgUrl;
	private volatile boolean running = true;
	private ProgressDialog progressDialog = null;

	public EditProfileImageAsyncTask(Context con, Handler handle, String url)
	{
		handler=handle;
		context=con;
		imgUrl = url;
		progressDialog = new ProgressDialog(context, R.style.MyTheme);
		
		if(progressDialog != null)
		{
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					
					EditProfileImageAsyncTask.this.cancel(true); 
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
	protected Bitmap doInBackground(Void... params) {

		Bitmap b = null;
		while (running && !isCancelled()) 
		{
			HttpClient httpclient = new DefaultHttpClient();
			try
			{
				
				// Building a URL first rejects a malformed string with an exception, which the
				// catch below turns into a null result.
				URL url = new URL(imgUrl);
				HttpGet httpRequest = new HttpGet(url.toURI());
				HttpParams rparams = httpclient.getParams();
				// Both limits are 3000 ms: 3 seconds to connect and 3 seconds of silence while
				// reading, after which a SocketTimeoutException ends the attempt.
				HttpConnectionParams.setConnectionTimeout(rparams,3000);
				HttpConnectionParams.setSoTimeout(rparams, 3000 );
				HttpResponse response = httpclient.execute(httpRequest);
				
				HttpEntity entity = response.getEntity();
	            // BufferedHttpEntity reads the whole body into memory before decoding, so
	            // BitmapFactory gets a complete stream.
	            BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);
	            InputStream is = b_entity.getContent();
	            b = BitmapFactory.decodeStream(is);
	            // decodeStream returns null for undecodable data; the loop ends either way and
	            // the result, possibly null, is returned.
	            if(b!=null)
	            {
	            	running = false;
	            }
	            break;
			}
			catch (SocketTimeoutException se) 
			{
				// Timeouts and other failures are handled alike: the trace is printed and the loop
				// ends with b still null, because decodeStream was never reached.
				se.printStackTrace();
				break;
			}
			catch (Exception e) 
			{
				e.printStackTrace(); 
				break; 
			}
			finally
			{
				// Also runs after each break, so the client is shut down on every path.
				httpclient.getConnectionManager().shutdown();
			}
			
		}
		return b;
	}


	@Override
	protected void onPostExecute(Bitmap result)
	{
		super.onPostExecute(result);
		if(progressDialog != null)
		{
			//progress dialog disminss
			progressDialog.dismiss();
		}
		sendMessage(result);
	}

	private void sendMessage(Bitmap result) 
	{
		if(handler!=null)
		{
			// Only obj is set and what stays 0, so a null obj is how the receiver sees a failed
			// download.
			Message m = Message.obtain();
			m.obj = result;
			handler.sendMessage(m);
		}
	}
}
