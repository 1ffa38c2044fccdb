/*
 * Caches team member details in their own SQLite database. addRecords stores one
 * CustomConsumerDetails per row, getAllRecords reads every row back, and deleteTable empties the
 * table. All eight columns are TEXT and the reads go by column position, so the onCreate order
 * must match getAllRecords. Each method opens and closes its own connection.
 */
package com.k2b.smartshare.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.k2b.smartshare.model.CustomConsumerDetails;

import java.util.ArrayList;

public class TeamDetailsDataBase extends SQLiteOpenHelper {
    /**
     * Increasing this triggers onUpgrade, which wipes every stored member.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "team_details";
    private static final String TABLE_REC = "teamdetails";
    private static final String CONSUMERID = "consumerid";
    private static final String FULLNAME = "fullname";
    private static final String SHORTNAME = "shortname";
    private static final String PROFILEPICTURE = "profilepicture";
    private static final String PROFILEPICTURETHUMBNAIL = "profilePictureThumbnail";
    private static final String VERIFIEDEMAIL = "verifiedEmail";
    private static final String VERIFIEDMOBILENUMBER = "verifiedMobileNumber";
    private static final String FLAG = "flag";
    private String deleteQuery = "DELETE FROM ";

    public TeamDetailsDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Unlike the group chat table there is no IF NOT EXISTS, so this relies on being called
        // only for a new database or after onUpgrade has dropped the table. Positions 0 for
        // consumerid through 7 for flag are what getAllRecords reads.
        String CREATE_MSGS_TABLE = "CREATE TABLE " +
                TABLE_REC + "(" + CONSUMERID + " TEXT ,"
                + FULLNAME + " TEXT," + SHORTNAME + " TEXT," + PROFILEPICTURE + " TEXT,"
                + PROFILEPICTURETHUMBNAIL + " TEXT," + VERIFIEDEMAIL + " TEXT,"
                + VERIFIEDMOBILENUMBER + " TEXT," + FLAG + " TEXT" + ")";
        db.execSQL(CREATE_MSGS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and then recreating the table discards all rows on any version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REC);
        onCreate(db);
    }

    /***
     * Insert data into Table
     * @param addrec
     */
    public void addRecords(CustomConsumerDetails addrec) {
        // There is no uniqueness check, so adding the same consumer twice stores two rows, and
        // both come back from getAllRecords.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CONSUMERID, addrec.getConsumerid());
        values.put(FULLNAME, addrec.getFullname());
        values.put(SHORTNAME, addrec.getShortname());
        values.put(PROFILEPICTURE, addrec.getProfilepicture());
        values.put(PROFILEPICTURETHUMBNAIL, addrec.getProfilePictureThumbnail());
        values.put(VERIFIEDEMAIL, addrec.getVerifiedEmail());
        values.put(VERIFIEDMOBILENUMBER, addrec.getVerifiedMobileNumber());
        values.put(FLAG, addrec.getFlag());
        db.insert(TABLE_REC, null, values);
        db.close(); // Closing database connection
    }

    public ArrayList<CustomConsumerDetails> getAllRecords() {
        ArrayList<CustomConsumerDetails> allRecords = new ArrayList<CustomConsumerDetails>();
        // With no WHERE or ORDER BY, every row is returned in whatever order SQLite yields them.
        String selectQuery = "SELECT  * FROM " + TABLE_REC;
        SQLiteDatabase db =null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    CustomConsumerDetails rec = new CustomConsumerDetails();
                    // consumerid and flag are read back as ints from their text form; the other
                    // fields stay strings.
                    rec.setConsumerid(cursor.getInt(0));
                    rec.setFullname(cursor.getString(1));
                    rec.setShortname(cursor.getString(2));
                    rec.setProfilepicture(cursor.getString(3));
                    rec.setProfilePictureThumbnail(cursor.getString(4));
                    rec.setVerifiedEmail(cursor.getString(5));
                    rec.setVerifiedMobileNumber(cursor.getString(6));
                    rec.setFlag(cursor.getInt(7));

                    allRecords.add(rec);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
            // On any failure the partly filled list is dropped and null is returned. Callers must
            // therefore check for null as well as for an empty list, which means no rows.
            allRecords=null;
        }
        return allRecords;
    }

    public void deleteTable() {
        // Removes every stored member but keeps the table for later inserts.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = deleteQuery + TABLE_REC;
        db.execSQL(query);
        db.close();
    }

}
