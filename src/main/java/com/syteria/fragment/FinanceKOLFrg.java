/*
 * Shows a list of recommended commentators with an alphabet side bar and a collapsible header list
 * of the user's own selections. When an adapter reports an add or a remove, it moves the entry
 * between two sorted lists. Each onResume asks FinanceDataFactory for the data through
 * FamousListCallback, which is given this fragment. showStockFamous binds the main list and
 * showReviews binds the header list; each creates its adapter once and only refreshes it
 * afterwards. Both adapters receive this fragment as their EmendationListener, so their add and
 * remove actions arrive in setEmendation.
 */
package com.syteria.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.adapter.ReviewsAdapter;
import com.syteria.adapter.StockFamousAdapter;
import com.syteria.base.BaseFragment;
import com.syteria.bean.EmendationListener;
import com.syteria.bean.StockFamous;
import com.syteria.factory.FinanceDataFactory;
import com.syteria.views.ReviewsListView;
import com.syteria.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: FinanceKOLFrg
 * @Description: 名家推荐
 */
public class FinanceKOLFrg extends BaseFragment implements EmendationListener {
    private Handler handler = new Handler();

    ListView listView;

    private SideBar sideBar;

    TextView tipText;

    private RelativeLayout myFocusLayout;

    private TextView showToggleText;

    ReviewsListView reviewsListView;

    private ReviewsAdapter reviewsAdapter;
    private StockFamousAdapter stockFamousAdapter;
    private View headerView;

    /**
     * These two lists hold the entries not yet chosen and the entries chosen; setEmendation moves
     * one bean between them per call.
     */
    List<StockFamous.ResultBean> candidates = new ArrayList<>();
    List<StockFamous.ResultBean> selected = new ArrayList<>();

    /**
     * Records whether the header list is expanded; expandReviews sets it and collapseReviews
     * clears it.
     */
    boolean isShow = false;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_finance_kol;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.lv_v_user);
        sideBar = (SideBar) rootView.findViewById(R.id.bar);
        tipText = (TextView) rootView.findViewById(R.id.tv_center);

        headerView = View.inflate(getActivity(), R.layout.item_finance_kol_header, null);
        myFocusLayout = (RelativeLayout) headerView.findViewById(R.id.rl_my_focus);
        showToggleText = (TextView) headerView.findViewById(R.id.tv_show);
        reviewsListView = (ReviewsListView) headerView.findViewById(R.id.lv_my_focus);

        // The header is added before showStockFamous sets any adapter, so it sits above the
        // commentator rows and scrolls with them.
        listView.addHeaderView(headerView);

        initTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in the empty initData means the data is fetched again on every
        // return to this screen.
        loadKolData();
    }

    private void initTitleBar() {
        //字母更新监听
        sideBar.setOnLetterUpdateListener(new FinanceKolLetterListener(this));
        //我的关注
        myFocusLayout.setOnClickListener(new FinanceKOLClickListener(this));
    }

    //  加载名家推荐数据
    private void loadKolData() {
        FinanceDataFactory.getInstance().requestStockFamous(false, getActivity(), new FamousListCallback(this));
    }

    //我的关注
    void showReviews(List<StockFamous.ResultBean> stockFamous) {
        // The adapter keeps the first list it was given; later calls only notify it and ignore
        // their argument, so new data appears only if that original list was changed in place.
        if (reviewsAdapter == null) {
            reviewsAdapter = new ReviewsAdapter(getActivity(), stockFamous, this);
            reviewsListView.setAdapter(reviewsAdapter);
        } else {
            reviewsAdapter.notifyDataSetChanged();
        }

    }

    //名家推荐
    final void showStockFamous(List<StockFamous.ResultBean> stockFamous) {
        // Same create-once rule as showReviews: a later list is not rebound, the existing adapter
        // is only notified.
        if (stockFamousAdapter == null) {
            stockFamousAdapter = new StockFamousAdapter(getActivity(), stockFamous, this);
            listView.setAdapter(stockFamousAdapter);
        } else {
            stockFamousAdapter.notifyDataSetChanged();
        }

    }

    //文本提示
    void showTipText(String tip) {
        tipText.setText(tip);
        tipText.setVisibility(View.VISIBLE);
        // Clearing every pending callback first leaves just one delayed TipHideRunnable, 500 ms
        // after the latest tip, so an earlier timer cannot fire in the middle of a newer tip.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new TipHideRunnable(this), 500);
    }

    //  收起
    final void collapseReviews() {
        reviewsListView.setVisibility(View.GONE);
        isShow = false;
        Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.icon_post_down);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        showToggleText.setCompoundDrawables(null, null, drawable, null);
        showToggleText.setText("展开");
    }

    // 展开
    final void expandReviews() {
        reviewsListView.setVisibility(View.VISIBLE);
        isShow = true;
        Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.icon_post_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        showToggleText.setCompoundDrawables(null, null, drawable, null);
        showToggleText.setText("收起");
    }

    @Override
    public void setEmendation(String editMode, StockFamous.ResultBean stockFamous) {
        // Any mode other than exactly "add" counts as a removal, and a null editMode throws
        // NullPointerException. remove matches by equals and drops only the first match, while add
        // appends without checking for an existing copy.
        if (editMode.equals("add")) {
            candidates.remove(stockFamous);
            selected.add(stockFamous);
        } else {
            candidates.add(stockFamous);
            selected.remove(stockFamous);
        }
        // Both lists are re-sorted by the bean's own ordering, so StockFamous.ResultBean must be
        // Comparable.
        Collections.sort(candidates);
        Collections.sort(selected);
        // Both adapters are dereferenced here, so this needs showStockFamous and showReviews to
        // have run first.
        stockFamousAdapter.notifyDataSetChanged();
        reviewsAdapter.notifyDataSetChanged();
    }
}
