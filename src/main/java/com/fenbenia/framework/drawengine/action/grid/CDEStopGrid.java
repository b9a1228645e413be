/*
 * Adds no members to the cocos2d stop-grid action; its implicit constructor calls the superclass
 * no-argument constructor.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCStopGrid;

public class CDEStopGrid extends CCStopGrid {
}
