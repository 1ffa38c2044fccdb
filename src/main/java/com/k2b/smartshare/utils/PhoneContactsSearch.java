package com.k2b.smartshare.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * public class PhoneContactsSearch Look-ups of a phone number in the phone's address book
 */
public class PhoneContactsSearch {

	/**
	 * The column of the first address book entry that matches the number, or null when none does.
	 */
	private static String lookUp(Context context, String number, String column) {
		if (number == null || number.length() == 0) {
			return null;
		}
		Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = context.getContentResolver().query(lookupUri, new String[] { column }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * public static String getDisplayNameByNumber(Context context, String number) The contact's
	 * name, or null when the number is not in the address book
	 */
	public static String getDisplayNameByNumber(Context context, String number) {
		return lookUp(context, number, ContactsContract.PhoneLookup.DISPLAY_NAME);
	}

	/**
	 * public static String fetchContactIdFromPhoneNumber(Context context, String number) The
	 * contact's id as text, or null when the number is not in the address book
	 */
	public static String fetchContactIdFromPhoneNumber(Context context, String number) {
		return lookUp(context, number, ContactsContract.PhoneLookup._ID);
	}

	/**
	 * public static int getContactIDFromNumber(String number, Context context) The contact's id,
	 * or 0 when the number is not in the address book
	 */
	public static int getContactIDFromNumber(String number, Context context) {
		String contactId = fetchContactIdFromPhoneNumber(context, number);
		return contactId == null ? 0 : Integer.parseInt(contactId);
	}

	/**
	 * public static Uri getPhotoUri(Context context, long contactId) The Uri of the contact's
	 * photo, or null when the contact has none
	 */
	public static Uri getPhotoUri(Context context, long contactId) {
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		Cursor cursor = context.getContentResolver().query(contactUri,
				new String[] { ContactsContract.Contacts.PHOTO_URI }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				return Uri.parse(cursor.getString(0));
			}
			return null;
		} finally {
			cursor.close();
		}
	}
}
