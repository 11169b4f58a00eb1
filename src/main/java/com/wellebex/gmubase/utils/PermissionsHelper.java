package com.wellebex.gmubase.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and reports through PermissionCallBack: succeeded when all are
 * granted, failed otherwise. The request goes through a headless fragment so that the activity's
 * own permission handling is not disturbed. The bundle carries the refused permissions under
 * "denied".
 */
public class PermissionsHelper {

    private static final String TAG = "gmu_permissions_helper";
    private static final int REQUEST_CODE = 1;

    public static void checkPermission(Activity activity, String[] permissions, PermissionCallBack callBack) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onSucessed(new Bundle());
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callBack = callBack;
        fragment.permissions = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        PermissionCallBack callBack;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system without its request: nothing to report to.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(perms[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("denied", denied);
            if (denied.isEmpty() && grantResults.length > 0) {
                callBack.onSucessed(bundle);
            } else {
                callBack.onFailed(bundle);
            }
        }
    }
}
