// Stand-in for the cocos2d engine (draws nothing): steps the running actions each frame.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
	private static CCActionManager sharedManager_;

	private final Map<CCNode, List<CCAction>> actions_ = new LinkedHashMap<CCNode, List<CCAction>>();
	private final Set<CCNode> paused_ = Collections.newSetFromMap(new WeakHashMap<CCNode, Boolean>());

	public static CCActionManager sharedManager() {
		if (sharedManager_ == null)
			sharedManager_ = new CCActionManager();
		return sharedManager_;
	}

	public void addAction(CCAction action, CCNode target, boolean paused) {
		List<CCAction> list = actions_.get(target);
		if (list == null)
			actions_.put(target, list = new ArrayList<CCAction>());
		list.add(action);
		if (paused)
			paused_.add(target);
		action.start(target);
	}

	public void removeAllActions(CCNode target) {
		List<CCAction> list = actions_.remove(target);
		if (list != null)
			for (CCAction a : list)
				a.stop();
	}

	/** Stops one action of its node; one that is done or was never run is left alone. */
	public void removeAction(CCAction action) {
		List<CCAction> list = actions_.get(action.getOriginalTarget());
		if (list != null && list.remove(action)) {
			action.stop();
			if (list.isEmpty())
				actions_.remove(action.getOriginalTarget());
		}
	}

	public void pauseTarget(CCNode target) {
		paused_.add(target);
	}

	public void resumeTarget(CCNode target) {
		paused_.remove(target);
	}

	/** Pauses the actions of node and of every node below it. */
	public void pauseAllChild(CCNode node) {
		pauseTarget(node);
		for (CCNode child : node.getChildren())
			pauseAllChild(child);
	}

	public void resumeAllChild(CCNode node) {
		resumeTarget(node);
		for (CCNode child : node.getChildren())
			resumeAllChild(child);
	}

	/** One frame; callbacks may add, stop or remove actions and nodes meanwhile. */
	public void update(float dt) {
		for (CCNode target : new ArrayList<CCNode>(actions_.keySet())) {
			List<CCAction> list = actions_.get(target);
			if (list == null || paused_.contains(target))
				continue;
			for (CCAction action : new ArrayList<CCAction>(list)) {
				list = actions_.get(target);
				if (list == null || !list.contains(action))
					continue;
				action.step(dt);
				if (action.isDone()) {
					action.stop();
					List<CCAction> now = actions_.get(target);
					if (now != null) {
						now.remove(action);
						if (now.isEmpty())
							actions_.remove(target);
					}
				}
			}
		}
	}
}
