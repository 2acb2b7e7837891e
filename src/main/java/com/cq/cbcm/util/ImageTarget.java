/*
 * Glide target that keeps its Request in the ImageView's keyed tag under a key chosen by the
 * caller, so the plain tag stays free. It shows each loaded GlideDrawable in that view.
 * PhotoLoader creates one for each grid item and passes the tag it receives.
 */
package com.cq.cbcm.util;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;

class ImageTarget extends ImageViewTarget {
    final int tagKey;
    final PhotoLoader loader;

    ImageTarget(PhotoLoader loader, ImageView view, int tagKey) {
        super(view);
        this.loader = loader;
        this.tagKey = tagKey;
    }

    @Override
    public Request getRequest() {
        return (Request) view.getTag(tagKey);
    }

    @Override
    public void setRequest(Request request) {
        view.setTag(tagKey, request);
    }

    @Override
    protected void setResource(Object resource) {
        setDrawable((GlideDrawable) resource);
    }

    protected void setDrawable(GlideDrawable drawable) {
        ((ImageView) view).setImageDrawable(drawable);
    }
}
