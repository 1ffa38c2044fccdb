/*
 * Keeps a local SQLite copy of group records so they can be stored, read back as a list, or
 * cleared. Every method opens the writable database for one operation and closes it before
 * returning. All six fields are stored as TEXT, and four of them are parsed back to integers on
 * read, so the read path depends on those columns holding numeric text.
 */
package com.k2b.smartshare.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.k2b.smartshare.model.CustomGroupPojo;

import java.util.ArrayList;

public class ViewGroupsDataBase extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "kluebook_groups";

    // Table name
    private static final String TABLE_REC = "allgroups";

    // Table column names

    private static final String GROUPID = "groupid";
    private static final String GROUPNAME = "groupName";
    private static final String GROUPCOUNT = "groupcount";
    private static final String PICTURE = "picture";
    private static final String ISGROUPOWNER = "isGroupOwner";
    private static final String GROUPFLAG = "groupFlag";

    public ViewGroupsDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or unique constraint, so adding the same group twice gives two
        // rows, and getAllRecords returns both.
        String CREATE_MSGS_TABLE = "CREATE TABLE " + TABLE_REC + "("
                + GROUPID + " TEXT ," + GROUPNAME + " TEXT," +
                GROUPCOUNT + " TEXT," + PICTURE + " TEXT," + ISGROUPOWNER + " TEXT"
                + "," + GROUPFLAG + " TEXT" + ")";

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

    /**
     * Prefix that deleteTable joins with the table name.
     */
    private String deleteQuery = "DELETE FROM ";

    public void addRecords(CustomGroupPojo addrec) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(GROUPID, addrec.getGroupid());
        values.put(GROUPNAME, addrec.getGroupname());
        values.put(GROUPCOUNT, addrec.getGroupcount());
        values.put(PICTURE, addrec.getPicture());
        values.put(ISGROUPOWNER, addrec.getIsGroupOwner());
        values.put(GROUPFLAG, addrec.getGroupFlag());

        // Inserting Row
        db.insert(TABLE_REC, null, values);
        db.close(); // Closing database connection

    }

    // Returns null if the records could not be read
    public ArrayList<CustomGroupPojo> getAllRecords() {
        // Starts empty, so a table with no rows returns an empty list rather than null.
        ArrayList<CustomGroupPojo> allRecords = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_REC;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();

            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    CustomGroupPojo rec = new CustomGroupPojo();
                    // Columns 0, 2, 4 and 5 must hold integer text: "12" parses to 12, but a null
                    // or "abc" in any one row throws, and the catch below then discards every row
                    // read so far.
                    rec.setGroupid(Integer.parseInt(cursor.getString(0)));
                    rec.setGroupname(cursor.getString(1));
                    rec.setGroupcount(Integer.parseInt(cursor.getString(2)));
                    rec.setPicture(cursor.getString(3));
                    rec.setIsGroupOwner(Integer.parseInt(cursor.getString(4)));
                    rec.setGroupFlag(Integer.parseInt(cursor.getString(5)));

                    allRecords.add(rec);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // close database
            db.close();
        } catch (Exception e) {
            // The exception can come while rows are being read, with the cursor and connection
            // still open, so each is closed if it was created.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            // Callers must check for null, which marks a read failure, as distinct from the empty
            // list returned for an empty table.
            allRecords = null;
        }
        // return group list
        return allRecords;

    }

    // delete all rows from table
    public void deleteTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = deleteQuery + TABLE_REC;
        // Clears every row but keeps the table and its schema, so later inserts need no
        // recreation.
        db.execSQL(query);
        db.close(); // Closing database connection

    }


}
