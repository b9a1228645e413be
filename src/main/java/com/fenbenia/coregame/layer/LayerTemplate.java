/*
 * Provides a minimal touch-enabled layer skeleton. The constructor enables touch and calls
 * initGUIList, activation sets canClick_, each touch callback forwards every pointer in GL
 * coordinates to the inherited GUI dispatch, and the button callbacks are empty.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.ui.CDEUIBase;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class LayerTemplate extends CDELayer{

	
	public LayerTemplate()
	{
		setIsTouchEnabled(true);
		initGUIList();
	}
	
	public void update(float dt) {}
	
	@Override
	public void onSceneActive() {
		canClick_ = true;
	}
	
	/**
	 * Input is passed on only while canClick_ and visible_ are both set. Each pointer's view
	 * position goes through convertToGL before reaching GUITouchesBegan with its pointer ID. The
	 * method always returns false.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		if (canClick_ && visible_)
		{
			final int pointerCount = event.getPointerCount();
				
			for (int touchIndex = 0;touchIndex < pointerCount;++touchIndex)
			{
				boolean isHandle = false;
				final CGPoint tempLocation =  		
						CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(touchIndex), event.getY(touchIndex)));
					
				GUITouchesBegan(event.getPointerId(touchIndex), tempLocation, isHandle);
			}		
		}

		
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (canClick_ && visible_)
		{
			final int pointerCount = event.getPointerCount();
			
			for (int touchIndex = 0;touchIndex < pointerCount;++touchIndex)
			{
				boolean isHandle = false;
				final CGPoint tempLocation =  		
					CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(touchIndex), event.getY(touchIndex)));
					
				GUITouchesMoved(event.getPointerId(touchIndex), tempLocation, isHandle);
			}					
		}
		
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		if (canClick_ && visible_)
		{
			final int pointerCount = event.getPointerCount();
			
			for (int touchIndex = 0;touchIndex < pointerCount;++touchIndex)
			{
				boolean isHandle = false;
				final CGPoint tempLocation =  		
					CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(touchIndex), event.getY(touchIndex)));
					
				GUITouchesEnded(event.getPointerId(touchIndex), tempLocation, isHandle);
			}					
		}
		
		return false;
	}

	@Override
	public void buttonTouchBegan(CDEUIBase sender) {}

	@Override
	public void buttonTouchMoveOut(CDEUIBase sender) {}

	@Override
	public void buttonTouchEnded(CDEUIBase sender) {}

	@Override
	public void buttonClicked(CDEUIBase sender) {}
}
