/*
 * Activity that shows either a remote page or a raw HTML string in a WebView. onWellebexInitPage
 * reads the URL from intent extras, optionally switches to a night-skin variant of the page,
 * configures the WebView and then loads the content. Downloads started by the page go through
 * downloadApk, which checks external storage, builds a target file under a package-named folder,
 * and then asks before downloading, installs, or offers to re-download. PageClient dismisses the
 * progress dialog when a page finishes and calls the onWebPageFinished hook for subclasses.
 */
package com.wellebex.webview.deprecated;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.download.DownLoadUtil;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.webview.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.File;

/**
 * 加载本地页面
 */
public class HtmlActivity extends AbstractBaseActivity {

    /**
     * intent key<br>
     * 本地url地址
     */
    private String url;
    /**
     * Holds the "changeSkin" extra; the value "yes" enables night handling here and the matching
     * SkinManager unregister in onPause.
     */
    private String skinFlag;
    /**
     * Dismissed in onDestroy if it is still showing.
     */
    private AlertDialog dialog;
    /**
     * Read from the "activity_title_key" extra; createTitleView applies it only when it is
     * non-empty, otherwise the base title stays.
     */
    private String title = null;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        // Inflates the page layout into the main layout supplied by the base activity.
        View.inflate(context, R.layout.html_activity, this.getMainLayout());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        if (!TextUtils.isEmpty(title)) {
            mHeaderView.setTitle(title);
        }
    }

    /**
     * 初始化控件
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onWellebexInitPage() {
        // 设置布局
        WebView webview = (WebView) this.findViewById(R.id.help_contents);
        webview.setWebViewClient(new PageClient());
        // "key_url" takes precedence; the "url" extra is only a fallback when the first is null or
        // empty.
        url = getIntent().getStringExtra("key_url");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        skinFlag = getIntent().getStringExtra("changeSkin");

        /**
         * 夜间模式需要修改加载的URL
         */
        if (skinFlag != null && skinFlag.equals("yes")) {
            // With the night skin active, the page variant is swapped, e.g. "help_red.html"
            // becomes "help_black.html", and the activity registers for skin changes.
            if (SkinManager.getInstance().isCurrentSkin("night")) {
                url = url.replace("_red.html", "_black.html");
                // Paired with the unregister in onPause.
                SkinManager.getInstance().registerActivity(this);
                LinearLayout layout = (LinearLayout) webview.getParent();
                layout.setBackgroundColor(getResources().getColor(R.color.skin_bg_EEEEEE_1A1D26_night));
                // A background of 0 is transparent, so the night colour of the parent layout shows
                // through the page.
                webview.setBackgroundColor(0);
            }
        }

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDomStorageEnabled(true);

        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setSavePassword(false);

        //删除js接口
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        // Together with the line above, removes these three interface names from the JavaScript
        // objects the WebView exposes to pages.
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");

        title = getIntent().getStringExtra("activity_title_key");

        if (url != null) {
            // Only http and https values are treated as addresses; anything else is loaded as HTML
            // markup itself.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                webview.loadUrl(url);
            } else {
                // Newlines are stripped from the markup before it is loaded as data.
                url = url.replace("\n", "");
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setDefaultTextEncodingName("utf-8");
                // Exposes this activity to page scripts under the name "myObject" for the inline
                // HTML case only.
                webview.addJavascriptInterface(this, "myObject");
                webview.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            }
        } else {
            // With no URL extra, the field is set to an empty string so it is not null afterwards,
            // and that is passed to loadUrl.
            url = "";
            webview.loadUrl(url);
        }

        webview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {

                downloadApk(url, "", "");
            }
        });
    }

    /**
     * 从apk地址中截取为文件名，该文件保存到sdcard/包名下，如io.apk
     *
     * @param apkUrl
     */
    private void downloadApk(final String apkUrl, String defaultApkFileName, String apkName) {
        // Without mounted external storage, a toast is shown and nothing is downloaded.
        if (!CommonUtils.isExternalStorageMounted()) {
            Toast.makeText(HtmlActivity.this, getActivity().getResources().getString(R.string.common_no_sdcard),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        final DownLoadUtil downLoadUtil = new DownLoadUtil(HtmlActivity.this);
        final String packageName = this.getPackageName();
        String apkFileName = buildApkFileName(apkUrl, defaultApkFileName);
        final File apkFile = new File(Environment.getExternalStorageDirectory() + "/" + packageName + "/" + apkFileName);
        // When no file exists yet, a two-button dialog asks first; the left button only dismisses
        // it, and the right button starts the download.
        if (!apkFile.exists()) {
            CommonUtils.showDualButtonTitledDialog(
                    HtmlActivity.this,
                    apkName,
                    String.format(getActivity().getResources().getString(R.string.common_isdownload_client), apkName), "",
                    new CommonSelectDialog.OnDialogClickListener() {// left
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    }, "", new CommonSelectDialog.OnDialogClickListener() {// right
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            // The target file is set before execute so the download writes to the
                            // path checked above.
                            downLoadUtil.setTargetFile(apkFile);
                            String url = apkUrl;
                            downLoadUtil.execute(url, packageName, buildApkFileName(apkUrl, defaultApkFileName), "general_apk_file_tag");
                            dialog.dismiss();
                        }
                    });
        } else {
            // An existing file is installed directly only if it validates as an APK.
            if (SystemUtils.isValidApk(HtmlActivity.this, apkFile.getPath())) {
                SystemUtils.installApk(apkFile, HtmlActivity.this);
            } else {
                // For an invalid existing file, the left button deletes it and downloads again,
                // and the right button installs it anyway.
                CommonUtils.showDualButtonTitledDialog(
                        HtmlActivity.this,
                        apkName,
                        getActivity().getResources().getString(R.string.common_iscontinue_install), "",
                        new CommonSelectDialog.OnDialogClickListener() {// left
                            @Override
                            public void onClickListener(CommonSelectDialog dialog) {
                                // Deleting first so the new download does not find the old,
                                // invalid file in place.
                                apkFile.delete();
                                downLoadUtil.setTargetFile(apkFile);
                                String url = apkUrl;
                                downLoadUtil.execute(url, packageName, buildApkFileName(apkUrl, defaultApkFileName), "general_apk_file_tag");
                                dialog.dismiss();
                            }
                        }, "仍然直接安装", new CommonSelectDialog.OnDialogClickListener() {

                            @Override
                            public void onClickListener(CommonSelectDialog dialog) {
                                SystemUtils.installApk(apkFile, HtmlActivity.this);
                                dialog.dismiss();
                            }
                        });
            }
        }

    }

    private String buildApkFileName(String url, String defaultApkFileName) {
        if (defaultApkFileName.lastIndexOf(".") > 0) {
            return defaultApkFileName;
        } else {
            return defaultApkFileName
                    + url.substring(url.lastIndexOf("."));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still shown, in case the activity ends before a page finishes
        // loading.
        dismissProgressDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Page client for this activity; PageClient is private to it and calls its
     * dismissProgressDialog and onWebPageFinished.
     */
    @SuppressLint("NewApi")
    private final class PageClient extends WebViewClient {

        public void onPageFinished(WebView view, String url) {
            dismissProgressDialog();
            onWebPageFinished();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("android://")) {
                return true;
            }
            return false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters whenever the flag is "yes", even though registration happened only when the
        // night skin was active.
        if (skinFlag != null && skinFlag.equals("yes")) {
            SkinManager.getInstance().unregisterActivity(this);
        }
    }

    /**
     * 页面加载完成时调用该方法
     */
    protected void onWebPageFinished() {
    }
}
