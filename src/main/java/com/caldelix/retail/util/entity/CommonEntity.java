/*
 * Stores InHttpEntity objects in lists keyed by an integer, beside an empty flag that callers set
 * themselves. The map is created on the first addHttpEntity call.
 */
package com.caldelix.retail.util.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonEntity implements Serializable {

	private static final HashMap emptyMap = new HashMap();

	private HashMap<Integer, ArrayList<InHttpEntity>> httpEntities = null;
	private boolean empty = true;

	public static final <D, T> HashMap<D, T> getEmptyMap() {
		return emptyMap;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public boolean isEmpty() {
		return empty;
	}

	@Override
	public String toString() {
		return "CommonEntity [https=" + httpEntities + ", isEmpty=" + empty
				+ "]";
	}

	public HashMap<Integer, ArrayList<InHttpEntity>> getHttpEntities() {
		// Until something is added, this returns the one static map that every instance shares,
		// not null.
		return httpEntities == null ? getEmptyMap() : httpEntities;
	}

	public void addHttpEntity(int key, InHttpEntity entity) {
		if (httpEntities == null) {
			httpEntities = new HashMap<Integer, ArrayList<InHttpEntity>>();
		}
		// A new key gets its list first, so entities added under one key keep their insertion
		// order.
		if (!httpEntities.containsKey(key)) {
			httpEntities.put(key, new ArrayList<InHttpEntity>());
		}
		httpEntities.get(key).add(entity);
	}
}
