/*
 * Filter.performFiltering runs on a worker thread: it trims the typed text and asks autocomplete
 * for address lines. publishResults, on the UI thread, swaps in resultList and notifies the view.
 * getCount, getItem and getView read only resultList, never the ArrayAdapter's own list.
 * autocomplete goes through getFromLocationName, which picks the Geocoder call by API level, and
 * through getAddressLine, which reduces each Address to one line.
 */
package com.k2b.smartshare.adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Place suggestions for an AutoCompleteTextView: what is typed is looked up with the platform
 * Geocoder (off the UI thread, in the Filter) and each match is offered as one address line.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

	/**
	 * Passed to the Geocoder as the most matches to return; dropping repeats afterwards can leave
	 * fewer.
	 */
	private static final int MAX_RESULTS = 5;
	private static final long LOOKUP_TIMEOUT_SECONDS = 20;

	private Context mContext;
	private int mResource;
	/**
	 * Replaced as a whole with each published result rather than edited, so the list the view
	 * reads never changes under it.
	 */
	private ArrayList<String> resultList = new ArrayList<String>();

	public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.mContext = context;
		this.mResource = textViewResourceId;
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int index) {
		return resultList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
		}
		// The row layout is known only by its resource id, so the first TextView found depth-first
		// gets the text; a layout with none leaves the row blank.
		TextView text = findTextView(convertView);
		if (text != null) {
			text.setText(getItem(position));
		}
		return convertView;
	}

	private static TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findTextView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Up to MAX_RESULTS address lines for the place name; empty when nothing matches or the
	 * Geocoder fails. Blocks, so it is called from the Filter's worker thread.
	 */
	private ArrayList<String> autocomplete(String input) {
		ArrayList<String> suggestions = new ArrayList<String>();
		try {
			List<Address> addresses = getFromLocationName(input);
			if (addresses != null) {
				for (Address address : addresses) {
					String line = getAddressLine(address);
					// Blank lines and repeats are dropped, so two matches that print the same line
					// show once.
					if (line != null && !line.isEmpty() && !suggestions.contains(line)) {
						suggestions.add(line);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return suggestions;
	}

	/**
	 * Geocoder matches for the place name. From API 33 the Geocoder's listener form is used and
	 * waited for (at most LOOKUP_TIMEOUT_SECONDS); before that, the blocking form.
	 */
	private List<Address> getFromLocationName(String input) throws IOException, InterruptedException {
		Geocoder geocoder = new Geocoder(mContext);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return geocoder.getFromLocationName(input, MAX_RESULTS);
		}
		// The latch turns the callback into a blocking call; the result path and the error path
		// both count it down, so the wait ends either way.
		final CountDownLatch done = new CountDownLatch(1);
		// Filled on the callback's thread; the countDown that happens before await returns makes
		// these additions visible here.
		final List<Address> found = new ArrayList<Address>();
		geocoder.getFromLocationName(input, MAX_RESULTS, new Geocoder.GeocodeListener() {

			@Override
			public void onGeocode(List<Address> addresses) {
				if (addresses != null) {
					found.addAll(addresses);
				}
				done.countDown();
			}

			@Override
			public void onError(String errorMessage) {
				done.countDown();
			}
		});
		// On timeout null is returned, which autocomplete treats as no matches.
		if (!done.await(LOOKUP_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
			return null;
		}
		return found;
	}

	private static String getAddressLine(Address address) {
		if (address == null) {
			return null;
		}
		// Falls back from the first address line to the feature name, then to the locality; if
		// that is null too, the match is dropped.
		if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
			return address.getAddressLine(0);
		}
		if (address.getFeatureName() != null) {
			return address.getFeatureName();
		}
		return address.getLocality();
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// Blank or null input skips the lookup and leaves count at 0, which empties the
				// list.
				if (constraint != null && constraint.toString().trim().length() > 0) {
					ArrayList<String> suggestions = autocomplete(constraint.toString().trim());
					filterResults.values = suggestions;
					filterResults.count = suggestions.size();
				}
				return filterResults;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results != null && results.count > 0) {
					// A count above 0 means autocomplete's list was stored in values, so the cast
					// holds.
					resultList = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				} else {
					resultList = new ArrayList<String>();
					// With no matches, the list is emptied and the view is told the data is no
					// longer valid.
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}
}
