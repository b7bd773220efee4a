package com.caldelix.retail.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a bound object as the receiver of the responses whose request code is one of
 * value. The method takes one ResponseEntity and is called on the main thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InHttp {
    int[] value();
}
