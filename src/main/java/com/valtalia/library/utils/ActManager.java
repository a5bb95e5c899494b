package com.valtalia.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈: the base activity adds itself on create and removes itself on destroy; the last one
 * added is the current one.
 */
public class ActManager {

    private static final ActManager INSTANCE = new ActManager();

    private final List<Activity> activities = new ArrayList<>();
    private OnFinishAllActivity onFinishAllActivity;

    public static ActManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 当前页面, or null when none is open. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity but the current one and hands that one to the listener set by
     * addFinishAllActivityListener, which opens the first screen and finishes it.
     */
    public void finishAllActivityAndWelcome() {
        Activity current = currentActivity();
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != current) {
                activity.finish();
            }
        }
        if (onFinishAllActivity != null) {
            onFinishAllActivity.onFinishAllActivity(current);
        }
    }

    public void addFinishAllActivityListener(OnFinishAllActivity onFinishAllActivity) {
        this.onFinishAllActivity = onFinishAllActivity;
    }

    public interface OnFinishAllActivity {
        void onFinishAllActivity(Activity context);
    }
}
