/*
 * Invoker subclass that carries the InjectInvoker marker; its setIds body is empty.
 */
package com.caldelix.retail.util.entity;

import java.util.Set;

public class InHttpEntity extends Invoker implements InjectInvoker {

	public void setIds(Set<Integer> ids) {
	}

}
