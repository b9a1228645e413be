/*
 * Tracks the player's item instances and money, and which inventory slots are free. Items live in
 * a map keyed by unique ID, and a second map flags each slot index as empty or taken; adding,
 * removing, equipping and unequipping update both maps. A slot index of -1 marks an item held
 * outside the slots, which is what equipping sets. Unique IDs count up from the highest ID seen,
 * so new items do not reuse the ID of a loaded one.
 */
package com.fenbenia.coregame;

import com.fenbenia.coregame.setting.BaseItemObject;

import java.util.HashMap;

public class InventoryMgr
{
	private static InventoryMgr sharedMgr;
	static public InventoryMgr sharedInventoryMgr()
	{
		if (sharedMgr == null)
		{
			sharedMgr = new InventoryMgr();
		}
		
		return sharedMgr;
	}
	
	protected HashMap<Integer, ItemInstance> itemInstanceList_;
	/**
	 * Maps a slot index to its empty flag; after resetAll, indices 0 to maxSlotSize_ - 1 are all
	 * true.
	 */
	protected HashMap<Integer, Boolean> isEmpty_;
	
	protected int lastUniqueID_;
	protected int maxSlotSize_;
	protected int money_;
	
	
	public void loadItem(ItemInstance item)
	{
		// Stores a copy keyed by the item's unique ID; an item with slot -1 takes no slot.
		ItemInstance temp = new ItemInstance(item);
		this.itemInstanceList_.put(item.getUniqueID(), temp);
		int slot = temp.getSlotIndex();
		if (slot != -1)
		{
			isEmpty_.put(slot, false);
		}
		
		// Raises the counter so later addItem calls get higher IDs, e.g. loading IDs 3 and 7 makes
		// the next new item 8.
		if (this.lastUniqueID_ < item.getUniqueID())
		{
			lastUniqueID_ = item.getUniqueID();
		}
	}
	
	public InventoryMgr()
	{
		itemInstanceList_ = new HashMap<Integer, ItemInstance>();
		isEmpty_ = new HashMap<Integer, Boolean>();
		
		maxSlotSize_ = AppDef.INVENTORY_DEFAULT_SLOT;
		
		resetAll();
	}
	
	public void resetAll()
	{
		itemInstanceList_.clear();
		isEmpty_.clear();
		
		money_ = AppDef.DEFAULT_MONEY;
		
		maxSlotSize_ = AppDef.INVENTORY_DEFAULT_SLOT;
		lastUniqueID_ = 0;

		// Marks every default slot free; indices outside this range only appear through
		// setEmplySlot or loadItem.
		for (int i = 0; i < maxSlotSize_; i++)
		{
			isEmpty_.put(i, true);
		}
	}
	
	//getter
	public ItemInstance getItemInstance(int ID)
	{
		return itemInstanceList_.get(ID);
	}
	public boolean addItem(BaseItemObject itemObject)
	{
		boolean result = false;
		
		
		int slotIndex = getEmptySlotItem();
		if (slotIndex == -1) //no available to add
			return result;
		
		// After a reset the first new ID is 1, because the counter starts at 0 and is raised
		// before use.
		lastUniqueID_++;
		
		ItemInstance newItem = new ItemInstance(lastUniqueID_, slotIndex, itemObject);
		
		itemInstanceList_.put(lastUniqueID_, newItem);
		
		isEmpty_.put(slotIndex, false);
		result = true;
		return result;
	}
	
	public HashMap<Integer, ItemInstance> getItemInstanceList()
	{
		return itemInstanceList_;
	}
	
	public void removeItem(int ItemInstanceID)
	{
		if (itemInstanceList_.containsKey(ItemInstanceID) == true)
		{
			ItemInstance item = itemInstanceList_.get(ItemInstanceID);
			
			int slotIndex = item.getSlotIndex();
			if (slotIndex != -1)
			{
				isEmpty_.put(slotIndex, true);
			}
			itemInstanceList_.remove(ItemInstanceID);
		}
	}	

	public boolean equipItem(int ItemInstanceID)
	{
		boolean result = false;
		if (itemInstanceList_.containsKey(ItemInstanceID) == true)
		{
			ItemInstance item = itemInstanceList_.get(ItemInstanceID);
			
			int slotIndex = item.getSlotIndex();
			if (slotIndex != -1)
			{
				// Equipping frees the item's slot and sets its index to -1; the item stays in the
				// map.
				isEmpty_.put(slotIndex, true);
				item.setSlotIndex(-1);
			}
		}
		
		return result;
	}
	
	public boolean unequipItem(int ItemInstanceID, int SlotIndex)
	{
		boolean result = false;
		
		// Passing -1 takes the first free slot; any other index is used unless it is flagged
		// taken, so an index the map does not know is accepted.
		int slotIndex = getEmptySlotItem();
		
		if (SlotIndex != -1)
		{
			slotIndex = SlotIndex;
			
			if (isEmpty_.containsKey(SlotIndex) == true && isEmpty_.get(SlotIndex) == false)
				return result;
		}
		
		if (slotIndex == -1) //no available to add
			return result;
		else
		{
			ItemInstance item = itemInstanceList_.get(ItemInstanceID);
			item.setSlotIndex(slotIndex);
			isEmpty_.put(slotIndex, false);
			result = true;
		}
		
		return result;
	}
	
	public int getLastUniqueID()
	{
		return lastUniqueID_;
	}
		

	public int getEmptySlotItem()
	{
		// Returns the lowest free index below maxSlotSize_, or -1 when every slot is taken.
		for (int i = 0; i < maxSlotSize_; i++)
		{
			if (isEmpty_.containsKey(i) == true && isEmpty_.get(i) == true)
			{
				return i;
			}
		}
		
		return -1;
	}

	public void setMoney(int Money)
	{
		money_ = Money;
	}
	public int getMoney()
	{
		return money_;
	}
	public void addMoney(int Money)
	{
		money_ += Money;
	}
	public boolean checkMoney(int Money)
	{
		// Holding exactly the required amount counts as enough.
		if (money_ < Money)
			return false;
		
		return true;
	}
	public boolean consumeMoney(int Money)
	{
		if (checkMoney(Money) == false)
			return false;
		
		money_ -= Money;
		return true;
	}
	
	public void setEmplySlot(int SlotIndex, boolean IsEmpty)
	{
		isEmpty_.put(SlotIndex, IsEmpty);
	}
}
