/*
 * Marker interface with no members, implemented by InHttpEntity.
 */
package com.caldelix.retail.util.entity;

public interface InjectInvoker {

}
