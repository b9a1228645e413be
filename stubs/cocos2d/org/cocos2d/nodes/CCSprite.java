// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.nodes;

import java.nio.FloatBuffer;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.BufferProvider;

public class CCSprite extends CCNode implements CCRGBAProtocol {
	/** One quad: 4 corners of 2 texture coordinates, 3 vertex coordinates and 4 colour values. */
	protected FloatBuffer texCoords = BufferProvider.createFloatBuffer(8);
	protected FloatBuffer vertexes = BufferProvider.createFloatBuffer(12);
	protected FloatBuffer colors = BufferProvider.createFloatBuffer(16);
	protected CCTexture2D texture_;
	protected ccColor3B color_ = ccColor3B.ccc3(255, 255, 255);
	protected int opacity_ = 255;
	private boolean opacityModifyRGB_ = true;

	public CCSprite() {
	}

	/** A sprite showing the whole image file, anchored at its centre. */
	public static CCSprite sprite(String filename) {
		CCSprite sprite = new CCSprite();
		sprite.setTexture(CCTextureCache.sharedTextureCache().addImage(filename));
		sprite.setContentSize(sprite.texture_.getContentSize());
		sprite.setAnchorPointInPixels(sprite.contentSize_.width / 2, sprite.contentSize_.height / 2);
		return sprite;
	}

	public void setTexture(CCTexture2D texture) {
		texture_ = texture;
	}

	/** Only drawing uses the rectangle; the content size stays as it is. */
	public void setTextureRect(CGRect rect) {
	}

	public FloatBuffer getTexCoords() {
		return texCoords;
	}

	public FloatBuffer getVertices() {
		return vertexes;
	}

	public void updateColor() {
	}

	public void setColor(ccColor3B color) {
		color_ = ccColor3B.ccc3(color.r, color.g, color.b);
		updateColor();
	}

	public ccColor3B getColor() {
		return color_;
	}

	public void setOpacity(int opacity) {
		opacity_ = opacity;
		updateColor();
	}

	public int getOpacity() {
		return opacity_;
	}

	public void setOpacityModifyRGB(boolean modify) {
		opacityModifyRGB_ = modify;
	}

	public boolean doesOpacityModifyRGB() {
		return opacityModifyRGB_;
	}
}
