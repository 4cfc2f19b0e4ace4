/*
 * Keeps a process-wide stack of weak references to activities that callers push and remove.
 * Lookups return the newest, the second newest, or the oldest of a class, and the stack keeps no
 * finished activity in memory. The stack is created on the first push. Cleared references are
 * pruned only while getSecondTopActivity or getActivity walk over them.
 */
package com.ixneren.reader.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Stack;

public class ActivityStack {

    private Stack<WeakReference<Activity>> activityStack;
    private static ActivityStack instance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(WeakReference<Activity> activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(activity);
    }

    /**
     * WeakReference keeps identity equality, so only the same reference object that was pushed
     * gets removed.
     */
    public void removeActivity(WeakReference<Activity> activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
        }
    }

    public Activity getTopActivity(){
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        // May return null when the top entry was collected, since this method does not prune it.
        return activityStack.lastElement().get() == null ? null : activityStack.lastElement().get();
    }

    /**
     * 获取第二个Activity
     */
    public Activity getSecondTopActivity() {
        // Walks down from the top, drops cleared entries and counts the live ones. For [A,
        // cleared, B] with B on top, B is first, the cleared entry is removed, and A is second and
        // returned. With one live activity, that one is returned from the top. The stack must
        // already exist through pushActivity.
        int count = activityStack.size();
        int actNum = 0;

        Activity targetAct = null;
        ListIterator<WeakReference<Activity>> reference = activityStack.listIterator(count);
        while (reference.hasPrevious()) {
            Activity activity = reference.previous().get();
            if (activity == null) {
                reference.remove();
                continue;
            }
            actNum++;
            if (actNum == 2) {
                targetAct = activity;
                break;
            }
        }
        if (targetAct == null && activityStack.isEmpty()) {
            return null;
        }
        return targetAct == null ? activityStack.lastElement().get() : targetAct;

    }

    public Activity getActivity(Class<?> cls) {
        for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
            WeakReference<Activity> reference = iterator.next();
            Activity activity = reference.get();
            if (activity == null) {
                iterator.remove();
                continue;
            }
            // The class must match exactly and the search runs from the oldest entry, so the
            // oldest instance wins and subclasses are not found.
            if (activity.getClass().equals(cls)) {
                return reference.get();
            }
        }
        return null;
    }
}
