/*
 * Full-height image banner for integration mode that shows the first item of a group and opens it
 * on tap. ControlHomeIntegrationView adds the icon grid as a child on top of the image. Its height
 * is fixed in the constructor using the same immersive-mode clip rule as ControlHomeBanner, and
 * the image is cropped to screen width by that height.
 */
package com.wellebex.home.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.home.R;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.CenterNavigator;

import java.util.List;

public class ControlIntegrationBanner extends RelativeLayout {

    /**
     * Set by computeHeight during construction and reused by bindBanner for the crop size.
     */
    private int clipHeight;
    private final int pictureMinHeight = 400;
    private final int fullHeight = 444;
    private final int iPhoneXBarHeight = 24;
    private ImageView imageView;

    public ControlIntegrationBanner(Context context) {
        super(context);
        initView();
    }

    public ControlIntegrationBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        int height = computeHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(height));
        setLayoutParams(layoutParams);

        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imageView);
    }
	
	private int computeHeight() {
		int statusBarHeight = ConfigManager2.getInstance().getCloudManager().getInt("status_bar_height",0);
        // Non-immersive gives a 24 dp clip and a 420 dp height. Immersive with a 24 dp status bar
        // gives a 20 dp clip and 424 dp, and a bar of 44 dp or more gives the full 444 dp.
        if (!SystemUtils.isImmersive()) {
			clipHeight = iPhoneXBarHeight;
		} else {
			clipHeight = 44 - CommonUtils.pxToDp(statusBarHeight);
		}
		if (clipHeight <= 0) {
			clipHeight = 0;
		}
		return fullHeight - clipHeight;
	}

    public void bindBanner(final List<CenterControlData> banners) {
        // Null or empty input leaves the current image and click listener untouched. Only the
        // first entry is displayed and opened.
        if (banners != null && banners.size() > 0) {
            CenterHomeDataUtil.loadCroppedImage(
                    banners.get(0).getImg(), imageView, getContext(), R.drawable.common_banner_home_integration_default,
                    CommonUtils.getScreenWidth(), CommonUtils.dpToPx(fullHeight - clipHeight));

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CenterNavigator.openCenterData(banners.get(0), getContext());
                }
            });
        }
    }
}
