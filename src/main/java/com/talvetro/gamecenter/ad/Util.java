/*
 * Static helpers for the ad popups: 300 ms slide and scale entrance animations, a few integer and
 * geometry utilities, and a cached screen-density scale.
 */
package com.talvetro.gamecenter.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class Util {
	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;
	public static final int DIRECTION_UP = 2;
	public static final int DIRECTION_DOWN = 3;

	private static boolean sDensityResolved = false;
	private static float sDensity = -1f;

	private Util() {
	} // don't instantiate this class

	/**
	 * Hides the view at once and returns an unstarted 300 ms translation toward the given side, by
	 * the view's current width or height. Unknown directions throw IllegalArgumentException.
	 */
	public static Animation slideOut(View view, int to) {
		view.setVisibility(View.GONE);
		Animation anim;
		switch (to) {
		case DIRECTION_LEFT:
			anim = new TranslateAnimation(0, -view.getWidth(), 0, 0);
			break;
		case DIRECTION_RIGHT:
			anim = new TranslateAnimation(0, view.getWidth(), 0, 0);
			break;
		case DIRECTION_UP:
			anim = new TranslateAnimation(0, 0, 0 , -view.getHeight());
			break;
		case DIRECTION_DOWN:
			anim = new TranslateAnimation(0, 0, 0, view.getHeight());
			break;
		default:
			throw new IllegalArgumentException(Integer.toString(to));
		}
		anim.setDuration(300);
		return anim;
	}

	public static Animation slideIn(View view, int from) {
		view.setVisibility(View.VISIBLE);
		Animation anim;
		switch (from) {
		case DIRECTION_LEFT:
			anim = new TranslateAnimation(-view.getWidth(), 0, 0, 0);

			break;
		case DIRECTION_RIGHT:
			anim = new TranslateAnimation(view.getWidth(), 0, 0, 0);
			break;
		case DIRECTION_UP:
			// Starts one view height plus the view's top above its position and ends offset by
			// top; with top 0 this is a plain drop from just above.
			anim = new TranslateAnimation(0, 0, -view.getHeight() - view.getTop(), view.getTop());
			break;
		case DIRECTION_DOWN:
			anim = new TranslateAnimation(0, 0, view.getHeight(), 0);
			break;
		default:
			throw new IllegalArgumentException(Integer.toString(from));
		}
		anim.setDuration(300);
		return anim;
	}
	
	public static Animation scaleIn(View view){
		view.setVisibility(View.VISIBLE);
		// Grows from zero to full size about the view's center, with acceleration.
		Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(300);
		return anim;
	}

	public static <T> T checkNotNull(T object) {
		if (object == null) {
			throw new NullPointerException();
		}
		return object;
	}

	public static boolean equals(Object a, Object b) {
		return (a == b) || (a == null ? false : a.equals(b));
	}

	public static boolean isPowerOf2(int n) {
		// In two's complement, n & -n keeps only the lowest set bit, which equals n only when n
		// has a single bit set. For example, 8 & -8 = 8, but 12 & -12 = 4. Zero also passes.
		return (n & -n) == n;
	}

	public static int nextPowerOf2(int n) {
		// Spreads the highest set bit of n-1 into every lower bit, then adds one. For example, 5
		// becomes 4, then 7, then 8, while 8 stays 8.
		n -= 1;
		n |= n >>> 16;
		n |= n >>> 8;
		n |= n >>> 4;
		n |= n >>> 2;
		n |= n >>> 1;
		return n + 1;
	}

	public static float distance(float x, float y, float sx, float sy) {
		float dx = x - sx;
		float dy = y - sy;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public static int clamp(int x, int min, int max) {
		// max is checked first, so when min > max, any x above max returns max.
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}

	/**
	 * Returns 0 whatever activity is passed.
	 */
	public static int getDisplayRotation(Activity activity) {
		return 0;
	}

	public static float getDensity(Context context) {
		float density = sDensity;
		if (!sDensityResolved) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics()
					;
			// Computed once from the first context and reused afterwards; dividing by 1.5 turns a
			// density of 1.5 into 1.0 and 3.0 into 2.0.
			density = dm.density / 1.5f;
			sDensity = density;
			sDensityResolved = true;
		}
		return density;
	}
	
	/**
	 * get mContext width
	 * 
	 * @return screen width in pixels if mContext is an Activity, 0 otherwise
	 */
	public static int getWidthPx(Context mContext) {
		if(mContext instanceof Activity) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
			return dm.widthPixels;
		} else {
			return 0;
		}
		
	}
}
