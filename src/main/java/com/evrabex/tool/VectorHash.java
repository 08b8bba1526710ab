package com.evrabex.tool;

import java.util.ArrayList;
import java.util.HashMap;

/** A map from String keys that keeps the order of insertion, so entries can be read by index. */
public class VectorHash {

	private ArrayList<String> keys;
	private HashMap<String, Object> map;

	public VectorHash(int capacity) {
		keys = new ArrayList<String>(capacity);
		map = new HashMap<String, Object>(capacity * 2);
	}

	/** A key already present keeps its place and gets the new value. */
	public void put(String key, Object value) {
		if (!map.containsKey(key)) {
			keys.add(key);
		}
		map.put(key, value);
	}

	public boolean containsKey(String key) {
		return map.containsKey(key);
	}

	public Object getByKey(String key) {
		return map.get(key);
	}

	public Object getByIndex(int index) {
		return map.get(keys.get(index));
	}

	public int size() {
		return keys.size();
	}

	public Object remove(int index) {
		return map.remove(keys.remove(index));
	}

	public Object remove(String key) {
		if (!map.containsKey(key)) {
			return null;
		}
		keys.remove(key);
		return map.remove(key);
	}
}
