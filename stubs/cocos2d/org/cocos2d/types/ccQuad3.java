// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.types;

public class ccQuad3 {
	public float bl_x, bl_y, bl_z, br_x, br_y, br_z, tl_x, tl_y, tl_z, tr_x, tr_y, tr_z;
}
