/*
 * Subclasses the cocos2d orbit camera action; the seven float arguments go to the superclass in
 * the same order, and this class adds no checks or defaults.
 */
package com.fenbenia.framework.drawengine.action.camera;

import org.cocos2d.actions.camera.CCOrbitCamera;

public class CDEOrbitCamera extends CCOrbitCamera {

	protected CDEOrbitCamera(float t, float radius, float deltaRadius,
			float angleZ, float deltaAngleZ, float angleX, float deltaAngleX) {
		super(t, radius, deltaRadius, angleZ, deltaAngleZ,angleX, deltaAngleX);
	}
}
