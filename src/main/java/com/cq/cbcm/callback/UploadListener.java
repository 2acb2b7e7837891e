/*
 * Callback passing an uploaded flag together with a list of URI strings.
 */
package com.cq.cbcm.callback;

import java.util.ArrayList;

public interface UploadListener {
    void onUpload(boolean uploaded, ArrayList<String> uriList);
}
