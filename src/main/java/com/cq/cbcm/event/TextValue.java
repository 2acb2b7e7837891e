package com.cq.cbcm.event;

/**
 * Posted on EventBus after a login ("refresh" / "login"); MainActivity reloads its tabs.
 */
public class TextValue {
    private final String value;

    public TextValue(String value) {
        this.value = value;
    }

    /**
     * Holds "refresh" or "login". Compare with equals, not ==.
     */
    public String getValue() {
        return value;
    }
}
