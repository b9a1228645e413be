package com.talvetro.analysis;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The analytics database: event_logs holds one row per session start or end, event, error, page
 * view, purchase or device/user info, until SkyNetInternal has uploaded it.
 */
class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "skynet.db";
	private static final int DATABASE_VERSION = 1;
	private final Context mAppContext;

	DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mAppContext = context;
	}

	Context getAppContext() {
		return mAppContext;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS event_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "_event TEXT NOT NULL, _status INTEGER DEFAULT 0, _params TEXT, _created INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS event_logs");
		onCreate(db);
	}
}
