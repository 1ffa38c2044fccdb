/*
 * Caches categories in a SQLite table holding an id, a name and a default image, plus an
 * auto-incremented row key. Each method opens the writable database, runs one statement or query
 * and closes it again. An upgrade drops and recreates the table, so categories must be added again
 * afterwards. Unlike the invitation store, the readers here do not catch exceptions.
 */
package com.k2b.smartshare.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.k2b.smartshare.model.CategoriesClass;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * To store category details in local database
 */
public class ViewCategoriesDataBase extends SQLiteOpenHelper {
	
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "kluebook_categories";
	private static final String TABLE_REC = "categoriesData";

	private static final String COLUMNID = "columnid";
	private static final String CATEGORYID = "categoryid";
	private static final String CATEGORY = "category";
	private static final String CATEGORYIMAGE = "defaultCategoryImage";
	
	private String deleteQuery = "DELETE FROM ";

	public ViewCategoriesDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// columnid is declared last, so SELECT * returns categoryid, category and
		// defaultCategoryImage at positions 0, 1 and 2, which is what the readers use. The row key
		// sits at position 3.
		String CREATE_MSGS_TABLE = "CREATE TABLE " + TABLE_REC + "(" +  CATEGORYID + " TEXT ,"
				+ CATEGORY + " TEXT," +  CATEGORYIMAGE + " TEXT," +  COLUMNID + " INTEGER PRIMARY KEY AUTOINCREMENT )";
		db.execSQL(CREATE_MSGS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REC);
		onCreate(db);
	}

	/**
	 * to add the details in database
	 * 
	 * @param addrec
	 * object of Category
	 * 
	 */
	public void addRecords(CategoriesClass addrec) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// No duplicate check is made. Adding the same category twice stores two rows that differ
		// only in columnid.
		values.put(CATEGORYID, addrec.getCategoryid());
		values.put(CATEGORY, addrec.getCategory());
		values.put(CATEGORYIMAGE, addrec.getDefaultCategoryImage());

		db.insert(TABLE_REC, null, values);

		db.close();

	}

	/**
	 * to get all the categories from the database
	 * 
	 * @return arrayList of Category
	 */
	public ArrayList<CategoriesClass> getAllRecords() {
		ArrayList<CategoriesClass> allRecords = new ArrayList<CategoriesClass>();
		CategoriesClass rec;
		String selectQuery = "SELECT  * FROM " + TABLE_REC;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// An empty table gives an empty list. Exceptions are not caught and reach the caller.
		if (cursor.moveToFirst()) {
			do {
				rec = new CategoriesClass();
				rec.setCategoryid(cursor.getInt(0));
				rec.setCategory(cursor.getString(1));
				rec.setDefaultCategoryImage(cursor.getString(2));

				allRecords.add(rec);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return allRecords;
	}
	
	/**
	 * to get the categories whose ids are in the given list
	 * 
	 * @param categoryList list of category ids
	 * 
	 * @return arrayList of Category
	 */
	public ArrayList<CategoriesClass> getSortedRecords(ArrayList<Integer> categoryList) {
		ArrayList<CategoriesClass> allRecords = new ArrayList<CategoriesClass>();
		CategoriesClass rec;
		// Turns the list into an SQL IN list: [3, 7] prints as "[3, 7]" and becomes "(3, 7)". An
		// empty list gives "()", which SQLite accepts and which matches no rows. Results come back
		// in table order, not in the order of the list.
		String selectQuery = "SELECT  * FROM " + TABLE_REC + " WHERE " + CATEGORYID + " IN " 
				+ Arrays.toString(categoryList.toArray()).replace("[", "(").replace("]", ")");;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				rec = new CategoriesClass();
				rec.setCategoryid(cursor.getInt(0));
				rec.setCategory(cursor.getString(1));
				rec.setDefaultCategoryImage(cursor.getString(2));

				allRecords.add(rec);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return allRecords;
	}

	/**
	 * delete all rows of the table in the database
	 * 
	 */
	public void deleteTable() {

		// Clears all rows. Because the key uses AUTOINCREMENT, SQLite keeps the last issued
		// columnid, so new rows continue from higher keys.
		SQLiteDatabase db = this.getWritableDatabase();
		String query = deleteQuery + TABLE_REC;
		db.execSQL(query);
		db.close();

	}

}
