/*
 * Paged grid of home shortcut icons, shown with eight or ten icons per page. setNinecaseLenght
 * must be called before update, because the constructors inflate nothing and recyclerView,
 * layoutManager and noticeNum stay null until it runs. Data arrives through update and is bound by
 * an RAdapter whose holder class depends on iconCount. The paging layout manager reports page
 * count and selection back through the PageListener methods, which drive the NoticeNum indicator.
 * A tap on an icon either opens the icon settings screen or records a statistics event and
 * navigates.
 */
package com.wellebex.home.control.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.common.widget.NoticeNum;
import com.wellebex.home.R;
import com.wellebex.home.control.ControlHomeIconMoreSettingActivity;
import com.wellebex.home.control.view.ControlHomeIconViewHolder.HomeIconHolderForEight;
import com.wellebex.home.control.view.ControlHomeIconViewHolder.HomeIconHolderForTen;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.widget.FixedIndexRecyclerView;
import com.wellebex.widget.pagescrollwithrecycleview.PageGirdWrapLayoutManager;
import com.wellebex.widget.pagescrollwithrecycleview.PageGridSnapHelper;
import com.wellebex.widget.radapter.OnItemClickListener;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.center.inter.ControlViewInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlHomeIconView extends LinearLayout implements PageGirdWrapLayoutManager.PageListener, ControlViewInterface {

    private int columnCount = 2;
    private int rowCount = 5;
    private RAdapter adapter;
    private FixedIndexRecyclerView recyclerView;
    private PageGirdWrapLayoutManager layoutManager;
    private NoticeNum noticeNum;
    private int pageSize;
    private int currentPage;
    /**
     * Icons per page: 10 selects the ten-icon layout and holder, and any other value selects the
     * eight-icon ones.
     */
    private int iconCount = 8;

    public ControlHomeIconView(Context context) {
        super(context);

    }

    public ControlHomeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        View root;
        // The layout file is chosen before inflating, which is why iconCount has to be set first.
        if (iconCount == 10) {
            root = LayoutInflater.from(getContext()).inflate(R.layout.home_icon_view_layout_for_ten, this);
        } else {
            root = LayoutInflater.from(getContext()).inflate(R.layout.home_icon_view_layout_for_eight, this);
        }
        recyclerView = (FixedIndexRecyclerView) root.findViewById(R.id.recycler_view);
        noticeNum = (NoticeNum) root.findViewById(R.id.notice_num);
        // The second argument is icons per page divided by columns: 8 gives 4 and 10 gives 5. A
        // count not divisible by 2 is truncated.
        layoutManager = new PageGirdWrapLayoutManager(columnCount, iconCount / columnCount);
        layoutManager.setPageListener(this);

        recyclerView.setLayoutManager(layoutManager);
        final PageGridSnapHelper pageGridSnapHelper = new PageGridSnapHelper();
        pageGridSnapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void update(List<CenterControlData> items) {
        if (items != null && items.size() > 0) {
            bindIcons(items);
        }
    }

    private void bindIcons(List<CenterControlData> items) {
        // The first bind creates the adapter. Later binds reuse it: they clear the RecyclerView's
        // child views, replace the list and redraw everything.
        if (adapter == null) {
            adapter = new RAdapter(getContext(), items, viewHolderDelegate);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.removeAllViews();
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
        // Set on every bind, so the same listener stays attached in both branches.
        adapter.setOnItemClickListener(itemClickListener);
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            final CenterControlData controlData = (CenterControlData) view.getTag();
            // An item with a blank event carries no tag and opens nothing.
            if (controlData == null) {
                return;
            }
            forward(controlData);
        }
    };

    @Override
    public void forward(CenterControlData centerControlData) {
        // A non-null tag on the data marks the entry that opens the settings screen, which
        // receives the current icon count. Every other entry logs event 10004 with its text as
        // param1 before navigating.
        if (centerControlData.getTag() != null) {
            final Intent intent = new Intent(getContext(), ControlHomeIconMoreSettingActivity.class);
            intent.putExtra("nightcase_legth", iconCount);
            getContext().startActivity(intent);
        } else {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("param1", centerControlData.getText());
            HsStatisticManager.getInstance().onEvent(getContext(), 10004, objectMap);
            CenterNavigator.openCenterData(centerControlData, getContext());
        }
    }

    @Override
    public View createControlDataView(CenterControlData centerControlData) {
        return null;
    }

    @Override
    public Context getControlContext() {
        return this.getContext();
    }

    /**
     * 页数变更回调
     */
    @Override
    public void onPageSizeChanged(final int pageSize) {
        this.pageSize = pageSize;
        // Posting delays the indicator change until after this callback returns, on the UI thread.
        // One page hides the indicator; more pages show it and set its count to the page count.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (noticeNum != null) {
                    if (pageSize == 1) {
                        noticeNum.setVisibility(View.GONE);
                    } else {
                        noticeNum.setVisibility(View.VISIBLE);
                        noticeNum.setNum(pageSize);
                    }
                }
            }
        });
    }

    /**
     * 页选择回调
     */
    @Override
    public void onPageSelect(int position) {
        currentPage = position;
        if (noticeNum != null) {
            // The position is kept both as a string tag and as the indicator's selected index.
            noticeNum.setTag("" + position);
            noticeNum.select(position);
        }
    }

	RAdapterDelegate viewHolderDelegate = new RAdapterDelegate() {
        @Override
        public Class<? extends RViewHolder> getViewHolderClass(int viewType) {
            // Every view type maps to the same holder class, chosen only by iconCount.
            return iconCount == 10?HomeIconHolderForTen.class:HomeIconHolderForEight.class;
        }
    };

    /**
     * Each call inflates the layout into this view and builds a new layout manager.
     * ControlHomeIntegrationView calls it once, with 8, right after construction.
     */
    public void setNinecaseLenght(int value) {
        iconCount = value;
        initView();
    }
}
