/*
 * Keeps the game's record of owned in-app purchase items and passes payment API callbacks on to
 * one optional listener. The singleton registers its own callback object with the payment API when
 * it is constructed. Syncs and purchases report back through that object, which updates the
 * product map and the owned-ID list, applies item rewards through the game logic, saves through
 * the game control, and then tells the delegate the outcome. Owned items are stored as full
 * product identifiers, while reward checks compare only the last five characters against the short
 * codes.
 */
package com.fenbenia.coregame;

import android.app.Activity;

import com.fenbenia.coregame.logic.MainGameLogic;
import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.payment.PaymentDelegate;
import com.talvetro.gamecenter.payment.PaymentError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.nodes.CCDirector;

public class InAppPurchase
{
	static private InAppPurchase shared;
	
	/**
	 * Short item codes, matched against product identifiers by their last five characters; the
	 * ...ByID methods map ID 1 to index 0 and ID 2 to index 1.
	 */
	public static String[] inAppPurchaseItem = { "IAP01", "IAP02" };
	
	/**
	 * The first call creates the instance, and that also registers the payment callbacks.
	 */
	static public InAppPurchase sharedInAppPurchase()
	{
		if (shared == null)
			shared = new InAppPurchase();
		
		return shared;
	}
	private PaymentDelegate paymentDelegate_ = new PaymentDelegate()
	{
		
		@Override
		public void onProductsSynced(List<PayableProduct> productlist)
		{
			// The product map is rebuilt from each sync result, but the owned list is only added
			// to, so items recorded as owned earlier stay owned.
			productList_.clear();
			for (PayableProduct product : productlist)
			{
				productList_.put(product.identifier, product);
				if (product.isOwned)
				{
					setPurchaseItem(product.identifier);
					String ID = extractID(product.identifier);
					// Every sync that reports IAP02 as owned calls addIAP02Character again, not
					// only the purchase itself.
					if (ID.contentEquals(inAppPurchaseItem[1]) == true)
					{
						MainGameLogic.sharedMainGameLogic().addIAP02Character();
					}
				}
			}
			// Saves once the whole list is processed, before the listener hears of success.
			GameControl.sharedGameControl().saveInApp();
			if (delegate_ != null)
				delegate_.syncListSuccess();
		}
		
		@Override
		public void onProductsSyncFailed(PaymentError error)
		{
			if (delegate_ != null)
				delegate_.syncListFail(error);			
		}
		
		@Override
		public void onProductPurchased(PayableProduct product)
		{
		    productList_.put(product.identifier, product);
			setPurchaseItem(product.identifier);
			
			String ID = extractID(product.identifier);
			// The first code unlocks achievement 11; the second unlocks achievement 12 and adds
			// the character.
			if (ID.contentEquals(inAppPurchaseItem[0]) == true)
			{
				MainGameLogic.sharedMainGameLogic().unlockAchievement(11);
			}
			else if (ID.contentEquals(inAppPurchaseItem[1]) == true)
			{
				
				MainGameLogic.sharedMainGameLogic().unlockAchievement(12);
				MainGameLogic.sharedMainGameLogic().addIAP02Character();
			}
			if (delegate_ != null)
			{
				delegate_.purchaseSuccess(product);
			}
			
			// On this path the listener is told before the save, the reverse of the sync path.
			GameControl.sharedGameControl().saveInApp();
		}
		
		@Override
		public void onProductPurchaseFailed(PayableProduct product,
				PaymentError error)
		{
			if (delegate_ != null)
			{
				delegate_.purchaseFail(product, error);
			}
		}
		
		@Override
		public void onProductConsumed(PayableProduct product)
		{
			// A consumed product replaces the stored entry but leaves the owned list unchanged.
			productList_.put(product.identifier, product);
			if (delegate_ != null)
			{
				delegate_.consumeSuccess(product);
			}
		}
		
		@Override
		public void onProductConsumeFailed(PayableProduct product,
				PaymentError error)
		{
			if (delegate_ != null)
			{
				delegate_.consumeFail(product, error);
			}		}
	};

	//context 
	protected Activity activity_ = CCDirector.sharedDirector().getActivity();;

	//variable
	protected ArrayList<String> inAppPurchaseItem_ = new ArrayList<String>(); //have
	/**
	 * Latest product data from the payment API, keyed by full identifier.
	 */
	protected HashMap<String, PayableProduct> productList_ = new HashMap<String, PayableProduct>();

	protected PaymentAPI paymentAPI_;

	protected InAppPurchaseDelegate delegate_;
	
	public InAppPurchase()
	{
		paymentAPI_ = PaymentAPI.getInstance();
		paymentAPI_.setDelegate(paymentDelegate_);	

		delegate_ = null;
		
		// Debug switch that marks every short code as owned, building full identifiers with the
		// same prefix the ...ByID methods use.
		if (AppDef.DEBUG_ALL_IN_APP_PURCHASE_ITEM == true)
		{
			int size = inAppPurchaseItem.length;
			
			
			for (int i = 0; i < size; i++)
			{
				String ItemID = String.format("%s.%s", "com.fenbenia.threekingdoms", inAppPurchaseItem[i]);
				setPurchaseItem(ItemID);
			}
		}
		
	}
	
	public String extractID(String FullID)
	{
		int length = FullID.length();
		// Keeps the last five characters, e.g. "com.fenbenia.threekingdoms.IAP02" gives "IAP02";
		// the input must be at least five characters long.
		return FullID.substring(length - 5, length);
	}
	
	public boolean havePurchaseItem(String ItemID)
	{
		return inAppPurchaseItem_.contains(ItemID);
	}
	public boolean havePurchaseItemByID(int ID)
	{
		// ID is 1-based: 1 looks up IAP01's full identifier and 2 looks up IAP02's.
		String ItemID = String.format("%s.%s", "com.fenbenia.threekingdoms", inAppPurchaseItem[ID - 1]);
		return inAppPurchaseItem_.contains(ItemID);
	}
	public void setPurchaseItemByID(int ID)
	{
		String ItemID = String.format("%s.%s", "com.fenbenia.threekingdoms", inAppPurchaseItem[ID - 1]);
		setPurchaseItem(ItemID);
	}
	public void setPurchaseItem(String ItemID)
	{
		// Duplicate IDs are ignored, so each identifier appears once.
		if (inAppPurchaseItem_.contains(ItemID) == false)
		{
			inAppPurchaseItem_.add(ItemID);
		}
	}	
	public int getPurchaseItemCount()
	{
		return inAppPurchaseItem_.size();
	}	
	public String getPurchaseItem(int Index)
	{
		return inAppPurchaseItem_.get(Index);
	}	
	
	public void setDelegate(InAppPurchaseDelegate Delegate)
	{
		delegate_ = Delegate;
	}

	public void refreshProductList()
	{
		// Results arrive later through onProductsSynced or onProductsSyncFailed.
		paymentAPI_.syncProducts();
	}
	public HashMap<String, PayableProduct> getProductList()
	{
		return productList_;
	}

	public void purchaseItem(final String ID)
	{
		// The purchase starts on the activity's UI thread; its result comes back through
		// onProductPurchased or onProductPurchaseFailed.
		activity_.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				paymentAPI_.purchaseProduct(activity_, ID);				
			}
		});
	}
}
