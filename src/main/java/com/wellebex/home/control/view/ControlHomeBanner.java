/*
 * Top image carousel for the home screen's normal mode, built on the youth Banner library. It
 * supplies its own image views and image loading, and a tap on a slide opens that slide's
 * CenterControlData. Its height is shortened at construction by a clip that depends on immersive
 * mode and a cloud-configured status bar height. displayImage reuses that clip to request images
 * cropped to the same size.
 */
package com.wellebex.home.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.home.R;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.center.inter.ControlViewInterface;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.List;

public class ControlHomeBanner extends LinearLayout implements ControlViewInterface, ImageLoaderInterface<ImageView> {

    private final int pictureOriginalHeight = 170;
    private final int pictureHeight = 214;
	private final int iPhoneXBarHeight = 24;
    private Banner banner;
    /**
     * Number of dp cut from the 214 dp picture height, never negative; it is set once in
     * adjustHeight.
     */
    private int picturClipHeight;

    public ControlHomeBanner(Context context) {
        super(context);
        init();
    }

    public ControlHomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The items themselves are handed to the banner as its image objects, so displayImage receives
     * a CenterControlData as its path.
     */
    private void updateViewPage(List<CenterControlData> items) {
        if (items != null && items.size() > 0) {
            banner.setImages(items)
                    .setImageLoader(this)
                    .start();
        }
    }

    @Override
    public View createControlDataView(CenterControlData centerControlData) {
        // The argument is ignored here. Each slide's data is attached later by displayImage as a
        // view tag, which the shared click listener reads.
        ImageView imageView = new ImageView(getContext());
        imageView.setOnClickListener(mClickListener);
        return imageView;
    }

    @Override
    public void forward(CenterControlData centerControlData) {
        CenterNavigator.openCenterData(centerControlData, getContext());
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as root attaches the layout and returns this view, so findViewById
        // searches the inflated content.
        banner = (Banner) LayoutInflater.from(getContext()).inflate(R.layout.home_banner_view_layout, this)
                .findViewById(R.id.banner);
        adjustHeight();
    }
	
    private void adjustHeight() {
		// Non-immersive: the clip is 24 dp, giving a 190 dp banner. Immersive: the clip is 44
		// minus the status bar in dp. A 24 dp bar gives a 20 dp clip and a 194 dp banner, an unset
		// height of 0 gives 170 dp, and a bar of 44 dp or more gives the full 214 dp.
		int statusBarHeight = ConfigManager2.getInstance().getCloudManager().getInt("status_bar_height",0);
        if (!SystemUtils.isImmersive()) {
			picturClipHeight = iPhoneXBarHeight;
        }else{
			picturClipHeight = 44 - CommonUtils.pxToDp(statusBarHeight);
		}
        if (picturClipHeight <= 0) {
            picturClipHeight = 0;
        }

        banner.getLayoutParams().height = CommonUtils.dpToPx(pictureHeight - picturClipHeight);
        banner.requestLayout();
    }

    @Override
    public Context getControlContext() {
        return this.getContext();
    }

    @Override
    public void update(List<CenterControlData> items) {
        if (items != null && items.size() > 0) {
            updateViewPage(items);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final CenterControlData centerControlData = (CenterControlData) view.getTag(R.id.common_home_event_data);
            forward(centerControlData);
        }
    };

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Stores the slide data under the same tag key the click listener reads, which links each
        // reused image view to its current item.
        imageView.setTag(R.id.common_home_event_data, path);
        String imgUrl = ((CenterControlData) path).getImg();
        // With no clip the image loads normally; otherwise it is cropped to screen width by the
        // shortened height, matching the banner's own size.
        if (picturClipHeight <= 0) {
            CenterHomeDataUtil.loadImage(imgUrl, imageView, getContext(), R.drawable.banner_home_top_default);
        } else {
            CenterHomeDataUtil.loadCroppedImage(imgUrl, imageView, getContext(), R.drawable.banner_home_top_default,
                    CommonUtils.getScreenWidth(), CommonUtils.dpToPx(pictureHeight - picturClipHeight));
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        return (ImageView) createControlDataView(null);
    }
}
