// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public static CGSize make(float w, float h) {
		CGSize s = new CGSize();
		s.width = w;
		s.height = h;
		return s;
	}

	public static CGSize zero() {
		return make(0, 0);
	}

	public static boolean equalToSize(CGSize a, CGSize b) {
		return a.width == b.width && a.height == b.height;
	}

	public String toString() {
		return "<" + width + " x " + height + ">";
	}
}
