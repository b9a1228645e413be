/*
 * Stand-in for the WAPS points-wall / offer-wall SDK (com.waps), which this build does not have.
 * It keeps the player's points total in this process, starting at 0: getPoints reports it,
 * spendPoints takes points only when enough are held, awardPoints adds points (only a test's own
 * call does). The offer wall is a plain dialog with no offers, so no points can be earned there.
 * Answers come through the notifier on the main looper, after the call has returned, as the
 * network SDK's do.
 */
package com.waps;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AppConnect {
	private static final String CURRENCY_NAME = "points";
	private static AppConnect sInstance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mPoints;

	private AppConnect() {
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppConnect();
		}
		return sInstance;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		answer(notifier, total(), null);
	}

	/**
	 * Takes the points if at least that many are held; otherwise nothing changes and the notifier
	 * hears of the failure.
	 */
	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		synchronized (this) {
			if (amount < 0 || mPoints < amount) {
				answer(notifier, 0, "not enough points");
				return;
			}
			mPoints -= amount;
		}
		answer(notifier, total(), null);
	}

	public void awardPoints(int amount, UpdatePointsNotifier notifier) {
		synchronized (this) {
			if (amount < 0) {
				answer(notifier, 0, "invalid amount");
				return;
			}
			mPoints += amount;
		}
		answer(notifier, total(), null);
	}

	/**
	 * The offer wall: a dialog saying there are no offers (a toast where the context cannot show
	 * a dialog).
	 */
	public void showOffers(final Context context) {
		final String message = "There are no offers right now.";
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					new AlertDialog.Builder(context).setTitle("Offer wall").setMessage(message)
							.setPositiveButton(android.R.string.ok, null).show();
				} catch (RuntimeException e) {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private synchronized int total() {
		return mPoints;
	}

	private void answer(final UpdatePointsNotifier notifier, final int total, final String error) {
		if (notifier == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					notifier.getUpdatePoints(CURRENCY_NAME, total);
				} else {
					notifier.getUpdatePointsFailed(error);
				}
			}
		});
	}
}
