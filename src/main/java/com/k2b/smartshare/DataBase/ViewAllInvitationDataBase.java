/*
 * Keeps a local SQLite cache of event invitations in one table of 32 columns, one row per event,
 * and converts rows to and from CustomEventPojo. Each writer (addRecords, updateRecords,
 * deleteEvent, deleteTable) opens the writable database, runs one statement and closes it again.
 * Each reader builds a SELECT, walks the cursor reading columns by position, and returns null
 * instead of a list or record when anything throws. Every reader depends on the column order of
 * the CREATE TABLE statement, so a column added or moved there must be matched in every
 * getX(index) call. Raising the version drops and recreates the table, which discards every cached
 * invitation.
 */
package com.k2b.smartshare.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.k2b.smartshare.model.CustomEventPojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Database of all invitations
 */
public class ViewAllInvitationDataBase extends SQLiteOpenHelper {

	/**
	 * Raising this value makes onUpgrade run on the next open, which drops the table and every
	 * stored invitation with it.
	 */
	private static final int DATABASE_VERSION = 7;
	private static final String DATABASE_NAME = "invitations";
	private static final String TABLE_REC = "allinvitations";

	/**
	 * These names appear in CREATE TABLE in this same order, and the readers fetch values by that
	 * position: eventId is index 0, timestamp is 19 and website is 31.
	 */
	private static final String EVENTID = "eventId";
	private static final String ORGANIZERID = "organizerId";
	private static final String ORGANIZERNAME = "organizerName";
	private static final String CATEGORYID = "categoryId";
	private static final String MESSAGE = "message";
	private static final String PICTURE = "picture";
	private static final String PICTURETHUMBNAIL = "pictureThumbnail";
	private static final String LAT = "lat";
	private static final String LNG = "lng";
	private static final String ADDRESS = "address";
	private static final String EVENTDATE = "eventDate";
	private static final String ACTUALPRICE = "actualPrice";
	private static final String CURRENTPRICE = "currentPrice";
	private static final String CURRENCY = "currency";
	private static final String EVENTCAPACITY = "eventCapacity";
	private static final String PRICEBAND = "priceBand";
	private static final String NOOFLIKES = "noOfLikes";
	private static final String REVIEWCOUNT = "reviewCount";
	private static final String EVENTTYPE = "eventType";
	private static final String TIMESTAMP = "timestamp";
	private static final String CONSUMEREMAIL = "consumerEmail";
	private static final String CONSUMERMOBILE = "consumerMobile";
	private static final String CONSUMERPICTURE = "consumerPicture";
	private static final String ISCONSUMERINVITED = "isConsumerInvited";
	private static final String BUZZID = "buzzid";
	private static final String EVENTENDDATE = "eventEndDate";
	private static final String GROUPID = "groupId";
	private static final String GROUPNAME = "groupName";
	private static final String GROUPCOUNT = "groupCount";
	private static final String EVENTTYPESTRING = "eventTypeString";
	private static final String FLAG = "flag";
	private static final String WEBSITE = "website";

	/**
	 * Prefix that deleteTable joins with the table name to clear every row.
	 */
	private String deleteQuery = "DELETE FROM ";

	public ViewAllInvitationDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is declared TEXT and there is no primary key or unique constraint, so
		// nothing in the schema stops two rows from sharing an eventId. Only the delete step in
		// addRecords keeps ids unique. Numbers written through ContentValues are stored with TEXT
		// affinity, and readers turn them back into numbers with getInt and getDouble.
		String CREATE_INVITATIONS_TABLE = "CREATE TABLE " + TABLE_REC + "("
				+ EVENTID + " TEXT ," + ORGANIZERID + " TEXT,"
				+ ORGANIZERNAME + " TEXT," + CATEGORYID + " TEXT," + MESSAGE
				+ " TEXT," + PICTURE + " TEXT," + PICTURETHUMBNAIL + " TEXT,"
				+ LAT + " TEXT ," + LNG + " TEXT ," + ADDRESS + " TEXT ,"
				+ EVENTDATE + " TEXT ," + ACTUALPRICE + " TEXT ,"
				+ CURRENTPRICE + " TEXT ," + CURRENCY + " TEXT ,"
				+ EVENTCAPACITY + " TEXT ," + PRICEBAND + " TEXT ,"
				+ NOOFLIKES + " TEXT ," + REVIEWCOUNT + " TEXT ," + EVENTTYPE
				+ " TEXT ," + TIMESTAMP + " TEXT ," + CONSUMEREMAIL
				+ " TEXT ," + CONSUMERMOBILE + " TEXT ," + CONSUMERPICTURE
				+ " TEXT ," + ISCONSUMERINVITED + " TEXT" + "," + BUZZID
				+ " TEXT" + "," + EVENTENDDATE + " TEXT" + "," + GROUPID
				+ " TEXT" + "," + GROUPNAME + " TEXT" + "," + GROUPCOUNT
				+ " TEXT" + "," + EVENTTYPESTRING + " TEXT" + "," + FLAG
				+ " TEXT" + "," + WEBSITE + " TEXT" +  ")";
		db.execSQL(CREATE_INVITATIONS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version numbers are ignored, so any upgrade loses all data. The table is then
		// refilled only by later addRecords calls.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REC);
		onCreate(db);
	}

	/**
	 * Add Invitation records to the database table
	 * 
	 * @param addrec
	 *            - Invitation details
	 * 
	 */
	public void addRecords(CustomEventPojo addrec) {

		// The handle stays open for the delete and the insert below, and is closed only once both
		// have run.
		SQLiteDatabase db = this.getWritableDatabase();

		// delete the record if already exist in the table
		if (addrec.getEventId() != null && addrec.getEventId() != 0) {
			String selectQuery = "DELETE FROM " + TABLE_REC + " where "
					+ EVENTID + " = " + addrec.getEventId();
			db = this.getWritableDatabase();
			db.execSQL(selectQuery);
		}

		ContentValues values = new ContentValues();
		// A null id is left out of the values, so the row stores SQL NULL in eventId. Lookups by
		// id then never match that row.
		if (addrec.getEventId() != null) {
			values.put(EVENTID, addrec.getEventId());
		}
		values.put(ORGANIZERID, addrec.getOrganizerId()); // ORGANIZER ID
		values.put(ORGANIZERNAME, addrec.getOrganizerName()); // ORGANIZER NAME
		values.put(CATEGORYID, addrec.getCategoryId()); // CATEGORY ID
		values.put(MESSAGE, addrec.getMessage()); // MESSAGE
		values.put(PICTURE, addrec.getPicture()); // PICTURE
		values.put(PICTURETHUMBNAIL, addrec.getPictureThumbnail()); // PICTURE
																	// THUMBNAIL
		values.put(LAT, addrec.getLat()); // LATITUDE
		values.put(LNG, addrec.getLng()); // LONGITUDE
		values.put(ADDRESS, addrec.getAddress()); // ADDRESS
		values.put(EVENTDATE, addrec.getEventDate()); // EVENT DATE
		values.put(ACTUALPRICE, addrec.getActualPrice()); // ACTUAL PRICE
		values.put(CURRENTPRICE, addrec.getCurrentPrice()); // CURRENT PRICE
		values.put(CURRENCY, addrec.getCurrency()); // CURRENCY
		values.put(EVENTCAPACITY, addrec.getEventCapacity()); // EVENT CAPACITY
		values.put(PRICEBAND, addrec.getPriceBand()); // PRICE BAND
		values.put(NOOFLIKES, addrec.getNoOfLikes()); // NUMBER OF LIKES
		values.put(REVIEWCOUNT, addrec.getReviewCount()); // REVIEW COUNT
		values.put(EVENTTYPE, addrec.getEventType()); // EVENT TYPE
		values.put(TIMESTAMP, addrec.getTimestamp()); // TIMESTAMP
		values.put(CONSUMEREMAIL, addrec.getConsumerEmail()); // CONSUMER EMAIL
		values.put(CONSUMERMOBILE, addrec.getConsumerMobile()); // CONSUMER
																// MOBILE
		values.put(CONSUMERPICTURE, addrec.getConsumerPicture()); // CONSUMER
																	// PICTURE
		values.put(ISCONSUMERINVITED, addrec.getIsConsumerInvited()); // CONSUMER
																		// INVITED
		values.put(BUZZID, addrec.getBuzzid()); // BUZZ ID
		values.put(EVENTENDDATE, addrec.getEventEndDate()); // EVENT END DATE
		values.put(GROUPID, addrec.getGroupId()); // GROUP ID
		values.put(GROUPNAME, addrec.getGroupName()); // GROUP NAME
		values.put(GROUPCOUNT, addrec.getGroupCount()); // GROUP COUNT
		values.put(EVENTTYPESTRING, addrec.getEventTypeString()); // EVENT TYPE
																	// STRING
		values.put(FLAG, addrec.getFlag()); // FLAG
		values.put(WEBSITE, addrec.getWebsite()); // WEBSITE

		// Adds exactly one row per call. SQLiteDatabase.insert reports failure by returning -1
		// instead of throwing.
		db.insert(TABLE_REC, null, values);

		// Closing here means every later call reopens the database through getWritableDatabase.
		db.close();

	}

	/**
	 * update the invitation details
	 * 
	 * @param addrec
	 *            - Invitation details
	 * 
	 */
	public void updateRecords(CustomEventPojo addrec) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Only fields that carry a value are added, and for strings the value must also be
		// non-empty. A partly filled pojo therefore changes only those columns and leaves the rest
		// of the row as it was.
		ContentValues values = new ContentValues();

		if (addrec.getMessage() != null && !addrec.getMessage().isEmpty()) {
			values.put(MESSAGE, addrec.getMessage()); // MESSAGE
		}
		if (addrec.getLat() != null) {
			values.put(LAT, addrec.getLat()); // LATITUDE
		}
		if (addrec.getLng() != null) {
			values.put(LNG, addrec.getLng()); // LONGITUDE
		}
		if (addrec.getAddress() != null && !addrec.getAddress().isEmpty()) {
			values.put(ADDRESS, addrec.getAddress()); // ADDRESS
		}
		if (addrec.getEventDate() != null && !addrec.getEventDate().isEmpty()) {
			// The stored value gains a trailing ".0", so one ending in "18:30:00" is saved ending
			// in "18:30:00.0". In string comparisons it sorts just after the same time without the
			// suffix.
			values.put(EVENTDATE, addrec.getEventDate() + ".0"); // EVENT DATE
		}
		// Unlike the start date, this is checked only for null, so an empty string is stored as
		// ".0".
		if (addrec.getEventEndDate() != null) {
			values.put(EVENTENDDATE, addrec.getEventEndDate() + ".0"); // EVENT
																		// END
																		// DATE
		}
		// getEventId() must be non-null here, because toString() on null throws. If no field above
		// was set, values is empty and SQLiteDatabase.update throws IllegalArgumentException. If
		// no row has the id, nothing changes.
		db.update(TABLE_REC, values,
				EVENTID + "=" + addrec.getEventId().toString(), null);

		db.close();

	}

	/**
	 * To get latest timestamp from the database
	 * 
	 */
	public String getLatestTimeStampFromDataBase() {
		String selectQuery = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String timesatmp = null;
		// Any failure is swallowed and yields null, which looks the same as an empty table to the
		// caller.
		try {
		// The sort is on the text of the timestamps, so the first row holds the largest value in
		// string order. That matches time order only when every timestamp has the same fixed-width
		// format.
		selectQuery = "SELECT  * FROM " + TABLE_REC + " order by "
				+ TIMESTAMP + "  DESC";

		db = this.getWritableDatabase();
		cursor = db.rawQuery(selectQuery, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				// Index 19 is the timestamp column by CREATE TABLE order. When the table is empty,
				// moveToFirst fails and the result stays null.
				timesatmp = cursor.getString(19);
			}
		}
		}catch (Exception e) {
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				// If getWritableDatabase threw, db is still null here; the resulting exception is
				// caught by the inner catch below.
				if (db.isOpen()) {
					db.close();
				}
			} catch (Exception e) {
			}
		}

		return timesatmp;
	}
	
	

	/**
	 * To get all records from the database ordered by event date
	 * 
	 */
	public ArrayList<CustomEventPojo> getAllPrivateRecords() {
		SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();

		ArrayList<CustomEventPojo> allRecords = new ArrayList<CustomEventPojo>();
		CustomEventPojo rec;
		// Returns every row with no filter, sorted ascending by the eventDate string.
		String selectQuery = "SELECT  * FROM " + TABLE_REC
				+ "  order by " + EVENTDATE;

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					rec = new CustomEventPojo();
					rec.setEventId(cursor.getInt(0));
					rec.setOrganizerId(cursor.getInt(1));
					rec.setOrganizerName(cursor.getString(2));
					rec.setCategoryId(cursor.getInt(3));
					rec.setMessage(cursor.getString(4));
					rec.setPicture(cursor.getString(5));
					rec.setPictureThumbnail(cursor.getString(6));
					rec.setLat(cursor.getDouble(7));
					rec.setLng(cursor.getDouble(8));
					rec.setAddress(cursor.getString(9));
					rec.setEventDate(cursor.getString(10));
					rec.setActualPrice(cursor.getDouble(11));
					rec.setCurrentPrice(cursor.getDouble(12));
					rec.setCurrency(cursor.getString(13));
					rec.setEventCapacity(cursor.getInt(14));
					rec.setPriceBand(cursor.getString(15));
					rec.setNoOfLikes(cursor.getInt(16));
					rec.setReviewCount(cursor.getInt(17));
					rec.setEventType(cursor.getInt(18));
					rec.setTimestamp(cursor.getString(19));
					rec.setConsumerEmail(cursor.getString(20));
					rec.setConsumerMobile(cursor.getString(21));
					rec.setConsumerPicture(cursor.getString(22));
					rec.setIsConsumerInvited(cursor.getInt(23));
					rec.setBuzzid(cursor.getInt(24));
					rec.setEventEndDate(cursor.getString(25));
					rec.setGroupId(cursor.getInt(26));
					rec.setGroupName(cursor.getString(27));
					rec.setGroupCount(cursor.getInt(28));
					rec.setEventTypeString(cursor.getString(29));
					rec.setFlag(cursor.getInt(30));
					rec.setWebsite(cursor.getString(31));

					allRecords.add(rec);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			// The partly built list is dropped, so a failure on any row returns null rather than
			// the rows read so far.
			allRecords = null;
		}
		return allRecords;
	}

	/**
	 * To get all previous records from the database
	 * 
	 */
	public ArrayList<CustomEventPojo> getAllPreviousRecords() {
		SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();

		ArrayList<CustomEventPojo> allRecords = new ArrayList<CustomEventPojo>();
		CustomEventPojo rec;
		// Selects private events (eventType 0) or events the consumer was invited to, whose end
		// date sorts at or before today's "yyyy-MM-dd" string. An end date of today that carries a
		// time, such as "<today> 10:00:00", sorts after the bare date and is excluded, so in
		// practice only events ending on earlier days are returned. Rows with a NULL end date
		// never match.
		String selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE ("
				+ EVENTTYPE + " = 0 OR " + ISCONSUMERINVITED + "=1) and "
				+ EVENTENDDATE + " <= '" + currentDateFormat.format(c.getTime())
				+ "' order by " + EVENTDATE;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					rec = new CustomEventPojo();

					rec.setEventId(cursor.getInt(0));
					rec.setOrganizerId(cursor.getInt(1));
					rec.setOrganizerName(cursor.getString(2));
					rec.setCategoryId(cursor.getInt(3));
					rec.setMessage(cursor.getString(4));
					rec.setPicture(cursor.getString(5));
					rec.setPictureThumbnail(cursor.getString(6));
					rec.setLat(cursor.getDouble(7));
					rec.setLng(cursor.getDouble(8));
					rec.setAddress(cursor.getString(9));
					rec.setEventDate(cursor.getString(10));
					rec.setActualPrice(cursor.getDouble(11));
					rec.setCurrentPrice(cursor.getDouble(12));
					rec.setCurrency(cursor.getString(13));
					rec.setEventCapacity(cursor.getInt(14));
					rec.setPriceBand(cursor.getString(15));
					rec.setNoOfLikes(cursor.getInt(16));
					rec.setReviewCount(cursor.getInt(17));
					rec.setEventType(cursor.getInt(18));
					rec.setTimestamp(cursor.getString(19));
					rec.setConsumerEmail(cursor.getString(20));
					rec.setConsumerMobile(cursor.getString(21));
					rec.setConsumerPicture(cursor.getString(22));
					rec.setIsConsumerInvited(cursor.getInt(23));
					rec.setBuzzid(cursor.getInt(24));
					rec.setEventEndDate(cursor.getString(25));
					rec.setGroupId(cursor.getInt(26));
					rec.setGroupName(cursor.getString(27));
					rec.setGroupCount(cursor.getInt(28));
					rec.setEventTypeString(cursor.getString(29));
					rec.setFlag(cursor.getInt(30));
					rec.setWebsite(cursor.getString(31));

					allRecords.add(rec);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			allRecords = null;
		}
		return allRecords;
	}

	/**
	 * To get all public records from the database
	 * 
	 */
	public ArrayList<CustomEventPojo> getAllPublicRecords() {
		ArrayList<CustomEventPojo> allRecords = new ArrayList<CustomEventPojo>();
		CustomEventPojo rec;
		// Public events (eventType 1) the consumer was not invited to. There is no ORDER BY, so
		// rows come back in whatever order SQLite returns them.
		String selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE "
				+ EVENTTYPE + " = 1 AND " + ISCONSUMERINVITED + "=0";

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					rec = new CustomEventPojo();

					rec.setEventId(cursor.getInt(0));
					rec.setOrganizerId(cursor.getInt(1));
					rec.setOrganizerName(cursor.getString(2));
					rec.setCategoryId(cursor.getInt(3));
					rec.setMessage(cursor.getString(4));
					rec.setPicture(cursor.getString(5));
					rec.setPictureThumbnail(cursor.getString(6));
					rec.setLat(cursor.getDouble(7));
					rec.setLng(cursor.getDouble(8));
					rec.setAddress(cursor.getString(9));
					rec.setEventDate(cursor.getString(10));
					rec.setActualPrice(cursor.getDouble(11));
					rec.setCurrentPrice(cursor.getDouble(12));
					rec.setCurrency(cursor.getString(13));
					rec.setEventCapacity(cursor.getInt(14));
					rec.setPriceBand(cursor.getString(15));
					rec.setNoOfLikes(cursor.getInt(16));
					rec.setReviewCount(cursor.getInt(17));
					rec.setEventType(cursor.getInt(18));
					rec.setTimestamp(cursor.getString(19));
					rec.setConsumerEmail(cursor.getString(20));
					rec.setConsumerMobile(cursor.getString(21));
					rec.setConsumerPicture(cursor.getString(22));
					rec.setIsConsumerInvited(cursor.getInt(23));
					rec.setBuzzid(cursor.getInt(24));
					rec.setEventEndDate(cursor.getString(25));
					rec.setGroupId(cursor.getInt(26));
					rec.setGroupName(cursor.getString(27));
					rec.setGroupCount(cursor.getInt(28));
					rec.setEventTypeString(cursor.getString(29));
					rec.setFlag(cursor.getInt(30));
					rec.setWebsite(cursor.getString(31));

					allRecords.add(rec);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			allRecords = null;
		}
		return allRecords;
	}

	/**
	 * To get the events starting between 30 and 31 minutes from now
	 * 
	 */
	public ArrayList<CustomEventPojo> getCurrentDateEventRecords() {
		// The window runs from now plus 30 minutes to now plus 31 minutes, compared as "yyyy-MM-dd
		// HH:mm:ss" strings. For example, at 18:00:15 it covers 18:30:15 through 18:31:15. A
		// stored "18:31:00.0" is inside it, because the ".0" suffix does not change how it
		// compares here.
		SimpleDateFormat startdateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.MINUTE, 30);

		SimpleDateFormat enddateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(System.currentTimeMillis());
		cal1.add(Calendar.MINUTE, 31);

		ArrayList<CustomEventPojo> allRecords = new ArrayList<CustomEventPojo>();
		CustomEventPojo rec;
		String selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE "
				+ EVENTDATE + " >= '" + startdateFormat.format(cal.getTime())
				+ "'" + " and " + EVENTDATE + " <= '"
				+ enddateFormat.format(cal1.getTime()) + "'";

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					rec = new CustomEventPojo();

					// Only the id and message are filled in; every other field of the returned
					// pojos keeps its default value.
					rec.setEventId(cursor.getInt(0));
					rec.setMessage(cursor.getString(4));

					allRecords.add(rec);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			allRecords = null;
		}
		return allRecords;
	}

	/**
	 * To get the details of the event from the database
	 * 
	 */
	public CustomEventPojo getEventDetails(Integer eventId) {
		CustomEventPojo rec = null;
		// A null eventId is concatenated as the SQL keyword null, and "= null" never matches. The
		// method then returns null, just as it does when no row matches or an error occurs.
		String selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE " + EVENTID
				+ " = " + eventId;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			// Only the first matching row is read, so if the same id appears twice, the later
			// duplicates are ignored.
			if (cursor.moveToFirst()) {

				rec = new CustomEventPojo();

				rec.setEventId(cursor.getInt(0));
				rec.setOrganizerId(cursor.getInt(1));
				rec.setOrganizerName(cursor.getString(2));
				rec.setCategoryId(cursor.getInt(3));
				rec.setMessage(cursor.getString(4));
				rec.setPicture(cursor.getString(5));
				rec.setPictureThumbnail(cursor.getString(6));
				rec.setLat(cursor.getDouble(7));
				rec.setLng(cursor.getDouble(8));
				rec.setAddress(cursor.getString(9));
				rec.setEventDate(cursor.getString(10));
				rec.setActualPrice(cursor.getDouble(11));
				rec.setCurrentPrice(cursor.getDouble(12));
				rec.setCurrency(cursor.getString(13));
				rec.setEventCapacity(cursor.getInt(14));
				rec.setPriceBand(cursor.getString(15));
				rec.setNoOfLikes(cursor.getInt(16));
				rec.setReviewCount(cursor.getInt(17));
				rec.setEventType(cursor.getInt(18));
				rec.setTimestamp(cursor.getString(19));
				rec.setConsumerEmail(cursor.getString(20));
				rec.setConsumerMobile(cursor.getString(21));
				rec.setConsumerPicture(cursor.getString(22));
				rec.setIsConsumerInvited(cursor.getInt(23));
				rec.setBuzzid(cursor.getInt(24));
				rec.setEventEndDate(cursor.getString(25));
				rec.setGroupId(cursor.getInt(26));
				rec.setGroupName(cursor.getString(27));
				rec.setGroupCount(cursor.getInt(28));
				rec.setEventTypeString(cursor.getString(29));
				rec.setFlag(cursor.getInt(30));
				rec.setWebsite(cursor.getString(31));

			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			rec = null;
		}

		return rec;

	}

	/**
	 * delete the particular event from the database
	 * 
	 * @param eventId
	 *            - Unique Event ID
	 * 
	 */
	public void deleteEvent(Integer eventId) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Deletes every row with this id. A null id produces "= null", which matches nothing.
		String selectQuery = "DELETE FROM " + TABLE_REC + " where " + EVENTID
				+ " = " + eventId;
		db = this.getWritableDatabase();
		db.execSQL(selectQuery);

		db.close();
	}

	/**
	 * delete all rows of the table in the database
	 * 
	 */
	public void deleteTable() {

		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every row but keeps the table and its schema, so addRecords can be used again
		// right away.
		String query = deleteQuery + TABLE_REC;
		db.execSQL(query);
		db.close();

	}

}
