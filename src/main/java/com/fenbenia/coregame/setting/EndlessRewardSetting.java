/*
 * Stores reward rows as four parallel lists kept in step by addData, so one index reads one row's
 * kill count, drop list ID, money per kill and exp per kill.
 */
package com.fenbenia.coregame.setting;

import java.util.ArrayList;

public class EndlessRewardSetting {
	protected ArrayList<Integer> killCountList_;
	protected ArrayList<Integer> dropListID_;
	protected ArrayList<Integer> moneyPerKill_;
	protected ArrayList<Integer> expPerKill_;
	
	public EndlessRewardSetting() {
		killCountList_ = new ArrayList<Integer>();
		dropListID_ = new ArrayList<Integer>();
		moneyPerKill_ = new ArrayList<Integer>();
		expPerKill_ = new ArrayList<Integer>();
	}
	
	/**
	 * Adds to all four lists together, so the size from getArraySize is a valid bound for every
	 * getter below.
	 */
	public void addData(int KillCount, int DropListID, int MoneyPerKill, int ExpPerKill) {
		killCountList_.add(KillCount);
		dropListID_.add(DropListID);
		moneyPerKill_.add(MoneyPerKill);
		expPerKill_.add(ExpPerKill);
	}
	
	public int getArraySize() {
		return killCountList_.size();
	}
	
	public int getKillCount(int Index) {
		return killCountList_.get(Index);
	}
	
	public int getDropListID(int Index) {
		return dropListID_.get(Index);
	}
	
	public int getMoneyPerKill(int Index) {
		return moneyPerKill_.get(Index);
	}
	
	public int getExpPerKill(int Index) {
		return expPerKill_.get(Index);
	}
}
