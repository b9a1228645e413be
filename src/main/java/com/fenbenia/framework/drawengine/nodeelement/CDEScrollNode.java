/*
 * Implements a cocos2d scroll container. A mask node clips a content node, and touches that start
 * inside a detect area drag the content. touchBegan stops running actions, resets the sample
 * buffers and records the touch id. touchMoved locks the drag to the allowed axis, samples the
 * motion, moves the content and clamps it. touchEnded starts a flick animation per axis, which
 * chains by name callback into a release animation that pulls the content back to its limits. The
 * x/y limits come from the boundary rect through updateBoundaryLimit; updatePosition takes a time
 * delta and handles scroll-bar fading and placement.
 */
package com.fenbenia.framework.drawengine.nodeelement;

import com.fenbenia.framework.drawengine.action.ease.CDEEaseElasticOut;
import com.fenbenia.framework.drawengine.action.ease.CDEEaseExponentialOut;
import com.fenbenia.framework.drawengine.action.instant.CDECallFunc;
import com.fenbenia.framework.drawengine.action.interval.CDEMoveBy;
import com.fenbenia.framework.drawengine.action.interval.CDESequence;
import com.fenbenia.framework.utility.function.MathTool;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CDEScrollNode extends CCNode{

	// ---------------------------------------------------
	// Enum
	// ---------------------------------------------------
	enum ScrollNodeType{
		SNT_Vertical,
		SNT_Horizontal,
		SNT_Both,
		SNT_Free,
		/**
		 * Marks that no drag direction has been chosen yet; it is the constructor's value for
		 * scrollSubType_ and checkDragType's starting result.
		 */
		SNT_Not_Define		
	}
	
	// ---------------------------------------------------
	// Static Data
	// ---------------------------------------------------
	static final int AVERAGE_SIZE = 5;
	/**
	 * Used only by updateAcceleration, where it makes acceleration point against velocity at the
	 * same magnitude.
	 */
	static final float DECELERATION_RATE = -1.0f;
	/**
	 * Duration of the flick animation in verticalAutoMove and horizontalAutoMove;
	 * RESTORE_MOVE_TIME is the duration of the following release animation.
	 */
	static final float AUTO_MOVE_TIME = 0.5f;
	static final float RESTORE_MOVE_TIME = 0.5f;
	/**
	 * Scales scroll-bar length against the detect-area side: 1.0 makes the bar exactly as long as
	 * that side.
	 */
	static final float SCROLL_BAR_RATE = 1.0f;
	/**
	 * Fade timer total: bars stay fully opaque until the time left drops to
	 * SCROLL_START_FADE_OUT_TIME, then fade linearly to zero.
	 */
	static final float SCROLL_FADE_OUT_TIME = 2.0f;
	static final float SCROLL_START_FADE_OUT_TIME = 1.0f;
	
	// ---------------------------------------------------
	// Data
	// ---------------------------------------------------
	protected CDEMaskNode maskNode_;
	/**
	 * All scrolling moves this node inside maskNode_, so scrollable content belongs under it.
	 */
	protected CCNode contentNode_;
	
	// store scroll type
	protected ScrollNodeType scrollType_;
	
	// record the touch detect area
	protected CGRect detectArea_;
	
	// record current drag type
	protected ScrollNodeType scrollSubType_;
	
	// store the boundary of scrollNode 
	protected CGRect boundary_;
	
	// check if scrollNode control content while release, restore back to boundary
	// 0 store vertical boolean, 1 store horizontal boolean
	protected boolean[] isReleaseRestore_ = new boolean[2];
	
	// check if scroll opposite, scroll down if value is true
	// check if scroll to right, if scroll opposite and value is true
	protected boolean isVerticalOppositeBound_;
	/**
	 * When set, the limits on that axis run from origin minus size up to origin instead of from
	 * origin to origin plus size.
	 */
	protected boolean isHorizontalOppositeBound_;
	
	// boundary limit
	protected float xLowerLimit_;
	protected float xUpperLimit_;
	protected float yLowerLimit_;
	protected float yUpperLimit_;
	
	// check if limit drag within boundary
	protected boolean isLimitVerticalBoundDrag_;
	/**
	 * Checked by checkBoundary on every drag step to clamp the content to the limits on that axis.
	 */
	protected boolean isLimitHorizontalBoundDrag_;
	
	// store drag touch id
	protected int dragTouch_;
	
	// store single touch drag start position
	protected CGPoint checkDragPosition_;
	
	// store cache position
	protected CGPoint startDragPosition_;
	
	// store current moving velocity and acceleration for auto movement
	protected CGPoint velocity_;
	protected CGPoint acceleration_;
	
	// store move diff
	protected CGPoint moveDiff_;
	
	// store time diff and last time stamp
	protected float timeDiff_;
	/**
	 * Timestamp of the last accepted sample, so each stored time is a delta rather than an
	 * absolute time.
	 */
	protected float lastTimeStamp_;
	
	// store time and position before release
	// for velocity and acceleration calculation
	protected ArrayList<Float> timeStampList_ = new ArrayList<Float>();
	/**
	 * Parallel rolling buffers holding at most AVERAGE_SIZE samples; the flick uses the first and
	 * last position and the sum of the time deltas.
	 */
	protected ArrayList<CGPoint> positionList_ = new ArrayList<CGPoint>();
	
	// check if scroll node is automoving
	protected boolean isVerticalMoving_;
	/**
	 * True while a flick or restore action is running on that axis; stopMoving clears these flags.
	 */
	protected boolean isHorizontalMoving_;
	
	// variables for scroll bar
	protected boolean haveVerticalScrollBar_;
	protected CDESprite imgVerticalScrollBar_;
	protected CDESprite imgVerticalScrollItem_;
	
	protected boolean haveHorizontalScrollBar_;
	protected CDESprite imgHorizontalScrollBar_;
	protected CDESprite imgHorizontalScrollItem_;
	
	protected float xScrollRange_;
	/**
	 * Distance the scroll item can travel along its bar: bar length minus item width.
	 */
	protected float yScrollRange_;
	
	/**
	 * Seconds left on the fade timer; touchBegan resets it to SCROLL_FADE_OUT_TIME.
	 */
	protected float fadeOutTimeLeft_;
	protected boolean fadeOut_;
	/**
	 * Set by touchEnded; together with fadeOut_ it lets updatePosition count the timer down.
	 */
	protected boolean startFadeOut_;
	
	// ---------------------------------------------------
	// Static Functions
	// ---------------------------------------------------
	public static CDEScrollNode nodeWithType(ScrollNodeType Type, CGRect DetectArea){
		// With a zero boundary and the default non-opposite setting, all four limits are 0, so
		// release restores the content to the origin.
		return new CDEScrollNode(Type, DetectArea, CGRect.getZero(), false);
	}
	
	public static CDEScrollNode nodeWithType(ScrollNodeType Type, CGRect DetectArea, CGRect Boundary){
		return new CDEScrollNode(Type, DetectArea, Boundary, false);
	}
	
	public static CDEScrollNode nodeWithType(ScrollNodeType Type, CGRect DetectArea, CGRect Boundary, boolean IsReleaseRestore){
		return new CDEScrollNode(Type, DetectArea, Boundary, IsReleaseRestore);
	}
	
	// ---------------------------------------------------
	// Functions
	// ---------------------------------------------------
	protected CDEScrollNode(){
	}
	
	/**
	 * Builds the child tree this, then maskNode_ at z -1, then contentNode_. The mask rect starts
	 * equal to the detect area.
	 */
	protected CDEScrollNode(ScrollNodeType Type, CGRect DetectArea, CGRect Boundary, boolean IsReleaseRestore){
		this();
		
		// add mask node as parent node
		maskNode_ = CDEMaskNode.maskNodeWithRect(DetectArea);
		this.addChild(maskNode_, -1);
		
		// create content node
		contentNode_ = CCNode.node();
		maskNode_.addChild(contentNode_, 1);
		
		// initial parameters
		scrollType_ = Type;
		detectArea_ = DetectArea;
		boundary_ = Boundary;
		isReleaseRestore_[0] = IsReleaseRestore;
		isReleaseRestore_[1] = IsReleaseRestore;
		
		// This call applies the passed IsReleaseRestore to both isReleaseRestore_
		// entries.
		setReleaseRestore(IsReleaseRestore);
		// Besides clearing the opposite flags, this runs updateBoundaryLimit, so the limits are
		// valid before any touch arrives.
		setOppositeBound(false);
		setLimitDrag(false);
		
		scrollSubType_ = ScrollNodeType.SNT_Not_Define;
		haveVerticalScrollBar_ = false;
		imgVerticalScrollBar_ = null;
		imgVerticalScrollItem_ = null;
		haveHorizontalScrollBar_ = false;
		imgHorizontalScrollBar_ = null;
		imgHorizontalScrollItem_ = null;
		
		fadeOutTimeLeft_ = 0.0f;
		startFadeOut_ = false;
	}
	
	public void setHaveRect(boolean HaveMask){
		maskNode_.setHaveMask(HaveMask);
	}
	
	public void setMaskRect(CGRect NewMaskRect){
		maskNode_.setMaskRect(NewMaskRect);
	}
	
	/**
	 * The limits are recomputed right away because the flick, restore and scroll-bar code read the
	 * cached limits, not boundary_.
	 */
	public void setBoundary(CGRect NewBoundary){
		boundary_ = NewBoundary;
		updateBoundaryLimit();
	}
	
	public void setReleaseRestore(boolean IsReleaseRestore){
		setReleaseVerticalRestore(IsReleaseRestore, IsReleaseRestore);
	}
	
	/**
	 * Index 0 is vertical and index 1 is horizontal, matching how releaseVerticalMovement and
	 * releaseHorizontalMovement read the array.
	 */
	public void setReleaseVerticalRestore(boolean VerticalRestore, boolean HorizontalRestore){
		isReleaseRestore_[0] = VerticalRestore;
		isReleaseRestore_[1] = HorizontalRestore;
	}
	
	public void setOppositeBound(boolean IsOppositeBound){
		setOppositeVerticalBound(IsOppositeBound, IsOppositeBound);
	}
	
	/**
	 * The limits are recomputed here because the opposite flags change which side of the boundary
	 * origin the range lies on.
	 */
	public void setOppositeVerticalBound(boolean VerticalBound, boolean HorizontalBound)
	{		
		isVerticalOppositeBound_ = VerticalBound;
		isHorizontalOppositeBound_ = HorizontalBound;
		updateBoundaryLimit();		
	}
	
	public void setLimitDrag(boolean IsLimitDrag)
	{
		setLimitVerticalDrag(IsLimitDrag, IsLimitDrag);
	}
	
	public void setLimitVerticalDrag(boolean VerticalLimit, boolean HorizontalLimit)
	{
		isLimitVerticalBoundDrag_ = VerticalLimit;
		isLimitHorizontalBoundDrag_ = HorizontalLimit;		
	}
	
	/**
	 * Only a touch that starts inside the detect area is taken; it cancels any running flick or
	 * restore, and it seeds the buffers with a zero-time sample so they are never empty at
	 * release.
	 */
	public boolean touchBegan(int Touch, CGPoint Position, float timestamp)
	{
		boolean ConsumeTouch = false;
		
		//check begain position whether inside detect area
		if (CGRect.containsPoint(detectArea_, Position))
		{
			stopMoving();
			ConsumeTouch = true;
			startDragPosition_ = Position;
			checkDragPosition_ = startDragPosition_;
			dragTouch_ = Touch;
			
			// clear cache data
			timeStampList_.clear();
			positionList_.clear();
			addTimeAndPosition(0.0f, Position);
			lastTimeStamp_ = timestamp;
			
			// clear fade out timer
			fadeOutTimeLeft_ = SCROLL_FADE_OUT_TIME;
			startFadeOut_ = false;
			// Shows the bars at full opacity while dragging; updatePosition fades them only after
			// touchEnded sets startFadeOut_.
			if (haveVerticalScrollBar_ == true)
			{
				imgVerticalScrollBar_.setOpacity(255);
				imgVerticalScrollItem_.setOpacity(255);
			}
			if (haveHorizontalScrollBar_ == true)
			{
				imgHorizontalScrollBar_.setOpacity(255);
				imgHorizontalScrollItem_.setOpacity(255);
			}	
		}		
		return ConsumeTouch;
	}
	
	public boolean touchMoved(int Touch, CGPoint Position, float timestamp)
	{
		boolean ConsumeTouch = false;
		
		if (Touch == dragTouch_)
		{
			ConsumeTouch = true;
			CGPoint Diff = CGPoint.zero();
			
			// constraint movement direction
			switch (scrollType_){
			case SNT_Vertical:
				// Locking the other coordinate to the previous drag point makes the drag delta
				// zero on that axis.
				Position = CGPoint.ccp(startDragPosition_.x, Position.y);
				break;
			case SNT_Horizontal:
				Position = CGPoint.ccp(Position.x, startDragPosition_.y);
				break;
			default:
				break;
			}
			
			// The sample is stored before the containment check, so the final out-of-area point
			// still counts toward the flick distance.
			addTimeAndPosition(timestamp-lastTimeStamp_, Position);
			if (CGRect.containsPoint(detectArea_, Position))
			{		
				Diff = CGPoint.ccpSub(Position, startDragPosition_);
				
				// record latest move diff
				moveDiff_ = Diff;
				// Moves the content by the delta since the last accepted point; checkBoundary then
				// clamps it on axes where drag limits are on.
				contentNode_.setPosition(CGPoint.ccpAdd(contentNode_.getPosition(), Diff));
				
				checkBoundary();
				
				startDragPosition_ = Position;
				lastTimeStamp_ = timestamp;
			}
			else
			{
				// Dragging out of the detect area ends the drag as if the finger were lifted,
				// which starts the flick or restore.
				ConsumeTouch = touchEnded(Touch, Position, timestamp);
			}	
		}
			
		return ConsumeTouch;
	}
	
	public boolean touchEnded(int Touch, CGPoint Position,
			float timestamp)
	{
		boolean ConsumeTouch = false;
		
		if (Touch == dragTouch_)
		{
			ConsumeTouch = true;
			
			//record last time diff
			timeDiff_ = timestamp-lastTimeStamp_;
			
			// Clearing the id makes later moves or ends of this touch be ignored until a new
			// touchBegan.
			dragTouch_ = -1;
			switch (scrollType_)
			{
			case SNT_Vertical:
				{
					verticalAutoMove();
				}
				break;
			case SNT_Horizontal:
				{
					horizontalAutoMove();
				}
				break;
				
			// SNT_Both and SNT_Free start the same animations on release; they differ only in
			// stopMoving.
			case SNT_Both:
				{
					verticalAutoMove();
					horizontalAutoMove();
				}
				break;
			case SNT_Free:
				{
					verticalAutoMove();
					horizontalAutoMove();
				}
				break;
			default:
				break;
			}
			
			// clear data
			timeStampList_.clear();
			positionList_.clear();			
			
			// start fade out
			startFadeOut_ = true;
		}
		
		return ConsumeTouch;
			
	}
	
	/**
	 * With restore on, this moves the content back to y = 0 whatever the limits are. Without it,
	 * it moves only as far as the nearest limit, for example 80 when y is -80 and the lower limit
	 * is 0. No action runs if y is already within the limits.
	 */
	public void releaseVerticalMovement()
	{
		if (isReleaseRestore_[0])
		{
			CCAction action = CDESequence.actions_2
			(
				CDEEaseElasticOut.action_3(CDEMoveBy.action_4(RESTORE_MOVE_TIME, CGPoint.ccp(0.0f, -contentNode_.getPosition().y))),
				CDECallFunc.action_2(this, "verticalMovementFinished")
			);
			contentNode_.runAction(action);
			isVerticalMoving_ = true;
		}
		else
		{
			float RestoreOffset = 0.0f;
			
			if (contentNode_.getPosition().y < yLowerLimit_)
			{
				RestoreOffset = yLowerLimit_ - contentNode_.getPosition().y;
			}
			else if (contentNode_.getPosition().y > yUpperLimit_)
			{
				RestoreOffset = yUpperLimit_ - contentNode_.getPosition().y;
			}
			
			if (RestoreOffset != 0.0f)
			{
				CCAction action = CDESequence.actions_2
				(
					CDEEaseElasticOut.action_3(CDEMoveBy.action_4(RESTORE_MOVE_TIME, CGPoint.ccp(0.0f, RestoreOffset))),
					CDECallFunc.action_2(this, "verticalMovementFinished")
				);
				contentNode_.runAction(action);
				isVerticalMoving_ = true;
			}
		}
	}
	
	/**
	 * Mirrors releaseVerticalMovement on the x axis, but uses an exponential ease instead of an
	 * elastic one.
	 */
	public void releaseHorizontalMovement()
	{
		if (isReleaseRestore_[1])
		{
			CCAction action = CDESequence.actions_2
			(
				CDEEaseExponentialOut.action_3(CDEMoveBy.action_4(RESTORE_MOVE_TIME, CGPoint.ccp(-contentNode_.getPosition().x, 0.0f))),
				CDECallFunc.action_2(this, "horizontalMovementFinished")
			);
			contentNode_.runAction(action);
			isHorizontalMoving_ = true;
		}
		else
		{
			float RestoreOffset = 0.0f;
			
			if (contentNode_.getPosition().x < xLowerLimit_)
			{
				RestoreOffset = xLowerLimit_ - contentNode_.getPosition().x;
			}
			else if (contentNode_.getPosition().x > xUpperLimit_)
			{
				RestoreOffset = xUpperLimit_ - contentNode_.getPosition().x;
			}
			
			if (RestoreOffset != 0.0f)
			{
				CCAction action = CDESequence.actions_2
				(
					CDEEaseExponentialOut.action_3(CDEMoveBy.action_4(RESTORE_MOVE_TIME, CGPoint.ccp(RestoreOffset, 0.0f))),
					CDECallFunc.action_2(this, "horizontalMovementFinished")
				);
				contentNode_.runAction(action);
				isHorizontalMoving_ = true;
			}
		}
	}
	
	/**
	 * Flicks along y using the sampled distance. This happens only when the summed sample time is
	 * greater than 0 and less than 2; otherwise it goes straight to the release step. It needs at
	 * least one sample, which touchBegan supplies.
	 */
	public void verticalAutoMove()
	{
		// calculate time and position diff
		float TotalTime = 0.0f;
		for (Float time : timeStampList_)
		{
			TotalTime += time;
		}
		
		int size = positionList_.size();
		CGPoint Point01 = positionList_.get(0);
		CGPoint Point02 = positionList_.get(size-1);
		
		// here care diff in y only
		float YDiff = Point02.y - Point01.y;
		if (TotalTime > 0.0f && TotalTime < 2.0f)	
		{
			if (yUpperLimit_ - yLowerLimit_ > 0.0f)
			{		
				// change diff value to rate
				float YDiffRate = YDiff/detectArea_.size.height;
				// Example: detect height 400, limits 0 to 1000, boundary height 1000, y at 800,
				// and a 200 drag. That gives 0.5 + 0.8 = 1.3, which is clamped to a rate of 0.2,
				// so the flick is 200 and ends exactly at the upper limit.
				float CurRate = (contentNode_.getPosition().y - yLowerLimit_)/(yUpperLimit_ - yLowerLimit_);
				
				// ensure result can only change between 0 to 1 to keep boundary
				if (YDiffRate + CurRate >= 1.0f)
				{
					YDiffRate = 1.0f - CurRate;
				}
				else if (YDiffRate + CurRate <= 0.0f)
				{
					YDiffRate = 0.0f - CurRate;
				}
				
				// change rate to value
				YDiff = YDiffRate * boundary_.size.height;
			}
			
			// set auto movement
			CGPoint Movement = CGPoint.ccp(0.0f, YDiff);
			CCAction action = CDESequence.actions_2
			(
				CDEEaseExponentialOut.action_3(CDEMoveBy.action_4(AUTO_MOVE_TIME, Movement)),
				CDECallFunc.action_2(this, "releaseVerticalMovement")
			);
			contentNode_.runAction(action);
			isVerticalMoving_ = true;
		}
		else
		{
			isVerticalMoving_ = false;
			releaseVerticalMovement();
		}
	}
	
	/**
	 * Mirrors verticalAutoMove on the x axis, using detect-area width and boundary width for the
	 * rate.
	 */
	public void horizontalAutoMove()
	{
		float TotalTime = 0.0f;
		for (Float time : timeStampList_)
		{
			TotalTime += time;
		}
		
		int size = positionList_.size();
		CGPoint Point01 = positionList_.get(0);
		CGPoint Point02 = positionList_.get(size-1);
		
		float XDiff = Point02.x - Point01.x;
		if (TotalTime > 0.0f && TotalTime < 2.0f)	
		{
			if (xUpperLimit_ - xLowerLimit_ > 0.0f)
			{		
				float XDiffRate = XDiff/detectArea_.size.width;
				float CurRate = (contentNode_.getPosition().x - xLowerLimit_)/(xUpperLimit_ - xLowerLimit_);
				
				if (XDiffRate + CurRate >= 1.0f)
				{
					XDiffRate = 1.0f - CurRate;
				}
				else if (XDiffRate + CurRate <= 0.0f)
				{
					XDiffRate = 0.0f - CurRate;
				}
				
				XDiff = XDiffRate * boundary_.size.width;
			}
			
			CGPoint Movement = CGPoint.ccp(XDiff, 0.0f);
			CCAction action = CDESequence.actions_2
			(
				CDEEaseExponentialOut.action_3(CDEMoveBy.action_4(AUTO_MOVE_TIME, Movement)),
				CDECallFunc.action_2(this, "releaseHorizontalMovement")
			);
			contentNode_.runAction(action);
			isHorizontalMoving_ = true;
		}
		else
		{
			isHorizontalMoving_ = false;
			releaseHorizontalMovement();
		}
	}
	
	/**
	 * stopAllActions also cancels the queued callbacks, so a cancelled flick never reaches its
	 * release or finished step. For SNT_Both the flags are cleared only if they were set, which
	 * has the same result.
	 */
	public void stopMoving()
	{
		if (scrollType_ == ScrollNodeType.SNT_Both)
		{
			if (isVerticalMoving_)
			{
				verticalMovementFinished();
			}
				
			if (isHorizontalMoving_)
			{
				horizontalMovementFinished();
			}
			contentNode_.stopAllActions();
		}
		else
		{
			verticalMovementFinished();
			horizontalMovementFinished();
			contentNode_.stopAllActions();
		}
	}
	
	public void verticalMovementFinished()
	{
		isVerticalMoving_ = false;
	}
	
	public void horizontalMovementFinished()
	{
		isHorizontalMoving_ = false;
	}
	
	/**
	 * Example: fade on and 0.5 seconds left gives opacity 255 × 0.5/1.0 = 127 after the int cast.
	 * When the timer reaches zero or below, the bars are set fully transparent and the timer
	 * stops.
	 */
	public void updatePosition(float dt)
	{
		// check if need to fade out
		if (startFadeOut_ == true && fadeOut_ == true && fadeOutTimeLeft_ > 0.0f)
		{
			// calculate new fade out parameters
			fadeOutTimeLeft_ -= dt;			
			if (fadeOutTimeLeft_ > 0.0f)
			{
				float NewOpacity = 0.0f;
				if (fadeOutTimeLeft_ > SCROLL_START_FADE_OUT_TIME)
				{
					NewOpacity = 255.0f;
				}
				else
				{
					NewOpacity = 255.0f * (fadeOutTimeLeft_/SCROLL_START_FADE_OUT_TIME);
				}
				
				if (haveVerticalScrollBar_ == true)
				{
					imgVerticalScrollBar_.setOpacity((int) NewOpacity);
					imgVerticalScrollItem_.setOpacity((int) NewOpacity);
				}
				if (haveHorizontalScrollBar_ == true)
				{
					imgHorizontalScrollBar_.setOpacity((int) NewOpacity);
					imgHorizontalScrollItem_.setOpacity((int) NewOpacity);
				}
			}
			else
			{
				fadeOutTimeLeft_ = 0.0f;
				startFadeOut_ = false;
				
				if (haveVerticalScrollBar_ == true)
				{
					imgVerticalScrollBar_.setOpacity(0);
					imgVerticalScrollItem_.setOpacity(0);
				}
				if (haveHorizontalScrollBar_ == true)
				{
					imgHorizontalScrollBar_.setOpacity(0);
					imgHorizontalScrollItem_.setOpacity(0);
				}
			}
		}
		
		// update scroll bar
		if (haveVerticalScrollBar_ == true)
		{
			float YRange = yUpperLimit_ - yLowerLimit_;
			if (YRange > 0.0f)
			{
				// The rate is 0 at the lower limit and 1 at the upper. With opposite bounds,
				// limits -1000 to 0 and y at -250, the rate is 0.75, inverted to 0.25.
				float Rate = (contentNode_.getPosition().y - yLowerLimit_)/YRange;
				if (isVerticalOppositeBound_ == true)
				{
					Rate = 1.0f - Rate;
				}
				float YPos = Rate * yScrollRange_;
				// The vertical bar is rotated 90 degrees, so the item's local x runs along the
				// bar; that is why the vertical offset is added to x.
				imgVerticalScrollItem_.setPosition(
						CGPoint.ccp(imgVerticalScrollItem_.getAnchorPointInPixels().x + YPos, imgVerticalScrollItem_.getPosition().y));
			}
		}
		if (haveHorizontalScrollBar_ == true)
		{
			float XRange = xUpperLimit_ - xLowerLimit_;
			if (XRange > 0.0f)
			{
				float Rate = (contentNode_.getPosition().x - xLowerLimit_)/XRange;
				if (isHorizontalOppositeBound_ == true)
				{
					Rate = 1.0f - Rate;
				}
				float XPos = Rate * xScrollRange_;				
				imgHorizontalScrollItem_.setPosition(
						CGPoint.ccp(imgHorizontalScrollItem_.getAnchorPointInPixels().x + XPos, imgHorizontalScrollItem_.getPosition().y));
			}		
		}	
	}
	
	public void updateAcceleration()
	{
		// Acceleration is updated only while the content position lies inside boundary_.
		if (CGRect.containsPoint(boundary_, contentNode_.getPosition()))
		{
			acceleration_ = CGPoint.ccpMult(velocity_, DECELERATION_RATE);
		}
	}
	
	/**
	 * Keeps only the newest AVERAGE_SIZE entries, dropping the oldest first; the two lists grow
	 * and shrink together.
	 */
	public void addTimeAndPosition(float Time, CGPoint Position)
	{
		if (timeStampList_.size() >= AVERAGE_SIZE)
		{
			timeStampList_.remove(0);
		}
		if (positionList_.size() >= AVERAGE_SIZE)
		{
			positionList_.remove(0);
		}
		
		timeStampList_.add(Time);
		positionList_.add(Position);
	}
	
	/**
	 * Classifies the drag from checkDragPosition_ by angle. Angles within 45 degrees of the x axis
	 * count as horizontal and the rest as vertical. A zero offset has angle 0, so it counts as
	 * horizontal.
	 */
	public ScrollNodeType checkDragType(CGPoint Position)
	{		
		CGPoint Diff = CGPoint.ccpSub(Position, checkDragPosition_);
		float Angle = MathTool.CC_RADIANS_TO_DEGREES(CGPoint.ccpToAngle(Diff));
		ScrollNodeType ReturnType = ScrollNodeType.SNT_Not_Define;
		
		if (Math.abs(Angle) <= 45.0f)
		{
			ReturnType = ScrollNodeType.SNT_Horizontal;
		}
		else if (Math.abs(Angle) >= 135.0f)
		{
			ReturnType = ScrollNodeType.SNT_Horizontal;
		}
		else if (Angle >= 45.0f && Angle <= 135.0f)
		{
			ReturnType = ScrollNodeType.SNT_Vertical;
		}
		else if (Angle <= -45.0f && Angle >= -135.0f)
		{
			ReturnType = ScrollNodeType.SNT_Vertical;
		}
		
		return ReturnType;
	}	
	
	/**
	 * Clamps each axis separately and only where its limit flag is set; position is re-read after
	 * an x clamp so the y step keeps the new x.
	 */
	public void checkBoundary()
	{
		if (isLimitHorizontalBoundDrag_)
		{
			if (contentNode_.getPosition().x < xLowerLimit_)
			{
				contentNode_.setPosition(CGPoint.ccp(xLowerLimit_, contentNode_.getPosition().y));				
			}
			else if (contentNode_.getPosition().x > xUpperLimit_)
			{
				contentNode_.setPosition(CGPoint.ccp(xUpperLimit_, contentNode_.getPosition().y));		
			}
		}
		if (isLimitVerticalBoundDrag_)
		{
			if (contentNode_.getPosition().y < yLowerLimit_)
			{
				contentNode_.setPosition(CGPoint.ccp(contentNode_.getPosition().x, yLowerLimit_));
			}
			else if (contentNode_.getPosition().y > yUpperLimit_)
			{
				contentNode_.setPosition(CGPoint.ccp(contentNode_.getPosition().x, yUpperLimit_));
			}
		}
	}
	
	/**
	 * Example: boundary origin y 0, height 1000. Normal bounds give y limits 0 to 1000; opposite
	 * bounds give -1000 to 0, for content that scrolls the other way.
	 */
	public void updateBoundaryLimit(){
		if (isHorizontalOppositeBound_)
		{
			xLowerLimit_ = boundary_.origin.x - boundary_.size.width;	
			xUpperLimit_ = boundary_.origin.x; 	
		}
		else
		{
			xLowerLimit_ = boundary_.origin.x;
			xUpperLimit_ = boundary_.size.width + boundary_.origin.x;
		}
		
		if (isVerticalOppositeBound_)
		{
			yLowerLimit_ = boundary_.origin.y - boundary_.size.height;
			yUpperLimit_ = boundary_.origin.y;
		}
		else
		{
			yLowerLimit_ = boundary_.origin.y;
			yUpperLimit_ = boundary_.size.height + boundary_.origin.y;
		}	
		
	}
	
	/**
	 * Both bars use the same two image names. Each bar is centered on its anchor, and its item
	 * starts at the bar's start with its travel limited to yScrollRange_ or xScrollRange_. With
	 * fade on, the bars start invisible until a touch begins.
	 */
	public void setScrollBar(boolean Vertical, boolean Horizontal, String ScrollBar, String ScrollItem, boolean FadeOut)
	{
		// create scroll bar vertical
		fadeOut_ = FadeOut;
		
		haveVerticalScrollBar_ = Vertical;
		if (haveVerticalScrollBar_ ==true)
		{
			imgVerticalScrollBar_ = CDESprite.sprite_2(ScrollBar);
			imgVerticalScrollItem_ = CDESprite.sprite_2(ScrollItem);
			
			
			this.addChild(imgVerticalScrollBar_, 10);
			imgVerticalScrollBar_.addChild(imgVerticalScrollItem_, 1);
			
			imgVerticalScrollBar_.setRotation(90.0f);
			
			imgVerticalScrollBar_.setDrawSize(detectArea_.size.height * SCROLL_BAR_RATE, imgVerticalScrollBar_.getContentSize().height);			
			
			imgVerticalScrollBar_.setAnchorPointInPixels(CGPoint.ccp((detectArea_.size.height * SCROLL_BAR_RATE)/2.0f, imgVerticalScrollBar_.getContentSize().height/2.0f));
			// Places the vertical bar 5 units inside the detect area's right edge at mid-height;
			// resetPosition uses the same placement.
			imgVerticalScrollBar_.setPosition(CGPoint.ccp(detectArea_.origin.x + detectArea_.size.width - 5.0f, detectArea_.origin.y + detectArea_.size.height/2.0f));
			imgVerticalScrollItem_.setPosition(CGPoint.ccp(imgVerticalScrollItem_.getAnchorPointInPixels().x, imgVerticalScrollBar_.getAnchorPointInPixels().y));
			
			yScrollRange_ = detectArea_.size.height * SCROLL_BAR_RATE - imgVerticalScrollItem_.getContentSize().width;
			
			if (fadeOut_ == true)
			{
				imgVerticalScrollBar_.setOpacity(0);
				imgVerticalScrollItem_.setOpacity(0);
			}
		}
		
		haveHorizontalScrollBar_ = Horizontal;
		if (haveHorizontalScrollBar_ == true)
		{
			imgHorizontalScrollBar_ = CDESprite.sprite_2(ScrollBar);
			imgHorizontalScrollItem_ = CDESprite.sprite_2(ScrollItem);
			
			this.addChild(imgHorizontalScrollBar_, 10);
			imgHorizontalScrollBar_.addChild(imgHorizontalScrollItem_, 1);
			imgHorizontalScrollBar_.setDrawSize(detectArea_.size.width * SCROLL_BAR_RATE, imgHorizontalScrollBar_.getContentSize().height);
			
			imgHorizontalScrollBar_.setAnchorPointInPixels(CGPoint.ccp((detectArea_.size.width * SCROLL_BAR_RATE)/2.0f,imgHorizontalScrollBar_.getContentSize().height/2.0f));
			// Places the horizontal bar 5 units above the detect area's bottom edge at its
			// horizontal center.
			imgHorizontalScrollBar_.setPosition(CGPoint.ccp(detectArea_.origin.x + detectArea_.size.width/2.0f, detectArea_.origin.y + 5.0f));
			imgHorizontalScrollItem_.setPosition(CGPoint.ccp(imgHorizontalScrollItem_.getAnchorPointInPixels().x, imgHorizontalScrollBar_.getAnchorPointInPixels().y));
			
			xScrollRange_ = detectArea_.size.width * SCROLL_BAR_RATE - imgHorizontalScrollItem_.getContentSize().width;
			
			if (fadeOut_ == true)
			{
				imgHorizontalScrollBar_.setOpacity(0);
				imgHorizontalScrollItem_.setOpacity(0);
			}
		}		
	}
	
	/**
	 * Puts the content back at the origin and the scroll items at the start of their bars; running
	 * actions and the fade timer are left as they are.
	 */
	public void resetPosition(){
		contentNode_.setPosition(CGPoint.zero());
		
		if (haveVerticalScrollBar_ == true)
		{
			imgVerticalScrollBar_.setPosition(CGPoint.ccp(detectArea_.origin.x + detectArea_.size.width - 5.0f, detectArea_.origin.y + detectArea_.size.height/2.0f));
			imgVerticalScrollItem_.setPosition(CGPoint.ccp(imgVerticalScrollItem_.getAnchorPointInPixels().x, imgVerticalScrollBar_.getAnchorPointInPixels().y));
			
		}
		
		if (haveHorizontalScrollBar_ == true)
		{
			imgHorizontalScrollBar_.setPosition(CGPoint.ccp(detectArea_.origin.x + detectArea_.size.width/2.0f, detectArea_.origin.y + 5.0f));
			imgHorizontalScrollItem_.setPosition(CGPoint.ccp(imgHorizontalScrollItem_.getAnchorPointInPixels().x, imgHorizontalScrollBar_.getAnchorPointInPixels().y));
		}	
	}
}
