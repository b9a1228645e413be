// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin = CGPoint.zero();
	public CGSize size = CGSize.zero();

	public static CGRect make(float x, float y, float w, float h) {
		CGRect r = new CGRect();
		r.origin.set(x, y);
		r.size.width = w;
		r.size.height = h;
		return r;
	}

	public static CGRect make(CGPoint origin, CGSize size) {
		return make(origin.x, origin.y, size.width, size.height);
	}

	public static CGRect make(CGRect r) {
		return make(r.origin, r.size);
	}

	public static CGRect getZero() {
		return new CGRect();
	}

	public static boolean containsPoint(CGRect r, CGPoint p) {
		return p.x >= r.origin.x && p.y >= r.origin.y && p.x <= r.origin.x + r.size.width
				&& p.y <= r.origin.y + r.size.height;
	}
}
