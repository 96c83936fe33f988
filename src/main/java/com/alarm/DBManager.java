/*
 * Shares one writable SQLite connection to alarms.db among callers. openDatabase opens the
 * connection on the first call, and closeDatabase closes it when the count returns to zero. Every
 * open must be paired with exactly one close, as Alarms does in finally blocks. Helper creates the
 * alarms table when the file is first made.
 */
package com.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// the alarms' database, open while anyone holds it
public class DBManager {
	private static DBManager m_Instance;
	private int m_OpenCount = 0;
	private SQLiteDatabase m_Database;

	public static synchronized DBManager getInstance() {
		if (m_Instance == null)
			m_Instance = new DBManager();
		return m_Instance;
	}

	public synchronized SQLiteDatabase openDatabase(Context context) {
		if (m_OpenCount++ == 0)
			m_Database = new Helper(context.getApplicationContext()).getWritableDatabase();
		return m_Database;
	}

	public synchronized void closeDatabase() {
		// The connection is closed only when the last holder releases it. Earlier closes just
		// lower the count.
		if (--m_OpenCount == 0)
			m_Database.close();
	}

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "alarms.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE alarms (_id TEXT PRIMARY KEY, hour INTEGER, minutes INTEGER,"
					+ " daysofweek INTEGER, enabled INTEGER, label TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
