package com.talvetro.gamecenter.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.talvetro.gamecenter.resource.Apk;
import com.talvetro.gamecenter.resource.DGCServiceConfig;
import com.talvetro.gamecenter.utils.ContextUtil;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gamecenter.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ServiceDB {
    private static final String TAG = "SQL";
    static final String DBNAME = "service.db";

    /**
     * The database file lives under the service's base directory on external storage, not in the
     * app's private database folder.
     */
    private static final String DBPATH = DGCService.BASE_DIR + DBNAME;
    /**
     * Raising this wipes all stored data: onUpgrade drops every table and recreates them.
     */
    private static final int VERSION = 3;
    /**
     * Stays null when external storage is not writable or not mounted. Every accessor below then
     * returns early or returns null.
     */
    public static DataStorageHelperX storeHelper;

    /**
     * One row of the downloads table. The expired and _version columns are not carried here.
     */
    public static class Item {
        public long    id;
        public String  url;
        public String  path;
        public long    targetSize;
        public int     status;
        public String  pkg;
        public int    installed;

        public Item(long id, String url, String filePath, long total, int status) {
            this.id = id;
            this.url = url;
            this.path = filePath;
            this.targetSize = total;
            this.status = status;
        }

        public Item setPackage(String pkg) {
            this.pkg = pkg;
            return this;
        }

        public Apk toGameItem() {
            Apk item = new Apk();
            item.package_name = this.pkg;
            item.url = this.url;
            return item;
        }


        public String toString() {
            return "[id="+id+", url="+url+", path="+path+", targetSize="+targetSize+", status="+status+"]";
        }

        public String toShortString() {
            return "[id="+id+", path="+path+"]";
        }

    }

    /**
     * Deletes the file at the location createDB would use under the same conditions. Without the
     * write permission, or with external storage unmounted, that is the app-private database path;
     * otherwise it is DBPATH. Returns false if nothing was deleted.
     */
    private static boolean removeDB(Context ctx) {
        boolean result = false;
        do {
            if (!ContextUtil.checkPermission(ctx, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                result = ctx.getDatabasePath(DBNAME).delete();
                break;
            }

            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                result = ctx.getDatabasePath(DBNAME).delete();
            } else {
                File db = new File(DBPATH);
                result = db.delete();
            }
        } while(false);

        return result;
    }

    /**
     * Any existing helper is closed first so two helpers never hold the same file. The helper is
     * created only with write permission and mounted storage, so storeHelper may end up null.
     */
    static void createDB(Context ctx) {
        if (null != storeHelper) {
            storeHelper.close();
            storeHelper = null;
        }

        if (ContextUtil.checkPermission(ctx, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                storeHelper = new DataStorageHelperX(DBPATH);
            }
        }
    }

    /**
     * Succeeds only if the old file was deleted and a new helper was created. If the delete fails,
     * the closed helper is left in storeHelper and false is returned.
     */
    static boolean recover(Context ctx) {
        if (null != storeHelper) {
            storeHelper.close();
        }
        boolean bSuccess = removeDB(ctx);
        if(bSuccess)
        {
            createDB(ctx);
            if(null != storeHelper)
                bSuccess = true;
            else
                bSuccess = false;


        }
        return bSuccess;

    }

    /**
     * Replaces expired rows with the given items in one transaction. Any exception rolls back the
     * delete and all inserts together.
     */
    public static void updateDownloadLog(List<Apk> items) {
        SQLiteDatabase db;
        if (null != storeHelper) {
            db = storeHelper.getWritableDatabase();
        } else {
            return;
        }


        ContentValues values = new ContentValues();
        db.beginTransaction();
        try {
            // expired is stored in seconds, so the clock is converted from milliseconds to match.
            long currentTime = System.currentTimeMillis() / 1000;
            db.execSQL("delete from downloads where expired <" + currentTime);
            for(Apk item : items) {
                //not expired when current time <= item.expired
                if(item.expired >= currentTime) {
                    String fileName = resolveFileName(item.url, item.package_name + ".apk");
                    values.clear();
                    values.put("_url", item.url);
                    values.put("_path", DGCService.BASE_DIR + fileName);
                    values.put("_pkg", item.package_name);
                    values.put("expired", item.expired);
                    db.insert("downloads", null, values);
                    LogUtil.i(TAG, "insert package=" + item.package_name + " file " + fileName);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            LogUtil.e(TAG, "inserDownloadLog fail", ex);
        } finally {
            db.endTransaction();
        }

    }

    public static String resolveFileName(String url, String fileName) {
        do {
            if (null == url)
                break;

            int index = url.lastIndexOf("/");
            if (-1 == index)
                break;

            return url.substring(index+1);
        } while(false);

        return fileName;
    }

    /**
     * values must use downloads column names. The call does nothing when storage is unavailable.
     */
    public static void updateDownloadLog(long id, ContentValues values) {
        SQLiteDatabase db;
        if (null != storeHelper) {
            db = storeHelper.getWritableDatabase();
        } else {
            return;
        }
        String where = "_id="+id;
        db.update("downloads", values, where, null);
    }

    /**
     * Returns the row with that _id, or null if it is absent or storage is unavailable.
     */
    public static Item queryDownloadItem(long id) {
        do {
            if (null == storeHelper) {
                break;
            }

            SQLiteDatabase db = storeHelper.getWritableDatabase();
            String sql = "SELECT * FROM downloads WHERE _id=?";
            Item item = null;
            Cursor c = db.rawQuery(sql, new String[] {  String.valueOf(id) });
            if (c.moveToNext()) {
                item = readItemFromCursor(c);
            }

            c.close();
            return item;
        } while(false);

        return null;
    }

    /**
     * Returns one row whose status is not 4 and whose _id is above lastId. To walk all such rows,
     * pass back the returned id. With no ORDER BY, SQLite decides which matching row comes first.
     */
    public static Item getUndownloadedItem(long lastId) {
        do {
            if (null == storeHelper) {
                break;
            }

            SQLiteDatabase db = storeHelper.getWritableDatabase();
            String sql = "SELECT * FROM downloads WHERE _status!=? and _id>?";
            Item item = null;
            // Bind arguments are strings; SQLite compares them with the integer columns by type
            // affinity.
            Cursor c = db.rawQuery(sql, new String[] {  String.valueOf(4), String.valueOf(lastId) });
            if (c.moveToNext()) {
                item = readItemFromCursor(c);
            }

            c.close();
            return item;
        } while(false);

        return null;
    }

    /**
     * Returns null whenever storeHelper is null, even for a valid cursor. Does not read expired or
     * _version.
     */
    static Item readItemFromCursor(Cursor c) {
        do {
            if (null == storeHelper) {
                break;
            }

            long id = c.getLong(c.getColumnIndex("_id"));
            String url = c.getString(c.getColumnIndex("_url"));
            String path = c.getString(c.getColumnIndex("_path"));
            long total = c.getLong(c.getColumnIndex("_size"));
            int status = c.getInt(c.getColumnIndex("_status"));

            String pkg = c.getString(c.getColumnIndex("_pkg"));
            return (new Item(id, url, path, total, status)).setPackage(pkg);


        } while(false);

        return null;
    }

    private final static String CONFIG_TABLE = "config";
    /**
     * Booleans are stored as the text "true"/"false" by string concatenation, and fetchConfig
     * parses them back with Boolean.parseBoolean. last_login_user is not written here;
     * updateLastLoginUser sets it.
     */
    private static void inserConfig(DGCServiceConfig config){
        if( null == storeHelper){
            return;
        }
        ContentValues values = null;
        SQLiteDatabase db = storeHelper.getWritableDatabase();
        values = new ContentValues();
        try {
            values.put("allow_download", config.allow_download);
            values.put("allow_gather", config.allow_gather);
            values.put("allow_push", config.allow_push);
            values.put("allow_service", config.allow_service);
            values.put("download_interval", config.download_interval);
            values.put("gather_interval", config.gather_interval);
            values.put("gather_location", ""+config.gather_location);
            values.put("gather_phonebook", ""+config.gather_phonebook);
            values.put("gather_phonebook_interval", config.gather_phonebook_interval);
            values.put("last_download_time", config.last_download_time);
            values.put("last_gather_phonebook_time", config.last_gather_phonebook_time);
            values.put("last_gather_time", config.last_gather_time);
            values.put("last_request_time", config.last_request_time);
            values.put("push_interval", config.push_interval);
            values.put("last_push_timestamp", config.last_push_timestamp);
            values.put("last_download_timestamp", config.last_download_timestamp);

            db.insert(CONFIG_TABLE, null, values);
        } catch ( Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }
    /**
     * Acts as an upsert: if any config row exists, it is updated, otherwise one is inserted.
     * Exceptions are swallowed without logging.
     */
    static void updateConfig(DGCServiceConfig config){

        if( null == storeHelper){
            return;
        }
        SQLiteDatabase db = storeHelper.getWritableDatabase();
        Cursor cursor = null;
        ContentValues values = null;
        try {
            cursor = db.query (
                    true,
                    CONFIG_TABLE,
                    new String[]{"_id"},
                    null, null, null, null,
                    null, "1");
            if (null != cursor && cursor.getCount() > 0) {
                LogUtil.e(TAG, "update config");
                values = new ContentValues();
                values.put("allow_download", config.allow_download);
                values.put("allow_gather", config.allow_gather);
                values.put("allow_push", config.allow_push);
                values.put("allow_service", config.allow_service);
                values.put("download_interval", config.download_interval);
                values.put("gather_interval", config.gather_interval);
                values.put("gather_location", ""+config.gather_location);
                values.put("gather_phonebook", ""+config.gather_phonebook);
                values.put("gather_phonebook_interval", config.gather_phonebook_interval);
                values.put("last_download_time", config.last_download_time);
                values.put("last_gather_phonebook_time", config.last_gather_phonebook_time);
                values.put("last_gather_time", config.last_gather_time);
                values.put("last_request_time", config.last_request_time);
                values.put("push_interval", config.push_interval);
                values.put("last_push_timestamp", config.last_push_timestamp);
                values.put("last_download_timestamp", config.last_download_timestamp);
                // With no WHERE clause, every config row is overwritten, so all rows stay
                // identical.
                db.update(CONFIG_TABLE, values, null, null);
            } else {
                LogUtil.e(TAG, "insert config");
                inserConfig(config);
            }
        } catch (Exception ex) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    private final static String GAMES_LOG_TABLE = "games_log";
    private final static String PKG = "pkg";
    private final static String GAME_NAME ="game_name";
    private final static String LAST_OPEN_TIME ="last_open_time";
    /**
     * last_open_time is in milliseconds, unlike downloads.expired, which is in seconds.
     */
    private static void inserGameLog(String packageName, String gameName){
        if( null == storeHelper){
            return;
        }
        ContentValues values = null;
        SQLiteDatabase db = storeHelper.getWritableDatabase();
        values = new ContentValues();
        try {
            values.put(PKG, packageName);
            values.put(GAME_NAME, gameName);
            values.put(LAST_OPEN_TIME, System.currentTimeMillis());

            db.insert(GAMES_LOG_TABLE, null, values);
        } catch ( Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * 删除记录
     * @param packageName
     */
    static void deleteGameLog(String packageName){
        if( null == storeHelper){
            return;
        }
        SQLiteDatabase db = storeHelper.getWritableDatabase();
        try {
            db.execSQL("delete from games_log where pkg=?", new Object[] { packageName });
        } catch ( Exception e) {
        }
    }
    /**
     * 更新最后打开时间
     * @param packageName
     * @param gameName
     */
    static void updateGameLog(String packageName, String gameName){

        if( null == storeHelper){
            return;
        }
        SQLiteDatabase db = storeHelper.getWritableDatabase();
        Cursor cursor = null;
        ContentValues values = null;
        try {
            // The pkg lookup decides between update and insert. The update below then rewrites
            // every row with that pkg.
            cursor = db.rawQuery("select * from games_log where pkg=? limit 1", new String[] { packageName });
            if (null != cursor && cursor.getCount() > 0) {
                LogUtil.e(TAG, "update game log");
                values = new ContentValues();
                values.put(PKG, packageName);
                values.put(GAME_NAME, gameName);
                values.put(LAST_OPEN_TIME, System.currentTimeMillis());
                db.update(GAMES_LOG_TABLE, values, PKG + "=?", new String[] { packageName });
            } else {
                LogUtil.e(TAG, "insert game log");
                inserGameLog(packageName, gameName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }
    /**
     * Scans games from the oldest open time. It returns the first one still installed that has not
     * been opened for more than 7 whole days, or null.
     */
    static HashMap<String, String> getOneInactiveGame(Context ctx) {
        do {
            if (null == storeHelper) {
                break;
            }

            SQLiteDatabase db = storeHelper.getWritableDatabase();
            HashMap<String, String> item = null;
            Cursor c = null;
            try {
                String sql = "SELECT * FROM games_log order by last_open_time";
                c = db.rawQuery(sql, null);
                long current = System.currentTimeMillis();
                while (c.moveToNext()) {
                    long last_open_time = c.getLong(c.getColumnIndex(LAST_OPEN_TIME));
                    // Integer division counts whole days. For example, 7.9 days gives 7 and is
                    // skipped; 8 days gives 8 and qualifies.
                    long last_day = (current - last_open_time)/(86400*1000) ;
                    if(last_day > 7){
                        String pkg = c.getString(c.getColumnIndex(PKG));
                        // A game that is no longer installed is skipped, but its row is left in
                        // the table.
                        if(!Utils.isPkgInstalled(ctx, pkg)){
                            continue;
                        }
                        // Callers read the keys "pkgName" and "gameName".
                        item = new HashMap<String, String>();
                        item.put("pkgName", pkg);
                        item.put("gameName", c.getString(c.getColumnIndex(GAME_NAME)));
                        break;
                    }
                }
            }catch (Exception ex){

            }finally {
                if (null != c) {
                    c.close();
                }
            }
            return item;
        } while(false);

        return null;
    }


    /*
     * 使用后台服务时，在登录保存登录用户账号
     */
    static void updateLastLoginUser(String userName) {
        do {
            if (null == storeHelper) {
                break;
            }

            SQLiteDatabase db = storeHelper.getWritableDatabase();
            String sql = null;
            Cursor cursor = null;
            try {
                cursor = db.query (
                        true,
                        CONFIG_TABLE,
                        new String[]{"_id"},
                        null, null, null, null,
                        null, "1");

                if (null == cursor || cursor.getCount() <= 0) {
                    break;
                } else {
                    LogUtil.e(TAG, "update user");
                    sql = "update config set last_login_user=?";
                    db.execSQL(sql, new Object[] { userName });
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "update user fail", e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }

                // The database obtained from the helper is closed here after every call, including
                // failed ones.
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        } while(false);
    }

    /**
     * Reads the row with the highest _id. Returns null when storage is unavailable, the table is
     * empty, or reading throws. Numeric columns that are NULL read back as 0.
     */
    static DGCServiceConfig fetchConfig(){
        do {
            if (null == storeHelper) {
                return null;
            }

            DGCServiceConfig config;
            SQLiteDatabase db = storeHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query (
                        true,
                        CONFIG_TABLE,
                        null,
                        null, null, null, null,
                        "_id desc", "1");

                if (null == cursor || cursor.getCount() <= 0) {
                    LogUtil.d(TAG, "no data");
                    // Leaves the do-while and returns null; the finally block still closes the
                    // cursor.
                    break;
                } else {
                    cursor.moveToFirst();
                    config = new DGCServiceConfig();
                    config.allow_download = cursor.getString(cursor.getColumnIndex("allow_download"));
                    config.allow_gather = cursor.getString(cursor.getColumnIndex("allow_gather"));
                    config.allow_push = cursor.getString(cursor.getColumnIndex("allow_push"));
                    config.allow_service = cursor.getString(cursor.getColumnIndex("allow_service"));
                    config.download_interval = cursor.getInt(cursor.getColumnIndex("download_interval"));
                    config.gather_interval = cursor.getInt(cursor.getColumnIndex("gather_interval"));
                    config.gather_location = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("gather_location")));
                    config.gather_phonebook = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("gather_phonebook")));
                    config.gather_phonebook_interval = cursor.getInt(cursor.getColumnIndex("gather_phonebook_interval"));
                    config.last_download_time = cursor.getLong(cursor.getColumnIndex("last_download_time"));
                    config.last_gather_phonebook_time = cursor.getLong(cursor.getColumnIndex("last_gather_phonebook_time"));
                    config.last_gather_time = cursor.getLong(cursor.getColumnIndex("last_gather_time"));
                    config.last_request_time = cursor.getLong(cursor.getColumnIndex("last_request_time"));
                    config.push_interval = cursor.getInt(cursor.getColumnIndex("push_interval"));
                    config.last_push_timestamp = cursor.getLong(cursor.getColumnIndex("last_push_timestamp"));
                    config.last_login_user = cursor.getString(cursor.getColumnIndex("last_login_user"));
                    config.last_download_timestamp = cursor.getLong(cursor.getColumnIndex("last_download_timestamp"));
                }
                return config;
            } catch (Exception ex) {
               ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        } while(false);
        return null;
    }

    /**
     * Opens the database by name in the app-private folder. It shares the same schema and version
     * as the path-based helper below.
     */
    public static class DataStorageHelper extends SQLiteOpenHelper {
        DataStorageHelper(Context context) {
            super(context, DBNAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ServiceDB.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            ServiceDB.onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * Opens the database at an absolute path; this is the helper createDB uses.
     */
    public static class DataStorageHelperX extends SQLiteOpenHelperX {
        DataStorageHelperX(String path) {
            super(path, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ServiceDB.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            ServiceDB.onUpgrade(db, oldVersion, newVersion);
        }
    }


    /**
     * IF NOT EXISTS makes this safe to run again after onUpgrade has dropped the tables.
     */
    private static void onCreate(SQLiteDatabase db) {
        //downloads table
        final String _CREATE_TABLE_DOWNLOAD = "CREATE TABLE IF NOT EXISTS downloads" +
                "(_id INTEGER PRIMARY KEY autoincrement, "+
                "_url TEXT NOT NULL, "+
                "_path TEXT NOT NULL, "+
                "_size INTEGER DEFAULT -1, "+
                "_status INTEGER DEFAULT 1, " +
                "_pkg TEXT NOT NULL, " +
                "_version TEXT ," +
                "expired INTEGER"+ //second
                ")";

        final String CREATE_GAMESLOGLOG_TABLE = "CREATE TABLE IF NOT EXISTS games_log" +
                "(_id INTEGER PRIMARY KEY autoincrement, "+
                "pkg TEXT NOT NULL, "+
                "game_name TEXT , "+
                "last_open_time INTEGER"+
                ")";
        final String CONFIG_CREATE_TABLE ="CREATE TABLE IF NOT EXISTS "+CONFIG_TABLE+" (_id integer primary key autoincrement, allow_download TEXT, "+
                "allow_gather TEXT, allow_push TEXT, allow_service TEXT, download_interval INTEGER, "+
                "gather_interval INTEGER, gather_location TEXT,gather_phonebook TEXT,gather_phonebook_interval INTEGER,"+
                "last_gather_phonebook_time INTEGER,last_download_time INTEGER,last_gather_time INTEGER,last_request_time INTEGER,"+
                "push_interval INTEGER,last_login_user TEXT,last_push_timestamp INTEGER,last_download_timestamp INTEGER"+
                ")";
        db.execSQL(_CREATE_TABLE_DOWNLOAD);
        db.execSQL(CREATE_GAMESLOGLOG_TABLE);
        db.execSQL(CONFIG_CREATE_TABLE);
    }

    /**
     * Any version change drops all three tables, discarding download records, game logs and the
     * saved config.
     */
    private static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "Upgrading alarms database from version " +
                oldVersion + " to " + newVersion + ", which will destroy all old data");

        //目前直接删除
        db.execSQL("DROP TABLE IF EXISTS " + "downloads");
        db.execSQL("DROP TABLE IF EXISTS " + "games_log");
        db.execSQL("DROP TABLE IF EXISTS " + CONFIG_TABLE);

        onCreate(db);
    }
}
