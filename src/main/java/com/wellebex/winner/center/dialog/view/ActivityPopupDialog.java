/*
 * Shows an activity pop-up with one image, sized to fit the screen less fixed margins, that opens
 * the activity when tapped. init sets the layout. It wires an image tap to navigate with the
 * converted activity data and then dismiss, and the close button to dismiss only. Glide first
 * decodes the image as a bitmap just to learn its size. That size is clamped to maxWidth and
 * maxHeight while keeping the aspect ratio, applied as layout params, and the image is then loaded
 * into the view through CenterHomeDataUtil. activityBean and context are inherited from
 * CenterControlDialog.
 */
package com.wellebex.winner.center.dialog.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.transition.Transition;
import com.wellebex.common.glide.GlideRequestManagers;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.base.CenterControlDialog;
import com.wellebex.winner.center.dialog.base.CenterControlDialogCallback;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel;
import com.wellebex.winner.center.dialog.utils.CenterControlDataConverter;

public class ActivityPopupDialog extends CenterControlDialog {

    private ImageView imageView;

    /**
     * Pixel bounds: screen width less 60dp and screen height less 98dp, computed when this
     * instance's field initializers run.
     */
    private int maxWidth = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(60.0F);
    private int maxHeight = CommonUtils.getScreenHeight() - CommonUtils.dpToPx(98.0F);

    public ActivityPopupDialog(Context context,
            CenterControlPopupAboutModel.ActivityBean.ActivityListBean activityBean,
            CenterControlDialogCallback centerControlDialogCallback) {
        super(context, activityBean, centerControlDialogCallback);
    }

    @Override
    public void init() {
        setContentView(R.layout.center_control_popup_activity);
        imageView = (ImageView) findViewById(R.id.activity_iv);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity bean is converted to navigation data and opened before dismiss, so
                // one tap both navigates and closes the dialog.
                CenterNavigator
                        .openCenterData(CenterControlDataConverter.convertToControlData(activityBean),
                                context);
                dismiss();
            }
        });

        ImageView closeBtn = (ImageView) findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Final so the anonymous target can pass the same path to the second load that actually
        // fills the view.
        final String imagePath = activityBean.getImage_path();
        // This request is only used to measure the bitmap. DATA disk caching keeps the source
        // bytes on disk, where a later load of the same path may find them.
        GlideRequestManagers.with(context).asBitmap()
                .load(imagePath)
                .placeholder(R.drawable.common_home_default)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .into(new com.bumptech.glide.request.target.SimpleTarget() {
                    @Override
                    public void onResourceReady(
                            @NonNull Object resource,
                            @Nullable Transition transition) {
                        // The raw SimpleTarget delivers an Object, and the cast holds because the
                        // request was built with asBitmap().
                        showBitmap((Bitmap) resource, transition);
                    }

                    public void showBitmap(@NonNull Bitmap bitmap,
                            @Nullable Transition<? super Bitmap> transition) {
                        // Bitmap pixel counts are treated as dp and converted, so the image is
                        // first scaled up by screen density before clamping.
                        int width = CommonUtils.dpToPx((float) bitmap.getWidth());
                        int height = CommonUtils.dpToPx((float) bitmap.getHeight());
                        // Example: a 600x300 bitmap gives ratio 2.0. If dpToPx doubles values, the
                        // start size is 1200x600. With maxWidth 1020 it becomes 1020 by
                        // (int)(1020/2+0.5)=510.
                        float ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();

                        //横版图片或方形图片，图片宽度适配弹窗，图片高会增大，超过弹窗高度则适配最大高度
                        if (width > maxWidth) {
                            width = maxWidth;
                            height = (int) (maxWidth / ratio + 0.5f);
                        }
                        // This clamp runs after the width clamp, so it catches tall images and
                        // wide ones whose recomputed height still overflows. For example, ratio
                        // 0.5 with maxHeight 1600 gives width (int)(1600*0.5+0.5)=800.
                        if (height > maxHeight) {
                            height = maxHeight;
                            width = (int) (maxHeight * ratio + 0.5f);
                        }

                        // Fixed LinearLayout params require the image view's parent in the layout
                        // to be a LinearLayout.
                        ActivityPopupDialog.this.imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                        // The view itself is filled by a second load of the same path, with its
                        // own default drawable.
                        CenterHomeDataUtil.loadImage(imagePath, imageView, context, R.drawable.common_banner_home_integration_default);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // If Glide passes no error drawable, the view keeps whatever it already
                        // shows.
                        if (errorDrawable != null) {
                            imageView.setImageDrawable(errorDrawable);
                        }
                    }
                });
    }
}
