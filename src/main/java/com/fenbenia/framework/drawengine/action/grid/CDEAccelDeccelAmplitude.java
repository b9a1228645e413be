/*
 * Subclasses the cocos2d accelerate-then-decelerate amplitude grid action; the public constructor
 * forwards the wrapped interval action and the duration unchanged.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCAccelDeccelAmplitude;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEAccelDeccelAmplitude extends CCAccelDeccelAmplitude {

	public CDEAccelDeccelAmplitude(CCIntervalAction action, float duration) {
		super(action, duration);
	}
}
