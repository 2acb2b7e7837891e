package com.cq.cbcm;

/**
 * Base address for API requests. The trailing slash lets paths be appended directly.
 */
public class ApiUrls {

    // 接口地址
    public static String getApiUrl() {
        String urlString = "http://api.example/3/";
        return urlString;
    }

}
