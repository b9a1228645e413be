/*
 * Subclasses the cocos2d follow action and passes the followed node unchanged to the superclass
 * constructor.
 */
package com.fenbenia.framework.drawengine.action.base;

import org.cocos2d.actions.base.CCFollow;
import org.cocos2d.nodes.CCNode;

public class CDEFollow extends CCFollow {

	protected CDEFollow(CCNode followedNode) {
		super(followedNode);
	}

}
