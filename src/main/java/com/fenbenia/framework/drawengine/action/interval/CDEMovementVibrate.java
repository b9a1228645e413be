/*
 * Builds a jitter: four moves to random points around Position, then a move back to Position
 * itself, each taking a fifth of the total time. On each axis the offset is getRandom(Distance * 2
 * + 1) - Distance. The steps are chained as nested two-part sequences. The parameters are stored
 * on the outermost one so copy can rebuild it.
 */
package com.fenbenia.framework.drawengine.action.interval;

import com.fenbenia.framework.utility.function.MathTool;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

public class CDEMovementVibrate extends CCSequence
{
	//預設參數
	protected int	distance_;	//微動範圍
	protected CGPoint		pos_;		//移動後的定點座標
	
	public static CDEMovementVibrate action(float t, CGPoint Position, int Distance)
	{
		CDEMovementVibrate returnAction = new CDEMovementVibrate(
			CDEMoveTo.action_3(t / 5, CGPoint.ccpAdd(Position, CGPoint.ccp(MathTool.getRandom(Distance * 2 + 1) - Distance, 
					MathTool.getRandom(Distance * 2 + 1) - Distance))),
			CDEMoveTo.action_3(t / 5, CGPoint.ccpAdd(Position, CGPoint.ccp(MathTool.getRandom(Distance * 2 + 1) - Distance, 
					MathTool.getRandom(Distance * 2 + 1) - Distance)))
						  );												
		returnAction =
			new CDEMovementVibrate(returnAction, CDEMoveTo.action_3(t / 5, CGPoint.ccpAdd(Position, CGPoint.ccp(MathTool.getRandom(Distance * 2 + 1) - Distance, 
					MathTool.getRandom(Distance * 2 + 1) - Distance)))
						  );
		returnAction =
			new CDEMovementVibrate(returnAction, CDEMoveTo.action_3(t / 5, CGPoint.ccpAdd(Position, CGPoint.ccp(MathTool.getRandom(Distance * 2 + 1) - Distance, 
					MathTool.getRandom(Distance * 2 + 1) - Distance)))
						  );
		// The last step returns exactly to Position, so the node ends at the centre of the
		// vibration.
		returnAction =
			new CDEMovementVibrate(returnAction, CDEMoveTo.action_3(t / 5, CGPoint.ccp(Position.x, Position.y))
						  );
		returnAction.distance_ = Distance;
		returnAction.pos_ = Position;
		return returnAction;
	}
	
	protected CDEMovementVibrate(CCFiniteTimeAction one, CCFiniteTimeAction two) {
		super(one, two);
	}

	/**
	 * A copy draws new random points, so it shakes along a different path than the original.
	 */
	public CDEMovementVibrate copy() {
		return CDEMovementVibrate.action(getDuration(), pos_, distance_);
	}
}
