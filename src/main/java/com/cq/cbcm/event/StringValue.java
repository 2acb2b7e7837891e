package com.cq.cbcm.event;

/**
 * Posted on EventBus on logout ("exit") or after reading messages ("refresh"); HomeActivity refreshes.
 */
public class StringValue {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    /**
     * Subscribers tell "exit" from "refresh" by this text, so compare with equals.
     */
    public String getValue() {
        return value;
    }
}
