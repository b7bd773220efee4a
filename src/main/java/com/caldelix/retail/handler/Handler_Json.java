package com.caldelix.retail.handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads JSON text into plain Java values: an object becomes a HashMap, an array an ArrayList, a
 * number an Integer, Long or Double (the smallest that holds it), JSON null becomes null, and
 * strings and booleans stay as they are. Text that is not JSON, such as "" or null, is returned
 * unchanged.
 */
public class Handler_Json {

	public static Object jsonToMap(String json) {
		try {
			return toJava(new JSONTokener(json).nextValue());
		} catch (JSONException | NullPointerException e) {
			return json;
		}
	}

	/**
	 * The value under key in the JSON object json, as org.json holds it: an object or array prints
	 * as its JSON text. Returns null when json is not an object or has no such key.
	 */
	public static Object getValue(String key, String json) {
		try {
			return new JSONObject(json).opt(key);
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	private static Object toJava(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
				String key = keys.next();
				map.put(key, toJava(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}
