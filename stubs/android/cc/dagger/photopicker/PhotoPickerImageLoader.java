// Stand-in for PhotoPicker's PhotoPickerImageLoader: the app supplies the loading (util/PhotoLoader).
package cc.dagger.photopicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class PhotoPickerImageLoader {

    /**
     * Loads a full photo into a view made by onCreatePreviewItemView, at most maxWidth x maxHeight.
     */
    public abstract void loadPreviewItemView(ImageView imageView, String path, int maxWidth, int maxHeight);

    /**
     * Loads a grid thumbnail; tag is the view-tag key under which the load may keep its request.
     */
    public abstract void loadGridItemView(ImageView imageView, String path, int tag, int width, int height);

    /**
     * The view for a full-size preview page.
     */
    public abstract ImageView onCreatePreviewItemView(Context context);

    /**
     * The view for a grid thumbnail.
     */
    public abstract ImageView onCreateGridItemView(Context context);

    /**
     * Resumes loads, when the grid stops flinging.
     */
    public abstract void resumeRequests(Context context, int tag);

    /**
     * Pauses loads while the grid flings.
     */
    public abstract void pauseRequests(Context context, int tag);

    /**
     * Placeholder shown until a thumbnail is loaded, and when it cannot be.
     */
    public Drawable getDefaultPlaceHolder() {
        return new ColorDrawable(0xFFE0E0E0);
    }
}
