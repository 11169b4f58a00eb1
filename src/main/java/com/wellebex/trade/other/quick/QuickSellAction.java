/*
 * Drives the clear-all screen through the IQuickView it is given. senRequet sends the position
 * query, and handler turns the reply into list rows or an empty or error state. showAlertMessage
 * builds a confirmation dialog from the stored reply, and its confirm button calls
 * submitBatchSell, whose reply comes back to the same handler. The session's margin flag picks
 * both the query variant and the batch request class. The dialog's header and list view are built
 * once and reused.
 */
package com.wellebex.trade.other.quick;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.TradeDetailDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Clear-all flow: loads positions (reply 403), lists them for confirmation, then sells every row
 * in one batch (reply 1731). holdings keeps the last non-empty position reply and is cleared when a
 * position query fails; the dialog, the batch and the detail view all read it.
 */
public class QuickSellAction implements QuickViewAction {
    private IQuickView view;
    private TradeDetailDialog detailDialog;
    private TradeQueryBusiness queryBusiness;
    private ColumnIndexBusiness holdings;
    private LinearLayout titleView;
    private ListView listView;
    /**
     * Cleared and refilled on each showAlertMessage and passed by reference to the new
     * HoldListAdapter, so each dialog shows the current stored rows.
     */
    private List<StockHoldItem> items = new ArrayList<StockHoldItem>();

    public QuickSellAction(IQuickView view) {
        this.view = view;
        // Same activity id the dispatcher matched for this action. It supplies the row parser and
        // the title columns used for the 403 reply.
        queryBusiness = TradeBusinessFactory.createQueryBusiness("1-21-4-6-2");
        // Runs during construction, so the view's submit button must already exist.
        this.view.changeSubmitText("一键清仓");

    }

    @Override
    public void showAlertMessage(Context context) {
        // Shows nothing until a position query has returned rows, and nothing after a position
        // query has failed.
        if (holdings == null) {
            return;
        }
        items.clear();
        for (int i = 0; i < holdings.getRowCount(); i++) {
            // setIndex moves the set's row cursor; the getters below read the row it points to.
            holdings.setIndex(i);
            StockHoldItem item = new StockHoldItem();
            item.setStockName(holdings.getString("stock_name"));
            item.setStockCode(holdings.getStockCode());
            item.setAmount(holdings.getString("enable_amount"));
            // The dialog shows enable_amount and last_price, the same two fields the batch sends
            // for each row.
            item.setPrice(holdings.getString("last_price"));
            items.add(item);
        }
        // The header is inflated once, with the first dialog's context, and reused for every later
        // dialog.
        if (this.titleView == null) {
            this.titleView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.quick_hold_list_title, null);
        }
        initListView(context);
        // The dialog is 74.7% of the screen width by 350 dp high. On a 1080 px wide screen that is
        // 1080 × 0.747 ≈ 807 px.
        new ListDialog.ListDialogBuilder(context)
                .setTitle("一键清仓")
                .setHeaderView(this.titleView)
                .setListView(this.listView)
                .setAdapter(new HoldListAdapter(context, items))
                .setSize(CommonUtils.getScreenWidth() * 0.747f, CommonUtils.dpToPx(350.0F))
                .setCancelText("取消")
                .setConfirmText("确认")
                .setOnClickListeners(new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog listDialog) {
                        // Cancel only closes the dialog; nothing is sent.
                        listDialog.dismiss();
                    }
                }, new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog listDialog) {
                        // The batch is built from holdings, not from the shown items, so it covers
                        // every row of the last position reply.
                        listDialog.dismiss();
                        submitBatchSell();
                    }
                })
                .create()
                .show();
    }


    /**
     * Builds the dialog's list once: full width, with an 11 dp top margin and 15 dp side margins.
     * It has no scroll bars or dividers, and its selector is fully transparent, so tapped rows get
     * no highlight. Later calls keep the first instance even when the context differs.
     */
    public void initListView(Context context) {
        if (listView == null) {
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = CommonUtils.dpToPx(11.0F);
            params.leftMargin = CommonUtils.dpToPx(15.0F);
            params.rightMargin = CommonUtils.dpToPx(15.0F);
            this.listView = new ListView(context);
            this.listView.setVerticalScrollBarEnabled(false);
            this.listView.setHorizontalScrollBarEnabled(false);
            this.listView.setDividerHeight(0);
            this.listView.setCacheColorHint(0);
            this.listView.setScrollingCacheEnabled(false);
            this.listView.setSelector(new ColorDrawable(0x00000000));
            this.listView.setLayoutParams(params);
        }

    }

    @Override
    public void senRequet() {
        // With no current session nothing is sent, but the dispatcher still clears the list.
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session != null) {
            // The margin flag is passed on. The handler below takes the reply as function 403.
            TradeRequests.sendPositionQueryFlag(handler, session.isMargin());
        }
    }

    /**
     * Receives both the position reply (403) and the batch sell reply (1731). A good reply with
     * any other function id is ignored.
     */
    Handler handler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // A reply counts as good only when the return code is 0 and the error number is the
            // string "0"; anything else goes to the error branch.
            if (event.getReturnCode() == 0 && "0".equals(event.getErrorNo())) {
                if (event.getFunctionId() == 403) {
                    if (queryBusiness != null) {
                        List<QueryItem> list = queryBusiness.getItems(event);
                        // An empty or null row list leaves holdings as they were and shows the
                        // empty state, which disables submit.
                        if (list != null && list.size() > 0) {
                            holdings = new ColumnIndexBusiness(event.getMessageBody());
                            view.showData(list, queryBusiness.getTitle(), event.getFunctionId());
                        } else {
                            view.showNoData(queryBusiness.getTitle());
                        }
                    }
                } else if (event.getFunctionId() == 1731) {
                    // Builds one line per returned row, each starting with its stock_code. An
                    // entrust_no of "-1" marks a rejected row: its line takes error_result, or
                    // entrust_result when error_result is blank. Any other entrust_no is an
                    // accepted order. Example: rows (A, -1, error X) and (B, 88) give
                    // "A委托提交失败！X\n" followed by "B委托成功 委托号：88\n".
                    String result = "";
                    BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                    // Becomes true when at least one row was accepted. The view then queries again
                    // after the user closes the result.
                    boolean success = false;
                    for (int i = 0; i < packet.getRowCount(); i++) {
                        packet.setIndex(i);
                        result += packet.getString("stock_code");
                        if ("-1".equals(packet.getString("entrust_no"))) {
                            if (!CommonUtils.isBlank(packet.getString("error_result"))) {
                                result += "委托提交失败！" + packet.getString("error_result") + "\n";
                            } else {
                                result += "委托提交失败！" + packet.getString("entrust_result") + "\n";
                            }

                        } else {
                            result += "委托成功" + " 委托号：" + packet.getString("entrust_no") + "\n";
                            success = true;
                        }

                    }
                    view.showEntrustResult(success, result);
                }

            } else {
                // Only a failed position query drops holdings, so a later submit shows no dialog.
                // A failed batch leaves holdings in place.
                if (event.getFunctionId() == 403) {
                    holdings = null;
                }
                view.showErrorInfo(event.getErrorInfo());
            }
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * Expects holdings to be non-null. Its only shown caller is the confirm button of the dialog
     * that showAlertMessage builds after its null check. Margin sessions use
     * BatchEntrustRequestAlt and others use BatchEntrustRequest; both carry 1731.
     */
    public void submitBatchSell() {
        BatchEntrustRequest request;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().isMargin()) {
            request = new BatchEntrustRequestAlt();
        } else {
            request = new BatchEntrustRequest();
        }
        // Each holding becomes
        // exchange_type,stock_account,stock_code,2,last_price,enable_amount,entrust_prop followed
        // by ';', with the fourth field fixed at 2. Two rows give, for example,
        // "1,A1,C1,2,10.50,100,0;1,A2,C2,2,3.20,200,0;".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < holdings.getRowCount(); i++) {
            holdings.setIndex(i);
            buffer.append(holdings.getString("exchange_type"));
            buffer.append(",");
            buffer.append(holdings.getString("stock_account"));
            buffer.append(",");
            buffer.append(holdings.getString("stock_code"));
            buffer.append(",");
            buffer.append("2");
            buffer.append(",");
            buffer.append(holdings.getString("last_price"));
            buffer.append(",");
            buffer.append(holdings.getString("enable_amount"));
            buffer.append(",");
            buffer.append(holdings.getString("entrust_prop"));
            buffer.append(";");
        }
        request.setBatchEntrustInfo(buffer.toString());
        // The handler takes the reply as function 1731.
        RequestHelper.sendRequest(request, handler);

    }

    @Override
    public void showDetailData(Context context, int pos) {
        // One detail dialog is created lazily and reused. Its window is resized to 280 × 570 dp on
        // every show.
        if (detailDialog == null) {
            detailDialog = new TradeDetailDialog(context);
        }
        WindowManager.LayoutParams params = detailDialog.getWindow().getAttributes();
        params.height = CommonUtils.dpToPx(570.0F);
        params.width = CommonUtils.dpToPx(280.0F);
        detailDialog.getWindow().setAttributes(params);
        detailDialog.setTitleText("详情");
        // The dialog receives the whole stored position reply plus the tapped position.
        detailDialog.loadDetail(holdings, pos);
        detailDialog.show();
        if (detailDialog == null) {
            detailDialog = new TradeDetailDialog(context);
        }

    }
}
