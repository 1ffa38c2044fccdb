/*
 * Stores push-message records in a local SQLite table and lets callers add, list and delete them.
 * Each public method opens the writable database, runs one statement or query, and closes the
 * connection before returning, so no connection is held between calls. Rows keep six text fields
 * plus an auto-incremented integer key that the list method never reads back.
 */
package com.k2b.smartshare.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.k2b.smartshare.model.GCMData;

import java.util.ArrayList;

public class ViewGCMDataBase extends SQLiteOpenHelper {
	// All Static variables

	// Database Version
	private static final int DATABASE_VERSION = 2;

	// Database Name
	private static final String DATABASE_NAME = "kluebook_gcm";

	// Table name
	private static final String TABLE_REC = "gcmdata";

	// Table column names
	private static final String CONSUMERID = "consumerid";
	private static final String KEYS = "keys";
	private static final String MSGID = "msgId";
	private static final String BRANCHID = "branchId";
	private static final String MESSAGE = "message";
	private static final String TIMESTAMP = "timestamp";
	private static final String COLUMNID = "columnid";

	public ViewGCMDataBase(Context context) {
		// SQLiteOpenHelper runs onCreate on the first open and onUpgrade when the stored version
		// is below 2, which drops every saved row.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns are created in the order getAllRecords reads by index 0 to 5, so reordering them
		// here changes which field each index maps to.
		String CREATE_MSGS_TABLE = "CREATE TABLE " + TABLE_REC + "("
				+ CONSUMERID + " TEXT ," + KEYS + " TEXT," + MSGID + " TEXT,"
				+ BRANCHID + " TEXT," + MESSAGE + " TEXT, " + TIMESTAMP + " TEXT, "
				+ COLUMNID +" INTEGER PRIMARY KEY AUTOINCREMENT )";

		db.execSQL(CREATE_MSGS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REC);

		// Create tables again
		onCreate(db);
	}

	private String deleteQuery = "DELETE FROM ";

	public void addRecords(GCMData addrec) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(CONSUMERID, addrec.getConsumerid());

		values.put(KEYS, addrec.getKeys());

		values.put(MSGID, addrec.getMsgId());

		values.put(BRANCHID, addrec.getBranchId());

		values.put(MESSAGE, addrec.getMessage());
		// The timestamp is stored as text, so any ordering on this column compares strings, not
		// numbers.
		values.put(TIMESTAMP, addrec.getTimestamp());

		// Inserting Row

		db.insert(TABLE_REC, null, values);

		db.close(); // Closing database connection

	}



	public ArrayList<GCMData> getAllRecords() {
		ArrayList<GCMData> allRecords = new ArrayList<GCMData>();
		// Select All Query, newest first
		String selectQuery = "SELECT  * FROM " + TABLE_REC + " ORDER BY "+TIMESTAMP+" DESC ";

		// With a TEXT column, DESC sorts by string comparison, so "9" is listed before "10".
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GCMData rec = new GCMData(); 
				// Indices 0 to 5 follow the column order of onCreate; columnid at index 6 is not
				// read.
				rec.setConsumerid(cursor.getString(0));
				rec.setKeys(cursor.getString(1));
				rec.setMsgId(cursor.getString(2));
				rec.setBranchId(cursor.getString(3));
				rec.setMessage(cursor.getString(4));

				rec.setTimestamp(cursor.getString(5));

				allRecords.add(rec);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// close database
		db.close();
		// return record list
		return allRecords;

	}

	// Removes the record(s) with the oldest timestamp
	public void deleteLastRecord() {

		SQLiteDatabase db = this.getWritableDatabase();

		// The subquery picks the smallest timestamp in text order, and every row with that value
		// is deleted, so two rows both stamped "100" go together. On an empty table the subquery
		// yields NULL, no row matches, and nothing is deleted.
		String query = "DELETE FROM " + TABLE_REC+" WHERE " + TIMESTAMP + " = (SELECT " + TIMESTAMP + " FROM "+TABLE_REC+" ORDER BY "+TIMESTAMP+" ASC LIMIT 0,1)";
		db.execSQL(query);

		db.close(); // Closing database connection

	}

	// delete all rows from table
	public void deleteTable() {

		SQLiteDatabase db = this.getWritableDatabase();

		String query = deleteQuery + TABLE_REC;
		db.execSQL(query);

		db.close(); // Closing database connection

	}

	public void deleteRecordFromDB(String string) {

		SQLiteDatabase db = this.getWritableDatabase();

		// The id is bound as a parameter; msgId is not unique, so every row with this value is
		// removed, and a value with no match deletes nothing.
		String query = "DELETE FROM " + TABLE_REC + " " + "WHERE " + MSGID+" = ?";
		db.execSQL(query, new Object[]{string});
		db.close(); // Closing database connection
	}
}
