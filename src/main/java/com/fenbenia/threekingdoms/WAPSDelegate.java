package com.fenbenia.threekingdoms;

//	A Waps delegate that notifies transactions of spending point to the object



public interface
WAPSDelegate

{	
	/**
	 * Called once the points held are at least the requested amount.
	 */
	public void	spendSuccess();
	public void spendFail();
	
	
}
