/*
 * Shows a grid of picture greetings fetched from a web service for the stored consumer id, and
 * returns the one the user picks to the calling activity. onCreate sets up the action bar, reads
 * the consumer id, starts the fetch only if the network check passes, and then attaches the click
 * listener. The task reports back through the getAllPictures handler, which fills the grid only
 * for a non-empty list with a "success" status code. A tap returns the greeting's id and comments
 * with RESULT_OK.
 */
package com.k2b.smartshare.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.k2b.smartshare.R;
import com.k2b.smartshare.adapters.PictureGreetingsAdapter;
import com.k2b.smartshare.asynctasks.PictureMessageAsyncTask;
import com.k2b.smartshare.model.PictureGreetingsResponse;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PreferenceManager;

public class PictureMessageActivity extends AppCompatActivity {
	private Context context;

	private String consumerid = null;

	private GridView gv_categories;

	private PictureMessageAsyncTask getAllPicturesAsyncTask;

	private PictureGreetingsResponse response;

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_grid_view);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setCustomView(R.layout.header);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.messages_header_background)));
		TextView Title = (TextView) findViewById(R.id.tv_title_header);
		Title.setText("Select Picture");
		context = this ;
		initUi();
		// When offline, a toast is shown and no request is made, so the grid stays empty, but the
		// click listener is still attached.
		if(checkForTheNewtwork()){
			getDataFromAsyncTask();
		}
		setListeners();
	}

	private boolean checkForTheNewtwork() {
		boolean connected = false;
		if (!NetworkConnection.isConnected(context)) {

			Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
		} else {
			connected = true;
		}
		return connected;
	}

	private void initUi() {
		// The consumer id read here is appended to the request URL, so initUi must run before
		// getDataFromAsyncTask.
		consumerid = PreferenceManager.getConsumerId(context, "consumerid");
		gv_categories = (GridView) findViewById(R.id.gv_categories);
	}


	private void getDataFromAsyncTask() {
		// The task is given the getAllPictures handler as its callback, and its message object is
		// cast to PictureGreetingsResponse below.
		getAllPicturesAsyncTask = new PictureMessageAsyncTask(context, getAllPictures,
				"http://api.example/webservices/services/message/getAllPictureGreetings/" +consumerid);
		getAllPicturesAsyncTask.execute();
	}

	/**
	 * Built while the activity is constructed on the main thread, this handler is bound to the
	 * main looper, so handleMessage can touch views.
	 */
	private Handler getAllPictures = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj!=null){
				response = (PictureGreetingsResponse)msg.obj;
				// Only a status code of "success" fills the grid, compared ignoring case; any
				// other result leaves the grid unchanged.
				if(response!=null && response.status.statuscode.equalsIgnoreCase("success")){
					if(response.pictureGreetings != null && !response.pictureGreetings.isEmpty()){
						if(response.pictureGreetings.size() > 0){
							setAdapters();
						}
					}
				}
			}

		}
	};

	private void setAdapters() {
		PictureGreetingsAdapter adapter = new PictureGreetingsAdapter(context, response.pictureGreetings);
		gv_categories.setAdapter(adapter);
	}

	private void setListeners() {
		gv_categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				// The extra joins id and comments with a comma, e.g. id 7 and comments "Hi" give
				// "7,Hi"; position indexes the same list the adapter shows.
				i.putExtra("pictureID", response.pictureGreetings.get(position).id+","+response.pictureGreetings.get(position).comments );
				setResult(RESULT_OK, i.setAction("ok"));
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent i = getIntent();
		// The cancel result carries, as its action, the "pictureID" extra the launching intent
		// had, so the caller gets back whatever value it passed in.
		setResult(RESULT_CANCELED, new Intent().setAction(i.getStringExtra("pictureID")));
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		// Home closes the screen without setting a result, and every item reports itself as
		// handled by returning true.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}

		return true;
	}
}
