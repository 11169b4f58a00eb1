/*
 * Runtime-permission flow built around a transparent helper activity. A static checkPermission
 * call records the wanted permissions in the static pendingPermissions list and stores the
 * listener in the static callBack. It then starts this activity with the permissions in the
 * "request" extra. onCreate reads the extras, and onResume asks the system for the permissions.
 * onRequestPermissionsResult either reports success and finishes, or shows a notice dialog that
 * can lead to the settings screen, after which the next resume asks again. finish() clears the
 * static callback, so each launch reports to the listener set just before it.
 */
package com.wellebex.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.wellebex.common.R;

import java.util.ArrayList;

public class PermissionsHelperActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    /**
     * Bundle keys for the onSucessed payload: the requested names and their grant results, in
     * matching order.
     */
    public static final String RESULT_PERMISSIONS = "result_permissions";
    public static final String RESULT_GRANTRESULTS = "result_grantresult";

    /**
     * Names isDangerousRight accepts, compared case-insensitively; getPermisson keeps only
     * declared permissions found here.
     */
    public static final String[] DANGEROUS_RIGHTS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_CALENDAR",
            "android.permission.CAMERA",
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS",
            "android.permission.GET_ACCOUNTS",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_PHONE_STATE",
            "android.permission.CALL_PHONE",
            "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG",
            "com.android.voicemail.permission.ADD_VOICEMAIL",
            "android.permission.USE_SIP",
            "android.permission.PROCESS_OUTGOING_CALLS",
            "android.permission.BODY_SENSORS",
            "android.permission.SEND_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_WAP_PUSH",
            "android.permission.RECEIVE_MMS",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private final String defaultMessage = "当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。";

    /**
     * From the "request" extra; when null or empty, onResume falls back to the app's declared
     * dangerous permissions that are still denied.
     */
    private String[] requestedPermissions; // 请求的权限
    /**
     * Static so the static entry points can hand the listener to the instance; a second
     * checkPermission before this activity closes replaces it.
     */
    private static PermissionsCallBack callBack; // 权限结果回调接口

    /**
     * Text for the notice dialog after a denial; set to "" when the extra is missing.
     */
    private String notice; // 提示内容
    private AlertDialog noticeDialog;

    // 多模块可能申请权限,需要合并待申请的权限
    private static ArrayList<String> pendingPermissions;

    // 从设置页返回时是否直接结束
    private boolean shouldFinish;
    // onResume 时是否发起权限申请
    private boolean canRequest;

    // 透明的根布局
    private LinearLayout rootLayout;

    public PermissionsHelperActivity() {
    }


    /**
     * Below Android M nothing is asked and success is reported at once. Otherwise the activity
     * starts only if some name was not already pending. For example, with pending {A}, a call with
     * {A, B} adds B and launches with {A, B}, and a later call with {A} reports onSucessed(null)
     * without checking the grant. A null array always launches, and the activity then uses the
     * declared dangerous list.
     */
    public static void checkPermission(Activity activity, String[] permissions, String notice, PermissionsCallBack listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (null == pendingPermissions) {
                pendingPermissions = new ArrayList<String>();
            }

            boolean hasNewPermission = true;
            if (null != permissions) {
                hasNewPermission = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (!pendingPermissions.contains(permissions[i])) {
                        pendingPermissions.add(permissions[i]);
                        hasNewPermission = true;
                    }
                }
            }

            if (hasNewPermission) { // 当前需要申请新权限
                Intent intent = new Intent(activity, PermissionsHelperActivity.class);
                callBack = listener;
                if (null != permissions) {
                    intent.putExtra("request", permissions);
                }
                if (!TextUtils.isEmpty(notice)) {
                    intent.putExtra("notice", notice);
                }
                // A negative request code asks for no activity result, so the outcome reaches the
                // caller only through callBack.
                ActivityCompat.startActivityForResult(activity, intent, -1, null);
            } else {
                listener.onSucessed(null);
            }
        } else {
            listener.onSucessed(null);
        }
    }

    /**
     * @Description: 统一申请权限
     * 已经获取 , 直接回调成功; 缺少权限且不自动申请时回调失败
     **/
    public static void checkPermission(Activity activity, String[] permissions, PermissionsCallBack listener, boolean isAutoApply) {
        // Succeeds at once below M, or when getLackPermissions finds nothing denied (it returns
        // null for a null or empty array too). When something is missing, the names are merged
        // into pending; isAutoApply true launches the activity without a "notice" extra, and false
        // reports onFailed(null).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getLackPermissions(permissions, activity) != null) {
            if (null == pendingPermissions) {
                pendingPermissions = new ArrayList<String>();
            }

            boolean hasNewPermission = true;
            if (null != permissions) {
                boolean added = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (!pendingPermissions.contains(permissions[i])) {
                        pendingPermissions.add(permissions[i]);
                        added = true;
                    }
                }
                if (pendingPermissions.size() <= 0) {
                    hasNewPermission = added;
                }
            }

            if (hasNewPermission && isAutoApply) { // 当前需要申请新权限
                Intent intent = new Intent(activity, PermissionsHelperActivity.class);
                callBack = listener;
                if (null != permissions) {
                    intent.putExtra("request", permissions);
                }
                ActivityCompat.startActivityForResult(activity, intent, -1, null);
            } else if (!hasNewPermission) {
                listener.onSucessed(null);
            } else {
                listener.onFailed(null);
            }
        } else {
            listener.onSucessed(null);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null == intent) {
            // The activity relies on its start intent for the permission list and notice.
            throw new RuntimeException(getString(R.string.common_permission_static_start));
        }

        // handleGrantResults dereferences this static list, so it must exist even when no static
        // entry point ran in this process.
        if (null == pendingPermissions) {
            pendingPermissions = new ArrayList<String>();
        }

        requestedPermissions = intent.getStringArrayExtra("request");
        notice = intent.getStringExtra("notice");
        if (TextUtils.isEmpty(notice)) {
            notice = "";
        }

        // The content view is a full-size transparent layout, so the system prompt and notice
        // dialog are what the user sees.
        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.setLayoutParams(params);
        setContentView(rootLayout);

        // Arms the first onResume to ask for permissions.
        canRequest = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the user has declined in the notice dialog, any further resume only closes the
        // activity.
        if (shouldFinish) {
            finish();
            return;
        }

        if (canRequest) {
            // 需要申请权限
            String[] missingRights;
            // An explicit list is requested as given, including names already granted; the
            // fallback list is cut to denied names, and a null result means nothing is asked.
            if (null != requestedPermissions && requestedPermissions.length != 0) {
                missingRights = requestedPermissions;
            } else {
                // 获取声明的权限
                String[] permissions = getPermisson(this);
                missingRights = getLackPermissions(permissions); // 获取缺失的权限
            }

            if (null != missingRights && missingRights.length != 0) {
                requestMissingPermissions(missingRights);
            }
        } else {
            // A denial sets canRequest to false, so one resume passes without asking while the
            // notice dialog is up; re-arming here makes the resume after returning from settings
            // ask again.
            canRequest = true;
        }
    }

    private void requestMissingPermissions(String... permission) {
        // Code 10001 is the one onRequestPermissionsResult accepts as its own.
        ActivityCompat.requestPermissions(this,
                permission,
                10001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Bundle data = new Bundle();
        data.putStringArray(RESULT_PERMISSIONS, permissions);
        data.putIntArray(RESULT_GRANTRESULTS, grantResults);
        // Success needs the matching code and no denial at all. For example, {CAMERA,
        // RECORD_AUDIO} with results {GRANTED, DENIED} gets false from handleGrantResults and goes
        // to the notice dialog. The data bundle is only delivered on success.
        if (requestCode == 10001 && handleGrantResults(permissions, grantResults)) {
            canRequest = true;
            if (null != callBack) {
                callBack.onSucessed(data);
            }
            finish();
        } else {
            canRequest = false;
            showNoticeDialog();
        }
    }

    // 权限授权结果处理
    private boolean handleGrantResults(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Null arrays count as fully granted; otherwise grantResults drives the loop and
        // permissions is indexed in step with it.
        if (null == permissions || null == grantResults) {
            return true;
        }

        boolean grant = true;
        for (int i = 0, length = grantResults.length; i < length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // A denied name leaves the pending list, so a later first-overload checkPermission
                // treats it as new and launches again; granted names stay pending.
                if (pendingPermissions.contains(permissions[i])) {
                    pendingPermissions.remove(permissions[i]);
                }
                grant = false;
            }
        }
        return grant;
    }


    private void showNoticeDialog() {
        // The dialog is built once per activity and shown again on later denials.
        if (null == noticeDialog) {
            if (isFinishing()) {
                return;
            }

            // Negative button: marks the activity to close, reports onFailed(null), and finishes;
            // PermissionDialogs has already dismissed the dialog before this runs.
            noticeDialog = PermissionDialogs.showConfirmDialog(PermissionsHelperActivity.this, notice, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    shouldFinish = true;
                    if (null != callBack) {
                        callBack.onFailed(null);
                    }
                    noticeDialog.dismiss();
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Positive button: PermissionDialogs has already opened the settings screen;
                    // the activity stays open so the next resume can ask again.
                    shouldFinish = false;
                    noticeDialog.dismiss();
                }
            });
        } else {
            // Hides the dialog if it is still showing, then shows it again, as long as the
            // activity is not closing.
            if (!isFinishing() && noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
            if (!isFinishing()) {
                noticeDialog.show();
            }
        }
    }

    /**
     * @Description : 获取当前APP声明的危险权限列表
     **/
    public static String[] getPermisson(Context context) {
        // Looks up this package's name, then reads its declared permissions. Entries that are not
        // dangerous are overwritten with "-" in the array PackageInfo returns, and the rest are
        // copied into an array of exact size. For example, {INTERNET, CAMERA, READ_SMS} becomes
        // {"-", CAMERA, READ_SMS}, with count 2, giving {CAMERA, READ_SMS}. If nothing is
        // declared, nothing is dangerous or the lookup fails, the result is an empty array.
        String[] dangerousRights = new String[0];
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pm.getPackageInfo(context.getPackageName(), 0).packageName,
                    PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = pi.requestedPermissions;

            if (requestedPermissions != null) {
                int length = requestedPermissions.length;
                int dangerousRightCount = 0;
                for (int i = 0; i < length; i++) {
                    if (!isDangerousRight(requestedPermissions[i])) {
                        requestedPermissions[i] = "-";
                    } else {
                        dangerousRightCount++;
                    }
                }
                if (dangerousRightCount == 0) {
                    return new String[0];
                }

                String[] temp = new String[dangerousRightCount];
                dangerousRightCount = 0;
                for (int i = 0; i < length; i++) {
                    if (!requestedPermissions[i].equals("-")) {
                        temp[dangerousRightCount] = requestedPermissions[i];
                        dangerousRightCount++;
                    }
                }
                dangerousRights = temp;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return dangerousRights;
    }

    /**
     * @Description: 获取当前未申请的权限列表
     */
    public String[] getLackPermissions(String[] permissions) {
        // Keeps the denied names in input order, checked against this activity; returns null
        // instead of an empty array when none are denied or the input is null.
        ArrayList<String> lackPermissions = new ArrayList<>();
        if (permissions != null) {
            for (int i = 0, length = permissions.length; i < length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_DENIED) {
                    lackPermissions.add(permissions[i]);
                }
            }
        }
        String[] temp;
        if (lackPermissions.size() != 0) {
            temp = new String[lackPermissions.size()];
            lackPermissions.toArray(temp);
        } else {
            temp = null;
        }
        return temp;
    }

    /**
     * @Description: 获取当前未申请的权限列表
     */
    public static String[] getLackPermissions(String[] permissions, Context context) {
        // Same check against the given context; the second checkPermission overload uses its null
        // result to mean nothing is missing.
        ArrayList<String> lackPermissions = new ArrayList<>();
        if (permissions != null) {
            for (int i = 0, length = permissions.length; i < length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_DENIED) {
                    lackPermissions.add(permissions[i]);
                }
            }
        }
        String[] temp;
        if (lackPermissions.size() != 0) {
            temp = new String[lackPermissions.size()];
            lackPermissions.toArray(temp);
        } else {
            temp = null;
        }
        return temp;
    }

    @Override
    public void finish() {
        super.finish();
        // Dropping the static listener here means that once this activity has closed, only a
        // listener set by a newer checkPermission call can be notified.
        callBack = null;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() calls finish(), which clears the callback
        PermissionsCallBack listener = callBack;
        super.onBackPressed();
        if (null != listener) {
            listener.onFailed(null);
        }
        finish();
    }

    public static boolean isDangerousRight(String permission) {
        // Linear scan; the permission must be non-null because equalsIgnoreCase is called on it.
        for (int i = 0, length = DANGEROUS_RIGHTS.length; i < length; i++) {
            if (permission.equalsIgnoreCase(DANGEROUS_RIGHTS[i])) {
                return true;
            }
        }
        return false;
    }

}
