/*
 * Static helpers that rank troop types, map character levels to skill groups, and sort skill
 * settings by order.
 */
package com.fenbenia.coregame.setting;

import com.fenbenia.coregame.AppDef;

import java.util.Comparator;

public class SettingFunc {
	/**
	 * This gives the rank for each TroopType ordinal. Ordinal 0, rank 1, against ordinal 2, rank
	 * 0, makes troopCompare return 1.
	 */
	static int[] troopOrder_ = {1,4,0,2,3};
	public static int troopCompare(AppDef.TroopType Type1, AppDef.TroopType Type2){
		if(Type1 == Type2)return 0;
		else return troopOrder_[Type1.ordinal()]>troopOrder_[Type2.ordinal()]?1:-1;
	}
	
	/**
	 * Only levels 1, 5, 10 and 15 map to groups 0 to 3, and every other level returns -1.
	 */
	public static int getSkillGroupByLevel(int Level){
		int ret = -1;
		switch(Level){
		case 1:ret = 0;break;
		case 5:ret = 1;break;
		case 10:ret = 2;break;
		case 15:ret = 3;break;
		}
		
		return ret;
	}
	
	public static int getMaxSkillSlot(){return AppDef.MAX_SKILL_SLOT;}
	
	public static Comparator<SkillCharacterSetting> skillCharacterSettingComperator = new Comparator<SkillCharacterSetting>() {
		
		@Override
		public int compare(SkillCharacterSetting object1, SkillCharacterSetting object2) {
			// Sorts in ascending getSkillOrder, and equal orders compare as 0.
			return object1.getSkillOrder()>object2.getSkillOrder()?1:(object1.getSkillOrder()<object2.getSkillOrder()?-1:0);
		}
	};
}
