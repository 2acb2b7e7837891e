/*
 * Shows toasts with the custom message_pop layout at the bottom of the screen, raised 200 pixels.
 * The resource-id version stays up long and the text version short. Each call creates a new Toast
 * and stores it in the shared field. A null context shows nothing.
 */
package com.cq.cbcm.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cq.cbcm.R;

/**
 * toast提示框
 * 
 * 
 */
public final class ToastUtils {
    /**
     * Holds the most recently created toast; nothing here cancels it.
     */
    private static Toast toast;

    /**
     * message is a string resource id, which is passed to setText.
     */
    public static void showToast(Context context, int message) {
        if (context != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.message_pop, null);
            TextView textView = (TextView) view.findViewById(R.id.text);             
            textView.setText(message);
            toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM, 0, 200);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }
    }
    public static void showToast(Context context, String message) {
    	if (context != null) {
    		LayoutInflater layoutInflater = LayoutInflater.from(context);
    		View view = layoutInflater.inflate(R.layout.message_pop, null);
    		TextView textView = (TextView) view.findViewById(R.id.text);             
    		textView.setText(message);
    		toast = new Toast(context);
    		toast.setGravity(Gravity.BOTTOM, 0, 200);
    		toast.setDuration(Toast.LENGTH_SHORT);
    		toast.setView(view);
    		toast.show();
    	}
    }
}
