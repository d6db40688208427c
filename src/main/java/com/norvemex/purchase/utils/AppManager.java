package com.norvemex.purchase.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the open activities. Activities enter it with addActivity when created and leave it
 * with removeActivity when destroyed.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * A copy, so callers may finish activities while going through it.
     */
    public List<Activity> getAllActivity() {
        return new ArrayList<>(activityStack);
    }
}
