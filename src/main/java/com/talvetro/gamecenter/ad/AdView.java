/*
 * Shows ad pictures as popup windows added directly to the activity's WindowManager, above its own
 * views. showTitleAd drops a banner in from the top and then swings it; showAd places a picture at
 * one of nine anchor points and slides or scales it in. Both build a FrameLayout and pass it to
 * show, which sets the window layout and, in full-screen mode, adds a close button. show then
 * calls invokePopup, which records each added view in mViews. dimiss, dismiss and isShowing all
 * work on that list under its lock.
 */
package com.talvetro.gamecenter.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.DGCInternal;

import java.util.ArrayList;

public class AdView {
	public static final int NORMAL_TYPE = 2;
	public static final int HANG_TYPE = 1;
	
	private Activity mActivity;
	private DisplayMetrics mDm;
	/**
	 * Handler bound to the thread that constructs the AdView; the entrance animations are posted
	 * to it.
	 */
	private Handler mHandler = new Handler();
	private WindowManager mWindowManager;
	/**
	 * Every popup currently added to the window manager, guarded by synchronizing on the list
	 * itself.
	 */
	private ArrayList<View> mViews = new ArrayList<View>();
	private int mBackgroundColor = 0x55555555;
	
	
	public AdView(Activity activity) {
		mActivity = activity;
		mDm = new DisplayMetrics();
		// Screen size is captured once here; the swing pivot in showTitleAd is derived from it.
		activity.getWindowManager().getDefaultDisplay().getMetrics(mDm);
		mWindowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE); 
	}
	
	public View showTitleAd(Bitmap bm, boolean isFullScreen, OnClickListener listener) {

		ImageView view = new ImageView(mActivity);
		FrameLayout layout = new FrameLayout(mActivity);
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		
		view.setScaleType(ScaleType.CENTER);

		view.setImageBitmap(bm);
		view.setOnClickListener(listener);
		
		// The negative top margin pulls the banner up 10 px; the non-full-screen window below is
		// sized to the bitmap height plus 15 px.
		p.setMargins(0, -10, 0, 0);
		
		layout.addView(view, p);
		
		show(layout, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0, LayoutParams.FILL_PARENT, isFullScreen ? LayoutParams.FILL_PARENT : bm.getHeight() + 15, isFullScreen);
		// Posting defers the animation to a later message on mHandler, after show has already
		// added the window.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Animation slidAnim = Util.slideIn(view, Util.DIRECTION_UP);
				slidAnim.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						
						// The pivot sits at mid-width and a quarter of the screen height above the
						// top edge, computed with integer division. For example, on 720x1280 it is
						// (360, -320), so small angles move the banner along a wide arc.
						float left = mDm.widthPixels / 2;
						float top = -mDm.heightPixels / 4;
						// First tilt goes from 0 to -3 degrees over 400 ms, then hands over to the
						// 800 ms swings between -3 and 3. Fill-after keeps each end angle so the
						// next swing starts from it.
						final RotateAnimation startRotateAnim = new RotateAnimation(0, -3, left, top);
						startRotateAnim.setDuration(400);
						startRotateAnim.setFillAfter(true);
						
						final RotateAnimation rotateRightAnim = new RotateAnimation(-3, 3, left, top);
						RotateAnimation rotateLeftAnim = new RotateAnimation(3, -3, left, top);
						rotateRightAnim.setDuration(800);
						rotateLeftAnim.setDuration(800);
						rotateLeftAnim.setFillAfter(true);
						rotateRightAnim.setFillAfter(true);
						
						startRotateAnim.setAnimationListener(new AnimationListener() {
								public void onAnimationStart(Animation animation) {}
								public void onAnimationRepeat(Animation animation) {}
								public void onAnimationEnd(Animation animation) {
									view.startAnimation(rotateRightAnim);
								}
						});
						
						// swings the banner back and forth endlessly
						AnimationListener animListener = new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								// Picks the next swing by which animation object just ended.
								if (animation == rotateRightAnim) {
									view.startAnimation(rotateLeftAnim);
								}
								else {
									view.startAnimation(rotateRightAnim);
								}
							}
						};
						
						rotateRightAnim.setAnimationListener(animListener);
						rotateLeftAnim.setAnimationListener(animListener);
						view.startAnimation(startRotateAnim);
					}
				});
				view.startAnimation(slidAnim);
			}
		});
		return layout;
	}
	
	/**
	 * raw, col and duration are passed unchanged to GifView.setImg.
	 */
	public View showAd(Bitmap bm, int raw, int col, int duration, boolean isFullScreen, float x, float y, OnClickListener listener) {
		FrameLayout layout = new FrameLayout(mActivity);
		
		GifView view = new GifView(mActivity);
		view.setScaleType(ScaleType.CENTER);
		view.setImg(bm, raw, col, duration);
		view.setOnClickListener(listener);
		
		int w = isFullScreen ? LayoutParams.FILL_PARENT : LayoutParams.WRAP_CONTENT;
		int h = isFullScreen? LayoutParams.FILL_PARENT : LayoutParams.WRAP_CONTENT;
		final int direction;
		int gravity = 0;
		// The comparisons are exact: x and y must each be exactly 0, 0.5 or 1 to pick an anchor.
		// For example, x=1, y=0.5 gives right-center sliding in from the right, and (0.5, 0.5)
		// scales in. Any other pair falls back to gravity 0, which show turns into top-left, with
		// a slide from the left.
		if(x==0 && y ==0){
			direction = Util.DIRECTION_UP;
			gravity = Gravity.TOP|Gravity.LEFT;
		}else if(x==0.5&&y==0){
			direction = Util.DIRECTION_UP;
			gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		}else if(x==1&&y==0){
			direction = Util.DIRECTION_UP;
			gravity = Gravity.TOP|Gravity.RIGHT;
		}else if(x==0&&y==0.5){
			direction = Util.DIRECTION_LEFT;
			gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
		}else if(x==0.5&&y==0.5){
			// -1 marks the scale-in case, which the posted runnable checks.
			direction = -1;
			gravity = Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL;
		}else if(x==1&&y==0.5){
			direction = Util.DIRECTION_RIGHT;
			gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		}else if(x==0&&y==1){
			direction = Util.DIRECTION_DOWN;
			LogUtil.e("AdView", "0,1 true");
			gravity = Gravity.BOTTOM|Gravity.LEFT;
		}else if(x==0.5&&y==1){
			direction = Util.DIRECTION_DOWN;
			gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		}else if(x==1&&y==1){
			direction = Util.DIRECTION_DOWN;
			gravity = Gravity.BOTTOM|Gravity.RIGHT;
		}else{
			direction = Util.DIRECTION_LEFT;
			gravity = 0;
		}
		// Gravity applies in one place only: in full screen it goes on the child inside a
		// screen-filling window, otherwise on a wrap-content window with the child at 0.
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, isFullScreen ? gravity : 0);
		
		layout.addView(view, p);
		
		show(layout, isFullScreen ? 0 : gravity, 0, 0, w, h, isFullScreen);
		
		mHandler.post(new Runnable() {
			public void run() {
				Animation anim;
				if(direction == -1){
					anim = Util.scaleIn(view);
				}else{
					anim = Util.slideIn(view, direction);
				}
				view.startAnimation(anim);
			}
		});
		return layout;
	}
	
	/**
	 * x and y are window offsets; both callers pass 0.
	 */
	private void show(ViewGroup popupView, int gravity, int x, int y, int w, int h, boolean isFull) {
		if (isFull) {
			FrameLayout.LayoutParams closeP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT|Gravity.TOP);
			ImageButton close = new ImageButton(mActivity);
			close.setBackgroundDrawable(DGCInternal.getInstance().getDrawableFromRes("dgc_btn_ad_close.png"));
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling the button first stops a second tap from removing the same window
					// again.
					v.setEnabled(false);
					dismiss(popupView);
				}
			});
			popupView.addView(close, closeP);
		}
		
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.gravity = gravity == 0 ? Gravity.TOP|Gravity.LEFT : gravity;
		p.x = x;
		p.y = y;
		p.width = w;
		p.height = h;
		if (!isFull) {
			// Non-full popups leave focus and key input with the activity and are notified of
			// touches outside them.
			p.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
					| (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
		else {
			// Full-screen popups replace all flags with this fixed value and tint the whole layout
			// with mBackgroundColor.
			p.flags = 1024;
			popupView.setBackgroundColor(mBackgroundColor);
		}
		p.format = PixelFormat.TRANSLUCENT;
		
		invokePopup(popupView, p);
	}
	
	private void invokePopup(View popupView, WindowManager.LayoutParams p) {
		synchronized (mViews) {
			try {
				// The view is recorded only if addView returns normally, so a failed add is
				// dropped silently and leaves isShowing unchanged.
				p.packageName = mActivity.getPackageName();
				mWindowManager.addView(popupView, p);
				mViews.add(popupView);
			} catch (Exception e) {
				//do nothing
			}
		}
    }
	
	/**
	 * Removes every tracked popup and empties the list, after which isShowing returns false.
	 */
	public void dimiss() {
		synchronized (mViews) {
			try {
				for (View view : mViews) {
					mWindowManager.removeView(view);
				}
				mViews.clear();
			} catch (Exception e) {
				//do nothing
			}
		}
	}
	
	/**
	 * Removes one popup, as the close button does, holding the lock on both this object and
	 * mViews.
	 */
	public synchronized void dismiss(View view) {
		synchronized (mViews) {
			try {
				mWindowManager.removeView(view);
				mViews.remove(view);
			} catch (Exception e) {
				//do nothing
			}
		}
	}
	
	public boolean isShowing() {
		synchronized (mViews) {
			return mViews != null && mViews.size() > 0;
		}
	}
	
	/**
	 * Affects only popups shown afterwards, since show reads the color when it builds a
	 * full-screen window.
	 */
	public void setmBackgroundColor(int color){
		mBackgroundColor = color;
	}
}
