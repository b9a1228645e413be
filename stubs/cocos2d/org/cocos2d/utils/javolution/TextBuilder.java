// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.utils.javolution;

public class TextBuilder implements CharSequence {
	private final StringBuilder text;

	public TextBuilder(int capacity) {
		text = new StringBuilder(capacity);
	}

	public TextBuilder append(CharSequence s) {
		text.append(s);
		return this;
	}

	public int length() {
		return text.length();
	}

	public char charAt(int i) {
		return text.charAt(i);
	}

	public CharSequence subSequence(int start, int end) {
		return text.subSequence(start, end);
	}

	public void reset() {
		text.setLength(0);
	}

	public String toString() {
		return text.toString();
	}
}
