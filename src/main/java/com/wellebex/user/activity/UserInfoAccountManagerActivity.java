/*
 * Lists the saved account history grouped by type, with blank separator rows between groups, and
 * links to adding an account and to the edit screen. onResume rebuilds the list from the
 * account_his_list preference each time the screen comes forward. Changes made in the edit screen
 * or after adding an account therefore appear on return. The adapter keeps a reference to the
 * activity's accounts list and draws blank items as spacers. When the list is empty, a toast is
 * shown and the edit button is hidden.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.PickerItem;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.hs_person.R;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAccountManagerActivity extends UserInfoAbstractActivity {

    private PullToRefreshListView listView;               //账户列表
    private AccountListAdapter adapter;                   //账户列表adapter
    /**
     * loadAccounts fills this list in place. Besides real accounts, it may hold separator items
     * with blank text and code.
     */
    private ArrayList<PickerItem> accounts = new ArrayList<>(); //账户信息集合

    @Override
    protected void onSetContentView(Context context, ViewGroup rootView) {
        View.inflate(context, R.layout.userinfo_account_manage_layout,mLayout.getContent());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        titleText.setText("");
    }

    @Override
    protected void initContent() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // 添加账户按钮
        ImageView rigImg = (ImageView) findViewById(R.id.account_add);
        rigImg.setVisibility(View.VISIBLE);
        rigImg.setImageResource(R.drawable.common_search_add_my_stock);
        rigImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // 是否登陆过帐号
                intent.putExtra("is_account_login", true);
                // Both branches open the page with trade type 1 and account connection enabled.
                // The new trade entry also passes a next page id, while the other branch asks for
                // the switch navigation title.
                if (ConfigManager2.getInstance().getLocalStorage().isNewTradeEntry()) {
                    intent.putExtra("tradeType", 1);//设置交易类型
                    intent.putExtra("isAccountEnable", true);//是否能连接账号
                    intent.putExtra("next_activity_id", "1-21-1");//设置跳转页面id
                    ActivityNavigator.startPageWithIntent(v.getContext(), "", intent);
                } else {
                    intent.putExtra("tradeType", 1);//设置交易类型
                    intent.putExtra("isAccountEnable", true);//是否能连接账号
                    intent.putExtra("showScrollMenuBraTitle", true);//显示切换导航标题
                    ActivityNavigator.startPageWithIntent(UserInfoAccountManagerActivity.this, "", intent);
                }
            }
        });
    }

    @Override
    protected void onInitViews() {
        // 编辑按钮
        rightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserInfoAccountManagerActivity.this, UserInfoAccountEditActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onInitData() {
        super.onInitData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        //加载账号信息
        loadAccounts();
        // A fresh adapter is built after every reload, so the list matches storage each time the
        // screen returns.
        adapter = new AccountListAdapter(this, accounts);
        listView.setAdapter(adapter);
        // Separators are added only to a non-empty list, so size 0 means no stored entry had type
        // 1, 3 or 4.
        if(accounts==null || accounts.size()==0){
            Toast.makeText(UserInfoAccountManagerActivity.this, com.wellebex.hs_person.R.string.hs_pers_no_account, Toast.LENGTH_LONG).show();
            rightImage.setVisibility(View.GONE);
        }else{
            rightImage.setVisibility(View.VISIBLE);
        }
    }



    private static class AccountViewHolder {

        LinearLayout rowLayout; //列表行
        TextView typeText; //左边内容文本
        TextView contentText; //中间内容文本
        TextView spaceText; //右边空文本
    }

    class AccountListAdapter extends BaseAdapter {

        private List<PickerItem> accounts;           //账户集合

        private Context context = null;


        AccountListAdapter(Context ctx, List<PickerItem> accounts) {

            context = ctx;
            // Keeps the caller's list itself, not a copy, so later loadAccounts calls change what
            // this adapter shows.
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PickerItem item = accounts.get(position);
            AccountViewHolder holder;
            View newView = null;
            if (convertView == null) {
                holder = new AccountViewHolder();
                newView = LayoutInflater.from(context).inflate(R.layout.userinfo_account_list_item_layout, parent, false);
                holder.rowLayout = (LinearLayout) newView.findViewById(R.id.account_data_row);
                holder.typeText = (TextView) newView.findViewById(R.id.account_type_tv);
                holder.contentText = (TextView) newView.findViewById(R.id.account_content_tv);
                holder.spaceText = (TextView) newView.findViewById(R.id.account_space_row);
                newView.setTag(holder);
            } else {
                newView = convertView;
                holder = (AccountViewHolder) newView.getTag();
            }
            // Separator items have blank text and code, so they are drawn as the spacer row with
            // the data row hidden.
            if (CommonUtils.isBlank(item.getText()) && CommonUtils.isBlank(item.getCode())) {
                holder.spaceText.setVisibility(View.VISIBLE);
                holder.rowLayout.setVisibility(View.GONE);
            } else {
                holder.spaceText.setVisibility(View.GONE);
                holder.rowLayout.setVisibility(View.VISIBLE);
                holder.typeText.setText(item.getText());
                holder.contentText.setText(item.getCode());
            }
            return newView;
        }

    }

    /**
     * 加载账号信息
     */
    private void loadAccounts() {
        accounts.clear();
        final PreferenceHelper helper = PreferenceHelper.getInstance(this);
        if (helper != null) {
            String saveStr = helper.getValue("account_his_list");
            if (!CommonUtils.isBlank(saveStr)) {
                // Entries are separated by '|', and each needs at least three comma-separated
                // fields: the first field, the type and the subtitle. Only types 1, 3 and 4 are
                // listed, in that group order.
                String[] saveList = saveStr.split("\\|");

                for (int i = 0; i < saveList.length; i++) {
                    String[] accountInfo = saveList[i].split(",");
                    PickerItem accountItem = new PickerItem(accountInfo[0],
                            accountInfo[1], getAccountTypeName(accountInfo[1]), false);
                    accountItem.setSubtitle(accountInfo[2]);
                    if (accountInfo[1].equals("1")) {
                        accounts.add(accountItem);
                    }
                }
                //分割线
                PickerItem sPickerItem = new PickerItem("",
                        "", "", false);
                sPickerItem.setSubtitle("");
                // A separator is added only if the list is non-empty and its size, separators
                // included, differs from the stored entry count. With 'A,1,x|B,1,y' the size 2
                // equals the count 2, so no separator is added.
                if (accounts.size() > 0 && accounts.size() != saveList.length) {
                    accounts.add(sPickerItem);
                }

                for (int i = 0; i < saveList.length; i++) {
                    String[] accountInfo = saveList[i].split(",");
                    PickerItem accountItem = new PickerItem(accountInfo[0],
                            accountInfo[1], getAccountTypeName(accountInfo[1]), false);
                    accountItem.setSubtitle(accountInfo[2]);
                    if (accountInfo[1].equals("3")) {
                        accounts.add(accountItem);
                    }
                }
                //分割线
                PickerItem safeLine = new PickerItem("",
                        "", "", false);
                safeLine.setSubtitle("");
                // This is the same test, run after the type 3 pass, so the size includes the first
                // separator if one was added.
                if (accounts.size() > 0 && accounts.size() != saveList.length) {
                    accounts.add(safeLine);
                }
                for (int i = 0; i < saveList.length; i++) {
                    String[] accountInfo = saveList[i].split(",");
                    PickerItem accountItem = new PickerItem(accountInfo[0],
                            accountInfo[1], getAccountTypeName(accountInfo[1]), false);
                    accountItem.setSubtitle(accountInfo[2]);
                    if (accountInfo[1].equals("4")) {
                        accounts.add(accountItem);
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
