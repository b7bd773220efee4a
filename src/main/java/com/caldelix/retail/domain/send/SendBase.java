/*
 * Empty base class with no fields or methods; SendDiscountRoom extends it.
 */
package com.caldelix.retail.domain.send;

public class SendBase {
}
