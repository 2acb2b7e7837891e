package com.cq.cbcm;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for LocalActivityManager (MainActivity's tabs): Robolectric's activity shadow
 * answers getParent() only from its own setParent, so an embedded tab would not see the activity
 * that embeds it; without one set, this answers with the parent the tab was attached to.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        // mParent is Activity's private field, set when LocalActivityManager attaches the tab.
        // Reading it by name ties this to the framework's field name.
        return parent != null ? parent : ReflectionHelpers.<Activity>getField(realActivity, "mParent");
    }
}
