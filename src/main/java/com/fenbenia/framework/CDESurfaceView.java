package com.fenbenia.framework;

import android.content.Context;

import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

/**
 * A simple view that accepts a CGSize.
 */
public class CDESurfaceView extends CCGLSurfaceView{
	
	CGSize size_;
	
	public CDESurfaceView(Context context) {
		super(context);
		
		// Place the surface above the window but below other media surfaces
        setZOrderMediaOverlay(true);

	}
	
	public CDESurfaceView(Context context, CGSize size) {
		super(context);
		
		// Place the surface above the window but below other media surfaces
        setZOrderMediaOverlay(true);
	
        size_ = size;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reports the fixed size given at construction and ignores the parent's measure specs.
		// With the one-argument constructor size_ is null, and the default measurement is used.
		if (size_ == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension((int)size_.width, (int)size_.height);
	}
	
	
	@Override
	public void setZOrderMediaOverlay(boolean isMediaOverlay) {
		super.setZOrderMediaOverlay(isMediaOverlay);
	}

}
