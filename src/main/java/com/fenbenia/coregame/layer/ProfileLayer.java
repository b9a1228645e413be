/*
 * Shows the profile screen: one button per save slot with the player's name and play time, a
 * delete button inside each slot, and two checkboxes that switch sound effects and music. Each
 * touch pointer is converted to GL coordinates and passed to the GUI handlers, and clicks arrive
 * in buttonClicked. An occupied slot loads its game. An empty slot opens a name field, and its
 * editor listener starts a new game. A delete button opens the popup, whose confirm callback
 * clears the slot. selectedSlot_ carries the chosen slot from the click to these later callbacks.
 */
package com.fenbenia.coregame.layer;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.GameControl.Resolution;
import com.fenbenia.coregame.GameSaveSlot;
import com.fenbenia.coregame.IngameStringMgr;
import com.fenbenia.coregame.SaveDataControl;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.SoundMgr.SoundEffect;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel.TextAlignment;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Acts as the popup's delegate, so confirm, cancel and confirmSell are called back after
 * popupLayer_ closes.
 */
public class ProfileLayer extends CDELayer implements PopupDelegate {
	//---------------------------------------------------------------------------------------------
	protected CDEButton[] btnProfile_;
	protected CDEButton[] btnDelete_;
	
	protected CDELabel[] lblName_;
	protected CDELabel[] lblTime_;
	
	protected CDESprite[] imgButtonBG01_;
	protected CDESprite[] imgButtonBG02_;
	
	protected CDEButton btnSE_;
	protected CDEButton btnBGM_;
	
	/**
	 * Written on each slot or delete click and read later by the name listener and confirm(), so
	 * it must be set before the edit view or popup is shown.
	 */
	protected int selectedSlot_;
	
	PopupLayer popupLayer_;
	//---------------------------------------------------------------------------------------------
	public ProfileLayer()
	{
		setIsTouchEnabled(true);
		
		btnProfile_ = new CDEButton[AppDef.NUM_SAVE_SLOT];
		btnDelete_ = new CDEButton[AppDef.NUM_SAVE_SLOT];
		
		lblName_ = new CDELabel[AppDef.NUM_SAVE_SLOT];
		lblTime_ = new CDELabel[AppDef.NUM_SAVE_SLOT];
		
		imgButtonBG01_ = new CDESprite[AppDef.NUM_SAVE_SLOT];
		imgButtonBG02_ = new CDESprite[AppDef.NUM_SAVE_SLOT];
		
		// Both resolution branches below set identical sizes and fonts.
		int nameFontSize = 30;
		int timeFontSize = 20;
		CGSize sizeName = null;
		CGSize sizeTime = null;
		//-------------------------------------------
		if(GameControl.resolutionType == Resolution.Resolution_1280x768){
			nameFontSize = 40;
			timeFontSize = 24;
			sizeName = CGSize.make(360, 49);
			sizeTime = CGSize.make(360, 28);
		}else if(GameControl.resolutionType == Resolution.Resolution_800x480){
			nameFontSize = 40;
			timeFontSize = 24;
			sizeName = CGSize.make(360, 49);
			sizeTime = CGSize.make(360, 28);
		}
		//-------------------------------------------
		CDESprite imgBG = CDESprite.sprite_2("MainBG");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG,0,0);
		// Z order -10 keeps the background behind the slot buttons at 1 and the checkboxes at 2.
		addChild(imgBG,-10);
		for(int i=0;i<AppDef.NUM_SAVE_SLOT;i++)
		{
			// create profile button-------
			btnProfile_[i] = CDEButton.buttonWithoutTexture(400, 122);
			
			// Both background sprites sit at -1 inside the button, under the labels and the delete
			// button at 2.
			imgButtonBG01_[i] = CDESprite.sprite_2("SaveLoad_01");
			btnProfile_[i].addChild(imgButtonBG01_[i],-1);
			
			imgButtonBG02_[i] = CDESprite.sprite_2("SaveLoad_06");
			btnProfile_[i].addChild(imgButtonBG02_[i],-1);
			
			// The placeholder text is replaced by updateSaveSlot at the end of this iteration.
			lblName_[i] = CDELabel.makeLabel("ABC",sizeName,TextAlignment.CENTER,"Arial",nameFontSize);
			lblName_[i].setColor(ccColor3B.ccBLACK);
			btnProfile_[i].addChild(lblName_[i], 2);
			lblTime_[i] = CDELabel.makeLabel("99:99:99",sizeTime,TextAlignment.CENTER,"Arial",timeFontSize);
			lblTime_[i].setColor(ccColor3B.ccBLACK);
			btnProfile_[i].addChild(lblTime_[i], 2);
			
			// Adding the delete button as a child of the profile button makes it move with its
			// slot row.
			btnDelete_[i] = CDEButton.buttonWithToggleTwinkle("SaveLoad_02");
			btnProfile_[i].addChild(btnDelete_[i], 2);
			
			addChild(btnProfile_[i], 1);
			//-------------------------------------
			updateSaveSlot(i);
		}
		
		//-------------------------------------------------------------------------------------
		btnSE_ = CDEButton.checkboxWithTexture("SaveLoad_04", "SaveLoad_04a");
		addChild(btnSE_,2);
		// The checkbox starts in the state SoundMgr already holds, so the two agree before any
		// click.
		btnSE_.setCheckedState(SoundMgr.sharedSoundMgr().isSEOn);
		
		btnBGM_ = CDEButton.checkboxWithTexture("SaveLoad_05", "SaveLoad_05a");
		addChild(btnBGM_,2);
		btnBGM_.setCheckedState(SoundMgr.sharedSoundMgr().isBGMOn);
		
		//-------------------------------------
		if(GameControl.resolutionType == Resolution.Resolution_1280x768){
			for(int i=0;i<AppDef.NUM_SAVE_SLOT;i++)
			{
				// Rows step down by 137 from y 382, so slot 0 is at 382, slot 1 at 245 and slot 2
				// at 108. Child positions below are relative to the button.
				btnProfile_[i].setPosition(466,382 - i*137);
				
				imgButtonBG01_[i].setPosition(-48, 0);
				imgButtonBG02_[i].setPosition(250, 0);
				
				lblName_[i].setPosition(0, 17);
				lblTime_[i].setPosition(0,-27);
				
				btnDelete_[i].setPosition(287,36);
			}
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSE_,20,225);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBGM_,20,341);
		}else if(GameControl.resolutionType == Resolution.Resolution_800x480){
			for(int i=0;i<AppDef.NUM_SAVE_SLOT;i++)
			{
				btnProfile_[i].setPosition(466, 382 - i*137);
				
				imgButtonBG01_[i].setPosition(-48, 0);
				imgButtonBG02_[i].setPosition(250, 0);
				
				lblName_[i].setPosition(0, 17);
				lblTime_[i].setPosition(0, -27);
				
				btnDelete_[i].setPosition(287, 36);
			}
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSE_, 20, 225);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBGM_, 20, 341);
		}
		
		// Called only after every button and checkbox has been added to the layer.
		initGUIList();
		
		for (int i=0;i<AppDef.NUM_SAVE_SLOT;i++)
		{
			btnProfile_[i].setSoundEffect(SoundEffect.SE_Select);
		}
				
		// Added at z 10 so the popup draws above every slot row.
		popupLayer_ = new PopupLayer();
		addChild(popupLayer_, 10);
	}
	//---------------------------------------------------------------------------------------------
	public void update(float dt){
	
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void onSceneActive() {
		// Input is accepted again each time the scene becomes active.
		canClick_ = true;
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Input is ignored while clicks are disabled or the layer is hidden. convertToGL turns the
		// top-left screen origin into the bottom-left GL origin before hit testing.
		if(canClick_ == false)return false;
		if(visible_ == false)return false;
		int PointerCount = event.getPointerCount();
		for (int Point=0;Point<PointerCount;Point++)
		{
			boolean isHandle = false;
			CGPoint tempLocation = null;
			tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(Point), event.getY(Point)));
			GUITouchesBegan(event.getPointerId(Point),tempLocation,isHandle);
		}
		return false;
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public boolean ccTouchesMoved(MotionEvent event){
		if(canClick_ == false)return false;
		if(visible_ == false)return false;
		int PointerCount = event.getPointerCount();
		for (int Point=0;Point<PointerCount;Point++)
		{
			boolean isHandle = false;
			CGPoint tempLocation = null;
			tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(Point), event.getY(Point)));
			GUITouchesMoved(event.getPointerId(Point),tempLocation,isHandle);
		}
		return false;
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public boolean ccTouchesEnded(MotionEvent event){
		if(canClick_ == false)return false;
		if(visible_ == false)return false;
		int PointerCount = event.getPointerCount();
		for (int Point=0;Point<PointerCount;Point++)
		{
			boolean isHandle = false;
			CGPoint tempLocation = null;
			tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(Point), event.getY(Point)));
			GUITouchesEnded(event.getPointerId(Point),tempLocation,isHandle);
		}
		return false;
	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void buttonTouchBegan(CDEUIBase Sender) {}
	@Override
	public void buttonTouchMoveOut(CDEUIBase Sender) {}
	@Override
	public void buttonTouchEnded(CDEUIBase Sender) {}
	@Override
	public void buttonClicked(CDEUIBase Sender) {
		// Each toggle is saved to the config at once, so the setting lasts past a restart.
		if(Sender == btnSE_){
			SoundMgr.sharedSoundMgr().switchSE_OnOff();
			GameControl.sharedGameControl().saveConfig();
		}else if(Sender == btnBGM_){
			SoundMgr.sharedSoundMgr().switchBGM_OnOff();
			GameControl.sharedGameControl().saveConfig();
		}else{
			for (int i = 0; i < AppDef.NUM_SAVE_SLOT; i++) {
				// Both checks run for every index, because the delete button is a different sender
				// from its profile button.
				if(btnProfile_[i] == Sender){
					selectedSlot_ = i;
					GameSaveSlot slot = SaveDataControl.sharedSaveDataControl().getSlot(selectedSlot_);
					// The edit view is hidden first, so a name field left open by an earlier
					// empty-slot click does not stay on screen during the load.
					if(slot.getHaveSave() == true){
						GameControl.sharedGameControl().hideEditView();
						MainGameLogic.sharedMainGameLogic().loadGame(selectedSlot_);
					}else{
						enterName();
					}
				}
				if(btnDelete_[i] == Sender){
					selectedSlot_ = i;
					GameSaveSlot slot = SaveDataControl.sharedSaveDataControl().getSlot(selectedSlot_);
					// String 1 from IngameStringMgr is used as a format pattern, with the slot's
					// name filling its placeholder.
					String content = String.format(IngameStringMgr.sharedStringMgr().getString(1), slot.getName());
					popupLayer_.showDelete(content, this);
				}
			}
		}
	}
	
	protected void updateSaveSlot(int Index){
		GameSaveSlot slot = SaveDataControl.sharedSaveDataControl().getSlot(Index);
		if(slot.getHaveSave() == true){
			lblName_[Index].setString(slot.getName());
			
			// The stored time is in seconds. For 3725: sec = 5, then 62 minutes gives min = 2 and
			// hour = 1, which prints "01:02:05". Hours are not capped, so 100 hours prints three
			// digits.
			long totalTime = slot.getTime();
			int sec, min, hour;
			sec = (int)(totalTime % 60);
			totalTime = totalTime / 60;
			min = (int)(totalTime % 60);
			hour = (int)((totalTime) / 60);
			lblTime_[Index].setString(String.format("%02d:%02d:%02d", hour, min, sec));
			
			// The delete button shows its active image and is enabled only when the slot holds a
			// save. The empty-slot branch reverses both.
			btnDelete_[Index].getButtonImage("Image").setDisplayFrameStruct("SaveLoad_03");
			btnDelete_[Index].setEnable(true);
		}else{
			lblName_[Index].setString("------");
			lblTime_[Index].setString("------");
			
			btnDelete_[Index].getButtonImage("Image").setDisplayFrameStruct("SaveLoad_02");
			btnDelete_[Index].setEnable(false);
		}
	}
	
	protected void enterName(){
		// Android's setOnEditorActionListener replaces any earlier listener, so opening the field
		// again leaves one handler.
		EditText et = GameControl.sharedGameControl().showEditView();
		et.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean processed = false;
				
				// IME actions can arrive with a null KeyEvent, so the Enter-key test checks for
				// null first. The done action is detected by a bit test on actionId.
				if(((actionId & EditorInfo.IME_ACTION_DONE) > 0 ) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ){
		            // Disabling the field stops a second Done or Enter press from starting the
		            // game twice.
		            v.setEnabled( false );//just in case!
		            String name = v.getText().toString();
		            // An empty entry becomes a single space, so newGame never gets a zero-length
		            // name.
		            if(name.length() == 0)name = " ";
		            GameControl.sharedGameControl().hideEditView();
		            MainGameLogic.sharedMainGameLogic().newGame(selectedSlot_,name);
		            processed = true;
		        }
				return processed;
			}
		}
		);
	}
	
	// delegate method----------------------------------------------------------------------
	@Override
	public void confirm() {
		// The slot is reset and the file is written before the row is refreshed, so the screen
		// shows what was saved.
		SaveDataControl.sharedSaveDataControl().resetSlot(selectedSlot_);
		SaveDataControl.sharedSaveDataControl().saveFile();
		// Input is enabled again here, in the same way as in cancel and confirmSell.
		setCanClick(true);
		updateSaveSlot(selectedSlot_);
	}
	@Override
	public void cancel() {
		setCanClick(true);
	}
	/**
	 * Only input is restored, and no slot data changes.
	 */
	@Override
	public void confirmSell() {
		setCanClick(true);
	}
}
