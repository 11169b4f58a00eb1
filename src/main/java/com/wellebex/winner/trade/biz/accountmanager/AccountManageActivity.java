/*
 * Account management page. It shows the masked current account and the default trade type, and
 * offers account switching, a bottom popup for choosing the default trade type, and logout.
 * applyFontScale wires a single ClickHandler to the fixed views and builds the popup. The popup
 * rows get ids 100 and 101 and share the same handler, so ClickHandler branches on view id alone.
 * The handler stores the chosen type as the string "1" or "3"; the page reads that key back with
 * getInt.
 */
package com.wellebex.winner.trade.biz.accountmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.List;

public class AccountManageActivity extends AbstractTradeActivity {
    private PopupWindow popupWindow;
    private RelativeLayout rootLayout;
    // 设置默认交易
    private String[] tradeTypeLabels = { "", "" };
    private TextView defaultTypeText;
    private View.OnClickListener clickListener;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.account_manage_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        applyFontScale();
    }

    private void applyFontScale() {
        // The handler must exist before createPopupWindow runs, because the popup rows are given
        // this same instance.
        clickListener = new ClickHandler();
        findViewById(R.id.account_change_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_def_trade).setOnClickListener(clickListener);
        TextView changeTextView = (TextView) findViewById(R.id.changeTextView);
        defaultTypeText = (TextView) findViewById(R.id.def_acount_type);


        if("".equals(ConfigManager2.getInstance().getPreferences().getString("app_type"))) {
            rootLayout.setBackgroundResource(R.drawable.stock_item_bgd1);
        }

        // 默认交易
        int defaultType = ConfigManager2.getInstance().getPreferences().getInt("hs_setting_default_trade_type");
        // Stored type 1 shows label 0 and type 3 shows label 1. Any other value leaves the text
        // unchanged.
        if (defaultType == 1) {
            defaultTypeText.setText(tradeTypeLabels[0]);
        } else if (defaultType == 3) {
            defaultTypeText.setText(tradeTypeLabels[1]);
        }
        // 当前帐号
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session != null) {
            // With no current session, the account text is blank.
            changeTextView.setText(CommonUtils.maskString(session.getAccountContent()).toString());
        } else {
            changeTextView.setText("");
        }

        findViewById(R.id.logout_btn).setOnClickListener(clickListener);
        // The popup is built once here. The setting_def_trade, 100 and 101 branches of the handler
        // all use it.
        createPopupWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        List<ClientSession> sessionList = ConfigManager2.getInstance().getSessionManager().getSessions();
        // Nothing in this activity makes the logout button visible again, so once hidden it stays
        // hidden for this instance.
        if ((null == sessionList) || 0 == sessionList.size()) {
            findViewById(R.id.logout_btn).setVisibility(View.GONE);
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return getResources().getString(R.string.account_manage);
    }

    /**
     * 点击事件处理
     */
    class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            // Ids 100 and 101 are the popup rows made in createPopupWindow; the other ids come
            // from the layout.
            if(viewID == R.id.account_change_layout) {// 账号切换
                Intent intent = new Intent();
                intent.putExtra("activity_id", "");
                // Opens the switching page and then closes this one, so returning does not land
                // here.
                ActivityNavigator.startPageWithIntent(AccountManageActivity.this, "", intent);
                finish();
            }else if(viewID == R.id.setting_def_trade) {// 默认交易类别点击
                // Tapping the setting row a second time while the popup is showing dismisses it.
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    popupWindow.dismiss();
                }
            }else if (viewID == R.id.logout_btn) {// 注销账户
                ConfigManager2.getInstance().getSessionManager().logout();
                finish();
            }else if (viewID == 100) {
                // Closes the popup before applying the choice. The label and the preference are
                // then updated together.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                defaultTypeText.setText(tradeTypeLabels[0]);
                ConfigManager2.getInstance().getPreferences().putString("hs_setting_default_trade_type", "1");
            } else if (viewID == 101) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                defaultTypeText.setText(tradeTypeLabels[1]);
                ConfigManager2.getInstance().getPreferences().putString("hs_setting_default_trade_type", "3");
            }
        }
    }

    /**
     * Builds a full-window popup. A transparent container pins a vertical list of option rows to
     * its bottom edge.
     */
    private void createPopupWindow() {
        // 创建popwindow的布局
        // 定义一个RelativeLayout
        RelativeLayout relativeLayout = new RelativeLayout(this);
        // 设置布局的属性
        ViewGroup.LayoutParams relativeLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        // Bottom gravity pushes the option list to the bottom of the full-window transparent
        // container.
        relativeLayout.setGravity(Gravity.BOTTOM);
        relativeLayout.setBackgroundResource(com.wellebex.winner.trade.R.color.common_transparent);

        LinearLayout linearLayout = new LinearLayout(this);
        // 设置布局的属性
        ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(com.wellebex.winner.trade.R.color.gray);

        // 创建各个TextView
        for (int i = 0; i < tradeTypeLabels.length; i++) {
            String label = tradeTypeLabels[i];
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(46.0F));
            // The margin is in pixels. It leaves a 1-pixel gap between rows, through which the
            // gray list background shows.
            layoutParams.bottomMargin = 1;
            textView.setLayoutParams(layoutParams);
            textView.setText(label);
            textView.setTextSize(16);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER);
            // The row id encodes its index: row 0 gets 100, which stores type "1"; row 1 gets 101,
            // which stores type "3".
            textView.setId(100 + i);
            textView.setOnClickListener(clickListener);
            textView.setTextColor(getResources().getColor(R.color.common_black));
            linearLayout.addView(textView);
        }

        relativeLayout.addView(linearLayout);

        popupWindow=new PopupWindow(this);
        popupWindow.setContentView(relativeLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup covers the whole window over a translucent dark background. Being focusable,
        // it receives key input, so the back key dismisses it.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
    }

}
