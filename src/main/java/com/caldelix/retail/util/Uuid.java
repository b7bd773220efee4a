package com.caldelix.retail.util;

import java.util.UUID;

/**
 * A new random id, e.g. the key of one verification code request.
 */
public class Uuid {

    public static String generate() {
        return UUID.randomUUID().toString();
    }

    public static String create() {
        return generate();
    }
}
