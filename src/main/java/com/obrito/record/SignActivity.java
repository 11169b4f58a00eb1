/*
 * Shows a signature page in the bridge WebView and returns the drawn image. When the page calls
 * "saveSignPic" with a base64 image, the handler decodes it, writes it as a PNG to a fixed cache
 * file, returns that path as RESULT_OK under the extra "path" and finishes. ThirdActivity starts
 * this activity for a result and reads the path back.
 */
package com.obrito.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.obrito.lib.core.file.DataType;
import com.obrito.lib.core.file.FileManager;
import com.obrito.record.jsbridge.WVJBWebView;
import com.obrito.record.model.SaveSignPic;
import com.obrito.record.util.BitmapUtil;
import com.obrito.record.util.ImageUtil;

public class SignActivity extends BaseActivity {

    public static void start(Context context, String url, int orientation) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra(APP_URL, url);
        // Orientation 1 becomes 0 and any other value becomes 1; because this uses startActivity,
        // the caller receives no result.
        intent.putExtra(ORIENTATION, orientation == 1 ? 0 : 1);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void initWebView() {
        super.initWebView();
        // Re-applies a text zoom of 100 after the base settings.
        webView.getSettings().setTextZoom(100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void registerHandler() {
        // Shows the WebView at once instead of waiting for progress 100.
        webView.setVisibility(View.VISIBLE);

        webView.registerHandler("saveSignPic", new WVJBWebView.WVJBHandler<SaveSignPic, String>() {

            @Override
            public void handler(final SaveSignPic model, WVJBWebView.WVJBResponseCallback<String> callback) {
                SignActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty image finishes without setResult, so the caller gets
                        // RESULT_CANCELED.
                        if (!TextUtils.isEmpty(model.getImageBase64())) {
                            // The same file name is used each time, so a new signature overwrites
                            // the previous one.
                            String path = FileManager.getPhotoFile(DataType.Cache, "signTemp.png");
                            Bitmap bitmap = ImageUtil.imgFromBase64(model.getImageBase64());
                            BitmapUtil.saveBitmapPNG(path, bitmap);
                            Intent intent = new Intent();
                            intent.putExtra("path", path);
                            SignActivity.this.setResult(Activity.RESULT_OK, intent);
                        }
                        SignActivity.this.finish();
                    }
                });
            }
        });

    }

    /**
     * The empty override drops every call, so this activity's orientation cannot be changed
     * through setRequestedOrientation.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }

    @Override
    protected void initParam() {
        super.initParam();


    }

}
