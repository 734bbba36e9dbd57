/*
 * Keeps the activities in one shared stack: pushActivity adds on top, and popActivity takes out a
 * given activity.
 */
package com.pririzo.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The live activities, newest on top.
 */
public class ActivityStackManager {
    private static ActivityStackManager activityStackManager;
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStackManager getInstance() {
        if (activityStackManager == null) {
            activityStackManager = new ActivityStackManager();
        }
        return activityStackManager;
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public void popActivity(Activity activity) {
        // Removes by equality wherever the activity sits, not only from the top; an activity that
        // is not held is ignored.
        activities.remove(activity);
    }
}
