package com.k2b.smartshare.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Grid of one month for a 7-column GridView: the weekday titles "SUN".."SAT", a blank cell ("")
 * for each weekday before the 1st, then the days "1".."28-31". Cells are TextViews built in code
 * and sized from the DisplayMetrics.
 *
 * mItems, mYear and mMonth (zero-based) describe one grid only: the last one built, and, once a
 * grid is tapped, the tapped one. AbsListView asks the adapter for the cell's id (getItemId) right
 * before it calls the grid's OnItemClickListener, for a touch and for performItemClick with
 * getItemIdAtPosition alike, so getItemId puts this grid's values there first.
 */
public abstract class MonthAdapter extends BaseAdapter {

	public static final String[] WEEKDAY_TITLES = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

	/** Cell labels of the current grid, in position order. */
	public static List<String> mItems = new ArrayList<String>();
	/** Year of the current grid. */
	public static int mYear;
	/** Month of the current grid, zero-based (0 = January). */
	public static int mMonth;

	private static final int CELL_HEIGHT_DP = 36;

	private final Context mContext;
	private final DisplayMetrics mDisplayMetrics;
	private final List<String> items;
	private final int month;
	private final int year;
	private final int leadingBlanks;
	private final int daysInMonth;
	private final int todayPosition;

	/**
	 * @param month zero-based month (0 = January)
	 */
	public MonthAdapter(Context c, int month, int year, DisplayMetrics metrics) {
		this.mContext = c;
		this.mDisplayMetrics = metrics;
		this.month = month;
		this.year = year;

		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		leadingBlanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		items = new ArrayList<String>();
		for (String title : WEEKDAY_TITLES) {
			items.add(title);
		}
		for (int i = 0; i < leadingBlanks; i++) {
			items.add("");
		}
		for (int day = 1; day <= daysInMonth; day++) {
			items.add(String.valueOf(day));
		}

		Calendar today = Calendar.getInstance();
		if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month) {
			todayPosition = getDayPosition(today.get(Calendar.DAY_OF_MONTH));
		} else {
			todayPosition = -1;
		}

		makeCurrent();
	}

	/**
	 * Called from getView for each day cell.
	 *
	 * @param date {day of month, zero-based month, year}
	 */
	protected abstract void onDate(int[] date, int position, View item);

	/**
	 * Makes this grid's cells, year and month the ones mItems, mYear and mMonth hold.
	 */
	protected void makeCurrent() {
		mItems = items;
		mYear = year;
		mMonth = month;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		makeCurrent();
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Runs right before the grid's OnItemClickListener is called.
		makeCurrent();
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Only day cells can be tapped; weekday titles and blanks cannot.
	 */
	@Override
	public boolean isEnabled(int position) {
		return isDayPosition(position);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell;
		if (convertView instanceof TextView) {
			cell = (TextView) convertView;
		} else {
			cell = new TextView(mContext);
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getCellHeight()));
		}
		cell.setText(items.get(position));

		if (position < WEEKDAY_TITLES.length) {
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			cell.setTypeface(Typeface.DEFAULT_BOLD);
			cell.setTextColor(Color.DKGRAY);
			cell.setBackgroundColor(Color.TRANSPARENT);
		} else if (isDayPosition(position)) {
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			if (position == todayPosition) {
				cell.setTypeface(Typeface.DEFAULT_BOLD);
				cell.setTextColor(Color.WHITE);
				cell.setBackgroundColor(Color.rgb(0x33, 0x99, 0xCC));
			} else {
				cell.setTypeface(Typeface.DEFAULT);
				cell.setTextColor(Color.BLACK);
				cell.setBackgroundColor(Color.TRANSPARENT);
			}
			int day = position - WEEKDAY_TITLES.length - leadingBlanks + 1;
			onDate(new int[] {day, month, year}, position, cell);
		} else {
			cell.setBackgroundColor(Color.TRANSPARENT);
		}
		return cell;
	}

	private boolean isDayPosition(int position) {
		return position >= WEEKDAY_TITLES.length + leadingBlanks && position < items.size();
	}

	private int getDayPosition(int day) {
		return WEEKDAY_TITLES.length + leadingBlanks + day - 1;
	}

	private int getCellHeight() {
		float density = mDisplayMetrics != null && mDisplayMetrics.density > 0 ? mDisplayMetrics.density : 1f;
		int height = Math.round(CELL_HEIGHT_DP * density);
		if (mDisplayMetrics != null && mDisplayMetrics.widthPixels > 0) {
			// Never taller than a seventh of the screen width.
			height = Math.min(height, mDisplayMetrics.widthPixels / WEEKDAY_TITLES.length);
		}
		return Math.max(height, 1);
	}
}
