/*
 * Drives the cancel-all screen through the IQuickView it is given. senRequet sends the query, and
 * handler fills the list or shows an empty or error state. showAlertMessage builds a confirmation
 * dialog from the stored reply, and its confirm button calls submitCancel, whose reply returns to
 * the same handler. The session's margin flag picks the cancel request class. The dialog's header
 * and list view are built once and reused.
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
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.TradeDetailDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Cancel-all flow: loads entrust rows (reply 401), lists them for confirmation, then cancels every
 * row in one batch (reply 1741). holdings keeps the last non-empty reply of entrust rows and is
 * cleared when an entrust query fails.
 */
public class WithdrawAction implements QuickViewAction {
    private IQuickView view;
    private TradeDetailDialog detailDialog;
    private TradeQueryBusiness queryBusiness;
    private ColumnIndexBusiness holdings;
    private LinearLayout titleView;
    private ListView listView;
    /**
     * Display rows for the confirmation dialog. This list is cleared and refilled before each
     * dialog and shared by reference with WithdrawListAdapter.
     */
    private List<QuickTradeRequest> items = new ArrayList<>();

    public WithdrawAction(IQuickView view) {
        this.view = view;
        // Same activity id the dispatcher matched for this action. It supplies the row parser and
        // the titles for the 401 reply.
        queryBusiness = TradeBusinessFactory.createQueryBusiness("1-21-4-5-2");
        // Runs during construction, so the view's submit button must already exist.
        this.view.changeSubmitText("一键撤单");

    }

    @Override
    public void showAlertMessage(Context context) {
        // Shows no dialog until a query has returned rows. A failed query sets holdings back to
        // null.
        if (holdings == null) {
            return;
        }
        items.clear();
        for (int i = 0; i < holdings.getRowCount(); i++) {
            holdings.setIndex(i);
            QuickTradeRequest request = new QuickTradeRequest();
            // Slots as filled here: requestId takes stock_name, accountCode the stock code, amount
            // entrust_amount, stockCode entrust_price and date the entrust_bs text.
            // WithdrawListAdapter reads each slot back for the same column.
            request.setRequestId(holdings.getString("stock_name"));
            request.setAccountCode(holdings.getStockCode());
            request.setAmount(holdings.getString("entrust_amount"));
            request.setStockCode(holdings.getString("entrust_price"));
            String direction = holdings.getString("entrust_bs");
            request.setDate(direction);
            // count holds a color resource id. Text containing 买 gets g5_entrust_buy; otherwise
            // text containing 卖 gets g6_entrust_sell; anything else gets common_333333. 买 is
            // tested first, so text containing both gets the buy color.
            request.setCount(direction.contains("买") ? R.color.g5_entrust_buy : (direction.contains("卖") ? R.color.g6_entrust_sell : R.color.common_333333));
            items.add(request);
        }
        if (this.titleView == null) {
            // The header comes from com.wellebex.trade.other.R. The imported R, which supplies the
            // colors above, is com.wellebex.winner.trade.R.
            this.titleView = (LinearLayout) LayoutInflater.from(context).inflate(com.wellebex.trade.other.R.layout.quick_withdraw_list_title, null);
        }
        // The list view is created for the first dialog and reused for later ones.
        initListView(context);
        // Same size as the clear-all dialog: 74.7% of the screen width by 350 dp.
        new ListDialog.ListDialogBuilder(context)
                .setTitle("一键撤单")
                .setHeaderView(this.titleView)
                .setListView(this.listView)
                .setAdapter(new WithdrawListAdapter(context, items))
                .setSize(CommonUtils.getScreenWidth() * 0.747f, CommonUtils.dpToPx(350.0F))
                .setCancelText("取消")
                .setConfirmText("确认")
                .setOnClickListeners(new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog listDialog) {
                        listDialog.dismiss();
                    }
                }, new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog listDialog) {
                        listDialog.dismiss();
                        // Cancels every row of the stored reply, not only the rows visible in the
                        // dialog.
                        submitCancel();
                    }
                })
                .create()
                .show();
    }


    /**
     * Builds the dialog's list once: full width, 11 dp top and 15 dp side margins, no scroll bars
     * or dividers, and a transparent selector. Later calls keep the first instance.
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
        // Without a current session nothing is sent, but the dispatcher still clears the list.
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            // The handler below takes this query's reply as function 401.
            TradeRequests.queryPositionByConfig(handler);
        }
    }

    /**
     * Handles the list reply (401) and the batch cancel reply (1741). A good reply with any other
     * function id is ignored.
     */
    Handler handler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // A reply counts as good only when the return code is 0 and the error number is the
            // string "0".
            if (event.getReturnCode() == 0 && "0".equals(event.getErrorNo())) {
                if (event.getFunctionId() == 401) {
                    if (queryBusiness != null) {
                        List<QueryItem> list = queryBusiness.getItems(event);
                        // Empty or null rows leave holdings unchanged and show the empty state,
                        // which disables submit.
                        if (list != null && list.size() > 0) {
                            holdings = new ColumnIndexBusiness(event.getMessageBody());
                            view.showData(list, queryBusiness.getTitle(), event.getFunctionId());
                        } else {
                            view.showNoData(queryBusiness.getTitle());
                        }
                    }
                } else if (event.getFunctionId() == 1741) {
                    // Unlike the sell reply, the lines here carry no stock code. An entrust_no of
                    // "-1" marks a rejected row, and its line uses error_info; any other value is
                    // an accepted cancel with that number. Example: rows (-1, X) and (77) give
                    // "委托提交失败！X\n委托成功  委托号：77\n".
                    BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                    String result = "";
                    // Becomes true when any row was accepted. The view then queries again after
                    // the user closes the result.
                    boolean success = false;
                    for (int i = 0; i < packet.getRowCount(); i++) {
                        packet.setIndex(i);
                        if ("-1".equals(packet.getString("entrust_no"))) {
                            if (!CommonUtils.isBlank(packet.getString("error_info"))) {
                                result += "委托提交失败！" + packet.getString("error_info") + "\n";
                            } else {
                                result += "委托提交失败！" + packet.getString("error_info") + "\n";
                            }

                        } else {
                            result += "委托成功" + "  委托号：" + packet.getString("entrust_no") + "\n";
                            success = true;
                        }

                    }
                    view.showEntrustResult(success, result);
                }

            } else {
                // Only a failed list query clears holdings; a failed batch leaves them in place.
                if (event.getFunctionId() == 401) {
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
     * Expects holdings to be non-null, as left by a non-empty 401 reply. It is called from the
     * dialog's confirm button. Margin sessions use BatchWithdrawRequestAlt, which is built with
     * 112 and 1741.
     */
    public void submitCancel() {
        BatchEntrustRequest2 request;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().isMargin()) {
            request = new BatchWithdrawRequestAlt();
        } else {
            request = new BatchEntrustRequest2();
        }
        // Each row becomes exchange_type,stock_account,entrust_no followed by ';'. Two rows give,
        // for example, "1,A1,N1;2,A2,N2;".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < holdings.getRowCount(); i++) {
            holdings.setIndex(i);
            buffer.append(holdings.getString("exchange_type"));
            buffer.append(",");
            buffer.append(holdings.getString("stock_account"));
            buffer.append(",");
            buffer.append(holdings.getString("entrust_no"));
            buffer.append(";");
        }
        request.setBatchEntrustInfo(buffer.toString());
        // The handler expects this reply as function 1741.
        RequestHelper.sendRequest(request, handler);
    }

    @Override
    public void showDetailData(Context context, int pos) {
        // The detail dialog is created once and resized to 280 × 570 dp on every show. It receives
        // the whole stored reply plus the tapped position.
        if (detailDialog == null) {
            detailDialog = new TradeDetailDialog(context);
        }
        WindowManager.LayoutParams params = detailDialog.getWindow().getAttributes();
        params.height = CommonUtils.dpToPx(570.0F);
        params.width = CommonUtils.dpToPx(280.0F);
        detailDialog.getWindow().setAttributes(params);
        detailDialog.setTitleText("详情");
        detailDialog.loadDetail(holdings, pos);
        detailDialog.show();
        if (detailDialog == null) {
            detailDialog = new TradeDetailDialog(context);
        }

    }
}
