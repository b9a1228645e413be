/*
 * Holds one row of Item.csv as a BaseItemObject with item type 2, adding a string item id and an
 * effect id.
 */
package com.fenbenia.coregame.setting;

import java.util.ArrayList;

public class ItemData extends BaseItemObject{
	protected String itemID_;
	protected int effectID_;
	
	public ItemData(int ID, String ItemID, int Tier, String Name, String Desc, 
					int Price, int Sell, String Icon, int EffectID, ArrayList<Integer> EquipList){
		id_ = ID;
		tier_ = Tier;
		itemType_ = 2;
		itemID_ = ItemID;
		name_ = Name;
		desc_ = Desc;
		price_ = Price;
		sell_ = Sell;
		icon_ = Icon;
		effectID_ = EffectID;
		
		// The list is copied, so addEquipCharacter never changes the list shared with other items,
		// and a null EquipList throws NullPointerException.
		equipCharacterList_ = new ArrayList<Integer>(EquipList);
	}
	
	public void addEquipCharacter(int CharacterID){
		equipCharacterList_.add(CharacterID);
	}
	
	public String getItemID(){
		return itemID_;
	}
	
	public int getEffectID(){
		return effectID_;
	}
}
