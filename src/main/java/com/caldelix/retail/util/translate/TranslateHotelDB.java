/*
 * Declares a public class with no fields or methods.
 */
package com.caldelix.retail.util.translate;

public class TranslateHotelDB {

}
