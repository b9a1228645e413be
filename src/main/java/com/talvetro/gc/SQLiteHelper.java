/*
 * Opens the app's dgc.db database through one helper per process and defines its three tables:
 * access tokens per game package and player, SNS tokens per user and type, and in-app products.
 * getDb returns a writable handle from that shared helper. Any change of schema version drops all
 * three tables and creates them again, so stored rows do not survive an upgrade.
 */
package com.talvetro.gc;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "dgc.db";
    /**
     * Raising this number makes the next open run onUpgrade, which wipes every table.
     */
    private static final int DATABASE_VERSION = 2;

    private static SQLiteHelper sInstance;

    public static SQLiteHelper getInstance(Context ctx) {

        // Use the application context, which will ensure that you 
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a helper.
            synchronized (SQLiteHelper.class) {
                if (sInstance == null) {
                    sInstance = new SQLiteHelper(ctx.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */
    private SQLiteHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Every call goes through the same helper; SQLiteOpenHelper opens the database on first use
     * and runs onCreate or onUpgrade at that point when needed.
     */
    public static SQLiteDatabase getDb(Context context) {
        SQLiteHelper helper = getInstance(context);
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tokens table takes its names from Tokens, so code that builds queries from those
        // constants matches this schema.
        StringBuilder sb = new StringBuilder(128);
        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(Tokens.TABLE_ACCESS_TOKEN).append("(")
                .append(Tokens.COL_ID).append(" INTEGER PRIMARY KEY, ")
                .append(Tokens.COL_GAME_PKG).append(" TEXT NOT NULL, ")
                .append(Tokens.COL_PLAYER_ID).append(" TEXT NOT NULL, ")
                .append(Tokens.COL_TOKEN).append(" TEXT NOT NULL, ")
                .append(Tokens.COL_SECRET).append(" TEXT NOT NULL)");
        // IF NOT EXISTS lets onCreate run again from onUpgrade, or on a database whose tables are
        // already present, without failing.
        db.execSQL(sb.toString());

        sb.setLength(0);
        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append("sns_tokens").append("(")
                .append("_id").append(" INTEGER PRIMARY KEY, ")
                .append("user_name").append(" TEXT NOT NULL, ")
                .append("type").append(" TEXT NOT NULL, ")
                .append("token_key").append(" TEXT NOT NULL, ")
                .append("token_secret").append(" TEXT NOT NULL)");
        db.execSQL(sb.toString());
        
        // _owned, _num and _consumable default to 0 when an insert leaves them out; _player_id is
        // an INTEGER here, while the tokens table stores player ids as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS products"
                + "(_id INTEGER PRIMARY KEY, "
                + "_name TEXT, "
                + "_identifier TEXT, "
                + "_icon TEXT, "
                + "_price TEXT, "
                + "_owned INTEGER DEFAULT 0, "
                + "_num INTEGER DEFAULT 0, "
                + "_player_id INTEGER," 
                + "_consumable INTEGER DEFAULT 0" 
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Old and new versions are ignored, so any version change discards all tokens and
        // products.
        db.execSQL("DROP TABLE IF EXISTS " + Tokens.TABLE_ACCESS_TOKEN);
        db.execSQL("DROP TABLE IF EXISTS sns_tokens");
        db.execSQL("DROP TABLE IF EXISTS products");
        onCreate(db);
    }

}
