/*
 * Builds and runs a training screen with a row of character slot buttons across the top, a skill
 * tree of buttons for the chosen character, and name and description labels for both. The
 * constructor places every node from per-resolution coordinate tables, then shows the character in
 * slot 0 through updateCharacter, updateCharacterDesc and updateSkillTree. Touches are converted
 * to GL coordinates and passed to the GUITouches handlers, and button presses arrive in
 * buttonClicked. Picking a character changes characterID_ and redraws the description and tree.
 * Picking a skill stores it on that character through setSkill and moves the matching slot marker
 * and connecting lines.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.AnimationMgr;
import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CharacterData;
import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.IngameStringMgr;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.SettingFunc;
import com.fenbenia.coregame.setting.SkillSettingData;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class TrainingLayer extends CDELayer {
	
	protected CDEButton btnBack_;
	/**
	 * One button per character slot; a slot whose position holds no character id above zero is
	 * disabled.
	 */
	protected CDEButton[] btnCharacter_;
	/**
	 * Each icon is added as a child of its slot button, so it moves with the button.
	 */
	protected CDESprite[] imgCharacter_;
	protected CDESprite imgCharacterBG_;
	/**
	 * Single highlight that is moved onto whichever character button was last chosen.
	 */
	protected CDESprite imgSelectedCharacter_;
	protected CDEButton[] btnSkill_;
	protected CDESprite[] imgSkill_;
	/**
	 * One marker per skill slot, placed on the button of the skill chosen for that slot.
	 */
	protected CDESprite[] imgSelectedSkill_;
	protected CDESprite imgSkillTreeBG_;
	protected CDELabel lblSkillName_;
	protected CDELabel lblSkillDesc_;
	protected CDESprite imgCharacterDescBG_;
	protected CDESprite imgCharacterIcon_;
	protected CDELabel lblCharacterName_;
	protected CDELabel lblCharacterDesc_;
	/**
	 * Entry i-1 is the line leading into skill button i, so button 0 has no line.
	 */
	protected CDESprite[] imgVerticalSkillLine_;
	/**
	 * Entry k is the line drawn for skill slot k+1, and slot 0 has none.
	 */
	protected CDESprite[] imgHorizontalSkillLine_;
	
	/**
	 * Id of the character whose description and skill tree are shown; it is set from slot 0 here
	 * and later by selectCharacter.
	 */
	protected int characterID_;
	
	public TrainingLayer(){
		
		this.setIsTouchEnabled(true);
		AnimationMgr.sharedAnimationMgr().loadGUIPlayerAnimation();
		
		CGSize skillButtonSize;
		CGSize characterButtonSize;
		CGSize nameSize;
		CGSize descSize;
		CGSize characterNameSize;
		CGSize characterDescSize;
		int nameFontSize;
		int descFontSize;
		int characterNameFontSize;
		int characterDescFontSize;
		CGPoint[] skillButtonPosition;
		CGPoint[] skillVerticalPosition;
		CGPoint[] skillHorizontalPosition;
		
		if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768){
			skillButtonSize = CGSize.make(60.0f, 60.0f);
			characterButtonSize = CGSize.make(80.0f, 80.0f);
			nameSize = CGSize.make(306.0f, 35.0f);
			descSize = CGSize.make(523.0f, 63.0f);
			characterNameSize = CGSize.make(271.0f, 44.0f);
			characterDescSize = CGSize.make(271.0f, 160.0f);
			nameFontSize = 30;
			descFontSize = 20;
			characterNameFontSize = 30;
			characterDescFontSize = 20;
			// Buttons form a root at index 0 on the right, then pairs further left, with odd
			// indexes on the upper row (y 134) and even on the lower (y 248). Seven points here
			// means MAX_SKILL_COUNT must not exceed seven.
			skillButtonPosition = new CGPoint[7];
			skillButtonPosition[0] = CGPoint.make(334.0f, 192.0f);
			skillButtonPosition[1] = CGPoint.make(253.0f, 134.0f);
			skillButtonPosition[2] = CGPoint.make(253.0f, 248.0f);
			skillButtonPosition[3] = CGPoint.make(173.0f, 134.0f);
			skillButtonPosition[4] = CGPoint.make(173.0f, 248.0f);
			skillButtonPosition[5] = CGPoint.make(93.0f, 134.0f);
			skillButtonPosition[6] = CGPoint.make(93.0f, 248.0f);
			// One point per skill button after the root: entries 0 and 1 lead into buttons 1 and 2
			// at x 294.
			skillVerticalPosition = new CGPoint[6];
			skillVerticalPosition[0] = CGPoint.make(294.0f, 210.0f);
			skillVerticalPosition[1] = CGPoint.make(294.0f, 231.0f);
			skillVerticalPosition[2] = CGPoint.make(213.0f, 210.0f);
			skillVerticalPosition[3] = CGPoint.make(213.0f, 231.0f);
			skillVerticalPosition[4] = CGPoint.make(132.0f, 210.0f);
			skillVerticalPosition[5] = CGPoint.make(132.0f, 231.0f);
			// Three points, so SettingFunc.getMaxSkillSlot() must not exceed four when the
			// horizontal lines are built below.
			skillHorizontalPosition = new CGPoint[3];
			skillHorizontalPosition[0] = CGPoint.make(303.0f, 233.0f);
			skillHorizontalPosition[1] = CGPoint.make(233.0f, 233.0f);
			skillHorizontalPosition[2] = CGPoint.make(142.0f, 233.0f);
		}else{
			skillButtonSize = CGSize.make(60.0f, 60.0f);
			characterButtonSize = CGSize.make(80.0f, 80.0f);
			nameSize = CGSize.make(306.0f, 35.0f);
			descSize = CGSize.make(523.0f, 63.0f);
			characterNameSize = CGSize.make(271.0f, 44.0f);
			characterDescSize = CGSize.make(271.0f, 160.0f);
			nameFontSize = 30;
			descFontSize = 20;
			characterNameFontSize = 30;
			characterDescFontSize = 20;
			skillButtonPosition = new CGPoint[7];
			skillButtonPosition[0] = CGPoint.make(348.0f, 206.0f);
			skillButtonPosition[1] = CGPoint.make(267.0f, 148.0f);
			skillButtonPosition[2] = CGPoint.make(267.0f, 262.0f);
			skillButtonPosition[3] = CGPoint.make(187.0f, 148.0f);
			skillButtonPosition[4] = CGPoint.make(187.0f, 262.0f);
			skillButtonPosition[5] = CGPoint.make(107.0f, 148.0f);
			skillButtonPosition[6] = CGPoint.make(107.0f, 262.0f);
			skillVerticalPosition = new CGPoint[6];
			skillVerticalPosition[0] = CGPoint.make(294.0f, 210.0f);
			skillVerticalPosition[1] = CGPoint.make(294.0f, 231.0f);
			skillVerticalPosition[2] = CGPoint.make(213.0f, 210.0f);
			skillVerticalPosition[3] = CGPoint.make(213.0f, 231.0f);
			skillVerticalPosition[4] = CGPoint.make(132.0f, 210.0f);
			skillVerticalPosition[5] = CGPoint.make(132.0f, 231.0f);
			skillHorizontalPosition = new CGPoint[3];
			skillHorizontalPosition[0] = CGPoint.make(303.0f, 233.0f);
			skillHorizontalPosition[1] = CGPoint.make(223.0f, 233.0f);
			skillHorizontalPosition[2] = CGPoint.make(142.0f, 233.0f);
		}
		
		// Create layer resources
		CDESprite imgBG;
		imgBG = CDESprite.sprite_2("MainBG");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG, 0, 0);
		// The background is at z -10 and the panel backgrounds at -1 and -2, so all of them draw
		// behind the buttons at z 3.
		this.addChild(imgBG, -10);
		
		btnBack_ = CDEButton.buttonWithToggleTwinkle("Share_01");
		this.addChild(btnBack_, 2);
		
		btnCharacter_ = new CDEButton[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		imgCharacter_ = new CDESprite[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
		imgCharacterBG_ = CDESprite.sprite_2("Skill_03");
		this.addChild(imgCharacterBG_, -1);
		imgSelectedCharacter_ = CDESprite.sprite_2("Share_06");
		// At z 5 the highlight draws over the character buttons and their icons.
		this.addChild(imgSelectedCharacter_, 5);
		for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++){
			btnCharacter_[i] = CDEButton.buttonWithoutTexture(characterButtonSize.width, characterButtonSize.height);
			this.addChild(btnCharacter_[i], 3);
			imgCharacter_[i] = new CDESprite();
			btnCharacter_[i].addChild(imgCharacter_[i], 3);
			
			int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
			// A positive id means the slot is occupied; zero or negative disables the button.
			if(characterID > 0){
				btnCharacter_[i].setEnable(true);
			}else{
				btnCharacter_[i].setEnable(false);
			}
		}
		
		
		btnSkill_ = new CDEButton[AppDef.MAX_SKILL_COUNT];
		imgSkill_ = new CDESprite[AppDef.MAX_SKILL_COUNT];
		imgSelectedSkill_ = new CDESprite[AppDef.MAX_SKILL_SLOT];
		imgSkillTreeBG_ = CDESprite.sprite_2("Skill_02");
		this.addChild(imgSkillTreeBG_, -1);
		for(int i = 0; i < AppDef.MAX_SKILL_COUNT; i++){
			btnSkill_[i] = CDEButton.buttonWithoutTexture(skillButtonSize.width, skillButtonSize.height);
			this.addChild(btnSkill_[i], 3);
			imgSkill_[i] = new CDESprite();
			btnSkill_[i].addChild(imgSkill_[i], 3);
		}
		
		for(int i = 0; i < AppDef.MAX_SKILL_SLOT; i++){
			imgSelectedSkill_[i] = CDESprite.sprite_2("Share_05");
			this.addChild(imgSelectedSkill_[i], 5);
			// Markers stay hidden until updateSkillTree or updateSelectedSkill places one on a
			// chosen skill.
			imgSelectedSkill_[i].setVisible(false);
		}
		
		lblSkillName_ = CDELabel.makeLabel("ABC", nameSize, CDELabel.TextAlignment.LEFT, "Arial", nameFontSize);
		lblSkillName_.setColor(ccColor3B.ccBLACK);
		this.addChild(lblSkillName_, 2);
		lblSkillDesc_ = CDELabel.makeLabel("ABC", descSize, CDELabel.TextAlignment.LEFT, "Arial", descFontSize);
		lblSkillDesc_.setColor(ccColor3B.ccBLACK);
		this.addChild(lblSkillDesc_, 2);
		
		imgCharacterDescBG_ = CDESprite.sprite_2("Skill_01");
		this.addChild(imgCharacterDescBG_, -2);
		imgCharacterIcon_ = new CDESprite();
		this.addChild(imgCharacterIcon_, 1);
		lblCharacterName_ = CDELabel.makeLabel("ABC", characterNameSize, CDELabel.TextAlignment.LEFT, "Arial", characterNameFontSize);
		lblCharacterName_.setColor(ccColor3B.ccBLACK);
		this.addChild(lblCharacterName_, 2);
		lblCharacterDesc_ = CDELabel.makeLabel("ABC", characterDescSize, CDELabel.TextAlignment.LEFT, "Arial", characterDescFontSize);
		lblCharacterDesc_.setColor(ccColor3B.ccBLACK);
		this.addChild(lblCharacterDesc_, 2);
		
		imgVerticalSkillLine_ = new CDESprite[AppDef.MAX_SKILL_COUNT - 1];
		imgHorizontalSkillLine_ = new CDESprite[SettingFunc.getMaxSkillSlot() - 1];
		
		for(int i = 0; i < AppDef.MAX_SKILL_COUNT - 1; i++){
			// Even entries lead to upper-row buttons (odd indexes) and use one image; odd entries
			// lead to lower-row buttons and use the other.
			if(i % 2 == 0){
				imgVerticalSkillLine_[i] = CDESprite.sprite_2("Skill_04");
			}else{
				imgVerticalSkillLine_[i] = CDESprite.sprite_2("Skill_05");
			}
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgVerticalSkillLine_[i], skillVerticalPosition[i].x, skillVerticalPosition[i].y);
			this.addChild(imgVerticalSkillLine_[i], 2);
		}
		
		for(int i = 0; i < SettingFunc.getMaxSkillSlot() - 1; i++){
			if(i == 0){
				imgHorizontalSkillLine_[i] = CDESprite.sprite_2("Skill_07");
			}else{
				imgHorizontalSkillLine_[i] = CDESprite.sprite_2("Skill_06");
			}
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgHorizontalSkillLine_[i], skillHorizontalPosition[i].x, skillHorizontalPosition[i].y);
			this.addChild(imgHorizontalSkillLine_[i], 2);
			// Hidden at first; updateSkillTree shows the one for each slot that holds a chosen
			// skill.
			imgHorizontalSkillLine_[i].setVisible(false);
		}
	
		// Set layer resources
		if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768){

			// Set resource positions
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack_, 5, 6);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgCharacterBG_, 330, 0);
			for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++){
				// Slots sit 94 units apart starting at x 415, so slot 2 is placed at x 603, y 12.
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnCharacter_[i], 415 + i * 94, 12);
			}
			
			// Runs after the buttons are placed so the highlight starts on slot 0.
			imgSelectedCharacter_.setPosition(btnCharacter_[0].getPosition());
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgSkillTreeBG_, 0, 104);
			for(int i = 0; i < AppDef.MAX_SKILL_COUNT; i++){
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSkill_[i], skillButtonPosition[i].x, skillButtonPosition[i].y);
			}
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblSkillName_, 77, 359);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblSkillDesc_, 77, 398);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgCharacterDescBG_, 492, 108);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblCharacterName_, 509, 120);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblCharacterDesc_, 509, 156);
			imgCharacterIcon_.setPosition(675, 180);
			
		}else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480){
			
			// Set resource positions
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack_, 5, 6);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgCharacterBG_, 330, 0);
			for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++){
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnCharacter_[i], 415 + i * 94, 12);
			}
			
			imgSelectedCharacter_.setPosition(btnCharacter_[0].getPosition());
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgSkillTreeBG_, 0, 104);
			for(int i = 0; i < AppDef.MAX_SKILL_COUNT; i++){
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSkill_[i], skillButtonPosition[i].x, skillButtonPosition[i].y);
			}
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblSkillName_, 77, 359);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblSkillDesc_, 77, 398);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgCharacterDescBG_, 492, 108);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblCharacterName_, 509, 120);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblCharacterDesc_, 509, 156);
			imgCharacterIcon_.setPosition(675, 180);
			
		}
		
		// Runs once every button has been created and positioned.
		initGUIList();
		btnBack_.setSoundEffect(SoundMgr.SoundEffect.SE_Cancel);
		for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++){
			btnCharacter_[i].setSoundEffect(SoundMgr.SoundEffect.SE_Select);
		}
		
		// The first screen always shows the character in slot 0, matching the initial highlight
		// position.
		characterID_ = CharacterMgr.sharedCharacterMgr().getPositionCharacter(0);
		updateCharacter();
		updateCharacterDesc();
		updateSkillTree();
	}


	public void update(float dt) {
		
	}
	@Override
	public void onSceneActive(){
		
		// The touch handlers below act only while canClick_ is true, and this is where it is
		// turned on.
		canClick_ = true;
		
	}
	/*
	 * Touches
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
	
		// Touches are ignored while clicks are off or the layer is hidden.
		if(canClick_ == false || visible_ == false)
				return false;
		
		int pointerCount = event.getPointerCount();
		for(int i = 0; i < pointerCount; i++) {
			boolean isHandle = false;
			// convertToGL turns the screen point (origin top left, y down) into cocos2d GL
			// coordinates (origin bottom left).
			CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(i), event.getY(i)));
			
			// The boolean is passed by value, so nothing the callee does to it is seen here; the
			// method returns false whatever the handler does.
			GUITouchesBegan(event.getPointerId(i), tempLocation, isHandle);
			
		}

		return false;

	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		if(canClick_ == false || visible_ == false)
				return false;
		
		
		int pointerCount = event.getPointerCount();
		for(int i = 0; i < pointerCount; i++) {
			boolean isHandle = false;
			CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(i), event.getY(i)));

			// Each pointer is forwarded separately with its own id, as in ccTouchesBegan.
			GUITouchesMoved(event.getPointerId(i), tempLocation, isHandle);
			
		}
	
		return false;
		
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		if(canClick_ == false || visible_ == false)
				return false;
		
		
		int pointerCount = event.getPointerCount();
		for(int i = 0; i < pointerCount; i++) {
			boolean isHandle = false;
			CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(i), event.getY(i)));

			// Each lifted or remaining pointer is forwarded with its id and GL position.
			GUITouchesEnded(event.getPointerId(i), tempLocation, isHandle);
			
		}

		return false;
	}
	
	/*
	 * Button Delegate
	 */
	@Override
	public void buttonTouchBegan(CDEUIBase Button) {
		
	}
	@Override
	public void buttonTouchMoveOut(CDEUIBase Button){
		
	}
	@Override
	public void buttonTouchEnded(CDEUIBase Button) {
		
	}

	@Override
	public void buttonClicked(CDEUIBase Button) {
		
		if(Button == btnBack_){
			// Frees the animations loaded by loadGUIPlayerAnimation in the constructor before
			// leaving for the main menu; the return skips the slot and skill checks.
			AnimationMgr.sharedAnimationMgr().releaseAllPlayerAnimation();
			GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainMenuSceneType);
			return;
		}
		
		// Each button object appears in only one array, so at most one of these checks matches a
		// press.
		for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++){
			if(Button == btnCharacter_[i]){
				selectCharacter(i);
			}
		}
		
		for(int i = 0; i < AppDef.MAX_SKILL_COUNT; i++){
			if(Button == btnSkill_[i]){
				updateSelectedSkill(i);
			}
		}
	
	}

	
	protected void selectCharacter(int Index){
		
		// Moves the highlight before changing characterID_, and both updates below read the new
		// id.
		imgSelectedCharacter_.setPosition(btnCharacter_[Index].getPosition());
		characterID_ = CharacterMgr.sharedCharacterMgr().getPositionCharacter(Index);
		
		updateCharacterDesc();
		updateSkillTree();
		
	}
	
	protected void updateCharacter(){
		
		for (int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++) {
			
			// Re-reads every slot, so icons and enabled states follow the character manager's
			// current positions.
			int characterID = CharacterMgr.sharedCharacterMgr()
					.getPositionCharacter(i);
			if (characterID > 0) {
				
				CharacterSettingData data = GameDataControl
						.sharedGameDataControl().getCharacterData(characterID);
				// Sets the slot icon from that character's setting data.
				imgCharacter_[i].setDisplayFrameStruct(data.getIcon());
				imgCharacter_[i].setVisible(true);
				btnCharacter_[i].setEnable(true);
				
			}else{
				
				imgCharacter_[i].setVisible(false);
				btnCharacter_[i].setEnable(false);
				
			}
		}
		
	}
	
	protected void updateCharacterDesc(){
		
		CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(characterID_);
		CharacterSettingData characterSetting = GameDataControl.sharedGameDataControl().getCharacterData(characterID_);
	
		// Builds the header from the setting name and current level, for example a name "Knight"
		// at level 5 gives "Knight LV: 5".
		lblCharacterName_.setString(String.format("%s LV: %d", characterSetting.getName(), character.getLevel()));
		lblCharacterDesc_.setString(IngameStringMgr.sharedStringMgr().getString(characterSetting.getDescID()));
		// The large character icon is always hidden here, although it is placed in the
		// constructor.
		imgCharacterIcon_.setVisible(false);
		
	}
	
	protected void updateSkillTree(){
		
		CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(characterID_);
		// getSkillList holds the chosen skill ids, and getAllSkill(i) gives the id available at
		// tree position i.
		ArrayList<Integer> selectedSkillList = character.getSkillList();
		int skillSize = character.getAllSkillListSize();
		
		
		for(int i = 0; i < AppDef.MAX_SKILL_COUNT; i++){
			// Positions inside the character's full skill list are enabled and get an icon; later
			// positions are cleared.
			if(i < skillSize){
				
				btnSkill_[i].setEnable(true);
				int skillID = character.getAllSkill(i);
				SkillSettingData data = GameDataControl.sharedGameDataControl().getSkillSettingData(skillID);
				imgSkill_[i].setDisplayFrameStruct(data.getIcon());
				imgSkill_[i].setVisible(true);
				
				
				if(selectedSkillList.contains(skillID)){
					
					// The marker for a chosen skill goes to the slot given by the skill's level
					// group, so each slot shows at most one marker.
					int skillSlotIndex = SettingFunc.getSkillGroupByLevel(data.getLevel());
					imgSelectedSkill_[skillSlotIndex].setPosition(btnSkill_[i].getPosition());
					imgSelectedSkill_[skillSlotIndex].setVisible(true);
					if(i > 0){
						imgVerticalSkillLine_[i-1].setVisible(true);
					}
					if(skillSlotIndex > 0){
						imgHorizontalSkillLine_[skillSlotIndex - 1].setVisible(true);
					}
					
				}else{
					
					// Unchosen skills lose their incoming line, but markers and horizontal lines
					// are left as they were.
					if(i > 0){
						imgVerticalSkillLine_[i-1].setVisible(false);
					}
					
				}
				
			}else{
				
				imgSkill_[i].setVisible(false);
				btnSkill_[i].setEnable(false);
				
				if(i > 0){
					imgVerticalSkillLine_[i-1].setVisible(false);
				}
				if(i > 0){
					// Position i belongs to tier (i+1)/2, so i = 5 hides horizontal line (5-1)/2 =
					// 2 and marker (5+1)/2 = 3.
					imgHorizontalSkillLine_[(i-1)/2].setVisible(false);
					imgSelectedSkill_[(i+1)/2].setVisible(false);
				}
					
			}
		}
		
		// Clears the skill text so no details from a previous character or choice remain.
		lblSkillName_.setString(" ");
		lblSkillDesc_.setString(" ");
		
	}
	
	protected void updateSelectedSkill(int Index){
		
		CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(characterID_);
		int skillSize = character.getAllSkillListSize();
		// Presses on positions past the character's skill list change nothing.
		if(Index < skillSize){
			
			int skillID = character.getAllSkill(Index);
			SkillSettingData data = GameDataControl.sharedGameDataControl().getSkillSettingData(skillID);
			int skillSlotIndex = SettingFunc.getSkillGroupByLevel(data.getLevel());
			// Stores the choice on the character data; a later choice with the same level group
			// overwrites this slot.
			character.setSkill(skillSlotIndex, skillID);
			imgSelectedSkill_[skillSlotIndex].setPosition(btnSkill_[Index].getPosition());
			imgSelectedSkill_[skillSlotIndex].setVisible(true);
			if(skillSlotIndex > 0){
				imgHorizontalSkillLine_[skillSlotIndex - 1].setVisible(true);
			}
		
			if(Index > 0){
				// Index of the other skill in the same tier, whose line gets hidden
				int i;
				// The two skills of a tier sit at an odd index and the even index after it, so
				// Index 4 pairs with 3 and Index 1 with 2.
				if(Index % 2 == 0){
					i = Index - 1;
				}else{
					i = Index + 1;
				}
				
				// The vertical line into the chosen skill shows and the other one in its tier
				// hides.
				imgVerticalSkillLine_[Index - 1].setVisible(true);
				imgVerticalSkillLine_[i - 1].setVisible(false);
			}
			
			// Shows details only for a skill just picked; updateSkillTree clears them again.
			lblSkillName_.setString(data.getName());
			lblSkillDesc_.setString(data.getDesc());
		}
		
	}
	
}
