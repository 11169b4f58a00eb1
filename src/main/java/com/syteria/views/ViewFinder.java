/*
 * Looks up views by id, preferences by key, and a Context from whichever source it holds; the
 * constructor sets only the root view. findView searches the activity when one is set and
 * otherwise the view's tree. findChildView narrows the search to a parent found first by parentId.
 */
package com.syteria.views;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

public class ViewFinder {
    private View view;
    private Activity activity;
    private PreferenceActivity preferenceActivity;
    private PreferenceGroup preferenceGroup;

    public ViewFinder(View view) {
        this.view = view;
    }

    public View findView(int id) {
        return activity == null ? view.findViewById(id) : activity.findViewById(id);
    }

    public View findChildView(int id, int parentId) {
        View parent = null;
        if (parentId > 0) {
            parent = findView(parentId);
        }
        // If parentId is 0 or below, or the parent is not found, the search falls back to the
        // whole root.
        return parent != null ? parent.findViewById(id) : findView(id);
    }

    public Preference findPreference(CharSequence key) {
        return preferenceGroup == null
                ? preferenceActivity.findPreference(key)
                : preferenceGroup.findPreference(key);
    }

    public Context getContext() {
        // Sources are tried in the order view, activity, preference activity; the result is null
        // when none is set.
        if (view != null) {
            return view.getContext();
        }

        if (activity != null) {
            return activity;
        }

        if (preferenceActivity != null) {
            return preferenceActivity;
        }

        return null;
    }
}
