// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.ccQuad2;
import org.cocos2d.types.ccQuad3;

public class CCTextureAtlas {
	private final CCTexture2D texture_;
	private int capacity_;

	public static CCTextureAtlas textureAtlas(CCTexture2D texture, int capacity) {
		return new CCTextureAtlas(texture, capacity);
	}

	public CCTextureAtlas(CCTexture2D texture, int capacity) {
		texture_ = texture;
		capacity_ = capacity;
	}

	public CCTexture2D getTexture() {
		return texture_;
	}

	public void updateQuad(ccQuad2 texCoords, ccQuad3 vertices, int index) {
	}

	public int getTotalQuads() {
		return capacity_;
	}

	public void resizeCapacity(int capacity) {
		capacity_ = capacity;
	}

	public void draw(GL10 gl, int n) {
	}
}
