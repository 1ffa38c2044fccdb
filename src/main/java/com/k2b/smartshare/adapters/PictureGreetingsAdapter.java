/*
 * Fills a grid with picture greetings, each cell showing the greeting's comments text and its
 * picture loaded through ImageLoader. Cells are recycled through a ViewHolder kept in the view's
 * tag, and every bind resets the text area's background to transparent.
 */
package com.k2b.smartshare.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2b.smartshare.R;
import com.k2b.smartshare.imagemanager.ImageLoader;
import com.k2b.smartshare.model.CustomPictureGreetingsPojo;

import java.util.ArrayList;
import java.util.List;

public class PictureGreetingsAdapter extends BaseAdapter {
	private List<CustomPictureGreetingsPojo> pictureGreetings = new ArrayList<CustomPictureGreetingsPojo>();
	private LayoutInflater mInflater;
	private ImageLoader imageload;
	private Context mContext;

	public PictureGreetingsAdapter(final Context context,
			final List<CustomPictureGreetingsPojo> pictureGreetings) {
		this.pictureGreetings = pictureGreetings;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		 // One loader, built on the context passed in, serves every cell.
		 imageload = new ImageLoader (mContext);
	}

	@Override
	public int getCount() {
		return pictureGreetings.size();
	}

	@Override
	public Object getItem(final int position) {
		// Returns the position, not the greeting object; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		ViewHolder holder;
		// Views are looked up only when a cell is first inflated; recycled cells reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.template_categories_single_grid, parent, false);
			holder = new ViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.tv_categoryname_single_selection);
			holder.ll_bg = (LinearLayout) convertView
					.findViewById(R.id.ll_background_text_single_grid);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_image_category_single_selection);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
				// Set on every bind, so a recycled cell always shows a transparent label
				// background.
				holder.ll_bg.setBackgroundColor(Color.TRANSPARENT);

		holder.text.setText(pictureGreetings.get(position).comments);
		imageload.DisplayImage(pictureGreetings.get(position).picture, holder.icon);

		return convertView;
	}

	static class ViewHolder {
		TextView text;
		ImageView icon;
		LinearLayout ll_bg;
	}

}
