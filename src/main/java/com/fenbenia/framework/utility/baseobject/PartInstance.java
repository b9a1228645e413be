/*
 * Builds the scene node for one Part and drives it over time. The constructor makes a sprite,
 * button, progress bar, label atlas or empty node according to the part kind. Keyframe motion is
 * split in two: setTarget turns a target into per-second rates from the node's current values, and
 * update applies those rates each tick, then snaps to the target once the interval has passed.
 * Named animations are lists of PartState keyframes. They are added with addAnimation, chosen with
 * runAnimation and stepped through by index with setTarget(time, index), and setAnimationByFrame
 * makes that step jump straight to each state. setFadeTarget and updateFade form a separate linear
 * opacity fade.
 */
package com.fenbenia.framework.utility.baseobject;

import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDELabel.TextAlignment;
import com.fenbenia.framework.drawengine.nodeelement.CDELabelAtlas;
import com.fenbenia.framework.drawengine.nodeelement.CDEProgressBar;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;
import com.fenbenia.framework.utility.baseobject.Part.PartDummyInfo;
import com.fenbenia.framework.utility.baseobject.Part.PartLabelAtlasInfo;
import com.fenbenia.framework.utility.baseobject.Part.PartLabelInfo;
import com.fenbenia.framework.utility.baseobject.Part.PartProgressBarInfo;
import com.fenbenia.framework.utility.baseobject.Part.PartType;
import com.fenbenia.framework.utility.function.ExtensionCommon;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;

public class PartInstance {

	protected Part _part;
	protected CCNode _sprite;
	protected int _frame;
	/**
	 * Per-second rates of change, set by setTarget and applied by update.
	 */
	protected CGPoint _posDiff;
	protected float _scaleXDiff;
	protected float _scaleYDiff;
	protected float _opacityDiff;
	protected float _angleDiff;
	/**
	 * Length of the current keyframe segment; _time is the time elapsed in it, and _preFrameTime
	 * is the absolute time of the previous keyframe.
	 */
	protected float _timeInterval;
	protected float _time;
	/**
	 * Exact end values the node snaps to when a segment finishes.
	 */
	protected CGPoint _targetPos;
	protected float _targetScaleX;
	protected float _targetScaleY;
	protected float _targetOpacity;
	protected float _targetAngle;
	protected float _preFrameTime;
	
	//fade variation
	protected float _fadeOriValue;
	protected float _fadeValue;
	protected float _fadeInterval;
	protected float _fadeTime;
	
	//animation use variation
	protected ArrayList<PartState> _curAnimationArray;
	protected int stateIdx;
	protected boolean _animationByFrame;
	/**
	 * Maps each animation name to its keyframe states in insertion order.
	 */
	protected HashMap<String,ArrayList<PartState> > _animationList;
	
	protected PartInstance() {}
    
	public PartInstance(CCNode parent,Part part) {
		_part = part;	
		stateIdx = -1;
		_frame = 0;
		_time = 0.0f;
		_preFrameTime = 0.0f;
		_timeInterval = 0.0f;

		if (_part.type == PartType.PART_TYPE_IMAGE)
		{
			String image;
			// Every kind except dummy needs at least one image key; images.get(0) throws on an
			// empty list.
			image = part.images.get(0);

			
			_sprite = ExtensionCommon.spriteByKey(image);
			
			parent.addChild(_sprite,part.zAxis);	
			
			//addition animation frame		
			if (part.images.size() > 1)
			{
				// Extra image keys become frames of an animation registered as "a", which setFrame
				// selects by index; the loop starts at 0, so frame 0 is the main image again.
				CDEAnimation animation = new CDEAnimation("a",0.5f);
				
				for (int i = 0;i < part.images.size();i++)
				{
					image = part.images.get(i);
					animation.addFrameStruct(image);
				}
			
				((CDESprite) _sprite).addCDEAnimation(animation);
			}
			
		}
		else if (_part.type == PartType.PART_TYPE_BUTTON)
		{
			String image;
			image= part.images.get(0);
			
			// Two images give a two-texture button; one image gives a toggle button.
			if (part.images.size() > 1)
			{
				String image_2;
				image_2 = part.images.get(1);
				
				_sprite = CDEButton.buttonWithTextureTwinkle(image,image_2);
			}
			else
			{
				_sprite = CDEButton.buttonWithToggleTwinkle(image);
			}
			
			// Either dimension under 30 is enough to trigger it, for example a 40 by 20 button.
			if (((CDEButton)_sprite).getWidth() < 30.0f ||
				((CDEButton)_sprite).getHeight() < 30.0f	)
			{
				((CDEButton)_sprite).setBold(10.0f);
			}
			
			parent.addChild(_sprite,part.zAxis);	
		}
		else if (_part.type == PartType.PART_TYPE_PROGRESS_BAR)
		{
			String image;
			image= part.images.get(0);
			
			_sprite = CDEProgressBar.progressBarWithImage(image);
			
			// Align 1 sets isLeftToRight; any other value, including an unset 0, clears it.
			if (((PartProgressBarInfo)_part.partInfo).alignment == 1)
			{
				((CDEProgressBar)_sprite).isLeftToRight = true;
			}
			else
			{
				((CDEProgressBar)_sprite).isLeftToRight = false;
			}
		}
		else if (_part.type == PartType.PART_TYPE_LABELATLAS)
		{
			String image;
			image= part.images.get(0);
			
			FrameStruct frameStruct = ExtensionCommon.frameStructByKey(image);
			
			TextAlignment alignment;
			
			PartLabelAtlasInfo partInfo;
			
			partInfo = (PartLabelAtlasInfo)_part.partInfo;
			
			// Align 1 means left, 2 centre, and anything else, including an unset 0, right.
			if (partInfo.alignment == 1)
			{
				alignment = TextAlignment.LEFT;
			}
			else if	(partInfo.alignment == 2)
			{
				alignment = TextAlignment.CENTER;
			}
			else
			{
				alignment = TextAlignment.RIGHT;
			}
			
			// Worked example: a 200 by 40 atlas image with totalChar 10 and totalRow 1 gives 20 by
			// 40 cells, and charSpace 4 gives spaceWidth -(4 - 20) = 16.
			int width = (int) (frameStruct._width / partInfo.totalChar);
			int height = (int) (frameStruct._height / partInfo.totalRow);
			int spaceWidth = - (partInfo.charSpace - width);
			
			// Created with the placeholder "000", which the Content value replaces when one was
			// given.
			_sprite = CDELabelAtlas.label("000",
										  image,
										  width,
										  height,
										  spaceWidth,
										  partInfo.startChar);
			
			if (partInfo.content != null)
			{
				((CDELabelAtlas)_sprite).setString(partInfo.content);
			}
			else
			{
				((CDELabelAtlas)_sprite).setString("000");
			}
			
			((CDELabelAtlas)_sprite).setAlignmentType(alignment);
			
			parent.addChild(_sprite,part.zAxis);	
		}
		else if (_part.type == PartType.PART_TYPE_DUMMY)
		{
			_sprite = CDESprite.node();
			parent.addChild(_sprite,part.zAxis);
		}
		
		// Created for every kind, so addAnimation works on any part.
		_animationList = new HashMap<String,ArrayList<PartState>>();
	
		
	}

	/**
	 * Only in interpolated mode does each property move by its rate times dt; in frame mode only
	 * _time advances. setTarget must run first, because the rates and targets are unset until
	 * then, and the node must implement CCRGBAProtocol.
	 */
	public void update(float dt)
	{
		_time += dt;
		
		if (!this._animationByFrame)
		{
			_sprite.setPosition(_sprite.getPosition().x + _posDiff.x * dt,
								_sprite.getPosition().y + _posDiff.y * dt);
			
			_sprite.setRotation(_sprite.getRotation() + _angleDiff * dt);
			
			// Opacity is clamped to 0..255: at 250 with a rate of 100 and dt 0.1, the sum 260
			// becomes 255.
			if (((CCRGBAProtocol)_sprite).getOpacity() + _opacityDiff * dt > 255.0f)
			{
				((CCRGBAProtocol)_sprite).setOpacity(255);
			}
			else if (((CCRGBAProtocol)_sprite).getOpacity() + _opacityDiff * dt < 0.0f)
			{
				((CCRGBAProtocol)_sprite).setOpacity(0);
			}
			else
			{
				((CCRGBAProtocol)_sprite).setOpacity((int)(((CCRGBAProtocol)_sprite).getOpacity() + _opacityDiff * dt));
			}
			
			_sprite.setScaleX(_sprite.getScaleX() + _scaleXDiff * dt);
			_sprite.setScaleY(_sprite.getScaleY() + _scaleYDiff * dt);
		
		
			
			// Snapping to the exact targets removes accumulated rounding, and it repeats every
			// tick until the next setTarget.
			if (_time >= _timeInterval)
			{
				_sprite.setPosition(_targetPos.x, 
									_targetPos.y);
				
				_sprite.setRotation(_targetAngle);
				((CCRGBAProtocol)_sprite).setOpacity((int) _targetOpacity);
				_sprite.setScaleX(_targetScaleX);
				_sprite.setScaleY(_targetScaleY);
			}
		}
		
	
	}
	
	public String getName()
	{
		return _part.uniqueID;
	}
	
	public void setPosition(CGPoint p)
	{
		_sprite.setPosition(p.x,p.y);
	}
	
	public void setRotation(float angle)
	{
		_sprite.setRotation(angle);
	}
	
	public void setOpacity(float opacity)
	{
		((CCRGBAProtocol)_sprite).setOpacity((int)opacity);
	}
	
	public void setScale(float scaleX,float scaleY)
	{
		_sprite.setScaleX(scaleX);
		_sprite.setScaleY(scaleY);
	}
	
	/**
	 * Call this before replaying keyframes from time 0, since each interval is measured from
	 * _preFrameTime.
	 */
	public void resetTime()
	{
		_preFrameTime = 0.0f;
		_time = 0.0f;
		_timeInterval = 0.0f;
	}
	
	public void setTarget(float time,
						  CGPoint pos,
						  float rot,
						  float opacity,
						  float scaleX,
						  float scaleY
						  )
	{

		// Carries overshoot into the new segment: if _time reached 0.55 in a 0.5 segment, the next
		// one starts at 0.05.
		if (_time >= _timeInterval)
		{
			_time -= _timeInterval;
		}
		
		// time is absolute, so a previous keyframe at 1.0 and time 1.5 give an interval of 0.5. It
		// must be later than the previous time, because a zero interval makes the float rates
		// infinite or NaN.
		_timeInterval = time - _preFrameTime;
		
		_preFrameTime = time;
		
		// Rates are per second: moving from (0,0) to (10,0) over 0.5 gives (20,0).
		_posDiff = CGPoint.ccpMult(CGPoint.ccpSub(pos, _sprite.getPosition()), 1.0f / _timeInterval);
		_targetPos = pos;
		
		_angleDiff = (rot - _sprite.getRotation()) / _timeInterval;
		_targetAngle = rot;
		
		// Chooses the shortest of three ways round. From 10 to 350 degrees over 0.5, the direct
		// rate is 680, +360 gives 1400 and -360 gives -40, so the node turns -20 degrees and then
		// snaps to 350.
		if (Math.abs((rot + 360.0f - _sprite.getRotation()) / _timeInterval) < Math.abs(_angleDiff))
		{
			_angleDiff = (rot + 360.0f - _sprite.getRotation())/ _timeInterval;
		}
			
		if (Math.abs((rot - 360.0f - _sprite.getRotation())/ _timeInterval) < Math.abs(_angleDiff))
		{
			_angleDiff = (rot - 360.0f - _sprite.getRotation())/ _timeInterval;
		}
		
		_opacityDiff = (opacity - ((CCRGBAProtocol)_sprite).getOpacity()) / _timeInterval;
		_targetOpacity = opacity;
		
		_scaleXDiff = (scaleX - _sprite.getScaleX()) / _timeInterval;
		_targetScaleX = scaleX;
		
		_scaleYDiff = (scaleY - _sprite.getScaleY()) / _timeInterval;
		_targetScaleY = scaleY;
		
	
	
	}
	
	/**
	 * Only image parts with more than one image have animation "a". _frame starts at 0, so frame 0
	 * is never set explicitly.
	 */
	public void setFrame(int frame)
	{
		if (_frame != frame)
		{
			_frame = frame;
			
			((CDESprite) _sprite).setDisplayFrameStruct("a", _frame);
		}
	}
	
	public CDESprite getSprite()
	{
		return (CDESprite) _sprite;
	}
	
	/**
	 * States are appended, so each one's list position is the index that setTarget(time, index)
	 * uses; a new name gets a fresh list.
	 */
	public void addAnimation(String AnimationName,PartState State)
	{
		ArrayList<PartState> tempArray;
		
		tempArray = _animationList.get(AnimationName);
		
		if (tempArray == null)
		{
			tempArray = new ArrayList<PartState>();
			_animationList.put(AnimationName,tempArray);
		}
		
		tempArray.add(State);
	}
	
	/**
	 * An unknown name sets the current list to null, and setTarget(time, index) then only updates
	 * its timing fields.
	 */
	public void runAnimation(String AnimationName)
	{
		_curAnimationArray = _animationList.get(AnimationName);
	}
	
	public void setTarget(float time,int index)
	{
		PartState tempState;
		
		// Unlike the other setTarget, this subtracts the previous interval unconditionally, so
		// _time goes negative if called before the segment ends.
		_time -= _timeInterval;
		_timeInterval = time - _preFrameTime;
		_preFrameTime = time;
		
		if (_curAnimationArray != null)
		{
			// An index past the end of the list leaves the node unchanged.
			if (index < _curAnimationArray.size())
			{
				tempState = _curAnimationArray.get(index);
				
				// Frame mode jumps straight to the state. The interpolated branch computes the
				// same rates and shortest rotation as the other setTarget.
				if (_animationByFrame)
				{
					_sprite.setPosition(tempState.pos.x,tempState.pos.y);
					_sprite.setRotation(tempState.angle);
					((CCRGBAProtocol)_sprite).setOpacity((int)tempState.opacity);
					_sprite.setScaleX(tempState.scaleX);
					_sprite.setScaleY(tempState.scaleY);
				}
				else{
					float rot = tempState.angle;
					
					_posDiff = CGPoint.ccpMult(CGPoint.ccpSub(tempState.pos, _sprite.getPosition()), 1.0f / _timeInterval);
					_targetPos = tempState.pos;
					
					_angleDiff = (rot - _sprite.getRotation()) / _timeInterval;
					_targetAngle = rot;
					
		
					if (Math.abs((rot + 360.0f - _sprite.getRotation()) / _timeInterval) < Math.abs(_angleDiff))
					{
						_angleDiff = (rot + 360.0f - _sprite.getRotation())/ _timeInterval;
					}
						
					if (Math.abs((rot - 360.0f - _sprite.getRotation())/ _timeInterval) < Math.abs(_angleDiff))
					{
						_angleDiff = (rot - 360.0f - _sprite.getRotation())/ _timeInterval;
					}
					
					_opacityDiff = (tempState.opacity - ((CCRGBAProtocol)_sprite).getOpacity()) / _timeInterval;
					_targetOpacity = tempState.opacity;
					
					_scaleXDiff = (tempState.scaleX - _sprite.getScaleX()) / _timeInterval;
					_targetScaleX = tempState.scaleX;
					
					_scaleYDiff = (tempState.scaleY - _sprite.getScaleY()) / _timeInterval;
					_targetScaleY = tempState.scaleY;
				
				}
			}
		}
	}
	
	/**
	 * Stores the start opacity and the signed change to value over time seconds; updateFade
	 * applies it, separately from the keyframe rates.
	 */
	public void setFadeTarget(float time,int value)
	{
		_fadeOriValue = ((CCRGBAProtocol)_sprite).getOpacity();
		
		_fadeValue = value  - ((CCRGBAProtocol)_sprite).getOpacity();
		
		_fadeTime = 0.0f;
		_fadeInterval = time;
	}
	
	public void updateFade(float dt)
	{
		_fadeTime += dt;
		
		// From 255 to 0 over 2 seconds, 0.5 seconds in gives 255 - 255 * 0.25 = 191.25, so 191. An
		// interval of 0 takes this branch on the first call.
		if (_fadeTime >= _fadeInterval)
		{
			((CCRGBAProtocol)_sprite).setOpacity((int)(_fadeOriValue + _fadeValue));
		}
		else
		{
			((CCRGBAProtocol)_sprite).setOpacity((int)(_fadeOriValue + _fadeValue * _fadeTime / _fadeInterval));
		}
	}
	
	public void setAnimationByFrame(boolean isByFrame)
	{
		_animationByFrame = isByFrame;
	}
	
	/**
	 * The point is relative to the part's centre, and edges are excluded. Half sizes use integer
	 * division, so a width of 21 gives 10. The part must carry dummy or label settings.
	 */
	public boolean insideDummyArea(CGPoint point)
	{
		int width;
		int height;
		
		// dummy parts carry PartDummyInfo; other parts are read as label info
		if (_part.partInfo instanceof PartDummyInfo)
		{
			width = ((PartDummyInfo)_part.partInfo).width;
			height = ((PartDummyInfo)_part.partInfo).height;
		}
		else
		{
			PartLabelInfo tempInfo;
			
			tempInfo = (PartLabelInfo)_part.partInfo;
			width = tempInfo.width;
			height = tempInfo.height;
		}
		
		return (Math.abs(point.x) < Math.abs(width / 2) && Math.abs(point.y) < Math.abs(height / 2)) ;
	}
	
	public PartType getType()
	{
		return _part.type;
	}
	
	/**
	 * The point is in the sprite's local space, from 0 to its frame width and height with edges
	 * excluded. The node must be a CDESprite with a frame struct.
	 */
	public boolean insideImageArea(CGPoint point)
	{
		float width = ((CDESprite)_sprite)._frameStruct._width;
		float height = ((CDESprite)_sprite)._frameStruct._height;
		
		return  (point.x > 0 && point.x < width  && point.y > 0 && point.y < height);
	}

	/**
	 * Returns the node without a cast, for any part kind.
	 */
	public CCNode getNode() {
		return _sprite;
	}
}
