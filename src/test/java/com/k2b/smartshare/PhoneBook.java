package com.k2b.smartshare;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The phone's address book for the tests (the contacts provider a device has): people with a name
 * and a number, answered to a picked contact's Uri and to a look-up by number.
 */
public class PhoneBook extends ContentProvider {

    private static final String[] COLUMNS = { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.PHOTO_URI };
    private static final List<String[]> people = new ArrayList<String[]>();

    /** Puts the address book in place, with nobody in it yet. */
    public static void install() {
        people.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** Adds a person; returns the Uri the contact picker gives back for them. */
    public static Uri add(String name, String number) {
        people.add(new String[] { String.valueOf(people.size() + 1), name, number, null });
        return Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, String.valueOf(people.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
        boolean lookUp = uri.getPathSegments().contains("phone_lookup");
        String key = lookUp ? uri.getLastPathSegment().replaceAll("\\D", "") : uri.getLastPathSegment();
        for (String[] person : people) {
            String digits = person[2].replaceAll("\\D", "");
            if (lookUp ? digits.endsWith(key) || key.endsWith(digits) : person[0].equals(key)) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    int column = java.util.Arrays.asList(COLUMNS).indexOf(cursor.getColumnName(i));
                    row[i] = column < 0 ? null : person[column];
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
