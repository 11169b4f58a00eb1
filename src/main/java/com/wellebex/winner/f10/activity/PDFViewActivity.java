/*
 * Shows a PDF named by an InfoServiceData intent extra, using MuPDF. initContent takes the last
 * segment of the file path, and openOrDownload then opens a saved copy in the external storage
 * folder "winner", downloads into that file, or, when no storage is mounted, downloads into
 * memory. openFile or openBytes builds a MuPDFCore, and showReader puts it into a single reader
 * view on the UI thread. The shared core field is read by the page callbacks and released in
 * onDestroy.
 */
package com.wellebex.winner.f10.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.artifex.mupdfdemo.Hit;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.wellebex.common.model.StockLite;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.util.FileSaver;
import com.wellebex.winner.f10.data.InfoServiceData;
import com.wellebex.winner.f10.http.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 仅用于F10模块的简单pdf解析
 */
public class PDFViewActivity extends BaseActivity {

    private enum PDF_DL_STATUS {
        PENDING,//未下载
        STARTED,//正在下载
        FINISHED//下载完成
    }

    private MuPDFPageAdapter pdfAdapter;
    private MuPDFReaderView readerView;
    private MuPDFCore core;

    private String filePath;
    private String fileName;
    private String title;
    private String codeTag;

    private RelativeLayout layout;

    /**
     * Any failure while opening returns null, and callers then show nothing.
     */
    private MuPDFCore loadDocumentFromPath(String path) {
        try {
            return new MuPDFCore(this, path);
        } catch (Exception e) {
            System.err.println(e);
            return null;
        }
    }

    private MuPDFCore loadDocumentFromBytes(byte[] bytes) {
        try {
            return new MuPDFCore(this, bytes, null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The layout is kept in a field so showReader can add the reader view to it later.
        layout = new RelativeLayout(this);
        layout.setBackgroundResource(R.color.common_ffffff);
        setContentView(layout);
        //解析路径并下载
        if (getIntent().getSerializableExtra("info") != null) {
            InfoServiceData infoServiceData = (InfoServiceData) getIntent().getSerializableExtra("info");
            filePath = infoServiceData.getFilePath();
            // Without "codeinfo" codeTag stays null, and string concatenation then writes "null"
            // into the saved file name.
            if (getIntent().getSerializableExtra("codeinfo") != null) {
                StockLite stockLite = (StockLite) getIntent().getSerializableExtra("codeinfo");
                codeTag = stockLite.getCode() + "_" + stockLite.getCodeType();
            }
            title = infoServiceData.getTitle();
            if (!TextUtils.isEmpty(filePath)) {
                // For "a/b/123.pdf" the last segment "123.pdf" becomes fileName.
                String[] paths = filePath.split("/");
                fileName = paths[paths.length - 1];
                openOrDownload();
            } else {
                ToastUtil.showShortToast(getString(R.string.hs_f10_pdf_not_exist));
            }
        }

    }

    private void openOrDownload() {
        //SD卡可用，下载到文件；否则直接读字节流
        boolean isAvailable = FileSaver.isExternalStorageMounted();
        // With code "600000" and code type "1", "123.pdf" becomes "hswinner_600000_1_123.pdf"; a
        // name without the .pdf ending gets one appended.
        String fileN = "hswinner_" + codeTag + "_" + fileName;  //增加标识
        if (!fileN.endsWith(".pdf")) {
            fileN += ".pdf";
        }
        if (isAvailable) {
            String realPath = Environment.getExternalStorageDirectory() + File.separator + "winner" + File.separator + fileN;
            File toFile = new File(realPath);
            // An existing file is opened without a new request, so a saved copy acts as a cache.
            if (!toFile.exists()) {
                //文件不存在
                startDownload(toFile);
            } else {
                //打开文件
                openFile(toFile);
            }
        } else {
            // A null file tells the download callback to keep the bytes in memory and open them
            // directly.
            startDownload(null);
        }
    }

    private void startDownload(File f) {
        //开始下载
        setDownloadStatus(PDF_DL_STATUS.STARTED);
        download(filePath, f);
    }

    private void openFile(File toFile) {
        if (toFile != null && toFile.exists()) {
            // The path goes through Uri encoding and decoding before it is handed to MuPDF.
            String path = Uri.parse(toFile.getPath()).getEncodedPath();
            String decodeUrl = Uri.decode(path);
            core = loadDocumentFromPath(decodeUrl);
            pdfAdapter = null;
            // A document with zero pages is not shown; the old adapter is dropped either way.
            if (core != null && core.countPages() != 0) {
                showReader(this);
            }
        }
    }

    private void openBytes(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            core = loadDocumentFromBytes(bytes);
            pdfAdapter = null;
            if (core != null && core.countPages() != 0) {
                showReader(this);
            }
        }
    }

    private void showReader(final Activity activity) {
        // openFile and openBytes can run from the download callback, so all view work is posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pdfAdapter = new MuPDFPageAdapter(activity, core);
                // The reader view is built and added once; later loads only swap in a new adapter.
                if (readerView == null) {
                    readerView = new MuPDFReaderView(activity) {

                        // These empty overrides give hits, taps and document motion no action on
                        // this screen.
                        @Override
                        protected void onHit(Hit item) {
                        }

                        @Override
                        protected void onTapMainDocArea() {
                        }

                        @Override
                        protected void onDocMotion() {
                        }

                        @Override
                        protected void onMoveToChild(int index) {
                            // After onDestroy clears core, page moves stop updating the page info.
                            if (core == null)
                                return;

                            updatePageInfo(index);
                            super.onMoveToChild(index);
                        }
                    };
                    readerView.setHorizontal_scrolling(false);
                    updatePageInfo(readerView.getDisplayedViewIndex());
                    layout.addView(readerView);
                }
                readerView.setAdapter(pdfAdapter);
                pdfAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updatePageInfo(final int pageIndex) {
        if (core == null)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pageIndex is zero-based, so index 2 of a 10-page file shows as 3 of 10 through
                // the hs_f10_pages format.
                Toast.makeText(PDFViewActivity.this, String.format(Locale.getDefault(), getString(R.string.hs_f10_pages), pageIndex + 1, core.countPages()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void download(String url, final File f) {
        HttpUtil.enqueueUrl(url, new ErrorHandlingCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setDownloadStatus(PDF_DL_STATUS.PENDING);
                super.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    byte[] result = null;
                    if (response.body() != null) {
                        result = response.body().bytes();
                    }
                    if (result != null) {
                        // The file is written through FileSaver using its parent folder name and
                        // file name, and is reopened from disk only when saving succeeded.
                        if (f != null) {  //保存到文件
                            boolean success = FileSaver.saveFile(result, f.getParentFile().getName(), f.getName());
                            setDownloadStatus(PDF_DL_STATUS.PENDING);
                            if (success) {
                                openFile(f);
                            }
                        } else {
                            setDownloadStatus(PDF_DL_STATUS.PENDING);
                            openBytes(result);
                        }
                    } else {
                        setDownloadStatus(PDF_DL_STATUS.PENDING);
                    }
                }
                super.onResponse(call, response);
            }
        });
    }

    private void setDownloadStatus(final PDF_DL_STATUS status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleStatus(status);
            }
        });
    }

    /**
     * 控件状态变换
     */
    private void handleStatus(PDF_DL_STATUS status) {
        switch (status) {
            case FINISHED:
                break;
            case PENDING:
                break;
            case STARTED:
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // core is cleared after release so the page callbacks return early instead of using it.
        if (core != null)
            core.onDestroy();
        core = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // startAlerts runs only once a document is loaded, for example when the screen comes back
        // to the foreground.
        if (core != null)
            core.startAlerts();
        super.onStart();
    }

    @Override
    protected String getTitleText() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return super.getTitleText();
    }
}
