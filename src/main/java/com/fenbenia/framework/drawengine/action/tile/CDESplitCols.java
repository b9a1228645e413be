/*
 * Subclasses the cocos2d split-columns action behind static factories; both build a new
 * CDESplitCols from the column count and duration.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCSplitCols;

public class CDESplitCols extends CCSplitCols{
	public static CCSplitCols action(int cols, float duration){
		return create(cols, duration);
	}
	
	protected CDESplitCols(int cols, float duration) {
		super(cols, duration);
	}
	
	public static CDESplitCols create(int cols, float duration) {
		return new CDESplitCols(cols, duration);
	}
}
