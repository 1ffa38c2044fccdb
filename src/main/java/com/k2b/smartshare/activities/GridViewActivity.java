/*
 * Shows a grid of images whose string entries arrive in the "listImages" extra, drawn through
 * ImageViewAdapter. onCreate sets up the custom action bar, then calls initUi, getIntentData and
 * setAdapter in that order, each using what the previous one stored. Both home and back just
 * finish the activity.
 */
package com.k2b.smartshare.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import com.k2b.smartshare.R;
import com.k2b.smartshare.adapters.ImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewActivity extends AppCompatActivity{
	private GridView gv_images;
	private List<String> list_images;
	private Intent i_intent;
	private Context context;
	
	/**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_grid_view);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setCustomView(R.layout.header1);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.recent_contacts_header_background)));
		((TextView) findViewById(R.id.tv_title_header1)).setText("SHARED MEDIA");
		// Set before setAdapter, which hands it to the adapter.
		context = this;
        initUi();
        getIntentData();
        setAdapter();
    }

	private void initUi() {
		i_intent = getIntent();
		gv_images = (GridView) findViewById(R.id.gv_categories);
	}

	private void getIntentData() {
		list_images = new ArrayList<String>();
		// The empty list is replaced by the extra, so list_images is null when "listImages" is
		// absent.
		list_images = i_intent.getStringArrayListExtra("listImages");
	}
	
	private void setAdapter() {
		// A missing or empty list leaves the grid without an adapter, so it shows nothing.
		if(list_images!=null && !list_images.isEmpty())
			gv_images.setAdapter(new ImageViewAdapter(context, list_images));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
            finish();
			break;
		default:
			break;
		}
		// Reports every item as handled, including ones it ignores.
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
