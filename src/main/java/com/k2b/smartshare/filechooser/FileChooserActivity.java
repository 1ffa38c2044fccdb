/*
 * Browses the external storage one folder at a time and returns the tapped file to the caller.
 * showFolder fills the shared entries list, which FileListAdapter draws and onItemClick reads by
 * position, so all three must see the same list in the same order. Tapping a folder, including the
 * parent row, calls showFolder again, and tapping a file ends the activity with a result. The
 * shown folder is saved in onSaveInstanceState and reopened in onCreate, or the storage root is
 * opened when no usable folder was saved.
 */
package com.k2b.smartshare.filechooser;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.k2b.smartshare.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lets the user walk the folders of the external storage and pick a file. The chosen file comes
 * back with RESULT_OK as the result's data, a file:// Uri (Uri.fromFile); back, the home button and
 * Cancel return RESULT_CANCELED. A tapped folder is opened, the ".." row goes up one folder.
 */
public class FileChooserActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	/**
	 * Bundle key that keeps the absolute path of the shown folder when the activity is recreated,
	 * for example on rotation.
	 */
	private static final String STATE_CURRENT_DIR = "currentDir";

	private Context context;
	private TextView tv_path;
	private ListView lv_files;
	private File currentDir;
	/**
	 * Rows in display order; when the folder has a listable parent, index 0 holds it and
	 * isParentEntry tells it apart.
	 */
	private final List<File> entries = new ArrayList<File>();
	private FileListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_chooser);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setCustomView(R.layout.header1);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.recent_contacts_header_background)));
		((TextView) findViewById(R.id.tv_title_header1)).setText(R.string.file_chooser_title);
		// Kept for the adapter, which inflates its rows with it.
		context = this;

		tv_path = (TextView) findViewById(R.id.tv_file_chooser_path);
		lv_files = (ListView) findViewById(R.id.lv_file_chooser);
		// Shown when entries is empty, such as for a folder that listFiles cannot read and whose
		// parent cannot be listed.
		lv_files.setEmptyView(findViewById(R.id.tv_file_chooser_empty));
		adapter = new FileListAdapter();
		lv_files.setAdapter(adapter);
		lv_files.setOnItemClickListener(this);

		Button btn_cancel = (Button) findViewById(R.id.btn_file_chooser_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		File start = null;
		if (savedInstanceState != null && savedInstanceState.getString(STATE_CURRENT_DIR) != null) {
			start = new File(savedInstanceState.getString(STATE_CURRENT_DIR));
		}
		// A saved folder that is gone or is no longer a folder is replaced by the storage root.
		if (start == null || !start.isDirectory()) {
			start = Environment.getExternalStorageDirectory();
		}
		showFolder(start);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentDir != null) {
			outState.putString(STATE_CURRENT_DIR, currentDir.getAbsolutePath());
		}
	}

	/**
	 * Lists the folder: ".." first (when there is a readable parent), then its folders, then its
	 * files, each by name; hidden ones are left out.
	 */
	private void showFolder(File dir) {
		currentDir = dir;
		entries.clear();

		File parent = dir.getParentFile();
		// A parent that cannot be read or listed gets no ".." row, so the user cannot climb to a
		// folder that would show empty.
		if (parent != null && parent.canRead() && parent.listFiles() != null) {
			entries.add(parent);
		}

		File[] files = dir.listFiles();
		if (files != null) {
			List<File> children = new ArrayList<File>(Arrays.asList(files));
			Collections.sort(children, new Comparator<File>() {

				@Override
				public int compare(File a, File b) {
					// Folders sort before files, and within each kind names compare without case,
					// so "b.txt" comes before "C.txt".
					if (a.isDirectory() != b.isDirectory()) {
						return a.isDirectory() ? -1 : 1;
					}
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
			for (File child : children) {
				// Filtering happens after sorting, so hidden entries and names that start with a
				// dot never reach entries.
				if (!child.isHidden() && !child.getName().startsWith(".")) {
					entries.add(child);
				}
			}
		}
		tv_path.setText(dir.getAbsolutePath());
		adapter.notifyDataSetChanged();
		// Scrolls back to the first row, because the scroll position from the previous folder
		// means nothing here.
		lv_files.setSelection(0);
	}

	/**
	 * The ".." row is recognised by being equal to the current folder's parent, not by a flag; no
	 * child of the folder can equal that parent.
	 */
	private boolean isParentEntry(int position) {
		return position == 0 && currentDir != null && entries.size() > 0
				&& entries.get(0).equals(currentDir.getParentFile());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = entries.get(position);
		// The ".." row is a directory too, so it takes this branch and goes up one folder.
		if (file.isDirectory()) {
			showFolder(file);
		} else {
			Intent result = new Intent();
			result.setData(Uri.fromFile(file));
			setResult(RESULT_OK, result);
			finish();
		}
	}

	private void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			cancel();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the chooser instead of going up one folder.
		cancel();
	}

	/**
	 * One row per entry: its name (folders end in "/") and its size, or "Folder".
	 */
	private class FileListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public File getItem(int position) {
			return entries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.file_chooser_row, parent, false);
			}
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_file_chooser_row_name);
			TextView tv_detail = (TextView) convertView.findViewById(R.id.tv_file_chooser_row_detail);
			File file = entries.get(position);
			if (isParentEntry(position)) {
				tv_name.setText("..");
				tv_detail.setText(R.string.file_chooser_up);
			} else if (file.isDirectory()) {
				tv_name.setText(file.getName() + "/");
				tv_detail.setText(R.string.file_chooser_folder);
			} else {
				tv_name.setText(file.getName());
				tv_detail.setText(formatSize(file.length()));
			}
			return convertView;
		}
	}

	/**
	 * Under 1024 bytes the size shows in whole bytes, under 1024 KB as KB with one decimal, and
	 * otherwise as MB with one decimal: 1023 gives "1023 B", 1536 gives "1.5 KB" and 5242880 gives
	 * "5.0 MB"; the decimal separator follows the default locale.
	 */
	private static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		if (bytes < 1024 * 1024) {
			return String.format("%.1f KB", bytes / 1024f);
		}
		return String.format("%.1f MB", bytes / (1024f * 1024f));
	}
}
