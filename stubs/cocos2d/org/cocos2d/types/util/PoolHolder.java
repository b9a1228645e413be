// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.types.util;

import org.cocos2d.types.ccQuad2;
import org.cocos2d.types.ccQuad3;

public class PoolHolder {
	/** Hands out a new object on get(); free() keeps nothing. */
	public static abstract class Pool<T> {
		protected abstract T newObject();

		public T get() {
			return newObject();
		}

		public void free(T object) {
		}
	}

	private static final PoolHolder instance = new PoolHolder();

	public static PoolHolder getInstance() {
		return instance;
	}

	public Pool<ccQuad2> getccQuad2Pool() {
		return new Pool<ccQuad2>() {
			protected ccQuad2 newObject() {
				return new ccQuad2();
			}
		};
	}

	public Pool<ccQuad3> getccQuad3Pool() {
		return new Pool<ccQuad3>() {
			protected ccQuad3 newObject() {
				return new ccQuad3();
			}
		};
	}
}
