/*
 * Keeps one shared stack of activity instances, which BaseActivity adds to on create and removes
 * from on destroy. getInstance creates the single instance lazily, under the class lock.
 * finishAllActivity asks every tracked activity to finish and empties the stack. Their later
 * onDestroy calls then find nothing to remove, which Stack.remove tolerates.
 */
package com.telvebex.module.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 已打开的Activity栈，BaseActivity创建时加入、销毁时移出
 */
public class ViewManager {

    private static ViewManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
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
     * 结束栈中所有的Activity
     */
    public void finishAllActivity() {
        // Iterates over a copy, so the loop is unaffected by changes to the stack while activities
        // finish. The stack is then emptied at once rather than waiting for each onDestroy.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
