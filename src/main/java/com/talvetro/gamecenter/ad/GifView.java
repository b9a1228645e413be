package com.talvetro.gamecenter.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Plays an animation cut from one sprite sheet: raw rows by col columns of equal frames, shown
 * left to right and top to bottom, each for duration milliseconds, over and over.
 */
public class GifView extends ImageView {
	private Bitmap[] mFrames;
	private int mFrame;
	private int mDuration;
	private final Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			mFrame = (mFrame + 1) % mFrames.length;
			setImageBitmap(mFrames[mFrame]);
			postDelayed(this, mDuration);
		}
	};

	public GifView(Context context) {
		super(context);
	}

	public void setImg(Bitmap bitmap, int raw, int col, int duration) {
		removeCallbacks(mNextFrame);
		int rows = Math.max(1, raw);
		int cols = Math.max(1, col);
		int w = bitmap.getWidth() / cols;
		int h = bitmap.getHeight() / rows;
		mFrames = new Bitmap[rows * cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				mFrames[r * cols + c] = (rows * cols == 1) ? bitmap
						: Bitmap.createBitmap(bitmap, c * w, r * h, w, h);
			}
		}
		mFrame = 0;
		mDuration = duration;
		setImageBitmap(mFrames[0]);
		if (mFrames.length > 1 && duration > 0) {
			postDelayed(mNextFrame, duration);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mNextFrame);
		super.onDetachedFromWindow();
	}
}
