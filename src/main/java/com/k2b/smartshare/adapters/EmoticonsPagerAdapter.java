/*
 * Splits the emoticon list into ViewPager pages of 28. Each page inflates a grid layout and fills
 * it with an EmoticonsGridAdapter over a copy of its slice. Grid taps go to that adapter's
 * onEmoticonClicked, which hands the entity to the shared listener. Page views are added to and
 * removed from the container directly, and each view is also its own key.
 */
package com.k2b.smartshare.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.k2b.smartshare.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the emoticons pop-up. The emoticon strings (HTML entities) are split into pages of
 * NO_OF_EMOTICONS_PER_PAGE, each shown as a grid by an EmoticonsGridAdapter.
 */
public class EmoticonsPagerAdapter extends PagerAdapter {

	public static final int NO_OF_EMOTICONS_PER_PAGE = 28;

	private Activity mActivity;
	private ArrayList<String> emoticons;
	private EmoticonsGridAdapter.KeyClickListener mListener;

	public EmoticonsPagerAdapter(Activity activity, ArrayList<String> emoticons,
			EmoticonsGridAdapter.KeyClickListener listener) {
		this.mActivity = activity;
		this.emoticons = emoticons != null ? emoticons : new ArrayList<String>();
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// Ceiling division: 60 emoticons give (60 + 27) / 28 = 3 pages, the last holding 4; an
		// empty list gives 0.
		return (emoticons.size() + NO_OF_EMOTICONS_PER_PAGE - 1) / NO_OF_EMOTICONS_PER_PAGE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.emoticons_grid_page, container, false);

		int start = position * NO_OF_EMOTICONS_PER_PAGE;
		// min keeps the last page from reading past the end of the list.
		int end = Math.min(start + NO_OF_EMOTICONS_PER_PAGE, emoticons.size());
		// Copied, because a subList is a view of the backing list and breaks if that list changes
		// size.
		List<String> page = new ArrayList<String>(emoticons.subList(start, end));

		GridView grid = (GridView) layout.findViewById(R.id.gv_emoticons_grid_page);
		final EmoticonsGridAdapter adapter = new EmoticonsGridAdapter(mActivity, page, position, mListener);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.onEmoticonClicked(adapter.getItem(position));
			}
		});

		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object key) {
		// instantiateItem returns the page view itself as the key, so identity is enough.
		return key == view;
	}
}
