/*
 * A PDFView that shows PDFs from a local path, a byte array or a network URL. loadUrl caches
 * downloads in a "winner" folder under the activity's cache dir, named by the URL's last path
 * segment. A non-empty cached file is reused, and anything else is fetched through HttpClient2,
 * written to that file, then rendered from the bytes on the UI thread. Outcomes reach the optional
 * HsPDFViewInterface as onSuccess or onFail, always with a null Bundle. The constructor needs a
 * Context that is an Activity.
 */
package com.wellebex.pdf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.storage.WinnerConfig;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.webview.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class HsPDFView extends PDFView {


    /**
     * Set from the constructor's Context; used for the cache directory, for posting to the UI
     * thread and for scroll handles.
     */
    private Activity activity = null;
    private HsPDFViewInterface pdfViewInterface;

    public HsPDFView(Context content, AttributeSet set) {
        super(content, set);
        // Inflating this view with a Context that is not an Activity throws ClassCastException
        // here.
        activity = (Activity) content;
    }

    public void setPdfViewInterface(HsPDFViewInterface pdfViewInterface) {
        this.pdfViewInterface = pdfViewInterface;
    }

    public void loadFile(String filePath) {
        renderFile(filePath);
    }

    public void loadBytes(byte[] bytes) {
        renderBytes(bytes);
    }


    /**
     * Only network URLs are handled; any other string is ignored, and no callback fires.
     */
    public void loadUrl(String url) {

        if (URLUtil.isNetworkUrl(url)) {
            String packagePath = activity.getCacheDir().getAbsolutePath();
            File filePath = new File(packagePath + "/winner");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // Example: a URL ending in /docs/a.pdf is cached as winner/a.pdf, so two URLs that end
            // in the same name share one cache file.
            String fileName = url;
            if (url.contains("/")) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }
            File file = new File(packagePath + "/winner/" + fileName);
            // An existing non-empty file counts as a finished download and is loaded directly. Every failure
            // path deletes the file so that the next call downloads it again.
            if (!file.exists() || file.length() == 0) {
                try {
                    file.createNewFile();
                    downloadPdf(url, file);
                } catch (Exception e) {
                }
            } else {
                loadFile(file.getPath());
            }
        }
    }

    private void downloadPdf(String url, final File file) {
        // The callback runs off the UI thread, which is why rendering below is posted through
        // runOnUiThread.
        HttpClient2.get(url, new ErrorHandlingCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The empty file created by loadUrl is removed, so the next call will not treat it
                // as cached.
                if (file.exists()) {
                    file.delete();
                }
                if (pdfViewInterface != null) {
                    pdfViewInterface.onFail(null);
                }
                ToastUtil.showShortToast(getContext().getResources().getString(R.string.common_download_pdf_fail));
                super.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The whole body is read into memory, and the same array is both saved and
                    // rendered.
                    final byte[] data = response.body().bytes();
                    if (WinnerConfig.writeBytes(data, file)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //存储成功后，直接显示下载的数据
                                renderBytes(data);
                            }
                        });
                        // onSuccess fires on the callback thread once the file is written, without
                        // waiting for the posted render, because renderBytes registers no
                        // listeners.
                        if (pdfViewInterface != null) {
                            pdfViewInterface.onSuccess(null);
                        }
                    } else {
                        if (file.exists()) {
                            file.delete();
                        }
                        if (pdfViewInterface != null) {
                            pdfViewInterface.onFail(null);
                        }
                    }
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                    if (pdfViewInterface != null) {
                        pdfViewInterface.onFail(null);
                    }
                }
                // The parent callback runs last, after success or failure has been reported.
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Registers no load or error listeners, so byte rendering reports nothing to pdfViewInterface.
     */
    private void renderBytes(byte[] bytes) {
        fromBytes(bytes)
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(activity))
                .load();
    }

    /**
     * Reports through the library listeners: loadComplete calls onSuccess and onError calls
     * onFail.
     */
    private void renderFile(String filePath) {
        fromFile(new File(filePath))
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(activity))
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        if (pdfViewInterface != null) {
                            pdfViewInterface.onSuccess(null);
                        }
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        if (pdfViewInterface != null) {
                            pdfViewInterface.onFail(null);
                        }
                    }
                })
                .load();
    }


    /**
     * Receives the outcome of a load; every call from HsPDFView passes a null Bundle.
     */
    public interface HsPDFViewInterface {
        public void onSuccess(Bundle data);

        public void onFail(Bundle data);
    }
}
