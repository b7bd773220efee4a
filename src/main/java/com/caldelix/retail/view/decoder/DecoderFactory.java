package com.caldelix.retail.view.decoder;

/**
 * Interface for classes that can instantiate new instances of T
 */
public interface DecoderFactory<T> {

    /**
     * Builds a T; reflective creation failures are passed to the caller.
     */
    T create() throws IllegalAccessException, InstantiationException;

}
