package com.cq.cbcm.core;

import java.io.Serializable;

/**
 * A pushed message (user/pushMsg or a JPush extra): type 1 is an ad with its ad_type, type 2 a
 * system message; type_id is the ad or message id. Passed in intents under
 * "TAG_MESSAGE_PUSH_INFO".
 */
public class MessageItemInfo implements Serializable {
    /**
     * Instances travel serialized in intents, so both ends use this same class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Held as text: "1" is an ad and "2" a system message.
     */
    private String type;
    /**
     * The ad id when type is "1", and the message id when type is "2".
     */
    private String type_id;
    /**
     * Only meaningful when type is "1".
     */
    private String ad_type;
    private String name;
    private String msg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
