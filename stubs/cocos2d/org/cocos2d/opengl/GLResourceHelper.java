// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.opengl;

public class GLResourceHelper {
	public interface GLResourceLoader {
		void load();
	}
}
