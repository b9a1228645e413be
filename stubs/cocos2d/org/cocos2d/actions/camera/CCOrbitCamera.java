// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.camera;

public class CCOrbitCamera extends CCCameraAction {
	protected CCOrbitCamera(float t, float radius, float deltaRadius, float angleZ, float deltaAngleZ, float angleX, float deltaAngleX) {
		super(t);
	}
}
