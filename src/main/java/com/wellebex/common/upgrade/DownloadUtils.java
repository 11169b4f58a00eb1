/*
 * Streams an HTTP GET response to a file with the Apache HTTP client, reporting percentages and
 * completion to an optional listener. Any failure, including a status other than 200, surfaces as
 * a thrown exception after the streams and connection are closed.
 */
package com.wellebex.common.upgrade;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class DownloadUtils {
    public interface DownloadListener {
        void downloading(int progress);

        void downloaded();

    }

    public static long download(String sourceURL, File destFile, DownloadListener downloadListener) throws Exception {
        // 删掉原来存在的文件
        if (destFile.exists() && destFile.isFile()) {
            destFile.delete();
        }
        HttpGet get = new HttpGet(sourceURL);

        long fileLen = -1;
        long downloadLen = -1;
        InputStream input = null;
        FileOutputStream output = null;
        HttpClient client = null;
        try {
            HttpParams params = new BasicHttpParams();
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 40000);
            client = new DefaultHttpClient(params);
            HttpResponse res = client.execute(get);
            if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                input = res.getEntity().getContent();
                fileLen = res.getEntity().getContentLength();
                Header header = res.getFirstHeader("Content-Encoding");
                // A gzip-encoded body is unwrapped so the file gets the decompressed bytes.
                if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
                    input = new GZIPInputStream(input);
                }
                output = new FileOutputStream(destFile, false);
                downloadLen = 0;
                byte[] buff = new byte[8192];
                int readLen = -1;
                int downloadPercentage = 0;
                while ((readLen = input.read(buff)) > 0) {
                    output.write(buff, 0, readLen);
                    output.flush();
                    downloadLen += readLen;
                    // Progress is reported only when the server sent a length. The counter rises
                    // by one per callback, so a callback fires on each read whose percentage has
                    // reached the number of callbacks sent so far. Example: a 100000-byte file
                    // read in 8192-byte chunks reports 8, then 16, and so on.
                    if (downloadListener != null && fileLen > 0) {
                        int downloadPercentageNew = (int) (downloadLen * 100 / fileLen);
                        if (downloadPercentageNew >= downloadPercentage) {
                            downloadPercentage++;
                            downloadListener.downloading(downloadPercentageNew);
                        }
                    }
                }
                if (downloadLen < 0) {
                    downloadLen = 0;
                }
            }
        } catch (Exception e) {
            Log.e(DownloadUtils.class.getSimpleName(), "download: ", e);
            // -1 marks failure, turning any caught error into the exception thrown below.
            downloadLen = -1;
        } finally {
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        if (downloadLen < 0) {
            throw new Exception("下载失败:" + sourceURL);
        }
        // downloaded runs on the calling thread after the file is closed.
        if (downloadListener != null) {
            downloadListener.downloaded();
        }
        return downloadLen;
    }
}
