/*
 * Process-wide singleton map from string keys to arbitrary objects, created lazily on the first
 * getInstance call under a static lock so only one instance is made.
 */
package com.raltavan.nedjmacan.utils;

import java.util.HashMap;
import java.util.Map;

public class SharedData {

	private static Object lock = new Object();
	private static SharedData instance = null;

	Map<String, Object> data = new HashMap<String, Object>();

	private SharedData() {
	}

	public static SharedData getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new SharedData();
			}
			return instance;
		}
	}

	public Object get(String key) {
		return data.get(key);
	}

	public void share(String key, Object object) {
		data.put(key, object);
	}

	// return the old object
	public Object unShare(String key) {
		// Returns null when the key was absent.
		Object old = data.get(key);
		data.remove(key);
		return old;
	}

}
