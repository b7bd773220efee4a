package com.caldelix.retail.verification;

/**
 * A check on a view, with the message shown when it fails.
 */
public abstract class Rule<T> {

    private final String failureMessage;

    protected Rule(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public abstract boolean isValid(T view);
}
