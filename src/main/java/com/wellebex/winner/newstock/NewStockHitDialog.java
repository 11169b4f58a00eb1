/*
 * Dialog that shows the day's new-issue subscriptions and sends the user to the matching trade
 * screen. It keeps four result arrays: stock, bond, and two third-board lists. init binds the
 * views and calls updateContent, which reads configuration to decide whether a third-board tab
 * exists, chooses the first page and writes the total count into the header. showPage keeps at
 * most one view in the content container and sets the button label to match. onClick inspects that
 * view to choose between opening the new-stock page through NewStockHandler and forwarding to one
 * of two third-board screens, and every click dismisses the dialog.
 */
package com.wellebex.winner.newstock;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.base.CenterControlDialog;
import com.wellebex.winner.center.dialog.newstock.NewStockHandler;
import com.wellebex.winner.center.dialog.view.StockIpoView;
import com.wellebex.winner.center.dialog.view.TransIpoMainView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键申购对话框
 */
public class NewStockHitDialog extends CenterControlDialog implements View.OnClickListener, OnTabSelectListener {

    TextView newStockCountText;
    Button hitButton;
    ImageButton closeButton;
    //标题栏的选项卡
    SlidingTabLayout tabLayout;
    // 填充布局
    LinearLayout contentLayout;
    //新股视图
    private StockIpoView stockIpoView;
    //新三板视图
    private TransIpoMainView transIpoView;
    //申购只数文本
    private TextView purchaseCountText;
    //对话框的按钮
    private Button actionButton;
    // 种类请求结果集
    private JSONArray stockApplyData;
    JSONArray bondApplyData;
    JSONArray nqConsultData;
    JSONArray nqApplyData;
    NewStockHandler ipoController;




    /**
     * 新股申购对话框
     *
     * @param context
     * @param stockApplyData  获取申购列表请求结果
     * @param bondApplyData   获取可转债申购列表请求结果
     */
    public NewStockHitDialog(@NonNull Context context, JSONArray stockApplyData, JSONArray bondApplyData, JSONArray nqConsultData, JSONArray nqApplyData) {
        // The arrays are kept by reference and read by updateContent and showPage; updateContent
        // calls length() on them without null checks.
        super(context);
        this.context = context;
        ipoController = new NewStockHandler(this);
        this.stockApplyData = stockApplyData;
        this.bondApplyData = bondApplyData;
        this.nqConsultData = nqConsultData;
        this.nqApplyData = nqApplyData;
    }

    /**
     * 弹窗
     */
    @Override
    public void init() {
        // Views must be bound before the tab listener is set and before updateContent calls
        // showPage, which uses contentLayout and actionButton.
        setContentView(R.layout.center_dialog_new_stock_hit);
        initViews();
        tabLayout.setOnTabSelectListener(this);
        updateContent();
    }


    /**
     * 初始化控件
     */
    public void initViews() {
        // newStockCountText and purchaseCountText are looked up by the same id, and so are
        // hitButton and actionButton, so each pair names one view. The click listener is therefore
        // set once on that button.
        newStockCountText = (TextView) findViewById(R.id.tv_num_new_stock_purchase);
        hitButton = (Button) findViewById(R.id.btn_new_stock_hit);
        actionButton = (Button) findViewById(R.id.btn_new_stock_hit);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        tabLayout = (SlidingTabLayout) findViewById(R.id.ipo_type);
        contentLayout = (LinearLayout) findViewById(R.id.container);
        purchaseCountText = (TextView) findViewById(R.id.tv_num_new_stock_purchase);
    }

    /**
     * 更新内容
     */
    public void updateContent() {
        //是否开启三板
        TradeSysConfig.TradeSysConfigItem item = ConfigManager2.getInstance().getTradeSysConfig().getFunctionOrItem("general", "1-21-30-24-9");
        boolean transIpo = ConfigManager2.getInstance().getLocalStorage().getBoolean("is_show_trans_ipo");
        //加载三板板块(构建三板功能的tabEntity)
        boolean supportedThird = false;
        // The third-board tab needs both the local-storage flag and a non-null config item for the
        // function id.
        if (transIpo) {
            //判断功能开关是否开启
            if (item != null) {
                supportedThird = true;
            }
        }
        //获得是否开启了新股新债或新股或新债功能。
        String system = ConfigManager2.getInstance().getPreferences().getString("new_stock_type");
        //对tab的内容进行填充和切换。
        if (supportedThird) {
            List<TabEntity> tabEntities = new ArrayList<>();
            //新股新债或新股或新债
            TabEntity first = new TabEntity();
            // new_stock_type "0", "1" or "2" picks the first tab's title and which lists are
            // counted below. Any other value leaves the title unset and the count at 0.
            if (system.equals("0")) {
                first.setTitle("新股新债");
            } else if (system.equals("1")) {
                first.setTitle("新股");
            } else if (system.equals("2")) {
                first.setTitle("新债");
            }
            tabEntities.add(first);

            TabEntity second = new TabEntity();
            second.setTitle("新三板");
            tabEntities.add(second);
            // If both third-board lists are empty, the tabs are hidden and only page 0 shows.
            // Otherwise page 0 is shown when the first category has entries. When it has none,
            // page 1 is shown and the tabs are hidden.
            tabLayout.setView(tabEntities);
            //如果新三板没有数据，那么不用显示tab。
            if ((nqConsultData.length() + nqApplyData.length()) == 0) {
                tabLayout.setVisibility(View.GONE);
                showPage(0);
            } else {
                //根据新股新债的内容，默认显示的page。
                if (system.equals("0")) {
                    //如果有新股新债，则默认选择第0个。
                    int ipo = stockApplyData.length() + bondApplyData.length();
                    if (ipo > 0) {
                        showPage(0);
                    }
                    //如果新股新债没有，但新三板有，则默认选择第1个
                    else {
                        showPage(1);
                        tabLayout.setVisibility(View.GONE);
                    }
                } else if (system.equals("1")) {
                    //如果有新股，则默认选择第0个。
                    if (stockApplyData.length() > 0) {
                        showPage(0);
                    }
                    //如果新股没有，但新三板有，则默认选择第1个
                    else {
                        showPage(1);
                        tabLayout.setVisibility(View.GONE);
                    }
                } else if (system.equals("2")) {
                    //如果有新债，则默认选择第0个。
                    if (bondApplyData.length() > 0) {
                        showPage(0);
                    }
                    //如果新债没有，但新三板有，则默认选择第1个
                    else {
                        showPage(1);
                        tabLayout.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            tabLayout.setVisibility(View.GONE);
            showPage(0);
        }

        // For example, with type "1", the third board on, 2 stock entries, 1 consult entry and 0
        // apply entries, the count is 2 + 1 + 0 = 3. With the third board off, only the 2 stock
        // entries count.
        int count = 0;
        if (supportedThird) {
            if (system.equals("0")) {
                count = stockApplyData.length() + bondApplyData.length() + nqConsultData.length() + nqApplyData.length();
            } else if (system.equals("1")) {
                count = stockApplyData.length() + nqConsultData.length() + nqApplyData.length();
            } else if (system.equals("2")) {
                count = bondApplyData.length() + nqConsultData.length() + nqApplyData.length();
            }
        } else {
            if (system.equals("0")) {
                count = stockApplyData.length() + bondApplyData.length();
            } else if (system.equals("1")) {
                count = stockApplyData.length();
            } else if (system.equals("2")) {
                count = bondApplyData.length();
            }
        }
        // The count sits between two fixed text fragments in its own color and is rendered through
        // Html.fromHtml.
        String data = "<font color='#222222'>今日有</font><font color='#E3454B'>" + count + "</font></font><font color='#222222'>只新股发行</font>";
        purchaseCountText.setText(Html.fromHtml(data));
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Only the action button branches; the close button falls through to the dismiss below.
        // The container holds at most the one view added by showPage, so its first child tells
        // which page is active.
        if (v.getId() == R.id.btn_new_stock_hit) {
            //根据当前显示的视图执行不同的操作。
            View child = contentLayout.getChildAt(0);
            //点击按钮，执行新股的逻辑。
            if (child instanceof StockIpoView) {
                ipoController.openNewStockPage(context);
            }
            //点击按钮,执行新三板的逻辑
            else if (child instanceof TransIpoMainView) {
                TransIpoMainView view = (TransIpoMainView) child;
                // Sub-tab 0 of the third-board view leads to the screen whose button label is
                // 立即询价, and any other position leads to the 立即申购 screen. Both pass tradeType 1 and
                // repeat the target id as next_activity_id.
                if (view.getPosition() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("next_activity_id", "1-21-30-24-1");
                    intent.putExtra("tradeType", 1);
                    ActivityNavigator.forwardTrade(context, "1-21-30-24-1", intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("next_activity_id", "1-21-30-24-2");
                    intent.putExtra("tradeType", 1);
                    ActivityNavigator.forwardTrade(context, "1-21-30-24-2", intent);
                }
            }
        }
        this.dismiss();
    }

    @Override
    public void onTabSelect(int position, View ve) {
        // Tab positions match showPage indexes: 0 for the first category and 1 for the third
        // board.
        showPage(position);
    }

    @Override
    public void onTabReselect(int position, View ve) {

    }


    /**
     * 更新底端的内容
     * 显示新股
     *
     * @param index 0代表新股新债，1代表了新三板
     */
    public void showPage(int index) {
        // Each view is created on first use and reused afterwards. Its data is set again on every
        // call, so switching back shows the dialog's current arrays. Indexes other than 0 and 1
        // leave the container empty.
        contentLayout.removeAllViews();
        //新股
        if (index == 0) {
            if (stockIpoView == null) {
                stockIpoView = new StockIpoView(getContext());
                stockIpoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            stockIpoView.setStockApplyModels(stockApplyData, bondApplyData);
            contentLayout.addView(stockIpoView);
            actionButton.setText("一键申购");
        }
        //新三板
        else if (index == 1) {
            if (transIpoView == null) {
                transIpoView = new TransIpoMainView(getContext());
                transIpoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // The listener keeps the button label in step when the user switches sub-tabs
                // inside the third-board view; the check after addView sets it for the initial
                // position.
                transIpoView.setCheckChangeListener(new TransIpoMainView.CheckChangeListener() {
                    @Override
                    public void change(int index) {
                        if (index == 0) {
                            actionButton.setText("立即询价");
                        } else {
                            actionButton.setText("立即申购");
                        }
                    }
                });
            }
            transIpoView.setnqApplyData(nqApplyData);
            transIpoView.setNqconsultData(nqConsultData);
            contentLayout.addView(transIpoView);
            //根据当前选中的页签设置按钮文字
            if (transIpoView.getPosition() == 0) {
                actionButton.setText("立即询价");
            } else {
                actionButton.setText("立即申购");
            }
        }

    }


}
