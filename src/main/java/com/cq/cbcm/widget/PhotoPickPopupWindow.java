package com.cq.cbcm.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cq.cbcm.R;

/**
 * Bottom popup to choose a new avatar: take a photo (btn_take_photo) or pick one from the
 * gallery (btn_pick_photo); both go to the caller's listener. Cancel or a tap outside closes it.
 */
public class PhotoPickPopupWindow extends PopupWindow {

    public PhotoPickPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        // The last argument makes the popup focusable, so it takes the back key and touches while
        // shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_photo_pick, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        // Take-photo and pick-photo go straight to the caller, who tells them apart by id. Nothing
        // here dismisses the popup for them.
        content.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        content.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        content.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // On older platforms a PopupWindow without a background ignores outside taps and back. A
        // fully transparent one adds nothing visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }
}
