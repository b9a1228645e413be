// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.types;

public class CGPoint {
	public float x, y;

	public CGPoint() {
	}

	public static CGPoint make(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	public static CGPoint ccp(float x, float y) {
		return make(x, y);
	}

	public static CGPoint zero() {
		return make(0, 0);
	}

	public void set(CGPoint p) {
		set(p.x, p.y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
		return make(a.x + b.x, a.y + b.y);
	}

	public static CGPoint ccpSub(CGPoint a, CGPoint b) {
		return make(a.x - b.x, a.y - b.y);
	}

	public static CGPoint ccpMult(CGPoint a, float s) {
		return make(a.x * s, a.y * s);
	}

	public static CGPoint ccpNeg(CGPoint a) {
		return make(-a.x, -a.y);
	}

	public static float ccpDot(CGPoint a, CGPoint b) {
		return a.x * b.x + a.y * b.y;
	}

	public static float ccpCross(CGPoint a, CGPoint b) {
		return a.x * b.y - a.y * b.x;
	}

	public static float ccpLength(CGPoint a) {
		return (float) Math.sqrt(ccpDot(a, a));
	}

	public static float ccpDistance(CGPoint a, CGPoint b) {
		return ccpLength(ccpSub(a, b));
	}

	public static CGPoint ccpNormalize(CGPoint a) {
		return ccpMult(a, 1 / ccpLength(a));
	}

	public static CGPoint ccpForAngle(float radians) {
		return make((float) Math.cos(radians), (float) Math.sin(radians));
	}

	public static float ccpToAngle(CGPoint a) {
		return (float) Math.atan2(a.y, a.x);
	}

	/** Complex multiplication: rotates a by the angle of b (and scales by its length). */
	public static CGPoint ccpRotate(CGPoint a, CGPoint b) {
		return make(a.x * b.x - a.y * b.y, a.x * b.y + a.y * b.x);
	}

	public static CGPoint ccpUnrotate(CGPoint a, CGPoint b) {
		return make(a.x * b.x + a.y * b.y, a.y * b.x - a.x * b.y);
	}

	/** Rotates v counter-clockwise by angle (radians) around pivot. */
	public static CGPoint ccpRotateByAngle(CGPoint v, CGPoint pivot, float angle) {
		return ccpAdd(ccpRotate(ccpSub(v, pivot), ccpForAngle(angle)), pivot);
	}

	public static boolean ccpFuzzyEqual(CGPoint a, CGPoint b, float variance) {
		return Math.abs(a.x - b.x) <= variance && Math.abs(a.y - b.y) <= variance;
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
