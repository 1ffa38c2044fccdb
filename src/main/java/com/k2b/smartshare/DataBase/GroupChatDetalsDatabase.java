/*
 * Keeps a local SQLite copy of group chat messages: addRecords flattens each CustomMsgReview into
 * one row, the reads return a group's rows newest first, and the deletes clear one group or every
 * group. Every column is TEXT, and the reads fetch columns by position, so the column order in
 * onCreate is a contract with getAllRecords and the timestamp lookup. Each data method opens its
 * own connection and closes it before returning.
 */
package com.k2b.smartshare.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.k2b.smartshare.model.CustomMsgReview;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used for storing the GroupChat details in sqlite Data Base
 *
 */
public class GroupChatDetalsDatabase extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade drop and rebuild the table on existing installs, which
     * discards every stored message.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "groupchat_details";
    private static String TABLE_REC = "groupchat";
    private static final String ID = "id";
    private static final String GROUPID = "groupId";
    private static final String CONSUMERID = "consumerid";
    private static final String CONSUMERNAME = "consumerName";
    private static final String CONSUMERIMAGE = "consumerImage";
    private static final String MESSAGE = "message";
    private static final String HUDDLEID = "huddleid";
    private static final String TIMESTAMP = "timestamp";
    private static final String FLAG = "flag";
    private static final String PICTURE = "picture";
    private static final String PICTURETHUMNAIL = "pictureThumnail";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String ADDRESS = "address";
    private static final String MESSAGETYPE = "messageType";
    private static final String PICTUREFORMAT = "pictureFormat";
    private static final String ATTACHMENTSIZE = "attachmentSize";
    private static final String EVENTID = "eventId";
    /**
     * Statement prefix; the delete methods append the table name and an optional group filter to
     * it.
     */
    private String deleteQuery = "DELETE FROM ";

    public GroupChatDetalsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here sets the positions that getAllRecords reads, from 0 for id through
        // 17 for eventId, with huddleid at 5 before message at 6. It also sets timestamp at index
        // 7 for getLatestTimeStampFromDataBase, so inserting or reordering a column shifts them
        // all. IF NOT EXISTS lets this run against an existing file without failing.
        String CREATE_GROUPCHAT_TABLE = "CREATE TABLE IF NOT EXISTS " +
                TABLE_REC + "(" + ID + " TEXT,"
                + GROUPID + " TEXT," + CONSUMERID + " TEXT," + CONSUMERNAME + " TEXT,"
                + CONSUMERIMAGE + " TEXT," + HUDDLEID + " TEXT," + MESSAGE + " TEXT,"
                + TIMESTAMP + " TEXT," + FLAG + " TEXT," + PICTURE + " TEXT,"
                + PICTURETHUMNAIL + " TEXT," + LAT + " TEXT,"
                + LNG + " TEXT," + ADDRESS + " TEXT,"
                + MESSAGETYPE + " TEXT,"
                + PICTUREFORMAT + " TEXT,"
                + ATTACHMENTSIZE + " TEXT,"
                + EVENTID + " TEXT" + ")";
        db.execSQL(CREATE_GROUPCHAT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: on any version change the old table and its rows are dropped, and
        // onCreate builds an empty one.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REC);
        onCreate(db);
    }

    /***
     * Insert data into Table
     * @param addrec
     */
    public void addRecords(CustomMsgReview addrec) {
        // Numeric getters are written into TEXT columns, so the values are stored as text and
        // turned back into numbers by getAllRecords. The row id returned by insert is discarded.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID, addrec.getId());
        values.put(GROUPID, addrec.getGroupId());
        values.put(CONSUMERID, addrec.getConsumerid());
        values.put(CONSUMERNAME, addrec.getConsumerName());
        values.put(CONSUMERIMAGE, addrec.getConsumerImage());
        values.put(HUDDLEID, addrec.getHuddleid());
        values.put(MESSAGE, addrec.getMessage());
        values.put(TIMESTAMP, addrec.getTimestamp());
        values.put(FLAG, addrec.getFlag());
        values.put(PICTURE, addrec.getPicture());
        values.put(PICTURETHUMNAIL, addrec.getPictureThumnail());
        values.put(LAT, addrec.getLat());
        values.put(LNG, addrec.getLng());
        values.put(ADDRESS, addrec.getAddress());
        values.put(MESSAGETYPE, addrec.getMessageType());
        values.put(PICTUREFORMAT, addrec.getPictureFormat());
        values.put(ATTACHMENTSIZE, addrec.getAttachmentSize());
        values.put(EVENTID, addrec.getEventId());
        // Inserting Rows
        db.insert(TABLE_REC, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Get latest Time stamp value from sqlite db
     *
     * @param groupId
     * @return
     */
    public String getLatestTimeStampFromDataBase(Integer groupId) {
        SQLiteDatabase db=null;
        String timesatmp = null;
        Cursor cursor=null;
        try {
            // The group's rows are sorted by the timestamp column, highest first, so the first row
            // carries the latest value.
            String selectQuery = "SELECT  * FROM " + TABLE_REC+" where groupId = "+groupId + " order by timestamp DESC";
            db = this.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // Index 7 is the timestamp column in the onCreate order.
            if (cursor != null&&cursor.moveToFirst())
                timesatmp = cursor.getString(7) ;
        }catch (Exception e){

        }finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db.isOpen()) {
                    db.close();
                }
            }catch (Exception e){}
        }
        // Null means either that the group has no stored messages or that the query threw; callers
        // cannot tell these apart.
        return timesatmp;

    }
    /**
     * Builds one CustomMsgReview per stored row of the group, highest timestamp first, and returns
     * an empty list when the group has none. Here groupId is matched as a quoted text literal.
     */
    public List<CustomMsgReview> getAllRecords(Integer groupId) {
        List<CustomMsgReview> allRecords = new ArrayList<CustomMsgReview>();
        String selectQuery = "SELECT * FROM " + TABLE_REC+" where "+GROUPID+" = '"+groupId+"' ORDER BY timestamp DESC ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CustomMsgReview rec = new CustomMsgReview();
                // Positions follow the onCreate column order, and getInt and getDouble convert the
                // stored text back to numbers.
                rec.setId(cursor.getInt(0));
                rec.setGroupId(cursor.getInt(1));
                rec.setConsumerid(cursor.getInt(2));
                rec.setConsumerName(cursor.getString(3));
                rec.setConsumerImage(cursor.getString(4));
                rec.setHuddleid(cursor.getInt(5));
                rec.setMessage(cursor.getString(6));
                rec.setTimestamp(cursor.getString(7));
                rec.setFlag(cursor.getInt(8));
                rec.setPicture(cursor.getString(9));
                rec.setPictureThumnail(cursor.getString(10));
                rec.setLat(cursor.getDouble(11));
                rec.setLng(cursor.getDouble(12));
                rec.setAddress(cursor.getString(13));
                rec.setMessageType(cursor.getInt(14));
                rec.setPictureFormat(cursor.getString(15));
                rec.setAttachmentSize(cursor.getString(16));
                rec.setEventId(cursor.getInt(17));
                allRecords.add(rec);
            } while (cursor.moveToNext());
        }
        } finally {
            // Closing in finally releases the cursor and connection even if reading a row throws.
            cursor.close();
            db.close();
        }
        return allRecords;
    }

    /**
     * Deletes all records of the given group
     * @param groupId
     */
    public void deleteTable(Integer groupId) {
        // Removes only the rows of that group; the table itself stays.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = deleteQuery + TABLE_REC+" where "+GROUPID+" = "+groupId;
        db.execSQL(query);
        db.close();
    }
    public void deleteTable() {
        // Empties the table for every group and keeps its schema.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = deleteQuery + TABLE_REC;
        db.execSQL(query);
        db.close();
    }
}
