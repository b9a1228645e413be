/*
 * Subclasses the cocos2d decelerating-amplitude grid action; the public constructor forwards the
 * wrapped interval action and the duration to the superclass unchanged.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCDeccelAmplitude;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEDeccelAmplitude extends CCDeccelAmplitude {

	public CDEDeccelAmplitude(CCIntervalAction action, float duration) {
		super(action, duration);
	}

}
