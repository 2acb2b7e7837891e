package com.cq.cbcm.core;

import android.app.Activity;

/**
 * The object web pages reach as "web2app" in the app's WebViews; it belongs to the screen showing
 * the page.
 */
public class Web2App {
    /**
     * The screen showing the page. Each screen gets its own Web2App.
     */
    private final Activity activity;

    public Web2App(Activity activity) {
        this.activity = activity;
    }
}
