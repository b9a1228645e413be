package com.talvetro.gamecenter.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.talvetro.gamecenter.utils.LogUtil;

public abstract class WakefulService extends Service {
    /**
     * Shared by all callers. It is reference counted, so every acquireStaticLock needs a matching
     * releaseStaticLock before the CPU may sleep.
     */
    private static PowerManager.WakeLock    mLockStatic = null;
    private PowerManager.WakeLock    mLockLocal = null;
    public static final String LOCK_NAME_STATIC = "WakeLock.Static";
    public static final String LOCK_NAME_LOCAL = "WakeLock.Local";

    public static void acquireStaticLock(Context context) {
        getLock(context).acquire();
    }

    /**
     * Releases only while the lock is held, so an extra release does not throw. If release still
     * fails, the lock is dropped so getLock builds a new one.
     */
    public static void releaseStaticLock(Context context) {
        PowerManager.WakeLock lock = getLock(context);
        if (null != lock) {
            try {
                if (lock.isHeld()) {
                    lock.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mLockStatic = null;
            }
        }

    }
    /**
     * Synchronized so concurrent first callers get the same lock instance.
     */
    private synchronized static PowerManager.WakeLock getLock(Context context) {
        if (mLockStatic == null) {
            final PowerManager mgr =
                    (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            mLockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
            mLockStatic.setReferenceCounted(true);
        }
        return (mLockStatic);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may turn off.
        mLockLocal = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_LOCAL);
        mLockLocal.setReferenceCounted(true);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (null == mLockLocal) {
            LogUtil.d("TalvetroService", "local lock is null");
            final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            mLockLocal = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_LOCAL);
        }
        // One acquire per start request, so subclasses must call releaseLocalLock once for each
        // onStart when that work finishes.
        mLockLocal.acquire();
        super.onStart(intent, startId);
    }

    /**
     * On any failure, the reference is cleared; the next onStart then creates a fresh lock.
     */
    protected void releaseLocalLock() {
        try{
            LogUtil.e("test","releaseLocalLock:" + mLockLocal.isHeld());
            if (mLockLocal != null &&  mLockLocal.isHeld()) {
                mLockLocal.release();
            }
        }catch (Exception e){
            e.printStackTrace();
            mLockLocal = null;
        }
    }

}
