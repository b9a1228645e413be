/*
 * Shows an end-of-stage reward screen with money, an optional item and one experience bar per
 * character slot, animating each slot's gained experience over a fixed time. showLayer loads the
 * amounts and each character's current level and experience, hides the popup, makes the layer
 * visible and blocks touches. The scheduled update then spreads each slot's gain across
 * COUNT_DOWN_TIME seconds, raising the shown level whenever the bar passes its threshold. When the
 * time runs out, touches are enabled and, for popup type 1, a confirmation popup appears. Either
 * the confirm button or a touch that GUITouchesEnded rejects while no popup shows calls rewardEnd
 * on the main game logic.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CharacterData;
import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.IngameStringMgr;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDEProgressBar;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class RewardLayer extends CDELayer{
	
	/**
	 * Seconds over which experience is animated and touches stay blocked. It is static and not
	 * final, so it is shared by every instance.
	 */
	static float COUNT_DOWN_TIME = 3.0f;
	
	/**
	 * counting_ is set true by showLayer; timeLeft_ holds the seconds elapsed since then, counting
	 * up from 0 and clamped at COUNT_DOWN_TIME.
	 */
	protected boolean counting_;
	protected float timeLeft_;
	
	protected CDESprite imgHeader_;
	protected CDESprite imgMoney_;
	protected CDELabel lblMoney_;
	
	protected CDELabel lblName_;
	protected CDESprite imgItem_;
	
	protected CDESprite imgItemHighlight_;
	
	protected CDESprite[] imgExpBG_;
	protected CDEProgressBar[] imgExp_;
	protected CDESprite[] imgLevelUp_;
	protected CDELabel[] lblExp_;
	protected CDELabel[] lblLevel_;
	
	/**
	 * Per-slot working copies indexed by slot. An ID above 0 marks a filled slot, and the level
	 * and experience arrays are advanced by updateDisplay without touching the CharacterData they
	 * were read from.
	 */
	protected int[] characterIDList_;
	protected int[] levelList_;
	protected float[] expList_;
	protected float[] nextLevelExpList_;
	
	protected int[] addExp_;
	
	/**
	 * While true, a touch that no GUI element takes does not end the reward screen.
	 */
	boolean isShowingPopup_;
	protected CDESprite imgPopup_;
	protected CDELabel lblContent_;
	protected CDEButton btnConfirm_;
	
	/**
	 * With value 1, the popup carrying string 201 appears after the countdown; any other value
	 * shows no popup.
	 */
	int popupType_;
	
	
	public RewardLayer(){
		
		setIsTouchEnabled(true);
		
		CGSize lblMoneySize = null;
		float lblMoneyFontSize = 20;
		
		float lblItemFontSize = 20;
		
		float lblExpFontSize = 20;
		float lblLevelFontSize = 20;
		
		CGSize lblPopupContentSize = null;
		float lblPopupContentFontSize = 20;
		
		// Both supported resolutions use the same sizes. Any other resolution leaves lblMoneySize
		// and lblPopupContentSize null with 20-point fonts.
		if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768){
			lblMoneySize = CGSize.make(100, 40);
			lblMoneyFontSize = 36;
			
			lblItemFontSize = lblMoneyFontSize;
			
			lblLevelFontSize = lblMoneyFontSize;
			
			lblPopupContentSize = CGSize.make(363,100);
			lblPopupContentFontSize = 24;
			
		}
		else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480){
			lblMoneySize = CGSize.make(100, 40);
			lblMoneyFontSize = 36;
			
			lblItemFontSize = lblMoneyFontSize;
			
			lblLevelFontSize = lblMoneyFontSize;
			
			lblPopupContentSize = CGSize.make(363,100);
			lblPopupContentFontSize = 24;
		}
		
		imgHeader_ = CDESprite.sprite_2("Maingame_Reward_01");
		this.addChild(imgHeader_,1);
		
		imgMoney_ = CDESprite.sprite_2("Maingame_Reward_02");
		this.addChild(imgMoney_,1);
		
		lblMoney_ = CDELabel.makeLabel("0",lblMoneySize, CDELabel.TextAlignment.LEFT, "Arial" ,lblMoneyFontSize);
		this.addChild(lblMoney_,1);
		
		lblName_ = CDELabel.makeLabel("0","Arial" ,lblItemFontSize);
		this.addChild(lblName_,1);
		
		imgItem_ = new CDESprite();
		this.addChild(imgItem_,1);
		
		// The highlight is a child of imgItem_, so it is hidden and moved together with the item
		// icon.
		imgItemHighlight_ = new CDESprite();
		imgItem_.addChild(imgItemHighlight_,1);
		
		lblName_.setVisible(false);
		imgItem_.setVisible(false);
		
		imgExpBG_ = new CDESprite[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		imgExp_ = new CDEProgressBar[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		imgLevelUp_ = new CDESprite[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		lblExp_ = new CDELabel[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		lblLevel_ = new CDELabel[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		
		characterIDList_ = new int[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		levelList_ = new int[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		expList_ = new float[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		nextLevelExpList_ = new float[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		addExp_ = new int[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		
		// The progress bar sits at z 2, above its background at z 1, so the fill draws over the
		// frame.
		for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++){
			imgExpBG_[i] = CDESprite.sprite_2("Maingame_Reward_05");
			this.addChild(imgExpBG_[i],1);
			
			imgExp_[i] = CDEProgressBar.progressBarWithImage("Maingame_Reward_06");
			this.addChild(imgExp_[i],2);
			
			imgLevelUp_[i] = CDESprite.sprite_2("Maingame_Reward_04");
			this.addChild(imgLevelUp_[i],1);
			
			lblExp_[i] = CDELabel.makeLabel("0 Exp", "Arial" ,lblExpFontSize);
			this.addChild(lblExp_[i],1);
			
			lblLevel_[i] = CDELabel.makeLabel("Lv 1", "Arial" ,lblLevelFontSize);
			this.addChild(lblLevel_[i],1);
		}
		
		isShowingPopup_ = false;
		// Popup pieces use z 10 so they cover the reward widgets, and they stay hidden until the
		// countdown ends.
		imgPopup_ = CDESprite.sprite_2("Popup_01");
		this.addChild(imgPopup_,10);
		imgPopup_.setVisible(false);
		
		lblContent_ = CDELabel.makeLabel("0", lblPopupContentSize, CDELabel.TextAlignment.LEFT, "Arial" ,lblPopupContentFontSize);
		this.addChild(lblContent_,10);
		lblContent_.setColor(ccColor3B.ccBLACK);
		lblContent_.setVisible(false);
		
		btnConfirm_ = CDEButton.buttonWithTextureTwinkle("Popup_10", "Popup_10a");
		this.addChild(btnConfirm_,10);
		btnConfirm_.setVisible(false);
		
		// Each slot's widgets take their x from GameControl.finalStandPosition, placing the bar,
		// level-up mark and labels under the spot where that slot's character ends up.
		if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768){
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgHeader_, 316, 34);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgMoney_, 321, 122);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblMoney_, 415, 129);
			
			lblName_.setPosition(CCDirector.sharedDirector().getWidth() / 2, 262);
			imgItem_.setPosition(CCDirector.sharedDirector().getWidth() / 2, 175);
			
			for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++){
				imgExpBG_[i].setPosition(GameControl.finalStandPosition[i].x,84);
				imgExp_[i].setPosition(GameControl.finalStandPosition[i].x,84);
				imgLevelUp_[i].setPosition(GameControl.finalStandPosition[i].x,60);
				lblExp_[i].setPosition(GameControl.finalStandPosition[i].x,60);
				lblLevel_[i].setPosition(GameControl.finalStandPosition[i].x,27);
			}
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgPopup_, 184, 98);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblContent_, 222, 145);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnConfirm_, 314, 271);
		}
		else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480){
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgHeader_, 316, 34);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgMoney_, 321, 122);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblMoney_, 415, 129);
			
			lblName_.setPosition(CCDirector.sharedDirector().getWidth() / 2, 262);
			imgItem_.setPosition(CCDirector.sharedDirector().getWidth() / 2, 175);
			
			for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++){
				imgExpBG_[i].setPosition(GameControl.finalStandPosition[i].x,84);
				imgExp_[i].setPosition(GameControl.finalStandPosition[i].x,84);
				imgLevelUp_[i].setPosition(GameControl.finalStandPosition[i].x,60);
				lblExp_[i].setPosition(GameControl.finalStandPosition[i].x,60);
				lblLevel_[i].setPosition(GameControl.finalStandPosition[i].x,27);
			}
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgPopup_, 184, 98);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblContent_, 222, 145);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnConfirm_, 314, 271);
		}
		
		
		initGUIList();
		
		// update runs every frame from construction, but updateDisplay does nothing until
		// showLayer sets counting_; the layer starts hidden.
		this.schedule("update");
		visible_ = false;
	}
	
	public void update(float dt){
		updateDisplay(dt);
	}
	
	@Override
	public void onSceneActive(){
    	
    }


	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches are ignored while the layer is hidden and while the countdown keeps clicks
		// disabled.
		if (canClick_ == false)
			return false;
		if(visible_ == false)
			return false;
		
		int id;
		CGPoint tempLocation;
		boolean isHandle = false;
		
		int pointerNumber = event.getPointerCount();
		// Each pointer is converted from view coordinates to GL coordinates before GUI hit
		// testing.
		for(int i = 0; i < pointerNumber; i++){
			id = event.getPointerId(i);
			
		    tempLocation = CGPoint.make(event.getX(i), event.getY(i));
		    tempLocation = CCDirector.sharedDirector().convertToGL(tempLocation);
			
		    isHandle = false;
		    
			GUITouchesBegan(id, tempLocation, isHandle);
		}	
		
		return false;
	}


	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		if (canClick_ == false)
			return false;
		if(visible_ == false)
			return false;
		
		int id;
		CGPoint tempLocation;
		boolean isHandle = false;
		
		int pointerNumber = event.getPointerCount();
		for(int i = 0; i < pointerNumber; i++){
			id = event.getPointerId(i);
			
		    tempLocation = CGPoint.make(event.getX(i), event.getY(i));
		    tempLocation = CCDirector.sharedDirector().convertToGL(tempLocation);
			
		    isHandle = false;
			GUITouchesMoved(id, tempLocation, isHandle);
		}	
		return false;
	}


	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
	
		if (canClick_ == false)
			return false;
		if(visible_ == false)
			return false;
		
		int id;
		CGPoint tempLocation;
		boolean isHandle = false;
		
		int pointerNumber = event.getPointerCount();
		// The check runs per pointer, so with several pointers rewardEnd can be reached once for
		// each pointer that GUITouchesEnded rejects.
		for(int i = 0; i < pointerNumber; i++){
			id = event.getPointerId(i);
			
		    tempLocation = CGPoint.make(event.getX(i), event.getY(i));
		    tempLocation = CCDirector.sharedDirector().convertToGL(tempLocation);
			
		    isHandle = false;
		    // A touch outside any button closes the reward screen unless the popup is up
		    if(!GUITouchesEnded(id, tempLocation, isHandle)){
				if (isShowingPopup_ == false) {
					MainGameLogic.sharedMainGameLogic().rewardEnd();
				}
			}
		}	
		return false;
	}


	@Override
	public void buttonTouchBegan(CDEUIBase Button) {
		
	}

	
	@Override
	public void buttonTouchMoveOut(CDEUIBase Button) {
		
	}

	
	@Override
	public void buttonTouchEnded(CDEUIBase Button) {
		// The confirm button is only made visible together with the popup, so this path ends the
		// screen from the popup.
		if(Button == btnConfirm_){
			MainGameLogic.sharedMainGameLogic().rewardEnd();
		}
	}

	
	@Override
	public void buttonClicked(CDEUIBase Button) {
		
	}
	
	
	/**
	 * characterIDList and Exp are read at indices 0 to DEFAULT_NUM_CHARACTER_SLOT - 1, so shorter
	 * arrays throw ArrayIndexOutOfBoundsException.
	 */
	public void showLayer(int PopupType, int Money, BaseItemObject Item, int[] characterIDList, int[] Exp){
		popupType_ = PopupType;
		isShowingPopup_ = false;
		imgPopup_.setVisible(false);
		lblContent_.setVisible(false);
		btnConfirm_.setVisible(false);
		// Only type 1 sets popup text; the popup widgets stay hidden here either way and are shown
		// by updateDisplay.
		switch(popupType_){
		case 1:
			lblContent_.setString(IngameStringMgr.sharedStringMgr().getString(201));
			break;
		}
		
		lblMoney_.setString(String.format("%d", Money));
		
		// A null Item hides both the name label and the icon, including its highlight child.
		if(Item != null){
			lblName_.setVisible(true);
			imgItem_.setVisible(true);
			
			lblName_.setString(Item.getName());
			imgItem_.setDisplayFrameStruct(Item.getIcon());
		}
		else{
			lblName_.setVisible(false);
			imgItem_.setVisible(false);
		}
		
		for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++){
			
			addExp_[i] = Exp[i];
			
			int characterID = characterIDList[i];
			characterIDList_[i] = characterID;
			
			// Slots with an ID of 0 or below hide all five widgets and are skipped by
			// updateDisplay.
			if(characterID > 0){
				
				imgExpBG_[i].setVisible(true);
				imgExp_[i].setVisible(true);
				imgLevelUp_[i].setVisible(false);
				lblExp_[i].setVisible(true);
				lblLevel_[i].setVisible(true);
				
				CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(characterID);
				
				if(character != null){
					
					int level = character.getLevel();
					int exp = character.getExp();
					int nextLevelExp = character.getNextLevelExp();
					
					levelList_[i] = level;
					expList_[i] = exp;
					nextLevelExpList_[i] = nextLevelExp;
					
					
					// A character already at the level cap shows a full bar and no experience
					// label, and updateDisplay adds nothing to it.
					if(level == AppDef.LEVEL_LIMIT){
						imgExp_[i].setPercentage(1);
						lblExp_[i].setVisible(false);
						lblLevel_[i].setString(String.format("Lv %d", level));
					}
					else{
						// The bar gets a fraction of the threshold: exp 30 with nextLevelExp 120
						// gives 0.25.
						float rate = (float)exp / (float)nextLevelExp;
						imgExp_[i].setPercentage(rate);
						
						lblExp_[i].setString(String.format("+ %d Exp", addExp_[i]));
						lblLevel_[i].setString(String.format("Lv %d", level));
					}
				}
			}
			else{
				imgExpBG_[i].setVisible(false);
				imgExp_[i].setVisible(false);
				imgLevelUp_[i].setVisible(false);
				lblExp_[i].setVisible(false);
				lblLevel_[i].setVisible(false);
			}
			
		}
		
		// Restarting the timer lets the layer be shown again for a new reward.
		counting_ = true;
		timeLeft_ = 0;
		
		visible_ = true;
		// Clicks stay off until updateDisplay reaches COUNT_DOWN_TIME.
		setCanClick(false);
	}
	
	protected void updateDisplay(float dt){
		if(counting_ == true){
			timeLeft_ += dt;
			
			// Example: timeLeft_ 2.9 plus dt 0.2 reaches 3.1, so dt is cut to 0.1 and timeLeft_ is
			// held at 3. On each later frame timeLeft_ + dt is cut back by the same dt, leaving 0,
			// so no more experience is added, while clicks are enabled and the type 1 popup is
			// shown again.
			if(timeLeft_ >= COUNT_DOWN_TIME){
				
				// Only count the part of this frame that falls within the countdown
				dt -= (timeLeft_ - COUNT_DOWN_TIME);
				timeLeft_ = COUNT_DOWN_TIME;
				setCanClick(true);
				
				switch(popupType_){
				case 1:
					isShowingPopup_ = true;
					imgPopup_.setVisible(true);
					lblContent_.setVisible(true);
					btnConfirm_.setVisible(true);
					break;
				}
				
			}
			
			// Frame fractions add up to 1 over the countdown, so each slot receives its whole
			// addExp_. Example: dt 0.5 gives a rate of 1/6, and an addExp_ of 60 adds 10 that
			// frame.
			float rate = dt / COUNT_DOWN_TIME;
			
			for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++){
				int characterID = characterIDList_[i];
				if(characterID > 0){
					float curAddExp = (float)addExp_[i] * rate;
					
					boolean maxLevel = false;
					
					if(levelList_[i] == AppDef.LEVEL_LIMIT){
						maxLevel = true;
					}
					else{
						expList_[i] += curAddExp;
						
						// Only one level can be gained per frame, and the surplus carries over.
						// Example: exp 110 plus 20 makes 130 against a threshold of 120, leaving
						// 10 at the next level.
						if(expList_[i] > nextLevelExpList_[i]){
							expList_[i] -= nextLevelExpList_[i];
							levelList_[i] += 1;
							// Reaching the cap leaves nextLevelExpList_ unchanged, because the
							// maxLevel branch below never divides by it.
							if(levelList_[i] == AppDef.LEVEL_LIMIT){
								maxLevel = true;
							}
							else{
								// The new threshold is the settings experience for the level after
								// the one just reached.
								CharacterSettingData character = GameDataControl.sharedGameDataControl().getCharacterData(characterIDList_[i]);
								nextLevelExpList_[i] = character.getExp(levelList_[i] + 1);
								
								// After a level-up, the level-up mark replaces the experience
								// label and stays that way until the next showLayer.
								lblLevel_[i].setString(String.format("Lv %d", levelList_[i]));
								lblExp_[i].setVisible(false);
								imgLevelUp_[i].setVisible(true);
							}
						}
					}
					
					// At the cap, the bar is pinned full and the label shows the final level.
					if(maxLevel){
						imgExp_[i].setPercentage(1);
						lblExp_[i].setVisible(false);
						lblLevel_[i].setString(String.format("Lv %d", levelList_[i]));
					}
					else{
						// Below the cap, the bar shows progress toward the current threshold.
						float expRate = expList_[i]/nextLevelExpList_[i];
						imgExp_[i].setPercentage(expRate);
					}
				}
			}
		}
	}
}
