/*
 * Shows the saved account history as a checkable list and lets the user pick accounts to remove.
 * loadAccounts rebuilds allAccounts from the account_his_list preference. The inner adapter
 * renders straight from that field, so each reload needs only notifyDataSetChanged. Row check
 * boxes and the select-all box both write to selectedAccounts, and the select-all box keeps its
 * state in a string tag that row clicks also update. The delete button posts one history event per
 * selected account, then clears the selection and reloads from storage.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.PickerItem;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.common.widget.ListViewInterceptor;
import com.wellebex.hs_person.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class UserInfoAccountEditActivity extends UserInfoAbstractActivity {

    private ListViewInterceptor messageList;              //账户列表
    private AccountEditAdapter adapter;                   //账户列表adapter
    private CheckBox allCheckBox;                         //是否选中全部
    /**
     * Holds items taken from allAccounts. A row is drawn checked when an item here has the same
     * code and key as the row's item.
     */
    private ArrayList<PickerItem> selectedAccounts = new ArrayList<>(); //已选中账户信息集合
    /**
     * loadAccounts clears and refills this list in place and never replaces it, so the adapter
     * always reads the current contents.
     */
    private ArrayList<PickerItem> allAccounts = new ArrayList<>(); //所有账户信息

    @Override
    protected void onSetContentView(Context context, ViewGroup rootView) {
        View.inflate(context, R.layout.userinfo_edit_account_layout,mLayout.getContent());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        titleText.setText("");
    }

    @Override
    protected void initContent() {
        messageList = (ListViewInterceptor) findViewById(R.id.edit_message_list);

        // 全部复选框
        allCheckBox = (CheckBox) findViewById(R.id.all_message_check_box);
        // The tag, not isChecked, holds the select-all state. Row clicks change the tag and
        // drawable without touching the checked state, so the listener below decides by the tag.
        allCheckBox.setTag("false");//默认为false未选中
        allCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton typeBt,
                                                 boolean isChecked) {
                        // Tag false means not everything is selected, so every account is copied
                        // into the selection; otherwise the selection is emptied. Either way the
                        // adapter is refreshed so each row rebuilds its check box from
                        // selectedAccounts. The listener uses adapter, which onInitViews creates,
                        // so that method must have run before the first tap.
                        if ("false".equals(typeBt.getTag())) {//未选中
                            typeBt.setTag("true");//设置选中
                            //清空选中集合，添加所有元素至选中集合
                            selectedAccounts.clear();
                            for (int i = 0; i < allAccounts.size(); i++) {
                                selectedAccounts.add(allAccounts.get(i));
                            }
                            typeBt.setButtonDrawable(R.drawable.my_stock_select);
                            // 刷新列表
                            adapter.notifyDataSetChanged();
                        } else {//选中
                            typeBt.setTag("false");
                            //清除选中集合
                            selectedAccounts.clear();
                            typeBt.setButtonDrawable(R.drawable.my_stock_noselect);
                            // 刷新列表
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

        FrameLayout deleteLayout = (FrameLayout) findViewById(R.id.delete_layout);

        // 编辑删除按钮
        deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each selected account becomes one save_account_to_history event. This screen
                // does not edit the preference itself, so the reload below shows the stored list
                // only as far as the event handlers have updated it by then.
                for (int i = 0; i < selectedAccounts.size(); i++) {
                    saveAccountToHistory(selectedAccounts.get(i));
                }
                //清空已选中集合
                selectedAccounts.clear();
                //重新加载账号信息
                loadAccounts();
                //刷新列表
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onInitViews() {
        //加载账号信息
        loadAccounts();
        adapter = new AccountEditAdapter(this);
        messageList.setAdapter(adapter);
    }

    @Override
    protected void onInitData() {
        super.onInitData();

    }

    /**
     * 发送保存账户历史事件
     */

    private void saveAccountToHistory(PickerItem item) {
        // The content string is code, key and subtitle joined by commas. This is the same
        // three-field layout that loadAccounts splits from each stored entry.
        String accountType = item.getKey();
        String content = item.getCode() + "," + accountType + "," + item.getSubtitle();
        EventMessage em = new EventMessage("trade_module", "save_account_to_history");
        em.setData((Object) content);
        EventBus.getDefault().post(em);

    }


    /**
     * Caches a row's views in the row's tag, so recycled rows skip findViewById.
     */
    private static class AccountEditViewHolder {

        LinearLayout rowLayout; //列表行
        TextView typeText; //左边内容文本
        TextView contentText; //中间内容文本
        TextView spaceText; //右边空文本
        CheckBox checkBox; //选择框按钮
    }

    class AccountEditAdapter extends BaseAdapter {


        private Context context = null;


        AccountEditAdapter(Context ctx) {

            context = ctx;
        }

        @Override
        public int getCount() {
            // The count follows allAccounts directly, so an empty history gives an empty list.
            return allAccounts.size();
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            final PickerItem item = allAccounts.get(index);
            final AccountEditViewHolder holder;
            View newView = null;
            if (convertView == null) {
                holder = new AccountEditViewHolder();
                newView = LayoutInflater.from(context).inflate(R.layout.userinfo_account_edit_list_item_layout, parent, false);
                holder.rowLayout = (LinearLayout) newView.findViewById(R.id.account_data_row);
                holder.typeText = (TextView) newView.findViewById(R.id.account_type_tv);
                holder.contentText = (TextView) newView.findViewById(R.id.account_content_tv);
                holder.spaceText = (TextView) newView.findViewById(R.id.account_space_row);
                holder.checkBox = (CheckBox) newView.findViewById(R.id.account_check_box);
                newView.setTag(holder);
            } else {
                newView = convertView;
                holder = (AccountEditViewHolder) newView.getTag();
            }
            // An item with both text and code blank shows only the spacer and hides the data row.
            if (CommonUtils.isBlank(item.getText()) && CommonUtils.isBlank(item.getCode())) {
                holder.spaceText.setVisibility(View.VISIBLE);
                holder.rowLayout.setVisibility(View.GONE);
            } else {
                holder.spaceText.setVisibility(View.GONE);
                holder.rowLayout.setVisibility(View.VISIBLE);
                holder.typeText.setText(item.getText());
                holder.contentText.setText(item.getCode());
            }
            // The box is reset first because a recycled view may still be checked from its
            // previous row. It is then checked if any selected item matches both code and key.
            holder.checkBox.setChecked(false);
            for (int i = 0; i < selectedAccounts.size(); i++) {
                PickerItem selectedItem = selectedAccounts.get(i);
                if (selectedItem.getCode().equals(item.getCode()) && selectedItem.getKey().equals(item.getKey())) {
                    holder.checkBox.setChecked(true);
                }
            }


            // By the time onClick runs, the click has already toggled the box, so isChecked is the
            // new state. Removal goes through List.remove, which matches by PickerItem.equals.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                        selectedAccounts.add(item);
                    } else {
                        holder.checkBox.setChecked(false);
                        selectedAccounts.remove(item);
                    }
                    //是否全部选中
                    if (selectedAccounts.size() == allAccounts.size()) {
                        allCheckBox
                                .setButtonDrawable(R.drawable.my_stock_select);
                        allCheckBox.setTag("true");
                    } else {
                        allCheckBox
                                .setButtonDrawable(R.drawable.my_stock_noselect);
                        allCheckBox.setTag("false");
                    }
                }
            });

            return newView;
        }

    }


    /**
     * 加载账号信息
     */
    private void loadAccounts() {
        allAccounts.clear();
        final PreferenceHelper helper = PreferenceHelper.getInstance(this);
        if (helper != null) {
            String saveStr = helper.getValue("account_his_list");
            if (!CommonUtils.isBlank(saveStr)) {
                // The stored value is a list of entries separated by '|'. Each entry needs at
                // least three comma-separated fields: the first field, the type and the subtitle.
                String[] saveList = saveStr.split("\\|");

                // Three passes add the type 1 entries, then type 3, then type 4, so
                // 'A,3,x|B,1,y|C,2,z' yields B then A, and C is left out. Each pass splits every
                // entry again.
                for (int i = 0; i < saveList.length; i++) {
                    String[] accountInfo = saveList[i].split(",");
                    PickerItem accountItem = new PickerItem(accountInfo[0],
                            accountInfo[1], getAccountTypeName(accountInfo[1]), false);
                    accountItem.setSubtitle(accountInfo[2]);
                    if (accountInfo[1].equals("1")) {
                        allAccounts.add(accountItem);
                    }
                }
                for (int i = 0; i < saveList.length; i++) {
                    String[] accountInfo = saveList[i].split(",");
                    PickerItem accountItem = new PickerItem(accountInfo[0],
                            accountInfo[1], getAccountTypeName(accountInfo[1]), false);
                    accountItem.setSubtitle(accountInfo[2]);

                    if (accountInfo[1].equals("3")) {
                        allAccounts.add(accountItem);
                    }
                }

                for (int i = 0; i < saveList.length; i++) {
                    String[] accountInfo = saveList[i].split(",");
                    PickerItem accountItem = new PickerItem(accountInfo[0],
                            accountInfo[1], getAccountTypeName(accountInfo[1]), false);
                    accountItem.setSubtitle(accountInfo[2]);
                    if (accountInfo[1].equals("4")) {
                        allAccounts.add(accountItem);
                    }
                }

            }
        }
    }


    private String getAccountTypeName(String type) {
        // A non-numeric type is caught here, so the method returns instead of throwing.
        try {
            int value = Integer.parseInt(type);
            switch (value) {
                case 1:
                case 4:
                case 5:
                default:
                    return "";
                case 2:
                    return "";
                case 3:
                    return "";
                case 6:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
}
