/*
 * Subclasses the cocos2d accelerating-amplitude grid action; the public constructor forwards the
 * wrapped interval action and the duration to the superclass unchanged.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCAccelAmplitude;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEAccelAmplitude extends CCAccelAmplitude {

	public CDEAccelAmplitude(CCIntervalAction action, float duration) {
		super(action, duration);
	}

}
