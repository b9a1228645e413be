/*
 * Record of one effect animation's settings: frame name and count, an attacker-effect flag, delay
 * and whole animation time, and an auto-gen flag, all set once by the constructor and only read
 * afterward.
 */
package com.fenbenia.coregame.setting;

public class EffectAnimationSetting {
	protected int effectAnimationID_;
	protected String frameName_;
	protected int frameCount_;
	protected boolean isAttackerEffect_;
	/**
	 * Times are stored as given; no pixelRate scaling happens here, unlike the ranges and speeds
	 * in the character and enemy data.
	 */
	protected float delayTime_;
	protected float wholeAnimationTime_;
	protected boolean isAutoGen_;
	
	public EffectAnimationSetting(int EffectAnimationID, String FrameName, int FrameCount, boolean IsAttackerEffect, float DelayTime, float WholeAnimationTime, boolean IsAutoGen) {
		effectAnimationID_ = EffectAnimationID;
		frameName_ = FrameName;
		frameCount_ = FrameCount;
		isAttackerEffect_ = IsAttackerEffect;
		delayTime_ = DelayTime;
		wholeAnimationTime_ = WholeAnimationTime;
		isAutoGen_ = IsAutoGen;
	}
	
	public int getEffectAnimationID() {
		return effectAnimationID_;
	}
	
	public String getFrameName() {
		return frameName_;
	}
	
	public int getFrameCount() {
		return frameCount_;
	}
	
	public boolean getIsAttackerEffect() {
		return isAttackerEffect_;
	}
	
	public float getDelayTime() {
		return delayTime_;
	}
	
	public float getWholeAnimationTime() {
		return wholeAnimationTime_;
	}
	
	public boolean getIsAutoGen() {
		return isAutoGen_;
	}
}
