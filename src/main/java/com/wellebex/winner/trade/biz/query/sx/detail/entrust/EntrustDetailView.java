/*
 * Pages through the rows of a ColumnIndexBusiness result, one DetailPageView per row, inside a
 * ViewPager with previous/next buttons in a bottom bar. The constructor stores its arguments,
 * takes pageCount from the row count, then calls initView to build the pages and adapter and
 * bindClickListeners to wire the buttons. With hideBottomLayout set, only the page for the given
 * row is built and the bottom bar is hidden. currentPage is updated both by the pager listener and
 * by the button handler.
 */
package com.wellebex.winner.trade.biz.query.sx.detail.entrust;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.sx.detail.DetailPageView;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class EntrustDetailView extends LinearLayout implements View.OnClickListener {

    private ViewPager pager;
    /**
     * Becomes true only while the pager reports a drag, and is reset on every scroll callback.
     */
    private boolean scrolling = false;
    /**
     * Always the full row count, even in single-page mode where pages holds only one view; the
     * buttons that use it are hidden in that mode.
     */
    private int pageCount;
    /**
     * Starts as the row index passed in; after a swipe it holds the pager position.
     */
    private int currentPage;
    private TextView prevButton;
    private TextView nextButton;

    private List<View> pages = new ArrayList<>();
    private String activityId;
    private ColumnIndexBusiness tradeQuery;

    private boolean hideBottomLayout;

    public EntrustDetailView(Context context, String activityId, ColumnIndexBusiness tradeQuery, int currentPage, boolean hideBottomLayout) {
        super(context);
        this.activityId = activityId;
        this.tradeQuery = tradeQuery;
        this.hideBottomLayout = hideBottomLayout;
        this.currentPage = currentPage;

        // Must be set before initView, whose page loop is bounded by it.
        pageCount = tradeQuery.getRowCount();

        initView();
        bindClickListeners();
    }

    /**
     * index is the row number handed to DetailPageView, not the pager position.
     */
    private void addPage(int index) {
        DetailPageView detailPageView = new DetailPageView(getContext(), activityId, tradeQuery, index);
        detailPageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        pages.add(detailPageView);
    }

    protected void initView() {
        inflate(getContext(), R.layout.sx_detail_view, this);
        pager = findViewById(R.id.detail_viewpage);

        // For example, with 5 rows, currentPage 3 and hideBottomLayout set, only row 3 gets a
        // page, and it sits at pager position 0.
        if (hideBottomLayout) {
            //只取当前页
            addPage(currentPage);
        } else {
            for (int i = 0; i < pageCount; i++) {
                addPage(i);
            }
        }


        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so a page still attached elsewhere is detached
                // first; note this empties the whole old parent, not just this page.
                ViewGroup viewGroup = (ViewGroup) pages.get(position).getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in pages and is re-added when the position is
                // instantiated again.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Pages are returned as their own keys in instantiateItem, so identity comparison
                // suffices.
                return arg0 == arg1;
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                scrolling = false;
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Only SCROLL_STATE_DRAGGING counts as scrolling; idle and settling both clear it.
                scrolling = (arg0 == ViewPager.SCROLL_STATE_DRAGGING);
            }
        });

        prevButton = findViewById(R.id.on_page);
        nextButton = findViewById(R.id.next_page);

        LinearLayout bottomLayout = findViewById(R.id.trade_detail_bottom_ll);

        if (hideBottomLayout) {
            bottomLayout.setVisibility(GONE);
        } else {
            // Only in full mode, where pager position equals row index; in single-page mode the
            // only page is already at position 0.
            pager.setCurrentItem(currentPage);
        }
    }

    protected void bindClickListeners() {
        // Null checks guard against a layout that lacks either button.
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.on_page) {
            // Decrement first, then check: at currentPage 0 it becomes -1, so it is reset to 0 and
            // the first-page notice is shown instead of moving.
            --currentPage;
            if (currentPage >= 0) {
                // The pager moves relative to its own current item, not to currentPage.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            } else {
                currentPage = 0;
                DialogHelper.showMessageDialogWithTitle(getContext(), "温馨提示", "已是第一页哦~");
            }
        } else if (v.getId() == R.id.next_page) {
            ++currentPage;
            // With pageCount 5 and currentPage 4, the increment gives 5, so it is clamped back to
            // 4 and the last-page notice is shown.
            if (currentPage < pageCount) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            } else {
                currentPage = pageCount - 1;
                DialogHelper.showMessageDialogWithTitle(getContext(), "温馨提示", "已是最后一页哦~");
            }
        }
    }

}
