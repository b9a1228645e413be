// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;

/** Only the sizes of a texture; text is measured, not rendered. */
public class CCTexture2D {
	private int pixelsWide_ = 1, pixelsHigh_ = 1;
	private CGSize size_ = CGSize.make(1, 1);

	public CCTexture2D() {
	}

	/** An image texture of the given pixel size. */
	public CCTexture2D(int wide, int high) {
		setSize(wide, high);
	}

	/** Runs the loader at once: there is no GL thread to wait for. */
	public void setLoader(GLResourceHelper.GLResourceLoader loader) {
		loader.load();
	}

	public void initWithText(String text, String fontName, float fontSize) {
		CGSize s = calcTextSize(text, 0, fontName, fontSize);
		setSize(s.width, s.height);
	}

	/** The text wrapped to the width of dimensions; its height is the text's own. */
	public void initWithText(String text, CGSize dimensions, CCLabel.TextAlignment alignment, String fontName,
			float fontSize) {
		setSize(dimensions.width, calcTextSize(text, dimensions.width, fontName, fontSize).height);
	}

	/**
	 * A fixed measure: a character below U+0080 is 0.6 x fontSize wide, any other 1 x fontSize; a
	 * line is 1.2 x fontSize high. Lines break at '\n' and, when width > 0, before a character
	 * that would pass width.
	 */
	public static CGSize calcTextSize(String text, float width, String fontName, float fontSize) {
		float widest = 0, line = 0;
		int lines = 1;
		for (char c : text.toCharArray()) {
			float w = c < 0x80 ? fontSize * 0.6f : fontSize;
			if (c == '\n' || (width > 0 && line > 0 && line + w > width)) {
				widest = Math.max(widest, line);
				line = 0;
				lines++;
				if (c == '\n')
					continue;
			}
			line += w;
		}
		return CGSize.make((float) Math.ceil(Math.max(widest, line)), (float) Math.ceil(lines * fontSize * 1.2f));
	}

	private void setSize(float w, float h) {
		size_ = CGSize.make(w, h);
		pixelsWide_ = Math.max(1, (int) Math.ceil(w));
		pixelsHigh_ = Math.max(1, (int) Math.ceil(h));
	}

	public CGSize getContentSize() {
		return CGSize.make(size_.width, size_.height);
	}

	public int pixelsWide() {
		return pixelsWide_;
	}

	public int pixelsHigh() {
		return pixelsHigh_;
	}

	/** The share of pixelsWide() that the content fills. */
	public float maxS() {
		return size_.width / pixelsWide_;
	}

	public float maxT() {
		return size_.height / pixelsHigh_;
	}

	public int name() {
		return 0;
	}

	public void checkName() {
	}

	public void setAliasTexParameters() {
	}
}
