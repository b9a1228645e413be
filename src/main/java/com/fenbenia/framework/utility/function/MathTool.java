/*
 * Random integers from one shared Random instance, plus degree and radian conversion.
 */
package com.fenbenia.framework.utility.function;

import java.util.Random;

public class MathTool {

	static Random _random = new Random();
	
	
	/**
	 * Both ends are inclusive: (1,6) calls nextInt(6) and adds 1, giving 1 to 6. Max below Min
	 * throws IllegalArgumentException.
	 */
	public static int getRandom(int Min, int Max)
	{
		return _random.nextInt(Max-Min+1) + Min;
	}
	
	
	/**
	 * Gives 0 up to MaxMinusOne minus one; the argument must be positive.
	 */
	public static int getRandom(int MaxMinusOne)
	{
		return _random.nextInt(MaxMinusOne);
	}
	
	
	public static float CC_DEGREES_TO_RADIANS(float Degree)
	{
		return (float) ((Math.PI * Degree) / 180.0);
	}
	
	
	public static float CC_RADIANS_TO_DEGREES(float Radian)
	{
		return (float) ((180.0f * Radian) / Math.PI);
	}
}
