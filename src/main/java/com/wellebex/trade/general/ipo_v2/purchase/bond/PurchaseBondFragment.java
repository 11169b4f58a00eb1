/*
 * Renders the bond subscription list and turns user actions into presenter calls. Each onResume
 * calls presenter.init, which fills the list through showList and later updates rows through
 * refreshItem. Buying all checks the selected rows, then shows a confirmation dialog whose confirm
 * button calls presenter.submit. Closing the result dialog calls init again. Tapping a row opens
 * either a native detail activity or a web page, chosen by a stored config value. On pause the
 * fragment closes any open dialog and releases the list's keyboard.
 */
package com.wellebex.trade.general.ipo_v2.purchase.bond;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.IPOBean;
import com.wellebex.trade.general.ipo_v2.calendar.bond.IPOCalendarBondDetailActivity;
import com.wellebex.trade.general.ipo_v2.widget.IPONewList;
import com.wellebex.trade.general.ipo_v2.widget.IPOPurchaseListAdapter;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 打新-申购债券
 */

public class PurchaseBondFragment extends AbstractBaseFragment implements PurchaseBondContract.View {

    private IPONewList list;
    private PurchaseBondContract.Presenter presenter;
    /**
     * Read once, when the fragment is constructed. A value of "0" opens the native detail activity
     * in onItemClicked. Any other value, including null, opens the web page.
     */
    private String calendarType = ConfigManager2.getInstance().getPreferences().getString("ipo_calendar_type");

    @Override
    public void setPresenter(PurchaseBondContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_bond, container, false);
        list = (IPONewList) view.findViewById(R.id.ipo_bond_list);
        return view;
    }

    @Override
    protected void initContent() {
        IPONewList.IPONewListAction action = new IPONewList.IPONewListAction() {

            @Override
            public void onPurchaseAll(List<IPOBean> items) {
                // A null or empty selection stops here with an alert, so the presenter is never
                // handed an empty batch.
                if (items == null || items.size() == 0) {
                    CommonUtils.showAlertDialog(getContext()
                            , "请选择申购代码!", new CommonSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }
                for (IPOBean bean : items) {
                    // parseLong falls back to 0, so a blank or non-numeric amount counts as zero
                    // and shows the alert. For example, "abc" becomes 0, which is <= 0. One bad
                    // row stops the whole batch and nothing is submitted.
                    if (ParseUtils.parseLong(bean.getAmount(), 0L) <= 0L) {
                        CommonUtils.showAlertDialog(getContext(), "请输入申购数量", new CommonSelectDialog.OnDialogClickListener() {
                            @Override
                            public void onClickListener(CommonSelectDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        return;
                    }
                }
                //通用方式申购
                showEntrustCommonConfig(items);
            }

            @Override
            public void onItemClicked(IPOBean bean) {
                if ("0".equals(calendarType)) {
                    Intent intent = new Intent(getActivity(), IPOCalendarBondDetailActivity.class);
                    intent.putExtra("apply_code", bean.getStockCode());
                    getActivity().startActivity(intent);
                } else {
                    String url;
                    try {
                        // The inner address carrying the stock code is URL-encoded before it
                        // becomes the startPage parameter. "UTF-8" is a charset every Java
                        // platform must support, so the catch is not expected to run.
                        url = String.format("gmu://web?startPage=%s", URLEncoder.encode(String.format("xzrl.vhost.light.com/index.html#/bondDetail?stockCode=%s", bean.getStockCode()), "UTF-8"));
                        GmuManager.getInstance().openGmu(getActivity(), url, null, (Bundle)null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        list.setIPONewListAction(action);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so coming back from a detail page refreshes its
        // entrust states and available amounts.
        presenter.init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the latest confirmation dialog so it does not stay on screen while the fragment
        // is paused.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        list.releaseKeyboard();
    }

    @Override
    public void showList(List<IPOBean> items) {
        // Presenter callbacks can arrive after the fragment is detached. getString needs an
        // attached context, so the update is dropped in that case.
        if (!isAdded()) {
            return;
        }
        list.setItems(items, getString(R.string.purchase_bond_tips));
    }

    @Override
    public void refreshItem(IPOBean bean) {
        list.refreshItem(bean);
    }

    private ListDialog.ListDialogBuilder dialogBuilder;
    private ListDialog dialog;

    @Override
    public void showEntrustCommonConfig(final List<IPOBean> items) {
        // The builder and its list view are created once and reused. Later calls only replace the
        // listeners and the adapter.
        if (dialogBuilder == null) {
            LinearLayout insetTitleLayout = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.widget_common_list_title, null);

            ListView listView = new ListView(getContext());
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);
            listView.setDividerHeight(0);
            listView.setSelector(new ColorDrawable(0));
            listView.setCacheColorHint(0);
            listView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            dialogBuilder = new ListDialog.ListDialogBuilder(getContext())
                    .setTitle("申购确认")
                    .setCustomView(insetTitleLayout)
                    .setListView(listView)
                    .setSize(CommonUtils.getScreenWidth() * 0.747f, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setLeftText("取消")
                    .setRightText("确认");
        }
        // The listeners are set on every call because the confirm listener captures this call's
        // items. Keeping an older listener would submit an earlier selection.
        dialogBuilder.setTwoButtonListeners(new OnDialogClickListener() {
                                                @Override
                                                public void onClickListener(ListDialog mListDialog) {
                                                    mListDialog.dismiss();
                                                }
                                            },
                new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog mListDialog) {
                        mListDialog.dismiss();
                        presenter.submit(items);
                    }
                });

        dialogBuilder.setAdapter(new IPOPurchaseListAdapter(getContext(), items));
        // A fresh dialog is built on each call and kept in the field, so onPause can close the one
        // now showing.
        dialog = dialogBuilder.build();
        dialog.show();
    }

    @Override
    public void showEntrustResultDialog(final String msg) {
        DialogHelper.showMessageWithButton(getContext(), "提示", msg, "确定", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                // Closing the result dialog reloads the list, so entrusted flags and available
                // amounts reflect the orders just sent.
                PurchaseBondFragment.this.presenter.init();
            }
        });
    }
}
