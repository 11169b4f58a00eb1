/*
 * Lists query functions taken from trade-system config and opens the matching trade activity when
 * one is tapped. loadFunctionList fetches the items for one tab, groups them by section in the
 * order sections first appear, and appends one row per item to the container. The first row of
 * each section gets a top margin. Each row stores its config item as its view tag, and onClick
 * reads that tag back to build the intent for ActivityRouter.
 */
package com.wellebex.sharetransfer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TransferQueryActivity extends AbstractBaseActivity implements View.OnClickListener {
    /**
     * Rows are appended here; it is bound in onSetContentView, which loadFunctionList needs to
     * have run first.
     */
    private LinearLayout container;

    @Override
    protected void onSetContentView(Context activity, ViewGroup parentView) {
        View.inflate(activity, R.layout.activity_transfer_query, getMainLayout());
        container = (LinearLayout) findViewById(R.id.container);
    }

    @Override
    protected void onWellebexInitPage() {
        loadFunctionList();
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is set in createItemView; any exception here, such as a missing tag or a
            // failing route, is logged and the tap does nothing else.
            TradeSysConfig.TradeSysConfigItem item = (TradeSysConfig.TradeSysConfigItem) v.getTag();
            String shortName = item.getCaption();
            String activityId = item.getName();
            Intent intent = new Intent();
            // The item's caption becomes the title extra and its name the next activity ID;
            // tradeType is always 1.
            intent.putExtra("title_name", shortName);
            intent.putExtra("next_activity_id", activityId);
            intent.putExtra("tradeType", 1);
            ActivityRouter.openTradeActivity(this, activityId, intent);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION",e.getMessage());
        }
    }

    private void loadFunctionList() {
        //获取查询功能列表数据
        List<TradeSysConfig.TradeSysConfigItem> functionList = ConfigManager2.getInstance()
                .getTradeSysConfig()
                .getItemsInTab("general", "1-21-30", "general_guzhuan_query");

        // A null or empty list shows a message on the top activity and adds no rows.
        if ((functionList == null) || (functionList.size() == 0)) {
            DialogHelper.showMessage(ActivityStack.getInstance().getTopActivity(), "暂无此功能,敬请期待...");
            return;
        }

        // LinkedHashMap keeps sections in order of first appearance; items in sections A, B, A
        // give groups A then B, with both A items listed together.
        Map<String, ArrayList<TradeSysConfig.TradeSysConfigItem>> sectionItems = new LinkedHashMap<>();

        for (TradeSysConfig.TradeSysConfigItem currentItem : functionList) {
            String section = currentItem.getSection();
            // Items without a section all share the "nogroup" group.
            section = TextUtils.isEmpty(section) ? "nogroup" : section;
            ArrayList<TradeSysConfig.TradeSysConfigItem> itemList;
            if (!sectionItems.containsKey(section)) {
                itemList = new ArrayList<>();
                sectionItems.put(section, itemList);
            } else {
                // A key that already exists maps to the list created when it was first seen, so
                // the item is appended to that list in place.
                itemList = sectionItems.get(section);
                itemList = itemList == null ? new ArrayList<TradeSysConfig.TradeSysConfigItem>() : itemList;
            }
            itemList.add(currentItem);
        }

        Set<String> sectionItemsKeySet = sectionItems.keySet();

        // 不重复的分区
        for (String section : sectionItemsKeySet) {
            List<TradeSysConfig.TradeSysConfigItem> items = sectionItems.get(section);
            if (items == null) {
                continue;
            }
            // 功能行
            for (int i = 0; i < items.size(); i++) {
                View itemView = createItemView(items.get(i));
                // The first row of each section gets a 10dp top margin to separate the groups; the
                // cast works because createItemView inflates with the container as parent.
                if (i == 0) {
                    ((LinearLayout.LayoutParams) itemView.getLayoutParams()).topMargin = CommonUtils.dpToPx(10.0F);
                }
                container.addView(itemView);
            }
        }
    }

    private View createItemView(TradeSysConfig.TradeSysConfigItem item) {
        // Passing container as root with attachToRoot false gives the view
        // LinearLayout.LayoutParams without attaching it; the margin cast in loadFunctionList
        // depends on this.
        final View view = LayoutInflater.from(this).inflate(R.layout.fragment_list_column_item, container, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        // Clears any compound drawables from the shared row layout, so only the caption is shown.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setText(item.getCaption());
        // The tag links this row to its config item for onClick.
        view.setTag(item);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "";
    }
}
