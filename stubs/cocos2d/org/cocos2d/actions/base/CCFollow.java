// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCFollow extends CCAction {
	protected CCFollow(CCNode followedNode) {
	}
}
