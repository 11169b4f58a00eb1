/*
 * Hosts a customer-service web page whose URL is read from app preferences, and exposes
 * KeFuJsInterface to the page under the name Android. It also serves the page's file inputs:
 * ReWebChomeClient hands the WebView's upload callback to this Activity, which stores it, offers a
 * gallery or camera choice, checks storage and camera permissions, and launches a chooser or the
 * camera. onActivityResult turns the chosen file or captured photo into a file Uri and delivers it
 * to the stored callback. Dialog cancels, refused permissions and non-OK results deliver null
 * instead.
 */
package com.wellebex.webview.hybrid;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.upload.ImageChooserHelper;
import com.wellebex.common.utils.system.permission.PermissionHelper;
import com.wellebex.webview.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KeFuHybridActivity extends AbstractBaseActivity implements ReWebChomeClient.OpenFileChooserCallBack {
    private WebView webView;
    /**
     * Target file for the camera photo; it is created just before the camera Intent is sent and
     * read back for request code 2.
     */
    private File cameraFile;
    /**
     * android 5.0 以下的回调值
     */
    private ValueCallback<Uri> uploadMsg;
    /**
     * android 5.0 以上的回调值
     */
    public ValueCallback<Uri[]> mUploadMsgForAndroid5;
    /**
     * The Intent last sent from showOptions; ImageChooserHelper reads it together with the result
     * Intent to resolve the selected file path.
     */
    private Intent fileIntent;

    @Override
    protected void onSetContentView(Context context, ViewGroup wrapper) {
        View.inflate(context, R.layout.hybrid_home_kefu_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        // The page shown is whatever URL is stored under online_service_url in the app
        // preferences.
        String serviceUrl = ConfigManager2.getInstance().getPreferences().getString("online_service_url");
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(serviceUrl);
        // Page scripts reach KeFuJsInterface through the global object Android.
        webView.addJavascriptInterface(new KeFuJsInterface(this), "Android");
        initWebExtras();
        //设置
        webView.setWebViewClient(new ActivityWebViewClient(this));

        //不允许 https 页面加载 http 混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //扩展js
        webView.getSettings().setJavaScriptEnabled(true); //加载js
        webView.getSettings().setDomStorageEnabled(true);  //dom存储api

        webView.setWebChromeClient(new ReWebChomeClient(this));
        // Logs the hit-test extra on a long press and returns false, so the WebView's default
        // long-press handling still runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult result = webView.getHitTestResult();
                Log.i("---", String.valueOf(result.getExtra()));
                return false;
            }
        });

        // This client replaces the one set above, since a WebView keeps a single WebChromeClient;
        // it still routes file choosers to this Activity and also sets the header title.
        webView.setWebChromeClient(new ReWebChomeClient(KeFuHybridActivity.this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {

                    mHeaderView.setTitle(title);

                }

            }
        });
    }

    private void initWebExtras() {
    }

    /**
     * Reached from ReWebChomeClient through the super call in the title override above; the header
     * title is set in that override, not here.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK, including the user backing out, answers whichever
        // upload callback is pending with null, so the WebView is not left waiting on the upload.
        if (resultCode != RESULT_OK) {
            if (uploadMsg != null) {
                uploadMsg.onReceiveValue(null);
            }
            if (mUploadMsgForAndroid5 != null) {
                mUploadMsgForAndroid5.onReceiveValue(null);
            }
            return;
        }
        // Request codes: 0 is the gallery chooser from showOptions, 1 is the multi-select picker
        // from openFileChooserCallBackAndroid5, and 2 is the camera.
        switch (requestCode) {
            case 0:
                try {
                    // The callback is picked by SDK level: below Lollipop the single-Uri one,
                    // otherwise the array one. If the resolved path is blank or the file does not
                    // exist, neither callback receives a value.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (null == uploadMsg) {
                            return;
                        }
                        String filePath = ImageChooserHelper.getSelectedFilePath(this,fileIntent, intent);
                        if (!CommonUtils.isBlank(filePath) && new File(filePath).exists()) {
                            Uri uri = Uri.fromFile(new File(filePath));
                            uploadMsg.onReceiveValue(uri);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (null == mUploadMsgForAndroid5) {
                            return;
                        }
                        String filePath = ImageChooserHelper.getSelectedFilePath(this,fileIntent, intent);
                        if (!CommonUtils.isBlank(filePath) && new File(filePath).exists()) {
                            Uri uri = Uri.fromFile(new File(filePath));
                            mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                Log.i("", "onActivityResult: ");
                // The result's data Uri is only checked for null; the path itself is resolved by
                // ImageChooserHelper and delivered as a one-element array.
                Uri uri = intent.getData();
                if (uri != null) {
                    String filePath = ImageChooserHelper.getSelectedFilePath(this,fileIntent, intent);
                    if (!CommonUtils.isBlank(filePath) && new File(filePath).exists()) {
                        Uri uri1 = Uri.fromFile(new File(filePath));
                        mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri1});
                    }

                }

                break;
            case 2:
                // The camera writes into cameraFile, so its Uri is delivered without reading the
                // result Intent.
                Uri uri2 = Uri.fromFile(cameraFile);
                mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri2});
                break;
        }
    }

    /**
     * Shows a two-item dialog: item 0 opens the file chooser with request code 0, and the other
     * item opens the camera with request code 2. Backing out of the dialog cancels the pending
     * upload through CancelDialogListener.
     */
    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new CancelDialogListener());
        builder.setTitle("");
        String[] options = new String[]{"", ""};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // On Android 6.0 and later a missing permission cancels the current upload and
                    // requests all three permissions, so the user has to trigger the file input
                    // again after granting them.
                    if (PermissionHelper.isMarshmallowOrLater()) {
                        if (!PermissionHelper.hasPermission(KeFuHybridActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Toast.makeText(KeFuHybridActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            cancelFileChooser();
                            requestStoragePermissions();
                            return;
                        }
                    }
                    try {
                        fileIntent = ImageChooserHelper.createFileChooserIntent();
                        startActivityForResult(fileIntent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(KeFuHybridActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                        cancelFileChooser();
                    }

                } else {
                    if (PermissionHelper.isMarshmallowOrLater()) {
                        if (!PermissionHelper.hasPermission(KeFuHybridActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(KeFuHybridActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            cancelFileChooser();
                            requestStoragePermissions();
                            return;
                        }
                        if (!PermissionHelper.hasPermission(KeFuHybridActivity.this, Manifest.permission.CAMERA)) {
                            Toast.makeText(KeFuHybridActivity.this, "请去\"设置\"中开启本应用的相机权限", Toast.LENGTH_SHORT).show();
                            cancelFileChooser();
                            requestStoragePermissions();
                            return;
                        }
                    }
                    try {
                        // cameraFile is set before the Intent is sent because case 2 of
                        // onActivityResult builds the Uri from it.
                        cameraFile = new File(ImageChooserHelper.createImageFilePath());
                        fileIntent = ImageChooserHelper.createCameraIntent(KeFuHybridActivity.this, cameraFile);
                        startActivityForResult(fileIntent, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(KeFuHybridActivity.this, "请去\"设置\"中开启本应用的相机和图片媒体访问权限", Toast.LENGTH_SHORT).show();
                        cancelFileChooser();
                    }
                }
            }
        }).show();
    }

    /**
     * 文件选择回调
     *
     * @param uploadMsg
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String params) {
        // Kept for the pre-Lollipop branch of onActivityResult and for cancelFileChooser.
        this.uploadMsg = uploadMsg;
        showOptions();
    }

    /**
     * Android 5.0 及以上的文件选择回调
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                   WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is kept until a result or a cancel answers it. Mode OPEN shows the gallery
        // or camera choice, OPEN_MULTIPLE goes straight to a system picker for any type, and for
        // any other mode nothing is launched.
        this.mUploadMsgForAndroid5 = filePathCallback;
        /**
         * 根据 Mode 决定弹出选项还是直接打开文件选择
         */
        if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN) {

            /**
             * 选择文件显示ALERT
             */
            showOptions();
        } else if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {

            /**
             * 多选时直接打开文件选择
             */
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1);
        }
        // Returning true tells the WebView that this Activity has taken filePathCallback and will
        // answer it.
        return true;
    }


    /**
     * Answers the pending upload with null and clears it; if both fields are set, only uploadMsg
     * is answered and cleared on this call.
     */
    private void cancelFileChooser() {
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(null);
            uploadMsg = null;
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
    }

    /**
     * 对话框取消时结束文件选择
     */
    private class CancelDialogListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            cancelFileChooser();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 is the code used by requestStoragePermissions; after denials are reported, any
        // upload still pending is cancelled.
        switch (requestCode) {
            case 101:
                requestResult(permissions, grantResults);
                cancelFileChooser();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 申请存储和相机权限
     */
    private void requestStoragePermissions() {
        // Asks for storage read, storage write and camera together on Android 6.0 and later;
        // earlier versions grant permissions at install time, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.CAMERA);
            PermissionHelper.requestPermissions(this, 101, permissions);
        } else {
            return;
        }
    }

    /**
     * Collects the denied permissions, maps each to a label prefixed with a comma, and strips the
     * first comma with substring(1): write storage and camera denied give ',storage,camera', shown
     * as 'storage,camera'. The storage label appears twice when both read and write are denied.
     */
    public void requestResult(String[] permissions, int[] grantResults) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && PermissionHelper.isMarshmallowOrLater()) {
                list.add(permissions[i]);
            }
        }
        if (list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String permission = list.get(i);
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    builder.append("," + getString(R.string.common_permission_storage));
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    builder.append("," + getString(R.string.common_permission_storage));
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    builder.append("," + getString(R.string.common_permission_camera));
                }
            }
            Toast.makeText(this, "" + builder.substring(1).toString() + "\"权限, 以正常使用APP的所有功能.", Toast.LENGTH_SHORT).show();
        }
    }


}
