/*
 * Instant action that sets a node's opacity to a fixed value as soon as it starts; copy builds a
 * fresh action with that value.
 */
package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;

public class CDEOpacityAction extends CCInstantAction {
	
	private int _opacity;

	public static CDEOpacityAction action(int opacity) {
		return new CDEOpacityAction(opacity);
	}

	protected CDEOpacityAction(int opacity) {
		_opacity = opacity;
	}

	/**
	 * The target must implement CCRGBAProtocol, or the cast throws.
	 */
	public void start(CCNode node) {
		super.start(node);
		((CCRGBAProtocol) target).setOpacity(_opacity);
	}

	public CDEOpacityAction copy() {
		return new CDEOpacityAction(_opacity);
	}
	
}
