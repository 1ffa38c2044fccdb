package com.k2b.smartshare.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.k2b.smartshare.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the emoticons pop-up: a grid of emoticons, each an HTML entity string (see
 * PostingDataConstants.emoticons) shown through Html.fromHtml. A tap hands the entity to the
 * KeyClickListener.
 */
public class EmoticonsGridAdapter extends BaseAdapter {

	/**
	 * Told which emoticon was tapped; index is its HTML entity, e.g. "&#128513;".
	 */
	public interface KeyClickListener {
		void keyClickedIndex(String index);
	}

	private Context mContext;
	private List<String> paths = new ArrayList<String>();
	private int pageNumber;
	private KeyClickListener mListener;

	public EmoticonsGridAdapter(Context context, List<String> paths, int pageNumber, KeyClickListener listener) {
		this.mContext = context;
		this.paths = paths;
		this.pageNumber = pageNumber;
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.emoticons_grid_item, parent, false);
		}
		TextView tv_emoticon = (TextView) convertView.findViewById(R.id.tv_emoticons_grid_item);
		final String entity = paths.get(position);
		tv_emoticon.setText(Html.fromHtml(entity));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onEmoticonClicked(entity);
			}
		});
		return convertView;
	}

	/**
	 * Hands the entity to the listener, if there is one.
	 */
	void onEmoticonClicked(String entity) {
		if (mListener != null && entity != null) {
			mListener.keyClickedIndex(entity);
		}
	}
}
