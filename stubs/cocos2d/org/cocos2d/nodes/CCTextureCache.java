// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

import android.app.Activity;

import org.cocos2d.opengl.CCTexture2D;

/** Textures by file name; a texture takes its size from the PNG header of the asset. */
public class CCTextureCache {
	private static CCTextureCache sharedTextureCache_;
	private static int texturePathId_;

	private final HashMap<String, CCTexture2D> textures_ = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (sharedTextureCache_ == null)
			sharedTextureCache_ = new CCTextureCache();
		return sharedTextureCache_;
	}

	/** Names, by a string resource, the asset folder that image files are read from. */
	public static void setTexturePath(int stringResId) {
		texturePathId_ = stringResId;
	}

	/** An image missing from the assets gives a 1x1 texture. */
	public CCTexture2D addImage(String filename) {
		Activity activity = CCDirector.sharedDirector().getActivity();
		String path = texturePathId_ == 0 || activity == null ? filename
				: activity.getString(texturePathId_) + "/" + filename;
		CCTexture2D texture = textures_.get(path);
		if (texture == null) {
			int[] size = { 1, 1 };
			if (activity != null) {
				try (DataInputStream in = new DataInputStream(activity.getAssets().open(path))) {
					byte[] head = new byte[16]; // signature, then the IHDR chunk's length and type
					in.readFully(head);
					if (new String(head, 12, 4, "US-ASCII").equals("IHDR")) {
						size[0] = in.readInt();
						size[1] = in.readInt();
					}
				} catch (IOException e) {
					size[0] = size[1] = 1;
				}
			}
			textures_.put(path, texture = new CCTexture2D(size[0], size[1]));
		}
		return texture;
	}
}
