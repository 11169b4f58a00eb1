/*
 * Shows one image from a URL extra in a zoomable PhotoViewAttacher view, with tap and long-press
 * handlers and a bottom sheet for saving. initView hides the base title bar, starts loading the
 * image and decodes any cached file into bitmap. showSaveDialog retries that decode before
 * building the sheet, and dismissDialog closes the sheet; onStop also calls it.
 */
package com.syteria.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syteria.R;
import com.syteria.base.YQBaseActivity;
import com.syteria.utils.DialogUtils;
import com.syteria.utils.ImageLoaderUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MsgImgDetailAct extends YQBaseActivity {

    /**
     * Intent extra key for the image URL, read in initView.
     */
    public static String URL_KEY = "url";
    private ImageView imageView;
    private String url = "";
    private Dialog dialog;
    Bitmap bitmap;

    PhotoViewAttacher photoViewAttacher;

    @Override
    protected int getLayoutId() {
        return R.layout.act_msg_img_detail;
    }

    @Override
    protected void initView() {
        imageView = (ImageView) findViewById(R.id.iv_msg);
        titleBar.setVisibility(View.GONE);
        url = getIntent().getStringExtra(URL_KEY);
        photoViewAttacher=new PhotoViewAttacher(imageView);
        photoViewAttacher.setOnPhotoTapListener(new MsgImgTapListener(this));
        photoViewAttacher.setOnLongClickListener(new MsgImgLongClickListener(this));
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.getInstance().displayImage(url, imageView, new MsgImageLoadingListener(this));
            // The cached file is decoded right after the display starts. If the file cannot be
            // decoded yet, decodeFile returns null and showSaveDialog tries again.
            bitmap =BitmapFactory.decodeFile(ImageLoaderUtils.getInstance().getCachePath(url));
        }
    }

    /**
     * The reference is cleared after dismissing, so a second call does nothing until a new sheet
     * is shown.
     */
    final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 保存图片的dialog
     */
    final void showSaveDialog() {
        if (bitmap == null && !TextUtils.isEmpty(url)) {
            bitmap = BitmapFactory.decodeFile(ImageLoaderUtils.getInstance().getCachePath(url));
        }
        LinearLayout view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialog_msg_img_sheet, null);
        view.findViewById(R.id.tv_save_btimap).setOnClickListener(new SaveImageClickListener(this));
        view.findViewById(R.id.tv_take_cancle).setOnClickListener(new CancelSheetClickListener(this));
        dialog = DialogUtils.showSheetDialog(this, view);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissDialog();
    }

}
