// Stand-in for the grant library's PermissionsManager (not served): asks for the permissions not yet granted
// and answers the action when the system result comes back (through a headless fragment on a FragmentActivity,
// else through notifyPermissionsChange from the activity).
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();
    private static final int REQUEST_CODE = 0x6a1;
    private final List<PermissionsResultAction> pending = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (activity == null) return;
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            if (action != null) action.onResult(new String[0], new int[0]);
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        // On a FragmentActivity this stub asks through a headless GrantFragment that answers the
        // action itself, so the activity need not forward its result; the Grant library instead
        // keeps the action pending until the activity passes its onRequestPermissionsResult to
        // notifyPermissionsChange.
        if (activity instanceof FragmentActivity) {
            GrantFragment f = new GrantFragment();
            f.ask = ask;
            f.action = action;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(f, "grant" + System.nanoTime()).commitAllowingStateLoss();
        } else {
            if (action != null) pending.add(action);
            ActivityCompat.requestPermissions(activity, ask, REQUEST_CODE);
        }
    }

    /** Passes an activity's onRequestPermissionsResult to the actions waiting for it. */
    public synchronized void notifyPermissionsChange(@NonNull String[] permissions, @NonNull int[] results) {
        for (PermissionsResultAction a : new ArrayList<>(pending)) {
            if (a.onResult(permissions, results)) pending.remove(a);
        }
    }

    public static class GrantFragment extends Fragment {
        String[] ask;
        PermissionsResultAction action;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (ask == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(ask, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (action != null) action.onResult(permissions, grantResults);
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
