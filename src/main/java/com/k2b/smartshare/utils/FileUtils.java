package com.k2b.smartshare.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * public class FileUtils Turns the Uri of a chosen file into a file system path
 */
public class FileUtils {

	/**
	 * A file:// Uri gives its path; a content:// Uri gives the file its provider names in the
	 * MediaStore data column. Null when the Uri names no file.
	 */
	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { MediaStore.MediaColumns.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (column >= 0 && cursor.moveToFirst()) {
						return cursor.getString(column);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}
}
