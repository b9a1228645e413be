/*
 * Modal confirmation popup that shows one of three panels over a shared background and cancel
 * button: a buy panel, a sell panel or a delete panel. The constructor builds all three panels as
 * separate child nodes and leaves the layer hidden. showBuy, showSell or showDelete then stores a
 * delegate, blocks that delegate's own clicks, makes one panel visible and enables its action
 * button. Touches reach the buttons only while the layer is visible and canClick_ is set.
 * buttonClicked reports the choice to the delegate, then hide clears the delegate and disables
 * every action button, so each show call serves one answer.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.IngameStringMgr;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDELabelAtlas;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PopupLayer extends CDELayer {

	// background
	protected CDESprite imgBG_ = null;
	/**
	 * Shared by all three panels, so it is added to the layer itself rather than to a panel node;
	 * clicking it calls the delegate's cancel.
	 */
	protected CDEButton btnCancel_ = null;
	
	/**
	 * Each panel is a plain node holding its own widgets, so switching modes only needs three
	 * setVisible calls on these nodes.
	 */
	protected CCNode buyNode_ = null;
	// BUY
	protected CDESprite imgPrice_ = null;
	protected CDELabel lblItemName_ = null;
	protected CDELabel lblBuyMsg = null;
	protected CDELabelAtlas lblPrice_ = null;
	protected CDESprite imgItemIcon_ = null;
	protected CDEButton btnBuy_ = null;
	
	// Sell
	protected CCNode sellNode_ = null;
	protected CDESprite sell_imgPrice_ = null;
	protected CDELabel sell_lblItemName_ = null;
	protected CDELabelAtlas sell_lblPrice_ = null;
	protected CDESprite sell_imgItemIcon_ = null;
	protected CDEButton btnSell_ = null;
	protected CDELabel lblSellMsg = null;
	// DELETE
	protected CCNode deleteNode_ = null;
	protected CDELabel lblDeleteContent_ = null;
	
	protected CDEButton btnDelete_ = null;

	/**
	 * The item passed to the most recent showSell; hide does not clear it, so it keeps that item
	 * until the next showSell.
	 */
	protected BaseItemObject sell_item = null;
	
	/**
	 * Set by each show method and cleared by hide; buttonClicked dereferences it, so a click has
	 * to come after a show call and before hide.
	 */
	PopupDelegate delegate_ = null;
	
	public PopupLayer()
	{
		
		setIsTouchEnabled(true);
		// Every label uses this size at every resolution.
		int fontSize = 20;
		if (GameControl.resolutionType != GameControl.Resolution.Resolution_1280x768)
		{
			if (GameControl.resolutionType == GameControl.Resolution.Resolution_800x480)
			{
			}
		}
		// BG
		imgBG_ = CDESprite.sprite_2("Popup_01");
		// Z order -1 keeps the background behind the panel nodes (1) and the cancel button (5).
		addChild(imgBG_, -1);

		 // CANCEL
		btnCancel_ = CDEButton.buttonWithTextureTwinkle("Popup_04a", "Popup_04");
		addChild(btnCancel_, 5);
		
		// SELL
		sellNode_ = CCNode.node();
		addChild(sellNode_, 1);
		
		sell_imgPrice_ = new CDESprite("Popup_02");
		sellNode_.addChild(sell_imgPrice_, 2);
		
		sell_lblItemName_ = CDELabel.makeLabel("ABC", CGSize.make(180, 32), CDELabel.TextAlignment.LEFT, "Arial", fontSize);
		sell_lblItemName_.setColor(ccColor3B.ccBLACK);
		sellNode_.addChild(sell_lblItemName_, 2);
		
		// Starts as "000" and is overwritten with the item's sell value by showSell.
		sell_lblPrice_ = CDELabelAtlas.label("000", "Share_04", 22, 22, 1, '0');
		sellNode_.addChild(sell_lblPrice_, 2);
		sell_lblPrice_.setAlignmentType(CDELabel.TextAlignment.LEFT);
		
		sell_imgItemIcon_ = new CDESprite();
		sellNode_.addChild(sell_imgItemIcon_, 2);
		
		btnSell_ = CDEButton.buttonWithTextureTwinkle("Popup_07a", "Popup_07");
		sellNode_.addChild(btnSell_, 5);
		// Action buttons start disabled; only the matching show method enables one, and hide
		// disables them again.
		btnSell_.setEnable(false);
		
		lblSellMsg = CDELabel.makeLabel("ABC", CGSize.make(180, 32), CDELabel.TextAlignment.LEFT, "Arial", fontSize);
		lblSellMsg.setColor(ccColor3B.ccBLACK);
		sellNode_.addChild(lblSellMsg, 2);
		
		lblSellMsg.setString(IngameStringMgr.sharedStringMgr().getString(3));
		// BUY
		buyNode_ = CCNode.node();
		addChild(buyNode_, 1);
		
		imgPrice_ = new CDESprite("Popup_02");
		buyNode_.addChild(imgPrice_, 2);
		
		lblItemName_ = CDELabel.makeLabel("ABC", CGSize.make(180, 32), CDELabel.TextAlignment.LEFT, "Arial", fontSize);
		lblItemName_.setColor(ccColor3B.ccBLACK);
		buyNode_.addChild(lblItemName_, 2);
		
		lblBuyMsg= CDELabel.makeLabel("ABC", CGSize.make(180, 32), CDELabel.TextAlignment.LEFT, "Arial", fontSize);
		lblBuyMsg.setColor(ccColor3B.ccBLACK);
		buyNode_.addChild(lblBuyMsg, 2);
		
		lblBuyMsg.setString(IngameStringMgr.sharedStringMgr().getString(2));
		
		lblPrice_ = CDELabelAtlas.label("000", "Share_04", 22, 22, 1, '0');
		buyNode_.addChild(lblPrice_, 2);
		lblPrice_.setAlignmentType(CDELabel.TextAlignment.LEFT);
		
		imgItemIcon_ = new CDESprite();
		buyNode_.addChild(imgItemIcon_, 2);
		
		btnBuy_ = CDEButton.buttonWithTextureTwinkle("Popup_03a", "Popup_03");
		buyNode_.addChild(btnBuy_, 5);
		btnBuy_.setEnable(false);
		
		// DELETE
		deleteNode_ = CCNode.node();
		addChild(deleteNode_, 1);
		
		lblDeleteContent_ = CDELabel.makeLabel("ABC", CGSize.make(352, 102), 
				CDELabel.TextAlignment.CENTER, "Arial", fontSize);
		lblDeleteContent_.setColor(ccColor3B.ccBLACK);
		deleteNode_.addChild(lblDeleteContent_, 2);
		
		btnDelete_ = CDEButton.buttonWithTextureTwinkle("Popup_05a", "Popup_05");
		deleteNode_.addChild(btnDelete_, 5);
		
		// SetSound
		btnBuy_.setSoundEffect(SoundMgr.SoundEffect.SE_Trade);
		btnSell_.setSoundEffect(SoundMgr.SoundEffect.SE_Trade);
		btnDelete_.setSoundEffect(SoundMgr.SoundEffect.SE_Cancel);
		btnCancel_.setSoundEffect(SoundMgr.SoundEffect.SE_Cancel);

		// Both listed resolutions use identical top-left coordinates. The buy and sell panels
		// share one layout, so whichever panel is visible appears in the same place.
		if (GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768)
		{
			// BG
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG_, 184, 98);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnCancel_, 417, 271);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgPrice_, 233, 137);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblItemName_, 227, 145);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblPrice_, 530, 148);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgItemIcon_, 271, 217);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblBuyMsg, 400, 187);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBuy_, 214, 271);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(sell_imgPrice_, 233, 137);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(sell_lblItemName_, 227, 145);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblSellMsg, 400, 187);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(sell_lblPrice_, 530, 148);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(sell_imgItemIcon_, 271, 217);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSell_, 214, 271);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDeleteContent_, 228, 148);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnDelete_, 214, 271);
		}
		else if (GameControl.resolutionType == GameControl.Resolution.Resolution_800x480)
		{
			// BG
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG_, 184, 98);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnCancel_, 417, 271);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgPrice_, 233, 137);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblItemName_, 227, 145);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblPrice_, 530, 148);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblBuyMsg, 400, 187);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(imgItemIcon_, 271, 217);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBuy_, 214, 271);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(sell_imgPrice_, 233, 137);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(sell_lblItemName_, 227, 145);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(sell_lblPrice_, 530, 148);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblSellMsg, 400, 187);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(sell_imgItemIcon_, 271, 217);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnSell_, 214, 271);
			
			CommonFunc.SET_POSITION_BY_TOP_LEFT(lblDeleteContent_, 228, 148);
			CommonFunc.SET_POSITION_BY_TOP_LEFT(btnDelete_, 214, 271);
		}
		initGUIList();
		
		// Hidden until a show method runs; the touch handlers ignore input while the layer is
		// invisible.
		setVisible(false); 
		
	}
	
	public void update(float dt)
	{
		
	}
	
	/**
	 * Re-enables touches; hide turns them off again through setCanClick(false).
	 */
	public void onSceneActive()
	{
		canClick_ = true;
	}
	/**
	 * Returns false on every path, including after a button has handled the touch.
	 */
	public boolean ccTouchesBegan(MotionEvent event)
	{
		if (!canClick_)
		{
			return false;
		}
		if (visible_ == false)
		{
			return false;
		}
		
		// Each pointer of a multi-touch event is forwarded separately, keyed by its pointer id. It
		// is first converted from view coordinates to the GL coordinates the widgets are
		// positioned in.
		int count = event.getPointerCount();
		for (int i=0; i<count; i++)
		{
			boolean isHandle = false;
			CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(i), event.getY(i)));
			// isHandle is a primitive passed by value, so the callee cannot report back through
			// it, and the loop never stops early.
			GUITouchesBegan(event.getPointerId(i), tempLocation, isHandle);
		}
		
		return false;
	}
	/**
	 * Same gating and per-pointer forwarding as ccTouchesBegan, applied to drag updates.
	 */
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if (!canClick_)
		{
			return false;
		}
		if (visible_ == false)
		{
			return false;
		}
		int count = event.getPointerCount();
		for (int i=0; i<count; i++)
		{
			boolean isHandle = false;
				
			CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(i), event.getY(i)));
			
			GUITouchesMoved(event.getPointerId(i), tempLocation, isHandle);
		}
		return false;
	}
	
	/**
	 * Same gating and per-pointer forwarding as ccTouchesBegan, applied to released pointers.
	 */
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if (!canClick_)
		{
			return false;
		}
		if (visible_ == false)
		{
			return false;
		}
		int count = event.getPointerCount();
		for (int i=0; i<count; i++)
		{
			boolean isHandle = false;
			
			CGPoint tempLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(i), event.getY(i)));
			
			GUITouchesEnded(event.getPointerId(i), tempLocation, isHandle);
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
		
	}

	/**
	 * Maps the pressed button to a delegate callback. Buy and delete both mean confirm, sell has
	 * its own confirmSell, and cancel calls cancel.
	 */
	@Override
	public void buttonClicked(CDEUIBase Button) {
		if (Button == btnBuy_)
		{
			delegate_.confirm();
		}
		else if (Button == btnDelete_)
		{
			delegate_.confirm();
		}
		else if (Button == btnSell_)
		{
			delegate_.confirmSell();
		}
		else if (Button == btnCancel_)
		{
			delegate_.cancel();
		}
		// Runs for any button, after the delegate callback. The callback therefore still finds the
		// popup open and delegate_ set; only then is the popup hidden and the delegate reference
		// dropped.
		hide();
	}
	
	/**
	 * Returns the popup to its constructed state: invisible, with touches off and all three action
	 * buttons disabled until the next show call enables one.
	 */
	public void hide()
	{
		delegate_ = null;
		setVisible(false);
		setCanClick(false);
		// deactive all button
		btnSell_.setEnable(false);
		btnBuy_.setEnable(false);
		btnDelete_.setEnable(false);
	}
	
	public void showBuy(BaseItemObject Item, PopupDelegate Delegate)
	{
		delegate_ = Delegate;
		// Delegate must be non-null because it is called at once. Turning off its clicks keeps the
		// screen behind the popup from taking taps while the popup is open.
		delegate_.setCanClick(false);
		setVisible(true);
		setCanClick(true);
		sellNode_.setVisible(false);
		buyNode_.setVisible(true);
		deleteNode_.setVisible(false);
		
		btnBuy_.setEnable(true);
		
		lblItemName_.setString(Item.getName());
		imgItemIcon_.setDisplayFrameStruct(Item.getIcon());
		// The digit atlas receives plain decimal text, e.g. a price of 150 becomes the string
		// "150".
		lblPrice_.setString(String.format("%d", Item.getPrice()));
	}
	
	/**
	 * Same sequence as showBuy but for the sell panel. The amount shown comes from getSell(), not
	 * getPrice(), so it is the item's sell value.
	 */
	public void showSell(BaseItemObject Item, PopupDelegate Delegate)
	{
		delegate_ = Delegate;
		delegate_.setCanClick(false);
		// Stored before the popup becomes visible; only this method sets it.
		sell_item = Item;
		setVisible(true);
		setCanClick(true);
		
		sellNode_.setVisible(true);
		buyNode_.setVisible(false);
		deleteNode_.setVisible(false);
		btnSell_.setEnable(true);
		
		sell_lblItemName_.setString(Item.getName());
		sell_imgItemIcon_.setDisplayFrameStruct(Item.getIcon());
		sell_lblPrice_.setString(String.format("%d", Item.getSell()));
	}
	
	/**
	 * Opens the delete panel with a caller-supplied message. Confirming here calls the same
	 * confirm callback as buying, so the delegate alone decides what confirm means for the popup
	 * it opened.
	 */
	public void showDelete(String Message, PopupDelegate Delegate)
	{
		delegate_ = Delegate;
		delegate_.setCanClick(false);
		setVisible(true);
		setCanClick(true);
		
		sellNode_.setVisible(false);
		buyNode_.setVisible(false);
		deleteNode_.setVisible(true);
		
		btnDelete_.setEnable(true);
		
		// The delete label is 352 by 102 and centred, compared with the 180 by 32 left-aligned
		// labels in the buy and sell panels.
		lblDeleteContent_.setString(Message);
		
	}
}
