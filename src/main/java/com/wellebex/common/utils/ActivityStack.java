/*
 * Process-wide stack of weakly held Activities, created on the first getInstance call, that lets
 * code without an Activity find the top one or finish groups of them. Callers push and remove
 * Activities, and the finish methods call finish and drop entries. A collected Activity leaves an
 * entry whose get() is null, which the lookups skip.
 */
package com.wellebex.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.wellebex.common.utils.log.LogUtils2;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStack {

    private static ActivityStack stack;
    private Stack<WeakReference<Activity>> activities;

    private ActivityStack() {
        activities = new Stack<WeakReference<Activity>>();
    }

    public static ActivityStack getInstance() {
        if (stack == null) {
            stack = new ActivityStack();
        }
        return stack;
    }

    public void push(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * Only the last entry is checked, so a collected top Activity gives null even when older ones
     * are alive.
     */
    public Activity getTopActivity() {
        if (!activities.isEmpty()) {
            WeakReference<Activity> ref = activities.lastElement();
            if (ref != null) {
                Activity activity = ref.get();
                if (activity != null) {
                    return activity;
                }
            }
        }
        return null;
    }

    public void finishReference(WeakReference<Activity> ref) {
        if (ref != null) {
            // WeakReference keeps identity equality, so this exact entry is removed; that
            // shrinking is what ends the finishAll loop.
            activities.remove(ref);

            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishTradeActivities() {
        // Walking from the top keeps removals from shifting indices still to be visited. A
        // collected Activity throws at getIntent; the catch logs it and its entry stays.
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                WeakReference<Activity> ref = activities.get(i);
                Activity activity = ref.get();
                String stid = activity.getIntent().getStringExtra("activity_id");
                // The id comes from the activity_id extra that ActivityNavigator sets.
                if (!TextUtils.isEmpty(stid) && stid.startsWith("1-21")) {
                    finishReference(ref);
                }
            } catch (Exception e) {
                LogUtils2.e("HSEXCEPTION", e.getMessage());
            }
        }
    }

    public void finishAll() {
        while (activities.size() > 0) {
            WeakReference<Activity> ref = activities.get(0);
            finishReference(ref);
        }
        activities.clear();
    }

    /**
     * Matches by class, not by instance: the topmost entry of the same class is dropped, which may
     * be another instance, and nothing is finished.
     */
    public void remove(Activity pActivity) {
        if (pActivity == null) {
            return;
        }

        String activityName = pActivity.getClass().toString();
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activities.get(i);
            if (ref != null && ref.get() != null) {
                Activity activity = ref.get();
                if (activity.getClass().toString().equals(activityName)) {
                    activities.remove(ref);
                    break;
                }
            }
        }
    }

    public void finishByClassName(String activityName) {
        if (CommonUtils.isBlank(activityName)) {
            return;
        }

        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activities.get(i);
            if (ref != null && ref.get() != null) {
                Activity activity = ref.get();
                // Class.toString() has the form class a.b.C, so callers must pass that form, not
                // just a.b.C.
                if (activity.getClass().toString().equals(activityName)) {
                    activity.finish();
                    activities.remove(ref);
                    break;
                }
            }
        }
    }

    public int getStackSize() {
        return activities.size();
    }

}
