/*
 * Shared base for item records: subclasses set the protected fields in their constructors, and
 * this class exposes them read-only, plus queries on which character IDs may equip the item.
 */
package com.fenbenia.coregame.setting;

import java.util.ArrayList;

public class BaseItemObject {
	protected int id_;
	protected int itemType_;
	protected int tier_;
	protected String name_;
	protected String desc_;
	protected int value_;
	protected int price_;
	protected int sell_;
	protected String icon_;
	protected ArrayList<Integer> equipCharacterList_;
	
	public int getID() {
		return id_;
	}
	
	public int getTier() {
		return tier_;
	}
	
	public int getItemType() {
		return itemType_;
	}
	
	public String getName() {
		return name_;
	}
	
	public String getDesc() {
		return desc_;
	}
	
	public int getPrice() {
		return price_;
	}
	
	public int getSell() {
		return sell_;
	}
	
	public String getIcon() {
		return icon_;
	}
	
	public int getValue() {
		return value_;
	}
	
	/**
	 * These three read equipCharacterList_, which gets no default here, so a subclass constructor
	 * must create it or these calls throw NullPointerException.
	 */
	public int getEquipCharacterListSize() {
		return equipCharacterList_.size();
	}
	
	public int getEquipCharacter(int Index) {
		return equipCharacterList_.get(Index);
	}
	
	public boolean canEquip(int CharacterID) {
		return equipCharacterList_.contains(CharacterID);
	}
}
