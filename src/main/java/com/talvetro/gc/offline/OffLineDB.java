/*
 * Keeps scores and achievement progress in a local SQLite database while the player is offline,
 * and reads the offline leaderboard and achievement definitions from a config file. createDB must
 * run first: it builds the shared helper and sets DBPATH and the context, which every other method
 * relies on. User ids, identifiers, nicknames and percentages pass through des.encrypt before
 * storage, and lookups encrypt their keys the same way so SQL equality can match stored rows. Rows
 * carry an isposted flag; the clearUnpost methods send unposted rows to the server and mark them
 * posted in the success callback.
 */
package com.talvetro.gc.offline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvetro.gamecenter.resource.Achievement;
import com.talvetro.gamecenter.resource.HighScore;
import com.talvetro.gamecenter.resource.Leaderboard;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.resource.PlayerAchievement;
import com.talvetro.gamecenter.utils.DesUtils;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gamecenter.utils.Utils;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.jsonparser.AbstractParser;
import com.talvetro.gc.jsonparser.ParserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OffLineDB  {
    private final static String TAG = "OffLineDB";
    public static final String OFFLINE_CONFIG_FILE = "skynet_offline_config.xml";
    public static final String DBNAME = "offline.db";
    public static DataStorageHelper storeHelper;
    /**
     * Shared cipher helper; every table column that holds a user, identifier, nickname or
     * percentage stores its output, not plain text.
     */
    static DesUtils des = DesUtils.getInstance();
    private static Context mContext;
    /**
     * Location of the writable copy of the config file, placed in the parent of the app's files
     * directory; set by createDB.
     */
    public static String DBPATH;
    /**
     * Only the first call takes effect; later calls with another context keep the first helper,
     * context and path. Version 2 decides when onUpgrade runs on an existing database.
     */
    public static void createDB(Context context) {
        if (storeHelper == null) {
            mContext = context;
            storeHelper = new DataStorageHelper(context, DBNAME, null, 2);
            DBPATH = context.getFilesDir().getParent() +"/"+ OFFLINE_CONFIG_FILE;
        }
    }
    /**
     * Forwards the open-helper lifecycle to the static onCreate and onUpdate below.
     */
    public static class DataStorageHelper extends SQLiteOpenHelper {

        public DataStorageHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            OffLineDB.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Called for any older stored version; onUpdate does not look at the version numbers.
            OffLineDB.onUpdate(db);
        }

    }
    /**
     * Adds a new row on every call, so repeated scores for one leaderboard pile up rather than
     * replace each other. The date is the local day as yyyy-MM-dd and isposted starts at 0. A null
     * nickname is stored as null because it is not encrypted. Errors are printed and the
     * transaction ends without being marked successful.
     */
    public static void saveHighScore(String userID, String nikeName,
            String identifier, float score) {
        SQLiteDatabase db = storeHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL(
                    "insert into highscore(user_id,nickname,identifier, score,isposted,date) values(?,?,?,?,0,?)",
                    new Object[] {
                            des.encrypt(userID),
                             nikeName != null ? des.encrypt(nikeName) : null,
                            des.encrypt(identifier),
                            Float.valueOf(score),
                            new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(System.currentTimeMillis())) });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * With isPost false, returns up to 25 unposted scores for one leaderboard, highest first. With
     * isPost true, returns up to 25 of the user's scores across every leaderboard, posted or not,
     * and identifier is not used. On error the rows read so far are returned.
     */
    public static List<HighScore> getHighScores(String userID,
            boolean isPost, String identifier) {
        SQLiteDatabase db = storeHelper.getReadableDatabase();
        List<HighScore> highScoreList = new ArrayList<HighScore>();
        Cursor cursor = null;
        String tmpString;
        try {
            if (!isPost)
                cursor = db
                        .rawQuery(
                                "select identifier,nickname, score,date from highscore where user_id = ? and isposted = '0' and identifier = ? order by score desc limit 25",
                                new String[] { des.encrypt(userID),des.encrypt(identifier) });
            else {
                cursor = db
                        .rawQuery(
                                "select identifier,nickname, score ,date from highscore where user_id = ? order by score desc limit 25",
                                new String[] { des.encrypt(userID) });
            }

            // Each row becomes a HighScore with a fresh Leaderboard holding only the identifier
            // and a fresh Player holding only the nickname.
            while (cursor.moveToNext()) {
                HighScore highScoreProper = new HighScore();
                Leaderboard leaderboard = new Leaderboard();
                Player player = new Player();
                leaderboard.identifier = des.decrypt(cursor.getString(0));
                tmpString = cursor.getString(1);
                // The nickname may be stored as null, so only non-null values are decrypted.
                if(tmpString != null)
                    tmpString = des.decrypt(tmpString);
                player.nickname = tmpString;
                highScoreProper.player = player;
                highScoreProper.leaderboard = leaderboard;
                highScoreProper.score = cursor.getFloat(2);
                highScoreProper.date = cursor.getString(cursor
                        .getColumnIndex("date"));
                highScoreList.add(highScoreProper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return highScoreList;
    }

    /**
     * The limit of 1 keeps only the single highest unposted score of the user over all
     * leaderboards, so the map holds at most one entry. For example, unposted scores of 80 on
     * board A and 95 on board B give {B: 95}. Returns null, not an empty map, if the query or
     * decryption fails.
     */
    public static HashMap<String, Float> getTopUnPostHighScore(
            String userID) {
        HashMap<String, Float> topScores = new HashMap<String, Float>();
        SQLiteDatabase db = storeHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db
                    .rawQuery(
                            "select identifier,nickname, score from highscore where user_id = ? and isposted = '0' order by score desc limit 1",
                            new String[] { des.encrypt(userID) });

            while (cursor.moveToNext()) {
                String identify = des.decrypt(cursor.getString(0));
                Float score = cursor.getFloat(2);
                topScores.put(identify, score);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return topScores;
    }

    /**
     * Marks every row of the user for that leaderboard as posted, including lower scores that were
     * never sent. No transaction is used and errors are ignored.
     */
    public static void highScoresIsPost(String userID,
            String identifier) {
        SQLiteDatabase db = storeHelper.getWritableDatabase();
        try {
            db.execSQL(
                    "update highscore set isposted = '1' where user_id=? and identifier=?",
                    new Object[] {
                             des.encrypt(userID),
                             des.encrypt(identifier)
                            });
        } catch (Exception e) {
        }
        db.close();
    }

    /**
     * Deleting and then inserting in one transaction keeps at most one row per user and identifier
     * and resets isposted to 0 each time a percentage is saved. The percentage is stored encrypted
     * as text.
     */
    public static void saveAchievement(String userID,
            String identifier, float percentage) {

        SQLiteDatabase db = storeHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL(
                    "delete from achievement where user_id=? and identifier=?",
                    new Object[] {
                             des.encrypt(userID),
                             des.encrypt(identifier) });
            db.execSQL(
                    "insert into achievement(user_id,identifier, percentage,isposted) values(?,?,?,0)",
                    new Object[] {
                            des.encrypt(userID),
                            des.encrypt(identifier),
                            des.encrypt(percentage) });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }
    /**
     * Returns null when the config cannot be parsed or lists no achievements. If the user has no
     * rows in the requested posted state, returns one entry per configured achievement, holding
     * the configured object and no stored percentage. Otherwise matching rows come first in query
     * order, each paired with a new Achievement that copies title, descriptions and hidden flag
     * from the configured entry with the same identifier. Rows with no configured match are
     * dropped, and configured achievements that matched no row are appended.
     */
    public static List<PlayerAchievement> getAchievements(
            String userID, boolean isPost) {
        Offline offline = getOfflineList();
        if(offline == null || offline.achievements == null) {
            return null;
        }
        SQLiteDatabase db = storeHelper.getReadableDatabase();
        List<PlayerAchievement> playerAchievementList = new ArrayList<PlayerAchievement>();
        Cursor cursor = null;
        try {
            if (!isPost) 
                cursor = db
                        .rawQuery(
                                "select identifier, percentage from achievement where user_id = ? and isposted = '0' ",
                                new String[] { des.encrypt(userID) });
            else {
                    cursor = db
                        .rawQuery(
                                "select identifier, percentage from achievement where user_id = ? and isposted = '1' ",
                                new String[] { des.encrypt(userID) });
            }
            PlayerAchievement pa ;
            if(cursor != null && cursor.getCount() == 0) {
                List<Achievement> achievementList = offline.getAchievements();
                Achievement tempAchievement ;
                for (int i = 0; i < achievementList.size(); i++) {
                    pa = new PlayerAchievement();
                    tempAchievement = achievementList.get(i);
                    pa.achievement = tempAchievement;
                    playerAchievementList.add(pa);
                }
                return playerAchievementList;
            } else {
                 List<Achievement> achievementList = offline.getAchievements();
                // Holds the indexes of configured entries that matched a row, so the loop after
                // the query appends only the others.
                List<Integer> updatedAchievementsIndexs = new ArrayList<Integer>();
                PlayerAchievement playerAchievement;
                Achievement achievement;
                while (cursor.moveToNext()) {
                    playerAchievement = new PlayerAchievement();
                    achievement = new Achievement();
                    achievement.identifier = des.decrypt(cursor.getString(0));
                    // The percentage is kept as encrypted text, so it is decrypted and parsed back
                    // to a float.
                    playerAchievement.percentage = Float.parseFloat(des.decrypt(cursor.getString(1)));
                    for (int i = 0; i < achievementList.size(); i++) {
                        Achievement tempAchievement = achievementList.get(i);
                        // String.valueOf lets a configured entry with a null identifier compare as
                        // the text "null" instead of throwing.
                        if (String.valueOf(tempAchievement.identifier).equals(
                                achievement.identifier)) {
                            achievement.title = tempAchievement.title;
                            achievement.earned_desc = tempAchievement.earned_desc;
                            achievement.is_hidden = Boolean
                                    .valueOf(tempAchievement.is_hidden);
                            achievement.pre_earned_desc = tempAchievement.pre_earned_desc;
                            playerAchievement.achievement = achievement;
                            playerAchievementList.add(playerAchievement);
                            updatedAchievementsIndexs.add(i);
                        }
                    }
                }
               for (int i = 0; i < achievementList.size(); i++) {
                    playerAchievement = new PlayerAchievement();
                    if(!updatedAchievementsIndexs.contains(i)) {
                        Achievement ta = achievementList.get(i);
                        playerAchievement.achievement = ta;
                        playerAchievementList.add(playerAchievement);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return playerAchievementList;
    }
    /**
     * Same merge as the two-argument form, but over all of the user's rows regardless of the
     * posted flag.
     */
    public static List<PlayerAchievement> getAchievements(
            String userID) {
        Offline offline = getOfflineList();
        if(offline == null || offline.achievements == null) {
            return null;
        }
        SQLiteDatabase db = storeHelper.getReadableDatabase();
        List<PlayerAchievement> playerAchievementList = new ArrayList<PlayerAchievement>();
        Cursor cursor = null;
        try {
            cursor = db
                        .rawQuery(
                                "select identifier, percentage from achievement where user_id = ?",
                                new String[] { des.encrypt(userID)});
            PlayerAchievement pa ;
            if(cursor != null && cursor.getCount() == 0) {
                List<Achievement> achievementList = offline.getAchievements();
                Achievement tempAchievement ;
                for (int i = 0; i < achievementList.size(); i++) {
                    pa = new PlayerAchievement();
                    tempAchievement = achievementList.get(i);
                    pa.achievement = tempAchievement;
                    playerAchievementList.add(pa);
                }
                return playerAchievementList;
            } else {
                 List<Achievement> achievementList = offline.getAchievements();
                List<Integer> updatedAchievementsIndexs = new ArrayList<Integer>();
                PlayerAchievement playerAchievement;
                Achievement achievement;
                while (cursor.moveToNext()) {
                    playerAchievement = new PlayerAchievement();
                    achievement = new Achievement();
                    achievement.identifier = des.decrypt(cursor.getString(0));
                    playerAchievement.percentage = Float.parseFloat(des.decrypt(cursor.getString(1)));

                    for (int i = 0; i < achievementList.size(); i++) {
                        Achievement tempAchievement = achievementList.get(i);
                        if (String.valueOf(tempAchievement.identifier).equals(
                                achievement.identifier)) {
                            achievement.title = tempAchievement.title;
                            achievement.earned_desc = tempAchievement.earned_desc;
                            achievement.is_hidden = Boolean
                                    .valueOf(tempAchievement.is_hidden);
                            achievement.pre_earned_desc = tempAchievement.pre_earned_desc;
                            playerAchievement.achievement = achievement;
                            playerAchievementList.add(playerAchievement);
                            updatedAchievementsIndexs.add(i);
                        }
                    }
                }
               for (int i = 0; i < achievementList.size(); i++) {
                    playerAchievement = new PlayerAchievement();
                    if(!updatedAchievementsIndexs.contains(i)) {
                        Achievement ta = achievementList.get(i);
                        playerAchievement.achievement = ta;
                        playerAchievementList.add(playerAchievement);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return playerAchievementList;
    }
    /**
     * Marks the user's row for that achievement as posted; there is no transaction and errors are
     * ignored.
     */
    public static void achievementIsPost(String userID,
            String identifier) {
        SQLiteDatabase db = storeHelper.getWritableDatabase();
        try {
            db.execSQL(
                    "update achievement set isposted = '1' where user_id=? and identifier=?",
                    new Object[] {
                            des.encrypt(userID),
                            des.encrypt(identifier) });
        } catch (Exception e) {
        }
        db.close();
    }

    /**
     * Returns copies carrying only identifier, title and default flag, or null when the config
     * cannot be parsed or has no leaderboards.
     */
    public static List<Leaderboard> getLeaderboards() {
        List<Leaderboard> leaderboardList = new ArrayList<Leaderboard>();
        try {
            Offline offline = getOfflineList();
            if(offline != null && offline.leaderboards != null) {
                // This second getOfflineList call reads and parses the config file again.
                List<Leaderboard> offlineLeaderboardList = getOfflineList().getLeaderboards();
                for (int i = 0; i < offlineLeaderboardList.size(); i++) {
                    Leaderboard leaderboard = offlineLeaderboardList.get(i);
                    Leaderboard tempLeaderboard = new Leaderboard();
                    tempLeaderboard.identifier = leaderboard.identifier;
                    tempLeaderboard.title = leaderboard.title;
                    tempLeaderboard.is_default = leaderboard.is_default;
                    leaderboardList.add(tempLeaderboard);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return leaderboardList;
    }
    /**
     * Runs only when the database file is first created. The identifier columns have no declared
     * type, and isposted is text compared against '0' and '1'.
     */
    private static void onCreate(SQLiteDatabase db) {
        // 创建高分表
        db.execSQL("CREATE TABLE IF NOT EXISTS highscore (user_id TEXT,nickname TEXT, identifier, score REAL, isposted TEXT,date TEXT)");
        // 创建成就表
        db.execSQL("CREATE TABLE IF NOT EXISTS achievement (user_id TEXT, identifier, percentage TEXT, isposted TEXT)");
        // 创建最后一次登陆表，用于解决用户离线注销情况下用的表
        db.execSQL("CREATE TABLE IF NOT EXISTS last_login (user_id TEXT)");
        db.execSQL("delete from last_login");
    }

    /**
     * Drops and recreates only the highscore table, so stored scores are lost on upgrade while
     * achievement and last_login rows remain.
     */
    private static void onUpdate(SQLiteDatabase db) {
        LogUtil.e(TAG, "onUpdate");
        db.execSQL("DROP TABLE IF  EXISTS  highscore");
        db.execSQL("CREATE TABLE IF NOT EXISTS highscore (user_id TEXT,nickname TEXT, identifier, score REAL, isposted TEXT,date TEXT)");
    }

    /**
     * Replaces the single last_login row with this user. The statements run without a transaction,
     * so steps already run stay applied if a later one fails.
     */
    public static void saveLastLoginUser(String user_id) {
        SQLiteDatabase db = storeHelper.getReadableDatabase();
        try {
            db.execSQL("delete from last_login");
            db.execSQL("insert into last_login(user_id) values(?)",
                    new Object[] {des.encrypt( user_id)});
            // Rows kept before the first sign-in stand under "default" (getLastLoginUser); they are this player's to send.
            db.execSQL("update highscore set user_id=? where user_id=?", new Object[] {des.encrypt(user_id), des.encrypt("default")});
            db.execSQL("update achievement set user_id=? where user_id=?", new Object[] {des.encrypt(user_id), des.encrypt("default")});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Returns the decrypted user of the first last_login row, or "default" when the table is empty
     * or reading fails.
     */
    public static String getLastLoginUser() {
        SQLiteDatabase db = storeHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select user_id from last_login", null);
            while (cursor.moveToNext()) {
                return des.decrypt(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return "default";
    }
    /**
     * On first use, copies the bundled asset to DBPATH. After that, the copy is read and parsed on
     * every call, with the parser chosen by ParserFactory from the numeric code. Any failure,
     * including a missing asset or a parse error, gives null.
     */
    public static Offline getOfflineList() {
        Offline offline ;
        try {
            File file = new File(DBPATH);
            if(!file.exists()) {
                file.createNewFile();
                Utils.copyStream(mContext.getAssets().open(OFFLINE_CONFIG_FILE), new FileOutputStream(file));
            }
            String content = Utils.readSimplelyFile(file);
            LogUtil.e("OfflineDB", content);
            AbstractParser parser = ParserFactory.createParser(131,
                    content);
            offline = (Offline) parser.parse();
        } catch (Exception e) {
            e.printStackTrace();
            offline = null;
        }
        return offline;
    }
    /**
     * Returns the config's time field, or 0 when the config cannot be read.
     */
    public static long getLastestDate() {
        Offline offline = getOfflineList();
        return offline != null ? offline.time : 0;
    }
    /**
     * Uses the signed-in player's id, or the last login user when nobody is signed in, and asks
     * for unposted achievements only.
     */
    public static void clearUnpostAchivements() {
        DGCInternal internal = DGCInternal.getInstance();
        Player player = internal.getCurrentPlayer();
        String currentUserId;
        if(player == null) {
            currentUserId = OffLineDB.getLastLoginUser();
        } else {
            currentUserId = player.id;
        }
        List<PlayerAchievement> playerAchievements = OffLineDB.getAchievements(currentUserId, false);
        if(playerAchievements != null && playerAchievements.size() > 0 ) {
            List<String> achievementIDs = new ArrayList<String>();
            List<Float> percentages = new ArrayList<Float>();
            final List<String> identifiers = new ArrayList<String>();
            for(int i = 0; i < playerAchievements.size(); i++) {
                PlayerAchievement pa = playerAchievements.get(i);
                // Only entries with a non-zero percentage are sent. Each is sent under the id that
                // parseAchievementIdentifier maps its identifier to, while the identifier itself
                // is kept for marking rows posted afterwards.
                if(pa.percentage != 0) {
                    String identify = pa.achievement.identifier;
					LogUtil.e("OffLineDB", "identify:"+identify);
                    String achievementId = internal.getLoginMode().parseAchievementIdentifier(identify);
					LogUtil.e("OffLineDB", "achievementId:"+achievementId);
                    achievementIDs.add(achievementId);
                    percentages.add(pa.percentage);
                    identifiers.add(identify);
                }
            }
            // Rows are kept under the identifier, so they are marked posted under it too.
            PlayerAchievement.postAchievementPercentage(achievementIDs, percentages, new PlayerAchievement.PACallback() {
                @Override
                public void onSuccess(String result) {
                    // Marks each sent identifier as posted only after the server reports success.
                    for(String identify : identifiers) {
                        achievementIsPost(currentUserId, identify);
                    }
                }

                // On failure nothing is marked, so the rows keep isposted 0 and are sent again by
                // a later call.
                @Override
                public void onFail(String msg) {
                }
            });
        }
    }

    /**
     * Posts at most one score, the user's highest unposted one, mapped to a server leaderboard id
     * by parseLeaderboardIdentifier.
     */
    public static void clearUnpostHighScores() {
        DGCInternal internal = DGCInternal.getInstance();
        Player player = internal.getCurrentPlayer();
        String currentUserId;
        if(player == null) {
            currentUserId = OffLineDB.getLastLoginUser();
        } else {
            currentUserId = player.id;
        }
        HashMap<String,Float> topScores = OffLineDB.getTopUnPostHighScore(currentUserId);
        if(topScores != null && topScores.size() > 0) {
            Set<String> set = topScores.keySet();
            Iterator<String> iterator = set.iterator();
            List<String> leaderboardIDs = new ArrayList<String>();
            List<Float> scores = new ArrayList<Float>();
            while(iterator.hasNext()) {
                String lb = iterator.next();
                String leaderboardId = internal.getLoginMode().parseLeaderboardIdentifier(lb);
                float score = topScores.get(lb);
                leaderboardIDs.add(leaderboardId);
                scores.add(score);
            }
            // Rows are kept under the identifier, so they are marked posted under it too.
            HighScore.postHighScore(leaderboardIDs, scores, new HighScore.PostHighScoreCallback() {
                @Override
                public void onSuccess(HighScore highScore) {
                    // Marks all of the user's rows for that leaderboard as posted, so lower
                    // unposted scores on it are not picked up by a later call.
                    for(String lb : set) {
                        highScoresIsPost(currentUserId, lb);
                    }
                }

                // Nothing is marked on failure, so the same top score is tried again next time.
                @Override
                public void onFail(String msg) {
                }
            });
        }
    }
}
