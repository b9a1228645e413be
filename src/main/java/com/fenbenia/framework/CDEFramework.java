package com.fenbenia.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Base activity that sizes the GL surface and sets up the shared CCDirector.
 */
public class CDEFramework extends Activity {

	float contentScaleFactor = 1;
	
	/**
	 * Application context set in onCreate(). The static getters use it, so they fail with
	 * NullPointerException if called before onCreate().
	 */
	private static Context CONTEXT;
	
	private CCGLSurfaceView mGLSurfaceView;
	protected CGSize projectedSize = null;
	boolean isLandscape;
	
	/**
	 * Sets the total window size of the application
	 */
	public void setProjectedSize(CGSize size){
		projectedSize = size;
	}
	
	/**
	 * Creates a glsurface based on projectedSize if set, otherwise the screen size
	 */
	protected void createGLSurface(){
		
		// The result of getParent() is discarded, so a previous view is left as it is.
		if(mGLSurfaceView!=null)
			mGLSurfaceView.getParent();
		
		CGRect appFrame;
		// Use projectedSize if it has been set instead of default screen size
		if(projectedSize!=null){
			
			// Sets the aspect ratio the surface keeps. For example, 480x320 gives a ratio of 1.5.
			float ratio = projectedSize.width / projectedSize.height;
			// The drawing scale then maps projected units onto the fitted frame. For 480 projected
			// onto a 960-wide frame, the factor is 0.5.
			appFrame = getAppFrameRect(ratio);
			
			// Update the contentScale
			contentScaleFactor = projectedSize.width / appFrame.size.width;
			
		}else{
			
			// Use the full screen size
			appFrame = getAppFrameRect();
			
			// default contentScale
			contentScaleFactor = 1;
		}
		
		// Create GL View
		mGLSurfaceView = new CDESurfaceView(this, appFrame.size);

		// Orientation comes from the fitted frame, not from the device.
		isLandscape = appFrame.size.width > appFrame.size.height;

	}

	/**
	 * createGLSurface() must run first, because the director setup below reads mGLSurfaceView,
	 * isLandscape and contentScaleFactor.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createGLSurface();
		
		// attach the openglView to the director
		CONTEXT = this.getApplicationContext();
		CCDirector.sharedDirector().setOpenGLView(mGLSurfaceView);
		CCDirector.sharedDirector().setLandscape(isLandscape);
		CCDirector.sharedDirector().setDisplayFPS(false);
		// Asks for one frame every 1/60 s, which is 60 FPS.
		CCDirector.sharedDirector().setAnimationInterval(1.0f/60.0f);
		CCDirector.sharedDirector().setContentScaleFactor(contentScaleFactor);
		
	}

	public static Context getContext() {
		return CONTEXT;
	}
	
	
	/**
	 * 
	 * @return the full window frame
	 */
	private CGRect getAppFrameRect(){
		
		WindowManager w = getWindowManager();
		return CGRect.make(0, 0, w.getDefaultDisplay().getWidth(), w.getDefaultDisplay().getHeight());
		
	}
	
	/**
	 * 
	 * @param targetRatio the width / height ratio the frame must have
	 * @return the largest centered window frame with the given ratio
	 */
	private CGRect getAppFrameRect(float targetRatio){
	
	// Letterbox fit. On an 800x480 screen with target 1.5, 1.667 > 1.5, so the width becomes 720
	// and offset.x is 40.
	WindowManager w = getWindowManager();
	CGSize size = CGSize.make(w.getDefaultDisplay().getWidth(), w.getDefaultDisplay().getHeight());
	
	// Specific to Android, we will ensure that our glsurfaceview is a specific ratio (utilizing the projectedSize)
	float currentRation = size.width/size.height;
	// New size, starting from the full screen; the extra width or height is left as bars
	CGSize newSize = CGSize.make(size.width, size.height);
	CGPoint offset = CGPoint.make(0,0);
	
	// We need our glsurfaceview to have a specific spect ratio, figure out based on current aspect ratio...
	if (currentRation > targetRatio){
		// We need to adjust width to match the ratio
		newSize.width = size.height * targetRatio;
		offset.x = (size.width - newSize.width)/2;
	}else if (currentRation < targetRatio){
		// We need to adjust height to match the ratio
		newSize.height = size.width / targetRatio;
		offset.y = (size.height - newSize.height)/2;
	}
	
	return CGRect.make(offset, newSize);
	
	}

	/**
	 * Returns the package version name, or an empty string if it cannot be read.
	 * @return
	 */
	public static String getSoftwareVersion() {
		 // Stays empty when the package lookup fails.
		 String v = "";
		 try {
			 PackageInfo pInfo = CONTEXT.getPackageManager().getPackageInfo(CONTEXT.getPackageName(), 0);
			 v = pInfo.versionName;
		 } catch (PackageManager.NameNotFoundException e) {
			 Log.e(CONTEXT.getClass().getSimpleName(), "Package name not found", e);
			 e.printStackTrace();
		 }
		return v;
	}
	
	/**
	 * Android debuggable check.
	 */
	public boolean isDebuggable() {
		int flags = 0;
		try {
			PackageInfo pInfo = CONTEXT.getPackageManager().getPackageInfo(CONTEXT.getPackageName(), 0);
			flags = pInfo.applicationInfo.flags;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(CONTEXT.getClass().getSimpleName(), "Package name not found", e);
				e.printStackTrace();
		}			
		// Returns false if the lookup fails, because flags stays 0.
		return (0 != (flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}
	
	public void onStart() {
		super.onStart();
	}

	public void onPause() {
		super.onPause();
		CCDirector.sharedDirector().onPause();
	}

	public void onResume() {
		super.onResume();
		CCDirector.sharedDirector().onResume();
	}

	public void onDestroy() {		
		// The director is ended before the activity tears itself down.
		CCDirector.sharedDirector().end();
		super.onDestroy();
	}

	public CCGLSurfaceView getmGLSurfaceView() {
		return mGLSurfaceView;
	}

	
}
