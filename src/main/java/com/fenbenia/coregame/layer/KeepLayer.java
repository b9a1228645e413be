/*
 * Shows the roster screen: a row of formation slots and a six-column grid of kept characters, each
 * a textureless button carrying an icon and a level label. Tapping a kept character moves it into
 * the formation, and tapping a formation slot moves it back to the keep list. Formation contents
 * come from CharacterMgr, and the keep list is derived from it. Each move changes the shared
 * CharacterMgr state or characterKeepList first, then calls updateList to rebuild every icon,
 * level and enabled flag from that state. Touches are converted to GL coordinates and passed to
 * the inherited GUI dispatch, which ends in buttonClicked.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CharacterData;
import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.framework.drawengine.nodeelement.CDELabelAtlas;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class KeepLayer extends CDELayer {

	CDEButton[] 	btnOnUse;
	CDEButton[] 	btnKeepCharacter;
	CDESprite[]		imgKeepCharacterLevel;
	CDELabelAtlas[]	lblKeepCharacterLevel;
	
	CDESprite[]		imgOnUse;
	CDESprite[]		imgKeepCharacter;
	CDESprite[]		imgOnUseLevel;
	CDELabelAtlas[]	lblOnUseLevel;
	
	CDESprite		imgBG;
	CDESprite		imgUpperPanel;
	CDESprite		imgLowerPanel;
	CDEButton		btnBack;

	CDEButton		btnLevelUp_;
	CDEButton		btnLevelDown_;
	
	/**
	 * IDs of owned characters that are not in the formation. Entry i backs keep button i, so list
	 * order is display order. It is replaced by initCharacterKeepList and edited one ID at a time
	 * by the add and remove helpers.
	 */
	ArrayList<Integer>	characterKeepList = new ArrayList<Integer>();
	ArrayList<Integer>	addCharacterKeepList = new ArrayList<Integer>();
	
	public KeepLayer()
	{
		super();
		
		setIsTouchEnabled(true);
		
		CGSize characterButtonSize;
		int levelFontWidth;
		int levelFontHeight;
		int levelFontOverlap;
		
		// The two branches differ only in the level digit overlap, 1 versus 6, which is passed to
		// every level label below.
		if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768)
		{
			characterButtonSize = CGSize.make(80, 80);
			levelFontWidth = 20;
			levelFontHeight = 20;
			levelFontOverlap = 1;
		}
		else
		{
			characterButtonSize = CGSize.make(80, 80);
			levelFontWidth = 20;
			levelFontHeight = 20;
			levelFontOverlap = 6;
		}
		
		btnOnUse = new CDEButton[AppDef.ON_USE_LIST];
		btnKeepCharacter = new CDEButton [AppDef.KEEP_LIST];
		imgKeepCharacterLevel = new CDESprite[AppDef.KEEP_LIST];
		lblKeepCharacterLevel = new CDELabelAtlas[AppDef.KEEP_LIST];
		
		imgOnUse = new CDESprite[AppDef.ON_USE_LIST];
		imgKeepCharacter = new CDESprite[AppDef.KEEP_LIST];
		imgOnUseLevel = new CDESprite[AppDef.KEEP_LIST];
		lblOnUseLevel = new CDELabelAtlas[AppDef.KEEP_LIST];
		
		//background
		imgBG = CDESprite.sprite_2("MainBG");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG, 0, 0);
		addChild(imgBG, -10);

		
		imgUpperPanel = new CDESprite("Barrack_02");
		addChild(imgUpperPanel, 1);
	
		imgLowerPanel = new CDESprite("Barrack_01");
		addChild(imgLowerPanel, 1);


		btnBack = CDEButton.buttonWithToggleTwinkle("Share_01");
		addChild(btnBack, 2);

		
		//==========================
		// On Use Character Button
		//==========================
		for(int i=0; i<AppDef.ON_USE_LIST; i++)
		{
			btnOnUse[i] = CDEButton.buttonWithoutTexture(characterButtonSize.width, characterButtonSize.height);
			addChild(btnOnUse[i], 1);

			imgOnUse[i] = new CDESprite();
			btnOnUse[i].addChild(imgOnUse[i], 1);
			
			imgOnUseLevel[i] = CDESprite.sprite_2("Share_10");
			btnOnUse[i].addChild(imgOnUseLevel[i], 2);
			
			lblOnUseLevel[i] = CDELabelAtlas.label("1", "Share_11", levelFontWidth, levelFontHeight, levelFontOverlap, '0');
			btnOnUse[i].addChild(lblOnUseLevel[i], 2);
			
		}
		
		//==========================
		// Keep Character Button
		//==========================
		for(int i=0; i<AppDef.KEEP_LIST; i++)
		{
			// The icon set here comes from formation slot i, not the keep list. updateList at the
			// end of the constructor either overwrites it from characterKeepList or hides it.
			final int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
			imgKeepCharacter[i] = new CDESprite();
			btnKeepCharacter[i] = CDEButton.buttonWithoutTexture(characterButtonSize.width, characterButtonSize.height);
			
			if (characterID > 0)
			{
				final CharacterSettingData data = GameDataControl.sharedGameDataControl().getCharacterData(characterID);
				imgKeepCharacter[i].setDisplayFrameStruct(data.getIcon());
			}
			
			btnKeepCharacter[i].addChild(imgKeepCharacter[i], 1);
			addChild(btnKeepCharacter[i], 1);
			
			imgKeepCharacterLevel[i] = CDESprite.sprite_2("Share_10");
			btnKeepCharacter[i].addChild(imgKeepCharacterLevel[i], 2);
			
			lblKeepCharacterLevel[i] = CDELabelAtlas.label("1", "Share_11", levelFontWidth, levelFontHeight, levelFontOverlap, '0');
			btnKeepCharacter[i].addChild(lblKeepCharacterLevel[i], 2);
		}
		
		if(AppDef.DEBUG_LEVEL_UP_BUTTON)
		{
			btnLevelUp_ = CDEButton.buttonWithLabel("Level Up", "Arial", 36, ccColor4B.ccc4(255, 255, 255, 255), ccColor4B.ccc4(0, 255, 0, 255));
			addChild(btnLevelUp_, 10);
	
			btnLevelDown_ = CDEButton.buttonWithLabel("Level Down", "Arial", 36, ccColor4B.ccc4(255, 255, 255, 255), ccColor4B.ccc4(0, 255, 0, 255));
			addChild(btnLevelDown_, 10);
		}
		
		// Both resolution branches give the same layout. The keep grid wraps every six buttons at
		// a 93-pixel pitch, so button 7 goes to column 1, row 1, at top-left (124+93, 223+93) =
		// (217, 316).
		if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768)
		{
			for(int i=0; i<AppDef.ON_USE_LIST; i++)
			{
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnOnUse[i], 416 + i * 93, 11);
				imgOnUseLevel[i].setPosition(-24, 30);
				lblOnUseLevel[i].setPosition(5, 30);
			}
			
			for(int i=0; i<AppDef.KEEP_LIST; i++)
			{
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnKeepCharacter[i], 124 + (i % 6)  * 93, 223 + (i / 6) * 93);
				imgKeepCharacterLevel[i].setPosition(-24, 30);
				lblKeepCharacterLevel[i].setPosition(5, 30);
			}
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG, 0, 0);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack, 5, 6);

			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgUpperPanel, 330, 0);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgLowerPanel, 9, 117);
		}
		else if (GameControl.resolutionType == GameControl.Resolution.Resolution_800x480)
		{
			for(int i=0; i<AppDef.ON_USE_LIST; i++)
			{
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnOnUse[i], 416 + i * 93, 11);
				imgOnUseLevel[i].setPosition(-24, 30);
				lblOnUseLevel[i].setPosition(5, 30);
			}
			
			for(int i=0; i<AppDef.KEEP_LIST; i++)
			{
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnKeepCharacter[i], 124 + (i % 6)  * 93, 223 + (i / 6) * 93);
				imgKeepCharacterLevel[i].setPosition(-24, 30);
				lblKeepCharacterLevel[i].setPosition(5, 30);
			}
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG, 0, 0);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack, 5, 6);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgUpperPanel, 330, 0);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgLowerPanel, 9, 117);
			
			if(AppDef.DEBUG_LEVEL_UP_BUTTON)
			{
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnLevelUp_, 150, 10);
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnLevelDown_, 150, 80);
			}
		}
		
		// initCharacterKeepList must run before updateList, because updateList reads
		// characterKeepList to fill the keep grid.
		initGUIList();
		
		initCharacterKeepList();
		updateList();
	}

	@Override
	public void onSceneActive() {
		setCanClick(true);
	}
	
	/**
	 * Scans every formation slot, treating an ID of 0 or less as empty. It calls setFormation only
	 * when the ID is not already in a slot and at least one slot is free. Otherwise it does
	 * nothing.
	 */
	protected void addOnUseList(int CharacterID)
	{
		boolean haveFreeSlot = false;
		boolean sameID = false;
		
		for(int i=0; i<AppDef.ON_USE_LIST; i++)
		{
			final int slotCharacterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
			if(slotCharacterID >0)
			{
				if(slotCharacterID == CharacterID)
					sameID = true;
			}
			else
			{
				haveFreeSlot = true;
			}
		}
		
		if(sameID == false && haveFreeSlot == true)
			CharacterMgr.sharedCharacterMgr().setFormation(CharacterID);
	}
	
	/**
	 * Duplicate IDs are ignored, so repeated taps cannot list a character twice.
	 */
	protected void addCharacterKeepList(int CharacterID)
	{
		if(characterKeepList.contains(CharacterID) == false)
			characterKeepList.add(CharacterID);
	}
		
	/**
	 * Does nothing while the formation list holds one entry or fewer, so the formation never drops
	 * to empty here. The matching slot index is used directly as the index into the formation
	 * list.
	 */
	protected void removeOnUseList(int CharacterID)
	{
		if (CharacterMgr.sharedCharacterMgr().getFormationList().size() > 1)
		{
			for(int i=0; i<AppDef.ON_USE_LIST; i++)
			{
				final int ID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
				if (CharacterID == ID)
				{
					CharacterMgr.sharedCharacterMgr().getFormationList().remove(i);
					return;
				}
			}
		}
	}
	
	/**
	 * The int loop index makes remove work by position rather than by value. Only the first
	 * matching entry is removed.
	 */
	protected void removeKeepList(int CharacterID)
	{
		for(int i=0; i<characterKeepList.size(); i++)
		{
			if(characterKeepList.get(i) == CharacterID)
			{
				characterKeepList.remove(i);
				break;
			}
		}
	}
	

	/**
	 * Each pointer is converted from view coordinates to GL coordinates and passed to
	 * GUITouchesBegan with its pointer ID. Touches are ignored while the layer cannot be clicked
	 * or is hidden. The method always returns false.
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
	
	public void update(float dt) {
		
	}
	
	/**
	 * Rebuilds every slot from current state, with no incremental update. Filled slots get an icon
	 * and a level label and are enabled. Empty slots are hidden and disabled.
	 */
	public void updateList()
	{
		// counter ends as the number of occupied formation slots. When it is 1 or less,
		// btnOnUse[0] is then disabled so the sole remaining character cannot be moved back
		// through slot 0.
		int counter = 0;
		
		for(int i=0; i<AppDef.ON_USE_LIST; i++)
		{
			final int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
			
			if(characterID >0)
			{
				CharacterSettingData data = GameDataControl.sharedGameDataControl().getCharacterData(characterID);
				final CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(characterID);
				
				imgOnUse[i].setDisplayFrameStruct(data.getIcon());
				lblOnUseLevel[i].setString(String.format("%d", character.getLevel()));
				
				imgOnUse[i].setVisible(true);	
				imgOnUseLevel[i].setVisible(true);	
				lblOnUseLevel[i].setVisible(true);	
				btnOnUse[i].setEnable(true);
				
				counter++;
			}
			else
			{
				imgOnUse[i].setVisible(false);	
				imgOnUseLevel[i].setVisible(false);	
				lblOnUseLevel[i].setVisible(false);	
				btnOnUse[i].setEnable(false);
			}
		}
		
		//주력부대는 한개 이상이되여야한다 
		if (counter <= 1)
			btnOnUse[0].setEnable(false);
		
		// Keep buttons are enabled only while the formation has room. With every slot filled,
		// counter equals ON_USE_LIST and all keep buttons are disabled.
		final boolean addOnUse = (counter >= AppDef.ON_USE_LIST) ? false: true;  
			
		for(int i=0; i<AppDef.KEEP_LIST; i++)
		{
			// Slots beyond the list size stay hidden and disabled. That is what lets buttonClicked
			// index characterKeepList by button position without a bounds check.
			if(characterKeepList.size() > i)
			{
				final int characterID = characterKeepList.get(i);
				
				CharacterSettingData data = GameDataControl.sharedGameDataControl().getCharacterData(characterID);
				final CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(characterID);
				
				imgKeepCharacter[i].setDisplayFrameStruct(data.getIcon());
				lblKeepCharacterLevel[i].setString(String.format("%d", character.getLevel()));
				
				imgKeepCharacter[i].setVisible(true);	
				imgKeepCharacterLevel[i].setVisible(true);	
				lblKeepCharacterLevel[i].setVisible(true);
				btnKeepCharacter[i].setEnable(addOnUse);
			}
			else
			{
				imgKeepCharacter[i].setVisible(false);	
				imgKeepCharacterLevel[i].setVisible(false);	
				lblKeepCharacterLevel[i].setVisible(false);	
				btnKeepCharacter[i].setEnable(false);
			}
		}
	}

	
	/**
	 * Rebuilds the keep list as every key of the character map that does not appear in the
	 * formation list. Order follows HashMap key iteration, so it is not sorted by ID.
	 */
	public void initCharacterKeepList( )
	{
		final ArrayList<Integer> formationList = CharacterMgr.sharedCharacterMgr().getFormationList();
		 HashMap<Integer, CharacterData> characterDataList = CharacterMgr.sharedCharacterMgr().getCharacterList();
		
			characterKeepList = new ArrayList<Integer>();
			
		for(final Iterator<Integer> it = characterDataList.keySet().iterator() ; it.hasNext();)
		{
			final int i = it.next();
			boolean isInUse = false;
			
			// Integer entries are unboxed against the int key, so this compares values, not
			// references.
			for (int j = 0; j < formationList.size(); ++j)
			{
					if (i == formationList.get(j))
					{
						isInUse = true;
						break;
					}
			}
			
			if (!isInUse)
				characterKeepList.add(i);
		}	
	}
	
	@Override
	public void buttonTouchBegan(CDEUIBase sender) {
		
	}
	@Override
	public void buttonTouchMoveOut(CDEUIBase sender) {

	}
	
	@Override
	public void buttonTouchEnded(CDEUIBase sender) {

	}
	
	
	
	/**
	 * The loops do not stop at a match. Each matching branch changes state and then calls
	 * updateList so the screen reflects the move.
	 */
	@Override
	public void buttonClicked(CDEUIBase sender) {
		 	if (sender == btnBack)
			{
				GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainMenuSceneType);
			}
		 	
		 	for(int i=0; i<AppDef.KEEP_LIST; i++)
		 	{
		 		if (sender == btnKeepCharacter[i])
		 		{
		 			// Button i is enabled only when characterKeepList has an entry at i, so this
		 			// read stays in range. The ID is offered to the formation, then dropped from
		 			// the keep list.
		 			final int characterID = characterKeepList.get(i);
			 		addOnUseList(characterID);
			 		removeKeepList(characterID);
			 		updateList();
		 		}
		 	}
		 	
		 	for(int i=0; i<AppDef.ON_USE_LIST; i++)
		 	{
		 		if(sender == btnOnUse[i])
		 		{
		 			// The ID is added to the keep list before the formation removal.
		 			// removeOnUseList keeps at least one formation entry.
		 			final int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
		 			addCharacterKeepList(characterID);
		 			removeOnUseList(characterID);
			 		updateList();
		 		}
		 	}
		 	
		 	// The level buttons are created and handled only when this flag is on. Both apply to
		 	// all characters, then refresh the level labels.
		 	if(AppDef.DEBUG_LEVEL_UP_BUTTON)
		 	{
			 	if (sender == btnLevelUp_)
			 	{
			 		CharacterMgr.sharedCharacterMgr().allCharacterLevelup();
			 		updateList();	
			 	}
			 	else if (sender == btnLevelDown_)
			 	{
			 		CharacterMgr.sharedCharacterMgr().allCharacterLeveldown();
			 		updateList();
			 	}
		 	}
	}
}
