/*
 * Tracks the front activity through activity lifecycle callbacks, which work only once registered
 * on the Application, as HybridCore does at setup.
 */
package com.wellebex.gmubase.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Follows the activities of the app and knows the one in front (the JSAPI plugins act on it). */
public class PageManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly, so a tracked activity can still be garbage-collected, and getCurrentActivity
     * can then return null.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming also sets it, so returning to an earlier activity makes that one current again.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the current one; pausing or stopping leaves
        // an activity current.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
