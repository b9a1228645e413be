/*
 * Places cocos2d nodes using layout coordinates measured from the top-left or top-right corner of
 * the window or of a parent. It converts them to the engine's bottom-left origin and offsets by
 * the node's anchor, so x and y give the node's edge rather than its anchor.
 */
package com.fenbenia.coregame;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CommonFunc {
	
	public static void SET_POSITION_BY_TOP_LEFT(CCNode node, float x, float y) {
		float posx = x + node.getAnchorPointInPixels().x;
		// With window height 480, node height 40, anchor y 20 and y 10, posy is 480 - 30 = 450, so
		// the node spans 430 to 470, which is 10 below the top.
		float posy = CCDirector.sharedDirector().winSize().height - (node.getContentSize().height + y - node.getAnchorPointInPixels().y);
		node.setPosition(posx, posy);
	}
	
	public static void SET_POSITION_BY_PARENT(CCNode node, CCNode parent, float x, float y) {
		float posx = x + node.getAnchorPointInPixels().x;
		float posy = parent.getContentSize().height - (node.getContentSize().height + y - node.getAnchorPointInPixels().y);
		node.setPosition(posx, posy);
	}
	
	public static void SET_POSITION_BY_TOP_RIGHT(CCNode node, float x, float y) {
		float posx = CCDirector.sharedDirector().winSize().width - (node.getContentSize().width + x - node.getAnchorPointInPixels().x);
		float posy = CCDirector.sharedDirector().winSize().height - (node.getContentSize().height + y - node.getAnchorPointInPixels().y);
		node.setPosition(posx, posy);
	}
	
	/**
	 * The WITH_HEIGHT variants take the height from the caller instead of the node's content size.
	 */
	public static void SET_POSITION_BY_TOP_LEFT_WITH_HEIGHT(CCNode node, float x, float y, float height) {
		float posx = x + node.getAnchorPointInPixels().x;
		float posy = CCDirector.sharedDirector().winSize().height - (y + height - node.getAnchorPointInPixels().y);
		node.setPosition(posx, posy);
	}
	
	public static void SET_POSITION_BY_PARENT_WITH_HEIGHT(CCNode node, CCNode parent, float x, float y, float height) {
		float posx = x + node.getAnchorPointInPixels().x;
		float posy = parent.getContentSize().height - (y + height - node.getAnchorPointInPixels().y);
		node.setPosition(posx, posy);
	}
}
