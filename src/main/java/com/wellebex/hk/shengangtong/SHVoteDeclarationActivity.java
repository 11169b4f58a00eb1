/*
 * Form for a vote declaration. The user enters stock code, announcement id, motion id and three
 * vote counts, confirms, and the form sends an HkdcApproveRequest. When "counter_type" is 2, the
 * page also loads a holdings list (function 9981). Tapping a row fills the ids and asks for the
 * declarable amount (function 9982), which then fills the approve count. One NetworkEventHandler
 * routes every reply by function id. The declare button stays disabled from sending until a 9994
 * reply or an error comes back.
 */
package com.wellebex.hk.shengangtong;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.trade.request2.HkdcApproveRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.hk.R;
import com.wellebex.hk.factory.TradeBusinessFactory;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.List;

public class SHVoteDeclarationActivity extends AbstractTradeActivity {

    private EditText stockCodeEt; /** 证券代码 */
    private EditText announcementIdEt;/** 公告号 */
    private EditText motionIdEt;/** 议案号 */
    private EditText prosCountEt; /** 赞成数 */
    private EditText oppositionCountEt;/** 反对数 */
    private EditText abstainingCountEt;/** 弃权数 */
    private Button declarationButton; /** 申报按钮 */
    private String hkAccount;/**港股账号*/

    /*申报的可见列表和标题*/
    private TitleListView titleList;
    /**
     * Stays null when the layout has no list view, and showChicang then skips its update.
     */
    private TitleListViewAdapter titleListAdapter;
    private TradeQueryBusiness queryBusiness;
    /**
     * Holds the latest holdings reply. It is set in showChicang and read when a row is tapped, so
     * a tap assumes a reply has been stored.
     */
    private ColumnIndexBusiness lastResponse;

    private NetworkEventHandler networkCallback = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // A 9994 reply shows the returned entrust number, and confirming the dialog clears
            // every input.
            if (9994 == event.getFunctionId()) { /**申报回调*/
                HkdcApproveRequest tempTrade = new HkdcApproveRequest(event.getMessageBody());
                DialogHelper.showTitledMessage(SHVoteDeclarationActivity.this, "提示", getString(R.string.hs_hk_apply_sus_id) + tempTrade.getEntrustNo(), new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        clearInputs();
                        dialog.dismiss();
                    }
                });
                // Re-enables the button that was disabled when the request was sent.
                declarationButton.setEnabled(true);
            } else if (9981 == event.getFunctionId()) { /**持仓回调*/
                showChicang(event);
            } else if (9982 == event.getFunctionId()) { /**可申报数量回调*/
                TradeBusiness tbResponse = new TradeBusiness(event.getMessageBody());
                // Only the approve field is filled; the oppose and abstain fields are left as they
                // are.
                prosCountEt.setText(tbResponse.getString("hkvote_enable_amount"));
            }
        }

        @Override
        public void errorResult() {
            // A failed request also re-enables the button, so a new declaration can be tried.
            declarationButton.setEnabled(true);
        }
    };

    private OnItemMenuClickListener itemMenuListener = new OnItemMenuClickListener() {
        @Override
        public void onItem(int index) {
            // Points the stored reply at the tapped row before its fields are read.
            lastResponse.setIndex(index);
            String pacardId = lastResponse.getString("placard_id");
            String motionId = lastResponse.getString("motion_id");
            String stockCode = lastResponse.getString("stock_code");

            announcementIdEt.setText(pacardId);
            motionIdEt.setText(motionId);
            stockCodeEt.setText(stockCode);

            /**获取可申报数量*/
            TradeBusiness temBusiness = new TradeBusiness(103, 9982);
            temBusiness.insertString("placard_id", pacardId);
            temBusiness.insertString("motion_id", motionId);
            temBusiness.insertString("exchange_type", "S");
            // The 9982 reply comes back through networkCallback and fills the approve count field.
            TradeRequests.sendDefault(temBusiness, networkCallback);
        }

        @Override
        public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 item, int menuIndex, int index) {
        }
    };

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.trade_stock_hk_vote_declaration_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // The empty key yields the query business that turns a 9981 reply into list rows and
        // titles.
        queryBusiness = TradeBusinessFactory.createQueryBusiness("");
        hkAccount = ConfigManager2.getInstance().getSessionManager().getCurrentSession()
                .getHolderAccount("S", 0);
        // An empty string stands in for a missing account, so the request is built with "" rather
        // than null.
        if(hkAccount == null)hkAccount = "";

        applyFontScale();

        // Same condition as the list visibility in applyFontScale, so the holdings are loaded only
        // when the list is shown.
        if (ConfigManager2.getInstance().getPreferences().getInt("counter_type") == 2) {
            requestChicang();
        }
    }

    /**
     * Binds the form views, the optional holdings list, the soft keyboard and the declare button.
     * It must run before any reply handler touches these fields.
     */
    private void applyFontScale() {
        findViewById(R.id.stock_code_layout).setVisibility(View.VISIBLE);
        stockCodeEt = (EditText) findViewById(R.id.trade_hk_zhengquan_code_et);
        announcementIdEt = (EditText) findViewById(R.id.trade_hk_announcement_id_et);
        motionIdEt = (EditText) findViewById(R.id.trade_hk_motion_id_et);
        prosCountEt = (EditText) findViewById(R.id.trade_hk_pros_count_et);
        oppositionCountEt = (EditText) findViewById(R.id.trade_hk_opposition_count_et);
        abstainingCountEt = (EditText) findViewById(R.id.trade_hk_abstaining_count_et);

        titleList = (TitleListView) findViewById(R.id.trade_titlelist);
        if (titleList != null) {
            titleListAdapter = new TitleListViewAdapter(this);
            titleList.setAdapter(titleListAdapter);
            titleList.setOnItemMenuClickListener(itemMenuListener);
        }
        /**counter_type 为 2 时显示可选列表*/
        if (titleList != null && ConfigManager2.getInstance().getPreferences().getInt("counter_type") == 2) {
            titleList.setVisibility(View.VISIBLE);
        }
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        mSoftKeyBoardForEditTextBuilder.addEditText(stockCodeEt, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(announcementIdEt, 5);
        mSoftKeyBoardForEditTextBuilder.addEditText(motionIdEt, 5);
        mSoftKeyBoardForEditTextBuilder.addEditText(prosCountEt, 0);
        mSoftKeyBoardForEditTextBuilder.addEditText(oppositionCountEt, 0);
        mSoftKeyBoardForEditTextBuilder.addEditText(abstainingCountEt, 0);

        mSoftKeyBoardForEditTextBuilder.setScrollView((ScrollView) findViewById(R.id.sv));

        declarationButton = (Button) findViewById(R.id.declaration);

        // Steps on tap: validate the fields, hide the keyboard, ask for confirmation, and send
        // only when the second button is chosen.
        declarationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateInput()) {
                    return;
                }

                mSoftKeyBoardForEditTextBuilder.dismiss();

                DialogHelper.showSelectDialogTwoButtons(SHVoteDeclarationActivity.this, "提示", getString(R.string.hs_hk_is_apply_commit), "取消", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                    }
                }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();

                        // Every field is read trimmed when the user confirms. The vote counts are
                        // not checked, so they can be sent empty.
                        HkdcApproveRequest trade = new HkdcApproveRequest();
                        trade.setExchangeType("S");
                        trade.setEntrustType("0");
                        trade.setStockAccount(hkAccount);
                        trade.insertString("stock_code", stockCodeEt.getText().toString().trim());
                        trade.setHkdcPlacardId(announcementIdEt.getText().toString().trim());
                        trade.setHkdcMotionId(motionIdEt.getText().toString().trim());
                        trade.setHkdcApproveAmount(prosCountEt.getText().toString().trim());
                        trade.setHkdcOpposeAmount(oppositionCountEt.getText().toString().trim());
                        trade.setHkdcWaiveAmount(abstainingCountEt.getText().toString().trim());

                        TradeRequests.sendDefault(trade, networkCallback);
                        // Disabling right after sending stops a second tap from sending a
                        // duplicate declaration.
                        declarationButton.setEnabled(false);
                    }
                });
            }
        });

    }

    /**
     * The fields are checked in order, code, then announcement, then motion, and only the first
     * empty one is reported. For example, a filled code with a blank announcement id shows the
     * announcement message, and the motion id is not checked.
     */
    private boolean validateInput() {
        String res = "";
        if ("".equals(stockCodeEt.getText().toString().trim())) {
            res = getString(R.string.hs_hk_quote_code_not_null);
        } else if ("".equals(announcementIdEt.getText().toString().trim())) {
            res = getString(R.string.hs_hk_adver_id_not_null);
        } else if ("".equals(motionIdEt.getText().toString().trim())) {
            res = getString(R.string.hs_hk_yian_id_not_null);
        }
        // The empty string ends with res only when res is itself empty, so true means every
        // required field was filled.
        if ("".endsWith(res)) {
            return true;
        } else {
            DialogHelper.showTipDialog(this, res);
            return false;
        }
    }

    /**
     * Called after a successful declaration so the next one starts from a blank form.
     */
    private void clearInputs() {
        stockCodeEt.setText("");
        announcementIdEt.setText("");
        motionIdEt.setText("");
        prosCountEt.setText("");
        oppositionCountEt.setText("");
        abstainingCountEt.setText("");
    }

    /**请求可选持仓列表*/
    public void requestChicang() {
        ColumnIndexBusiness tbInService = new ColumnIndexBusiness(103, 9981);
        tbInService.insertString("exchange_type", "S");
        tbInService.insertString("request_num", "500");
        // The holdings reply comes back as function 9981 and is passed on to showChicang.
        TradeRequests.sendDecorated(tbInService, networkCallback, true);
    }

    /**处理持仓返回数据*/
    protected void showChicang(INetworkEvent event) {
        ColumnIndexBusiness inService = new ColumnIndexBusiness(event.getMessageBody());
        // The list is updated inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<QueryItem> dataList = queryBusiness.getItems(event);
                // Without an adapter the method returns before lastResponse is set, so row taps
                // have no rows to read.
                if (titleListAdapter == null) {
                    return;
                }
                titleListAdapter.setRows(dataList);
                titleListAdapter.setTitleData(queryBusiness.getTitle());
                titleList.fillTitles(titleListAdapter);
                titleListAdapter.notifyDataSetChanged();
                // The stored reply is refreshed together with the shown rows, so a tapped index is
                // read from the same reply that filled the list.
                lastResponse = new ColumnIndexBusiness(event.getMessageBody());

            }
        });
    }

}
