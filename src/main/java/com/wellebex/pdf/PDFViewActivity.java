/*
 * PDF viewer activity that takes its source from the launching Intent. A "url" extra goes to
 * HsPDFView.loadUrl, and a loading view is shown for network URLs. Without it, a "file_path" extra
 * is loaded from disk, or else bytes handed over earlier through the static setData are loaded
 * when "byte_data_type" is present. Both HsPDFView callbacks hide the loading view, and an
 * optional "title" extra replaces the page title.
 */
package com.wellebex.pdf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.webview.R;
import com.wellebex.widget.LoadingView;

public class PDFViewActivity extends AbstractBaseActivity {
    private HsPDFView pdfView;
    private LoadingView loadingView;

    private Intent intent;
    /**
     * Static, so setData must run before the activity starts, and the value is shared by all
     * instances; it is cleared after any non-url load attempt and in onDestroy.
     */
    private static byte[] pendingData;

    @Override
    protected void onWellebexInitPage() {

        // initPdfView must run first, because loadContent uses pdfView and loadingView.
        initPdfView();
        loadContent();

    }

    @Override
    protected void onSetContentView(Context context, ViewGroup contentLayout) {
        View.inflate(context, R.layout.pdf_view_layout, getMainLayout());
    }

    protected void initPdfView() {
        FrameLayout pdfLayout = (FrameLayout) findViewById(R.id.pdf_layout);

        pdfView = (HsPDFView) findViewById(R.id.pdfView);
        pdfView.setPdfViewInterface(new HsPDFView.HsPDFViewInterface() {
            @Override
            public void onSuccess(Bundle data) {
                hideLoading();
            }

            @Override
            public void onFail(Bundle data) {
                hideLoading();
            }
        });

        // Added to pdf_layout hidden; only loadContent makes it visible.
        loadingView = new LoadingView(PDFViewActivity.this);
        loadingView.setVisibility(View.GONE);
        pdfLayout.addView(loadingView);
    }


    protected void loadContent() {
        intent = getIntent();
        if (intent.hasExtra("url")) {
            final String url = intent.getStringExtra("url");
            // The loading view is shown only for network URLs. HsPDFView callbacks hide it again.
            if (URLUtil.isNetworkUrl(url)) {
                loadingView.setVisibility(View.VISIBLE);
            }
            pdfView.loadUrl(url);
        } else {
            // The worker thread only posts back to the UI thread, so the file or byte load itself
            // runs there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (intent.hasExtra("file_path")) {
                                String localPath = intent.getStringExtra("file_path");
                                pdfView.loadFile(localPath);
                            } else {
                                if (intent.hasExtra("byte_data_type") && pendingData != null) {
                                    // The bytes are taken and the static field cleared before
                                    // loading, so a later instance cannot reuse them.
                                    byte[] data = pendingData;
                                    pendingData = null;
                                    pdfView.loadBytes(data);
                                }
                            }
                            // Also cleared when a file path was used or the byte extra was absent,
                            // which drops any bytes left from setData.
                            pendingData = null;
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    protected CharSequence getCustomeTitle() {
        // Relies on intent having been set in loadContent; a "title" extra wins over the parent's
        // title.
        if (intent.hasExtra("title")) {
            return intent.getStringExtra("title");
        }
        return super.getCustomeTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static bytes here keeps them from outliving this activity if loadContent
        // never consumed them.
        pendingData = null;
        pdfView.recycle();
    }

    public static void setData(byte[] data) {
        pendingData = data;
    }

    /**
     * Callbacks can arrive from HsPDFView's HTTP callback thread, so the view changes are posted
     * to the UI thread.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.stopLoading();
                loadingView.setVisibility(View.GONE);
            }
        });
    }
}
