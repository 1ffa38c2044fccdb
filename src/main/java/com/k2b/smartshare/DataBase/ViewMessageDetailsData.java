/*
 * Keeps a local SQLite cache of chat messages in one table, where each row is one
 * ViewMessageInfoResponse with all 25 fields stored as TEXT. Messages written before the server
 * has assigned a msgId are stored with a null msgId and a non-zero shortlist value that identifies
 * them. When the confirmed copy arrives, addRecords finds that pending row by its shortlist and
 * overwrites it, setting shortlist to 0. The read methods select a conversation in both
 * directions, as newest-first pages, full ascending history or single rows, and map each cursor
 * row back into a response object by column position. Every method opens the helper's database and
 * closes it again before returning, so calls do not share an open handle.
 */
package com.k2b.smartshare.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.k2b.smartshare.model.ViewMessageInfoResponse;

import java.util.ArrayList;

/**
 * Its column order fixes the cursor indices that every read method uses: 0 msgId, 8 timestamp, 9
 * senderId, 10 receiverId, 11 shortlist, 21 lat, 22 lng, 24 isLocationMessage. A new column has to
 * be added at the end of the CREATE statement, or all of these positional reads shift.
 */
public class ViewMessageDetailsData extends SQLiteOpenHelper {
    /**
     * Any change to this number makes onUpgrade drop the table, so every cached message is lost
     * and has to be fetched again.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "chat_details";
    private static String TABLE_REC = "allchats";

    private static final String MSGID = "msgId";
    private static final String CATEGORYNAME = "categoryName";
    private static final String SENDERNAME = "senderName";
    private static final String SENDEREMAILID = "senderEmailId";
    private static final String SENDERMOBILENUMBER = "senderMobileNumber";
    private static final String CATEGORYID = "categoryId";
    private static final String MSGTEXT = "msgText";
    private static final String MSGTITLE = "msgTitle";
    private static final String TIMESTAMP = "timestamp";
    private static final String SENDERID = "senderId";
    private static final String RECEIVERID = "receiverId";
    /**
     * Holds the marker of a message still waiting for its server msgId. Rows that already have a
     * msgId store 0 here.
     */
    private static final String SHORTLIST = "shortlist";
    private static final String MSGTHREADFLAG = "msgThreadFlag";
    private static final String ATTACHEDPICTURE = "attachedPicture";
    private static final String SENDERPICTURE = "senderProfilePicture";
    private static final String CATEGORYPICTURE = "categoryPicture";
    private static final String ISOWNERMESSAGE = "isOwnerMessage";
    private static final String MESSAGETYPE = "messageType";
    private static final String ATTACHEDPICORIGINAL = "attachedPictureOriginal";
    private static final String FRIENDCONSUMERID = "friendConsumerId";
    private static final String ATTACHMENTSIZE = "attachmentSize";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String ADDRESS = "address";
    private static final String ISLOCATIONMESSAGE = "isLocationMessage";


    /**
     * Prefix shared by deleteTable and deleteRecordLocally; each appends the table name and, if
     * needed, a where clause.
     */
    private String deleteQuery = "DELETE FROM ";

    public ViewMessageDetailsData(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // msgId is a TEXT primary key with UNIQUE ON CONFLICT REPLACE, so inserting a msgId that
        // already exists replaces the old row. SQLite treats NULLs as distinct under UNIQUE, so
        // several pending rows with a null msgId can exist side by side. Every column is TEXT:
        // integers are stored as their text form, and timestamp ordering is by string comparison.
        String CREATE_MSGS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_REC + "("
                + MSGID + " TEXT PRIMARY KEY ,"
                + CATEGORYNAME + " TEXT,"
                + SENDERNAME + " TEXT,"
                + SENDEREMAILID + " TEXT,"
                + SENDERMOBILENUMBER + " TEXT,"
                + CATEGORYID + " TEXT,"
                + MSGTEXT + " TEXT," + MSGTITLE + " TEXT,"
                + TIMESTAMP + " TEXT," + SENDERID + " TEXT," + RECEIVERID + " TEXT,"
                + SHORTLIST + " TEXT,"
                + MSGTHREADFLAG + " TEXT,"
                + ATTACHEDPICTURE + " TEXT,"
                + SENDERPICTURE + " TEXT,"
                + CATEGORYPICTURE + " TEXT, "
                + ISOWNERMESSAGE + " TEXT,"
                + MESSAGETYPE + " TEXT,"
                + ATTACHEDPICORIGINAL + " TEXT,"
                + FRIENDCONSUMERID + " TEXT,"
                + ATTACHMENTSIZE + " TEXT,"
                + LAT + " TEXT,"
                + LNG + " TEXT,"
                + ADDRESS + " TEXT,"
                + ISLOCATIONMESSAGE + " TEXT "
                + ",UNIQUE(msgId)"
                + " ON CONFLICT REPLACE"
                + " )";

        db.execSQL(CREATE_MSGS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Used for both upgrades and downgrades between versions. No data is migrated; the table
        // is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REC);
        onCreate(db);
    }

    /**
     * Returns the timestamp of the newest message exchanged between the two ids in either
     * direction, or null when there is no such message or the query throws. AND binds tighter than
     * OR, so the filter reads (senderId=a and receiverId=b) or (senderId=b and receiverId=a).
     */
    public String getLatestTimeStampFromDataBase(int senderId, int recieverId) {
        String timesatmp = null;
        String selectQuery = "SELECT  * FROM " + TABLE_REC + " where senderId = " + senderId + " and " + "receiverId = " + recieverId + " or senderId = " + recieverId + " and " + "receiverId = " + senderId + " order by timestamp DESC";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 8 is timestamp in the CREATE order. The first row after the DESC sort has
                // the greatest timestamp as text.
                timesatmp = cursor.getString(8);
            }
        } catch (Exception e) {

        } finally {
            // Cleanup exceptions are swallowed as well, so this method never throws to its caller.
            try {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();

                if (db.isOpen())
                    db.close();
            } catch (Exception e) {

            }
        }
        return timesatmp;
    }

    /**
     * Stores an incoming message. If it matches a pending local row by shortlist, that row is
     * completed in place. Otherwise a new row is inserted, unless a row with the same msgId
     * already exists.
     */
    public void addRecords(ViewMessageInfoResponse addrec) {
        SQLiteDatabase db = null;
        ViewMessageInfoResponse vmdresp = null;
        if (addrec != null && addrec.shortlist != null) {
            // Looks up a row with this shortlist and no msgId. getLocalRecord opens and closes the
            // database itself, so this lookup has to finish before this method opens its own
            // handle.
            vmdresp = getLocalRecord(addrec.getShortlist());
        }

        // a pending local record with this shortlist is updated with the received data
        if (vmdresp != null && vmdresp.getShortlist() != null && vmdresp.getShortlist() != 0) {
            db = this.getWritableDatabase(); // Write Data
            ContentValues values = new ContentValues();
            values.put(MSGID, addrec.getMsgId());
            values.put(CATEGORYNAME, addrec.getCategoryName());
            values.put(SENDERNAME, addrec.getSenderName());
            values.put(SENDEREMAILID, addrec.getSenderEmailId());
            values.put(SENDERMOBILENUMBER, addrec.getSenderMobileNumber());
            values.put(CATEGORYID, addrec.getCategoryId());
            values.put(MSGTEXT, addrec.getMsgText());
            values.put(MSGTITLE, addrec.getMsgTitle());
            values.put(TIMESTAMP, addrec.getTimestamp());
            values.put(SENDERID, addrec.getSenderId());
            values.put(RECEIVERID, addrec.getReceiverId());
            // A value of 0 marks the row as synced, so later getLocalRecord calls for this
            // shortlist no longer match it.
            values.put(SHORTLIST, 0);
            values.put(MSGTHREADFLAG, addrec.getMsgThreadFlag());
            values.put(ATTACHEDPICTURE, addrec.getAttachedPicture());
            values.put(SENDERPICTURE, addrec.getSenderProfilePicture());
            values.put(CATEGORYPICTURE, addrec.getCategoryPicture());
            values.put(ISOWNERMESSAGE, addrec.getIsOwnerMessage());
            values.put(MESSAGETYPE, addrec.getMessageType());
            values.put(ATTACHEDPICORIGINAL, addrec.getAttachedPictureOriginal());
            values.put(FRIENDCONSUMERID, addrec.getFriendConsumerId());
            values.put(ATTACHMENTSIZE, addrec.getAttachmentSize());
            values.put(LAT, addrec.getLat());
            values.put(LNG, addrec.getLng());
            values.put(ADDRESS, addrec.getAddress());
            values.put(ISLOCATIONMESSAGE, addrec.getIsLocationMessage());
            // Matches on the numeric shortlist, not on msgId, because the pending row has no msgId
            // yet.
            db.update(TABLE_REC, values, SHORTLIST + "=" + addrec.getShortlist().toString(), null);
            db.close();
        } else {

            // A null msgId means a new pending local message, which is always inserted. A known
            // msgId is inserted only when isRecordExists finds no row for it, so the same server
            // message is not written twice.
            if (addrec.getMsgId() == null || !isRecordExists(addrec.getMsgId())) {
                db = this.getWritableDatabase(); // Write Data
                ContentValues values = new ContentValues();
                values.put(MSGID, addrec.getMsgId());
                values.put(CATEGORYNAME, addrec.getCategoryName());
                values.put(SENDERNAME, addrec.getSenderName());
                values.put(SENDEREMAILID, addrec.getSenderEmailId());
                values.put(SENDERMOBILENUMBER, addrec.getSenderMobileNumber());
                values.put(CATEGORYID, addrec.getCategoryId());
                values.put(MSGTEXT, addrec.getMsgText());
                values.put(MSGTITLE, addrec.getMsgTitle());
                values.put(TIMESTAMP, addrec.getTimestamp());
                values.put(SENDERID, addrec.getSenderId());
                values.put(RECEIVERID, addrec.getReceiverId());
                // Only pending rows keep the caller's shortlist marker. Rows that come with a
                // server id store 0, so a later pending lookup cannot match them.
                if (addrec.getMsgId() == null) {
                    values.put(SHORTLIST, addrec.getShortlist());
                } else {
                    values.put(SHORTLIST, 0);
                }
                values.put(MSGTHREADFLAG, addrec.getMsgThreadFlag());
                values.put(ATTACHEDPICTURE, addrec.getAttachedPicture());
                values.put(SENDERPICTURE, addrec.getSenderProfilePicture());
                values.put(CATEGORYPICTURE, addrec.getCategoryPicture());
                values.put(ISOWNERMESSAGE, addrec.getIsOwnerMessage());
                values.put(MESSAGETYPE, addrec.getMessageType());
                values.put(ATTACHEDPICORIGINAL, addrec.getAttachedPictureOriginal());
                values.put(FRIENDCONSUMERID, addrec.getFriendConsumerId());
                values.put(ATTACHMENTSIZE, addrec.getAttachmentSize());
                values.put(LAT, addrec.getLat());
                values.put(LNG, addrec.getLng());
                values.put(ADDRESS, addrec.getAddress());
                values.put(ISLOCATIONMESSAGE, addrec.getIsLocationMessage());

                // insert the Records
                db.insert(TABLE_REC, null, values);
                db.close(); // Closing database connection
            }
        }
    }

    /**
     * Compares as text, because msgId has TEXT affinity: an Integer 42 is stored as '42' and
     * matched against '42'. The second check on column 0 repeats that comparison ignoring case.
     */
    public boolean isRecordExists(Integer messageId) {
        String selectQuery = "SELECT * FROM " + TABLE_REC
                + " WHERE msgId = '" + messageId.toString() + "'";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            if (cursor.getString(0) != null && cursor.getString(0).equalsIgnoreCase(messageId.toString())) {
                cursor.close();
                db.close();
                return true;
            }
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return false;
    }

    // getting single local record
    public ViewMessageInfoResponse getLocalRecord(Integer ShortList) {
        ViewMessageInfoResponse resp = new ViewMessageInfoResponse();
        // Quoting the number as text still matches, because the column holds the shortlist as
        // text. The IS NULL test excludes rows that already have a server msgId.
        String selectQuery = "SELECT * FROM " + TABLE_REC
                + " WHERE shortlist='" + ShortList.toString() + "' and msgId IS NULL";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // retrieve data
        if (cursor != null && cursor.moveToFirst()) {
            // Numeric columns are parsed only when non-null, so a missing value leaves the field
            // unset and does not reach Integer.parseInt.
            if (cursor.getString(0) != null)
                resp.setMsgId(Integer.parseInt(cursor.getString(0)));
            resp.setCategoryName(cursor.getString(1));
            resp.setSenderName(cursor.getString(2));
            resp.setSenderEmailId(cursor.getString(3));
            resp.setSenderMobileNumber(cursor.getString(4));
            if (cursor.getString(5) != null)
                resp.setCategoryId(Integer.parseInt(cursor.getString(5)));
            resp.setMsgText(cursor.getString(6));
            resp.setMsgTitle(cursor.getString(7));
            resp.setTimestamp(cursor.getString(8));
            if (cursor.getString(9) != null)
                resp.setSenderId(Integer.parseInt(cursor
                        .getString(9)));
            if (cursor.getString(10) != null)
                resp.setReceiverId(Integer
                        .parseInt(cursor.getString(10)));
            resp.setShortlist(cursor.getInt(11));
            resp.setMsgThreadFlag(cursor.getInt(12));
            resp.setAttachedPicture(cursor.getString(13));
            resp.setSenderProfilePicture(cursor.getString(14));
            resp.setCategoryPicture(cursor.getString(15));
            resp.setIsOwnerMessage(cursor.getInt(16));
            resp.setMessageType(cursor.getInt(17));
            resp.setAttachedPictureOriginal(cursor.getString(18));
            resp.setFriendConsumerId(cursor.getInt(19));
            resp.setAttachmentSize(cursor.getString(20));
            // Lat and lng are checked through getString before getDouble, so a missing coordinate
            // stays unset and is not read as a number.
            if (cursor.getString(21) != null)
                resp.setLat(cursor.getDouble(21));
            if (cursor.getString(22) != null)
                resp.setLng(cursor.getDouble(22));
            resp.setAddress(cursor.getString(23));
            resp.setIsLocationMessage(cursor.getInt(24));
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return resp;
    }

    /**
     * Returns at most the 20 newest messages of the conversation in either direction, newest
     * first. A caller that shows them oldest first has to reverse the list.
     */
    public ArrayList<ViewMessageInfoResponse> getLatestTwentyRecords(Integer SenderID, Integer RecieverId) {
        ArrayList<ViewMessageInfoResponse> vmdresplist = new ArrayList<ViewMessageInfoResponse>();
        ViewMessageInfoResponse vmdresp = null;

        // Ids are quoted as text to match the TEXT columns. The OR joins the two AND pairs, so
        // messages sent each way are both included.
        String selectQuery = "SELECT  * FROM " + TABLE_REC
                + " WHERE senderId = '" + SenderID
                + "' and receiverId = '" + RecieverId
                + "' or senderId = '" + RecieverId
                + "' and receiverId = '" + SenderID
                + "' ORDER BY timestamp DESC" +
                " limit 20 ";


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // The finally block closes the cursor and database even if a row fails to parse, for
        // example when Integer.parseInt throws.
        try {

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                vmdresp = new ViewMessageInfoResponse();

                if (cursor.getString(0) != null)
                    vmdresp.setMsgId(Integer.parseInt(cursor.getString(0)));
                vmdresp.setCategoryName(cursor.getString(1));
                vmdresp.setSenderName(cursor.getString(2));
                vmdresp.setSenderEmailId(cursor.getString(3));
                vmdresp.setSenderMobileNumber(cursor.getString(4));
                if (cursor.getString(5) != null)
                    vmdresp.setCategoryId(Integer.parseInt(cursor.getString(5)));
                vmdresp.setMsgText(cursor.getString(6));
                vmdresp.setMsgTitle(cursor.getString(7));
                vmdresp.setTimestamp(cursor.getString(8));
                if (cursor.getString(9) != null)
                    vmdresp.setSenderId(Integer.parseInt(cursor.getString(9)));
                if (cursor.getString(10) != null)
                    vmdresp.setReceiverId(Integer.parseInt(cursor.getString(10)));
                vmdresp.setShortlist(cursor.getInt(11));
                vmdresp.setMsgThreadFlag(cursor.getInt(12));
                vmdresp.setAttachedPicture(cursor.getString(13));
                vmdresp.setSenderProfilePicture(cursor.getString(14));
                vmdresp.setCategoryPicture(cursor.getString(15));
                vmdresp.setIsOwnerMessage(cursor.getInt(16));
                vmdresp.setMessageType(cursor.getInt(17));
                vmdresp.setAttachedPictureOriginal(cursor.getString(18));
                vmdresp.setFriendConsumerId(cursor.getInt(19));
                vmdresp.setAttachmentSize(cursor.getString(20));
                if (cursor.getString(21) != null)
                    vmdresp.setLat(cursor.getDouble(21));
                if (cursor.getString(22) != null)
                    vmdresp.setLng(cursor.getDouble(22));
                vmdresp.setAddress(cursor.getString(23));
                vmdresp.setIsLocationMessage(cursor.getInt(24));

                // Adding message to list
                vmdresplist.add(vmdresp);
            } while (cursor.moveToNext());
        }

        } finally {
            cursor.close();
            db.close();
        }
        return vmdresplist;
    }

    /**
     * Returns the whole conversation between the two ids, in both directions, oldest first. An
     * empty list means no stored messages. There is no row limit.
     */
    public ArrayList<ViewMessageInfoResponse> getAllRecords(Integer SenderId, Integer RecieverId) {
        ArrayList<ViewMessageInfoResponse> vmdresplist = new ArrayList<ViewMessageInfoResponse>();
        ViewMessageInfoResponse vmdresp = null;

        String selectQuery = "SELECT  * FROM " + TABLE_REC
                + " WHERE senderId = '" + SenderId
                + "' and receiverId = '" + RecieverId
                + "' or senderId = '" + RecieverId
                + "' and receiverId = '" + SenderId
                + "' ORDER BY timestamp ASC ";


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                vmdresp = new ViewMessageInfoResponse();

                if (cursor.getString(0) != null)
                    vmdresp.setMsgId(Integer.parseInt(cursor.getString(0)));
                vmdresp.setCategoryName(cursor.getString(1));
                vmdresp.setSenderName(cursor.getString(2));
                vmdresp.setSenderEmailId(cursor.getString(3));
                vmdresp.setSenderMobileNumber(cursor.getString(4));
                if (cursor.getString(5) != null)
                    vmdresp.setCategoryId(Integer.parseInt(cursor.getString(5)));
                vmdresp.setMsgText(cursor.getString(6));
                vmdresp.setMsgTitle(cursor.getString(7));
                vmdresp.setTimestamp(cursor.getString(8));
                if (cursor.getString(9) != null)
                    vmdresp.setSenderId(Integer.parseInt(cursor.getString(9)));
                if (cursor.getString(10) != null)
                    vmdresp.setReceiverId(Integer.parseInt(cursor.getString(10)));
                vmdresp.setShortlist(cursor.getInt(11));
                vmdresp.setMsgThreadFlag(cursor.getInt(12));
                vmdresp.setAttachedPicture(cursor.getString(13));
                vmdresp.setSenderProfilePicture(cursor.getString(14));
                vmdresp.setCategoryPicture(cursor.getString(15));
                vmdresp.setIsOwnerMessage(cursor.getInt(16));
                vmdresp.setMessageType(cursor.getInt(17));
                vmdresp.setAttachedPictureOriginal(cursor.getString(18));
                vmdresp.setFriendConsumerId(cursor.getInt(19));
                vmdresp.setAttachmentSize(cursor.getString(20));
                if (cursor.getString(21) != null)
                    vmdresp.setLat(cursor.getDouble(21));
                if (cursor.getString(22) != null)
                    vmdresp.setLng(cursor.getDouble(22));
                vmdresp.setAddress(cursor.getString(23));
                vmdresp.setIsLocationMessage(cursor.getInt(24));

                // Adding message to list
                vmdresplist.add(vmdresp);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return vmdresplist;
    }

    /**
     * Reads one message sent from SenderId to ReceiverId in that direction only, with the given
     * shortlist. The msgId field is never set here. If nothing matches, an empty response object
     * is returned, not null.
     */
    public ViewMessageInfoResponse getOfflineRecords(Integer SenderId, Integer RecieverId, Integer ShortList) {

        ViewMessageInfoResponse vmdresp = new ViewMessageInfoResponse();

        String selectQuery = "SELECT  * FROM " + TABLE_REC
                + " WHERE senderId = '" + SenderId
                + "' and receiverId = '" + RecieverId
                + "' and shortlist = '" + ShortList.toString() + "'";


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // reading the first matching row
        if (cursor.moveToFirst()) {
            vmdresp.setCategoryName(cursor.getString(1));
            vmdresp.setSenderName(cursor.getString(2));
            vmdresp.setSenderEmailId(cursor.getString(3));
            vmdresp.setSenderMobileNumber(cursor.getString(4));
            if (cursor.getString(5) != null)
                vmdresp.setCategoryId(Integer.parseInt(cursor.getString(5)));
            vmdresp.setMsgText(cursor.getString(6));
            vmdresp.setMsgTitle(cursor.getString(7));
            vmdresp.setTimestamp(cursor.getString(8));
            if (cursor.getString(9) != null)
                vmdresp.setSenderId(Integer.parseInt(cursor.getString(9)));
            if (cursor.getString(10) != null)
                vmdresp.setReceiverId(Integer.parseInt(cursor.getString(10)));
            vmdresp.setShortlist(cursor.getInt(11));
            vmdresp.setMsgThreadFlag(cursor.getInt(12));
            vmdresp.setAttachedPicture(cursor.getString(13));
            vmdresp.setSenderProfilePicture(cursor.getString(14));
            vmdresp.setCategoryPicture(cursor.getString(15));
            vmdresp.setIsOwnerMessage(cursor.getInt(16));
            vmdresp.setMessageType(cursor.getInt(17));
            vmdresp.setAttachedPictureOriginal(cursor.getString(18));
            vmdresp.setFriendConsumerId(cursor.getInt(19));
            vmdresp.setAttachmentSize(cursor.getString(20));
            if (cursor.getString(21) != null)
                vmdresp.setLat(cursor.getDouble(21));
            if (cursor.getString(22) != null)
                vmdresp.setLng(cursor.getDouble(22));
            vmdresp.setAddress(cursor.getString(23));
            vmdresp.setIsLocationMessage(cursor.getInt(24));
        }

        cursor.close();
        db.close();
        return vmdresp;
    }

    /**
     * Removes every cached message between the two users, whichever of them sent it. Pending rows
     * are removed too, since the filter does not look at msgId or shortlist.
     */
    public void deleteFriendConversationMessages(Integer SenderId, Integer RecieverId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_REC, "senderId = '" + SenderId
                + "' and receiverId = '" + RecieverId
                + "' or senderId = '" + RecieverId
                + "' and receiverId = '" + SenderId + "'", null);
        db.close();
    }

    // delete view message details
    public void deleteTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append(deleteQuery).append(TABLE_REC);
        String query = sb.toString();
        db.execSQL(query);

        db.close();
    }

    /**
     * Deletes rows by shortlist value. A pending message with marker 7 builds "DELETE FROM
     * allchats where shortlist = 7". Passing 0 would match every synced row, since those all store
     * 0. A null argument gives "= null", which matches no row in SQL.
     */
    public void deleteRecordLocally(Integer shortList) {
        SQLiteDatabase db = this.getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append(deleteQuery).append(TABLE_REC.concat(" where shortlist = "))
                .append(shortList);
        String query = sb.toString();
        db.execSQL(query);
        db.close();
    }

}
