// Stand-in for the cocos2d engine (draws nothing): timers driven by the director frame loop.
package org.cocos2d.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class CCScheduler {
	private static final class Timer {
		Object target;
		String selector;
		Method method;
		float interval, elapsed;
		int priority;
	}

	private static CCScheduler sharedScheduler_;

	/** scheduleUpdate timers (by priority) come first each tick, then selector timers. */
	private final List<Timer> updates_ = new ArrayList<Timer>();
	private final List<Timer> timers_ = new ArrayList<Timer>();
	private final Set<Object> paused_ = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

	public static CCScheduler sharedScheduler() {
		if (sharedScheduler_ == null)
			sharedScheduler_ = new CCScheduler();
		return sharedScheduler_;
	}

	/** Calls target.update(float) every tick. */
	public void scheduleUpdate(Object target, int priority, boolean paused) {
		if (find(updates_, "update", target) != null)
			return;
		Timer t = newTimer("update", target, 0, paused);
		t.priority = priority;
		int i = updates_.size();
		while (i > 0 && updates_.get(i - 1).priority > priority)
			i--;
		updates_.add(i, t);
	}

	/** Calls target.selector(float) with the time since its last call, every interval seconds (0: every tick). */
	public void schedule(String selector, Object target, float interval, boolean paused) {
		Timer t = find(timers_, selector, target);
		if (t != null)
			t.interval = interval;
		else
			timers_.add(newTimer(selector, target, interval, paused));
	}

	public void unschedule(String selector, Object target) {
		timers_.remove(find(timers_, selector, target));
	}

	public void unscheduleAllSelectors(Object target) {
		for (Timer t : new ArrayList<Timer>(timers_))
			if (t.target == target)
				timers_.remove(t);
		paused_.remove(target);
	}

	public void pauseTarget(Object target) {
		paused_.add(target);
	}

	public void resumeTarget(Object target) {
		paused_.remove(target);
	}

	/** One frame; timers may be added or removed by the calls it makes. */
	public void tick(float dt) {
		for (Timer t : new ArrayList<Timer>(updates_))
			if (updates_.contains(t) && !paused_.contains(t.target))
				call(t, dt);
		for (Timer t : new ArrayList<Timer>(timers_)) {
			if (!timers_.contains(t) || paused_.contains(t.target))
				continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				float elapsed = t.elapsed;
				t.elapsed = 0;
				call(t, elapsed);
			}
		}
	}

	private Timer newTimer(String selector, Object target, float interval, boolean paused) {
		Timer t = new Timer();
		t.target = target;
		t.selector = selector;
		t.interval = interval;
		t.method = findMethod(target.getClass(), selector);
		if (paused)
			paused_.add(target);
		return t;
	}

	private static Timer find(List<Timer> list, String selector, Object target) {
		for (Timer t : list)
			if (t.target == target && t.selector.equals(selector))
				return t;
		return null;
	}

	private static Method findMethod(Class<?> cls, String selector) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(selector, float.class);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(cls.getName() + " has no method " + selector + "(float)");
	}

	private static void call(Timer t, float dt) {
		try {
			t.method.invoke(t.target, dt);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
