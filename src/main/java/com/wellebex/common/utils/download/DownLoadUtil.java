/*
 * Streams a URL into a file on a background thread, then either shows a failure toast or starts an
 * activity to open the file on the main thread. doInBackground stores the tag in a field for
 * onPostExecute to read. Any target file must be set before execute, because doInBackground reads
 * it only once.
 */
package com.wellebex.common.utils.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file in the background and opens it when done: execute(url, dir, fileName, tag).
 * The file goes to the target set before, else to dir/fileName under the external storage. A tag
 * "general_apk_file_tag" opens the package installer, any other tag a viewer for the file.
 */
public class DownLoadUtil extends AsyncTask<String, Integer, File> {

    private final Context context;
    /**
     * Set by either setter; when it is null, the path is built from the second and third
     * arguments.
     */
    private File target;
    private String tag;

    public DownLoadUtil(Context context) {
        this.context = context;
    }

    public void setTargetFile(File file) {
        this.target = file;
    }

    public void setDownloadFile(File file) {
        this.target = file;
    }

    @Override
    protected File doInBackground(String... args) {
        // The fourth argument is optional; without it the tag is empty, so a viewer opens instead
        // of the installer.
        tag = args.length > 3 ? args[3] : "";
        File file = target != null ? target : new File(Environment.getExternalStorageDirectory() + "/" + args[1] + "/" + args[2]);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(args[0]).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Creates any missing parent folders before the FileOutputStream opens the file.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // The nested finally blocks close the output, then the input, then disconnect, even
            // when a read or a write throws.
            try {
                InputStream in = conn.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            return file;
        } catch (Exception e) {
            // Any failure, such as a bad URL, a timeout or a write error, yields null, which
            // onPostExecute shows as a failure toast.
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            ToastUtil.showShortToast("下载失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "general_apk_file_tag".equals(tag) ? "application/vnd.android.package-archive"
                : file.getName().toLowerCase().endsWith(".pdf") ? "application/pdf" : "*/*";
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }
}
