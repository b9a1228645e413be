/*
 * Builds and runs the armory screen, where the player moves items between a grid of inventory
 * slots and four equipment slots belonging to the character picked from the top row. The
 * constructor creates and places every sprite and button for the current resolution. It then fills
 * them from InventoryMgr and CharacterMgr through updateInventoryItem, updateCharacter,
 * updateDisplayCharacter and updateCanEquipItem. A drag starts in buttonTouchBegan, follows its
 * pointer in ccTouchesMoved and ends in ccTouchesEnded, which calls swapItem over a slot and
 * moveBackOriginalPosition elsewhere. The drag fields are shared by all of these calls, and after
 * a successful swap the screen is redrawn from the managers. Selecting an item fills the name,
 * description, price and value labels, and marks each character with a shadow or an up or down
 * arrow.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.AnimationMgr;
import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CharacterData;
import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.InventoryMgr;
import com.fenbenia.coregame.ItemInstance;
import com.fenbenia.coregame.ShopMgr;
import com.fenbenia.coregame.SkillMgr;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.setting.ArmorData;
import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.ItemData;
import com.fenbenia.coregame.setting.SkillCharacterSetting;
import com.fenbenia.coregame.setting.SkillEffectData;
import com.fenbenia.coregame.setting.SkillSettingData;
import com.fenbenia.coregame.setting.WeaponData;
import com.fenbenia.framework.drawengine.action.base.CDERepeatForever;
import com.fenbenia.framework.drawengine.action.instant.CDECallFunc;
import com.fenbenia.framework.drawengine.action.interval.CDEAnimate;
import com.fenbenia.framework.drawengine.action.interval.CDEMoveBy;
import com.fenbenia.framework.drawengine.action.interval.CDEMoveTo;
import com.fenbenia.framework.drawengine.action.interval.CDESequence;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDEColorNode;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDELabelAtlas;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Slot indices used throughout: inventory slots run from 0 up to AppDef.INVENTORY_DEFAULT_SLOT
 * minus one, and equipment slots are 0 weapon, 1 armor, and 2 and 3 for the two item slots, as
 * mapped in getEquipmentItem.
 */
public class ArmoryLayer extends CDELayer {

	/**
	 * dragType_ is 0 for a drag from the inventory and 1 for a drag from an equipment slot, and
	 * dragItemIndex_ is the slot it left. selectedItemIndex_ is -1 when nothing is selected.
	 * characterIndex_ is the slot of the shown character and starts at 0 by Java default.
	 */
	protected int dragItemIndex_, dragType_, selectedItemIndex_, characterIndex_, characterID_;
	/**
	 * Rest y of the value-change arrows, read in the constructor after they are placed at y -20,
	 * so each new bobbing loop restarts from the same height.
	 */
	protected float highlightPositionY_;
	/**
	 * Pointer ID that owns the current drag, or CDEUIBase.CDETouch_Empty when none; move and end
	 * events from other pointers never touch the drag image.
	 */
	protected int dragTouch_;
	protected CGPoint dragPosition_;
	/**
	 * True when the selection came from the inventory grid and false for an equipment slot;
	 * selectCharacter uses it to drop an equipment selection, because those slots belong to the
	 * previous character.
	 */
	protected boolean selectedItemInInventory_;
	/**
	 * Maps an inventory slot index to the item in it. It is rebuilt from InventoryMgr by
	 * updateInventoryItem, so empty slots have no key and get returns null for them.
	 */
	protected HashMap<Integer, ItemInstance> inventoryList_;
	protected CDEButton[] btnInventory_;
	protected CDESprite[] imgInventory_;
	protected CDEButton[] btnCharacter_;
	protected CDESprite[] imgCharacter_;
	protected CDESprite[] imgValueChange_;
	protected CDEColorNode[] imgCharacterShadow_;
	protected CDEColorNode[] imgItemShadow_;
	/**
	 * Filled once in the constructor from CharacterMgr. checkValueChange reads it when a
	 * consumable is selected.
	 */
	protected boolean[] isEmptyCharacterSlot_;
	protected CDEButton[] btnEquipment_;
	protected CDESprite[] imgEquipment_;
	protected CDESprite imgCharacterIcon_, imgInventoryBG_, imgDef_, imgCharacterBG_, imgMoney_;
	protected CDELabel lblCharacterName_, lblName_, lblDesc_;
	protected CDELabelAtlas lblMoney_, lblPrice_, lblValue_;
	protected CDEButton btnBack_;
	protected CDESprite imgSelectedCharacter_;
	protected CDELabelAtlas lblAttack_, lblDefense_;
	/**
	 * Written by updateAttackDefense and kept as floats, so percentage bonuses are not rounded
	 * until the labels cast them to int.
	 */
	protected float attack_, defense_; 
	protected CDESprite imgSelectedHighLight_, imgSelectedCharacterHighLight_, imgArmoryBG_, imgDragImage_, imgDragTargetHighlight_;
	
	/**
	 * Order matters here: every sprite and button is created first, then placed for the
	 * resolution, and only then are the update methods run, because they write into these arrays
	 * and labels.
	 */
	public ArmoryLayer() {
		// Enable touch
        this.setIsTouchEnabled(true);
        
        // Load Player Animation
    	AnimationMgr.sharedAnimationMgr().loadGUIPlayerAnimation();
    	
    	// Variable Init
    	inventoryList_ = new HashMap<Integer, ItemInstance>();
    	// Arrays are sized by the AppDef slot counts, and every loop in this class walks them with
    	// the same bounds.
    	btnInventory_ = new CDEButton[AppDef.INVENTORY_DEFAULT_SLOT];
    	imgInventory_ = new CDESprite[AppDef.INVENTORY_DEFAULT_SLOT];
    	btnCharacter_ = new CDEButton[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
    	imgCharacter_ = new CDESprite[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
    	imgValueChange_ = new CDESprite[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
    	imgCharacterShadow_ = new CDEColorNode[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
    	imgItemShadow_ = new CDEColorNode[AppDef.INVENTORY_DEFAULT_SLOT];
    	isEmptyCharacterSlot_ =  new boolean[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
    	btnEquipment_ = new CDEButton[AppDef.DEFAULT_NUM_EQUIPMENT_SLOT];
    	imgEquipment_ = new CDESprite[AppDef.DEFAULT_NUM_EQUIPMENT_SLOT];

    	// Init Size & Position
    	CGSize labelAtlasSize = null;
    	int overlapWidth = 1;
    	int nameFontSize = 30;
    	int descFontSize = 20;
		CGSize sizeName = null;
		CGSize sizeDesc = null;
		CGSize inventoryButtonSize = null;
		CGSize shopButtonSize  = null;
		CGSize characterButtonSize = null;
		CGSize characterNameSize = null;
		int characterNameFontSize = 30;
    	// Both supported resolutions use identical sizes here; only the positions set further down
    	// differ between them.
    	if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768) {
    		labelAtlasSize = CGSize.make(22, 22);
    		overlapWidth = 1;
    		nameFontSize = 30;
    		descFontSize = 20;
			sizeName = CGSize.make(366, 33);
			sizeDesc = CGSize.make(422, 49);
			inventoryButtonSize = CGSize.make(60, 60);
			shopButtonSize  = CGSize.make(60, 60);
			characterButtonSize = CGSize.make(80, 80);
			characterNameSize = CGSize.make(271, 44);
			characterNameFontSize = 30;
    	}
    	else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480) {
    		labelAtlasSize = CGSize.make(22, 22);
    		overlapWidth = 1;
    		nameFontSize = 30;
    		descFontSize = 20;
			sizeName = CGSize.make(366, 33);
			sizeDesc = CGSize.make(422, 49);
			inventoryButtonSize = CGSize.make(60, 60);
			shopButtonSize  = CGSize.make(60, 60);
			characterButtonSize = CGSize.make(80, 80);
			characterNameSize = CGSize.make(271, 44);
			characterNameFontSize = 30;
    	}
    	
        /// Create Background ///
        CDESprite imgBG = CDESprite.sprite_2("MainBG");
        // At z -10 the background sits under every other child; the panels at -1 and -2 and the
        // buttons at 2 and 3 stack above it.
        CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG, 0, 0);
        this.addChild(imgBG, -10);
        
        /// Create Character Icon (For Display Only)///
        imgCharacterIcon_ = new CDESprite();
        // Starts empty; updateDisplayCharacter runs the shown character's first player animation
        // on it.
        this.addChild(imgCharacterIcon_, 1);
        
		/// Create UI ///
        imgInventoryBG_ = CDESprite.sprite_2("ShopEquip_04");
        this.addChild(imgInventoryBG_, -1);
        
        imgDef_ = CDESprite.sprite_2("ShopEquip_08");
		this.addChild(imgDef_, 10);
		// Shown by checkValueChange only while an armor item is selected.
		imgDef_.setVisible(false);
        
		imgCharacterBG_ = CDESprite.sprite_2("ShopEquip_02");
		this.addChild(imgCharacterBG_, -1);
        
		imgMoney_ = CDESprite.sprite_2("ShopEquip_01");
		this.addChild(imgMoney_, 2);
		
		// Character Name
		lblCharacterName_ = CDELabel.makeLabel("ABC", characterNameSize, CDELabel.TextAlignment.LEFT, "Arial", characterNameFontSize);
		lblCharacterName_.setColor(ccColor3B.ccBLACK);
		this.addChild(lblCharacterName_, 2);
		
    	// Name & Description
    	lblName_ = CDELabel.makeLabel(" ", sizeName, CDELabel.TextAlignment.LEFT, "Arial", nameFontSize);
    	lblName_.setColor(ccColor3B.ccBLACK);
		this.addChild(lblName_, 2);
		
    	lblDesc_ = CDELabel.makeLabel(" ", sizeDesc, CDELabel.TextAlignment.LEFT, "Arial", descFontSize);
    	lblDesc_.setColor(ccColor3B.ccBLACK);
    	lblDesc_.setIsAlignVerticalCenter(false);
		this.addChild(lblDesc_, 2);
		
		// Price & Value
		lblMoney_ = CDELabelAtlas.label("0", "Share_09", (int)labelAtlasSize.width, (int)labelAtlasSize.height, overlapWidth, '0');
		// Digit labels drawn from image strips; the money label uses a different strip from the
		// price, value, attack and defense labels.
		this.addChild(lblMoney_, 2);
		lblMoney_.setAlignmentType(CDELabel.TextAlignment.LEFT);
		
		lblPrice_ = CDELabelAtlas.label("0", "Share_04", (int)labelAtlasSize.width, (int)labelAtlasSize.height, overlapWidth, '0');
		this.addChild(lblPrice_, 2);
		lblPrice_.setAlignmentType(CDELabel.TextAlignment.LEFT);
		
		lblValue_ = CDELabelAtlas.label("0", "Share_04", (int)labelAtlasSize.width, (int)labelAtlasSize.height, overlapWidth, '0');
		this.addChild(lblValue_, 2);
		lblValue_.setAlignmentType(CDELabel.TextAlignment.LEFT);
		
		// Back Button
		btnBack_ = CDEButton.buttonWithToggleTwinkle("Share_01");
		this.addChild(btnBack_, 2);
		
		// Select Character
		imgSelectedCharacter_ = CDESprite.sprite_2("Share_06");
		this.addChild(imgSelectedCharacter_, 5);
		
		// Attack & Defense
		lblAttack_ = CDELabelAtlas.label("0", "Share_04", (int)labelAtlasSize.width, (int)labelAtlasSize.height, overlapWidth, '0');
		this.addChild(lblAttack_, 2);
		lblAttack_.setAlignmentType(CDELabel.TextAlignment.LEFT);
		
		lblDefense_ = CDELabelAtlas.label("0", "Share_04", (int)labelAtlasSize.width, (int)labelAtlasSize.height, overlapWidth, '0');
		this.addChild(lblDefense_, 2);
		lblDefense_.setAlignmentType(CDELabel.TextAlignment.LEFT);
		
		// Create Equipment Item Button
		for(int i = 0; i < AppDef.DEFAULT_NUM_EQUIPMENT_SLOT; i++) {
			// Buttons have no texture of their own. The icon sprite added as a child shows the
			// item, and hiding that sprite leaves only an empty touch area.
			btnEquipment_[i] = CDEButton.buttonWithoutTexture(inventoryButtonSize.width, inventoryButtonSize.height);
			this.addChild(btnEquipment_[i], 2);	
			
			// Image In Item Button
			imgEquipment_[i] = new CDESprite();
			btnEquipment_[i].addChild(imgEquipment_[i], 3);
		}
		
		// Create Inventory Button
		for(int i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++) {
			btnInventory_[i] = CDEButton.buttonWithoutTexture(inventoryButtonSize.width, inventoryButtonSize.height);
			// Inventory buttons sit at z 3, above the equipment buttons at z 2.
			this.addChild(btnInventory_[i], 3);
			
			// Image In Item Button
			imgInventory_[i] = new CDESprite();
			btnInventory_[i].addChild(imgInventory_[i], 1);
    		
    		// Shadow
    		this.imgItemShadow_[i] = CDEColorNode.colorCocosNode(ccColor4B.ccc4(128, 0, 0, 128), shopButtonSize.width, shopButtonSize.height);
    	    btnInventory_[i].addChild(imgItemShadow_[i], 4);
    	    imgItemShadow_[i].setVisible(false);
	    }
		
		// Selected Image
		imgSelectedHighLight_ = CDESprite.sprite_2("Share_05");
		this.addChild(imgSelectedHighLight_, 3);
		imgSelectedHighLight_.setVisible(false);
        
		// Create Arrow Animation
		CDEAnimation aniArrow = CDEAnimation.animationWithAnimationName("AniArrow", 1.0f,
				"Share_07",
				"Share_08");
		
		// Character Button
		for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++) {
			btnCharacter_[i] = CDEButton.buttonWithoutTexture(characterButtonSize.width, characterButtonSize.height);
			this.addChild(btnCharacter_[i], 3);
			
			// Image In Character Button
			imgCharacter_[i] = new CDESprite();
			btnCharacter_[i].addChild(imgCharacter_[i], 3);
			
			// Image Value Change Arrow
			imgValueChange_[i] = new CDESprite();
			// Every arrow sprite shares the two-frame arrow animation; showCharacterValueChange
			// picks frame 0 for a rise and frame 1 for a fall.
			imgValueChange_[i].addCDEAnimation(aniArrow);
			btnCharacter_[i].addChild(imgValueChange_[i], 5);
			
			// Shadow
    		imgCharacterShadow_[i] = CDEColorNode.colorCocosNode(ccColor4B.ccc4(0, 0, 0, 128), characterButtonSize.width, characterButtonSize.height);
    	    btnCharacter_[i].addChild(imgCharacterShadow_[i], 4);
    	    imgCharacterShadow_[i].setVisible(false);
    	    
    	    // Check Is Empty Character Slot
    	    int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
    	    if(characterID > 0) {
    	    	isEmptyCharacterSlot_[i] = false;
    	    }
    	    else {
    	    	isEmptyCharacterSlot_[i] = true;
    	    }
		}
		
		// Selected Image
		imgSelectedCharacterHighLight_ = CDESprite.sprite_2("Share_06");
		this.addChild(imgSelectedCharacterHighLight_, 3);
		imgSelectedCharacterHighLight_.setVisible(false);
		
		// Armory BG
		imgArmoryBG_ = CDESprite.sprite_2("ShopEquip_03");
	    // Lowest of the panels at z -2, under the inventory and character panels at -1.
	    this.addChild(imgArmoryBG_, -2);
	    
	    // Drag Image
	    imgDragImage_ = new CDESprite();
		// The drag sprite at z 10 and its target highlight at z 9 draw above every button, so the
		// dragged icon is never covered.
		this.addChild(imgDragImage_, 10);
		imgDragImage_.setVisible(false);
		
		// Drag Target Highlight
		imgDragTargetHighlight_ = CDESprite.sprite_2("Share_05");
		this.addChild(imgDragTargetHighlight_, 9);
		imgDragTargetHighlight_.setVisible(false);
		
		///////////////////////////////////////
		/// Modify UI Depend on resolution ///
		//////////////////////////////////////
		if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768) {
			// Positions are top-left offsets in the 1280x768 layout, with extra 44 and 60 offsets
			// added to some base coordinates.
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgInventoryBG_, 0, 44+60);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgCharacterBG_, 330, 0);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgMoney_, 146, 63);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgDef_, 316, 374+44);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblName_, 27, 362);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDesc_, 27, 399);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblMoney_, 158+44, 81-10);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblPrice_, 226+44, 433);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblValue_, 341+44, 433);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblAttack_, 527, 219);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDefense_, 527, 304);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnEquipment_[0], 473+44, 406);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnEquipment_[1], 588, 407);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnEquipment_[2], 657, 406);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnEquipment_[3], 727, 406);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack_, 5, 6);
			
			for(int i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++) {
		    	// Six columns 70 apart and rows 71 apart. For example, slot 7 is column 1, row 1,
		    	// so its top-left is (114, 193).
		    	CommonFunc.SET_POSITION_BY_TOP_LEFT(btnInventory_[i], (i%6)*70+44, (i/6)*71+122);
		    }
			
			for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++) {
				// Character buttons run in one row 94 apart, so slot 2 starts at x 591.
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnCharacter_[i], i*94+403, 0);
				// The arrow sits at (25, -20) inside its character button; the y read back below
				// becomes highlightPositionY_.
				imgValueChange_[i].setPosition(25, -20);
			}
			
			// The selection frame starts on slot 0, matching characterID_ and the default
			// characterIndex_ of 0 set further down.
			imgSelectedCharacter_.setPosition(btnCharacter_[0].getPosition());
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgArmoryBG_, 530, 44+60);
			
			imgCharacterIcon_.setPosition(675, 180);
			
			highlightPositionY_ = imgValueChange_[0].getPosition().y;
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblCharacterName_, 509, 120);
		}
		else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480) {
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgInventoryBG_, 0, 0+104);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgCharacterBG_, 330, 0);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgMoney_, 146, 63);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgDef_, 336, 374+44);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblName_, 27, 362);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDesc_, 27, 399);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblMoney_, 158+44, 81-10);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblPrice_, 226+44, 433);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblValue_, 341+44, 433);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblAttack_, 527, 219);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDefense_, 527, 304);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack_, 5, 6);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnEquipment_[0], 515, 404);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnEquipment_[1], 585, 404);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnEquipment_[2], 655, 404);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnEquipment_[3], 725, 404);
			
			for(int i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++) {
		    	// Same six-column grid shifted to start at (58, 136), so slot 7 lands at (128,
		    	// 207).
		    	CommonFunc.SET_POSITION_BY_TOP_LEFT(btnInventory_[i], (i%6)*70+58, (i/6)*71+136);
		    }
			
			for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++) {
				// Slot 2 here starts at x 603, with the whole row at y 12.
				CommonFunc.SET_POSITION_BY_TOP_LEFT(btnCharacter_[i], i*94+415, 12);
				imgValueChange_[i].setPosition(25, -20);
			}
			
			imgSelectedCharacter_.setPosition(btnCharacter_[0].getPosition());
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgArmoryBG_, 493, 67);
			
			imgCharacterIcon_.setPosition(675, 180);
			
			highlightPositionY_ = imgValueChange_[0].getPosition().y;
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblCharacterName_, 509, 120);
		}
		
		// Set Sound Effect Index
		this.btnBack_.setSoundEffect(SoundMgr.SoundEffect.SE_Cancel);
		for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++) {
			this.btnCharacter_[i].setSoundEffect(SoundMgr.SoundEffect.SE_Select);
		}
		
		// Init GUI List
		this.initGUIList();
		
		// Init Other Variable
		this.dragTouch_ = CDEUIBase.CDETouch_Empty;
		// No drag is running, nothing is selected, and the shown character is the one in slot 0.
		this.dragPosition_ = CGPoint.zero();
		this.characterID_ = CharacterMgr.sharedCharacterMgr().getPositionCharacter(0);
		this.selectedItemIndex_ = -1;
		
		// Update Inventory
		this.updateInventoryItem();
		
		// Update Money
		this.updateMoney();
		
		// Update Character
		this.updateCharacter();
		this.updateDisplayCharacter();
		
		// Update Can Equip Item
		this.updateCanEquipItem();
	}

	public void update(float dt) {
		
	}

	@Override
	public void onSceneActive() {
		// The touch handlers below act only while canClick_ is true, so input is taken once the
		// scene is active.
		this.canClick_ = true;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
    	// Each pointer in the event is converted to GL coordinates and passed to GUITouchesBegan
    	// with isHandle false. A drag is not started here but in buttonTouchBegan.
    	if(this.canClick_ && this.visible_) {
    		boolean isHandle = false;
    		
    		// Get Touch Count
			int pointerCount = event.getPointerCount();
			
			// Loop All Touch
			for(int point = 0; point < pointerCount; point++) {
				isHandle = false;
				CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(
						CGPoint.make((float)event.getX(point), (float)event.getY(point)));
				this.GUITouchesBegan(event.getPointerId(point), tempLocation, isHandle);
			}
    	}
        return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if(this.canClick_ && this.visible_) {
    		boolean isHandle = false;
    		int touch;
    		
    		// Get Touch Count
			int pointerCount = event.getPointerCount();
			
			// Loop All Touch
			for(int point = 0; point < pointerCount; point++) {
				isHandle = false;
				touch = event.getPointerId(point);
				CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(
						CGPoint.make((float)event.getX(point), (float)event.getY(point)));
				
				// If Find Drag Touch
				if(!isHandle && this.dragTouch_ == touch) {
					this.dragPosition_.set(tempLocation);
					this.imgDragImage_.setPosition(dragPosition_);
					
					boolean isInsideButton = false;
					// Inventory slots are tested before equipment slots, and the first button
					// under the point wins, so the highlight marks one slot at most.
					for(int i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++) {
						if(this.btnInventory_[i].isInside(this.dragPosition_)) {
							this.imgDragTargetHighlight_.setVisible(true);
							this.imgDragTargetHighlight_.setPosition(this.btnInventory_[i].getPosition());
							isInsideButton = true;
							break;
						}
					}
					if(!isInsideButton) {
						for(int i = 0; i < AppDef.DEFAULT_NUM_EQUIPMENT_SLOT; i++) {
							if(this.btnEquipment_[i].isInside(this.dragPosition_)) {
								this.imgDragTargetHighlight_.setVisible(true);
								this.imgDragTargetHighlight_.setPosition(this.btnEquipment_[i].getPosition());
								isInsideButton = true;
								break;
							}
						}
					}
					// Outside every slot the highlight is hidden, which shows the player that a
					// release there sends the icon back.
					if(!isInsideButton) {
						this.imgDragTargetHighlight_.setVisible(false);
					}
					
					isHandle = true;
				}
				
				this.GUITouchesMoved(event.getPointerId(point), tempLocation, isHandle);
			}
    	}
        return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(this.canClick_ && this.visible_) {
    		boolean isHandle = false;
    		int touch;
    		
    		// Get Touch Count
			int pointerCount = event.getPointerCount();
			
			// Loop All Touch
			for(int point = 0; point < pointerCount; point++) {
				isHandle = false;
				touch = event.getPointerId(point);
				CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(
						CGPoint.make((float)event.getX(point), (float)event.getY(point)));
				
				// If Find Drag Touch
				if(!isHandle && this.dragTouch_ == touch) {
					// Check Postion
					boolean isInsideButton = false;
					// insideButtonType uses the same codes as dragType_: 0 for inventory and 1 for
					// equipment. It stays -1 when the drop is outside every slot.
					int insideButtonType = -1;
					int insideButtonIndex = 0;
					for(int i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++) {
						// The test uses dragPosition_ from the last move rather than the release
						// point, so the drop target is the slot the highlight last showed.
						if(this.btnInventory_[i].isInside(this.dragPosition_)) {
							isInsideButton = true;
							insideButtonType = 0;
							insideButtonIndex = i;
							break;
						}
					}
					if(!isInsideButton) {
						for(int i = 0; i < AppDef.DEFAULT_NUM_EQUIPMENT_SLOT; i++) {
							if(this.btnEquipment_[i].isInside(this.dragPosition_)) {
								isInsideButton = true;
								insideButtonType = 1;
								insideButtonIndex = i;
								break;
							}
						}
					}
					if(isInsideButton) {
						// Swap Item
						this.swapItem(this.dragType_, this.dragItemIndex_, insideButtonType, insideButtonIndex);
					}
					else {
						// Move Back To Original Position
						this.moveBackOriginalPosition(this.dragType_, this.dragItemIndex_);	
					}
					
					// The drag is cleared at once even if the return slide is still running.
					// moveBackCallback still reads dragType_ and dragItemIndex_, which keep their
					// values until the next drag.
					this.dragTouch_ = CDEUIBase.CDETouch_Empty;
					isHandle = true;
				}
				
				this.GUITouchesEnded(event.getPointerId(point), tempLocation, isHandle);
			}
    	}
        return false;
	}

	@Override
	public void buttonTouchBegan(CDEUIBase button) {
		// A new drag starts only when none is running, so a second finger on another slot is
		// ignored until the first is released.
		if(this.dragTouch_ == CDEUIBase.CDETouch_Empty) {
			for(int i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++) {
			    if(button == this.btnInventory_[i]) {
			    	// The button's touch ID ties later move and end events to this drag.
			    	this.dragTouch_ = button.getTouch();
			    	this.dragPosition_ = button.getPosition();
			    	// The slot icon is hidden while the drag sprite takes its frame at the same
			    	// spot, so the item appears to lift out of the slot.
			    	this.imgInventory_[i].setVisible(false);
			    	this.imgDragImage_.setDisplayFrameStruct(this.imgInventory_[i]._frameStruct);
			    	this.imgDragImage_.setPosition(this.dragPosition_);
			    	this.imgDragImage_.setVisible(true);
			    	this.dragType_ = 0;
			    	this.dragItemIndex_ = i;
			    	// Pressing a slot also selects it, so the labels and character marks update
			    	// before any move.
			    	this.selectInventoryItem(i);
			    }
			}
			for(int i = 0; i < AppDef.DEFAULT_NUM_EQUIPMENT_SLOT; i++) {
			   if(button == this.btnEquipment_[i]) {
				   this.dragTouch_ = button.getTouch();
			    	this.dragPosition_ = button.getPosition();
			    	this.imgEquipment_[i].setVisible(false);
			    	this.imgDragImage_.setDisplayFrameStruct(this.imgEquipment_[i]._frameStruct);
			    	this.imgDragImage_.setPosition(this.dragPosition_);
			    	this.imgDragImage_.setVisible(true);
			    	// Equipment drags record type 1 and the equipment index, which swapItem and
			    	// moveBackCallback read later.
			    	this.dragType_ = 1;
			    	this.dragItemIndex_ = i;
			    	this.selectEquipmentItem(i);
			   }
			}
		}
	}

	@Override
	public void buttonTouchMoveOut(CDEUIBase button) {
		
	}

	@Override
	public void buttonTouchEnded(CDEUIBase button) {
		
	}

	@Override
	public void buttonClicked(CDEUIBase button) {
		// If Click Back
		if(button == this.btnBack_) {
			// Release Player Animation
	        AnimationMgr.sharedAnimationMgr().releaseAllPlayerAnimation();
	        
			// Back To Main Menu
			GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainMenuSceneType);
		}
		else {
			// Every character button is compared, and the matching one changes the shown character
			// and the inventory shadows.
			for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++) {
			   if(button == this.btnCharacter_[i]) {
				   this.selectCharacter(i);
			   }
			}
		}
	}

	///////////////////////////////////////////
	////// Function
	///////////////////////////////////////////
	protected void selectEquipmentItem(int Index) {
		// Index -1 is allowed: getEquipmentItem returns null for it, so the labels are blanked and
		// the highlight hidden, which selectCharacter relies on. Only this path plays the select
		// sound.
		this.selectedItemInInventory_ = false;
		this.selectedItemIndex_ = Index;
		ItemInstance itemInstance = this.getEquipmentItem(Index);
		if(itemInstance != null) {
			SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_Select);
			BaseItemObject item = itemInstance.getBaseItemObject();
			this.updateSelectedItem(item.getName(), item.getDesc(), item.getSell(), item.getValue());
			// checkValueChange runs only for a real item, so the shadows and arrows from the
			// previous selection stay when an empty slot is picked.
			this.checkValueChange(item);	// Check Character Value Change
			this.imgSelectedHighLight_.setVisible(true);
			this.imgSelectedHighLight_.setPosition(this.btnEquipment_[Index].getPosition());
		}
		else {
			this.updateSelectedItem(" ", " ", 0, 0);
			this.imgSelectedHighLight_.setVisible(false);
		}
	}
	
	protected void selectInventoryItem(int Index) {
		this.selectedItemInInventory_ = true;
		this.selectedItemIndex_ = Index;
		// Index is the slot key of inventoryList_, so an empty slot returns null and clears the
		// labels.
		ItemInstance itemInstance = this.inventoryList_.get(Index);
		if(itemInstance != null) {
			BaseItemObject item = itemInstance.getBaseItemObject();
			this.updateSelectedItem(item.getName(), item.getDesc(), item.getSell(), item.getValue());
			this.checkValueChange(item);	// Check Character Value Change
			this.imgSelectedHighLight_.setVisible(true);
			this.imgSelectedHighLight_.setPosition(this.btnInventory_[Index].getPosition());
		}
		else {
			this.updateSelectedItem(" ", " ", 0, 0);
			this.imgSelectedHighLight_.setVisible(false);
		}
	}
	
	/**
	 * Rebuilds the slot map and icons from InventoryMgr. It runs at start and after each
	 * successful swap, which is what redraws icons moved by a drag.
	 */
	protected void updateInventoryItem() {
		// Clear All List
		this.inventoryList_.clear();
		
		// Get Inventory List
		HashMap<Integer, ItemInstance> itemList = InventoryMgr.sharedInventoryMgr().getItemInstanceList();
		
		// Clear Inventory Info
		for(int i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++) {
			// Every slot is reset first, so a slot emptied by a move shows nothing and its button
			// is disabled.
			this.imgInventory_[i].setVisible(false);
			this.btnInventory_[i].setEnable(false);
		}
		
		int slotIndex;
		// Init Inventory
		for (ItemInstance itemInstance : itemList.values()) {
			// Get Slot Index
		    slotIndex = itemInstance.getSlotIndex();
		    
		    // If Slot Index Is -1 (Equipment)
		    if(slotIndex == -1) {
		    	// Slot index -1 marks an item worn by a character; such items appear in the
		    	// equipment row instead.
		    	continue;
		    }
		    
		    // Get Base Item Object
		    BaseItemObject item = itemInstance.getBaseItemObject();
		    
		    // Set Inventory Data
		    this.imgInventory_[slotIndex].setDisplayFrameStruct(item.getIcon());
		    this.imgInventory_[slotIndex].setVisible(true);
		    
		    this.btnInventory_[slotIndex].setEnable(true);
		    
		    // Add To Mapping List
		    this.inventoryList_.put(slotIndex, itemInstance);
		}
	}
	
	/**
	 * Shows the red shadow over each inventory item that characterID_ cannot equip. It is rerun on
	 * every character change and after every swap.
	 */
	protected void updateCanEquipItem() {
		for(int i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++) {
			this.imgItemShadow_[i].setVisible(false);
		}
		
		// Get Inventory List
		HashMap<Integer, ItemInstance> itemList = InventoryMgr.sharedInventoryMgr().getItemInstanceList();
		
		int slotIndex;
		for (ItemInstance itemInstance : itemList.values()) {
			// Get Slot Index
		    slotIndex = itemInstance.getSlotIndex();
		    
		    // If Slot Index Is -1 (Equipment)
		    if(slotIndex == -1) {
		    	continue;
		    }
		    
		    // Get Base Item Object
		    BaseItemObject item = itemInstance.getBaseItemObject();
		    if(item.canEquip(this.characterID_)) {
		    	this.imgItemShadow_[slotIndex].setVisible(false);
		    }
		    else {
		    	this.imgItemShadow_[slotIndex].setVisible(true);
		    }
		}
	}
	
	/**
	 * Moves the selection frame, switches characterID_ and characterIndex_ together, then redraws
	 * the shown character and the shadows for the new ID.
	 */
	protected void selectCharacter(int Index) {
		this.imgSelectedCharacter_.setPosition(this.btnCharacter_[Index].getPosition());
		
		this.characterID_ = CharacterMgr.sharedCharacterMgr().getPositionCharacter(Index);
		this.characterIndex_ = Index;
		this.updateDisplayCharacter();
		this.updateCanEquipItem();
		
		// If Select Equipment Item
		if(!this.selectedItemInInventory_) {
			// Equipment slots belong to the old character, so an equipment selection is dropped
			// through selectEquipmentItem(-1), while an inventory selection is kept.
			this.selectedItemIndex_ = -1;
			this.selectEquipmentItem(this.selectedItemIndex_);
		}
	}
	
	/**
	 * Occupied slots show the character's icon and stay enabled; empty ones are hidden and
	 * disabled.
	 */
	protected void updateCharacter() {
		// Init Character Slots
		for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++) {
			// If Have Character, Setting Texture
			int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
			if(characterID > 0) {
				CharacterSettingData data = GameDataControl.sharedGameDataControl().getCharacterData(characterID);
				this.imgCharacter_[i].setDisplayFrameStruct(data.getIcon());
				this.imgCharacter_[i].setVisible(true);
				this.btnCharacter_[i].setEnable(true);
			}
			else {
				this.imgCharacter_[i].setVisible(false);
				this.btnCharacter_[i].setEnable(false);
			}
		}
	}
	
	/**
	 * Reads the character at characterIndex_, not characterID_. The two agree because the
	 * constructor and selectCharacter set both from the same slot.
	 */
	protected void updateDisplayCharacter() {
		int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(this.characterIndex_);
		
		//////////////////////////////
		// Setting Character Icon
		//////////////////////////////
		// Get Character Data
		CharacterData data = CharacterMgr.sharedCharacterMgr().getCharacter(characterID);
		
		// Get Character Setting Data
		CharacterSettingData characterSetting = GameDataControl.sharedGameDataControl().getCharacterData(characterID);
		
		// Set Character Data
		this.lblCharacterName_.setString(String.format("%s LV: %d", characterSetting.getName(), data.getLevel()));
		// The old loop is stopped before the new one runs, so changing characters never stacks two
		// animations on the icon.
		this.imgCharacterIcon_.stopAllActions();
		
		ArrayList<CDEAnimation> animationList = AnimationMgr.sharedAnimationMgr().getPlayerAnimationList(characterID);
		// The first animation in the character's list loops without end.
		CCAction action = CDERepeatForever.action(CDEAnimate.action(animationList.get(0)));
		this.imgCharacterIcon_.runAction(action);
		
		//////////////////////////
		/// Set Attack & Defense
		//////////////////////////
		this.updateAttackDefense();
		
		//////////////////////////
		/// Set Weapon
		//////////////////////////
		// If Have Weapon
		ItemInstance item = InventoryMgr.sharedInventoryMgr().getItemInstance(data.getWeapon());
		// With no weapon, both the slot button and its icon are hidden; the armor and item slots
		// below follow the same pattern.
		if(item != null) {
			this.btnEquipment_[0].setVisible(true);
			// The icon comes from the weapon table by the item's base ID; the armor and item slots
			// use their own tables the same way.
			WeaponData iconData = GameDataControl.sharedGameDataControl().getWeaponData(item.getBaseItemObject().getID());
			this.imgEquipment_[0].setDisplayFrameStruct(iconData.getIcon());
			this.imgEquipment_[0].setVisible(true);
		}
		else {
			this.btnEquipment_[0].setVisible(false);
			this.imgEquipment_[0].setVisible(false);
		}
		
		//////////////////////////
		/// Set Armor
		//////////////////////////
		// If Have Armor
		item = InventoryMgr.sharedInventoryMgr().getItemInstance(data.getArmor());
		if(item != null) {
			this.btnEquipment_[1].setVisible(true);
			ArmorData iconData = GameDataControl.sharedGameDataControl().getArmorData(item.getBaseItemObject().getID());
			this.imgEquipment_[1].setDisplayFrameStruct(iconData.getIcon());
			this.imgEquipment_[1].setVisible(true);
		}
		else {
			this.btnEquipment_[1].setVisible(false);
			this.imgEquipment_[1].setVisible(false);
		}
		
		//////////////////////////
		/// Set Item
		//////////////////////////
		// Item 0
		// If Have Item
		item = InventoryMgr.sharedInventoryMgr().getItemInstance(data.getItem(0));
		// Equipment slots 2 and 3 show the character's item slots 0 and 1.
		if(item != null) {
			this.btnEquipment_[2].setVisible(true);
			ItemData iconData = GameDataControl.sharedGameDataControl().getItemData(item.getBaseItemObject().getID());
			this.imgEquipment_[2].setDisplayFrameStruct(iconData.getIcon());
			this.imgEquipment_[2].setVisible(true);
		}
		else {
			this.btnEquipment_[2].setVisible(false);
			this.imgEquipment_[2].setVisible(false);
		}
		
		// Item 1
		// If Have Item
		item = InventoryMgr.sharedInventoryMgr().getItemInstance(data.getItem(1));
		if(item != null) {
			this.btnEquipment_[3].setVisible(true);
			ItemData iconData = GameDataControl.sharedGameDataControl().getItemData(item.getBaseItemObject().getID());
			this.imgEquipment_[3].setDisplayFrameStruct(iconData.getIcon());
			this.imgEquipment_[3].setVisible(true);
		}
		else {
			this.btnEquipment_[3].setVisible(false);
			this.imgEquipment_[3].setVisible(false);
		}
		
		
		// attack_ and defense_ were set by updateAttackDefense earlier in this method, and the int
		// cast truncates, so 74.75 shows as 74.
		this.lblAttack_.setString(String.format("%d", (int)this.attack_));
		this.lblDefense_.setString(String.format("%d", (int)this.defense_));
	}
	
	/**
	 * Shows the defense marker only for armor. For consumables it clears the shadows and arrows of
	 * the occupied slots and returns early. Otherwise each occupied character slot gets either a
	 * shadow or an arrow.
	 */
	protected void checkValueChange(BaseItemObject SelectedItem) {
		// Item Type: 0 Weapon, 1 Armor, 2 Consume Item
		if(SelectedItem.getItemType() == 1) {
			if(!this.imgDef_.getVisible()) {
				this.imgDef_.setVisible(true);
			}
		}
		else {
			if(this.imgDef_.getVisible()) {
				this.imgDef_.setVisible(false);
			}
		}
		
		// If Selected Item Is Consume
		if(SelectedItem.getItemType() == 2) {
			for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++) {
				if(!this.isEmptyCharacterSlot_[i]) {
					this.imgCharacterShadow_[i].setVisible(false);
					this.imgValueChange_[i].setVisible(false);
				}
			}
			return;
		}
		
		int characterID;
		for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++) {
			characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
			
			// If Have Character
			if(characterID > 0) {
				if(SelectedItem.getItemType() == 0) {
					// Cast To Weapon Data
					WeaponData data = (WeaponData)SelectedItem;
					
					// If Character Can Equip Weapon
					if(data.canEquip(characterID)) {
						// Hide Shadow
						this.imgCharacterShadow_[i].setVisible(false);
						
						// Get Character Weapon
						CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(characterID);
						// The change is the new value minus the equipped one, counted from 0 with
						// no weapon. For example, a weapon of 12 over an equipped 8 gives +4 and
						// an up arrow.
						int weaponID = character.getWeapon();
						int weaponValue = 0;
						
						// If Have Weapon
						if(weaponID > 0) {
							// An ID above zero is an equipped weapon, looked up in InventoryMgr
							// for its value.
							ItemInstance itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(weaponID);
							weaponValue = itemInstance.getBaseItemObject().getValue();
						}
						
						// Show Value Change Arrow
						this.showCharacterValueChange(i, data.getValue() - weaponValue);
						
					}
					else {
						// Show Shadow
						this.imgCharacterShadow_[i].setVisible(true);
						// A character who cannot equip the item gets the shadow and no arrow.
						this.imgValueChange_[i].setVisible(false);
					}
				}
				else if(SelectedItem.getItemType() == 1) {
					// Cast To Armor Data
					ArmorData data = (ArmorData)SelectedItem;
					
					// If Character Can Equip Armor
					if(data.canEquip(characterID)) {
						// Hide Shadow
						this.imgCharacterShadow_[i].setVisible(false);
						
						// Get Character Armor
						CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(characterID);
						// Same comparison for armor: armor of 5 replacing armor of 9 gives -4 and
						// a down arrow.
						int armorID = character.getArmor();
						int armorValue = 0;
						// If Have Armor
						if(armorID > 0) {
							ItemInstance itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(armorID);
							armorValue = itemInstance.getBaseItemObject().getValue();
						}
						
						// Show Value Change Arrow
						this.showCharacterValueChange(i, data.getValue() - armorValue);
					}
					else {
						// Show Shadow
						this.imgCharacterShadow_[i].setVisible(true);
						this.imgValueChange_[i].setVisible(false);
					}
				}
			}
		}
	}
	
	/**
	 * A rise shows frame 0 and a fall shows frame 1, both bobbing 10 up and back every 0.2
	 * seconds; a zero change hides the arrow.
	 */
	protected void showCharacterValueChange(int Index, int ValueChange) {
		// If Value Change Plus
		if(ValueChange > 0) {
			this.imgValueChange_[Index].setDisplayFrameStruct("AniArrow", 0);
			this.imgValueChange_[Index].setVisible(true);
			this.imgValueChange_[Index].stopAllActions();
			// Stopping the old loop may leave the arrow partway up, so y is reset to
			// highlightPositionY_ before the new loop, which keeps the bob from drifting.
			this.imgValueChange_[Index].setPosition(this.imgValueChange_[Index].getPosition().x, this.highlightPositionY_);
			CCAction action = CDERepeatForever.action(
					CDESequence.actions_2(CDEMoveBy.action_4(0.1f, CGPoint.ccp(0, 10)), CDEMoveBy.action_4(0.1f, CGPoint.ccp(0, -10)))
					);
			this.imgValueChange_[Index].runAction(action);
		}
		else if(ValueChange < 0) {
			this.imgValueChange_[Index].setDisplayFrameStruct("AniArrow", 1);
			this.imgValueChange_[Index].setVisible(true);
			this.imgValueChange_[Index].stopAllActions();
			this.imgValueChange_[Index].setPosition(this.imgValueChange_[Index].getPosition().x, this.highlightPositionY_);
			CCAction action = CDERepeatForever.action(
					CDESequence.actions_2(CDEMoveBy.action_4(0.1f, CGPoint.ccp(0, 10)), CDEMoveBy.action_4(0.1f, CGPoint.ccp(0, -10)))
					);
			this.imgValueChange_[Index].runAction(action);
		}
		else {
			this.imgValueChange_[Index].setVisible(false);
		}
	}
	
	/**
	 * Price and value are formatted with %d, so a blank selection passes 0 and shows 0 rather than
	 * an empty label.
	 */
	protected void updateSelectedItem(String Name, String Desc, int Price, int Value) {
		this.lblName_.setString(Name);
		this.lblDesc_.setString(Desc);
		this.lblPrice_.setString(String.format("%d", Price));
		this.lblValue_.setString(String.format("%d", Value));
	}
	
	protected void updateMoney() {
		// Shows InventoryMgr's current money; the constructor is the only caller shown.
		this.lblMoney_.setString(String.format("%d", InventoryMgr.sharedInventoryMgr().getMoney()));
	}
	
	/**
	 * Fills the labels from ShopMgr's item at Index, showing its buy price instead of a sell
	 * price, and marks the characters for it.
	 */
	protected void selectShopItem(int Index) {
		this.selectedItemInInventory_ = false;
		this.selectedItemIndex_ = Index;
		BaseItemObject item = ShopMgr.sharedShopMgr().getShopItem(Index);
		this.updateSelectedItem(item.getName(), item.getDesc(), item.getPrice(), item.getValue());
		this.checkValueChange(item);	// Check Character Value Change
		this.imgSelectedHighLight_.setVisible(true);
	}
	
	/**
	 * Base stats come from the character's level. The weapon's value is added to attack and the
	 * armor's value to defense, then the effects of both item slots are summed. Final = (base +
	 * flat) * (1 + rates): base 50, weapon 10, flat +5 and rate 0.2 give 65 * 1.2 = 78.
	 */
	protected void updateAttackDefense() {
		// A negative slot index leaves attack_ and defense_ at their last values.
		if(this.characterIndex_ < 0) {
			return;
		}
		
		// Get Character ID
		int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(this.characterIndex_);
		
		// If Have Character
		if(characterID > 0) {
			// Get Character Data
			CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(characterID);
			CharacterSettingData data = GameDataControl.sharedGameDataControl().getCharacterData(characterID);
			this.attack_ = data.getAttack(character.getLevel());
			this.defense_ = data.getDefense(character.getLevel());
			
			// Get Equip Weapon
			int itemID = character.getWeapon();
			ItemInstance itemInstance;
			if(itemID > 0) {
				itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(itemID);
				this.attack_ += itemInstance.getBaseItemObject().getValue();	
			}
			
			// Get Equip Armor
			itemID = character.getArmor();
			if(itemID > 0) {
				itemInstance= InventoryMgr.sharedInventoryMgr().getItemInstance(itemID);
				this.defense_ += itemInstance.getBaseItemObject().getValue();	
			}
			
			// Check Item & Skill To Modify Attack / Defense
			// Set Item Modify Value
			float attackDiff = 0;
			float defenseDiff = 0;
			// Rates start at 1.0 and percentage effects are added, not multiplied, so two effects
			// of 0.1 give 1.2.
			float attackDiffRate = 1.0f;
			float defenseDiffRate = 1.0f;
			
			ItemData item;
			SkillSettingData skillData;
			SkillEffectData effectData;
			for(int j = 0; j < AppDef.EQUIP_ITEM_SLOT_COUNT; j++) {
				// Get Item
				itemID = character.getItem(j);
				
				// If Have Item
				if(itemID > 0) {
					// Get Item Instance & Item Data
					itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(itemID);
					item = GameDataControl.sharedGameDataControl().getItemData(itemInstance.getBaseItemObject().getID());
					
					// Get Skill Character Setting
					int skillListID = item.getEffectID();
					// Each item names a skill list through its effect ID. Every skill ID in that
					// map is checked, and IDs with no setting data are skipped.
					HashMap<Integer, SkillCharacterSetting> map = GameDataControl.sharedGameDataControl().getSkillCharacterSetting(skillListID);
					
					// For Every Skill List
					for (Integer skillID : map.keySet()) {
						// Get Skill Data & Check Is There Any Modify Value
						skillData = GameDataControl.sharedGameDataControl().getSkillSettingData(skillID);
						if(skillData != null) {
							for(int i = 0; i < skillData.getEffectDataSize(); i++) {
								effectData = skillData.getEffectData(i); 
								// Effect Type: 1 Attack, 2 Attack Rate, 3 Defense, 4 Defense Rate
								if(effectData.getSkillEffectType() == SkillMgr.EFFECT_ATTACK) {
									attackDiff += effectData.getSkillEffectValue(1);
								}
								else if(effectData.getSkillEffectType() == SkillMgr.EFFECT_ATTACK_PERCENT) {
									attackDiffRate += effectData.getSkillEffectValue(1);
								}
								else if(effectData.getSkillEffectType() == SkillMgr.EFFECT_DEFENSE) {
									defenseDiff += effectData.getSkillEffectValue(1);
								}
								else if(effectData.getSkillEffectType() == SkillMgr.EFFECT_DEFENSE_PERCENT) {
									defenseDiffRate += effectData.getSkillEffectValue(1);
								}
							}
						}
					}
				}
			}
			
			// Flat bonuses are added before the rate is applied, so the rate scales the flat
			// amount too.
			this.attack_ = (this.attack_ + attackDiff) * attackDiffRate;
			this.defense_ = (this.defense_ + defenseDiff) * defenseDiffRate;
		}
	}
	
	/**
	 * Applies a drop through InventoryMgr, MainGameLogic or the character's item slots. On success
	 * it redraws from the managers; on failure it slides the icon back.
	 */
	protected void swapItem(int OriginalType, int OriginalIndex, int TargetType, int TargetIndex) {
		// A drop on the slot it came from changes nothing; moveBackCallback just shows the icon
		// again and re-enables clicks.
		if(OriginalType == TargetType && OriginalIndex == TargetIndex) {
			// Update Button Status
			this.moveBackCallback();
			return;
		}
		
		// Swap Item
		boolean haveSwap = false;
		if(OriginalType == 0 && TargetType == 0) {
			// Inventory To Inventory (Drag Position Only)
			ItemInstance item01 = this.getInventoryItem(OriginalIndex);
			ItemInstance item02 = this.getInventoryItem(TargetIndex);
			
			// Change Item Slot Index
			item01.setSlotIndex(TargetIndex);
			
			// If Target Slot Is Empty
			if(item02 == null) {
				InventoryMgr.sharedInventoryMgr().setEmplySlot(OriginalIndex, true);
				InventoryMgr.sharedInventoryMgr().setEmplySlot(TargetIndex, false);
			}
			else {
				item02.setSlotIndex(OriginalIndex);
			}
			
			haveSwap = true;
		}
		else if(OriginalType == 0 && TargetType == 1) {
			// Inventory To Equipment
			ItemInstance item01 = this.getInventoryItem(OriginalIndex);
			
			// Equip Item
			boolean canEquip = MainGameLogic.sharedMainGameLogic().characterEquip(this.characterID_, item01.getUniqueID(), TargetIndex);
			if(canEquip) {
				haveSwap = true;
			}
		}
		else if(OriginalType == 1 && TargetType == 0) {
			// Equipment To Inventory
			ItemInstance item01 = this.getEquipmentItem(OriginalIndex);
			ItemInstance item02 = this.getInventoryItem(TargetIndex);
			
			// If Item 02 Is No Item
			if(item02 == null) {
				// Unequip Item
				boolean canUnequip = MainGameLogic.sharedMainGameLogic().characterUnequip(this.characterID_, item01.getUniqueID(), TargetIndex);
				if(canUnequip) {
					haveSwap = true;
				}
			}
			else {
				// Equip Item
				boolean canEquip = MainGameLogic.sharedMainGameLogic().characterEquip(this.characterID_, item02.getUniqueID(), OriginalIndex);
				
				if(canEquip) {
					haveSwap = true;
				}
			}
		}
		else if(OriginalType == 1 && TargetType == 1) {
			// Only Consume Item Can Drag To Other Item
			if(OriginalIndex < 2 || TargetIndex < 2) {
				
			}
			else {
				ItemInstance item01 = this.getEquipmentItem(OriginalIndex);
				ItemInstance item02 = this.getEquipmentItem(TargetIndex);
				
				// Get Character
				CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(this.characterID_);
				
				if(item01 != null && item02 != null) {
					// If Same Equipment Slot
					if(item01.getBaseItemObject().getItemType() == item02.getBaseItemObject().getItemType()) {
						int id01 = item01.getUniqueID();
						int id02 = item02.getUniqueID();
						
						if(character.getItem(0) != id01) {
							character.changeItem(0, id01);
						}
						else {
							character.changeItem(0, id02);
						}
						
						if(character.getItem(1) != id01) {
							character.changeItem(1, id01);
						}
						else {
							character.changeItem(1, id02);
						}
						
						haveSwap = true;
					}
				}
				else if(item01 != null && item02 == null) {
					// With one item and an empty slot, the slot holding id01 is set to -1 and the
					// other slot gets id01, so A in slot 0 moves to slot 1.
					int id01 = item01.getUniqueID();
					
					if(character.getItem(0) != id01) {
						character.changeItem(0, id01);
					}
					else {
						character.changeItem(0, -1);
					}
					
					if(character.getItem(1) != id01) {
						character.changeItem(1, id01);
					}
					else {
						character.changeItem(1, -1);
					}
					
					haveSwap = true;
				}
				else if(item01 == null && item02 != null) {
					// Same move when the source slot is the empty one: id01 here is the target's
					// item, which moves to the other slot.
					int id01 = item02.getUniqueID();
					
					if(character.getItem(0) != id01) {
						character.changeItem(0, id01);
					}
					else {
						character.changeItem(0, -1);
					}
					
					if(character.getItem(1) != id01) {
						character.changeItem(1, id01);
					}
					else {
						character.changeItem(1, -1);
					}
					
					haveSwap = true;
				}
			}
		}
		
		// After a successful swap, the inventory is rebuilt first, so the new slot is selected from
		// the changed data. Then character and shadow state are rebuilt from the managers, so every
		// icon reflects the changed data and not the drag state.
		if(haveSwap) {
			// Update Inventory
			this.updateInventoryItem();
			
			// Set Selected Item
			this.selectedItemIndex_ = TargetIndex;
			if(TargetType == 0) {
				this.selectedItemInInventory_ = true;
				this.selectInventoryItem(TargetIndex);
			}
			if(TargetType == 1) {
				this.selectedItemInInventory_ = false;
				this.selectEquipmentItem(TargetIndex);
			}
			
			// Update Character
			this.updateDisplayCharacter();
			
			// Update Can Equip Item
			this.updateCanEquipItem();
			
			// Update Button Status
			this.imgDragImage_.setVisible(false);
			// moveBackCallback is not run on this path, so the slot icons shown come from the
			// redraw above and the drag sprite is hidden here directly.
			this.imgDragTargetHighlight_.setVisible(false);
		}
		else {
			// Move Back To Original Position
			this.moveBackOriginalPosition(OriginalType, OriginalIndex);
		}
	}
	
	/**
	 * Slides the drag image back to its source slot in 0.1 seconds and blocks clicks until
	 * moveBackCallback runs at the end of the slide.
	 */
	protected void moveBackOriginalPosition(int OriginalType, int OriginalIndex) {
		// Move Back To Original Position
		CGPoint position;
		if(OriginalType == 0) {
			position = this.btnInventory_[OriginalIndex].getPosition();
		}
		else {
			position = this.btnEquipment_[OriginalIndex].getPosition();
		}
		
		this.deactive();
		// The callback is named by a string, so renaming moveBackCallback breaks this call with no
		// compile error.
		CCAction action = CDESequence.actions_2(CDEMoveTo.action_3(0.1f, position), CDECallFunc.action_2(this, "moveBackCallback"));
		this.imgDragImage_.runAction(action);
	}
	
	/**
	 * Ends a drag that changed no data: hides the drag sprite and highlight, shows the source icon
	 * again using dragType_ and dragItemIndex_, and allows clicks.
	 */
	public void moveBackCallback() {
		this.imgDragImage_.setVisible(false);
		this.imgDragTargetHighlight_.setVisible(false);
		if(this.dragType_ == 0) {
			this.imgInventory_[this.dragItemIndex_].setVisible(true);
		}
		else if(this.dragType_ == 1) {
			this.imgEquipment_[this.dragItemIndex_].setVisible(true);
		}
		this.active();
	}
	
	protected void active() {
		this.setCanClick(true);
	}
	
	protected void deactive() {
		this.setCanClick(false);
	}
	
	/**
	 * Returns null for an empty slot, since inventoryList_ holds only filled slots.
	 */
	protected ItemInstance getInventoryItem(int Index) {
		// Get Item Instance
    	return this.inventoryList_.get(Index);
	}
	
	/**
	 * Maps the equipment index to the character's weapon, armor, item 0 or item 1 ID and looks
	 * that ID up in InventoryMgr. An index of -1 returns null without reading the character.
	 */
	protected ItemInstance getEquipmentItem(int Index) {
		// If No Slot Index
		if(Index == -1) {
			return null;
		}
		
		// Get Character Data
		int id = 0;
		CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(this.characterID_);
		if(Index == 0) {
			id = character.getWeapon();
		}
		else if(Index == 1) {
			id = character.getArmor();
		}
		else if(Index == 2) {
			id = character.getItem(0);
		}
		else if(Index == 3) {
			id = character.getItem(1);
		}
		
		ItemInstance itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(id);
		return itemInstance;
	}
}
