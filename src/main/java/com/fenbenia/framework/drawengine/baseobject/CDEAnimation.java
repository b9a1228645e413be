/*
 * Keeps a named frame sequence with a duration per frame and their running total, and maps a
 * playback rate from 0 to 1 to a frame index. Frames are appended through addFrameStruct, which
 * looks each key up with ExtensionCommon; setTotalTime can then spread a new total evenly.
 */
package com.fenbenia.framework.drawengine.baseobject;

import com.fenbenia.framework.utility.baseobject.FrameStruct;
import com.fenbenia.framework.utility.function.ExtensionCommon;

import java.util.ArrayList;

import org.cocos2d.nodes.CCAnimation;

public class CDEAnimation extends CCAnimation{
	String animationName_;
	float delay_;
	ArrayList<FrameStruct> frames_;
	/**
	 * One duration per entry in frames_, matched by index.
	 */
	ArrayList<Float> framesTime_;
	float totalTime_;
	
	public CDEAnimation() {
		frames_ = new ArrayList<FrameStruct>();
		framesTime_ = new ArrayList<Float>();
		totalTime_ = 0;
	}
	
	public static CDEAnimation animationWithAnimationName(String name, float aDelay, String... frames) {
		return new CDEAnimation(name, aDelay, frames);
	}
	
	public CDEAnimation(String name, float aDelay, String... frames) {
		this();
		
		animationName_ = name;
		delay_ = aDelay;
		
		if (frames != null) {
			for (int i = 0; i < frames.length; i++) {
				addFrameStruct(frames[i], delay_);
			}
		}
	}
	
	public static CDEAnimation animationWithAnimationName(String name, float aDelay) {
		return new CDEAnimation(name, aDelay);
	}
	
	public CDEAnimation(String name, float aDelay) {
		this();
		
		animationName_ = name;
		delay_ = aDelay;
	}
	
	public CDEAnimation (CDEAnimation cloneObject)
	{
		animationName_ = cloneObject.animationName_;
		frames_ = new ArrayList<FrameStruct>(cloneObject.frames_);
		framesTime_ = new ArrayList<Float>(cloneObject.framesTime_);
		totalTime_ = cloneObject.totalTime_;
	}
	
	public String name() {
		return animationName_;
	}
	
	public float delay() {
		return delay_;
	}
	
	public ArrayList<FrameStruct> frameList() {
		return frames_;
	}
	
	public void addFrameStruct(String frame) {
		addFrameStruct(frame, delay_);
	}
	
	public void addFrameStruct(String frame, float time) {
		frames_.add(ExtensionCommon.frameStructByKey(frame));
		framesTime_.add(time);
		totalTime_ += time;
	}
	
	public void setTotalTime(float time) {
		// Does nothing on an empty list. Example: four frames and time 2 give each frame 0.5.
		if (frames_.size() > 0) {
			totalTime_ = time;
			float averageTime = time / frames_.size();
			framesTime_.clear();
			for (int i = 0; i < frames_.size(); i++) {
				framesTime_.add(averageTime);
			}
		}
	}
	
	public float getTotalTime() {
		return totalTime_;
	}

	public int getFrameIndexByRate(float rate) {
		float curTime = 0.0f;
		for (int i = 0; i < framesTime_.size(); i++) {
			curTime += framesTime_.get(i);
			// Returns the first frame whose cumulative end passes the rate: times 0.5 each, total
			// 2, rate 0.6 give ends 0.25, 0.5, 0.75, so index 2.
			if (curTime / totalTime_> rate) {
				return i;
			}
		}
		
		// Rates at or past the end give the last frame; with no frames this is -1.
		return framesTime_.size() - 1;
	}
	
}
