/*
 * Pairs a result type with its percent weight, read in order by DropList's roll.
 */
package com.fenbenia.coregame.setting;

public class DropListItem {
	protected int type_;
	protected int percent_;

	public DropListItem(int type, int percent) {
		type_ = type;
		percent_ = percent;
	}
	
	public int getType() {
		return type_;
	}
	
	public int getPercent() {
		return percent_;
	}
}
