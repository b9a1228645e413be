/*
 * Holds weighted drop entries and rolls them: a random roll picks a tier, then GameDataControl
 * supplies a random item of that tier, or null when nothing is picked.
 */
package com.fenbenia.coregame.setting;

import com.fenbenia.framework.utility.function.MathTool;

import java.util.ArrayList;

public class DropList {
	protected ArrayList<DropListItem> dropItemList_;
	DropListItem item;
	
	public DropList () {
		dropItemList_ = new ArrayList<DropListItem> ();
	}
	
	public void addDropListItem(int type, int percent) {
		DropListItem additem = new DropListItem(type, percent);
		dropItemList_.add(additem);
	}
	
	/**
	 * Walks entries in insertion order, subtracting each percent from the roll; e.g. with entries
	 * 30 and 50, a roll of 45 passes the first (45 becomes 15) and returns the second's type,
	 * while 85 passes both and yields -1.
	 */
	public int getDropListRandomResultItem() {
		int rand = MathTool.getRandom(100);
		for (DropListItem item : dropItemList_) {
			if (rand < item.getPercent()) {
				return item.getType();
			}
			else {
				rand -= item.getPercent();
			}
		}
		return -1;//Nothing
	}
	
	public BaseItemObject getDropListResultItem() {
		int tier = getDropListRandomResultItem();
		if (tier != -1) {
			ArrayList<BaseItemObject> tierDataList = GameDataControl.sharedGameDataControl().getTierData(tier);
			if (tierDataList != null) {
				int size = tierDataList.size();
				if (size > 0) {
					return tierDataList.get(MathTool.getRandom(size));
				}
			}
		}
		return null;
	}
}
