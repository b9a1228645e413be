/*
 * Builds a weapon item by filling the fields it inherits from BaseItemObject, with item type 0,
 * and adds a string item id. The equipping characters can be extended after construction.
 */
package com.fenbenia.coregame.setting;

import java.util.ArrayList;

public class WeaponData extends BaseItemObject {
    protected String itemID_;

    public WeaponData(int ID, String ItemID, int Tier, String Name, String Desc,
                      int Value, int Price, int Sell, String Icon, ArrayList<Integer> EquipList) {
        id_ = ID;
        tier_ = Tier;
        itemType_ = 0;
        itemID_ = ItemID;
        name_ = Name;
        desc_ = Desc;
        value_ = Value;
        price_ = Price;
        sell_ = Sell;
        icon_ = Icon;
        // Copies EquipList, so later additions do not change the caller's list, and a null list
        // throws NullPointerException.
        equipCharacterList_ = new ArrayList<Integer>(EquipList);
    }

    public void addEquipCharacter(int CharacterID) {
        equipCharacterList_.add(CharacterID);
    }

    public String getItemID() {
        return itemID_;
    }
}
