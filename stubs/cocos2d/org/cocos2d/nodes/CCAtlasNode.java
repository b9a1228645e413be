// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTextureAtlas;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor3B;

/** A node showing items of width x height cut from one texture. */
public abstract class CCAtlasNode extends CCNode implements CCRGBAProtocol {
	protected CCTextureAtlas textureAtlas_;
	protected int itemWidth, itemHeight;
	protected int itemsPerRow, itemsPerColumn;
	protected float texStepX, texStepY;
	protected int opacity_ = 255;
	protected ccColor3B color_ = ccColor3B.ccc3(255, 255, 255);
	protected ccColor3B colorUnmodified_ = color_;
	protected boolean opacityModifyRGB_ = true;

	protected void calculateMaxItems() {
		itemsPerRow = textureAtlas_.getTexture().pixelsWide() / itemWidth;
		itemsPerColumn = textureAtlas_.getTexture().pixelsHigh() / itemHeight;
	}

	protected void calculateTexCoordsSteps() {
		texStepX = itemWidth / (float) textureAtlas_.getTexture().pixelsWide();
		texStepY = itemHeight / (float) textureAtlas_.getTexture().pixelsHigh();
	}

	public void updateAtlasValues() {
	}

	protected void updateBlendFunc() {
	}

	protected void updateOpacityModifyRGB() {
	}

	public abstract ccBlendFunc getBlendFunc();

	public abstract void setBlendFunc(ccBlendFunc blendFunc);

	public void setColor(ccColor3B color) {
		color_ = colorUnmodified_ = ccColor3B.ccc3(color.r, color.g, color.b);
	}

	public ccColor3B getColor() {
		return colorUnmodified_;
	}

	public int getOpacity() {
		return opacity_;
	}

	public void setOpacity(int opacity) {
		opacity_ = opacity;
	}

	public void setOpacityModifyRGB(boolean modify) {
		opacityModifyRGB_ = modify;
	}

	public boolean doesOpacityModifyRGB() {
		return opacityModifyRGB_;
	}
}
