package com.cq.cbcm.event;

/**
 * Posted on EventBus when the user info changed ("refresh"); MyCenterActivity reloads it.
 */
public class LabelValue {
    /**
     * The event's label, for example "refresh".
     */
    private final String value;

    public LabelValue(String value) {
        this.value = value;
    }
}
