/*
 * A raw HashMap whose put returns the map itself for chaining.
 */
package com.caldelix.retail.util;

import java.util.HashMap;

public class MyHashMap<T, D> extends HashMap {

  @Override
  public MyHashMap put(Object key, Object value) {
    super.put((T) key, (D) value);
    return this;
  }
}
