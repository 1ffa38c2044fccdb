/*
 * Stores a local cache of huddle records in a single SQLite table and reads them back for display.
 * CustomHuddle objects are written field by field as rows, and later rebuilt from the cursor by
 * fixed column positions. The positions follow the column order in the CREATE statement, so that
 * order, the insert and update mappings and the reads must change together. Most methods open the
 * writable database themselves and close it before returning.
 */
package com.k2b.smartshare.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.k2b.smartshare.model.CustomHuddle;

import java.util.ArrayList;

public class ViewYoDataBase extends SQLiteOpenHelper {

	// All Static variables
		// Database Version

		private static final int DATABASE_VERSION = 11;
		private static String DATABASE_NAME = "kluebook_yo";
	
		// Huddle table name
		private static final String YO_TABLE = "customHuddleList";
	
		// Huddle table column names
		private static final String ID = "id";
		private static final String CONSUMERID = "consumerid";
		private static final String CATEGORYID = "categoryid";
		private static final String MESSAGE = "message";
		private static final String PICTURE = "picture";
		private static final String PICTURETHUMBNAIL = "pictureThumbnail";
		private static final String TIMESTAMP = "timestamp";
		private static final String REVIEWCOUNT = "reviewCount";
		private static final String CATEGORYNAME = "categoryName";
		private static final String CATEGORYIMAGE = "categoryImage";
		private static final String CONSUMERNAME = "consumerName";
		private static final String CONSUMERIMAGE = "consumerImage";
		private static final String PICTUREFORMAT = "pictureFormat";  
		private static final String GROUPID="groupId";		
		private static final String GROUPNAME="groupName";		
		/**
		 * Autoincrement primary key, at cursor position 15. No insert or update sets it, so SQLite
		 * assigns it.
		 */
		private static final String COLUMNID="columnid";		
		private static final String I="i";		
		
		private static final String LAT="lat";
		private static final String LNG="lng";
		private static final String NOOFCOMMENTS="noOfComments";
		private static final String NOOFLIKES="noOfLikes";
		private static final String HUDDLETYPE="huddleType";
		private static final String SHOWGROUP="showGroup";
		private static final String GROUPCOUNT="groupCount";

	  private static final String GROUPOWNERNAME="groupOwnerName";		
	  private static final String GROUPPICTURE="groupPicture";		
		
		/**
		 * Prefix only; deleteTable appends the table name, and with no WHERE clause every row is
		 * removed.
		 */
		private String deleteQuery = "DELETE FROM ";	
	


	public ViewYoDataBase(Context context) {
		super(context, DATABASE_NAME,null,DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns are listed in the order that SELECT * returns them. For example, id is 0,
		// timestamp is 6, groupId is 13, columnid is 15 and i is 16. The getters below depend on
		// these positions.
		String CREATE_YO_TABLE = "CREATE TABLE IF NOT EXISTS " + YO_TABLE+ "(" + ID + " TEXT," + CONSUMERID + " TEXT," + CATEGORYID+ " TEXT," + MESSAGE
				+ " TEXT," + PICTURE + " TEXT," + PICTURETHUMBNAIL + " TEXT," + TIMESTAMP + " TEXT,"+REVIEWCOUNT+
				" TEXT,"+CATEGORYNAME+" TEXT,"+CATEGORYIMAGE+" TEXT, "+CONSUMERNAME+
				" TEXT,"+CONSUMERIMAGE+ " TEXT,"+PICTUREFORMAT+" TEXT,"+GROUPID+" INTEGER,"+GROUPNAME+" TEXT,"+COLUMNID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "+I+" INTEGER,"+LAT+" TEXT,"+LNG+
				" TEXT,"+NOOFCOMMENTS+ " TEXT,"+NOOFLIKES+" TEXT,"+HUDDLETYPE+" TEXT,"+SHOWGROUP+" TEXT,"
				+GROUPCOUNT+" TEXT ,"+GROUPOWNERNAME+" TEXT ,"+GROUPPICTURE+" TEXT"+")";
		
		db.execSQL(CREATE_YO_TABLE);
		db.execSQL("PRAGMA foreign_keys=ON;");
	}
	
	@Override 
	public void onOpen (SQLiteDatabase db){
		
		super.onOpen(db);
		if (!db.isReadOnly()) {         
			
					db.execSQL("PRAGMA foreign_keys=ON;");
				    }		
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + YO_TABLE);
		
		// Create tables again
		onCreate(db);
	}
	/**
	 * Writes every field except columnid, which SQLite generates. Nothing prevents duplicates, so
	 * adding the same huddle twice stores two rows with the same id.
	 */
	public void addYoRecords(CustomHuddle addRec)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		 
        ContentValues values = new ContentValues();
        values.put(ID, addRec.getId());
        values.put(CONSUMERID,addRec.getConsumerid());
        values.put(CATEGORYID,addRec.getCategoryid());
        values.put(MESSAGE, addRec.getMessage());
        values.put(PICTURE, addRec.getPicture());
        values.put(PICTURETHUMBNAIL, addRec.getPictureThumbnail());
        values.put(TIMESTAMP, addRec.getTimestamp());
        values.put(REVIEWCOUNT,addRec.getReviewCount());
        values.put(CATEGORYNAME,addRec.getCategoryName());
        values.put(CATEGORYIMAGE,addRec.getCategoryImage());
        values.put(CONSUMERNAME, addRec.getConsumerName());
        values.put(CONSUMERIMAGE, addRec.getConsumerImage());
        values.put(PICTUREFORMAT,addRec.getPictureFormat());   
        values.put(GROUPID,addRec.getGroupId());	
        values.put(GROUPNAME,addRec.getGroupName());
        values.put(I,addRec.getI());	
        
        values.put(LAT,addRec.getLat());
        values.put(LNG,addRec.getLng());
        values.put(NOOFCOMMENTS,addRec.getNoOfComments());
        values.put(NOOFLIKES,addRec.getNoOfLikes());
        values.put(HUDDLETYPE,addRec.getHuddleType());
        values.put(SHOWGROUP,addRec.getShowGroup());
        values.put(GROUPCOUNT,addRec.getGroupCount());
      
        values.put(GROUPOWNERNAME,addRec.getGroupOwnerName());
        values.put(GROUPPICTURE,addRec.getGroupPicture());
        
		// Inserting Row
		db.insert(YO_TABLE, null, values);
		db.close(); // Closing database connection
	}
	public String  getLatestTimeStampFromDataBase() {
		// timestamp is a TEXT column, so DESC sorts by string comparison. For example, "9" sorts
		// above "10", so the first row holds the greatest value only when stored timestamps have
		// equal length.
		String selectQuery = "SELECT  * FROM " + YO_TABLE +" order by "+TIMESTAMP+"  DESC";							
		SQLiteDatabase db = null;
		Cursor cursor = null;String timesatmp = null;
		try {               		
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);

			if (cursor!=null && cursor.moveToFirst()) {
			     // Position 6 is the timestamp column. On an empty table or any exception, null is
			     // returned.
			     timesatmp = cursor.getString(6);   				
			}
		} catch (Exception e) {
		} finally {		
			try{
			if(cursor!=null && !cursor.isClosed()){
			cursor.close();
			}
			if(db.isOpen()){
			db.close();
			}
			}catch(Exception e){}
		}
		return timesatmp;
	}
	
	public int getDataFromGroupId(Integer groupId) {
		// groupId is concatenated into the SQL. A null groupId becomes "= null", which matches no
		// row, so the method returns 0.
		String selectQuery = "SELECT  * FROM " + YO_TABLE +" WHERE "+GROUPID+" = " +groupId;							
		SQLiteDatabase db = null;
		Cursor cursor = null;int timesatmp = 0;
		try {               		
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);

			if (cursor!=null && cursor.moveToFirst()) {
			     // Position 15 is columnid, so this returns the generated row key of the first
			     // matching row, not the group id. It is 0 when nothing matches.
			     timesatmp = cursor.getInt(15);   				
			}
		} catch (Exception e) {
		} finally {		
			try{
			if(cursor!=null && !cursor.isClosed()){
			cursor.close();
			}
			if(db.isOpen()){
			db.close();
			}
			}catch(Exception e){}
		}	
		return timesatmp;
	}
	public void updateGroupRecords(CustomHuddle addrec) {
		SQLiteDatabase db = this.getWritableDatabase();
		 
        ContentValues values = new ContentValues();
 
        values.put(CONSUMERID,addrec.getConsumerid());
        values.put(CATEGORYID,addrec.getCategoryid());
        values.put(MESSAGE, addrec.getMessage());
        values.put(PICTURE, addrec.getPicture());
        values.put(PICTURETHUMBNAIL, addrec.getPictureThumbnail());
        values.put(TIMESTAMP, addrec.getTimestamp());
        values.put(REVIEWCOUNT,addrec.getReviewCount());
        values.put(CATEGORYNAME,addrec.getCategoryName());
        values.put(CATEGORYIMAGE,addrec.getCategoryImage());
        values.put(CONSUMERNAME, addrec.getConsumerName());
        values.put(CONSUMERIMAGE, addrec.getConsumerImage());
        values.put(PICTUREFORMAT,addrec.getPictureFormat());   
        values.put(I,addrec.getI());	
        values.put(LAT,addrec.getLat());
        values.put(LNG,addrec.getLng());
        values.put(NOOFCOMMENTS,addrec.getNoOfComments());
        values.put(NOOFLIKES,addrec.getNoOfLikes());
        values.put(HUDDLETYPE,addrec.getHuddleType());
        values.put(SHOWGROUP,addrec.getShowGroup());
        values.put(GROUPCOUNT,addrec.getGroupCount());
        values.put(GROUPOWNERNAME,addrec.getGroupOwnerName());
        values.put(GROUPPICTURE,addrec.getGroupPicture());
 
        // updating row
        db.update(YO_TABLE, values, COLUMNID + "=" + addrec.getId(), null);
		db.close(); // Closing database connection
	}
	
	public ArrayList<CustomHuddle> getAllRecords() {
		
		ArrayList<CustomHuddle> getRecs = new ArrayList<CustomHuddle>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + YO_TABLE +" ORDER BY "+TIMESTAMP+" DESC";
		// Cursor positions are read directly instead of by column name, so this loop breaks if the
		// CREATE column order changes.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CustomHuddle rec = new CustomHuddle();
				rec.setId(cursor.getInt(0));
				rec.setConsumerid((cursor.getInt(1)));
				rec.setCategoryid((cursor.getInt(2)));
				rec.setMessage(cursor.getString(3));
				rec.setPicture(cursor.getString(4));
				rec.setPictureThumbnail(cursor.getString(5));
				rec.setTimestamp(cursor.getString(6));
				rec.setReviewCount((cursor.getInt(7)));
				rec.setCategoryName(cursor.getString(8));
				rec.setCategoryImage(cursor.getString(9));
				rec.setConsumerName(cursor.getString(10));
				rec.setConsumerImage(cursor.getString(11));
				rec.setPictureFormat(cursor.getString(12));
				rec.setGroupId(cursor.getInt(13));
				rec.setGroupName(cursor.getString(14));
				// Position 15 (columnid) is skipped; the value for i is at 16 and the remaining
				// fields follow in table order.
				rec.setI(cursor.getInt(16));
				rec.setLat(cursor.getString(17));
				rec.setLng(cursor.getString(18));
				rec.setNoOfComments((cursor.getInt(19)));
				rec.setNoOfLikes((cursor.getInt(20)));
				rec.setHuddleType((cursor.getInt(21)));
				rec.setShowGroup((cursor.getInt(22)));
				rec.setGroupCount((cursor.getInt(23)));
				rec.setGroupOwnerName(cursor.getString(24));
				rec.setGroupPicture(cursor.getString(25));
				
				getRecs.add(rec);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close(); 
		return getRecs;
	}
	
	public Integer getPosition(String msgId) {
		// a null id matches no row
		if (msgId == null) {
			return null;
		}
		// SQLite treats column names without regard to case, so "I" here selects the "i" column.
		// The id is bound as an argument, not concatenated.
		String selectQuery = "SELECT  I FROM " + YO_TABLE +" where "+ID +" = ?";							
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { msgId });
		Integer unreadcount = null;
		if (cursor.moveToFirst()) {
			// Each row overwrites the result, so when several rows share the id the last row's
			// value wins. If a read throws, the result is left null.
			do {
				
				try{
					unreadcount = null;
					unreadcount = (cursor.getInt(cursor.getColumnIndex(I)));					 
					}catch(Exception e)
					{
					}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close(); 
		return unreadcount;
	
	}	

	public void deleteTable()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String queryFinal = deleteQuery + YO_TABLE;
		db.execSQL(queryFinal);
		db.close();
	}	
}
