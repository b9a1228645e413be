// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

public class CCBlink extends CCIntervalAction {
	private final int times_;

	protected CCBlink(float t, int blinks) {
		super(t);
		times_ = blinks;
	}

	public CCBlink copy() {
		return new CCBlink(duration, times_);
	}

	/** Each blink is hidden for its first half and shown for its second; shown at the end. */
	public void update(float t) {
		target.setVisible(t >= 1 || (t * times_) % 1 >= 0.5f);
	}
}
