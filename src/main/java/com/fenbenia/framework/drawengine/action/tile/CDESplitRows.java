/*
 * Subclasses the cocos2d split-rows action behind static factories; both build a new CDESplitRows
 * from the row count and duration.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCSplitRows;

public class CDESplitRows extends CCSplitRows{
	public static CCSplitRows action(int rows, float duration){
		return create(rows, duration);
	}
	
	protected CDESplitRows(int rows, float duration) {
		super(rows, duration);
	}
	
	public static CDESplitRows create(int rows, float duration) {
		return new CDESplitRows(rows, duration);
	}
}
