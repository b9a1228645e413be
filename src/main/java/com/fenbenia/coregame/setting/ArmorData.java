/*
 * Builds an armor item on top of the shared item fields, giving every instance item type 1 and an
 * extra string item ID.
 */
package com.fenbenia.coregame.setting;

import java.util.ArrayList;

public class ArmorData extends BaseItemObject{
	
	protected String itemID_;
	
	public ArmorData(int ID, String ItemID, int Tier, String Name, String Desc, int Value, int Price, int Sell, String Icon, ArrayList<Integer> EquipList) {
		id_ = ID;
		tier_ = Tier;
		itemType_ = 1;
		itemID_ = ItemID;
		name_ = Name;
		desc_ = Desc;
		value_ = Value;
		price_ = Price;
		sell_ = Sell;
		icon_ = Icon;
		
		// Copies EquipList, so addEquipCharacter grows this list and not the caller's.
		equipCharacterList_ = new ArrayList<Integer>(EquipList);
	}
	
	public void addEquipCharacter(int CharacterID) {
		equipCharacterList_.add(CharacterID);
	}
	
	public String getItemID() {
		return itemID_;
	}
}
