/*
 * Displays either a web page or an HTML string from the launching intent in a WebView, with a
 * progress dialog that closes when a page finishes loading. onWellebexInitPage looks up the
 * WebView that onSetContentView inflated into the main layout, configures it and picks what to
 * load. Any download the page starts goes to downloadOrInstall, which looks for the package file
 * under external storage and uses dialogs to offer a download, an install or a fresh download. The
 * title comes from an intent extra, with a fallback chosen in getCustomeTitle.
 */
package com.wellebex.winner.trade.utils.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.wellebex.common.utils.download.DownLoadUtil;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.webview.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.ApkUtil;

import java.io.File;

public class HtmlActivity extends AbstractTradeActivity {

    /**
     * Read from the same intent extra as activityTitle, so the two differ only in which fallback
     * getCustomeTitle uses when the extra is absent.
     */
    private String pageTitle = null;
    /**
     * 通过外界传过来的页面标题
     */
    private String activityTitle;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onSetContentView(Context context, ViewGroup contentViewGroup) {
        View.inflate(this, R.layout.html_activity, getMainLayout());
    }

    /**
     * The target path is the external storage root, then the package name, then the resolved file
     * name. A missing file prompts a download. A file that passes the APK check is installed at
     * once. Any other file offers a fresh download or an install anyway. Without mounted storage
     * only a toast is shown.
     */
    private void downloadOrInstall(final String url, final String flag, final String dialogTitle) {
        if (CommonUtils.isExternalStorageMounted()) {
            final DownLoadUtil downloadUtil = new DownLoadUtil(this);
            final String saveDir = getPackageName();
            // With the flag "kaihu.apk" used by the download listener, the name already has a dot,
            // so it is returned unchanged.
            final String filePath = resolveFileName(url, flag);
            final File file = new File(Environment.getExternalStorageDirectory() + "/" + saveDir + "/" + filePath);
            if (!file.exists()) {
                DialogHelper.showSelectDialogTwoButtons(this, dialogTitle, String
                        .format(getString(com.wellebex.winner.trade.R.string.hs_trade_is_download_client), dialogTitle), "取消", new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                    }
                }, "确定", new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        downloadUtil.setDownloadFile(file);
                        // The file name is resolved again from the same inputs, so it matches the
                        // file given to setDownloadFile.
                        downloadUtil.execute(url, saveDir, resolveFileName(url, flag), "general_apk_file_tag");
                        dialog.dismiss();
                    }
                });
            } else if (ApkUtil.isValidApk(this, file.getPath())) {
                ApkUtil.installApk(file, this);
            } else {
                DialogHelper.showSelectDialogTwoButtons(this, dialogTitle, getString(com.wellebex.winner.trade.R.string.hs_trade_is_new_download_client), "重新下载", new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                        // The existing file is deleted before a new download writes to the same
                        // path.
                        file.delete();
                        downloadUtil.setDownloadFile(file);
                        downloadUtil.execute(url, saveDir, resolveFileName(url, flag), "general_apk_file_tag");
                    }
                }, "仍然直接安装", new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        ApkUtil.installApk(file, HtmlActivity.this);
                        dialog.dismiss();
                    }
                });
            }
        } else {
            Toast.makeText(this, com.wellebex.winner.trade.R.string.hs_trade_no_sdcard, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A name with a '.' after its first character is returned as is. Otherwise the URL's text from
     * its last '.' is appended: "kaihu" with a URL ending in "/app.apk" gives "kaihu.apk". A
     * leading dot alone does not count, so ".x" also gets the extension. A URL with no '.' makes
     * substring(-1) throw StringIndexOutOfBoundsException.
     */
    private String resolveFileName(String url, String name) {
        boolean hasPoint = name.lastIndexOf(".") > 0;
        if (hasPoint) {
            return name;
        }
        return name + url.substring(url.lastIndexOf("."));
    }

    @Override
    protected void onWellebexInitPage() {
        WebView webView = (WebView) findViewById(R.id.help_contents);

        activityTitle = getIntent().getStringExtra("activity_title_key");

        webView.setWebViewClient(new HtmlWebViewClient());
        String url = getIntent().getStringExtra("key_url");
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        // 如果页面宽度超一屏显示，则缩小页面至全屏
        webSetting.setLoadWithOverviewMode(true);
        // 禁用保存密码
        webSetting.setSavePassword(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        pageTitle = getIntent().getStringExtra("activity_title_key");

        if (url != null) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
            } else {
                String str = url.replace("\n", "<br/>");
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
            }
        } else {
            webView.loadUrl("http://www.baidu.com");
        }
        // 加载进度对话框
        showProgressDialog();

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Every download uses the fixed name "kaihu.apk" and the online-opening title. The
                // listener's MIME type, length and disposition are not used.
                downloadOrInstall(url, "kaihu.apk", getString(com.wellebex.winner.trade.R.string.hs_trade_open_online));
            }
        });
    }

    /**
     * When the config check passes, the intent title is used, else the superclass title. Otherwise
     * the intent title is used, else the app name.
     */
    @Override
    public CharSequence getCustomeTitle() {
        //采用group配置的Title
        if (CommonUtils.isConfigValueEmptyH()) {
            if (activityTitle == null) {
                return super.getCustomeTitle();
            } else {
                return activityTitle;
            }
        }

        if (pageTitle == null) {
            return getResources().getString(R.string.app_name);
        } else {
            return pageTitle;
        }
    }

    private final class HtmlWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("android://")) {
                return true;
            }
            return false;
        }
    }
}
