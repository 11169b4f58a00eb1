/*
 * Displays a pull-to-refresh list of entries for the user whose id, name and follow flag arrive in
 * the launching intent, under a title bar it styles itself from values stored in PrefsUtils.
 * initView sizes and colours the bar, sets this activity as the refresh delegate, wires the click
 * listeners and requests page 1. requestFollows sends the page number, the user id and a page size
 * of 20 to FinanceDataFactory, together with a FollowsResultCallback built on this activity and
 * the load-more flag. showFollows either replaces or extends the shared follows list and refreshes
 * the adapter. The two refresh delegate methods reset or advance the page counter before each
 * further request.
 */
package com.syteria.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.syteria.R;
import com.syteria.adapter.FollowsAdapter;
import com.syteria.base.YQBaseActivity;
import com.syteria.bean.MyFollowsBean;
import com.syteria.factory.FinanceDataFactory;
import com.syteria.utils.PrefsUtils;
import com.syteria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowsDetailsAct extends YQBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    BGARefreshLayout refreshLayout;

    TextView followButton;
    ListView listView;

    View noDataView;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    /**
     * Page sent with the next request. It starts at 1, is reset to 1 on pull-down refresh, and is
     * incremented before each load-more request.
     */
    private int page = 1;

    /**
     * Backing list shared with FollowsAdapter. showFollows changes it in place, so the adapter
     * created on first use keeps seeing the same instance.
     */
    List<MyFollowsBean.ResultBean> follows = new ArrayList<>();
    private FollowsAdapter followsAdapter;
    /**
     * Follow flag taken from the intent. "0" selects the first button label and any other value
     * selects the second.
     */
    String isFollow = "0";
    String userId = "0";
    private RelativeLayout titleBar2;
    private TextView titleText2;
    private ImageView titleLeftImage2;

    @Override
    protected int getLayoutId() {
        return R.layout.act_follows_details;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initView() {
        titleText2 = (TextView) findViewById(R.id.tv_title);
        titleBar2 = (RelativeLayout) findViewById(R.id.public_title);
        // Stored sizes are in dp and are converted to pixels with the current display metrics. For
        // example, 48 dp at a density of 2.0 gives 96 px, and the int cast drops any fraction.
        int titlebar_height = PrefsUtils.getInt2("titlebarheight", 0);
        LinearLayout.LayoutParams params_title = (LinearLayout.LayoutParams) titleBar2.getLayoutParams();
        params_title.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titlebar_height, getResources().getDisplayMetrics());
        titleBar2.setLayoutParams(params_title);
        titleLeftImage2 = (ImageView) findViewById(R.id.iv_title_left);
        int imageback_height = PrefsUtils.getInt2("imagebackheight", 0);
        int imageback_wide = PrefsUtils.getInt2("imagebackwidth", 0);
        int imageback_marginleft = PrefsUtils.getInt2("imagebackmleft", 0);

        int pixelswide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageback_wide, getResources().getDisplayMetrics());
        int pixelshigh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageback_height, getResources().getDisplayMetrics());
        titleLeftImage2.getLayoutParams().width = pixelswide;
        titleLeftImage2.getLayoutParams().height = pixelshigh;
        // requestLayout is needed because width and height were changed on the existing
        // LayoutParams object without calling setLayoutParams.
        titleLeftImage2.requestLayout();

        // The cast requires the back image to sit inside a RelativeLayout, otherwise it throws
        // ClassCastException. The left margin is then applied to the same params object.
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) titleLeftImage2.getLayoutParams();
        mlp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageback_marginleft, getResources().getDisplayMetrics());
        titleLeftImage2.setLayoutParams(mlp);

        String color_pu = PrefsUtils.getString4("colorbar", "");
        String color_tt = PrefsUtils.getString4("titlcolor", "");
        int imageback = PrefsUtils.getInt2("imageback", 0);

        Window window = getWindow();
        // The status bar colour can only be set from API 21 onward. The flag is added first so the
        // window draws the system bar background itself.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color_pu));
        }

        titleBar2.setBackground(null);
        titleBar2.setBackgroundColor(Color.parseColor(color_pu));
        titleText2.setTextColor(Color.parseColor(color_tt));

        int Titlefont = PrefsUtils.getInt2("TitleFont", 0);
        titleText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, Titlefont);

        titleLeftImage2.setImageResource(imageback);
        followButton = (TextView) findViewById(R.id.iv_title_right);
        // The follow button gets a filled background in the bar colour with a 1 dp white border.
        applyButtonStyle(followButton, PrefsUtils.getString4("colorbar", ""), "#ffffff");

        refreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        listView = (ListView) findViewById(R.id.lv_v_content);
        titleText2.setText(getIntent().getStringExtra("user_name"));
        isFollow = getIntent().getStringExtra("is_follow");
        userId = getIntent().getStringExtra("user_id");
        if (isFollow.equals("0")) {
            followButton.setText("关注");
        } else {
            followButton.setText("取消");
        }

        refreshLayout.setDelegate(this);
        // The second constructor argument turns on load-more for the refresh layout, so
        // onBGARefreshLayoutBeginLoadingMore can be triggered.
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        // The empty-state view is inflated without a parent and given fixed text and a white
        // background.
        noDataView = View.inflate(this, R.layout.listview_no_data, null);
        noDataLayout = (LinearLayout) noDataView.findViewById(R.id.ll_no_data);
        noDataText = (TextView) noDataView.findViewById(R.id.tv_nodata_des);
        noDataText.setText("暂无微博");

        int color_white = R.color.yqwhite;
        noDataLayout.setBackgroundResource(color_white);

        // The first load shows a dialog and replaces the list rather than appending to it, because
        // isLoadMore is false.
        requestFollows(true, false, page);
        followButton.setOnClickListener(new FollowToggleClickListener(this));

        titleLeftImage2.setOnClickListener(new FollowsBackClickListener(this));

        listView.setOnItemClickListener(new FollowsItemClickListener(this));

    }

    /**
     * Builds a GradientDrawable filled with colorString, with a 1 dp stroke in strokeColorString
     * and a 1 dp corner radius. Both strings must be accepted by Color.parseColor, which otherwise
     * throws IllegalArgumentException.
     */
    private void applyButtonStyle(View view, String colorString, String strokeColorString) {
        int color = Color.parseColor(colorString);
        int strokeColor = Color.parseColor(strokeColorString);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setStroke(ScreenUtils.dip2px(this, 1.0F),
                strokeColor);
        int radius = ScreenUtils.dip2px(this, 1.0F);
        background.setCornerRadius(radius);
        view.setBackgroundDrawable(background);
    }

    /**
     * Page and size are sent as strings. The page parameter shadows the field, so each caller
     * passes the current field value explicitly.
     */
    private void requestFollows(boolean showDialog, final boolean isLoadMore, int page) {
        FinanceDataFactory.getInstance().requestUserPosts(showDialog,
                this,
                String.valueOf(page),
                userId,
                "20",
                new FollowsResultCallback(this, isLoadMore));
    }

    /**
     * On a refresh the list is cleared before the new rows are added, so page 1 replaces the old
     * rows; on load-more the rows are appended, so two pages of 20 give 40 rows. The adapter is
     * created once and only notified after that.
     */
    final void showFollows(List<MyFollowsBean.ResultBean> list, boolean isLoadMore) {
        if (!isLoadMore) {
            follows.clear();
        }
        follows.addAll(list);

        if (followsAdapter == null) {
            followsAdapter = new FollowsAdapter(this, follows);
            listView.setAdapter(followsAdapter);
        } else {
            followsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down goes back to the first page and replaces the list, without a dialog.
        page = 1;
        requestFollows(false, false, page);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request, for example from 1 to 2. Returning true tells
        // the refresh layout to show its loading-more state.
        page++;
        requestFollows(false, true, page);
        return true;
    }

    /**
     * This screen builds its own title bar in initView, so it reports false to the base activity.
     */
    @Override
    protected boolean hasTitle() {
        return false;
    }

}
