/*
 * Keeps the list of items the shop offers; reset fills it at random from a drop list, and single
 * entries can be added or removed.
 */
package com.fenbenia.coregame;

import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.coregame.setting.DropList;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.framework.utility.function.MathTool;

import java.util.ArrayList;

public class ShopMgr
{
	private static ShopMgr sharedMgr;
	
	public static ShopMgr sharedShopMgr()
	{
		if (sharedMgr == null)
		{
			sharedMgr = new ShopMgr();
		}
		
		return sharedMgr;
	}
	
	ArrayList<BaseItemObject> shopItemList_ = new ArrayList<BaseItemObject>();
	
	public ShopMgr()
	{

	}
	
	public void clear()
	{
		shopItemList_.clear();
	}
	public void reset()
	{
		shopItemList_.clear();
		// The number of items comes from MathTool.getRandom with the bounds 4 and
		// AppDef.SHOP_SLOT.
		int numberOfItem = MathTool.getRandom(4, AppDef.SHOP_SLOT);
		
		DropList dropList = GameDataControl.sharedGameDataControl().getShopItemDropList(1, 1);
		
		// With no drop list the shop stays empty, because the list was already cleared.
		if (dropList == null)
			return;

		
		for (int i = 0; i < numberOfItem; i++)
		{
			BaseItemObject newItem = dropList.getDropListResultItem();
			shopItemList_.add(newItem);
		}
	}

	public int getShopItemSize()
	{
		return shopItemList_.size();
	}
	public BaseItemObject getShopItem(int Index)
	{
		return shopItemList_.get(Index);
	}
	public void removeShopItem(int Index)
	{
		// An index at or past the end of the list is ignored.
		if (shopItemList_.size() > Index)
			shopItemList_.remove(Index);
	}
	public void addShopItem(BaseItemObject Item)
	{
		shopItemList_.add(Item);
	}
}
