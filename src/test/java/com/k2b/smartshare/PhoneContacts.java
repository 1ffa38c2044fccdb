package com.k2b.smartshare;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

/**
 * Stands in for the phone's address book (the contacts provider, which Robolectric does not have):
 * contacts inserted as raw contacts with their data rows (name, phone, e-mail), and the look-up of a
 * phone number (PhoneLookup), which finds the contact whose number has the same digits. Other
 * queries, such as a contact's photo, find nothing. Register it under ContactsContract.AUTHORITY.
 */
public class PhoneContacts extends ContentProvider {

    private final List<ContentValues> data = new ArrayList<ContentValues>();
    private long lastContact;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(RawContacts.CONTENT_URI)) {
            return ContentUris.withAppendedId(uri, ++lastContact);
        }
        data.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, data.size());
    }

    /** The value of a contact's data row of the given kind, or null. */
    private String valueOf(long contact, String mimeType, String column) {
        for (ContentValues row : data) {
            if (row.getAsLong(Data.RAW_CONTACT_ID) == contact && mimeType.equals(row.getAsString(Data.MIMETYPE))) {
                return row.getAsString(column);
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor found = new MatrixCursor(projection);
        if (!uri.toString().startsWith(PhoneLookup.CONTENT_FILTER_URI.toString())) {
            return found;
        }
        String digits = uri.getLastPathSegment().replaceAll("\\D", "");
        for (long contact = 1; contact <= lastContact; contact++) {
            String number = valueOf(contact, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER);
            if (number != null && number.replaceAll("\\D", "").equals(digits)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals(PhoneLookup._ID) ? Long.valueOf(contact)
                            : projection[i].equals(PhoneLookup.NUMBER) ? number
                            : valueOf(contact, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME);
                }
                found.addRow(row);
            }
        }
        return found;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
