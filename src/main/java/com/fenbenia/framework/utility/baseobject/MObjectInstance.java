/*
 * Drives a keyframed, multi-part object in a cocos2d scene. A root CCNode holds one PartInstance
 * per part of an MObject looked up by key, and an MAnimation looked up by key supplies frames
 * whose PartStates are matched to parts by name. setAnimation must run before update,
 * setPartFrame, setFrame or restartAnimation, because those methods read the current animation.
 * Each update adds dt to the frame clock, ticks every part, and calls animationNextFrame once the
 * current frame's interval is exceeded; that method gives each part a target frame and duration
 * and handles looping, stopping and blending. Frame events, animation end and fade end are
 * reported by reflectively invoking a public no-argument method on a registered target.
 */
package com.fenbenia.framework.utility.baseobject;

import android.util.Log;

import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.utility.function.ExtensionCommon;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * 电影场景中，关键字Object的对应实例。基本的绘制，播放动画等行为由该类完成
 */
public class MObjectInstance {
	/**
	 * Duration in seconds of the blend into frame 0 when an animation starts or loops with
	 * blending on, about one fifteenth of a second; it is per instance and callers may change it.
	 */
	public float BLENDING_TIME = 0.066666f;

	/**
	 * Every PartInstance is attached to this node at construction; flip and the world-position
	 * helpers read its scale, position and rotation.
	 */
	protected CCNode _objectNode;
	
	protected MAnimation animation;
	
	/**
	 * Index of the frame the parts are moving toward; -1 is used briefly so that the next advance
	 * lands on 0.
	 */
	protected int     _animationFrame;
    /**
     * _time counts seconds since the last frame advance, and _interval is the duration of the
     * current frame; update advances when _time exceeds _interval.
     */
    protected float   _time;
    protected float   _interval;
	/**
	 * Set once a non-looping animation reaches its last frame, so the end callback fires only once
	 * per setAnimation.
	 */
	protected boolean _end;
	protected boolean _loop;
	/**
	 * Stays false until the first setAnimation, which snaps the parts to frame 0 instead of
	 * animating into it.
	 */
	protected boolean _inited;
	/**
	 * When true, the next advance to frame 0 uses BLENDING_TIME instead of that frame's own time;
	 * animationNextFrame clears it after one advance.
	 */
	protected boolean _blending;
	
	
	protected boolean _animationByFrame;
	
	protected float   _fadeToValue;
	protected float   _fadeTime;
	protected boolean _isFadeAnimation;
	
	/**
	 * Each callback is a target object, a method name and the Method resolved from them at
	 * registration; the Method is invoked with no arguments.
	 */
	protected Method      _eventInvocation;
	protected String      _eventSelector;
	protected Object      _eventCallback;
	
	protected Method      _animationEndInvocation;
	protected String      _animationEndSelector;
	protected Object      _animationEndCallback;
	
	protected Method      _fadeAnimationEndInvocation;
	protected String      _fadeAnimationEndSelector;
	protected Object      _fadeAnimationEndCallback;
	
	/**
	 * Holds one entry per part in the MObject's order; every lookup by name returns the first
	 * match in this order.
	 */
	public ArrayList<PartInstance>       _partInstances;

    protected MObjectInstance() {}
	
	static public MObjectInstance initWithName(String uniqueID) {
		return new MObjectInstance(uniqueID);
	}
	
	protected MObjectInstance(String uniqueID) {
		_objectNode = CCNode.node();
		// The object must exist under this key, because its parts list is read with no null check.
		MObject object = ExtensionCommon.objectByKey(uniqueID);
		
		_partInstances = new ArrayList<PartInstance>();
		for (int i = 0; i < object.parts.size(); i++) {
			Part part = object.parts.get(i);
			PartInstance partInstance = new PartInstance(_objectNode, part);
			_partInstances.add(partInstance);
		}
		
		_time = 0;
		_interval = 0;
		_inited = false;
		_blending = true;

		_animationEndCallback = null;
		_eventCallback = null;
		
		_animationByFrame = false;
	}
	
	public CCNode getNode() {
		return _objectNode;
	}
	
	public void restartAnimation() {
		// Replays the current animation once without looping; after the first setAnimation this
		// takes the non-blending branch, so the parts aim at frame 1.
		setAnimation(animation.uniqueID, false, false);
	}
	
	public int getPartSize() {
		return _partInstances.size();
	}
	
	public PartInstance getPartByIndex(int index) {
		// A negative index reaches get and throws; an index at or past the size returns null.
		if (index < _partInstances.size()) {
			return _partInstances.get(index);
		}
		return null;
	}
	
	public PartInstance getPartByName(String name) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			// The match is exact and case-sensitive; a null name throws.
			if (partInstance.getName().compareTo(name) == 0) {
				return partInstance;
			}
		}

		return null;
	}
	
	public void setAnimation(String uniqueID, boolean loop, boolean blending) {
		_end = false;
		_loop = loop;
		animation = ExtensionCommon.animByKey(uniqueID);
		
		//初始化的时候，需要跳到第1帧
		if (!_inited) {
			// The first call snaps every matching part to frame 0 and records in stateIdx which
			// PartState of frame 0 is its own; parts with no state keep -1.
			_inited = true;
			
			_time = 0;
			_interval = 0;
			_animationFrame = 0;
			MFrame frame = animation.frames.get(0);

			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				partInstance.stateIdx = -1;
				for (int j = 0; j < frame.partStates.size(); j++) {
					PartState partState = frame.partStates.get(j);
					if (partInstance.getName().compareTo(partState.uniqueID) == 0) {
						partInstance.stateIdx = j;
						partInstance.resetTime();
						partInstance.setPosition(partState.pos);
						partInstance.setRotation(partState.angle);
						partInstance.setOpacity(partState.opacity);
						partInstance.setScale(partState.scaleX, partState.scaleY);
					}
				}
				partInstance.runAnimation(uniqueID);
			}

			// With _animationFrame at 0 this advances to frame 1, so the parts move from the
			// snapped frame 0 pose toward frame 1 over frame 1's time.
			animationNextFrame();
		}
		else if(blending) {
			_blending = true;
			
			_time = 0;
			// Starting at -1 makes the advance land on frame 0, so the parts ease from their
			// current pose to frame 0 over BLENDING_TIME instead of frame 0's own time.
			_animationFrame = -1;
			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				partInstance.resetTime();
				partInstance.runAnimation(uniqueID);
			}

			animationNextFrame();
		}
		else {
			_blending = false;
			_time = 0;
			// Without blending, the parts are not snapped to frame 0; the advance aims them
			// straight at frame 1.
			_animationFrame = 0;
			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				partInstance.resetTime();
				partInstance.runAnimation(uniqueID);
			}
			animationNextFrame();
		}
	}
	
	public void setPartFrame() {
		// Applies each part's sprite frame for the current keyframe; a PartState frame of -1
		// leaves that part's display frame unchanged.
		MFrame frame = animation.frames.get(_animationFrame);
		if (frame.event != null && _eventCallback != null) {
			// Runs only for frames that carry an event and only while a target is registered; any
			// exception the callback throws is ignored.
			try {_eventInvocation.invoke(_eventCallback);} 
	        catch (Exception ex) {}
		}
		
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			for (int j = 0; j < frame.partStates.size(); j++) {
				PartState partState = frame.partStates.get(j);
				if (partInstance.getName().compareTo(partState.uniqueID) == 0) {
					if (partState.frame != -1)
						partInstance.setFrame(partState.frame);
				}
			}
		}
	}
	
	/**
	 * Rewinds to frame 0, applying its sprite frames and firing its event, then leaves the index
	 * at 1 so the next advance starts from there.
	 */
	public void resetAnimation() {
		_time = 0;
    	_animationFrame = 0;
    	for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.resetTime();
		}
    	setPartFrame();
    	_animationFrame = 1;
	}
	
	public void animationNextFrame() {
		// Example for a three-frame animation that does not loop: from frame 2 the index becomes 3
		// and is clamped back to 2, _end is set and the end callback runs; later calls repeat the
		// clamp but skip the callback.
		_animationFrame++;
		
		if (_animationFrame >= animation.frames.size()) {
			//若不循环，则停止播放
			if (!_loop) {
				_animationFrame = animation.frames.size() - 1;
				
				if (!_end) {
					_end = true;
					if (_animationEndCallback != null) {
						try {_animationEndInvocation.invoke(_animationEndCallback);} 
				        catch (Exception ex) {}
					}
				}
				return;
			}
			
			//若循环，则重新开始一次
			resetAnimation();
			
			// After the rewind, a blending loop steps back to 0 so the parts ease into frame 0;
			// otherwise each part with a frame 0 state snaps to it, and playback heads for frame
			// 1.
			if (_blending) {
				_animationFrame = 0;
			}
			else {
				_time = 0;
		    	_animationFrame = 1;
		    	MFrame frame = animation.frames.get(0);
		    	for (int i = 0; i < _partInstances.size(); i++) {
					PartInstance partInstance = _partInstances.get(i);
					partInstance.resetTime();
		    		if (partInstance.stateIdx != -1) {
		    			// stateIdx indexes the PartState list as recorded by the first
		    			// setAnimation or by setFrame.
		    			PartState partState = frame.partStates.get(partInstance.stateIdx);
    					partInstance.setPosition(partState.pos);
    					partInstance.setRotation(partState.angle);
    					partInstance.setOpacity(partState.opacity);
        				partInstance.setScale(partState.scaleX, partState.scaleY);
		    		}
				}
			}
		}
		
		// Blending applies to a single advance: the flag is cleared here, but its old value still
		// chooses the interval below.
		boolean wasBlending = _blending;
		if (_blending) {
			_blending = false;
		}
		
		// Reached only when a one-frame animation loops without blending (index 1, size 1);
		// playback is then marked ended and no longer looped.
		if (_animationFrame >= animation.frames.size()) {
			_loop = false;
			_end = true;
		}
		else {
			MFrame frame = animation.frames.get(_animationFrame);
			
			//blending 状态下的第一帧使用 BLENDING_TIME 作为间隔
			if (wasBlending && _animationFrame == 0) {
				_interval = BLENDING_TIME;
			}
			else {
				_interval = frame.time;
			}
			
			//对每个PartInstance设置当前帧的显示变换
			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				// Each part receives the frame index and the time to reach it; PartInstance
				// interpolates in its own update.
				partInstance.setTarget(_interval, _animationFrame);
			}
		}
	}
	
	/**
	 * Replaces any earlier end callback; eventName must name a public no-argument method of the
	 * target's class, and if lookup fails the error is logged and the Method field is left
	 * unchanged.
	 */
	public void setAnimationEndCallback(Object target, String eventName) {
		if (_animationEndCallback != null) {
			_animationEndCallback = null;
		}
		
		_animationEndCallback = target;
		_animationEndSelector = eventName;
		
		try {
			_animationEndInvocation = _animationEndCallback.getClass().getMethod(_animationEndSelector);
		}
		catch (Exception ex) {
			Log.e("CallFunc", "Exception " + ex.toString());
		}
	}
	
	/**
	 * Uses the same reflective scheme; setPartFrame calls this target on frames that carry an
	 * event.
	 */
	public void setEventCallback(Object target, String eventName) {
		if (_eventCallback != null) {
			_eventCallback = null;
		}
		
		_eventCallback = target;
		_eventSelector = eventName;
		
		try {
			_eventInvocation = _eventCallback.getClass().getMethod(_eventSelector);
		}
		catch (Exception ex) {
			Log.e("CallFunc", "Exception " + ex.toString());
		}
	}
	
	public void update(float dt) {
		if (_end && _loop) {
			return;
		}
		
		_time += dt;
		
		//Part的更新
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.update(dt);
		}
		//Object的更新
		if (_time > _interval) {
			_time = 0;
			animationNextFrame();
		}
		
		// The fade counts down apart from the frame clock; at zero or below, the fade end callback
		// runs once and is cleared, so it must be registered again for the next fade.
		if (_isFadeAnimation) {
			_fadeTime -= dt;
			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				partInstance.update(dt);
			}
			
			if (_fadeTime <= 0) {
				_isFadeAnimation = false;
				if (_fadeAnimationEndCallback != null) {
					try {_fadeAnimationEndInvocation.invoke(_fadeAnimationEndCallback);} 
			        catch (Exception ex) {}
					_fadeAnimationEndCallback = null;
				}
			}
		}
	}
	
	public void flip() {
        // Any positive scale becomes -1 and anything else becomes 1, so a node at scale 2 flips to
        // -1 and then back to 1.
        if (_objectNode.getScaleX() > 0) {
            _objectNode.setScaleX(-1);
        }
        else {
            _objectNode.setScaleX(1);
        }
	}
	
	//外部触摸角色
	public boolean pointInsidePart(String partName, CGPoint pos) {
    	for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
				 CDESprite sprite = partInstance.getSprite();
                 // This is the world position of the sprite's origin; dummy parts are tested with
                 // origin minus touch and image parts with touch minus origin. Only the first part
                 // with the name is tested, and an unknown name gives false.
                 CGPoint absolutePos = sprite.convertToWorldSpace(0,0);
                if (partInstance.getType() == Part.PartType.PART_TYPE_DUMMY) {
                    return partInstance.insideDummyArea(CGPoint.ccpSub(absolutePos, pos));
                }
                else {
                    CGPoint p =  CGPoint.ccpSub(pos,absolutePos);
                    return partInstance.insideImageArea(p);
                }
			}
		}
    	return false;
    }
    
    public CGPoint getWorldPos(String partName) {
    	for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
                CDESprite sprite = partInstance.getSprite();
                // Rotates the sprite's local position by its own rotation (degrees to radians),
                // adds the node position, then multiplies x by the node's scaleX so a flipped
                // object mirrors it; an unknown name gives (0,0).
                CGPoint p = CGPoint.ccpRotate(sprite.getPosition(), CGPoint.ccpForAngle((float)Math.toRadians(sprite.getRotation())));
                p = CGPoint.ccpAdd(p, _objectNode.getPosition());
    		    return CGPoint.ccp(p.x * _objectNode.getScaleX(), p.y);
			}
		}
    	return CGPoint.zero();
    }
    
    public float getWolrdRot(String partName) {
    	for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
                CDESprite sprite = partInstance.getSprite();
                // Example: node rotation 10, sprite rotation 20 and scaleX -1 give -30; an unknown
                // name gives 0.
                return (_objectNode.getRotation() + sprite.getRotation()) * _objectNode.getScaleX();
			}
		}
    	return 0;
    }
    
	public void setPartVisible(String partName, boolean visible) {
		// A null name changes every part; otherwise every part with that name changes, not only
		// the first.
		if (partName == null) {
			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
                CDESprite sprite = partInstance.getSprite();
                sprite.setVisible(visible);
			}
		}
		else {
			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				if (partInstance.getName().compareTo(partName) == 0) {
	                CDESprite sprite = partInstance.getSprite();
	                sprite.setVisible(visible);
				}
			}
		}
	}
	
	/**
	 * Sets the display frame directly on each matching sprite, independent of the current keyframe
	 * data.
	 */
	public void setPartFrame(String partName, int index) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
                CDESprite sprite = partInstance.getSprite();
                sprite.setDisplayFrameStruct("a", index);
			}
		}
	}
	
	public void setAction(CCAction action) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
            CDESprite sprite = partInstance.getSprite();
            // Each sprite gets its own copy, because a cocos2d action keeps its target and running
            // state and one instance cannot drive several nodes.
            sprite.runAction((CCAction)action.copy());
		}
	}
	
	public void setPartAction(String partName, CCAction action) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
                CDESprite sprite = partInstance.getSprite();
                // The action is not copied, so if several parts share the name, the same action
                // object runs on each.
                sprite.runAction(action);
			}
		}
	}
	
	public void setPartScale(String partName, float scale) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
                CDESprite sprite = partInstance.getSprite();
                sprite.setScale(scale);
			}
		}
	}
	
	public void setPartOpacity(String partName, float opacity) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
                CDESprite sprite = partInstance.getSprite();
                // Opacity is truncated to an int before it reaches the sprite, so 127.9 becomes
                // 127.
                sprite.setOpacity((int)opacity);
			}
		}
	}
	
	public void setPartAlphaBlendMode(String partName, int blendMode) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			if (partInstance.getName().compareTo(partName) == 0) {
                CDESprite sprite = partInstance.getSprite();
                // blendMode is an ordinal of AlphaBlendMode; a value outside its range throws
                // ArrayIndexOutOfBoundsException.
                sprite._alphaBlendMode = CDESprite.AlphaBlendMode.values()[blendMode];
			}
		}
	}
	
	public void addAnimation(String uniqueID) {
		// Also replaces the current animation, then gives each part its PartStates frame by frame
		// in frame order, keyed by the animation id.
		animation = ExtensionCommon.animByKey(uniqueID);

		for (int k = 0; k < animation.frames.size(); k++) {
			MFrame frame = animation.frames.get(k);
			for (int i = 0; i < _partInstances.size(); i++) {
				PartInstance partInstance = _partInstances.get(i);
				for (int j = 0; j < frame.partStates.size(); j++) {
					PartState partState = frame.partStates.get(j);
					if (partInstance.getName().compareTo(partState.uniqueID) == 0) {
						partInstance.addAnimation(uniqueID, partState);
					}
				}
			}
		}
	}
	
	public void ResetOpacity(float opacity) {
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.setOpacity(opacity);
		}
	}
	
	public void runFadeAnimation(float duration, boolean fadeIn) {
		_isFadeAnimation = true;
		
		if (fadeIn) {
			// Fade in aims at 255 and fade out at 0; each part interpolates toward that value over
			// the duration, while update counts _fadeTime down to fire the end callback.
			_fadeToValue = 255;
		}
		else {
			_fadeToValue = 0;
		}
		_fadeTime = duration;
		
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.setFadeTarget(duration, (int)_fadeToValue);
		}
	}
	
	public void setFadeAnimationEndCallback(Object target, String eventName) {
		if (_fadeAnimationEndCallback != null) {
			_fadeAnimationEndCallback = null;
		}
		
		_fadeAnimationEndCallback = target;
		_fadeAnimationEndSelector = eventName;
		
		try {
			// Uses the same lookup as the other callbacks; update clears the target after it fires
			// once.
			_fadeAnimationEndInvocation = _fadeAnimationEndCallback.getClass().getMethod(_fadeAnimationEndSelector);
		}
		catch (Exception ex) {
			Log.e("CallFunc", "Exception " + ex.toString());
		}
	}
	
	public void removeAnimationEndCallback() {
		// Clearing only the target is enough, because every end-callback call checks the target
		// before it invokes.
		if (_animationEndCallback != null) {
			_animationEndCallback = null;
		}
	}
	
	//设置是否按帧进行动画播放
	public void setAnimationByFrame(boolean isAnimationByFrame) {
		// Stored here and pushed to every part; PartInstance decides how it changes playback.
		_animationByFrame = isAnimationByFrame;
		
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.setAnimationByFrame(_animationByFrame);
		}
	}
	
	public void execFunc() {
		// Jumps to the last frame and fires the end callback at once, then drops it so it cannot
		// fire again; _end is not set here.
		_animationFrame = animation.frames.size() - 1;
		if (_animationEndCallback != null) {
			try {_animationEndInvocation.invoke(_animationEndCallback);} 
	        catch (Exception ex) {}
			_animationEndCallback = null;
		}
	}
	
	/**
	 * 将当前对象直接设置进入某一帧的状态，跳过数据初始化填充等操作
	 * @param frameIndex 帧的序列号
	 */
	public void setFrame(int frameIndex) {
		MFrame frame = animation.frames.get(frameIndex);

		// Setting _time equal to _interval means the next update with dt above zero advances to
		// frameIndex + 1 at once; stateIdx is recomputed against this frame.
		_time = frame.time;
		_interval = frame.time;
    	_animationFrame = frameIndex;
		for (int i = 0; i < _partInstances.size(); i++) {
			PartInstance partInstance = _partInstances.get(i);
			partInstance.stateIdx = -1;
			for (int j = 0; j < frame.partStates.size(); j++) {
				PartState partState = frame.partStates.get(j);
				if (partInstance.getName().compareTo(partState.uniqueID) == 0) {
					partInstance.stateIdx = j;
					partInstance.resetTime();
					partInstance.setPosition(partState.pos);
					partInstance.setRotation(partState.angle);
					partInstance.setOpacity(partState.opacity);
					partInstance.setScale(partState.scaleX, partState.scaleY);
				}
			}
		}
	}

	//得到某一个部件的Node
	public CCNode getPartNode(String uniqueID) {
		 for (int i = 0; i < _partInstances.size(); i++) {
			 PartInstance partInstance = _partInstances.get(i);
			// Returns the node of the first part with this name, or null if none matches.
			if (partInstance.getName().compareTo(uniqueID) == 0) {
				return partInstance.getNode();
			}
		}
		 
		 return null;
	}
}
