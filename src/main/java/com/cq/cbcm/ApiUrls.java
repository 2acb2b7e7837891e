package com.cq.cbcm;

/**
 * Base address for API requests. The trailing slash lets paths be appended directly.
 */
public class ApiUrls {

    // 接口地址; the system property cbcm.api.url points it elsewhere (tests, the start command)
    public static String getApiUrl() {
        return System.getProperty("cbcm.api.url", "http://api.example/3/");
    }

}
