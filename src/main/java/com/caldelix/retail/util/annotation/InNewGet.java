package com.caldelix.retail.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an HttpInterFace method as a NEWGET request (Net.NEWGET) to the URL in value. code is the request
 * code that the response carries back to the bound object's @InHttp method of the same key; -1 when
 * no screen reads the result.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InNewGet {
    String value();

    int code() default -1;
}
