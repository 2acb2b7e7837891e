// Stand-in for the PhotoPicker library's entry (named h in this build): init, the picking builder
// c() and the preview builder d(). Results: picking answers request 201 with "select_result",
// preview answers request 216 with "photo_picker_paths" (ArrayList<String> of file paths).
package cc.dagger.photopicker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class h {
    private static final int REQUEST_PICK = 201;
    private static final int REQUEST_PREVIEW = 216;

    /**
     * init; config is not used (the app passes null).
     */
    public static void a(j imageLoader, Object config) {
        PhotoPicker.init(imageLoader);
    }

    /**
     * load(): choose photos from the device's images.
     */
    public static Load c() {
        return new Load();
    }

    /**
     * preview(): page through given photos, with delete.
     */
    public static Preview d() {
        return new Preview();
    }

    public static final class Load {
        int columns = 3;
        boolean showCamera;

        /**
         * gridColumns.
         */
        public Load a(int columns) {
            this.columns = columns;
            return this;
        }

        /**
         * showCamera: a first grid cell that takes a photo.
         */
        public Load a(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /**
         * multi(): several photos may be chosen.
         */
        public Multi a() {
            return new Multi(this);
        }
    }

    public static final class Multi {
        private final Load load;
        private int maxCount = 9;
        private ArrayList<String> selected = new ArrayList<String>();

        Multi(Load load) {
            this.load = load;
        }

        /**
         * maxPickSize.
         */
        public Multi a(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * selectedPaths: shown as already chosen.
         */
        public Multi a(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        /**
         * start(fragment): opens PhotoPickerActivity for request 201.
         */
        public void a(Fragment fragment) {
            Intent intent = new Intent(fragment.getActivity(), PhotoPickerActivity.class);
            intent.putExtra(PhotoPickerActivity.EXTRA_COLUMNS, load.columns);
            intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, load.showCamera);
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, maxCount);
            intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, selected);
            fragment.startActivityForResult(intent, REQUEST_PICK);
        }
    }

    public static final class Preview {
        private ArrayList<String> paths = new ArrayList<String>();
        private int current;

        /**
         * paths.
         */
        public Preview a(ArrayList<String> paths) {
            this.paths = paths;
            return this;
        }

        /**
         * currentItem.
         */
        public Preview a(int current) {
            this.current = current;
            return this;
        }

        /**
         * start(fragment): opens PhotoPreviewActivity for request 216.
         */
        public void a(Fragment fragment) {
            Intent intent = new Intent(fragment.getActivity(), PhotoPreviewActivity.class);
            intent.putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PATHS, paths);
            intent.putExtra(PhotoPreviewActivity.EXTRA_CURRENT, current);
            fragment.startActivityForResult(intent, REQUEST_PREVIEW);
        }
    }
}
