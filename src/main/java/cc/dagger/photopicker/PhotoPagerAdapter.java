/*
 * Feeds a ViewPager one page per path: it asks the PhotoPicker singleton's image loader for an
 * ImageView, loads the path at the size the preview activity reports, adds it to the container,
 * and removes it when the pager destroys the page. The list is kept by reference, so getCount
 * follows later changes.
 */
package cc.dagger.photopicker;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

class PhotoPagerAdapter extends PagerAdapter {
    private List<String> photoPaths;
    private Context context;
    final PhotoPreviewActivity activity;


    public PhotoPagerAdapter(PhotoPreviewActivity activity, Context context, List photoPaths) {
        this.activity = activity;
        this.context = context;
        this.photoPaths = photoPaths;
    }

    public View createItemView(ViewGroup container, int position) {
        View itemView = null;
        // With no PhotoPicker instance, or when the loader returns no view, nothing is added and
        // null goes back to the pager.
        if (PhotoPicker.getInstance() != null) {
            ImageView preview = PhotoPicker.getInstance().getImageLoader().onCreatePreviewItemView(container.getContext());
            if (preview != null) {
                itemView = preview;
                Point point = activity.getImageSize(photoPaths.get(position));
                PhotoPicker.getInstance().getImageLoader().loadPreviewItemView(preview, photoPaths.get(position),point.x, point.y);
                container.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        return itemView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged discard and recreate every page, so pages are
        // rebuilt after the list changes.
        return POSITION_NONE;
    }
}
