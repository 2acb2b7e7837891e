// Stand-in for the PhotoPicker library's entry, cc.dagger.photopicker.PhotoPicker: the singleton
// holding the app's image loader, the picking builder load() and the preview builder preview().
// Results: picking answers request 201 with "select_result", preview answers request 216 with
// "photo_picker_paths" (ArrayList<String> of file paths).
package cc.dagger.photopicker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class PhotoPicker {
    public static final int REQUEST_SELECTED = 201;
    public static final int REQUEST_PREVIEW = 216;

    private static PhotoPicker instance;
    private final PhotoPickerImageLoader imageLoader;

    private PhotoPicker(PhotoPickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * The theme is not used (the app passes null).
     */
    public static void init(PhotoPickerImageLoader imageLoader, Object theme) {
        instance = new PhotoPicker(imageLoader);
    }

    /**
     * Null until init(loader, theme) has run.
     */
    public static PhotoPicker getInstance() {
        return instance;
    }

    public PhotoPickerImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Choose photos from the device's images.
     */
    public static Load load() {
        return new Load();
    }

    /**
     * Page through given photos, with delete.
     */
    public static PhotoPreviewBuilder preview() {
        return new PhotoPreviewBuilder();
    }

    public static final class Load {
        int columns = 3;
        boolean showCamera;

        public Load gridColumns(int columns) {
            this.columns = columns;
            return this;
        }

        /**
         * A first grid cell that takes a photo.
         */
        public Load showCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /**
         * Several photos may be chosen.
         */
        public MultiSelect multi() {
            return new MultiSelect(this);
        }
    }

    public static final class MultiSelect {
        private final Load load;
        private int maxCount = 9;
        private ArrayList<String> selected = new ArrayList<String>();

        MultiSelect(Load load) {
            this.load = load;
        }

        public MultiSelect maxPickSize(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * Shown as already chosen.
         */
        public MultiSelect selectedPaths(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        /**
         * Opens PhotoPickerActivity for request 201.
         */
        public void start(Fragment fragment) {
            Intent intent = new Intent(fragment.getActivity(), PhotoPickerActivity.class);
            intent.putExtra(PhotoPickerActivity.EXTRA_COLUMNS, load.columns);
            intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, load.showCamera);
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, maxCount);
            intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, selected);
            fragment.startActivityForResult(intent, REQUEST_SELECTED);
        }
    }

    public static final class PhotoPreviewBuilder {
        private ArrayList<String> paths = new ArrayList<String>();
        private int current;

        public PhotoPreviewBuilder paths(ArrayList<String> paths) {
            this.paths = paths;
            return this;
        }

        public PhotoPreviewBuilder currentItem(int current) {
            this.current = current;
            return this;
        }

        /**
         * Opens PhotoPreviewActivity for request 216.
         */
        public void start(Fragment fragment) {
            Intent intent = new Intent(fragment.getActivity(), PhotoPreviewActivity.class);
            intent.putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PATHS, paths);
            intent.putExtra(PhotoPreviewActivity.EXTRA_CURRENT, current);
            fragment.startActivityForResult(intent, REQUEST_PREVIEW);
        }
    }
}
