/*
 * Builds a damped pulse of absolute scale steps chained as nested two-part sequences. Each wave
 * scales up to a peak and then down to a trough. Peaks shrink toward 1 and troughs rise toward 1,
 * and the last trough is exactly 1, so the node ends unscaled. The parameters are kept on the
 * outermost sequence for copy.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCSequence;

public class CDEScaleVibrate extends CCSequence
{
	//預設參數
	protected float scaleMin_;	//最小比例
	protected float scaleMax_;	//最大比例
	protected int waveCount_;	//波次
	
	public static CDEScaleVibrate action(float t, float ScaleMin, float ScaleMax, int WaveCount)
	{
		float deltaMax = (ScaleMax - 1) / WaveCount;
		float deltaMin = 0;
		// A single wave would divide by zero below, so its trough goes straight to 1 and deltaMin
		// is never used.
		if (WaveCount == 1)
		{
			deltaMin = (1 - ScaleMin);
		}
		else
		{
			deltaMin = (1 - ScaleMin) / (WaveCount - 1);
		}
		// With ScaleMax 1.5, ScaleMin 0.5 and WaveCount 3, the targets are 1.5, 0.5, 1.333, 0.75,
		// 1.167 and 1, each reached over t / 6.
		float timeDiff = t / (WaveCount * 2);
		CDEScaleVibrate returnAction=null;												
		// WaveCount of 0 or less leaves returnAction null, so setting scaleMin_ after the loop fails.
		for (int counter = 0; counter < WaveCount; counter++)
		{
			if (counter == 0)
			{
				returnAction = new CDEScaleVibrate(
					CDEScaleTo.action_3(timeDiff, ScaleMax),
					CDEScaleTo.action_3(timeDiff, WaveCount == 1 ? 1 : ScaleMin)
						  );
			}
			else
			{
				if (counter != WaveCount - 1)
				{
					CDEScaleVibrate returnAction1 = new CDEScaleVibrate(
							returnAction,
							CDEScaleTo.action_3(timeDiff, ScaleMax - (counter * deltaMax))
									  );
					returnAction = new CDEScaleVibrate(returnAction1,
							CDEScaleTo.action_3(timeDiff, ScaleMin + (counter * deltaMin))
								  );
				}
				else
				{
					CDEScaleVibrate returnAction1 = new CDEScaleVibrate( 
							returnAction,
							CDEScaleTo.action_3(timeDiff, ScaleMax - (counter * deltaMax))
						  );
					returnAction = new CDEScaleVibrate(
						returnAction1,
						CDEScaleTo.action_3(timeDiff, 1)
						  );
				}
			}
		}
		returnAction.scaleMin_ = ScaleMin;
		returnAction.scaleMax_ = ScaleMax;
		returnAction.waveCount_ = WaveCount;
		return returnAction;
	}
	
	protected CDEScaleVibrate(CCFiniteTimeAction one, CCFiniteTimeAction two) {
		super(one, two);
	}

	public CDEScaleVibrate copy() 
	{
		return CDEScaleVibrate.action(getDuration(), scaleMin_, scaleMax_, waveCount_);
	}
}
