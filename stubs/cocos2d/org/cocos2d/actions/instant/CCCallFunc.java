// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCNode;

/** Calls the public no-argument method selector of targetCallback when started. */
public class CCCallFunc extends CCInstantAction {
	protected Object targetCallback;
	protected String selector;
	protected Method invocation;

	/** A missing method is not an error here: subclasses look up other forms of it. */
	protected CCCallFunc(Object t, String s) {
		targetCallback = t;
		selector = s;
		try {
			invocation = t.getClass().getMethod(s);
		} catch (NoSuchMethodException e) {
			invocation = null;
		}
	}

	public CCCallFunc copy() {
		return new CCCallFunc(targetCallback, selector);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		execute();
	}

	public void execute() {
		if (invocation == null) {
			ccMacros.CCLOG("CCCallFunc", "no method " + selector + "() in " + targetCallback.getClass().getName());
			return;
		}
		try {
			invocation.invoke(targetCallback);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
