/*
 * Auto-advancing image pager. init stores the URLs, the click callback and an indicator listener,
 * and resetAdapter builds one ImageView page per URL, loaded with Glide. startRoll posts rollTask
 * on the view's own message queue, and each run turns one page and posts itself again while
 * rolling is set. stopRoll clears the flag and the pending post, and it also runs on detach. Call
 * init before resetAdapter, since the adapter reads imageUrls when it counts and builds pages.
 */
package com.wellebex.common.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * A banner pager: shows one image (URL) per page, turns to the next page every few seconds while
 * rolling, keeps the page dots in step and reports taps on a page.
 */
public class RollViewPager extends ViewPager {
    /**
     * Milliseconds between page turns, and also the wait before the first turn after startRoll.
     */
    private static final long INTERVAL = 4000;

    public interface OnPagerClickCallback {
        void onPagerClick(int position);
    }

    private String[] imageUrls = new String[0];
    private OnPagerClickCallback callback;
    private boolean rolling;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with 3 images, page 2 goes to (2 + 1) % 3 =
            // 0. With one image or none the pager stays put, but the task keeps posting itself.
            if (rolling && imageUrls.length > 1) {
                setCurrentItem((getCurrentItem() + 1) % imageUrls.length);
            }
            if (rolling) {
                postDelayed(this, INTERVAL);
            }
        }
    };

    public RollViewPager(Context context) {
        this(context, null);
    }

    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String[] urls, final NoticeNum indicator, OnPagerClickCallback callback) {
        this.imageUrls = urls == null ? new String[0] : urls;
        this.callback = callback;
        // Drops every page change listener, including any added elsewhere, so repeated init calls
        // don't stack indicator listeners.
        clearOnPageChangeListeners();
        if (indicator != null) {
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    indicator.select(position);
                }
            });
        }
    }

    /** Builds the pages anew from the images given to init. */
    public void resetAdapter() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(container.getContext()).load(imageUrls[position]).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // position is the adapter page index, which is also the index into the
                            // URL array.
                            callback.onPagerClick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void startRoll() {
        // Removing a pending task first keeps two startRoll calls from running two rolls that turn
        // pages twice as often.
        stopRoll();
        rolling = true;
        postDelayed(rollTask, INTERVAL);
    }

    public void stopRoll() {
        rolling = false;
        removeCallbacks(rollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting task once the view leaves the window.
        stopRoll();
        super.onDetachedFromWindow();
    }
}
