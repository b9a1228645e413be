/*
 * Caches the server's ad list in a private file and turns an ad id into a picture for the host to
 * show. showAd stores any non-empty list it receives, then looks the current id up again in that
 * stored copy, so lookups always see the most recently stored list. Pictures are kept under
 * AD_PATH, named by the URL-encoded image URL. A cached file is decoded at once; otherwise the
 * picture is downloaded, saved as PNG and then handed on. downloadAd fetches the ad's package and
 * hands the finished file to the installer.
 */
package com.talvetro.gamecenter.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.talvetro.gamecenter.config.StringConstant;
import com.talvetro.gamecenter.resource.Ad;
import com.talvetro.gamecenter.resource.Ads;
import com.talvetro.gamecenter.ui.WebViewCache;
import com.talvetro.gamecenter.utils.ContextUtil;
import com.talvetro.gamecenter.utils.DGCUtils;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.request.BitmapRequest;
import com.talvetro.tools.download.DownloadThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

public class AdSupport {
	
	/**
	 * Sentinel currentAd value meaning there is no ad to show; showAd and retrieveAdPic both stop
	 * on it.
	 */
	public static final String INVALID_AD_ID = "-1";
	public static final int INVALID_SHOWTIME = -1;
	public static final String AD_PATH = WebViewCache.getRootPath() + "ad/";
	/**
	 * Placeholder file name used when the id matches no stored ad; no download is started for it.
	 */
	private static final String INVALID_PIC = "invalid_pic";
	private static final String TAG = "AdSupport";
	
	public static void showAd(Ads ads, final Context context, final AdCallBack acb) {
		if (ads != null && !INVALID_AD_ID.equals(ads.currentAd)) {
			if(ads.ads != null && ads.ads.size() > 0) {
				// Storing before getAd matters, because getAd reads only the file, so an id from
				// the new list is found only after the list is written.
				storeLastestAds(ads, context);
			}
			
			final Ad ad = getAd(ads.currentAd, context);
			if(ad != null) {
				// If the advertised package is already installed, the player gets a welcome toast
				// instead, and acb receives no callback.
				if(ad.packageName != null && ContextUtil.isApplicationInstalled(context, ad.packageName)) {
					DGCInternal internal = DGCInternal.getInstance();
					internal.makeToast(internal.getCurrentPlayer().nickname + StringConstant.WELCOME_TO_ZONE);
					return;
				}
				
				retrieveAdPic(ads.currentAd, context, new AdPicCallBack() {
					
					@Override
					public void onRetrievePicFailed() {
						acb.onFailed(ad);
					}
					
					@Override
					public void onRetrievePic(Bitmap bitmap) {
						acb.onImageReady(ad, bitmap);
					}
				});
			}
		}
	}
	
	public static void storeLastestAds(Ads ads, Context context) {
		if(ads != null) {
			try {
				// MODE_PRIVATE replaces the previous file, so only the latest list is kept; a
				// FileNotFoundException is ignored.
				FileOutputStream fos = context.openFileOutput(AD_SUPPORT_NAME, Context.MODE_PRIVATE);
				DGCUtils.serializable(fos, ads);
			} catch (FileNotFoundException e) {
				
			}
		}
	}
	
	/**
	 * Returns null when the file is missing or cannot be read back as Ads, since every exception
	 * is swallowed.
	 */
	public static Ads getLocalAds(Context context) {
		Ads ads = null;
		try {
			FileInputStream fis = context.openFileInput(AD_SUPPORT_NAME);
			ads = (Ads) DGCUtils.unSerializable(fis);
		} catch(Exception e) {}
		return ads;
	}
	
	/**
	 * Linear scan returning the first ad whose id equals id, or null; id must be non-null because
	 * equals is called on it.
	 */
	public static Ad getAd(String id, Context context) {
		Ad result = null;
		Ads ads = getLocalAds(context);
		List<Ad> eles = null;
		if(ads != null && (eles = ads.ads) != null && eles.size() > 0) {
			for(int i=0; i<eles.size(); i++) {
				Log.e("dsw", "------" + eles.get(i).getClass().getName());
				Ad ad = eles.get(i);
				if(id.equals(ad.id)) {
					result = ad;
					break;
				}
			}
		}
		
		return result;
	}
	
	public static void retrieveAdPic(String current_ad, final Context context, final AdPicCallBack acb) {
		if(current_ad == null || INVALID_AD_ID.equals(current_ad)) {
			return;
		}
		
		Ads ads = getLocalAds(context);
		if(ads == null) {
			return;
		}
		List<Ad> eles = null;
		Ad ad = null;
		if((eles = ads.ads) != null && eles.size() > 0) {
			for(int i=0; i<eles.size(); i++) {
				Ad tmp = eles.get(i);
				if(current_ad.equals(tmp.id)) {
					ad = tmp;
					break;
				}
			}
		}
		
		final String totalPath = AD_PATH;  
		String picPath = INVALID_PIC;
		
		if(ad != null) {
			picPath = ad.imageUrl;
		}
		
		// Encoding escapes characters such as slashes and colons, so each image URL maps to one
		// flat file name inside AD_PATH.
		final String picName = URLEncoder.encode(picPath);
		
		File file = new File(totalPath + picName);
		// A cache hit calls back synchronously on the caller's thread; a miss calls back later
		// from the request's onSuccess.
		if(file.exists()) {
			LogUtil.e(TAG, "exsit");
			if(acb != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(totalPath + picName);
				acb.onRetrievePic(bitmap);
			}
		} else {
			final String s = picPath;
			if(picPath == null || picPath.equals(INVALID_PIC)) { // invalid pic
				return;
			}
			
			new BitmapRequest() {
				public String getPath() {
					return s;
				};
				
				protected boolean compressRequired() {
					return false;
				};
				
				protected boolean needUserAgent() {
					return false;
				};
				
				public void onSuccess(Bitmap bitmap) {
					LogUtil.e(TAG, "download suc");
					
					// Creates AD_PATH on the first download, then writes the PNG at quality 100 so
					// the next call finds it in the cache.
					File file = new File(totalPath);
					if(!file.exists())
						file.mkdirs();
					file = new File(file, picName);
					
					try {
						OutputStream os = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					
					if(acb != null) {
						acb.onRetrievePic(bitmap);
					}
				};
				
				public void onFail(String msg) {
					LogUtil.e(TAG, "download fail");
				};
				
			}.makeRequest();
		}
	}
	
	public static void downloadAd(String current_ad, final Context context) {
		Ad ad = getAd(current_ad, context);
		if(ad != null && ad.adUrl != null) {
			String url = ad.adUrl;
			int size = 0;
			if(ad.adSize != null) {
				// adSize is parsed as a decimal int and passed to DownloadThread as the expected
				// size; a missing value passes 0, and a non-numeric one throws
				// NumberFormatException.
				size = Integer.parseInt(ad.adSize);
			}
			
			DownloadThread dt = new DownloadThread(context, url, ad.adName, size) {
				@Override
				protected void onFail(String msg) {
					super.onFail(msg);
				}
				
				@Override
				public void onSuccess() {
					File file = getFile();
					ContextUtil.installPackage(context, file);
				}
			};
			
			dt.start();
		}
	}
	
	/**
	 * Implemented by the host: onImageReady receives the matched ad together with its decoded
	 * picture.
	 */
	public interface AdCallBack {
		void onImageReady(Ad ad, Bitmap bitmap);
		void onFailed(Ad ad);
	}
	
	interface AdPicCallBack {
		void onRetrievePicFailed();
		void onRetrievePic(Bitmap bitmap);
	}
	
	/**
	 * Name of the private file shared by storeLastestAds and getLocalAds.
	 */
	private static final String AD_SUPPORT_NAME = "ad_support";
}
