/*
 * Builds the new-share subscription home screen. It has two fixed tiles for inquiry and purchase,
 * each showing a daily count, a calendar tile, and a list of function rows read from the trade
 * system config. onSetContentView inflates the layout and caches the views. onWellebexInitPage
 * then fills the list, wires the clicks and starts the count query, which runs asynchronously.
 * Config items are grouped by section in the order they first appear. Each row keeps its config
 * item as its view tag, and onClick reads that tag back to route the user. The two counts are
 * recomputed into fields in the callback and written to the labels on the UI thread.
 */
package com.wellebex.sharetransfer.activity.ipo.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.ShareTransferModel;
import com.wellebex.sharetransfer.TransferRecord;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 功  能：新股申购
 */
public class TransferIPOHomeActivity extends AbstractBaseActivity implements View.OnClickListener {

    /**
     * Receives one inflated row per config item; rows are only appended, never cleared here.
     */
    private LinearLayout listContainer;
    private TextView askPriceNum, purchaseNum;
    private ViewGroup ipoCalendarLayout;
    private TextView ipoCalendarName, ipoCalendarHint;
    /**
     * Reset and recomputed on each successful statistics callback, then read on the UI thread to
     * build the labels.
     */
    private int askPriceCount;
    private int purchaseCount;

    @Override
    protected void onSetContentView(Context context, ViewGroup content) {
        // Inflates into the base class's main layout, so the findViewById calls below can resolve
        // these ids only after this line.
        View.inflate(context, R.layout.activity_transfer_ipo_home, getMainLayout());
        listContainer = (LinearLayout) this.findViewById(R.id.container);
        askPriceNum = (TextView) this.findViewById(R.id.text_ask_price_num);
        purchaseNum = (TextView) this.findViewById(R.id.text_purchase_num);

        ipoCalendarLayout = (ViewGroup) findViewById(R.id.layout_ipo_calendar);
        ipoCalendarName = (TextView) findViewById(R.id.text_ipo_calendar_name);
        ipoCalendarHint = (TextView) findViewById(R.id.text_ipo_calendar_hint);
    }

    @Override
    protected CharSequence getCustomeTitle() {
        try {
            // The caption is looked up by this activity's id; a null or empty caption, or any
            // exception from config access, gives an empty title instead of a crash.
            String title = ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(getActivityId());
            return TextUtils.isEmpty(title) ? "" : title;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onWellebexInitPage() {
        setCached(true);
        // Must run after onSetContentView, because it writes into listContainer and the calendar
        // views bound there.
        loadFunctionList();
        this.findViewById(R.id.layout_ask_price).setOnClickListener(this);
        this.findViewById(R.id.layout_purchase).setOnClickListener(this);
        findViewById(R.id.layout_ipo_calendar).setOnClickListener(this);
        // Runs last; its result arrives through a callback and only touches labels that are
        // already bound.
        loadIpoStatistics();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_ask_price) {//询价
            Intent intent = new Intent();
            intent.putExtra("next_activity_id", "");
            // Opens the trade activity with tradeType 1, an empty route and an empty
            // next_activity_id.
            intent.putExtra("tradeType", 1);
            ActivityRouter.openTradeActivity(this, "", intent);
        } else if (view.getId() == R.id.layout_purchase) {//申购
            Intent intent = new Intent();
            intent.putExtra("next_activity_id", "");
            intent.putExtra("tradeType", 1);
            ActivityRouter.openTradeActivity(this, "", intent);
        } else if (view.getId() == R.id.layout_ipo_calendar) { //打开新股日历GMU页面
            try {
                // The start page is URL-encoded as UTF-8 before it is embedded as the startPage
                // query value; UTF-8 is always supported, but the checked exception must still be
                // caught.
                String url = String.format("gmu://web?startPage=%s", URLEncoder.encode("gzrl.vhost.light.com/index.html", "UTF-8"));
                GmuManager.getInstance().openGmu(this, url, null, (Bundle) null);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else { //下面的列表项
            try {
                // Only config rows carry a TradeSysConfigItem tag; a wrong or missing tag throws
                // here, and the catch logs the exception instead of crashing.
                TradeSysConfig.TradeSysConfigItem tradeSysConfigItem = (TradeSysConfig.TradeSysConfigItem) view.getTag();
                String title = tradeSysConfigItem.getCaption();
                String target = tradeSysConfigItem.getName();
                if (target.equals("")) {
                    ActivityNavigator.startPage(this, "");
                } else {
                    // The caption becomes the screen title, and the item name serves both as the
                    // route and as next_activity_id.
                    Intent intent = new Intent();
                    intent.putExtra("title_name", title);
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("next_activity_id", target);
                    ActivityRouter.openTradeActivity(this, target, intent);
                }
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
    }

    private void loadFunctionList() {
        TradeSysConfig sysConfig = ConfigManager2.getInstance().getTradeSysConfig();
        ArrayList<TradeSysConfig.TradeSysConfigItem> itemList = sysConfig.getItemsInTab("general", "1-21-30", "general_guzhuan_ipo");
        // A null or empty item list shows a notice on the top activity and adds no rows.
        if (itemList == null || itemList.size() == 0)
            DialogHelper.showMessage(ActivityStack.getInstance().getTopActivity(), "暂无此功能,敬请期待...");
        else {
            //根据section分组
            Map<String, List<TradeSysConfig.TradeSysConfigItem>> hashMap = new LinkedHashMap<>();
            for (TradeSysConfig.TradeSysConfigItem item : itemList) {
                if ("".equals(item.getName()) || "".equals(item.getName())) {
                    continue;
                }
                if ("".equals(item.getName())) {
                    ipoCalendarLayout.setVisibility(View.VISIBLE);
                    ipoCalendarName.setText(item.getCaption());
                    ipoCalendarHint.setText(item.getHint());
                    continue;
                }
                String section = item.getSection();
                // Items with a null or empty section share one "nogroup" bucket, so two such items
                // end up next to each other even if other sections separate them in the config.
                section = TextUtils.isEmpty(section) ? "nogroup" : section;

                List<TradeSysConfig.TradeSysConfigItem> group;
                //如果已存在，获取之，否则实例化
                if (!hashMap.containsKey(section)) {
                    group = new ArrayList<>();
                    hashMap.put(section, group);
                } else {
                    group = hashMap.get(section);
                    group = group == null ? (new ArrayList<TradeSysConfig.TradeSysConfigItem>()) : group;
                }
                //把同一组的数据分类
                group.add(item);
            }

            //动态添加所有项
            for (String key : hashMap.keySet()) {
                List<TradeSysConfig.TradeSysConfigItem> data = hashMap.get(key);
                if (data == null)
                    continue;
                for (int i = 0; i < data.size(); i++) {
                    View view = createItemView(data.get(i));
                    // The first row of each section gets a 10dp top margin to separate the groups;
                    // for example, section A with two items and section B with one item put
                    // margins on the first and third rows.
                    if (i == 0)
                        ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = CommonUtils.dpToPx(10);
                    listContainer.addView(view);
                }
            }
        }
    }

    //获取视图
    private View createItemView(TradeSysConfig.TradeSysConfigItem data) {
        // Inflating with listContainer as parent but attachToRoot false gives the view
        // LinearLayout.LayoutParams without attaching it; the margin cast in loadFunctionList
        // depends on this.
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_list_column_item, listContainer, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // Clears any compound drawables the row layout defines, so only the caption shows.
        tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvContent.setText(data.getCaption());
        //绑定数据
        view.setTag(data);
        //设置监听
        view.setOnClickListener(this);
        return view;
    }

    private void loadIpoStatistics() {
        //查询新股数据，统计可询价与可申购的数量
        ShareTransferModel.queryShareholderItems("9", "",false, new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object data) {
                countIpoStatus((List<TransferRecord>) data);
            }

            @Override
            public void onError(String errorMsg) {
            	 // On error, a dialog shows the message and the count labels are left as they
            	 // were.
            	 CommonUtils.showMessageDialog(TransferIPOHomeActivity.this, errorMsg);
            }

            //获取可申购与可询价的数量
            public void countIpoStatus(List<TransferRecord> items) {
                // Reset first so that a repeated callback does not add to the previous totals.
                askPriceCount = 0;
                purchaseCount = 0;
                // The else-if means each record adds to at most one count, checked as inquiry
                // first and then purchase.
                for (int i = 0; i < items.size(); i++) {
                    TransferRecord item = items.get(i);
                    if ("".equals(item.getEntrustStatus())) {
                        // 如果可询价标志可用
                        askPriceCount++;
                    } else if ("".equals(item.getEntrustStatus())) {
                        // 如果可申购标志可用
                        purchaseCount++;
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A positive count is embedded in HTML with a coloured font and parsed by
                        // Html.fromHtml; for example, 3 shows "今日3只新股" with "3只" coloured. Zero
                        // falls back to plain text.
                        if (askPriceCount > 0) {
                            String txt = String.format(Locale.getDefault(), "今日<font color='#FF8100'>%d只</font>新股", askPriceCount);
                            askPriceNum.setText(Html.fromHtml(txt));
                        } else {
                            askPriceNum.setText("今日暂无新股询价");
                        }
                        if (purchaseCount > 0) {
                            String txt = String.format(Locale.getDefault(), "今日<font color='#FF8100'>%d只</font>新股", purchaseCount);
                            purchaseNum.setText(Html.fromHtml(txt));
                        } else {
                            purchaseNum.setText("今日暂无新股发行");
                        }
                    }
                });
            }
        });

    }

}
