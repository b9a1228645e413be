/*
 * Builds a pause overlay: a half-transparent black colour node sits behind a header image and two
 * buttons, all placed by top-left coordinates. The layer starts hidden, and its touch handlers act
 * only while visible_ and canClick_ are both true, so showLayer must run before its buttons
 * respond. The quit and resume buttons each hide the layer first and then hand control to the
 * shared MainGameLogic.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.framework.drawengine.nodeelement.CDEColorNode;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class PauseLayer extends CDELayer {

	protected CDESprite imgHeader_;
	protected CDEButton btnQuit_;
	protected CDEButton btnResume_;
	
	public PauseLayer()
	{
		this.setIsTouchEnabled(true);
		
		// An alpha of 128 out of 255 makes the black fill about half transparent; at z-order -1 it
		// lies under the header and buttons, which are added at 1.
		CDEColorNode imgColor = CDEColorNode.colorCocosNode(ccColor4B.ccc4(0, 0, 0, 128));
		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgColor, 0, 0);
		this.addChild(imgColor, -1);
		
		imgHeader_ = CDESprite.sprite_2("Maingame_Pause_01");
		addChild(imgHeader_, 1);
		
		btnQuit_ = CDEButton.buttonWithToggleTwinkle("Maingame_Pause_02");
		addChild(btnQuit_, 1);
		
		btnResume_ = CDEButton.buttonWithToggleTwinkle("Maingame_Pause_03");
		addChild(btnResume_, 1);
		
		// Both branches use the same coordinates; any other resolution type leaves these three
		// nodes at their default positions.
		if( GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768 )
		{
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgHeader_,  254, 175);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnQuit_,  107, 259);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnResume_,  458, 259);	
		}
		else if( GameControl.resolutionType == GameControl.Resolution.Resolution_800x480 )
		{
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgHeader_,  254, 175);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnQuit_,  107, 259);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnResume_,  458, 259);	
		}
		
		// Runs only after the header and both buttons have been added.
		initGUIList();
		
		// Set last, so a newly built pause layer ignores touches until showLayer runs.
		visible_ = false;
	}
	
	public void update( float dt ){}
	
	@Override
	public void onSceneActive()
	{
		// Only canClick_ is set here; visible_ keeps whatever value showLayer or hideLayer last
		// gave it, so this call alone does not make the layer respond.
		this.canClick_ = true;
	}	
	
	/**
	 * Each pointer is converted from view to OpenGL coordinates and forwarded with its pointer id;
	 * the moved and ended handlers follow the same steps. Returns false in every case.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if( canClick_ == true && visible_ == true )
		{
			int count = event.getPointerCount();
			for(int i=0; i<count; i++) 
			{
				boolean isHandle = false;

				// get the current location of the event
				CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(i), event.getY(i)));
				
				GUITouchesBegan(event.getPointerId(i), location, isHandle);
			}
		}
		return false;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event){
		if( canClick_ == true && visible_ == true )
		{
			int count = event.getPointerCount();
			for(int i=0; i<count; i++) 
			{
				boolean isHandle = false;
				
				// get the current location of the event
				CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(i), event.getY(i)));
				
				GUITouchesMoved(event.getPointerId(i), location, isHandle);
			}
		}
		return false;		
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event){
		if( canClick_ == true && visible_ == true )
		{
			int count = event.getPointerCount();
			for(int i=0; i<count; i++) 
			{
				boolean isHandle = false;
				
				// get the current location of the event
				CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(i), event.getY(i)));
				
				GUITouchesEnded(event.getPointerId(i), location, isHandle);
			}
		}
		return false;
	}
	
	/**
	 * The press, move-out and release callbacks are empty; only clicks act.
	 */
	@Override
	public void buttonTouchBegan( CDEUIBase sender )
	{
		
	}
	
	@Override
	public void buttonTouchMoveOut( CDEUIBase sender )
	{
		
	}
	
	@Override
	public void buttonTouchEnded( CDEUIBase sender )
	{
		
	}
	
	@Override
	public void buttonClicked( CDEUIBase sender )
	{
		// Hiding first clears both flags the touch handlers check, so no further touches reach
		// these buttons while the game logic quits or resumes.
		if( sender == btnQuit_ )
		{
			hideLayer();
			MainGameLogic.sharedMainGameLogic().quitGame();
		}
		else if( sender == btnResume_ )
		{
			hideLayer();
			MainGameLogic.sharedMainGameLogic().resumeGame();
		}
	}	
	
	/**
	 * Both flags are set because the touch handlers need both of them.
	 */
	public void showLayer()
	{
		visible_ = true;
		setCanClick(true);
	}
	
	public void hideLayer()
	{
		visible_ = false;
		setCanClick(false);
	}
}
