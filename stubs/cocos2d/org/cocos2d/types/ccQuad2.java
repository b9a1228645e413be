// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.types;

public class ccQuad2 {
	public float tl_x, tl_y, tr_x, tr_y, bl_x, bl_y, br_x, br_y;
}
