package com.fenbenia.framework.drawengine.action.interval;

import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.utility.baseobject.FrameStruct;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/**
 * Plays a CDEAnimation on a CDESprite over the animation's total time, showing the frame that
 * getFrameIndexByRate gives for the elapsed share. With restoreOriginalFrame the sprite gets back
 * the frame it showed before, when the action stops.
 */
public class CDEAnimate extends CCIntervalAction {
	protected CDEAnimation animation_;
	protected boolean restoreOriginalFrame_;
	protected FrameStruct originalFrame_;

	public static CDEAnimate action(CDEAnimation anim) {
		return new CDEAnimate(anim, true);
	}

	public static CDEAnimate action(CDEAnimation anim, boolean restoreOriginalFrame) {
		return new CDEAnimate(anim, restoreOriginalFrame);
	}

	protected CDEAnimate(CDEAnimation anim, boolean restoreOriginalFrame) {
		super(anim.getTotalTime());
		animation_ = anim;
		restoreOriginalFrame_ = restoreOriginalFrame;
	}

	public CDEAnimate copy() {
		return new CDEAnimate(animation_, restoreOriginalFrame_);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		originalFrame_ = ((CDESprite) target).displayFrame();
	}

	public void update(float t) {
		int index = animation_.getFrameIndexByRate(t);
		if (index >= 0 && !((CDESprite) target).isFrameDisplayed(animation_.frameList().get(index)))
			((CDESprite) target).setDisplayFrameStruct(animation_.frameList().get(index));
	}

	public void stop() {
		if (restoreOriginalFrame_ && target != null)
			((CDESprite) target).setDisplayFrameStruct(originalFrame_);
		super.stop();
	}
}
