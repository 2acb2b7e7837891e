// Stand-in for PhotoPicker's ImageLoader (named j in this build): the app supplies the loading
// (util/PhotoLoader); createImageView/loadImage are the readable names PhotoPagerAdapter calls.
package cc.dagger.photopicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class j {

    /**
     * Loads a full photo into a view made by b(Context), at most maxWidth x maxHeight.
     */
    public abstract void a(ImageView imageView, String path, int maxWidth, int maxHeight);

    /**
     * Loads a grid thumbnail; tag is the view-tag key under which the load may keep its request.
     */
    public abstract void a(ImageView imageView, String path, int tag, int width, int height);

    /**
     * The view for a full-size preview page.
     */
    public abstract ImageView b(Context context);

    /**
     * The view for a grid thumbnail.
     */
    public abstract ImageView a(Context context);

    /**
     * Resumes loads, when the grid stops flinging.
     */
    public abstract void a(Context context, int tag);

    /**
     * Pauses loads while the grid flings.
     */
    public abstract void b(Context context, int tag);

    /**
     * Placeholder shown until a thumbnail is loaded, and when it cannot be.
     */
    public Drawable d() {
        return new ColorDrawable(0xFFE0E0E0);
    }

    public ImageView createImageView(Context context) {
        return b(context);
    }

    public void loadImage(ImageView imageView, String path, int maxWidth, int maxHeight) {
        a(imageView, path, maxWidth, maxHeight);
    }
}
