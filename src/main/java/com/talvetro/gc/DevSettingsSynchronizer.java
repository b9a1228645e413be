/*
 * Keeps one shared instance that fetches the current game's leaderboard list and the achievement
 * list, saves each entry's identifier-to-id mapping in the DGCInternal property store under a
 * kind-specific prefix, and reports progress to a SyncDelegate. Each kind sets its own bit in two
 * masks: one bit when its request answers and another when it succeeds. Whichever callback arrives
 * second decides the final notification. The delegate must be set through prepareDelegate before
 * either sync is started, because the callbacks call it without a null check.
 */
package com.talvetro.gc;

import com.talvetro.gamecenter.resource.Achievement;
import com.talvetro.gamecenter.resource.Leaderboard;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.offline.OffLineDB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DevSettingsSynchronizer {

    private static DevSettingsSynchronizer synchronizer;

    public static DevSettingsSynchronizer getInstance() {
        if (synchronizer == null)  {
            synchronizer = new DevSettingsSynchronizer();
        }
        return synchronizer;
    }

    /**
     * The response masks share values with the success masks, so both states use one layout:
     * leaderboards 0x0100, achievements 0x0010, and both together 0x0110.
     */
    private final static int MASK_RESPONSE_L = 0x0100;
    private final static int MASK_RESPONSE_A = 0x0010;
    public final static int MASK_L = 0x0100;
    public final static int MASK_A = 0x0010;

    private final static int FLAG_ALL_SUCCEED = 0x0110;
    private final static int FLAG_ALL_RESPONSE_RECEIVED = 0x0110;

    public final static String PREFIX_L = "L_";
    public final static String PREFIX_A = "A_";

    private final static String TAG = "DevSettingsSynchronizer";

    private SyncDelegate mDelegate;
    private int mFlags = 0;
    private int mFlagResponsed = 0;
    private List<Leaderboard> mLeaderboards = new ArrayList<Leaderboard>();

    private DevSettingsSynchronizer() {}

    public void prepareDelegate(SyncDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Does a linear search of the list saved by the last successful leaderboard sync. It returns
     * null before any sync or when nothing matches; identify must be non-null because equals is
     * called on it.
     */
    public Leaderboard getLeaderboard(String identify) {
        Iterator<Leaderboard> iterator = mLeaderboards.iterator();
        while (iterator.hasNext()) {
            Leaderboard l = iterator.next();
            if (identify.equals(l.identifier))
                return l;
        }
        return null;
    }

    /**
     * Skips the request only after a success, so a failed kind can be requested again. Its
     * response bit stays set from the earlier failure.
     */
    public void syncLeaderboards() {
        if (isLeaderboardsSynced()) {
            return;
        }
        String gameId = DGCInternal.getInstance().getCurrentGame().id;
        Leaderboard.listLeaderboards(gameId, new Leaderboard.ListLeaderboardsCallback() {
            @Override
            public void onFail(String error) {
                // Example: if achievements already succeeded, mFlagResponsed becomes 0x0110 here
                // and mFlags stays 0x0010, so the delegate gets onSyncFailed and then
                // onSyncCompleted.
                mFlagResponsed |= MASK_RESPONSE_L;
                mDelegate.onSyncFailed(error, SyncDelegate.CODE_L);
                if (isSyncAllResponded()) {
                    mDelegate.onSyncCompleted();
                }
            }

            @Override
            public void onSuccess(List<Leaderboard> leaderboards) {
                mFlagResponsed |= MASK_RESPONSE_L;
                mFlags |= MASK_L;
                for (Leaderboard leaderboard : leaderboards) {
                    String identifier = leaderboard.identifier;
                    String id = leaderboard.id;
                    // Entries with a null or empty identifier or id get no stored mapping, but
                    // they stay in mLeaderboards.
                    if (identifier != null && identifier.length() > 0 && id != null && id.length() > 0) {
                        DGCInternal.getInstance().setPropertyString(PREFIX_L + identifier, id);
                        LogUtil.e("leaderbord+identifier:" + identifier, id);
                    }
                }
                mLeaderboards = leaderboards;
                // When both kinds succeed, only onSyncSucceeded fires, because of the else-if.
                // onSyncCompleted fires only when both have answered and at least one failed.
                if (isSyncSucceeded()) {
                    mDelegate.onSyncSucceeded();
                } else if (isSyncAllResponded()) { // 此参数已收到，但所有参数还没同步成功
                    mDelegate.onSyncCompleted();
                }
                // This runs after the delegate has been notified.
                OffLineDB.clearUnpostHighScores();
            }
        });
    }

    public void syncAchievements() {
        if (isAchievementsSynced()) {
            return;
        }
        Achievement.listAchievements(new Achievement.ListAchievementsCallback() {
            @Override
            public void onFail(String error) {
                LogUtil.e("DevSettingsSynchronizer", "listAchievements fail");
                mFlagResponsed |= MASK_RESPONSE_A;
                mDelegate.onSyncFailed(error, SyncDelegate.CODE_A);
                if (isSyncAllResponded()) {
                    mDelegate.onSyncCompleted();
                }
            }

            @Override
            public void onSuccess(List<Achievement> achievements) {
                LogUtil.e("DevSettingsSynchronizer", "listAchievements suc");
                mFlagResponsed |= MASK_RESPONSE_A;
                mFlags |= MASK_A;
                for (Achievement achievement : achievements) {
                    String identifier = achievement.identifier;
                    String id = achievement.id;
                    if (identifier != null && identifier.length() > 0 && id != null && id.length() > 0) {
                        DGCInternal.getInstance().setPropertyString(PREFIX_A + identifier, id);
                        LogUtil.e("listAchievements+achievement:" + identifier, id);
                    }
                }
                if (isSyncSucceeded()) {
                    mDelegate.onSyncSucceeded();
                } else if (isSyncAllResponded()) { // 此参数已收到，但所有参数还没同步成功
                    mDelegate.onSyncCompleted();
                }
                OffLineDB.clearUnpostAchivements();
            }
        });
    }

    /**
     * Reflects only successful syncs since the last setSyncUnfinished. A failed response does not
     * count.
     */
    public boolean isLeaderboardsSynced() {
        return ((mFlags & MASK_L) != 0);
    }

    public boolean isAchievementsSynced() {
        return ((mFlags & MASK_A) != 0);
    }

    /**
     * Returns the id stored for this identifier by a leaderboard sync, read under the L_ key.
     */
    public String parseLeaderboardIdentifier(String identifier) {
        return DGCInternal.getInstance().getPropertyString(PREFIX_L + identifier);
    }

    public String parseAchievementIdentifier(String identifier) {
        return DGCInternal.getInstance().getPropertyString(PREFIX_A + identifier);
    }

    /**
     * Clears both masks, so each sync method sends its request again and the completion checks
     * start over.
     */
    public void setSyncUnfinished() {
        mFlags = 0;
        mFlagResponsed = 0;
    }

    public boolean isSyncSucceeded() {
        return (mFlags == FLAG_ALL_SUCCEED);
    }

    public boolean isSyncAllResponded() {
        return (mFlagResponsed == FLAG_ALL_RESPONSE_RECEIVED);
    }

    /**
     * 同步排行榜和成就后需要的回调函数
     */
    public static abstract class SyncDelegate {
        public static final int CODE_L = 0x80;
        public static final int CODE_A = 0x81;

        public abstract void onSyncSucceeded();
        public abstract void onSyncFailed(String error, int code);
        public abstract void onSyncCompleted();
    }
}
