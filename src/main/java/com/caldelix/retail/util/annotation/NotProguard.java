package com.caldelix.retail.util.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member that must keep its name when the code is shrunk, because it is reached by
 * reflection.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NotProguard {
}
