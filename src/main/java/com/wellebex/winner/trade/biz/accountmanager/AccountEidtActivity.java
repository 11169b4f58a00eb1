/*
 * Shows the saved trade accounts as a checkbox list, lets the user tick some or all of them, and
 * deletes the ticked ones. applyFontScale rebuilds accountItems from the "account_his_list"
 * preference. selectedItems is shared by the select-all checkbox, the per-row checkboxes and the
 * delete handler. The adapter draws accountItems and ticks each row that also appears in
 * selectedItems. A delete removes matching sessions from the list returned by the session manager,
 * updates the stored history, picks a new current session and reloads the list. finish reports
 * result 1 once any delete has run.
 */
package com.wellebex.winner.trade.biz.accountmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.PickerItem;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.common.widget.ListViewInterceptor;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.RadarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountEidtActivity extends AbstractTradeActivity {

    private AccountAdapter adapter;
    /**
     * Holds the ticked items. getView matches rows against it by code and key, but the row
     * listener removes an item through List.remove, which relies on PickerItem's equals.
     */
    private ArrayList<PickerItem> selectedItems = new ArrayList<PickerItem>();
    /**
     * Holds the rows the adapter shows, in type order "1", then "3", then "4".
     */
    private ArrayList<PickerItem> accountItems = new ArrayList<PickerItem>();
    private CheckBox allCheckBox;
    // 数据是否改变
    private boolean dataChanged = false;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        // Inflates into getMainLayout(), not into the mainLayout argument.
        View.inflate(context, R.layout.userinfo_edit_message_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        ListViewInterceptor listView = (ListViewInterceptor) findViewById(R.id.edit_message_list);

        allCheckBox  = (CheckBox) findViewById(R.id.all_message_check_box);

        // The select-all listener toggles on this tag string, not on the isChecked argument. The
        // row listener in getView rewrites the tag too, so the tag and the icon stay in step.
        allCheckBox.setTag("false");

        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // From "false", every account item is copied into selectedItems. Otherwise the
                // selection is emptied. Either way the icon is swapped and the rows are redrawn so
                // their ticks follow.
                if ("false".equals(buttonView.getTag())) {
                    buttonView.setTag("true");
                    selectedItems.clear();
                    for (int i = 0; i < accountItems.size(); i++) {
                        selectedItems.add(accountItems.get(i));
                    }
                    buttonView.setButtonDrawable(R.drawable.my_stock_select);
                    adapter.notifyDataSetChanged();
                } else {
                    buttonView.setTag("false");
                    selectedItems.clear();
                    buttonView.setButtonDrawable(R.drawable.my_stock_noselect);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        final List<ClientSession> allAccountList = ConfigManager2.getInstance().getSessionManager().getSessions();
        final HashMap<String, String> compilationMap = new HashMap<String, String>();
        // A separate copy is kept so the delete loop can walk it while removing entries from
        // allAccountList, without shifting its own indexes.
        final List<ClientSession> accountSessions = new ArrayList<ClientSession>();

        if (allAccountList.size() > 0) {
            for (ClientSession session : allAccountList)
                accountSessions.add(session);
        }

        FrameLayout deletaLayout = (FrameLayout) findViewById(R.id.delete_layout);

        deletaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems.size() < 0)
                    return;
                dataChanged = true;
                // For each selected item, every session whose account content equals the item's
                // code is removed, whatever the item's type key. The item's history entry is then
                // updated.
                for (int j = 0; j < selectedItems.size(); j++) {
                    for (int i = 0; i < accountSessions.size(); i++) {
                        if (selectedItems.get(j).getCode().equals(accountSessions.get(i).getAccountContent())) {
                            allAccountList.remove(accountSessions.get(i));
                        }
                    }
                    saveAccountSelection(selectedItems.get(j));
                }
                // The current session is cleared first. It stays null if no session is left;
                // otherwise the first remaining session becomes current.
                ConfigManager2.getInstance().getSessionManager().setCurrentSession(null);
                if (allAccountList.size() > 0) {
                    ConfigManager2.getInstance().getSessionManager().setCurrentSession(allAccountList.get(0));
                }
                selectedItems.clear();
                // onClick runs on the UI thread, so the history updates posted by
                // saveAccountSelection have already run. Reloading here lets the list reflect them
                // before the redraw.
                applyFontScale();
                adapter.notifyDataSetChanged();
            }
        });

        // Must run before the adapter is created, so getCount sees the loaded items. allCheckBox
        // must also be assigned by now, because the empty branch uses it.
        applyFontScale();
        adapter = new AccountAdapter(this);
        listView.setAdapter(adapter);

    }

    /**
     * Builds the history key as "code,key,subtitle", the same comma layout applyFontScale splits.
     * For example, code "123", key "1" and subtitle "x" give "123,1,x".
     */
    private void saveAccountSelection(final PickerItem item) {

        final PreferenceHelper helper = PreferenceHelper.getInstance(this);
        LogUtils2.debug("test", "test--data--" + helper.getValue("account1"));
        // When called from the UI thread, as the delete handler does, runOnUiThread runs the
        // Runnable at once instead of queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String type = item.getKey();
                String key = new StringBuilder(item.getCode()).append(",").append(type).append(",").append(item.getSubtitle())
                        .toString();
                TradeAccountUtils.updateAccountHistory(helper, key, false);
            }
        });
    }

    /**
     * Clears accountItems and refills it from preferences. When the stored value is blank, it
     * resets the select-all icon instead.
     */
    private void applyFontScale() {
        accountItems.clear(); // 最近访问列表

        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        if (helper != null) {
            String accountValues = helper.getValue("account_his_list");
            LogUtils2.debug("test", "" + accountValues);
            if (!CommonUtils.isBlank(accountValues)) {
                // Entries are separated by "|" and fields by ",": code, type, subtitle. Any entry
                // with fewer than three fields makes child[2] throw.
                String[] k = accountValues.split("\\|");
                for (int i = 0; i < k.length; i++) {
                    String child[] = k[i].split(",");
                    PickerItem pickerItem = new PickerItem(child[0], child[1], AccountUtils.businessTypeName(child[1]), false);
                    pickerItem.setSubtitle(child[2]);
                    // Three passes over the same entries group the rows by type: "1" first, then
                    // "3", then "4". Entries of any other type are skipped. For example,
                    // "222,3,b|111,1,a" lists 111 before 222.
                    if (child[1].equals("1")) {
                        accountItems.add(pickerItem);
                    }
                }
                for (int i = 0; i < k.length; i++) {
                    String child[] = k[i].split(",");
                    PickerItem pickerItem = new PickerItem(child[0], child[1], AccountUtils.businessTypeName(child[1]), false);
                    pickerItem.setSubtitle(child[2]);
                    if (child[1].equals("3")) {
                        accountItems.add(pickerItem);
                    }
                }
                for (int i = 0; i < k.length; i++) {
                    String child[] = k[i].split(",");
                    PickerItem pickerItem = new PickerItem(child[0], child[1], AccountUtils.businessTypeName(child[1]), false);
                    pickerItem.setSubtitle(child[2]);
                    if (child[1].equals("4")) {
                        accountItems.add(pickerItem);
                    }
                }
            } else {
                // Only the blank case resets the select-all icon. When history exists, the icon is
                // left as it was.
                allCheckBox.setButtonDrawable(R.drawable.my_stock_noselect);
            }
        }
    }


    @Override
    public CharSequence getCustomeTitle() {

        return "";
    }

    @Override
    public void finish() {
        // Without a delete, the activity finishes with the default result.
        if (dataChanged) {
            setResult(1);
        }
        super.finish();
    }

    /**
     * Reads accountItems, selectedItems and allCheckBox straight from the enclosing activity.
     */
    class AccountAdapter extends BaseAdapter {
        private Context context = null;

        AccountAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return accountItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so row data is always taken from accountItems by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PickerItem item = accountItems.get(position);
            ViewHolder holder = null;
            // A new row view is inflated only when none is recycled. Its views are cached in a
            // ViewHolder stored as the tag.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.userinfo_account_edit_list_item_layout, parent, false);
                holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.account_data_row);
                holder.typeText = (TextView) convertView.findViewById(R.id.account_type_tv);
                holder.contentText = (TextView) convertView.findViewById(R.id.account_content_tv);
                holder.spaceRow = (TextView) convertView.findViewById(R.id.account_space_row);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.account_check_box);
                holder.bindIcon = (ImageView) convertView.findViewById(R.id.or_bind);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A row whose text and code are both blank is drawn as a spacer instead of an account
            // row.
            if (CommonUtils.isBlank(item.getText()) && CommonUtils.isBlank(item.getCode())) {
                holder.spaceRow.setVisibility(View.VISIBLE);
                holder.rowLayout.setVisibility(View.GONE);
            } else {
                holder.spaceRow.setVisibility(View.GONE);
                holder.rowLayout.setVisibility(View.VISIBLE);
                holder.typeText.setText(item.getText());
                holder.contentText.setText(item.getCode());
            }
            // Cleared first because a recycled row keeps the tick of whatever item it showed
            // before.
            holder.checkBox.setChecked(false);
            for (int i = 0; i < selectedItems.size(); i++) {
                PickerItem temp = selectedItems.get(i);
                LogUtils2.debug("test", "temp--" + temp.getCode() + "--" + temp.getKey() + "--" + item.getCode() + "--" + item.getKey());
                if (temp.getCode().equals(item.getCode()) && temp.getKey().equals(item.getKey())) {
                    holder.checkBox.setChecked(true);
                }
            }
            final ViewHolder clickHolder=holder;
            // The CheckBox toggles itself before the click listener runs, so isChecked already
            // gives the new state.
            holder.checkBox.setOnClickListener(new RadarView.onTitleClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickHolder.checkBox.isChecked()) {
                        clickHolder.checkBox.setChecked(true);
                        selectedItems.add(item);
                    } else {
                        clickHolder.checkBox.setChecked(false);
                        selectedItems.remove(item);
                    }
                    // The select-all icon and tag follow the counts. For example, with three rows,
                    // ticking the third makes the size 3, so the icon shows selected and the tag
                    // becomes "true"; the next tap on select-all then clears everything.
                    if (selectedItems.size() == accountItems.size()) {
                        allCheckBox.setButtonDrawable(R.drawable.my_stock_select);
                        allCheckBox.setTag("true");
                    } else {
                        allCheckBox.setButtonDrawable(R.drawable.my_stock_noselect);
                        allCheckBox.setTag("false");
                    }
                }
            });
            return convertView;
        }
    }

    private static class ViewHolder {
        LinearLayout rowLayout;
        TextView typeText;
        TextView contentText;
        TextView spaceRow;
        CheckBox checkBox;
        ImageView bindIcon;

    }
}
