package com.calrevel.OptimizerForGirls.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the protected packages (table_pretect) and the clean records
 * (TABLE_CLEANDATA, sizes in bytes and dates in epoch milliseconds).
 */
public class ProtectDbHelper extends SQLiteOpenHelper {

	public static final String TABLE_CLEANDATA = "table_cleandata";

	public ProtectDbHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table table_pretect (_id integer primary key autoincrement, protect text)");
		db.execSQL("create table " + TABLE_CLEANDATA
				+ " (_id integer primary key autoincrement, cleansize integer, cleandate integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema.
	}
}
