/*
 * Bare activity whose onCreate runs only the platform setup and sets no layout.
 */
package com.cq.cbcm.activity;

import android.app.Activity;
import android.os.Bundle;

public class WebToAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
