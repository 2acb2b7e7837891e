package com.cq.cbcm.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's stack of open activities: BaseActivity adds itself on create, and screens are closed
 * through here, singly or by class name.
 */
public class ActivityM {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static ActivityM instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityM getInstance() {
        if (instance == null) {
            instance = new ActivityM();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Finished screens are dropped before the add, so the list only holds live ones.
        removeFinished();
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        // The activity is removed from the list even if it is already finishing, so it never stays
        // listed.
        activities.remove(activity);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every open activity whose class name is not in the list. */
    public void keepActivity(List<String> classNames) {
        // Loops over a copy, because finishActivity removes entries and removing inside a foreach
        // over the list would throw ConcurrentModificationException.
        for (Activity activity : toArray()) {
            // Matches on fully qualified class names, not simple names.
            if (!classNames.contains(activity.getClass().getName())) {
                finishActivity(activity);
            }
        }
    }

    /** Finishes every open activity whose class name is in the list. */
    public void delActivity(List<String> classNames) {
        for (Activity activity : toArray()) {
            if (classNames.contains(activity.getClass().getName())) {
                finishActivity(activity);
            }
        }
    }

    public Activity[] toArray() {
        removeFinished();
        return activities.toArray(new Activity[activities.size()]);
    }

    public int size() {
        // Counts only activities that are not finishing.
        removeFinished();
        return activities.size();
    }

    // Screens that closed themselves with finish() leave the stack here.
    private void removeFinished() {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            // Iterator.remove lets the list shrink safely during the loop.
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
    }
}
