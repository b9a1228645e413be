/*
 * A shop screen where the player buys items from a shop grid, sells items from an inventory grid
 * and drags items between inventory slots, while character slots show whether each character would
 * gain or lose from the selected item. The constructor builds and positions every sprite and
 * button, then fills them through the update methods. Taps arrive through buttonClicked, which
 * chooses selectShopItem or selectInventoryItem and shows a Buy or Sell button; the buy or sell
 * goes through PopupLayer, which calls back confirm, confirmSell or cancel. A touch on an
 * inventory slot starts a drag in buttonTouchBegan, ccTouchesMoved moves it, and ccTouchesEnded
 * ends it in swapItem or in a slide back to the start slot. Most methods share selectedItemIndex_
 * and the slot cache inventoryList_.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CharacterData;
import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.InventoryMgr;
import com.fenbenia.coregame.ItemInstance;
import com.fenbenia.coregame.ShopMgr;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.setting.ArmorData;
import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.WeaponData;
import com.fenbenia.framework.drawengine.action.base.CDERepeatForever;
import com.fenbenia.framework.drawengine.action.instant.CDECallFunc;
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

import java.util.HashMap;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class MerchantLayer extends CDELayer implements PopupDelegate
{
	/**
	 * Per-slot inventory buttons, each carrying a child icon sprite at the same index in
	 * imgInventory_; sized by AppDef.INVENTORY_DEFAULT_SLOT.
	 */
	protected CDEButton[] btnInventory_;
	protected CDESprite[] imgInventory_;
	
	protected CDEButton[] btnCharacter_;
	protected CDESprite[] imgCharacter_;
	/**
	 * Per-character arrow sprites that bounce to show a stat gain or loss; they share the
	 * two-frame "AniArrow" animation.
	 */
	protected CDESprite[] imgValueChange_;
	/**
	 * Half-transparent black overlays drawn over character slots whose character cannot equip the
	 * selected item.
	 */
	protected CDEColorNode[] imgCharacterShadow_;
	/**
	 * Filled once in the constructor from CharacterMgr and not refreshed by updateCharacter;
	 * checkValueChange reads it for type-2 items.
	 */
	protected boolean[] isEmptyCharacterSlot_;
	
	protected CDESprite imgInventoryBG_;
	protected CDESprite imgCharacterBG_;
	protected CDESprite imgMoney_;
	
	protected CDELabel lblName_;
	protected CDELabel lblDesc_;
	protected CDELabelAtlas lblMoney_;
	protected CDELabelAtlas lblPrice_;
	protected CDELabelAtlas lblValue_;
	
	protected CDEButton btnBack_;
	protected CDESprite imgSelectedHighLight_;
	protected CDESprite imgDef_;
	
	/**
	 * Cache mapping an inventory slot index to the item in that slot; rebuilt from InventoryMgr by
	 * updateInventoryItem, and empty slots have no key.
	 */
	protected HashMap<Integer, ItemInstance> inventoryList_;
	
	protected CDEButton[] btnShopItem_;
	protected CDESprite[] imgShopItem_;
	protected CDESprite imgShopBG_;
	
	protected CDEButton btnBuy_;
	protected CDEButton btnSell_;
	
	protected CDESprite imgDragImage_;
	protected CDESprite imgDragTargetHighlight_;
	
	/**
	 * True when selectedItemIndex_ is an inventory slot, false when it is a shop index.
	 */
	protected boolean selectedItemInInventory_;
	/**
	 * Resting y of the value arrows; each new bounce starts from it so a bounce stopped halfway
	 * doesn't leave an arrow offset.
	 */
	protected float highlightPositionY_;
	
	protected PopupLayer popupLayer_;
	
	/**
	 * Pointer id of the touch dragging an item, or CDEUIBase.CDETouch_Empty when no drag is in
	 * progress; while it is set, buttonTouchBegan starts no other drag.
	 */
	protected int dragTouch_;
	protected CGPoint dragPosition_;
	/**
	 * Source of the drag; 0 means an inventory slot, the only value set here.
	 */
	protected int dragType_;
	protected int dragItemIndex_;
	
	/**
	 * Meaning depends on selectedItemInInventory_: a shop index for Buy, an inventory slot for
	 * Sell; -1 when nothing is selected.
	 */
	protected int selectedItemIndex_;
	
	/**
	 * Inventory item passed to the sell popup, kept so confirmSell knows which unique ID to sell.
	 */
	protected ItemInstance Item;
	
    public MerchantLayer()
    {    
    	// Touches must be enabled so the ccTouches handlers below are called.
    	setIsTouchEnabled(true);
    	
    	inventoryList_ = new HashMap<Integer, ItemInstance>();
    	
    	btnInventory_ = new CDEButton[AppDef.INVENTORY_DEFAULT_SLOT];
    	imgInventory_ = new CDESprite[AppDef.INVENTORY_DEFAULT_SLOT];
    	
    	btnCharacter_ = new CDEButton[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
    	imgCharacter_ = new CDESprite[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
    	imgValueChange_ = new CDESprite[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
    	imgCharacterShadow_ = new CDEColorNode[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
    	isEmptyCharacterSlot_ = new boolean[AppDef.DEFAULT_NUM_CHARACTER_SLOT];
    	
    	// Layout sizes for the label atlases, labels and buttons; the two resolution branches
    	// below assign the same values.
    	CGSize labelAtlasSize = null;
    	int overlapWidth = 1;
    	
    	int nameFontSize = 30;
    	int descFontSize = 20;
    	
    	CGSize sizeName = null;
    	CGSize sizeDesc = null;
    	CGSize inventoryButtonSize = null;
    	CGSize shopButtonSize = null;
    	CGSize characterButtonSize = null;
    	
    	if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768)
    	{
    		labelAtlasSize = CGSize.make(22, 22);
    		overlapWidth = 1;
    		
    		nameFontSize = 30;
    		descFontSize = 20;
    		
    		sizeName = CGSize.make(366, 33);
    		sizeDesc = CGSize.make(422, 49);
    		inventoryButtonSize = CGSize.make(60, 60);
    		shopButtonSize = CGSize.make(60, 60);
    		characterButtonSize = CGSize.make(80, 80);
    	}
    	else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480)
    	{
    		labelAtlasSize = CGSize.make(22, 22);
    		overlapWidth = 1;
    		
    		nameFontSize = 30;
    		descFontSize = 20;
    		
    		sizeName = CGSize.make(366, 33);
    		sizeDesc = CGSize.make(422, 49);
    		inventoryButtonSize = CGSize.make(60, 60);
    		shopButtonSize = CGSize.make(60, 60);
    		characterButtonSize = CGSize.make(80, 80);
    	}
    	
    	// Full-screen background at z -10, below the panel backgrounds at -1 and the buttons at 3.
    	CDESprite imgBG = CDESprite.sprite_2("MainBG");
    	CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG, 0, 0);
    	addChild(imgBG, -10);
    	
    	imgInventoryBG_ = CDESprite.sprite_2("ShopEquip_04");
    	addChild(imgInventoryBG_, -1);
    	
    	imgCharacterBG_ = CDESprite.sprite_2("ShopEquip_02");
    	addChild(imgCharacterBG_, -1);
    	
    	imgMoney_ = CDESprite.sprite_2("ShopEquip_01");
    	addChild(imgMoney_, 2);
    	
    	lblName_ = CDELabel.makeLabel(" ", sizeName, CDELabel.TextAlignment.LEFT, "Arial", nameFontSize);
    	lblName_.setColor(ccColor3B.ccBLACK);
    	addChild(lblName_, 2);
    	
    	lblDesc_ = CDELabel.makeLabel(" ", sizeDesc, CDELabel.TextAlignment.LEFT, "Arial", descFontSize);
    	lblDesc_.setColor(ccColor3B.ccBLACK);
    	lblDesc_.setIsAlignVerticalCenter(false);
    	addChild(lblDesc_, 2);
    	
    	// Digit-only label atlases built from a 22x22 glyph sheet that starts at the character
    	// '0', so only numbers can be shown.
    	lblMoney_ = CDELabelAtlas.label("0", "Share_09", (int)labelAtlasSize.width, (int)labelAtlasSize.height, overlapWidth, '0');
    	addChild(lblMoney_, 2);
    	lblMoney_.setAlignmentType(CDELabel.TextAlignment.LEFT);
    	
    	lblPrice_ = CDELabelAtlas.label("0", "Share_04", (int)labelAtlasSize.width, (int)labelAtlasSize.height, overlapWidth, '0');
    	addChild(lblPrice_, 2);
    	lblPrice_.setAlignmentType(CDELabel.TextAlignment.LEFT);
    	
    	lblValue_ = CDELabelAtlas.label("0", "Share_04", (int)labelAtlasSize.width, (int)labelAtlasSize.height, overlapWidth, '0');
    	addChild(lblValue_, 2);
    	lblValue_.setAlignmentType(CDELabel.TextAlignment.LEFT);
    	
    	btnBack_ = CDEButton.buttonWithToggleTwinkle("Share_01");
    	addChild(btnBack_, 2);
    	
    	int i = 0;
    	// Each inventory button has no texture of its own; the child sprite gets its frame later
    	// in updateInventoryItem.
    	for(i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++)
    	{
    		btnInventory_[i] = CDEButton.buttonWithoutTexture(inventoryButtonSize.width, inventoryButtonSize.height);
    		addChild(btnInventory_[i], 3);
    		
    		imgInventory_[i] = new CDESprite();
    		btnInventory_[i].addChild(imgInventory_[i], 1);
    	}
    	
    	// Selection frame placed over the selected inventory or shop slot; hidden until something
    	// is selected.
    	imgSelectedHighLight_ = CDESprite.sprite_2("Share_05");
    	addChild(imgSelectedHighLight_, 3);
    	imgSelectedHighLight_.setVisible(false);
    	
    	imgDef_ = CDESprite.sprite_2("ShopEquip_08");
    	addChild(imgDef_, 10);
    	imgDef_.setVisible(false);
    	
    	// Two-frame arrow animation: showCharacterValueChange shows frame 0 for a gain and frame 1
    	// for a loss.
    	CDEAnimation aniArrow = CDEAnimation.animationWithAnimationName("AniArrow", 1, "Share_07", "Share_08");
    	
    	for(i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++)
    	{
    		btnCharacter_[i] = CDEButton.buttonWithoutTexture(characterButtonSize.width,  characterButtonSize.height);
    		addChild(btnCharacter_[i], 3);
    		
    		imgCharacter_[i] = new CDESprite();
    		btnCharacter_[i].addChild(imgCharacter_[i], 3);
    		
    		imgValueChange_[i] = new CDESprite();
    		imgValueChange_[i].addCDEAnimation(aniArrow);
    		btnCharacter_[i].addChild(imgValueChange_[i], 5);
    		
    		// Shadow matches the character button size and sits at z 4, between the portrait at 3
    		// and the arrow at 5.
    		imgCharacterShadow_[i] = CDEColorNode.colorCocosNode(ccColor4B.ccc4(0, 0, 0, 128), characterButtonSize.width,  characterButtonSize.height);
    		btnCharacter_[i].addChild(imgCharacterShadow_[i], 4);
    		imgCharacterShadow_[i].setVisible(false);
    		
    		// A position ID greater than 0 means a character occupies the slot; 0 or less marks it
    		// empty.
    		int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
    		if(characterID > 0)
    		{
    			isEmptyCharacterSlot_[i] = false;
    		}
    		else
    		{
    			isEmptyCharacterSlot_[i] = true;
    		}
    	}
    	
    	btnShopItem_ = new CDEButton[AppDef.SHOP_SLOT];
    	imgShopItem_ = new CDESprite[AppDef.SHOP_SLOT];
    	
    	imgShopBG_ = CDESprite.sprite_2("ShopEquip_05");
    	addChild(imgShopBG_, -1);
    	
    	for(i = 0; i < AppDef.SHOP_SLOT; i++)
    	{
    		btnShopItem_[i] = CDEButton.buttonWithoutTexture(shopButtonSize.width, shopButtonSize.height);
    		addChild(btnShopItem_[i], 3);
    		
    		imgShopItem_[i] = new CDESprite();
    		btnShopItem_[i].addChild(imgShopItem_[i], 3);
    	}
    	
    	// Buy and Sell share one screen spot and start hidden; the select methods show one and
    	// hide the other.
    	btnBuy_ = CDEButton.buttonWithTextureTwinkle("ShopEquip_06a", "ShopEquip_06");
    	addChild(btnBuy_, 2);
    	btnBuy_.setVisible(false);
    	
    	btnSell_ = CDEButton.buttonWithTextureTwinkle("ShopEquip_07a", "ShopEquip_07");
    	addChild(btnSell_, 2);
    	btnSell_.setVisible(false);
    	
    	// Floating copy of the dragged icon at z 10, above all slots; imgDragTargetHighlight_ sits
    	// just below it at z 9.
    	imgDragImage_ = new CDESprite();
    	addChild(imgDragImage_, 10);
    	imgDragImage_.setVisible(false);
    	
    	imgDragTargetHighlight_ = CDESprite.sprite_2("Share_05");
    	addChild(imgDragTargetHighlight_, 9);
    	imgDragTargetHighlight_.setVisible(false);
    	
    	if(GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768)
    	{
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgInventoryBG_, 0, 104);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgCharacterBG_, 330, 0);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgMoney_, 146, 63);
    		
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblName_, 27, 362);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDesc_, 27, 399);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblMoney_, 202, 71);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblPrice_, 270, 433);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblValue_, 385, 433);
    		
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgDef_, 333, 418);
    		
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack_, 5, 5 + 1);
    		
    		for(i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++)
            {
    			// Six columns 70 px apart and rows 71 px apart; for example slot 7 is column 1,
    			// row 1, so its top-left is (114, 193).
    			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnInventory_[i], ((i % 6) * 70) + 44, ((i / 6) * 71) + 122);
            }
    		
    		for(i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++)
            {
    			// Character slots form one row, 94 px apart; the arrow sits 25 px right of and 20
    			// px below each button's origin.
    			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnCharacter_[i], ((i) * 94) + 415, 12);
    			imgValueChange_[i].setPosition(25, -20);
            }
    		
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgShopBG_, 530, 104);
    		
    		for(i = 0; i < AppDef.SHOP_SLOT; i++)
    		{
    			// Shop slots form two columns; for example slot 3 is column 1, row 1, so its
    			// top-left is (693, 195).
    			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnShopItem_[i], ((i % 2) * 70) + 623, ((i / 2) * 71) + 124);
    		}
    		
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBuy_, 441, 351);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSell_, 441, 351);
    		
    		// Every arrow was just placed at y -20, so slot 0's y serves as the resting height for
    		// all of them.
    		highlightPositionY_ = imgValueChange_[0].getPosition().y;
    	}
    	else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480)
    	{
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgInventoryBG_, 0, 104);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgCharacterBG_, 330, 0);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgMoney_, 146, 63);
    		
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblName_, 27, 362);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDesc_, 27, 399);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblMoney_, 202, 71);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblPrice_, 270, 433);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(lblValue_, 385, 433);
    		
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgDef_, 333, 418);
    		
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack_, 5, 5 + 1);
    		
    		for(i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++)
            {
    			// Same grid as the other resolution, moved 14 px right and 14 px down.
    			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnInventory_[i], ((i % 6) * 70) + 58, ((i / 6) * 71) + 136);
            }
    		
    		for(i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++)
            {
    			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnCharacter_[i], ((i) * 94) + 415, 12);
    			imgValueChange_[i].setPosition(25, -20);
            }
    		
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgShopBG_, 530, 104);
    		
    		for(i = 0; i < AppDef.SHOP_SLOT; i++)
    		{
    			// Shop grid moved by the same 14 px as the inventory grid for this resolution.
    			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnShopItem_[i], ((i % 2) * 70) + 637, ((i / 2) * 71) + 138);
    		}
    		
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBuy_, 441, 351);
    		CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSell_, 441, 351);
    		
    		highlightPositionY_ = imgValueChange_[0].getPosition().y;
    	}
    	
    	initGUIList();
    	
    	//init button sound effect
    	btnBack_.setSoundEffect(SoundMgr.SoundEffect.SE_Cancel);
		// Inventory buttons get no sound here; selectInventoryItem plays the select sound itself
		// when a slot holds an item.
		btnBuy_.setSoundEffect(SoundMgr.SoundEffect.SE_Trade);
		btnSell_.setSoundEffect(SoundMgr.SoundEffect.SE_Trade);
		for(i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++)
		{
			btnCharacter_[i].setSoundEffect(SoundMgr.SoundEffect.SE_Select);
		}
		for(i = 0; i < AppDef.SHOP_SLOT; i++)
		{
			btnShopItem_[i].setSoundEffect(SoundMgr.SoundEffect.SE_Select);
		}
    	
    	// Popup at z 20, above everything else, for the buy and sell confirmation dialogs.
    	popupLayer_ = new PopupLayer();
    	addChild(popupLayer_, 20);
    	
    	dragTouch_ = CDEUIBase.CDETouch_Empty;
    	dragPosition_ = CGPoint.zero();
    	
    	// Start with no selection, so Buy and Sell stay hidden.
    	selectedItemIndex_ = -1;
    	
    	// Fill every slot and the money label from the managers' current state before the first
    	// frame.
    	updateInventoryItem();
    	updateCharacter();
    	updateShopItem();
    	updateMoney();
    }
    
    public void update(float dt)
    {
    }
    
    @Override
    public void onSceneActive()
    {
    	// Input is re-enabled each time the scene becomes active.
    	canClick_ = true;
    }
    
    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
    	// Touches are ignored while input is disabled, for example during the slide-back
    	// animation, or while the layer is hidden.
    	if(canClick_ && visible_)
    	{
    		int pointerCount = event.getPointerCount();
    		
    		for(int point = 0; point < pointerCount; point++)
    		{
    			boolean isHandle = false;
    			
    			// Converts each pointer from screen coordinates to GL coordinates before hit
    			// testing; a drag itself starts in buttonTouchBegan, which the GUI manager calls.
    			CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(point), event.getY(point)));
   
    			//if not yet handle, pass it to UI manager
    			GUITouchesBegan(event.getPointerId(point), tempLocation, isHandle);
    		}
    	}
    	
		// Returns false whatever happened to the touch.
		return false;
    }
    
    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
    	if(canClick_ && visible_)
    	{
    		int pointerCount = event.getPointerCount();
    		
    		for(int point = 0; point < pointerCount; point++)
    		{
    			boolean isHandle= false;
    			
    			int touch = event.getPointerId(point);
    			CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(point), event.getY(point)));
   
    			if(!isHandle)
    			{
    				// Only the pointer that started the drag moves it; other pointers go straight
    				// to the GUI manager.
    				if(dragTouch_ == touch)
    				{
    					dragPosition_.set(tempLocation);
    					
    					imgDragImage_.setPosition(dragPosition_);
    					
    					boolean isInsideButton = false;
    					// Highlights the first inventory slot under the finger, or hides the
    					// highlight when the finger is over none.
    					for(int i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++)
    					{
    						if(btnInventory_[i].isInside(dragPosition_))
    						{
    							imgDragTargetHighlight_.setVisible(true);
    							imgDragTargetHighlight_.setPosition(btnInventory_[i].getPosition());
    							isInsideButton = true;
    							break;
    						}
    					}
    					if(!isInsideButton)
    					{
    						imgDragTargetHighlight_.setVisible(false);
    					}
    					
    					// Marks the touch as used by the drag so the GUI manager can tell it
    					// apart.
    					isHandle = true;
    				}
    			}
    			//if not yet handle, pass it to UI manager
    			GUITouchesMoved(event.getPointerId(point), tempLocation, isHandle);
    		}
    	}
    	
		return false;
    }
    
    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
    	if(canClick_ && visible_)
    	{
    		int pointerCount = event.getPointerCount();
    		
    		for(int point = 0; point < pointerCount; point++)
    		{
    			boolean isHandle= false;
    			
    			int touch = event.getPointerId(point);
    			CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(point), event.getY(point)));
   
    			if(!isHandle)
    			{
    				// On release the drop is tested at dragPosition_, the last point from
    				// ccTouchesMoved, not at the release point.
    				if(dragTouch_ == touch)
    				{		
    					boolean isInsideButton = false;
    					int insideButtonType = -1;
    					int insideButtonIndex = 0;
    					
    					for(int i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++)
    					{
    						if(btnInventory_[i].isInside(dragPosition_))
    						{
    							isInsideButton = true;
    							insideButtonType = 0;
    							insideButtonIndex = i;
    							break;
    						}
    					}
    					// A drop on any inventory slot, the start slot included, goes to swapItem;
    					// a drop anywhere else slides the icon back.
    					if(isInsideButton)
    					{
    						swapItem(dragType_, dragItemIndex_, insideButtonType, insideButtonIndex);
    					}
    					else
    					{
    						moveBackOriginalPosition(dragType_, dragItemIndex_);
    					}
    					
    					// Ends the drag right away; the slide-back animation runs with input
    					// disabled through deactive.
    					dragTouch_ = CDEUIBase.CDETouch_Empty;
    					isHandle = true;
    				}
    			}
    			//if not yet handle, pass it to UI manager
    			GUITouchesEnded(event.getPointerId(point), tempLocation, isHandle);
    		}
    	}
    	
		return false;
    }
    
    @Override
    public void buttonTouchBegan(CDEUIBase button)
    {
    	// Starts a drag only when none is active, so a second finger on another slot is ignored.
    	if(dragTouch_ == CDEUIBase.CDETouch_Empty)
    	{
    		for(int i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++)
    		{
    			if(button == btnInventory_[i])
    			{
    				dragTouch_ = button.getTouch();
    				dragPosition_ = button.getPosition();
    				
    				// Hides the slot's own icon while its copy follows the finger;
    				// moveBackCallback or updateInventoryItem shows it again.
    				imgInventory_[i].setVisible(false);
    				
    				imgDragImage_.setDisplayFrameStruct(imgInventory_[i]._frameStruct);
    				imgDragImage_.setPosition(dragPosition_);
    				imgDragImage_.setVisible(true);
    				
    				dragType_ = 0;
    				dragItemIndex_ = i;
    				
    				// Pressing a slot also selects it, so the Sell button and details update
    				// before the drag moves.
    				selectInventoryItem(i);
    			}
    		}
    	}
    }
    
    @Override
    public void buttonTouchMoveOut(CDEUIBase button)
    {
    	
    }
    
    @Override
    public void buttonTouchEnded(CDEUIBase button)
    {
    	
    }
    
    @Override
    public void buttonClicked(CDEUIBase button)
    {    	
    	if(button == btnBack_)
        {
        	GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainMenuSceneType);
        }
        
        else if(button == btnBuy_)
        {
        	// selectedItemIndex_ is a shop index here, because Buy is shown only after
        	// selectShopItem.
        	BaseItemObject item = ShopMgr.sharedShopMgr().getShopItem(selectedItemIndex_);
            				
        	popupLayer_.showBuy(item, this);
        }
        else if(button == btnSell_)
        {
        	// Looks up the item by inventory slot; an empty slot yields null and nothing happens.
        	ItemInstance itemInstance = inventoryList_.get(selectedItemIndex_);
        	if(itemInstance != null)
        	{
        		BaseItemObject item = itemInstance.getBaseItemObject();
                popupLayer_.showSell(item, this);
                
        		// Kept until confirmSell; cancel leaves it set.
        		Item = itemInstance;
        	}
        }
        
        else
        {
        	int i = 0;
        	// Each loop checks every slot; an index matches at most one button.
        	for(i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++)
            {
            	if(button == btnCharacter_[i])
            	{
            		selectCharacter(i);
            	}
            }
        	
        	for(i = 0; i < AppDef.SHOP_SLOT; i++)
        	{
        		if(button == btnShopItem_[i])
        		{
        			selectShopItem(i);
        		}
        	}
        }
    }
    
    /**
     * Selects an inventory slot for selling: shows Sell, fills the labels with the item's sell
     * price and value, and moves the highlight. On an empty slot the labels and arrows keep their
     * old content, but the highlight still moves.
     */
    protected void selectInventoryItem(int Index)
    {
    	selectedItemInInventory_ = true;
    	selectedItemIndex_ = Index;
    	
    	btnBuy_.setVisible(false);
    	btnSell_.setVisible(true);
    	
        ItemInstance itemInstance = inventoryList_.get(Index);
        if(itemInstance != null)
        {
        	BaseItemObject item = itemInstance.getBaseItemObject();
        	// Inventory items show getSell, while selectShopItem shows getPrice for the same
        	// label.
        	updateSelectedItem(item.getName(), item.getDesc(), item.getSell(), item.getValue());
        	
        	SoundMgr.sharedSoundMgr().playSound(SoundMgr.SoundEffect.SE_Select);
        	
        	checkValueChange(item);
        }
        
        imgSelectedHighLight_.setVisible(true);
    	imgSelectedHighLight_.setPosition(btnInventory_[Index].getPosition());
    }
    
    /**
     * Rebuilds the slot cache and the inventory grid from InventoryMgr: every slot is first hidden
     * and disabled, then each item with a slot index gets its icon shown and its button enabled.
     * Items whose slot index is -1 are kept out of both the grid and the cache.
     */
    protected void updateInventoryItem()
    {
    	inventoryList_.clear();
    	
    	//empty all slot
    	HashMap<Integer, ItemInstance> itemList = InventoryMgr.sharedInventoryMgr().getItemInstanceList();
    	int i = 0;
    	for(i = 0; i < AppDef.INVENTORY_DEFAULT_SLOT; i++)
    	{
    		imgInventory_[i].setVisible(false);
    		btnInventory_[i].setEnable(false);
    	}
    	
    	for(ItemInstance itemInstance : itemList.values())
        {
        	int slotIndex = itemInstance.getSlotIndex();
        	if(slotIndex != -1)
        	{
        		BaseItemObject item = itemInstance.getBaseItemObject();
            	imgInventory_[slotIndex].setDisplayFrameStruct(item.getIcon());
            	imgInventory_[slotIndex].setVisible(true);
            	btnInventory_[slotIndex].setEnable(true);
            	
            	inventoryList_.put(slotIndex, itemInstance);
        	}
        }
        
    }
    
    protected void selectCharacter(int Index)
    {
    }
    
    /**
     * Shows each occupied slot's portrait from the character setting data and hides empty ones;
     * both branches leave the character button disabled.
     */
    protected void updateCharacter()
    {    	
    	for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++)
    	{
    		int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
    		if(characterID > 0)
    		{
    			CharacterSettingData data = GameDataControl.sharedGameDataControl().getCharacterData(characterID);
    			
    			imgCharacter_[i].setDisplayFrameStruct(data.getIcon());
    			imgCharacter_[i].setVisible(true);
    			btnCharacter_[i].setEnable(false);
    		}
    		else
    		{
    			imgCharacter_[i].setVisible(false);
    			btnCharacter_[i].setEnable(false);
    		}
    	}
    }
    
    // item types: 0 = weapon, 1 = armor, 2 = no equipment value
    protected void checkValueChange(BaseItemObject SelectedItem)
    {
    	// The defense icon is shown only for armor (type 1) and hidden for every other type.
    	if(SelectedItem.getItemType() == 1)
    	{  		
    		if(!imgDef_.getVisible())
    		{
    			imgDef_.setVisible(true);
    		}
    	}
    	else
    	{
    		if(imgDef_.getVisible())
    		{
    			imgDef_.setVisible(false);
    		}
    	}
    	
    	// Items without an equipment value clear the shadow and arrow on the slots found occupied
    	// when the layer was built.
    	if(SelectedItem.getItemType() == 2)
    	{
    		for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++)
    		{
    			if(!isEmptyCharacterSlot_[i])
    			{
    				imgCharacterShadow_[i].setVisible(false);
    				imgValueChange_[i].setVisible(false);
    			}
    		}
    	}
    	else
    	{
    		for(int i = 0; i < AppDef.DEFAULT_NUM_CHARACTER_SLOT; i++)
    		{
    			int characterID = CharacterMgr.sharedCharacterMgr().getPositionCharacter(i);
    			if(characterID > 0)
    			{
    				// For weapons and armor the difference is the new item's value minus the value
    				// of what the character has equipped, or minus 0 when nothing is equipped. For
    				// example a weapon of value 12 against an equipped 8 gives +4, an up arrow.
    				if(SelectedItem.getItemType() == 0)
    				{
    					WeaponData data = (WeaponData)SelectedItem;
    				
    					if(data.canEquip(characterID))
    					{
    						imgCharacterShadow_[i].setVisible(false);
    						
    						CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(characterID);
    						int weaponID = character.getWeapon();
    						
    						int weaponValue = 0;
    						if(weaponID > 0)
    						{
    							ItemInstance itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(weaponID);
    							
    				    		weaponValue = itemInstance.getBaseItemObject().getValue();
    						}
    						
    						showCharacterValueChange(i, data.getValue() - weaponValue);
    					}
    					else
    					{
    						// A character who cannot use the item gets the shadow and no arrow;
    						// item types other than 0, 1 and 2 change neither.
    						imgCharacterShadow_[i].setVisible(true);
    						imgValueChange_[i].setVisible(false);
    					}
    				}
    				else if(SelectedItem.getItemType() == 1)
    				{
    					ArmorData data = (ArmorData)SelectedItem;
        				
    					if(data.canEquip(characterID))
    					{
    						imgCharacterShadow_[i].setVisible(false);
    						
    						CharacterData character = CharacterMgr.sharedCharacterMgr().getCharacter(characterID);
    						int armorID = character.getArmor();
    						
    						int armorValue = 0;
    						if(armorID > 0)
    						{
    							ItemInstance itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(armorID);
    							
    							armorValue = itemInstance.getBaseItemObject().getValue();
    						}
    						
    						showCharacterValueChange(i, data.getValue() - armorValue);
    					}
    					else
    					{
    						imgCharacterShadow_[i].setVisible(true);
    						imgValueChange_[i].setVisible(false);
    					}
    				}
    			}
    		}
    	}
    }
    
    /**
     * Shows an up arrow for a positive change, a down arrow for a negative one, and hides the
     * arrow for zero.
     */
    protected void showCharacterValueChange(int Index, int ValueChange)
    {
    	if(ValueChange > 0)
    	{
    		imgValueChange_[Index].setDisplayFrameStruct("AniArrow", 0);
    		imgValueChange_[Index].setVisible(true);
    		// Stops the earlier bounce and puts the arrow back at the resting height before the
    		// new one starts; without this the 10 px offsets could add up.
    		imgValueChange_[Index].stopAllActions();

    		imgValueChange_[Index].setPosition(imgValueChange_[Index].getPosition().x, highlightPositionY_);
    		
    		// Endless bounce: 10 px up in 0.1 s, then 10 px down in 0.1 s, ending where it
    		// started.
    		CCAction action = CDERepeatForever.action(CDESequence.actions_2(CDEMoveBy.action_4(0.1f, CGPoint.ccp(0, 10)), CDEMoveBy.action_4(0.1f, CGPoint.ccp(0, -10))));
    		imgValueChange_[Index].runAction(action);
    	}
    	else if(ValueChange < 0)
    	{
    		imgValueChange_[Index].setDisplayFrameStruct("AniArrow", 1);
    		imgValueChange_[Index].setVisible(true);
    		imgValueChange_[Index].stopAllActions();
    		
    		imgValueChange_[Index].setPosition(imgValueChange_[Index].getPosition().x, highlightPositionY_);
    		
    		CCAction action = CDERepeatForever.action(CDESequence.actions_2(CDEMoveBy.action_4(0.1f, CGPoint.ccp(0, 10)), CDEMoveBy.action_4(0.1f, CGPoint.ccp(0, -10))));
    		imgValueChange_[Index].runAction(action);
    	}
    	else
    	{
    		imgValueChange_[Index].setVisible(false);
    	}
    }
    
    /**
     * Both numbers are shown through the digit-only atlases, formatted as plain decimal integers.
     */
    protected void updateSelectedItem(String Name, String Desc, int Price, int Value)
    {
    	lblName_.setString(Name);
    	lblDesc_.setString(Desc);
    	lblPrice_.setString(String.format("%d", Price));
    	lblValue_.setString(String.format("%d", Value));
    }
    
    protected void updateMoney()
    {
    	lblMoney_.setString(String.format("%d", InventoryMgr.sharedInventoryMgr().getMoney()));
    }
    
    /**
     * Selects a shop slot for buying: shows Buy, fills the labels with the buy price and value,
     * updates the character arrows and moves the highlight. The index is used directly with
     * ShopMgr.
     */
    protected void selectShopItem(int Index)
    {
    	selectedItemInInventory_ = false;
    	selectedItemIndex_ = Index;
    	
    	btnBuy_.setVisible(true);
    	btnSell_.setVisible(false);
    	
    	BaseItemObject item = ShopMgr.sharedShopMgr().getShopItem(Index);

        updateSelectedItem(item.getName(), item.getDesc(), item.getPrice(), item.getValue());
        
        checkValueChange(item);
        
        imgSelectedHighLight_.setVisible(true);
    	imgSelectedHighLight_.setPosition(btnShopItem_[Index].getPosition());
    }
    
    /**
     * Shop slots past ShopMgr's item count are hidden and disabled; for example with 3 items,
     * slots 3 and up are blank.
     */
    protected void updateShopItem()
    {
    	int i = 0;
    	for(i = 0; i < AppDef.SHOP_SLOT; i++)
    	{
    		if(i < ShopMgr.sharedShopMgr().getShopItemSize())
    		{
    			BaseItemObject item = ShopMgr.sharedShopMgr().getShopItem(i);
    			
    			imgShopItem_[i].setDisplayFrameStruct(item.getIcon());
				imgShopItem_[i].setVisible(true);
				btnShopItem_[i].setEnable(true);
    		}
    		else
    		{
    			imgShopItem_[i].setVisible(false);
				btnShopItem_[i].setEnable(false);
    		}
    	}
    }
    
	@Override
	public void confirm() 
	{
		// Called by the popup after the player confirms a purchase.
		setCanClick(true);
		
		// The item leaves the shop only when the game logic accepts the purchase; the selection is
		// cleared either way.
		if(MainGameLogic.sharedMainGameLogic().buyItem(selectedItemIndex_))
		{
			ShopMgr.sharedShopMgr().removeShopItem(selectedItemIndex_);
		}
		selectedItemIndex_ = -1;
    	
		imgSelectedHighLight_.setVisible(false);
    	btnBuy_.setVisible(false);
    	btnSell_.setVisible(false);
		
		// Refreshes the inventory, money and shop grids, since a purchase can change all three.
		updateInventoryItem();
		updateMoney();
		updateShopItem();
	}
	
	@Override
	public void confirmSell()
	{
		// Sells by unique ID the item saved in buttonClicked; the selection and labels are left as
		// they were.
		MainGameLogic.sharedMainGameLogic().sellItem(Item.getUniqueID());

		Item = null;
		
		updateInventoryItem();
		updateMoney();
		
		setCanClick(true);
	}

	@Override
	public void cancel() 
	{
		setCanClick(true);
	}
	
	/**
	 * Ends a drop on a slot. Dropping on the start slot only restores the icon, with no animation.
	 * Moving between inventory slots either moves the item into an empty slot or swaps the two
	 * items' slot indices. Afterwards the grid is rebuilt and the target slot becomes the
	 * selection. Any other source or target type slides the icon back.
	 */
	protected void swapItem(int OriginalType, int OriginalIndex, int TargetType, int TargetIndex)
	{
		if(OriginalType == TargetType && OriginalIndex == TargetIndex)
		{
			moveBackCallback();
		}
		else
		{
			boolean haveSwap = false;

			if(OriginalType == 0)
			{
				if(TargetType == 0)
				{
					ItemInstance item01 = getInventoryItem(OriginalIndex);
					ItemInstance item02 = getInventoryItem(TargetIndex);
					
					// item01 always exists, because a drag starts only from an enabled, non-empty
					// inventory slot.
					item01.setSlotIndex(TargetIndex);
					if(item02 == null)
					{
						// When the target is empty, InventoryMgr's empty-slot flags must follow
						// the move; a true swap leaves both slots filled, so the flags don't
						// change.
						InventoryMgr.sharedInventoryMgr().setEmplySlot(OriginalIndex, true);
						InventoryMgr.sharedInventoryMgr().setEmplySlot(TargetIndex, false);
					}
					else
					{
						item02.setSlotIndex(OriginalIndex);
					}

					haveSwap = true;
				}
			}
			
			if(haveSwap)
			{	
				// Rebuilds the cache from the new slot indices, which also shows the moved icons
				// again.
				updateInventoryItem();
				
				selectedItemIndex_ = TargetIndex;
				
				if(TargetType == 0)
				{
					selectedItemInInventory_ = true;
					
					// Selection follows the moved item to its new slot, read from the rebuilt
					// cache.
					selectInventoryItem(TargetIndex);
				}

				imgDragImage_.setVisible(false);
				imgDragTargetHighlight_.setVisible(false);
			}
			else
			{
				moveBackOriginalPosition(OriginalType, OriginalIndex);
			}
		}
	}
	
	/**
	 * Slides the drag icon back to the slot it came from, with input disabled until
	 * moveBackCallback runs. Only inventory sources have a position here.
	 */
	protected void moveBackOriginalPosition(int OriginalType, int OriginalIndex)
	{
		CGPoint position = null;
		
		if(OriginalType == 0)
		{
			position = btnInventory_[OriginalIndex].getPosition();
		}
		
		deactive();
		
		// CDECallFunc calls moveBackCallback by name, so that method must stay public and keep its
		// name.
		CCAction action = CDESequence.actions_2(CDEMoveTo.action_3(0.1f, position), CDECallFunc.action_2(this, "moveBackCallback"));
		imgDragImage_.runAction(action);
	}
	
	/**
	 * Finishes a return: hides the drag visuals, shows the source slot's icon again and re-enables
	 * input. swapItem also calls it directly for a drop on the start slot.
	 */
	public void moveBackCallback()
	{
		imgDragImage_.setVisible(false);
		imgDragTargetHighlight_.setVisible(false);
		
		if(dragType_ == 0)
		{
			imgInventory_[dragItemIndex_].setVisible(true);
		}
		
		active();
	}
	
	protected void active()
	{
		setCanClick(true);
	}
	
	protected void deactive()
	{
		setCanClick(false);
	}
	
	/**
	 * Returns the item cached for the slot, or null when the slot is empty.
	 */
	protected ItemInstance getInventoryItem(int Index)
	{
		return inventoryList_.get(Index);
	}
}
