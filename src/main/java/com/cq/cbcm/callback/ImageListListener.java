/*
 * Callback delivering a list of image URL records plus a boolean result flag.
 */
package com.cq.cbcm.callback;

import com.cq.cbcm.model.ImageUrlInfo;

import java.util.List;

public interface ImageListListener {
    void onImageList(List<ImageUrlInfo> fileList, boolean isResult);
}
