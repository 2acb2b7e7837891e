/*
 * Glide-based image loader for the photo picker library. Grid cells show center-cropped thumbnails
 * of local files, and preview pages show zoomable PhotoView images. Grid loads go through
 * ImageTarget, so each request is stored under the tag key the picker passes in. Pause and resume
 * act on all Glide requests for the context and ignore the tag.
 */
package com.cq.cbcm.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class PhotoLoader extends cc.dagger.photopicker.PhotoPickerImageLoader {
    @Override
    public void loadPreviewItemView(ImageView imageView, String path, int maxWidth,
            int maxHeight) {
        // The view must be a PhotoView, which onCreatePreviewItemView supplies.
        loadPhotoView((PhotoView) imageView, path, maxWidth, maxHeight);
    }

    @Override
    public void loadGridItemView(ImageView view, String path, int tag, int width,
            int height) {
        // Thumbnails skip the disk cache but may use the memory cache, and they are sized to the
        // cell by override. The default placeholder shows while loading and on error.
        Glide.with(view.getContext())
                .load("file://" + path)
                .placeholder(getDefaultPlaceHolder())
                .error(getDefaultPlaceHolder())
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .centerCrop()
                .crossFade()
                .into(new ImageTarget(this, view, tag));
    }

    @Override
    public ImageView onCreatePreviewItemView(Context context) {
        return createPhotoView(context);
    }

    public void loadPhotoView(PhotoView view, String path, int maxWidth,
            int maxHeight) {
        // Previews bypass both caches and are requested at maxWidth by maxHeight.
        Glide.with(view.getContext())
                .load(Uri.fromFile(new File(path)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(maxWidth, maxHeight)
                .crossFade()
                .into(view);
    }

    public PhotoView createPhotoView(Context context) {
        return new PhotoView(context);
    }

    @Override
    public ImageView onCreateGridItemView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    @Override
    public void resumeRequests(Context context, int tag) {
        // Resumes every Glide request for the context; the tag is not used.
        Glide.with(context).resumeRequests();
    }

    @Override
    public void pauseRequests(Context context, int tag) {
        Glide.with(context).pauseRequests();
    }
}
