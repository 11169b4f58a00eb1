/*
 * Shows a swipeable set of full-screen guide images loaded from the assets folder "guide", with a
 * dot indicator and two buttons. onWellebexInitPage decodes each asset into an ImageView, hands
 * the list to GuidePagerAdapter, and registers a page listener that keeps the indicator and the
 * button visibility in step with the current page. Both buttons share clickListener, which either
 * opens a module or starts another page, depending on a stored setting. On destroy the activity
 * stores "first_time" as "false", and the back key exits the whole app.
 */
package com.wellebex.winner.splash.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.system.ScreenUtil;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.common.widget.NoticeNum;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.winner.splash.R;
import com.wellebex.winner.splash.helper.SplashUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AbstractBaseActivity {

	private ViewPager pager;
	private NoticeNum indicator;
	private ImageView skipButton;
	private ImageView immButton;

	@Override
	protected void onWellebexInitPage() {
		pager = (ViewPager) findViewById(R.id.viewpage);
		skipButton = (ImageView) findViewById(R.id.iv_guide_skip);
		immButton = (ImageView) findViewById(R.id.iv_guide_imm);
		skipButton.setOnClickListener(clickListener);
		immButton.setOnClickListener(clickListener);
		// Stores a default text size of "16" under this preference key each time the guide is
		// built, overwriting any earlier value.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pref_content_text_size_key", "16").apply();
		List<View> viewList = new ArrayList<View>();
		String[] ss = listGuideAssets();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT);
		// listGuideAssets returns null when listing fails, in which case the pager gets an empty
		// list and the indicator a count of zero.
		if (ss != null) {
			for (String p : ss) {
				try {
					InputStream is = null;
					is = getAssets().open("guide/" + p);
					ImageView iv = new ImageView(this);
					iv.setLayoutParams(params);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					Drawable d = new BitmapDrawable(is);
					Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
					boolean isLongScreen = ScreenUtil.isLongScreen();
					if (isLongScreen) {
						iv.setImageBitmap(bitmap);
					} else {
						// 非长屏时裁掉图片上下边缘
						int sub = bitmap.getHeight()*120/1920;
						// With a 1920-pixel-high image, sub is 120 and the kept band is 1680
						// pixels starting at row 120; a 1080-high image gives sub 67 (integer
						// division) and a 946-pixel band.
						Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, sub, bitmap.getWidth(), bitmap.getHeight() - sub*2);
						iv.setImageBitmap(newBitMap);
					}
					viewList.add(iv);
					is.close();
				} catch (IOException e) {
					LogUtils2.error("HSEXCEPTION", e.getMessage());
				}

			}
		}
		PagerAdapter adapter = new GuidePagerAdapter(viewList);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				indicator.select(position);
				// On the last page the skip button is swapped for the other button; with three
				// images that happens at position 2, and swiping back restores skip.
				if (position == pager.getAdapter().getCount() - 1) {
					skipButton.setVisibility(View.GONE);
					immButton.setVisibility(View.VISIBLE);
				} else {
					skipButton.setVisibility(View.VISIBLE);
					immButton.setVisibility(View.GONE);
				}
			}
		});
		indicator = (NoticeNum) findViewById(R.id.dot);
		indicator.setRadioOnBack(R.drawable.shape_red_circle);
		indicator.setRadioOffBack(R.drawable.shape_translucent_red_circle);
		indicator.setNum(viewList.size());
		if (CommonUtils.isConfigValueEmptyE()) {
			SplashUtils.reportAdActive(getApplicationContext(), 0);
		}
	}

	private String[] listGuideAssets() {
		String[] fileList = null;
		try {
			fileList = getAssets().list("guide");
		} catch (IOException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}

		return fileList;
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.guide_layout, getMainLayout());
	}

	@Override
	protected void createTitleView() {
		getHeader().removeAllViews();
		getHeader().setVisibility(View.GONE);
		getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
		setImmersiveMode(true);
		// 沉浸式下为跳过按钮留出状态栏高度
		if(SystemUtils.isImmersiveSupported()) {
			int statusBarHeight = getBaseLayout().getStatusBarHeight();
			if(statusBarHeight > 0) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) skipButton.getLayoutParams();
				// The top margin becomes 10dp plus the status bar height so the skip button sits
				// below the bar, and the right margin is 10dp; skipButton must already be bound by
				// onWellebexInitPage at this point.
				params.setMargins(0, CommonUtils.dpToPx(10.0F) + statusBarHeight, CommonUtils.dpToPx(10.0F), 0);
			}
		}
	}

	/**
	 * The pages are the prebuilt ImageViews themselves: each is added to the pager on instantiate
	 * and removed on destroy, and the view also serves as the page key.
	 */
	class GuidePagerAdapter extends PagerAdapter {
		List<View> views;

		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}

		/**
		 * Only the upper bound is checked; a null list counts as invalid for any position.
		 */
		private boolean isValidIndex(int position) {
			return views != null ? views.size() > position : false;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			if (isValidIndex(arg1))
				((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// isValidIndex(0) is true only for a non-null, non-empty list, so null and empty both
			// give zero pages.
			return isValidIndex(0) ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewGroup) arg0).addView(views.get(arg1));
			return isValidIndex(arg1) ? views.get(arg1) : null;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity works because instantiateItem returns the same view it added.
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A stored value other than "0" opens a module and leaves the guide open; "0" starts a
			// page with the cache flag and finishes the guide.
			String targetId = ConfigManager2.getInstance().getLocalStorage().getString("splash_mian_page");
			if (!targetId.equals("0")) {
				GmuManager.getInstance().openGmu(GuideActivity.this, "", null, (Bundle) null);
			} else {
				Intent intent = new Intent();
				intent.putExtra("bundle_key_need_cache", true);
				ActivityNavigator.startPageWithIntent(GuideActivity.this, "", intent);
				GuideActivity.this.finish();
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back closes the guide and then exits the app instead of returning to an earlier screen.
		CommonUtils.exitApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Written on every destroy, whether that is reached by a button finishing the page or by
		// back.
		ConfigManager2.getInstance().getLocalStorage().putString("first_time", "false");
	}
}
