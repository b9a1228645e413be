/*
 * Schedules a repeating alarm that fires one fixed PendingIntent, which the constructor chosen
 * sets up either as a broadcast to a given receiver class or as a service start. registerAlarm
 * sets a new repeating schedule only when the requested interval differs from the one last set.
 */
package com.talvetro.gamecenter.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.talvetro.gamecenter.utils.LogUtil;

public class DGCAlarm {

	private final AlarmManager mAlarmManager;
	private final PendingIntent mAlarmIntent;
	/**
	 * Starts at 0, so a first registerAlarm(0) returns false and schedules nothing.
	 */
	private long mCurrentInterval;

	public DGCAlarm(final Context context, final Class<? extends BroadcastReceiver> dgcAlarmReceiver) {
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		LogUtil.d("test", "pkg name:" + context.getPackageName());

		final Intent intent = new Intent(context, dgcAlarmReceiver);

		mAlarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

	}

	public DGCAlarm(final Context context) {
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		LogUtil.d("test", "pkg name:" + context.getPackageName());

		// The implicit action is limited to this app's package by setPackage.
		final Intent intent = new Intent("com.talvetro.gamecenter.service").setPackage(context.getPackageName());

		mAlarmIntent = PendingIntent.getService(context, 0, intent, 0);

	}

	/**
	 * Registers a repeating alarm only when the interval differs from the current one.
	 *
	 * @param interval repeat interval in milliseconds
	 * @return true if a new alarm was registered
	 */
	public boolean registerAlarm(final long interval) {

		// Example: registerAlarm(60000) on a fresh instance first fires 60 s from now, then every
		// 60 s; a second registerAlarm(60000) returns false.
		if (mCurrentInterval != interval) {
			mCurrentInterval = interval;
			final long triggerTime = SystemClock.elapsedRealtime() + mCurrentInterval;
			// ELAPSED_REALTIME counts from boot and does not wake the device, and setting it again
			// with the same PendingIntent replaces the earlier alarm.
			mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerTime, mCurrentInterval, mAlarmIntent);
			LogUtil.i("DGCAlarm", "Registers a new alarm ");
			return true;
		}

		return false;

	}
}
