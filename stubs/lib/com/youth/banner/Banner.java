// Stand-in for the youth banner 1.x Banner (not served): a ViewPager of one page per image, built by the image
// loader, that moves to the next page every few seconds and wraps around.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private int delayTime = 3000;
    private boolean autoPlay = true;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // From the last page this smooth-scrolls back across every page to the first,
                // while youth banner adds copies of the edge pages so the loop looks seamless.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) images.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setDelayTime(int ms) {
        delayTime = ms;
        return this;
    }

    public Banner isAutoPlay(boolean auto) {
        autoPlay = auto;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        pages.clear();
        for (Object path : images) {
            View v = imageLoader == null ? new View(getContext()) : imageLoader.createImageView(getContext());
            if (v == null) v = new View(getContext());
            if (imageLoader != null) imageLoader.displayImage(getContext(), path, v);
            pages.add(v);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return pages.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = pages.get(position);
                if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        removeCallbacks(next);
        if (autoPlay) postDelayed(next, delayTime);
        return this;
    }

    /**
     * Autoplay stops only through this call or on detaching; unlike youth banner, touching the
     * banner does not pause it.
     */
    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
