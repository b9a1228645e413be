/*
 * Builds the main menu screen: a background, a second image and eleven buttons, placed by fixed
 * top-left coordinates for two resolution types, with the menu music requested during
 * construction. Each touch event is split per pointer, converted to OpenGL coordinates and passed
 * with its pointer id to the inherited GUI touch routines. The overridden buttonClicked callback
 * matches the sender by reference against the button fields and then either replaces the current
 * scene through GameControl or calls the shared iDreamLogic or MainActivity helpers. Touches are
 * ignored unless clicking is enabled and the layer is visible.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.iDreamLogic;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;
import com.fenbenia.threekingdoms.MainActivity;
import com.talvetro.gamecenter.DGC;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class MainMenuLayer extends CDELayer {

	boolean haveSave;
	
	/**
	 * Background drawn furthest back at z-order -10; imgBG2 is added at -1, which keeps it above
	 * the background but behind the buttons at z-order 1.
	 */
	CDESprite imgBG;
	CDESprite imgBG2;
	
	/**
	 * buttonClicked compares its sender with these fields by reference, so each field must keep
	 * pointing at the instance that was added as a child.
	 */
	CDEButton btnStart;
	CDEButton btnArmory;
	CDEButton btnMerchant;
	CDEButton btnTraining;
	CDEButton btnBarrack;
	CDEButton btnTarven;
	CDEButton btnRanking;
	CDEButton btnAchievement;
	CDEButton btnUpgrade;
	CDEButton btnSaveNLoad;
	CDEButton btnTalveTro;
	
	public MainMenuLayer()
	{
		this.setIsTouchEnabled(true);
		
		// Requested each time a menu layer is constructed, not when the scene becomes active.
		SoundMgr.sharedSoundMgr().playBGM(SoundMgr.BGM.BGM_MAIN, false);
		
		imgBG = CDESprite.sprite_2("MainBG");
		// The background is placed here as well as in the resolution branches, so it still has a
		// position if the resolution type matches neither branch.
		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG,  0, 0);	
		addChild( imgBG, -10);
		
		imgBG2 = new CDESprite("MainMenu_11");
		addChild( imgBG2, -1);
		
		// Each main button takes a normal and an alternate texture name and is added at z-order 1,
		// above both background images.
		btnStart = CDEButton.buttonWithTextureTwinkle("MainMenu_02", "MainMenu_02a");
		addChild(btnStart, 1);
		
		btnArmory = CDEButton.buttonWithTextureTwinkle("MainMenu_03", "MainMenu_03a");
		addChild(btnArmory, 1);
		
		btnMerchant = CDEButton.buttonWithTextureTwinkle("MainMenu_04", "MainMenu_04a");
		addChild(btnMerchant, 1);
		
		btnTraining = CDEButton.buttonWithTextureTwinkle("MainMenu_05", "MainMenu_05a");
		addChild(btnTraining, 1);
		
		btnBarrack = CDEButton.buttonWithTextureTwinkle("MainMenu_06", "MainMenu_06a");
		addChild(btnBarrack, 1);
		
		btnTarven = CDEButton.buttonWithTextureTwinkle("MainMenu_07", "MainMenu_07a");
		addChild(btnTarven, 1);

		btnRanking = CDEButton.buttonWithTextureTwinkle("MainMenu_08", "MainMenu_08a");
		addChild(btnRanking, 1);

		btnAchievement = CDEButton.buttonWithTextureTwinkle("MainMenu_09", "MainMenu_09a");
		addChild(btnAchievement, 1);

		btnUpgrade = CDEButton.buttonWithTextureTwinkle("MainMenu_10", "MainMenu_10a");
		addChild(btnUpgrade, 1);

		// These two buttons are built from a single texture name and added without an explicit
		// z-order.
		btnSaveNLoad = CDEButton.buttonWithToggleTwinkle("MainMenu_01");
		addChild(btnSaveNLoad);
		
		btnTalveTro = CDEButton.buttonWithToggleTwinkle("MainMenu_12");
		addChild(btnTalveTro);
		
		// Coordinates are measured from the top-left corner: btnArmory at (0, 0) and btnMerchant
		// at (0, 60) begin a column of eight buttons spaced 60 apart, which ends with btnUpgrade
		// at (0, 420).
		if( GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768 )
		{
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG,  0, 0);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG2,  294, 22);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnStart,  498, 360);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnArmory,  0, 0);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnMerchant,  0, 60);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnTraining,  0, 120);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBarrack,  0, 180);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnTarven,  0, 240);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnRanking,  0, 300);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnAchievement,  0, 360);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnUpgrade,  0, 420);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSaveNLoad,  596, 33);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnTalveTro,  310, 363);
		}
		else if( GameControl.resolutionType == GameControl.Resolution.Resolution_800x480 )
		{
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG,  0, 0);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG2,  294, 22);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnStart,  498, 360);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnArmory,  0, 0);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnMerchant,  0, 60);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnTraining,  0, 120);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBarrack,  0, 180);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnTarven,  0, 240);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnRanking,  0, 300);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnAchievement,  0, 360);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnUpgrade,  0, 420);	
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSaveNLoad,  596, 33);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnTalveTro,  310, 363);
		}
		
		// Called only after all eleven buttons have been added as children.
		initGUIList();
	}
	
	@Override
	public void onSceneActive()
	{
		// The touch handlers below act only while canClick_ and visible_ are both true.
		this.setCanClick(true);
	}	
	
	public void update( float dt ){}
	
	/**
	 * Each pointer is handled on its own: convertToGL flips its view coordinates from a top-left
	 * origin to the bottom-left origin that cocos2d uses. Returns false in every case.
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
				
				// getPointerId(i) gives an id that stays fixed for the same finger across events,
				// whereas the index i can change from one event to the next.
				GUITouchesBegan(event.getPointerId(i), location, isHandle);
			}
		}
		return false;
	}
	
	/**
	 * Uses the same per-pointer conversion as ccTouchesBegan, forwarded to GUITouchesMoved.
	 */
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
	
	/**
	 * Uses the same per-pointer conversion as ccTouchesBegan, forwarded to GUITouchesEnded.
	 */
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
	 * The press, move-out and release notifications are accepted but do nothing; only
	 * buttonClicked acts.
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
	
	/**
	 * A sender that matches none of the button fields is ignored.
	 */
	@Override
	public void buttonClicked( CDEUIBase sender )
	{
		if( sender == btnStart )
		{
			GameControl.sharedGameControl().replaceScene(GameControl.SceneType.SelectMapSceneType);
		}
		else if( sender == btnArmory )
		{
			GameControl.sharedGameControl().replaceScene(GameControl.SceneType.ArmoryLayerSceneType);
		}
		else if( sender == btnMerchant )
		{
			GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MerchantLayerSceneType);
		}
		else if( sender == btnTraining )
		{
			GameControl.sharedGameControl().replaceScene(GameControl.SceneType.TrainingLayerSceneType);
		}
		else if( sender == btnBarrack )
		{
			GameControl.sharedGameControl().replaceScene(GameControl.SceneType.KeepLayerSceneType);
		}
		else if( sender == btnTarven )
		{
			GameControl.sharedGameControl().replaceScene(GameControl.SceneType.HireLayerSceneType);
		}
		else if( sender == btnRanking )
		{
			// The ranking and achievement buttons do not change scene; instead they call the
			// shared iDreamLogic instance.
			iDreamLogic.sharediDreamLogic().showLeaderboards();
		}
		else if( sender == btnAchievement )
		{
			iDreamLogic.sharediDreamLogic().showAchievements();
		}
		else if( sender == btnUpgrade )
		{
			// The purchase scene opens only when DGC reports an authenticated player; otherwise
			// the activity shows its cannot-connect popup and the menu stays in place.
			if( DGC.isPlayerAuthenticated() == true )
			{
				GameControl.sharedGameControl().replaceScene(GameControl.SceneType.PurchaseSceneType);
			}
			else
			{
				MainActivity.getActivity().popupCannotConnect();
			}
		}
		else if( sender == btnSaveNLoad )
		{
			GameControl.sharedGameControl().replaceScene(GameControl.SceneType.ProfileSceneType);
		}
		else if( sender == btnTalveTro )
		{
			iDreamLogic.sharediDreamLogic().launchDashboard();
		}
	}	
}
