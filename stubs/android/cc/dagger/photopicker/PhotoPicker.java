// Stand-in for the PhotoPicker library's PhotoPicker singleton: holds the app's image loader.
package cc.dagger.photopicker;

public final class PhotoPicker {
    private static PhotoPicker instance;
    private final j imageLoader;

    private PhotoPicker(j imageLoader) {
        this.imageLoader = imageLoader;
    }

    static void init(j imageLoader) {
        instance = new PhotoPicker(imageLoader);
    }

    /**
     * Null until h.a(loader, config) has run.
     */
    public static PhotoPicker getInstance() {
        return instance;
    }

    public j getImageLoader() {
        return imageLoader;
    }
}
