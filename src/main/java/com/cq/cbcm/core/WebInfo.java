package com.cq.cbcm.core;

import java.io.Serializable;

/**
 * Title and address of a web page, passed to WebActivity and AdWebActivity under "TAG_WEB_INFO".
 */
public class WebInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String url;

    /**
     * Both fields are set only here, because there are no setters. Neither one is checked for
     * null.
     */
    public WebInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
