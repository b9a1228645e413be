/*
 * Pairs an item definition with its unique ID and the slot index it holds in the inventory; the
 * inventory uses slot -1 for items kept outside the slots.
 */
package com.fenbenia.coregame;

import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.coregame.setting.GameDataControl;

public class ItemInstance
{
	protected int uniqueID_;
	protected int slotIndex_;
	protected BaseItemObject itemObject_;
	
	public ItemInstance(int UniqueID, int SlotIndex, BaseItemObject ItemObject)
	{
		uniqueID_ = UniqueID;
		slotIndex_  = SlotIndex;
		itemObject_ = ItemObject;
	}
	/**
	 * Looks up the definition by ID in the shared game data, in the table that ItemType selects.
	 */
	public ItemInstance(int UniqueID, int SlotIndex, int ItemType, int ItemID)
	{
		uniqueID_ = UniqueID;
		slotIndex_  = SlotIndex;

		// item type 0: weapon, 1: armor, anything else: general item
		if (ItemType == 0)
		{
			itemObject_ = GameDataControl.sharedGameDataControl().getWeaponData(ItemID);
		}
		else if (ItemType == 1)
		{
			itemObject_ = GameDataControl.sharedGameDataControl().getArmorData(ItemID);
		}
		else
		{
			itemObject_ = GameDataControl.sharedGameDataControl().getItemData(ItemID);
		}
	}
	public ItemInstance(ItemInstance item)
	{
		// Copies the three fields; the copy refers to the same definition object.
		this.uniqueID_ = item.getUniqueID();
		this.slotIndex_ = item.getSlotIndex();
		this.itemObject_ = item.getBaseItemObject();
	}
	
	public int getUniqueID()
	{
		return uniqueID_;
	}
	public int getSlotIndex()
	{
		return slotIndex_;
	}
	public void setSlotIndex(int Index)
	{
		slotIndex_ = Index;
	}
	
	public BaseItemObject getBaseItemObject()
	{
		return itemObject_;
	}
}
