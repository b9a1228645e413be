package com.talvetro.gc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * API calls made before they can run (before sign-in, or before the leaderboard ids are known),
 * kept by name until LoginMode runs them with {@link #excuteApi(String)}.
 */
public class ApiCallQueue {
	private static ApiCallQueue sDefault;
	private final HashMap<String, List<Runnable>> mCalls = new HashMap<String, List<Runnable>>();

	public static synchronized ApiCallQueue getDefault() {
		if (sDefault == null) {
			sDefault = new ApiCallQueue();
		}
		return sDefault;
	}

	public synchronized void addApi(String name, Runnable call) {
		List<Runnable> calls = mCalls.get(name);
		if (calls == null) {
			calls = new ArrayList<Runnable>();
			mCalls.put(name, calls);
		}
		calls.add(call);
	}

	/**
	 * Runs, in the order they came, the calls queued under this name, and forgets them.
	 */
	public void excuteApi(String name) {
		List<Runnable> calls;
		synchronized (this) {
			calls = mCalls.remove(name);
		}
		if (calls != null) {
			for (Runnable call : calls) {
				call.run();
			}
		}
	}
}
