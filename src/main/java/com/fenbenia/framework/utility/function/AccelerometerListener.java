/*
 * Callback interface for acceleration on three axes and for shakes with a force value.
 */
package com.fenbenia.framework.utility.function;

public interface AccelerometerListener {

	public void onAccelerationChanged(float x, float y, float z);
	
	public void onShake(float force);
}
