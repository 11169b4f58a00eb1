package com.wellebex.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.armo.sdk.common.busi.macs.StockInfoPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.UiUtils;
import com.wellebex.common.utils.network.OkHttpUtil;
import com.wellebex.common.utils.storage.WinnerConfig;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.pdf.PDFViewActivity;
import com.wellebex.webview.utils.UrlUtils;
import com.wellebex.webview.deprecated.ErrorWebViewClient;
import com.wellebex.webview.hybrid.CallBack;
import com.wellebex.webview.hybrid.ShareShow;
import com.wellebex.widget.SlowlyProgressBar;
import com.wellebex.winner.share.WechatShareManager;
import com.wellebex.winner.share.interfaces.ShareInterface;
import com.wellebex.winner.share.utils.ShareType;
import com.wellebex.winner.share.views.UserShareBottomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The ShareShow callbacks onShareShow and onDataRefresh fill the share fields that the header
 * buttons later read.
 */
public class WebViewGeneralActivity extends AbstractBaseActivity implements ShareShow {

    private WebView webView;
    // 网络错误页面
    private View networkErrorView;

    //重新加载按钮
    private Button reloadButton;
    /**
     * A new share dialog is built on each share; moreDialog is built once on first use and then
     * reused.
     */
    private UserShareBottomDialog shareDialog;
    private UserShareBottomDialog moreDialog;
    /**
     * shareContent, shareUrl and shareTitle are set by onShareShow and onDataRefresh, by
     * onPageFinished (shareUrl), and by onReceivedTitle (shareTitle, from a "sharetitle" URL
     * parameter).
     */
    private String shareContent;
    private String shareUrl;
    private String shareTitle;
    private Context context;
    /**
     * Last title reported by the page; it is used as the message in the more dialog and as the
     * last fallback title when collecting.
     */
    private String currentTitle;
    /**
     * Becomes true after a "shareData" event, after which the share button uses the stored fields
     * without asking the page.
     */
    private boolean shareDataReady;

    /**
     * Also acts as the download button; its tag holds the PdfDownloadTag for the current download.
     */
    private ProgressBar downloadProgressBar;
    //下载请求
    private volatile Call downloadCall;
    private TextView downloadText;
    /**
     * Read from the "remove_head" extra; onResume hides the header while it is true.
     */
    private boolean removeHead;
    private String titleName;
    /**
     * Taken from the "no_title" extra, defaulting to true; when true the page's own title may fill
     * the header, and when false titleName comes from the "title_name" extra.
     */
    private Boolean noTitle;

    /**
     * Set by onError and consumed (then reset) by the next onPageFinished.
     */
    private boolean loadError;

    private SlowlyProgressBar slowProgressBar;
    /**
     * Local asset page shown when the rich text content cannot be fetched.
     */
    public static final String WEB_ERROR_URL = "file:///android_asset/web_error/404x.html";

    /**
     * URL being shown, possibly with custCode appended; createTitleView, the advertisement lookup
     * and onReceivedTitle compare against it.
     */
    String url = "";

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.common_web_general_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        context = this;
        initViews();
        initWebView();
        initListeners();
    }

    protected void initViews() {
        webView = (WebView) findViewById(R.id.wv_general);
        networkErrorView = findViewById(R.id.FL_network_error);
        reloadButton = (Button) findViewById(R.id.BT_reload);
        downloadProgressBar = (ProgressBar) findViewById(R.id.PB_download);
        downloadText = (TextView) findViewById(R.id.TV_download);
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // The "head_more" button is added only when the "show_collection_btn" preference is "1";
        // onPageFinished later re-evaluates its visibility for each loaded page.
        if ("1".equals(ConfigManager2.getInstance().getPreferences().getString("show_collection_btn"))) {
            HeaderTypeName headerTypeName = new HeaderTypeName("head_more", null);
            mHeaderView.setButtons(1, headerTypeName);
            mHeaderView.setButtonVisibility("head_more", isNewsPage(url) ? View.VISIBLE : View.GONE);
        }
        if (CommonUtils.isShareEnabled()){
            HeaderTypeName headerTypeName = new HeaderTypeName("head_share", null);
            mHeaderView.setButtons(1, headerTypeName);
            mHeaderView.setButtonVisibility("head_share", View.VISIBLE);
        }
    }

    /**
     * Called last in initWebView; a subclass that overrides it changes what is bound under the
     * "winner" name.
     */
    protected void addJsBridge() {
        JsNormFunction jsInterface =
                new JsNormFunction(this, webView);
        webView.addJavascriptInterface(jsInterface, "winner");
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setTextZoom(100);
        // Every load goes to the network rather than to the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Android SDK >= 21 不允许加载HTTP和HTTPS混合内容。
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String appType = ConfigManager2.getInstance().getAppType();
        // Appends ";/" plus the app type to the default user agent, so a page can tell which app
        // type it runs in.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";/" + appType);

        // Drops interface names that older system WebViews register by default, so page scripts
        // cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Only the code is sent to the server (type 0, count 20); the reply arrives in
        // networkHandler, which opens the stock page.
        webView.addJavascriptInterface(new HtmlObject(new CallBack() {
            @Override
            public void forwardByCode(String code, String codeType) {
                StockInfoPacket stockInfoPacket = new StockInfoPacket();
                stockInfoPacket.setType(0L);
                stockInfoPacket.setCode(code);
                stockInfoPacket.setCount(20);
                NetworkClient.sendBizPacket(stockInfoPacket, networkHandler);
            }

            @Override
            public void OnHeightChange(int height) {

            }
        }), "egos");
        // The error view is passed in so that onPageFinished can show or hide it.
        webView.setWebViewClient(new PageWebViewClient(this, networkErrorView));
        // The bar spans the display width and advances in steps of 3; onProgressChanged feeds it
        // and onDestroy releases it.
        slowProgressBar = new SlowlyProgressBar(findViewById(R.id.slowly_progress_bar), getWindowManager().getDefaultDisplay().getWidth()).setProgressStep(3);
        webView.setWebChromeClient(chromeClient);
        Intent intent = getIntent();
        noTitle = intent.getBooleanExtra("no_title", true);
        removeHead = intent.getBooleanExtra("remove_head", false);
        url = getIntentUrl();
        // The custCode parameter is added only when this extra equals "msglistUrl"; a missing
        // value becomes "".
        String action = intent.getStringExtra("msglistUrl");
        if (CommonUtils.isBlank(action)) {
            action = "";
        }
        // The "action" bridge is added only when stock actions are enabled and js_action matches
        // one of the two values; the second value also appends "TZYJ" to the user agent, with no
        // separator.
        String jsAction = intent.getStringExtra("js_action");
        if (!CommonUtils.isBlank(jsAction)) {
            jsAction = intent.getStringExtra("js_action");
            if (jsAction.equals("select_stock_url") && CommonUtils.isStockActionEnabled()) {
                webView.addJavascriptInterface(new ActionJsInterface(), "action");
            } else if (jsAction.equals("ht_select_data_stock_url") && CommonUtils.isStockActionEnabled()) {
                webView.addJavascriptInterface(new ActionJsInterface(), "action");
                webSettings.setUserAgentString(webSettings.getUserAgentString() + "TZYJ");
            }
        }

        // titleName is read from the intent only when "no_title" is explicitly false.
        if(!noTitle){
            titleName = intent.getStringExtra("title_name");

        }

        // With a blank URL nothing is loaded and no progress dialog is shown.
        if (!CommonUtils.isBlank(url)) {
            if (!CommonUtils.isSxVersion())
                showProgressDialog();
            if(url.startsWith("richtext://")) {
                String str = String.format("%s?content_id=%s", UrlHelper.buildUcUrl("/info/content/get"), url.substring(11).replace("?", "&"));
                // The HTTP callbacks run off the UI thread, so both outcomes post their WebView
                // call back through runOnUiThread.
                HttpClient2.get(str, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(WEB_ERROR_URL);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // Only the "content" field of the JSON reply is used, wrapped in html and
                        // body tags and loaded with a null base URL.
                        final String html = String.format("<html><body>%s</body></html>", JSONUtils.optString(JSONUtils.parseJSONObject(response.body().string()), "content"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                            }
                        });
                    }
                });
            }else{
                // The appended text starts with '&', so the URL is expected to already carry a
                // query string; without a current session the URL stays unchanged.
                if ("msglistUrl".equals(action)) {
                    ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                    if (session != null) {
                        url += "&custCode=" + session.getCustCode();
                    }
                }
                webView.loadUrl(url);
            }
        }
        if (CommonUtils.isStockActionEnabled()) {
            String statement = ConfigManager2.getInstance().getPreferences().getString("advertisement");
            if (!CommonUtils.isBlank(statement) && statement.startsWith("0")) {
                String[] state = statement.split(",");
                for (int i = 1; i < state.length; i++) {
                    String[] advert = state[i].split("\\|");
                    String url1 = advert[2];
                    String titlename = advert[3];
                    if (url.equals(url1)) {
                        titleName = titlename;
                    }
                }
            }
        }
        addJsBridge();
    }

    /**
     * Plain substring checks on the URL; for example ".../report/7" returns true, and null returns
     * false.
     */
    private boolean isNewsPage(String url){
        if (url != null && (url.contains("news_pages") || url.contains("gonggao_pages")|| url.contains("yanbao_pages") || url.contains("detail") || url.contains("news") || url.contains("announcement") || url.contains("report"))) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * The "key_url" extra wins; "url" is the fallback, and the result may be null if neither is
     * set.
     */
    protected String getIntentUrl() {
        String url;
        url = getIntent().getStringExtra("key_url");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(removeHead){
            mHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Pdf的下载可能很快, 需要注意判断Progress Bar的显示状况
     */
    private void downloadPdf(String url, final String fileName){
        // The returned call is kept in downloadCall; cancelDownload clears it, and the progress
        // listener stops updating once it is null.
        downloadCall = OkHttpUtil.enqueueWithProgress(url, new ErrorHandlingCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                resetDownloadState();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An unsuccessful response skips straight to resetDownloadState.
                if (response.isSuccessful()) {
                    byte[] data = response.body().bytes();
                    // 网络请求完毕在开启页面，避免短时间内网页再次被定向。
                    if (!isFinishing() && downloadProgressBar.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(WebViewGeneralActivity.this, PDFViewActivity.class);
                        intent.putExtra("byte_data_type", true);
                        PDFViewActivity.setData(data);
                        startActivity(intent);
                    }
                    // Besides showing it, the file is saved under the app's "pdf" directory. On
                    // success the tag is marked as existing with the local path, so the next click
                    // opens the file; an exception leaves the tag as it was.
                    if(CommonUtils.isExternalStorageMounted()){
                        try {
                            String downloadPath = WinnerConfig.getAppDir("pdf");
                            FileOutputStream fos = new FileOutputStream(downloadPath + File.separator + fileName);
                            try {
                                fos.write(data, 0, data.length);
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                            PdfDownloadTag tag = (PdfDownloadTag) downloadProgressBar.getTag();
                            tag.exists = true;
                            tag.uri = downloadPath + File.separator + fileName;
                        } catch (Exception e) {
                        }
                    }
                }
                // Runs on both the success and non-success paths, before the base callback.
                resetDownloadState();
                super.onResponse(call, response);
            }
        }, new OkHttpUtil.ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Scales progress to the bar's maximum; with max 100, 512 of 2048 bytes gives 25.
                // The bar only moves forward.
                int percent = (int)(downloadProgressBar.getMax() * bytesRead / contentLength);
                if (downloadCall != null && downloadProgressBar.getProgress() < percent)
                    downloadProgressBar.setProgress(percent);
            }
        });
    }

    /**
     * Skipped when the activity is finishing or the download view has been hidden. Otherwise, on
     * the UI thread, it marks the tag FINISHED and sets the label to "open file" if a copy was
     * saved, or to the download label plus size if not.
     */
    private void resetDownloadState() {
        downloadCall = null;
        // 网络请求完毕在开启页面，避免短时间内网页再次被定向。
        if (!isFinishing() && downloadProgressBar.getVisibility() == View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PdfDownloadTag tag = (PdfDownloadTag) downloadProgressBar.getTag();
                    tag.status = PDF_DL_STATUS.FINISHED;
                    if (tag.exists) {
                        downloadText.setText(getString(R.string.common_open_file));
                        downloadText.setTextColor(getResources().getColor(R.color.common_white));
                    } else {
                        downloadText.setText(getString(R.string.common_download_pdf) + tag.fileSize);
                        downloadText.setTextColor(getResources().getColor(R.color.common_white));
                    }
                }
            });
        }
    }

    protected void initListeners() {
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until onPageFinished re-enables it, so a reload in
                // progress is not repeated.
                reloadButton.setClickable(false);
                webView.reload();
            }
        });

        downloadProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A saved file opens directly. An idle, unsaved download starts over from zero and
                // the label becomes a cancel action. A running download is cancelled.
                PdfDownloadTag tag = (PdfDownloadTag) v.getTag();
                if (tag.exists) {
                    Intent viewIntent = new Intent(WebViewGeneralActivity.this, PDFViewActivity.class);
                    viewIntent.putExtra("file_path", tag.uri);
                    startActivity(viewIntent);
                } else if (tag.status == PDF_DL_STATUS.FINISHED) {
                    tag.status = PDF_DL_STATUS.STARTED;
                    downloadText.setText(getString(R.string.common_cancel_btn_text));
                    downloadText.setTextColor(getResources().getColor(R.color.common_black));
                    downloadProgressBar.setProgress(0);
                    downloadPdf(tag.uri, tag.fileName);
                } else if (tag.status == PDF_DL_STATUS.STARTED && downloadCall != null) {
                    cancelDownload();
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The file name is the text after the last separator, and URLs without one are
                // ignored. A file in the package "pdf" directory whose length equals contentLength
                // counts as already downloaded. Otherwise the tag keeps the remote URL and a
                // formatted size, and its default FINISHED status lets the first click start the
                // download.
                int posStart = url.lastIndexOf(File.separator);
                if (posStart != -1) {
                    String fileSize = null;
                    PdfDownloadTag newTag = new PdfDownloadTag();
                    final String text;
                    String fileName = url.substring(posStart + 1);
                    File pdf = WinnerConfig.getPackageFile("pdf", fileName);
                    if (pdf != null && pdf.length() == contentLength) {
                        text = getString(R.string.common_open_file);
                        newTag.exists = true;
                        newTag.uri = pdf.getAbsolutePath();
                    } else {
                        fileSize = "(" + UiUtils.formatFileSize(contentLength) + ")";
                        newTag.exists = false;
                        newTag.uri = url;
                        newTag.fileName = fileName;
                        text = getString(R.string.common_download_pdf) + fileSize;
                    }

                    // fileSize stays null for an existing file; the size is appended to labels
                    // only on the not-yet-saved paths.
                    newTag.fileSize = fileSize;
                    downloadProgressBar.setTag(newTag);
                    // The download view replaces the WebView until handleLeftHomeButton restores
                    // it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadText.setVisibility(View.VISIBLE);
                            downloadProgressBar.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            downloadText.setText(text);
                            downloadText.setTextColor(getResources().getColor(R.color.common_white));
                        }
                    });
                }

            }
        });

    }

    /**
     * Acts only on a running download. It fills the bar to its maximum, restores the download
     * label with the size, and returns the tag to FINISHED so that a later click restarts from
     * zero.
     */
    private void cancelDownload() {
        PdfDownloadTag tag = (PdfDownloadTag) downloadProgressBar.getTag();
        if (tag.status == PDF_DL_STATUS.STARTED && downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
            downloadProgressBar.setProgress(downloadProgressBar.getMax());
            downloadText.setText(getString(R.string.common_download_pdf) + tag.fileSize);
            downloadText.setTextColor(getResources().getColor(R.color.common_white));
            tag.status = PDF_DL_STATUS.FINISHED;
        }
    }

    @Override
    public void onShareShow(String type, String content, String title, String url) {
        // "share" needs WechatShareManager to be registered; otherwise it only logs and returns. A
        // fresh two-option dialog is shown each time.
        if ("share".equals(type)) {
            if(!WechatShareManager.getInstance().isRegistered()){
                Log.e("WebViewGeneralActivity", "onShareShow: 请正确注册wechat");
                return;
            }
            List<ShareType> shareIcons = new ArrayList<>();
            shareIcons.add(ShareType.SHARE_WECHAT);
            shareIcons.add(ShareType.SHARE_FRIEND);
            shareDialog = new UserShareBottomDialog(this, shareIcons);
            shareDialog.setShareMessage(content, title, url, 0);
            shareDialog.show();
        } else if ("shareData".equals(type)) {
            shareDataReady = true;
            shareContent = CommonUtils.isBlank(content) ? "资讯" : content;
            shareUrl = url;
            shareTitle = title;
            mHandler.sendEmptyMessage(678);
        }
    }

    /**
     * Content is always replaced (blank becomes "资讯"); url and title are replaced only when
     * non-blank, and shareDataReady is left as it is.
     */
    @Override
    public void onDataRefresh(String url, String content, String title) {
        shareContent = CommonUtils.isBlank(content) ? "资讯" : content;
        if (!CommonUtils.isBlank(url)) {
            shareUrl = url;
        }
        if (!CommonUtils.isBlank(title)) {
            shareTitle = title;
        }
    }

    @Override
    protected CharSequence getCustomeTitle() {
        // The header title is titleName, or empty when it is null.
        if(titleName != null){
            return titleName;
        }
        return "";
    }

    @Override
    public void onHeaderClick(String buttonId) {
        super.onHeaderClick(buttonId);
        // Stored share data is used first. Otherwise, for a non-blank activity id other than
        // "1-19", the page's getShareContent() script is called and the dialog is shown. A
        // "fenxiang" extra in the form content|title|url then fills and shows the dialog; it needs
        // at least three '|' fields.
        if ("head_more".equals(buttonId)) {
            showMoreDialog();
        } else if ("head_share".equals(buttonId)) {
            shareDialog = new UserShareBottomDialog(this);
            if(shareDataReady){
                shareDialog.setShareMessage(shareContent, shareTitle, shareUrl, 0);
                shareDialog.show();
                return;
            }
            if(!CommonUtils.isBlank(getActivityId()) && !getActivityId().equals("1-19")){
                webView.loadUrl("javascript:getShareContent()");
                shareDialog.show();
            }
            String share = getIntent().getStringExtra("fenxiang");
            if (!CommonUtils.isBlank(share)) {
                String[] shareArr = share.split("\\|");
                shareDialog.setShareMessage(shareArr[0], shareArr[1], shareArr[2], 0);
                shareDialog.show();
            }
        }
    }

    private void showMoreDialog(){
        // The message is set only when the dialog is first built, so later title or URL changes do
        // not reach it.
        if (moreDialog == null) {
            List<ShareType> shareTypes = new ArrayList<>();
            shareTypes.add(ShareType.SHARE_WECHAT);
            shareTypes.add(ShareType.SHARE_FRIEND);
            shareTypes.add(ShareType.SHARE_COLLECT);
            shareTypes.add(ShareType.SHARE_COPY);
            moreDialog = new UserShareBottomDialog(context, shareTypes);
            // The icon depends on isSxVersion.
            moreDialog.setShareMessage(currentTitle, shareTitle, shareUrl, CommonUtils.isSxVersion() ? R.drawable.share_icon_sx :  R.drawable.common_app_icon);
            moreDialog.setShareInterface(new ShareInterface() {
                @Override
                public void shareWechat() {
                    WechatShareManager.getInstance().shareToWechat(context, currentTitle, shareTitle, shareUrl);
                }

                @Override
                public void shareFriends() {
                    WechatShareManager.getInstance().shareToFriend(context, currentTitle, shareTitle, shareUrl);
                }

                @Override
                public void collection() {
                    doSetCollection(WebViewGeneralActivity.this);
                }

                @Override
                public void cancelShare() {
                    moreDialog.dismiss();
                }
            });
        }
        moreDialog.setCanceledOnTouchOutside(true);
        moreDialog.show();
    }

    /**
     * A user who is not logged in is sent to page "1-875" when "user_active_mode" is 1, and
     * otherwise to "1-3". For a logged-in user, the title is the "sharetitle" URL parameter if
     * present, else titleName, else currentTitle, and may stay null. The URL is posted to
     * /client/collect/set.
     */
    public void doSetCollection(Context context){
        if(!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()){
            Intent intent = new Intent();
            if(ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1){
                ActivityNavigator.startPageWithIntent(context,"1-875",intent);
            }else{
                ActivityNavigator.startPageWithIntent(context,"1-3",intent);
            }
        } else {
            Map<String, String> params = new HashMap<>();
            String pageUrl = webView.getUrl();
            // Nothing is collected when no page has been loaded.
            if(pageUrl==null) return;
            String title = null;
            if(pageUrl.contains("sharetitle")) {
                title = UrlUtils.getParam(pageUrl,"sharetitle");
            }else if(titleName != null){
                title = titleName;
            }else if(currentTitle != null){
                title = currentTitle;
            }
            //收藏地址去掉黑暗模式参数t=black
            if(pageUrl.contains("t=black")){
                // For example, "a?t=black&id=1" becomes "a?&id=1".
                pageUrl = pageUrl.replace("t=black","");
            }
            params.put("client_id", ConfigManager2.getInstance().getLocalStorage().getString("client_id"));
            params.put("collect_group_id", "1");
            params.put("title", title);
            params.put("collect_url", pageUrl);
            HttpClient2.post2(UrlHelper.buildUcUrl("/client/collect/set"), params, new ErrorHandlingCallback(){
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        CollectResult collectResult = new Gson().fromJson(result,CollectResult.class);
                        // Only a result of "0" counts as success; an unsuccessful HTTP response
                        // shows no toast.
                        if(collectResult != null && "0".equals(collectResult.result)){
                            ToastUtil.showShortToast(getActivity().getResources().getString(R.string.common_collect_sus));
                        }else{
                            ToastUtil.showShortToast(getActivity().getResources().getString(R.string.common_collect_fail));
                        }
                    }
                    // Written after every response, whatever its outcome.
                    ConfigManager2.getInstance().getLocalStorage().putString("user_info_web_reload", "0");
                    super.onResponse(call, response);
                }
            });
        }
    }

    public void handleLeftHomeButton() {
        // A "今日关注" page closes directly when sharing is enabled. Otherwise the WebView goes back
        // in its history if it can, or the activity finishes. If the download view is showing, the
        // download is cancelled and the WebView is brought back as well.
        if (CommonUtils.isShareEnabled()  && "今日关注".equals(titleName)){
            finish();
            return;
        }
        if (webView.canGoBack()) {
            webView.getUrl();
            webView.goBack();
        }else{
            finish();
        }
        if (downloadProgressBar.getVisibility() == View.VISIBLE) {
            cancelDownload();
            webView.setVisibility(View.VISIBLE);
            downloadProgressBar.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void exit() {
        handleLeftHomeButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after destroy so that onProgressChanged's null check skips it.
        if(slowProgressBar != null){
            slowProgressBar.destroy();
            slowProgressBar = null;
        }

    }

    /**
     * 供页面JS调用，跳转到个股页面
     */
    public class ActionJsInterface {
        /**
         * Expects JSON with "code" and "codeType" fields. Blank input is ignored, and malformed
         * JSON or a non-numeric codeType is caught and only printed. On success, page "1-6" opens
         * with the stock under "stock_key". The method runs on the WebView's bridge thread, not
         * the UI thread.
         */
        @JavascriptInterface
        public  void forward(String stockJson){
            if(CommonUtils.isBlank(stockJson))
                return;
            Gson gson = new Gson();
            try {
               StockJson stockJsons = gson.fromJson(stockJson,StockJson.class);
               Stock stock = new Stock();
               stock.setCodeInfo(new CodeInfo(stockJsons.code,Integer.valueOf(stockJsons.codeType)));
               Intent intent = new Intent();
               intent.putExtra("stock_key",stock);
               ActivityNavigator.startPageWithIntent(WebViewGeneralActivity.this,"1-6",intent);
           }catch (Exception e){
            e.printStackTrace();
           }

        }
        /**
         * Exposed to page scripts, so calling toString from the page returns "action".
         */
        @JavascriptInterface
        @Override
        public String toString() {
            return "action";
        }
    }

    /**
     * Gson fills these by field name; codeType stays a string until forward parses it.
     */
    class StockJson{
        String code;
        String codeType;

    }

    /**
     * Handles the reply to the "egos" forwardByCode request. For function id 200, the first record
     * becomes a Stock with a formatted, trimmed name and opens page "1-6"; other ids and errors
     * are ignored.
     */
    Handler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            if(msg.obj == null){
                return;
            }
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent networkEvent = (INetworkEvent) msg.obj;
                switch (networkEvent.getFunctionId()) {
                    case 200:
                        StockInfoPacket stockPacket = new StockInfoPacket(networkEvent.getMessageBody());

                        if (stockPacket.moveNext()) {
                            Stock stock = new Stock();
                            stock.setCode(stockPacket.getStockCode());
                            stock.setCodeType((int) stockPacket.getStockType());
                            stock.setStockName(CommonUtils.formatStockName(stockPacket.getStockName())
                                    .trim());

                            Intent intent = new Intent();
                            intent.putExtra("stock_key", stock);
                            ActivityNavigator.startPageWithIntent(WebViewGeneralActivity.this, "1-6", intent);

                        }
                        break;
                }
            }
        }

        @Override
        public void errorResult() {

        }
    };

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView mWebView, String title) {
            super.onReceivedTitle(mWebView, title);
            if(title != null && !title.startsWith("http") && noTitle && CommonUtils.isBlank(titleName)){
                if(url != null && !url.contains(title)) {
                    mHeaderView.setTitle(title);
                }
            }
            if (mWebView.getUrl().contains("sharetitle")) {
                shareTitle = UrlUtils.getParam(mWebView.getUrl(), "sharetitle");
            }
            currentTitle = title;
        }

        // Forwards the 0–100 load progress to the slow progress bar while it still exists.
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (slowProgressBar != null) {
                slowProgressBar.onProgressChange(newProgress);
            }
        }
    };

    private final class PageWebViewClient extends ErrorWebViewClient {

        public PageWebViewClient(Context context, View errorView) {
            super(context, errorView);
        }

        /**
         * Records the finished URL for sharing, re-enables reload, and shows the "head_more"
         * button only for news-like URLs. It shows the error view once per error reported by
         * onError and then clears the flag.
         */
        public void onPageFinished(WebView view, String url) {
            shareUrl = url;
            reloadButton.setClickable(true);
            mHeaderView.setButtonVisibility("head_more", isNewsPage(url) ? View.VISIBLE :  View.GONE);
            if (loadError) {
                loadError = false;
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
            }
        }

        /**
         * Failures on URLs containing ".pdf" or ".PDF" do not raise the error view; any other
         * failure does.
         */
        public void onError(WebView view, int errorCode, String description,
                            String failingUrl) {
            if (!failingUrl.contains(".PDF") && !failingUrl.contains(".pdf"))
                loadError = true;
            else
                loadError = false;
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("http://hs.app.backlocation.com/")) {
                finish();
                return true;
            }
            if (url.startsWith("android://")) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private enum PDF_DL_STATUS {
        PENDING,
        STARTED,
        FINISHED
    }

    /**
     * uri holds the remote URL before a save and the local path after it. A status of FINISHED
     * means idle, which is why a new tag can start a download on its first click.
     */
    class PdfDownloadTag{
        public String fileSize;
        public boolean exists;
        public String uri;
        public PDF_DL_STATUS status = PDF_DL_STATUS.FINISHED;
        public String fileName;
    }
    /**
     * Gson maps the response's "result" field; "0" means the collection succeeded.
     */
    static class CollectResult{
        public String result;
    }

    @Override
    public void finish() {
        // Posted through runOnUiThread so that finish can also be called from a non-UI thread
        // before the base finish runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.getSettings().setDisplayZoomControls(false);
            }
        });
        super.finish();
    }

}
