/*
 * Builds a rocking rotation as nested two-part sequences of relative rotations. It opens with a
 * half swing of +Angle and alternates eased full swings of 2 * Angle. It closes with another half
 * swing, so the net rotation is zero. The parameters are kept on the outermost sequence for copy.
 */
package com.fenbenia.framework.drawengine.action.interval;

import com.fenbenia.framework.drawengine.action.ease.CDEEaseIn;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCSequence;

public class CDERotateVibrate extends CCSequence
{
	//預設參數
	protected float angle_;		//震幅角度
	protected int waveCount_;	//波次
	
	public static CDERotateVibrate action(float t, float Angle, int WaveCount)
	{
		// Each full swing takes t / (2 * WaveCount) and each of the two half swings takes half
		// that, so the total is t. For t = 1 and WaveCount = 2 the steps last 0.125, 0.25, 0.25,
		// 0.25 and 0.125.
		float timeDiff = t / (WaveCount * 2);
		CDERotateVibrate returnAction=null;												
		for (int counter = 0; counter < WaveCount; counter++)
		{
			if (counter == 0)
			{
				returnAction = 
					new CDERotateVibrate(
							CDERotateBy.action_3(timeDiff / 2, Angle),
							CDEEaseIn.action(CDERotateBy.action_3(timeDiff, -(Angle * 2)))
						  );
			}
			else
			{
				CDERotateVibrate returnAction1 = new CDERotateVibrate(
					returnAction, CDEEaseIn.action(CDERotateBy.action_3(timeDiff, Angle * 2))
						  );
				returnAction =
					new CDERotateVibrate(
						returnAction1, CDEEaseIn.action(CDERotateBy.action_3(timeDiff, -(Angle * 2)))
						  );

			}
			// This half swing is added only on the last wave, mirroring the first wave's half
			// swing at the end.
			if (counter == WaveCount - 1)
			{
				returnAction =
					new CDERotateVibrate(
						returnAction, CDERotateBy.action_3(timeDiff / 2, Angle)
						  );
			}
		}
		returnAction.angle_ = Angle;
		returnAction.waveCount_ = WaveCount;
		return returnAction;
	}
	
	protected CDERotateVibrate(CCFiniteTimeAction one, CCFiniteTimeAction two) {
		super(one, two);
	}

	public CDERotateVibrate copy() 
	{
		return CDERotateVibrate.action(getDuration(), angle_, waveCount_);
	}
}
