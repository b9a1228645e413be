/*
 * Shows a shop screen with two product slots; each slot has a store-purchase button and a
 * points-purchase button, and the screen also has a points balance, a get-points button and a back
 * button. The constructor creates and lays out every sprite and registers the layer with both the
 * purchase singleton and the activity, then loads the product list. Store callbacks rebuild
 * productList_ sorted by identifier, and refreshItem fills the slots for pageIndex_. Point
 * spending is asynchronous: buttonClicked stores the slot in productIndex_ before calling
 * spendPoint, and spendSuccess reads it back to mark the item bought. update polls the point total
 * every ten seconds.
 */
package com.fenbenia.coregame.layer;

import android.view.MotionEvent;

import com.fenbenia.coregame.CommonFunc;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.InAppPurchase;
import com.fenbenia.coregame.InAppPurchaseDelegate;
import com.fenbenia.coregame.SoundMgr;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.InAppPurchaseSetting;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDELabelAtlas;
import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.ui.CDEUIBase;
import com.fenbenia.threekingdoms.MainActivity;
import com.fenbenia.threekingdoms.WAPSDelegate;
import com.fenbenia.threekingdoms.WAPSPointUpdateDelegate;
import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.payment.PaymentError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Serves as the callback target for store results, point spending and point-total changes, so
 * every result lands back in this layer.
 */
public class PurchaseLayer extends CDELayer implements InAppPurchaseDelegate, WAPSDelegate, WAPSPointUpdateDelegate
{	
	protected CDESprite imgBG_;
    /**
     * Each of these arrays holds two entries; index i is a slot on the current page, and its
     * product sits at productList_ index pageIndex_*2+i.
     */
    protected CDESprite[] imgPurchaseBG_;
    protected CDESprite[] imgBought_;
    protected CDESprite[] imgItem_;
    protected CDELabel[] lblPrice_;
    protected CDEButton[] btnBuy_;
    protected CDEButton btnBack_;
    
    /**
     * Holds the slot whose points button was pressed last; spendSuccess reads it, so a second
     * press before the result arrives overwrites it.
     */
    protected int productIndex_;
    protected CDEButton[] btnPointBuy_;
    
    protected CDEButton btnGetPoint_;
    protected CDESprite imgPointBG_;
    protected CDELabelAtlas lblPoint_;
    
    
	/**
	 * Rebuilt and sorted by identifier in refreshProductList; list positions double as 1-based
	 * purchase IDs (position + 1).
	 */
	protected ArrayList<PayableProduct> productList_;
    /**
     * Page of two products; within this class it is only ever set to 0.
     */
    protected int pageIndex_;
    /**
     * Seconds accumulated since the last point query in update.
     */
    protected float checktime_;
    protected MainActivity mainActivity_;
	
	public PurchaseLayer()
	{
		setIsTouchEnabled(true);
		
		// The cast requires the director's activity to be a MainActivity; any other activity
		// throws ClassCastException here.
		mainActivity_ = (MainActivity)CCDirector.sharedDirector().getActivity();
		mainActivity_.setPointUpdateDelegate(this);
		
		imgPurchaseBG_ = new CDESprite[2];
		imgItem_ = new CDESprite[2];
		lblPrice_ = new CDELabel[2];
		btnBuy_ = new CDEButton[2];
		
		CGSize music_size = null;
		CGSize lang_size = null;
		
		// 20 is the default font size; both supported resolutions raise it to 30.
		float lblPriceSize = 20.0f;
		if (GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768)
		{
			music_size = CGSize.make(291, 70);
			lang_size = CGSize.make(148, 40);
			lblPriceSize = 30.0f;
		}
		else if(GameControl.resolutionType == GameControl.Resolution.Resolution_800x480)
		{
			music_size = CGSize.make(291, 70);
			lang_size = CGSize.make(148, 40);
			lblPriceSize = 30.0f;
		}

        imgBG_ = CDESprite.sprite_2("MainBG");
		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBG_, 0, 0);
		// Z-order -1 keeps the background behind the slot panels (1) and their contents (2).
		addChild(imgBG_,-1);
        
        for (int i = 0; i < 2; ++i)
		{
        	imgPurchaseBG_[i] = CDESprite.sprite_2("Popup_12");
            addChild(imgPurchaseBG_[i],1);
        	imgItem_[i] = new CDESprite();
        	addChild(imgItem_[i],2);
        	
    		// Starts as a single space; refreshItem writes the real price once a product fills the
    		// slot.
    		lblPrice_[i] = CDELabel.makeLabel(" ", lang_size, CDELabel.TextAlignment.RIGHT, "Arial", lblPriceSize);
    		lblPrice_[i].setColor(ccColor3B.ccWHITE);
    		addChild(lblPrice_[i],2);
    		
    		btnBuy_[i] = CDEButton.buttonWithTextureTwinkle("Popup_03a", "Popup_03");
        	addChild(btnBuy_[i],2);
            // Stays hidden until refreshItem confirms that the slot holds an unbought product.
            btnBuy_[i].setVisible(false);
        }
        

		btnBack_ = CDEButton.buttonWithToggleTwinkle("Share_01");
		addChild(btnBack_,2);
        
        btnPointBuy_ = new CDEButton[2];
		imgBought_ = new CDESprite[2];
		for(int i = 0; i < 2; ++i)
		{	
            imgBought_[i] = CDESprite.sprite_2("Popup_13");
            addChild(imgBought_[i],2);
            // Shown only by refreshItem, for items already owned.
            imgBought_[i].setVisible(false);
            
            btnPointBuy_[i] = CDEButton.buttonWithTextureTwinkle("Popup_15", "Popup_14");
            addChild(btnPointBuy_[i],2);
		}
        btnGetPoint_ = CDEButton.buttonWithToggleTwinkle("Popup_16");
        addChild(btnGetPoint_,2);
        
        
        imgPointBG_ = CDESprite.sprite_2("Popup_11");
        addChild(imgPointBG_,2);
        lblPoint_ = CDELabelAtlas.label("0", "Share_09", 22, 22, '0');
        addChild(lblPoint_,2);
        
        
        // 依解析度調整位置
        if (GameControl.resolutionType == GameControl.Resolution.Resolution_1280x768)
		{
        	for(int i = 0; i < 2; ++i)
        	{
        		// Slots are 395 pixels apart: at this resolution slot 0's panel starts at x 30 and
        		// slot 1's at 425.
        		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgPurchaseBG_[i], 30+395*i, 88);
        		imgItem_[i].setPosition(200+395*i, 319);
                CommonFunc.SET_POSITION_BY_TOP_LEFT(lblPrice_[i], 176+395*i, 197);
                CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBuy_[i], 112+395*i, 364);
        	}
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack_, 5, 6);
		}
		else if (GameControl.resolutionType == GameControl.Resolution.Resolution_800x480)
		{
			for(int i = 0; i < 2; ++i)
        	{
        		// Same spacing with a 58 offset: slot 0 at x 58, slot 1 at x 453.
        		CommonFunc.SET_POSITION_BY_TOP_LEFT(imgPurchaseBG_[i], 58+395*i, 88);
        		imgItem_[i].setPosition(200+395*i, 319);
                CommonFunc.SET_POSITION_BY_TOP_LEFT(lblPrice_[i], 176+395*i, 197);
                CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBuy_[i], 112+395*i, 239);
        	}
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnBack_, 5, 6);
            
            for(int i = 0; i < 2; ++i)
            {
            	CommonFunc.SET_POSITION_BY_TOP_LEFT(imgBought_[i], 80+395*i, 239);
                CommonFunc.SET_POSITION_BY_TOP_LEFT(btnPointBuy_[i], 91+395*i, 336);
            }
            CommonFunc.SET_POSITION_BY_TOP_LEFT(btnGetPoint_, 260, 384);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(imgPointBG_, 551, 4);
            CommonFunc.SET_POSITION_BY_TOP_LEFT(lblPoint_, 669, 25);
		}
        
		btnBack_.setSoundEffect(SoundMgr.SoundEffect.SE_Cancel);
        for(int i = 0; i < 2; ++i)
			btnBuy_[i].setSoundEffect(SoundMgr.SoundEffect.SE_Trade);
			
		initGUIList();
        
        
        // Runs update every frame, which drives the periodic point query.
        this.schedule("update");
        
        productList_ = new ArrayList<PayableProduct>();
        pageIndex_ = 0;
        // The delegate is set before the refresh request, so syncListSuccess reaches this layer
        // and redraws the slots.
        InAppPurchase.sharedInAppPurchase().setDelegate(this);
        InAppPurchase.sharedInAppPurchase().refreshProductList();
        
        mainActivity_.setPointUpdateDelegate(this);
        // Shows the activity's current total right away instead of waiting for the first
        // ten-second poll.
        pointUpdate();
        
        checktime_ = 0.0f;
        
        // Fills the slots from whatever getProductList returns now; syncListSuccess repeats this
        // once the refresh reports success.
        refreshProductList();
	}
	
	// 每 10 秒向伺服器查詢一次點數
	public void update(float dt)
	{
		checktime_ += dt;
		// Subtracting 10 instead of resetting keeps the remainder: 10.3 seconds triggers a query
		// and leaves 0.3. A single 25-second frame triggers once and leaves 15, so the next frame
		// triggers again.
		if (checktime_ >= 10.0f)
		{
			mainActivity_.getPoint();
			checktime_ -= 10.0f;
		}
	}
	
	// Active Scene
	@Override
	public void onSceneActive()
	{
		// Touch handlers ignore input until this flag is set.
		canClick_ = true;
	}
	
	/**
	 * 當觸碰時
	 * @param event
	 * @return
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
	    boolean isHandle = false;
	    // All three touch handlers return false, so touches are never consumed, even when buttons
	    // react to them.
	    if ((!canClick_) || (!visible_)) return false;
	    
	    int pointerNumber = event.getPointerCount();
	    for (int i = 0; i < pointerNumber; ++i)
	    {
	        CGPoint touchLocation = CGPoint.make(event.getX(i), event.getY(i));
	        // Converts Android's top-left screen coordinates to the bottom-left GL coordinates
	        // used for button hit tests.
	        touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);
	        GUITouchesBegan(event.getPointerId(i), touchLocation, isHandle);
	    }
	    return false;
	}
	
	
	/*
	 *  Calls when the touch moves.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) 
	{
	    boolean isHandle = false;
	    if ((!canClick_) || (!visible_)) return false;
	    
	    int pointerNumber = event.getPointerCount();
	    for (int i = 0; i < pointerNumber; ++i)
	    {
	        CGPoint touchLocation = CGPoint.make(event.getX(i), event.getY(i));
	        touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);
	        GUITouchesMoved(event.getPointerId(i), touchLocation, isHandle);
	    }
	    return false;
	}

	
	/**
	 * 觸碰結束時
	 * @param event
	 * @return
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
	    boolean isHandle = false;
	    if ((!canClick_) || (!visible_)) return false;
	    
	    int pointerNumber = event.getPointerCount();
	    for (int i = 0; i < pointerNumber; ++i)
	    {
	        CGPoint touchLocation = CGPoint.make(event.getX(i), event.getY(i));
	        touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);
	        GUITouchesEnded(event.getPointerId(i), touchLocation, isHandle);
	    }
	    return false;
	}
	
	// 觸碰事件
	@Override
	public void buttonTouchBegan(CDEUIBase button) 
	{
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
		if (button == btnBack_)	{ // 返回主選單
			// The delegate is cleared before the scene is replaced, so late store callbacks do not
			// reach this layer.
			InAppPurchase.sharedInAppPurchase().setDelegate(null);
			GameControl.sharedGameControl().replaceScene(GameControl.SceneType.MainMenuSceneType);
			return;
		}
		else if (button == btnGetPoint_) {
			mainActivity_.showAd();
			return;
		}
		else
		{
			for (int i = 0 ; i < 2; ++i)
			{
				if (button == btnBuy_[i])
				{
					// Maps the slot to a list index, e.g. page 0 slot 1 gives index 1; this
					// depends on refreshItem showing the button only when that index exists.
					PayableProduct product = productList_.get(pageIndex_ * 2 + i);
			        InAppPurchase.sharedInAppPurchase().purchaseItem(product.identifier);
			        return;
				}
				else if (button == btnPointBuy_[i])
	            {
	            	// The slot is stored first because spendSuccess and spendFail carry no slot
	            	// information; each points purchase costs 100 points.
	            	productIndex_ = i;
	            	mainActivity_.spendPoint(100, PurchaseLayer.this);
	            	return;
	            }
			}
		}
	}
	
	// 刷新物件	
	protected void refreshItem()
	{
        // Number of products on the current page, clamped to 0..2: with 3 products, page 1 gives 1
        // and page 2 gives -1, which becomes 0.
        int numbers = productList_.size() - pageIndex_ * 2;
        if (numbers > 2)
        {
            numbers = 2;
        } else if (numbers < 0)
        {
            numbers = 0;
        }
        
        for (int i = 0; i < 2; ++i)
        {
            if (i < numbers)
            {
                PayableProduct product = productList_.get(pageIndex_ * 2 + i);
                String pID = InAppPurchase.sharedInAppPurchase().extractID(product.identifier);
                InAppPurchaseSetting item = GameDataControl.sharedGameDataControl().getInAppPurchaseSetting(pID);
                // When no setting matches the extracted ID, the icon and price keep their previous
                // values, but the slot is still shown below.
                if (item != null)
                {
                    imgItem_[i].setDisplayFrameStruct(item.getIcon());
                    
                    // The price is truncated to an int, so 6.5 would show as 6.
                    int price = (int)product.price;
                    lblPrice_[i].setString(String.format("RMB: %d", price));
                }
                
                imgPurchaseBG_[i].setVisible(true);
                imgItem_[i].setVisible(true);
                lblPrice_[i].setVisible(true);
                
                // Owned-item IDs are 1-based list positions (index 0 is ID 1), so the sort order
                // decides which item each ID refers to.
                if (InAppPurchase.sharedInAppPurchase().havePurchaseItemByID(pageIndex_ * 2 + i + 1))
                {
                    btnBuy_[i].setVisible(false);
                    btnPointBuy_[i].setVisible(false);
                    imgBought_[i].setVisible(true);
                }
                else
                {
                    btnBuy_[i].setVisible(true);
                    btnPointBuy_[i].setVisible(true);
                    imgBought_[i].setVisible(false);
                }
            }
            else
            {
                imgPurchaseBG_[i].setVisible(false);
                imgItem_[i].setVisible(false);
                lblPrice_[i].setVisible(false);
                btnBuy_[i].setVisible(false);
                btnPointBuy_[i].setVisible(false);
                imgBought_[i].setVisible(false);
            }
        }
    }
	
	protected void refreshProductList()
    {
        // Clearing first avoids duplicates when several callbacks rebuild the list; the page also
        // returns to the first one.
        productList_.clear();
        pageIndex_ = 0;
        
        // Products come from the values of a HashMap, whose iteration order is not defined, so
        // they are put in identifier order (IAP01, IAP02) to match the position-based purchase
        // IDs used below.
        HashMap<String, PayableProduct> list = InAppPurchase.sharedInAppPurchase().getProductList();
        Iterator<PayableProduct> it = list.values().iterator();
        while(it.hasNext())
        	productList_.add(it.next());
        Collections.sort(productList_, new Comparator<PayableProduct>() {
        	@Override
        	public int compare(PayableProduct a, PayableProduct b)
        	{
        		// String compareTo sorts lexicographically, so identifiers need equal-width
        		// numbers: "IAP10" would sort before "IAP2".
        		return a.identifier.compareTo(b.identifier);
        	}
        });

        refreshItem();
    }
	
	// MARK: - InAppPurchase Delegate
    @Override
    public void syncListSuccess()
    {
        // A completed sync rebuilds the sorted list and redraws both slots.
        refreshProductList();
    }
    
    @Override
    public void syncListFail(PaymentError error)
    {
        
    }
    
    @Override
    public void purchaseSuccess(PayableProduct product)
    {
        // The redraw switches the bought slot to its owned marker, then the game is saved.
        refreshProductList();
        MainGameLogic.sharedMainGameLogic().saveGame();
    }
    
    @Override
    public void purchaseFail(PayableProduct product, PaymentError error)
    {

    }
    
    @Override
    public void consumeSuccess(PayableProduct product)
    {

    }
    
    @Override
    public void consumeFail(PayableProduct product, PaymentError error)
    {

    }
	
    /*
     * (non-Javadoc)
     * @see com.fenbenia.threekingdoms.WAPSPointUpdateDelegate#pointUpdate()
     */
    @Override
	public void pointUpdate()
    {
    	// Reads the total straight from the activity's pointTotal_ field, which getPoint and
    	// spending update.
    	lblPoint_.setString(String.format("%d", mainActivity_.pointTotal_));
    	// Position is set again after every text change, using the same coordinates as the
    	// constructor.
    	CommonFunc.SET_POSITION_BY_TOP_LEFT(lblPoint_, 669, 25);
    }
    
    // WAPS SPEND DELEGATE
    @Override
	public void spendSuccess()
    {
    	// Rebuilds the same 1-based ID that refreshItem checks: page 0 slot 1 gives pID 1 and ID
    	// 2, which unlocks achievement 12 and adds the IAP02 character.
    	int pID = pageIndex_*2+productIndex_;
		InAppPurchase.sharedInAppPurchase().setPurchaseItemByID(pID+1);
		if( pID == 0 )
		{
			MainGameLogic.sharedMainGameLogic().unlockAchievement( 11 );
		}
		else if( pID == 1 )
		{
			MainGameLogic.sharedMainGameLogic().unlockAchievement( 12 );
			MainGameLogic.sharedMainGameLogic().addIAP02Character();
		}
		
		// Redraws the slots and the balance first, then saves both the game and the in-app
		// purchase state.
		refreshProductList();
		pointUpdate();
		MainGameLogic.sharedMainGameLogic().saveGame();
		GameControl.sharedGameControl().saveInApp();
    }
    
    @Override
	public void spendFail()
    {
    	// Any failure to spend shows the not-enough-points popup; no purchase state changes.
    	mainActivity_.popupNotEnoughPoint();
    }
}
