/*
 * Wraps a SQLite database named CallerId holding one table, callerid, with an auto-increment id
 * and customername, customerno and time text columns. Callers build it with a context, then call
 * open() to create the helper and get a writable connection. The synchronized insert, query and
 * delete all work on that connection.
 */
package com.dorrario.slidetoanswer.inconimgcalls;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public final class CallerIdDatabase {
	public SQLiteDatabase database;
	public DatabaseHelper dbHelper;
	static Context appContext;
	private static Context context = null;

	public CallerIdDatabase(Context paramContext) {
		context = paramContext;
		return;
	}

	public final synchronized long insert(String paramString,
			ContentValues paramContentValues) {

		// Gives back the new row id, or -1 when SQLite does not store the row.
		return this.database.insert(paramString, null, paramContentValues);
	}

	public final synchronized Cursor query(String paramString) {
		Cursor c = null;
		try {
			// Reads every column of every row; any exception leaves c null, so the caller gets
			// null.
			c = this.database.query(paramString, null, null, null, null, null,
					null);

		} catch (Exception e) {
		}
		return c;
	}

	public final CallerIdDatabase open() {
		this.dbHelper = new DatabaseHelper(context);
		this.database = this.dbHelper.getWritableDatabase();
		return this;
	}

	public final synchronized boolean delete(String paramString1,
			String paramString2) {
		// A null where clause deletes all rows; true means at least one row was removed.
		return this.database.delete(paramString1, paramString2, null) > 0;
	}

	public static final class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context paramContext) {
			super(paramContext, "CallerId", null, 1);
			CallerIdDatabase.appContext = paramContext;
		}

		@Override
		public final synchronized SQLiteDatabase getWritableDatabase() {
			return super.getWritableDatabase();
		}

		@Override
		public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
			try {
				paramSQLiteDatabase
						.execSQL("create table callerid(id INTEGER PRIMARY KEY AUTOINCREMENT, customername TEXT,customerno TEXT,time TEXT); ");
				return;
			} catch (SQLException localSQLException) {
				Toast.makeText(CallerIdDatabase.appContext, "Table not created",
						1).show();
			}
		}

		@Override
		public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int i,
				int j) {
		}
	}
}
