// Stands in for xUtils 2 (com.lidroid.xutils) RequestParams: the body parameters of a request,
// in the order they were added (a name may repeat).
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    /**
     * Only text body fields are here. xUtils RequestParams also takes files, headers and
     * query-string parameters.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** Each entry is {name, value}. */
    public List<String[]> getBodyParams() {
        return bodyParams;
    }
}
