/*
 * Downloads an image as raw bytes over unauthenticated GET, decodes it with BitmapFactory,
 * optionally scales it to fit 100x100, and delivers it through onSuccess(Bitmap) on sHandler. The
 * static fillImageView uses it as a shared image loader. Decoded bitmaps are cached by URL in
 * sBitmapPool under soft references. sRequestSet ensures a second download for a URL is not
 * started while one is in flight. Further ImageViews asking for the same URL wait in sImagePool
 * under weak references until that download ends. Subclasses supply getPath and onSuccess; the
 * defaults here return null and log failures.
 */
package com.talvetro.gc.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.talvetro.gamecenter.config.Configuration;
import com.talvetro.gamecenter.utils.LogUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BitmapRequest extends BaseRequest {

	/**
	 * Soft references let the garbage collector reclaim cached bitmaps under memory pressure;
	 * fillImageView drops an entry when it finds its bitmap cleared.
	 */
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> sBitmapPool = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	/**
	 * Weak references let a waiting view be collected; cleared references are skipped when the
	 * bitmap arrives.
	 */
	private static HashMap<String, LinkedList<WeakReference<ImageView>>> sImagePool = new HashMap<String, LinkedList<WeakReference<ImageView>>>();
	private static HashSet<String> sRequestSet = new HashSet<String>();
	/**
	 * Lock for the check-then-add on sRequestSet and sImagePool in fillImageView.
	 */
	private static final byte[] SYNC = new byte[0];
	
	private static final String TAG = "BitmapRequest";
	
	public static final int BMP_MAX_WIDTH = 100;
	public static final int BMP_MAX_HEIGHT = 100;

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	protected boolean needOAuth() {
		return false;
	}

	@Override
	protected boolean contentTypeWithJson() {
		return false;
	}

	@Override
	public int getExpectedType() {
		return 2;
	}

	public abstract void onSuccess(Bitmap bitmap);
	
	protected boolean compressRequired() {
		// URLs that contain "large" are not scaled; for example, a URL ending in avatar_large.png
		// keeps its full size.
		return !getFinalUrl().contains("large");
	}
	
	@Override
	protected void onHttpComplete(final HttpRequest request) {
		final byte[] raw = (byte[]) request.getResponse();
		// decodeByteArray returns null for data it cannot decode. That null passes through
		// compressIfNecessary and becomes an onFail call.
		final Bitmap bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.length);
		final Bitmap compressedBitmap = compressRequired() ? compressIfNecessary(bitmap) : bitmap;
		
		// Callback user defined
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				if (compressedBitmap != null) {
					onSuccess(compressedBitmap);
				} else {
					BitmapRequest.this.onFail("Can not decode "
							+ BitmapRequest.this.getPath() + " as a bitmap.");
				}
				request.releaseResources();
			}
		});
	}
	
	@Override
	public void onStateChanged(final HttpRequest request, final int state) {
		// Under the lock on this: once mIsTimeout is set, a late state change is ignored.
		// Otherwise the pending mTimeoutRunnable is removed so it cannot fire after a result.
		synchronized (this) {
			if (mIsTimeout) {
				return;
			} else {
				sHandler.removeCallbacks(mTimeoutRunnable); 
			}
		}
		// 12: complete, 13: network failure, 14: invalid URI
		if (12 == state) {
			// A completed request goes straight to onHttpComplete, which posts its own callback to
			// sHandler.
			onHttpComplete(request);
		} else {
			sHandler.post(new Runnable() {
				@Override
				public void run() {
					// A state that is neither 13 nor 14 only releases resources and calls nothing
					// else.
					if (state == 13) {
						onHttpFailNetwork(request);
					} else if (state == 14) {
						onHttpFailURIInvalid(request);
					}
					request.releaseResources();
				}
			});
		}
	}
	
	/**
	 * Scales by the longer side with one factor for both axes, which keeps the aspect ratio. For
	 * example, 400x200 gets 0.25 and becomes 100x50, and 150x300 gets 1/3 and becomes 50x100.
	 * Equal sides take the height branch, so 200x200 becomes 100x100. Null input returns null, and
	 * bitmaps already within 100x100 are returned unchanged.
	 */
	protected final Bitmap compressIfNecessary(Bitmap src) {
		Bitmap bitmap;
		if (src == null) {
			bitmap = null;
		} else {
			bitmap = src;
			int width = src.getWidth();
			int height = src.getHeight();
			if (width > BMP_MAX_WIDTH || height > BMP_MAX_HEIGHT) {
				float scale;
				if (width > height) {
					scale = ((float) BMP_MAX_WIDTH) / width;
				} else {
					scale = ((float) BMP_MAX_HEIGHT) / height;
				}
				if (Configuration.DEBUG_VERSION) {
					Log.v(TAG, "Compress bitmap, scale is " + scale);
				}
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);  
				// With filter set to false, createBitmap scales without bilinear filtering.
				bitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
				if (Configuration.DEBUG_VERSION) {
					Log.v(TAG, "Compress bitmap to size w: " + bitmap.getWidth()
							+ ", h: " + bitmap.getHeight());
				}
			}
		}
		return bitmap;
	}

	public static final void removeBitmapFromPool(String path) {
		if (sBitmapPool.containsKey(path)) {
			sBitmapPool.remove(path);
		}
	}
	
	private static final void fillImageView(String url, final ImageView iv, Drawable defaultIcon, Drawable background) {
		final String path = url;
		if (path != null && path.startsWith("http://")) {
			SoftReference<Bitmap> wr = sBitmapPool.get(path);
			if (wr != null) {
				Bitmap bitmap = wr.get();
				//判断文件是否被回收了
				if (bitmap != null) {
					iv.setImageBitmap(bitmap);
					return;
				} else {
					LogUtil.e(TAG, path + " was recycled");
					sBitmapPool.remove(path);
				}
			}
			// Without a placeholder drawable or background, the view is hidden until a download
			// succeeds; onSuccess makes it visible again.
			if(defaultIcon == null && background == null){
				iv.setVisibility(View.GONE);
			}
			// bitmap is not in the pool, download it
			synchronized (SYNC) {
				// If this path is already being downloaded, the view is queued and the method
				// returns. Otherwise the path is marked in flight and this call starts the
				// download.
				if (sRequestSet.contains(path)) {
					//此时有人正在请求一张叫“path”的位图
					//将请求的imageview放入一个hashmap中
					LinkedList<WeakReference<ImageView>> list;
					if (!sImagePool.containsKey(path)) {
						list = new LinkedList<WeakReference<ImageView>>();
						sImagePool.put(path, list);
					} else {
						list = sImagePool.get(path);
					}
					WeakReference<ImageView> wr_iv = new WeakReference<ImageView>(iv);
					list.add(wr_iv);
					return;
				} else {
					sRequestSet.add(path);
				}
			}
			new BitmapRequest() {
				@Override
				public void onSuccess(Bitmap bitmap) {
					// Runs on sHandler's thread, since BitmapRequest posts its callbacks there.
					if(View.GONE == iv.getVisibility()){
						iv.setVisibility(View.VISIBLE);
					}
					iv.setImageBitmap(bitmap);
					// update image pool
					sBitmapPool.put(path, new SoftReference<Bitmap>(bitmap));
					// fill the image views waiting for the same request
					if (sImagePool.containsKey(path)) {
						LinkedList<WeakReference<ImageView>> list = sImagePool.get(path);
						// Gives the same bitmap to every queued view that has not been collected,
						// then clears the queue and the in-flight mark so later calls use the
						// cache.
						for (WeakReference<ImageView> wr_iv : list) {
							ImageView iv = wr_iv.get();
							if (iv != null) {
								iv.setImageBitmap(bitmap);
							}
						}
						sImagePool.remove(path);
					}
					if (sRequestSet.contains(path)) {
						sRequestSet.remove(path);
					}
				}

				@Override
				public String getPath() {
					return path;
				}

				@Override
				public HashMap<String, String> getData() {
					return null;
				}

				@Override
				public void onFail(String msg) {
					if (Configuration.DEBUG_VERSION) {
						Log.e("DGC", msg);
					}
					// On failure, waiting views are dropped and keep whatever they were showing.
					// The path leaves sRequestSet, so the next call for it tries again.
					if (sImagePool.containsKey(path)) {
						sImagePool.remove(path);
					}
					if (sRequestSet.contains(path)) {
						sRequestSet.remove(path);
					}
				}
			}.makeRequest();
		} else {
			if(defaultIcon == null && background == null){
				iv.setVisibility(View.GONE);
			}
		}
	}
	public static final void fillImageView(final String path, final ImageView iv) {
		// The view's current drawable and background decide whether it is hidden while its image
		// loads.
		fillImageView(path, iv, iv.getDrawable(), iv.getBackground());
	}


	@Override
	public void onFail(final String msg) {
		LogUtil.e(TAG, msg);
	}

	@Override
	public String getPath() {
		// Returns null by default; subclasses that make requests override this with the real URL.
		return null;
	}

	@Override
	public HashMap<String, String> getData() {
		return null;
	}

}
