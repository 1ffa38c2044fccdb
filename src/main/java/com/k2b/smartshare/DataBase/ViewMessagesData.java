/*
 * Caches message records in a local SQLite table of 23 TEXT columns and rebuilds
 * ViewMessageInfoResponse objects from it for filtered views. addOrUpdateRecords is the only
 * method that inserts rows. Before each insert it deletes earlier rows of the same nonzero group,
 * or of the same sender outside any group, so those ids keep one latest row. The readers use
 * SELECT * and read cursor columns by position 0 to 22, so that order must match the column order
 * in onCreate. Each query and write method opens the helper's database and closes it before a
 * normal return, so no connection stays open between calls.
 */
package com.k2b.smartshare.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.k2b.smartshare.model.ViewMessageInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A SQLiteOpenHelper subclass. The platform calls onCreate when the file has no table version yet,
 * and onUpgrade when the version passed to super is higher than the one stored in the file.
 */
public class ViewMessagesData extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 6;
    // Database Name
    private static final String DATABASE_NAME = "kluebook_messages";
    // Messages table name
    private static final String TABLE_REC = "allmessages";
    // record Table Columns names
    private static final String MSGID = "msgId";
    /**
     * Each constant is also the column name. Their order in onCreate fixes the cursor index each
     * reader uses: msgId is 0, categoryName is 1, timestamp is 8 and messageType is 22.
     */
    private static final String CATEGORYNAME = "categoryName";
    private static final String SENDERNAME = "senderName";
    private static final String SENDEREMAILID = "senderEmailId";
    private static final String SENDERMOBILENUMBER = "senderMobileNumber";
    private static final String CATEGORYID = "categoryId";
    private static final String MSGTEXT = "msgText";
    private static final String MSGTITLE ="msgTitle";
    private static final String TIMESTAMP = "timestamp";
    private static final String SENDERID = "senderId";
    /**
     * shortlist, msgThreadFlag, isOwnerMessage, groupCount and messageType are declared TEXT but
     * read back with getInt. That relies on SQLite converting numeric text such as '1' to 1, and
     * NULL to 0.
     */
    private static final String SHORTLIST = "shortlist";
    private static final String MSGTHREADFLAG = "msgThreadFlag";
    private static final String ATTACHEDPICTURE = "attachedPicture";
    private static final String SENDERPICTURE = "senderProfilePicture";
    private static final String CATEGORYPICTURE = "categoryPicture";
    private static final String ISOWNERMESSAGE = "isOwnerMessage";
    private static final String ATTACHMENTSIZE = "attachmentSize";
    private static final String GROUPID = " groupId";
    private static final String GROUPNAME = "groupName";
    private static final String GROUPCOUNT = "groupCount";
    private static final String GROUPOWNERNAME = "groupOwnerName";
    private static final String GROUPPICTURE = "groupPicture";
    private static final String MESSAGETYPE = "messageType";


    /**
     * Prefix of the statement deleteTable runs. With the table name appended, it removes every row
     * but leaves the table itself in place.
     */
    private String deleteQuery = "DELETE FROM ";



    /**
     * Nothing is opened here. The file and table are created only on the first getWritableDatabase
     * call made by one of the methods below.
     */
    public ViewMessagesData(Context context) {

        // Version 6 is compared with the version stored in the database file. A higher number here
        // makes the next open run onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // There is no primary key or constraint, so duplicate msgId values are accepted. The only
        // limit on repeats is the delete step in addOrUpdateRecords. A new column must be added at
        // the end here and at the same index in every reader's mapping, or all later indexes
        // shift.
        String CREATE_MSGS_TABLE =
                "CREATE TABLE " + TABLE_REC + "(" +
                        MSGID  + " TEXT ," +
                        CATEGORYNAME + " TEXT," +
                        SENDERNAME + " TEXT," +
                        SENDEREMAILID + " TEXT," +
                        SENDERMOBILENUMBER + " TEXT," +
                        CATEGORYID + " TEXT," +
                        MSGTEXT + " TEXT," +
                        MSGTITLE + " TEXT," +
                        TIMESTAMP + " TEXT," +
                        SENDERID + " TEXT," +
                        SHORTLIST + " TEXT," +
                        MSGTHREADFLAG + " TEXT," +
                        ATTACHEDPICTURE + " TEXT," +
                        SENDERPICTURE + " TEXT," +
                        CATEGORYPICTURE + " TEXT, " +
                        ISOWNERMESSAGE + " TEXT ," +
                        ATTACHMENTSIZE + " TEXT ," +
                        GROUPID + " TEXT ," +
                        GROUPNAME + " TEXT ," +
                        GROUPCOUNT + " TEXT ," +
                        GROUPOWNERNAME + " TEXT ," +
                        GROUPPICTURE + " TEXT," +
                        MESSAGETYPE + " TEXT)";
        db.execSQL(CREATE_MSGS_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // No cached message survives a version change: the table is dropped and recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REC);
        // Reusing onCreate makes the rebuilt table carry exactly the current column list and
        // order.
        onCreate(db);

    }

    /**
     * Replace-then-insert. For groupId 12, every existing row with groupId 12 is deleted before
     * the new row goes in, so repeated calls for that group leave one row with the latest values.
     * A groupId of null or 0 takes the sender branch instead.
     */
    public void addOrUpdateRecords(ViewMessageInfoResponse addrec){

        // The deletes and the insert below run as separate statements on this connection, with the
        // delete always first.
        SQLiteDatabase db = getWritableDatabase();
        // The null test comes before the comparison with 0 because comparing a null Integer with 0
        // would unbox it and throw NullPointerException.
        if(addrec.groupId != null && addrec.groupId != 0){
            String selectQuery = "DELETE FROM " + TABLE_REC + " where " + GROUPID + " = " + addrec.getGroupId();
            // getWritableDatabase returns the instance the helper already holds open, so this
            // reassignment keeps the same connection.
            db = getWritableDatabase();
            db.execSQL(selectQuery);
        }else{
            // Only rows whose groupId is NULL or 0 are removed, so that sender's group rows are kept.
            // With no senderId nothing is deleted and the insert simply adds another row.
            if(addrec.getSenderId() != null){
                String selectQuery = "DELETE FROM " + TABLE_REC + " where " + SENDERID + " = " + addrec.getSenderId() + " and (" + GROUPID + " IS NULL OR " + GROUPID + " = 0) ";
                db = getWritableDatabase();
                db.execSQL(selectQuery);
            }
        }

        // Every field is copied, including null ones. A null value is stored as SQL NULL in its
        // column.
        ContentValues values = new ContentValues();
        values.put(MSGID,addrec.getMsgId());
        values.put(CATEGORYNAME,addrec.getCategoryName());
        values.put(SENDERNAME,addrec.getSenderName());
        values.put(SENDEREMAILID,addrec.getSenderEmailId());
        values.put(SENDERMOBILENUMBER,addrec.getSenderMobileNumber());
        values.put(CATEGORYID,addrec.getCategoryId());
        values.put(MSGTEXT,addrec.getMsgText());
        values.put(MSGTITLE,addrec.getMsgTitle());
        values.put(TIMESTAMP,addrec.getTimestamp());
        values.put(SENDERID,addrec.getSenderId());
        values.put(SHORTLIST,addrec.getShortlist());
        values.put(MSGTHREADFLAG,addrec.getMsgThreadFlag());
        values.put(ATTACHEDPICTURE,addrec.getAttachedPicture());
        values.put(SENDERPICTURE,addrec.getSenderProfilePicture());
        values.put(CATEGORYPICTURE,addrec.getCategoryPicture());
        values.put(ISOWNERMESSAGE,addrec.getIsOwnerMessage());
        values.put(ATTACHMENTSIZE,addrec.getAttachmentSize());
        // A groupId of 0 is stored as is. Readers later get 0 both for a stored 0 and for NULL,
        // because getInt returns 0 for NULL.
        values.put(GROUPID,addrec.getGroupId());
        values.put(GROUPNAME,addrec.getGroupName());
        values.put(GROUPCOUNT,addrec.getGroupCount());
        values.put(GROUPOWNERNAME,addrec.getGroupOwnerName());
        values.put(GROUPPICTURE,addrec.getGroupPicture());
        values.put(MESSAGETYPE,addrec.getMessageType());


        // insert reports a failure by returning -1 rather than throwing, and by then the delete
        // above has already taken effect.
        db.insert(TABLE_REC, null, values);
        // This closes the helper's shared connection. The next getWritableDatabase call in any
        // method opens it again.
        db.close(); // Closing database connection
    }

    /**
     * Returns all rows whose categoryName equals the argument, newest first. A name with no rows
     * gives an empty list, not null.
     */
    public ArrayList<ViewMessageInfoResponse> getByCategory(String categoryname) {

        ArrayList<ViewMessageInfoResponse> byCategoryList = new ArrayList<ViewMessageInfoResponse>();
        // The placeholder binds the name as a value, so quotes or other SQL characters in it are
        // matched literally.
        String selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE " + CATEGORYNAME + " = ? order by " + TIMESTAMP + "  DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a null String returns the text "null". A null argument therefore
        // matches rows whose category is that literal word, not rows holding NULL.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryname)});
        // The finally block closes the cursor and the database even if a row fails to parse, and
        // the exception then still reaches the caller.
        try {


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ViewMessageInfoResponse rec = new ViewMessageInfoResponse();
                // msgId, categoryId and senderId are parsed only when present, as in getAllRecords.
                if(cursor.getString(0) != null){
                    // A msgId stored as non-numeric text makes parseInt throw
                    // NumberFormatException, which ends the whole read.
                    rec.setMsgId(Integer.parseInt(cursor.getString(0)));
                }
                rec.setCategoryName(cursor.getString(1));
                rec.setSenderName(cursor.getString(2));
                rec.setSenderEmailId(cursor.getString(3));
                rec.setSenderMobileNumber(cursor.getString(4));
                if(cursor.getString(5) != null){
                    rec.setCategoryId(Integer.parseInt(cursor.getString(5)));
                }
                rec.setMsgText(cursor.getString(6));
                rec.setMsgTitle(cursor.getString(7));
                // Ordering by this TEXT column compares strings, so digit strings of equal length,
                // such as 1000 and 1500, come out in numeric order.
                rec.setTimestamp(cursor.getString(8));
                if(cursor.getString(9) != null){
                    rec.setSenderId(Integer.parseInt(cursor.getString(9)));
                }
                rec.setShortlist(cursor.getInt(10));
                rec.setMsgThreadFlag(cursor.getInt(11));
                rec.setAttachedPicture(cursor.getString(12));
                rec.setSenderProfilePicture(cursor.getString(13));
                rec.setCategoryPicture(cursor.getString(14));
                rec.setIsOwnerMessage(cursor.getInt(15));
                rec.setAttachmentSize(cursor.getString(16));
                // A row saved with a NULL groupId reads back as 0 here, the same value
                // addOrUpdateRecords treats as having no group.
                rec.setGroupId(cursor.getInt(17));
                rec.setGroupName(cursor.getString(18));
                rec.setGroupCount(cursor.getInt(19));
                rec.setGroupOwnerName(cursor.getString(20));
                rec.setGroupPicture(cursor.getString(21));
                rec.setMessageType(cursor.getInt(22));
                // Adding recinfo to list
                byCategoryList.add(rec);

            } while (cursor.moveToNext());
        }

        } finally {
            cursor.close();
            db.close(); // Closing database connection
        }

        return byCategoryList;
    }

    /**
     * Unlike the filtered readers, this one catches any exception, including a parse failure, and
     * returns null. Callers must therefore tell null (failure) apart from an empty list (empty
     * table).
     */
    public ArrayList<ViewMessageInfoResponse> getAllRecords() {

        ArrayList<ViewMessageInfoResponse> allRecords = new ArrayList<ViewMessageInfoResponse>();
        String selectQuery = "SELECT  * FROM " + TABLE_REC + " order by " + TIMESTAMP + "  DESC ";
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            // Opening the database inside the try means a failure to open also ends in the catch
            // and returns null.
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);


            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ViewMessageInfoResponse rec = new ViewMessageInfoResponse();
                    // msgId, categoryId and senderId are parsed only when present. A NULL leaves
                    // the field at whatever the new object holds.
                    if(cursor.getString(0) != null) {
                        rec.setMsgId(Integer.parseInt(cursor.getString(0)));
                    }
                    rec.setCategoryName(cursor.getString(1));
                    rec.setSenderName(cursor.getString(2));
                    rec.setSenderEmailId(cursor.getString(3));
                    rec.setSenderMobileNumber(cursor.getString(4));
                    if(cursor.getString(5) != null){
                        rec.setCategoryId(Integer.parseInt(cursor.getString(5)));
                    }
                    rec.setMsgText(cursor.getString(6));
                    rec.setMsgTitle(cursor.getString(7));
                    rec.setTimestamp(cursor.getString(8));
                    if(cursor.getString(9) != null){
                        rec.setSenderId(Integer.parseInt(cursor.getString(9)));
                    }
                    rec.setShortlist(cursor.getInt(10));
                    rec.setMsgThreadFlag(cursor.getInt(11));
                    rec.setAttachedPicture(cursor.getString(12));
                    rec.setSenderProfilePicture(cursor.getString(13));
                    rec.setCategoryPicture(cursor.getString(14));
                    rec.setIsOwnerMessage(cursor.getInt(15));
                    rec.setAttachmentSize(cursor.getString(16));
                    rec.setGroupId(cursor.getInt(17));
                    rec.setGroupName(cursor.getString(18));
                    rec.setGroupCount(cursor.getInt(19));
                    rec.setGroupOwnerName(cursor.getString(20));
                    rec.setGroupPicture(cursor.getString(21));
                    rec.setMessageType(cursor.getInt(22));
                    // Adding recinfo to list
                    allRecords.add(rec);

                } while (cursor.moveToNext());
            }
            // This is reached only when the loop finishes. On the exception path the catch block
            // closes whatever was opened.
            cursor.close();
            db.close(); // Closing database connection
        }catch (Exception e){
            if(cursor != null){
                cursor.close();
            }
            if(db != null){
                db.close();
            }
            // Rows already read are dropped. A failure on the fifth row returns null, not four
            // records.
            allRecords = null;
        }

        return allRecords;
    }

    /**
     * Returns column 8 of the first row in descending timestamp order, which is the largest
     * timestamp string stored. An empty table or any error gives null.
     */
    public String getLatestTimeStampFromDataBase(){
        String timesatmp = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try{
            // Every row is selected, but only the first is read, and the ordering decides which
            // row comes first.
            String selectQuery = "SELECT  * FROM " + TABLE_REC  + " order by " + TIMESTAMP + "  DESC";
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // moveToFirst is false for an empty table, so timesatmp stays null.
            if(cursor != null && cursor.moveToFirst()){
               timesatmp = cursor.getString(8);
            }
        }catch (Exception e){

        }  finally {
            try {
                if (cursor != null && !cursor.isClosed()) cursor.close();
                // If getWritableDatabase threw, db is still null and isOpen throws
                // NullPointerException. The surrounding catch absorbs it, and null is returned.
                if (db.isOpen()) db.close();
            } catch (Exception e) {
            } // try
        } // finally
        return timesatmp;
    } // getLatest

    /**
     * One value is compared with name, mobile number and e-mail, so a caller can pass any of the
     * three. A row is returned if any one of those columns equals the value.
     */
    public ArrayList<ViewMessageInfoResponse> getBySender(String sendername) {

        ArrayList<ViewMessageInfoResponse> bySender = new ArrayList<ViewMessageInfoResponse>();
        String selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE " + SENDERNAME + " = ? OR " + SENDERMOBILENUMBER + " = ? OR " + SENDEREMAILID + " = ? order by " + TIMESTAMP + "  DESC";
        // Computed once and bound to all three placeholders. A null argument becomes the text
        // "null" in each of them.
        String senderArg = String.valueOf(sendername);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{senderArg, senderArg, senderArg});


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ViewMessageInfoResponse rec = new ViewMessageInfoResponse();
                if(cursor.getString(0) != null){
                    rec.setMsgId(Integer.parseInt(cursor.getString(0)));
                }
                rec.setCategoryName(cursor.getString(1));
                rec.setSenderName(cursor.getString(2));
                rec.setSenderEmailId(cursor.getString(3));
                rec.setSenderMobileNumber(cursor.getString(4));
                if(cursor.getString(5) != null){
                    rec.setCategoryId(Integer.parseInt(cursor.getString(5)));
                }
                rec.setMsgText(cursor.getString(6));
                rec.setMsgTitle(cursor.getString(7));
                rec.setTimestamp(cursor.getString(8));
                if(cursor.getString(9) != null){
                    rec.setSenderId(Integer.parseInt(cursor.getString(9)));
                }
                rec.setShortlist(cursor.getInt(10));
                rec.setMsgThreadFlag(cursor.getInt(11));
                rec.setAttachedPicture(cursor.getString(12));
                rec.setSenderProfilePicture(cursor.getString(13));
                rec.setCategoryPicture(cursor.getString(14));
                rec.setIsOwnerMessage(cursor.getInt(15));
                rec.setAttachmentSize(cursor.getString(16));
                rec.setGroupId(cursor.getInt(17));
                rec.setGroupName(cursor.getString(18));
                rec.setGroupCount(cursor.getInt(19));
                rec.setGroupOwnerName(cursor.getString(20));
                rec.setGroupPicture(cursor.getString(21));
                rec.setMessageType(cursor.getInt(22));
                // Adding recinfo to list
                bySender.add(rec);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return bySender;
    }

    /**
     * msgstatus is written into the SQL as a number. Because shortlist has TEXT affinity, SQLite
     * compares the number as text, so 1 matches a stored '1'.
     */
    public ArrayList<ViewMessageInfoResponse> getByStatus(int msgstatus) {

        ArrayList<ViewMessageInfoResponse> byStatus = new ArrayList<ViewMessageInfoResponse>();
        String selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE " + SHORTLIST + " = "  + msgstatus + " order by " + TIMESTAMP + "  DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ViewMessageInfoResponse rec = new ViewMessageInfoResponse();
                if(cursor.getString(0) != null){
                    rec.setMsgId(Integer.parseInt(cursor.getString(0)));
                }
                rec.setCategoryName(cursor.getString(1));
                rec.setSenderName(cursor.getString(2));
                rec.setSenderEmailId(cursor.getString(3));
                rec.setSenderMobileNumber(cursor.getString(4));
                if(cursor.getString(5) != null){
                    rec.setCategoryId(Integer.parseInt(cursor.getString(5)));
                }
                rec.setMsgText(cursor.getString(6));
                rec.setMsgTitle(cursor.getString(7));
                rec.setTimestamp(cursor.getString(8));
                if(cursor.getString(9) != null){
                    rec.setSenderId(Integer.parseInt(cursor.getString(9)));
                }
                rec.setShortlist(cursor.getInt(10));
                rec.setMsgThreadFlag(cursor.getInt(11));
                rec.setAttachedPicture(cursor.getString(12));
                rec.setSenderProfilePicture(cursor.getString(13));
                rec.setCategoryPicture(cursor.getString(14));
                rec.setIsOwnerMessage(cursor.getInt(15));
                rec.setAttachmentSize(cursor.getString(16));
                rec.setGroupId(cursor.getInt(17));
                rec.setGroupName(cursor.getString(18));
                rec.setGroupCount(cursor.getInt(19));
                rec.setGroupOwnerName(cursor.getString(20));
                rec.setGroupPicture(cursor.getString(21));
                rec.setMessageType(cursor.getInt(22));
                // Adding recinfo to list
                byStatus.add(rec);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return byStatus;
    }

    /**
     * msgbyduration chooses a window ending now: 0 is the last day, 1 the last 7 days, 2 the last
     * 30 days and 3 the last 365 days. The four if blocks are independent, and at most one of them
     * sets the query.
     */
    public ArrayList<ViewMessageInfoResponse> getByDuration(int msgbyduration) {

        ArrayList<ViewMessageInfoResponse> byDuration = new ArrayList<ViewMessageInfoResponse>();
        String selectQuery = null;

        if(msgbyduration == 0) {
            // strftime('%s', ...) gives Unix seconds in UTC, and multiplying by 1000 gives
            // milliseconds, so both bounds are in epoch milliseconds. Example: if now is 2000000
            // seconds, the one-day window runs from 1913600000 to 2000000000, and rows dated later
            // than now are left out.
            selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE " + TIMESTAMP + " <= strftime('%s', 'now')*1000  AND  " + TIMESTAMP + " >= strftime('%s', 'now', '-1 days')*1000  order by " + TIMESTAMP + " DESC";
        }
        if(msgbyduration == 1){
            selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE " + TIMESTAMP + " <= strftime('%s', 'now')*1000  AND  " + TIMESTAMP + " >= strftime('%s', 'now', '-7 days')*1000  order by " + TIMESTAMP + " DESC";
        }
        if(msgbyduration == 2){
            selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE " + TIMESTAMP + " <= strftime('%s', 'now')*1000  AND  " + TIMESTAMP + " >= strftime('%s', 'now', '-30 days')*1000  order by " + TIMESTAMP + " DESC";
        }
        if(msgbyduration == 3){
            selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE " + TIMESTAMP + " <= strftime('%s', 'now')*1000  AND  " + TIMESTAMP + " >= strftime('%s', 'now', '-365 days')*1000  order by " + TIMESTAMP + " DESC";
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ViewMessageInfoResponse rec = new ViewMessageInfoResponse();
                if(cursor.getString(0) != null){
                    rec.setMsgId(Integer.parseInt(cursor.getString(0)));
                }
                rec.setCategoryName(cursor.getString(1));
                rec.setSenderName(cursor.getString(2));
                rec.setSenderEmailId(cursor.getString(3));
                rec.setSenderMobileNumber(cursor.getString(4));
                if(cursor.getString(5) != null){
                    rec.setCategoryId(Integer.parseInt(cursor.getString(5)));
                }
                rec.setMsgText(cursor.getString(6));
                rec.setMsgTitle(cursor.getString(7));
                rec.setTimestamp(cursor.getString(8));
                if(cursor.getString(9) != null){
                    rec.setSenderId(Integer.parseInt(cursor.getString(9)));
                }
                rec.setShortlist(cursor.getInt(10));
                rec.setMsgThreadFlag(cursor.getInt(11));
                rec.setAttachedPicture(cursor.getString(12));
                rec.setSenderProfilePicture(cursor.getString(13));
                rec.setCategoryPicture(cursor.getString(14));
                rec.setIsOwnerMessage(cursor.getInt(15));
                rec.setAttachmentSize(cursor.getString(16));
                rec.setGroupId(cursor.getInt(17));
                rec.setGroupName(cursor.getString(18));
                rec.setGroupCount(cursor.getInt(19));
                rec.setGroupOwnerName(cursor.getString(20));
                rec.setGroupPicture(cursor.getString(21));
                rec.setMessageType(cursor.getInt(22));
                // Adding recinfo to list
                byDuration.add(rec);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return byDuration;
    }

    /**
     * Returns each distinct categoryName once. The rows pass through a temporary list of records
     * that carry only the name. Table and column names are spelled out literally here and must be
     * kept in step with TABLE_REC and the constants above.
     */
    public List<String> getCategoryList() {

        List<ViewMessageInfoResponse> categories = new ArrayList<ViewMessageInfoResponse>();
        String selectQuery = "select distinct categoryName FROM allmessages order by timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ViewMessageInfoResponse rec = new ViewMessageInfoResponse();
                // A NULL category is read as a null String and kept in the list as a null entry.
                rec.setCategoryName(cursor.getString(0));
                categories.add(rec);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection


        // Copies the public categoryName field of each holder into the returned list, keeping the
        // cursor order.
        List<String> categorynames = new ArrayList<String>();
        for (int i=0;i<categories.size();i++){
            categorynames.add(categories.get(i).categoryName);
        }

        return categorynames;
    }

    /**
     * Returns one display key per distinct sender, taken from name, e-mail or mobile number.
     * Distinctness applies to the key, so two rows that give the same key count once.
     */
    public List<String> getConsumerList() {

        List<ViewMessageInfoResponse> consumers = new ArrayList<ViewMessageInfoResponse>();
        // first non-empty of sender name, e-mail and mobile number
        String selectQuery = "SELECT distinct CASE WHEN SenderName <> ''  THEN SenderName" +
                "   ELSE CASE WHEN SenderEmailId <> ''" +
                "   THEN SenderEmailId" +
                "      ELSE SenderMobileNumber" +
                "       END" +
                "  END FROM allmessages";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ViewMessageInfoResponse rec = new ViewMessageInfoResponse();
                // categoryName is only a holder for the sender key here. The copy loop below reads
                // it back from the same field.
                rec.setCategoryName(cursor.getString(0));
                consumers.add(rec);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        // The holders are flattened into plain strings in cursor order. An empty table gives an
        // empty list.
        List<String> consumernames = new ArrayList<String>();
        for (int i=0;i<consumers.size();i++){
            consumernames.add(consumers.get(i).categoryName);
        }

        return consumernames;
    }

    /**
     * Removes every row of one group. A null groupId produces the clause "= null", which SQL
     * evaluates as unknown, so no row is deleted.
     */
    public void deleteEvent(Integer groupId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "DELETE FROM "  + TABLE_REC + " where " + GROUPID + " = " + groupId;
        db = this.getWritableDatabase();
        db.execSQL(selectQuery);
        db.close();
    }

    /**
     * Empties the table but keeps its schema and stored version, so the next open runs neither
     * onCreate nor onUpgrade.
     */
    public void deleteTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = deleteQuery + TABLE_REC;
        db.execSQL(query);
        db.close();
    }

    /**
     * Uses the same column mapping and null-on-failure rule as getAllRecords, but only for one
     * group and with no ORDER BY, so rows come in whatever order SQLite returns them. For a
     * nonzero id at most one row exists, because addOrUpdateRecords deletes a group's rows before
     * inserting. A null id matches nothing.
     */
    public ArrayList<ViewMessageInfoResponse> getGroupDetails(Integer groupId) {

        ArrayList<ViewMessageInfoResponse> allRecords = new ArrayList<ViewMessageInfoResponse>();
        String selectQuery = "SELECT  * FROM " + TABLE_REC + " where " + GROUPID + " = " + groupId;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);


            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ViewMessageInfoResponse rec = new ViewMessageInfoResponse();
                    if(cursor.getString(0) != null) {
                        rec.setMsgId(Integer.parseInt(cursor.getString(0)));
                    }
                    rec.setCategoryName(cursor.getString(1));
                    rec.setSenderName(cursor.getString(2));
                    rec.setSenderEmailId(cursor.getString(3));
                    rec.setSenderMobileNumber(cursor.getString(4));
                    if(cursor.getString(5) != null){
                        rec.setCategoryId(Integer.parseInt(cursor.getString(5)));
                    }
                    rec.setMsgText(cursor.getString(6));
                    rec.setMsgTitle(cursor.getString(7));
                    rec.setTimestamp(cursor.getString(8));
                    if(cursor.getString(9) != null){
                        rec.setSenderId(Integer.parseInt(cursor.getString(9)));
                    }
                    rec.setShortlist(cursor.getInt(10));
                    rec.setMsgThreadFlag(cursor.getInt(11));
                    rec.setAttachedPicture(cursor.getString(12));
                    rec.setSenderProfilePicture(cursor.getString(13));
                    rec.setCategoryPicture(cursor.getString(14));
                    rec.setIsOwnerMessage(cursor.getInt(15));
                    rec.setAttachmentSize(cursor.getString(16));
                    // Reads the group id back with getInt, so a NULL in that column shows up as 0.
                    rec.setGroupId(cursor.getInt(17));
                    rec.setGroupName(cursor.getString(18));
                    rec.setGroupCount(cursor.getInt(19));
                    rec.setGroupOwnerName(cursor.getString(20));
                    rec.setGroupPicture(cursor.getString(21));
                    rec.setMessageType(cursor.getInt(22));
                    // Adding recinfo to list
                    allRecords.add(rec);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close(); // Closing database connection
        }catch (Exception e){
            if(cursor != null){
                cursor.close();
            }
            if(db != null){
                db.close();
            }
            // As in getAllRecords, a failure on any row discards the records already read, and the
            // caller receives null.
            allRecords = null;
        }

        return allRecords;
    }
}
