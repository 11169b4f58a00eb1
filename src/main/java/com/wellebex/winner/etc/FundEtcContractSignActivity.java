/*
 * Lists the funds whose electronic contract can still be signed and drives the signing of one of
 * them. requestData queries the list, processResponse rebuilds it with two header rows and a fund
 * type label column, and a 7439 reply in onDataReceived drops rows that the status reply marks. A
 * row button stores its index and opens a dialog of contract checkboxes; confirming that opens a
 * summary dialog whose confirm runs the adequacy flow, a risk request, or submitSign directly. A
 * 7437 reply removes the signed row. Most steps read the current row of lastResponse, so its
 * cursor must stay on the selected row between these calls.
 */
package com.wellebex.winner.etc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogAdapter;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.util.ViewUtils;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.biz.adequacy.special.STAHelperData;
import com.wellebex.winner.trade.biz.adequacy.special.STAdequacyHelperListener;
import com.wellebex.winner.trade.biz.adequacy.special.STAdequacyListener;
import com.wellebex.winner.trade.biz.adequacy.special.AdequacyFlowHelper;
import com.wellebex.winner.trade.biz.adequacy.special.AdequacyHelper;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.WinnerDialog;
import com.wellebex.winner.trade.views.item.SixTradeButtonView;
import com.wellebex.winner.utils.FundRiskLevelChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FundEtcContractSignActivity extends TradeListActivity<SixTradeButtonView> {
    /**
     * Created once by getListener and shared by every row button; the row index comes from each
     * button's tag.
     */
    private View.OnClickListener listener; // 签署按钮监听
    /**
     * Row index of the last tapped sign button; confirmListener moves the cursor back to it, and a
     * 7437 reply deletes that row and then sets this to -1.
     */
    private int selectedIndex4; // 选中第几行, 签署了
    /**
     * Last 7439 reply; for functions other than 7413, processResponse filters and displays the
     * list only once this is non-null.
     */
    private BizDataPacket fundStatusSet;
    /**
     * Fund codes whose row in the 7439 reply has status "0"; rebuilt on each such reply.
     */
    private List<String> excludedFundCodes;
    /**
     * Value of the "app_type" preference; "dfzq" selects function 7413 and the single-packet query
     * in requestData.
     */
    private String appType = "";
    private WinnerDialog contractDialog;
    /**
     * Set only by requestProductDescription and read by requestRiskNotice; other methods use
     * locals of the same names.
     */
    private String fundCode, fundName;
    /**
     * One box per contract entry of the open dialog, in the order they were added; the positive
     * button is enabled only when all of them are checked.
     */
    private List<CheckBox> checkBoxes;
    /**
     * 1 when either config check in onWellebexInitPage reports empty. It selects index tags, read
     * tracking and the adequacy flow, in place of link tags and direct signing.
     */
    private int signMode = 0;
    /**
     * Created only when signMode is 1.
     */
    private AdequacyFlowHelper adequacyHelper;
    /**
     * Title and link pairs of the contract entries in mode 1, rebuilt each time the contract
     * dialog is built.
     */
    private List<String[]> protocolItems;
    /**
     * Created only when signMode is 0 and the "1-21-5-13" feature is supported.
     */
    private FundRiskLevelChecker electronicSignHelper;

    /**
     * Any message delivered here, whatever its content, triggers submitSign; the risk level
     * checker built in onWellebexInitPage receives this handler. The no-argument Handler
     * constructor binds it to the looper of the thread that creates the activity.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            submitSign();
        }
    };

    /**
     * Inflates the withdraw-list layout into the main layout supplied by the base class.
     */
    @Override
    protected void onSetContentView(Context cxt, ViewGroup parent) {
        View.inflate(cxt, R.layout.trade_withdraw_activity, getMainLayout());
    }

    /**
     * Chooses the query function id from app_type, the sign mode from two config checks, and
     * creates the helper that the chosen mode needs.
     */
    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        appType = ConfigManager2.getInstance().getPreferences().getString("app_type");
        if (appType.equals("dfzq")) {
            functionId = 7413;
        } else {
            functionId = 653;
        }

        // Either check alone is enough: isConfigValueEmptyD true with isConfigValueEmpty false
        // still gives signMode 1.
        if (CommonUtils.isConfigValueEmptyD() || CommonUtils.isConfigValueEmpty()) {
            signMode = 1;
        }

        emptyMessage = getString(R.string.hs_fund_you_no_sign_fund);
        groupKey = "1-21-15-1";

        useButtonView = true;
        // Mode 1 builds only the adequacy flow helper. The risk branch runs only in mode 0 with
        // "1-21-5-13" supported; with neither, nothing extra is prepared.
        if (signMode == 1) {
            adequacyHelper = new AdequacyFlowHelper(this);
        } else if (isRiskNoticeEnabled()) {
            // A session "is_choice" value of "true" sends the list queries right away; any other
            // value, including null, asks the checker for the risk level instead.
            String isChoice = ConfigManager2.getInstance().getSessionManager()
                    .getCurrentSession().getInfoMap().get("is_choice");

            electronicSignHelper = new FundRiskLevelChecker(this, refreshHandler);
            if (isChoice != null && isChoice.equals("true")) {
                showProgressDialog();
                TradeRequests.sendQueryFlag(false, networkHandler);

                // lastResponse is null on the first load and after onResume clears it, so the
                // portfolio request is added only then.
                if (lastResponse == null) {
                    TradeRequests.sendPortfolio(networkHandler);
                }
            } else {
                electronicSignHelper.queryRiskLevel();
            }

        }
    }

    /**
     * Same feature key that confirmListener checks before adding the customer risk level row to
     * the summary.
     */
    private boolean isRiskNoticeEnabled() {
        return ConfigManager2.getInstance().getAppInfo().isSupported("1-21-5-13");
    }

    @Override
    public View.OnClickListener getListener() {
        // Lazy creation keeps a single listener for all rows.
        if (listener == null) {
            listener = new View.OnClickListener() {
                public void onClick(View v) {
                    // Each row button's tag must be an Integer row index; any other tag type fails
                    // at this cast.
                    selectedIndex4 = (Integer) v.getTag();

                    // Positions the cursor so that showContractDialog reads the fund type and code
                    // of this row.
                    lastResponse.setIndex(selectedIndex4);

                    showContractDialog();
                }
            };
        }

        return listener;
    }

    /**
     * 查询全部单据
     */
    @Override
    protected boolean requestData() {
        // Returns true after sending; the replies arrive later through networkHandler.
        showProgressDialog();
        // dfzq sends one default packet built from 103 and 7413; other apps send the flag query
        // and, when no list is held yet, the portfolio query.
        if (appType.equals("dfzq")) {
            TradeRequests.sendDefault(new BizDataPacket(103, 7413), networkHandler);
        } else {
            TradeRequests.sendQueryFlag(false, networkHandler);
            if (lastResponse == null) {
                TradeRequests.sendPortfolio(networkHandler);
            }
        }

        return true;
    }

    /**
     * 设置表格标题
     */
    @Override
    protected void fillHeader(ColumnIndexBusiness entry) {
        super.fillHeader(entry);
        hideColumns(5);
    }

    private void showContractDialog() {
        // A fresh list for each dialog, so the indexes stored in tags refer to this dialog only.
        protocolItems = new ArrayList<String[]>();

        contractDialog = new WinnerDialog(this);
        contractDialog.setTitle(getString(R.string.product_electronic_contract_signature));
        final LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        // 获得合同
        String contractLink = getAppConfig().getPreferences().getString("trade_electronic_contract");
        // Fund type "m" or "M" switches to the cash contract preference in place of the general
        // one.
        String fundType = lastResponse.getString("ofund_type");
        final Map accMap = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap();
        if (fundType.equals("m") || fundType.equals("M")) {
            contractLink = getAppConfig().getPreferences().getString("trade_cash_financial_contract");
        }

        if (!TextUtils.isEmpty(contractLink)) {
            // Entries are separated by ";" and each is "title|link". For example,
            // "A|doc/xxxx;B|doc2" for fund 000001 yields two entries, the first with link
            // "doc/000001". Entries that are empty or have no "|" are skipped.
            String[] contractArray = contractLink.split(";");
            // Replaced only when a contract preference is set.
            checkBoxes = new ArrayList<CheckBox>(contractArray.length);
            String[] titleLinks;

            for (int i = 0; i < contractArray.length; i++) {
                String contractTxt = contractArray[i];
                if (!TextUtils.isEmpty(contractTxt)) {
                    titleLinks = contractTxt.split("\\|");
                    if (titleLinks != null && titleLinks.length >= 2) {
                        String fundCode = lastResponse.getString("fund_code");
                        // Each "xxxx" in the link becomes the selected row's fund code.
                        titleLinks[1] = titleLinks[1].replace("xxxx", fundCode);
                        View contractItem = getLayoutInflater().inflate(R.layout.fund_etc_contract_item, null);
                        TextView titleTxt = (TextView) contractItem.findViewById(R.id.tract_title);
                        titleTxt.setText(titleLinks[0]);
                        titleTxt.setOnClickListener(readClickListener);

                        Button readBt = (Button) contractItem.findViewById(R.id.tract_read);
                        readBt.setOnClickListener(readClickListener);
                        CheckBox checkBox = (CheckBox) contractItem.findViewById(R.id.tract_agree);

                        // 添加合同文本
                        ll.addView(contractItem);
                        // Every box shares checkChangeListener, which recomputes whether the
                        // positive button is enabled.
                        checkBox.setOnCheckedChangeListener(checkChangeListener);

                        // Mode 1 tags the three views with the position in the split array and
                        // keeps the pair in protocolItems, which the listeners index with that
                        // tag; mode 0 tags them with the link itself.
                        if (signMode == 1) {
                            // 判断阅读过没
                            String read = (String) accMap.get("dianzihetong_server_protocol_pass" + fundCode + titleLinks[0]);
                            if (read != null) {
                                if (read.equals("1") == true) {
                                    if (CommonUtils.isConfigValueEmpty() == false) {
                                        readBt.setText("已读");
                                    }
                                }
                            }

                            // When isConfigValueEmpty is true, the read flag is reset to "0" each
                            // time the dialog is built, so each contract must be opened again
                            // before its box can be checked; "已读" is shown only when that check is
                            // false.
                            if (CommonUtils.isConfigValueEmpty()) {
                                accMap.put("dianzihetong_server_protocol_pass" + fundCode + titleLinks[0], "0");
                            }

                            protocolItems.add(titleLinks);
                            titleTxt.setTag(i);
                            readBt.setTag(i);
                            checkBox.setTag(i);
                        } else {
                            titleTxt.setTag(titleLinks[1]);
                            readBt.setTag(titleLinks[1]);
                            checkBox.setTag(titleLinks[1]);
                        }

                        // checkbox的list
                        checkBoxes.add(checkBox);
                    }
                }
            }
        }

        contractDialog.setContentView(ll);

        // Positive goes to confirmListener; the negative button gets no listener.
        contractDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.product_electronic_contract_signature_yes), confirmListener);
        contractDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);

        if (contractDialog.isShowing() == false) {
            if (signMode == 1) {
                // In mode 1 the positive button starts enabled only if every box is already
                // checked, and it is enabled when there are no boxes.
                boolean bln = true;
                if (checkBoxes != null) {
                    for (CheckBox cb : checkBoxes) {
                        if (cb.isChecked() == false) {
                            bln = false;
                            break;
                        }
                    }
                }
                contractDialog.show();
                contractDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(bln);
            } else {
                // Mode 0 unchecks every box and disables the positive button; only
                // checkChangeListener can enable it again, once every box is checked.
                if (checkBoxes != null) {
                    for (CheckBox cb : checkBoxes) {
                        cb.setChecked(false);
                    }
                }
                contractDialog.show();
                contractDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }

        }
    }

    /**
     * Shows a confirmation list whose title falls back to "交易确认" when tip is empty; the
     * proportions go to setSize in width, height order.
     */
    private void showItemDialog(Context context, ArrayList<ListDialogItem> list, String tip, String tips, float heightProportion, float widthProportion) {
        if (TextUtils.isEmpty(tip))
            tip = "交易确认";
        new ListDialog.ListDialogBuilder(context)
                .setSize(widthProportion, heightProportion)
                .setTitle(tip)
                .setCustomView((LinearLayout) null)
                .setListView(ViewUtils.createListView(FundEtcContractSignActivity.this))
                .setAdapter(new ListDialogAdapter(context, list))
                .setLeftText("取消").setRightText("确认")
                .setTwoButtonListeners(new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        dialog.dismiss();
                    }
                }, new OnDialogClickListener() {
                    // Per-listener flag, so repeated taps on one dialog run the sign path once;
                    // each showItemDialog call creates a new listener with the flag cleared.
                    private boolean isClicked = false;
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        if (this.isClicked){
                            return;
                        }
                        this.isClicked = true;
                        // Mode 1 first sends the product and risk texts, then starts the adequacy
                        // flow as a cash product; submitSign runs only from onSucceed.
                        if (signMode == 1) {
                            String fundCode = lastResponse.getString("fund_code");
                            String fundCorpCode = lastResponse.getString("fund_company");
                            String fundName = lastResponse.getString("fund_name");

                            requestProductDescription();

                            adequacyHelper.startWithListener(new STAHelperData(fundCode, fundCorpCode, fundName, STAHelperData.TYPE_XIANJINBAO), new STAdequacyListener() {
                                @Override
                                public void onSucceed() {
                                    submitSign();
                                }
                            });
                        } else if (isRiskNoticeEnabled()) {
                            // electronicSignHelper was built with refreshHandler, so submitSign
                            // follows only when a message reaches that handler.
                            String fundCode = lastResponse.getString("fund_code");
                            String fundCorpCode = lastResponse.getString("fund_company");
                            electronicSignHelper.sendRiskRequest(fundCode, fundCorpCode, "");
                        } else {
                            // Neither mode 1 nor the risk feature: signs at once.
                            submitSign();
                        }
                    }
                }).setTips(tips).build().show();
    }

    /**
     * Stores fund code and name from the current row, sends the [503] risk notice text through
     * requestRiskNotice, then the [603] text. Each uses a new Handler whose default handleMessage
     * ignores the reply.
     */
    private void requestProductDescription() {// 请求产品说明书，合同文本
        fundCode = lastResponse.getString("fund_code");
        fundName = lastResponse.getString("fund_name");

        requestRiskNotice();
        StringBuffer contractRequest = new StringBuffer();
        contractRequest.append("[603]电子合同产品说明书、合同文本签署:");
        contractRequest.append("产品代码:")
                .append(fundCode)
                .append(",")
                .append("产品名称:")
                .append(fundName);
        TradeRequests.sendRiskRemind(contractRequest.toString(), new Handler());
    }

    /**
     * Reads the fields set by requestProductDescription; called before they are set, StringBuffer
     * appends the text "null".
     */
    private void requestRiskNotice() {// 请求电子风险揭示书
        StringBuffer riskRequest = new StringBuffer();
        riskRequest.append("[503]电子合同风险揭示书签署:");
        riskRequest.append("产品代码:")
                .append(fundCode)
                .append(",")
                .append("产品名称:")
                .append(fundName);
        TradeRequests.sendRiskRemind(riskRequest.toString(), new Handler());
    }

    /**
     * Reads the current row, so the cursor must be on the selected row. Only lowercase "m" takes
     * the cash call with status "0"; every other type, "M" included, uses sendFundSign.
     */
    private void submitSign() {
        String fundCode = lastResponse.getString("fund_code");
        String fundCorpCode = lastResponse.getString("fund_company");
        String fundType = lastResponse.getString("ofund_type");
        if (fundType.equals("m")) {
            TradeRequests.sendFundSignStatus(fundCode, fundCorpCode, "0", networkHandler);// 签署现金宝
        } else {
            TradeRequests.sendFundSign(fundCode, fundCorpCode, networkHandler);
        }
    }

    /**
     * Rebuilds the list as two header rows followed by the reply rows, writes a type label into
     * the last column, then filters by the 7413 rule or by the 7439 data.
     */
    @Override
    protected void processResponse(byte[] data, int functionId) {
        // Kept for its column count and rows while the copy below becomes the new dataset.
        lastResponse = new ColumnIndexBusiness(data);
        lastResponse.setFunctionId(functionId);

        int count = 0;
        // A second parse of the same reply, emptied so that its dataset can hold the header rows.
        ColumnIndexBusiness temp = new ColumnIndexBusiness(data);
        IDataset dataSet = temp.getDataset();
        dataSet.clear();

        // Two passes append two identical header rows.
        while (count < 2) {
            dataSet.appendRow();
            String name;
            for (int i = 0; i < lastResponse.getColumnCount(); i++) {
                switch (i) {
                    case 0:
                        name = "基金代码";
                        break;
                    case 1:
                        name = "基金名称";
                        break;
                    case 2:
                        name = "公司代码";
                        break;
                    case 3:
                        name = "公司名称";
                        break;
                    default:
                        name = "";
                        break;
                }
                // Header names go to 1-based positions i+1, with names only for the first four
                // columns. With six columns, positions 5 and 6 get "", and position 6 is then
                // overwritten with "基金类型".
                dataSet.updateString((i + 1), name);
            }
            dataSet.updateString(lastResponse.getColumnCount(), "基金类型");
            count++;
        }

        // Reply rows follow the two header rows.
        temp.appendDataset(lastResponse);
        lastResponse = temp;

        for (int i = 0; i < lastResponse.getRowCount(); i++) {
            // For business row i the label is written at dataset index i+2, past the two header
            // rows. Type "2" gives "货币型"; a code not listed leaves the cell unchanged.
            dataSet.setIndex(i + 2);
            lastResponse.setIndex(i);
            String fundType = lastResponse.getString("ofund_type");
            if (fundType.equals("m"))
                dataSet.updateString(lastResponse.getColumnCount(), "现金产品");
            else if (fundType.equals("0"))
                dataSet.updateString(lastResponse.getColumnCount(), "普通基金");
            else if (fundType.equals("1"))
                dataSet.updateString(lastResponse.getColumnCount(), "股票型");
            else if (fundType.equals("2"))
                dataSet.updateString(lastResponse.getColumnCount(), "货币型");
            else if (fundType.equals("3"))
                dataSet.updateString(lastResponse.getColumnCount(), "偏股型");
            else if (fundType.equals("4"))
                dataSet.updateString(lastResponse.getColumnCount(), "股债平衡型");
            else if (fundType.equals("5"))
                dataSet.updateString(lastResponse.getColumnCount(), "偏债型");
            else if (fundType.equals("6"))
                dataSet.updateString(lastResponse.getColumnCount(), "债券型");
            else if (fundType.equals("7"))
                dataSet.updateString(lastResponse.getColumnCount(), "保本型");
            else if (fundType.equals("8"))
                dataSet.updateString(lastResponse.getColumnCount(), "指数型");
            else if (fundType.equals("9"))
                dataSet.updateString(lastResponse.getColumnCount(), "短债型");
            else if (fundType.equals("a") || fundType.equals("A"))
                dataSet.updateString(lastResponse.getColumnCount(), "集合资产管理计划");
            else if (fundType.equals("b") || fundType.equals("B"))
                dataSet.updateString(lastResponse.getColumnCount(), "混合基金");
            else if (fundType.equals("c") || fundType.equals("C"))
                dataSet.updateString(lastResponse.getColumnCount(), "券商理财");
            else if (fundType.equals("n") || fundType.equals("N"))
                dataSet.updateString(lastResponse.getColumnCount(), "一对多产品");
            else if (fundType.equals("s") || fundType.equals("S"))
                dataSet.updateString(lastResponse.getColumnCount(), "短期理财产品");
        }

        // 7413 keeps rows by contract_type. The loop runs from the last row so that deleteRow does
        // not shift rows still to be checked: with types "1","2","1", j=2 is kept, j=1 is deleted,
        // j=0 is kept.
        if (7413 == functionId) {
            // 只保留 contract_type 为 "1" 的行
            for (int j = lastResponse.getRowCount() - 1; j >= 0; j--) {
                lastResponse.setIndex(j);
                String contractType = lastResponse.getString("contract_type");
                if (!contractType.equals("1")) {
                    lastResponse.deleteRow(j);
                }
            }

            displayResult(lastResponse);
            return;
        }

        // Other functions are filtered and displayed only after a 7439 reply has arrived; until
        // then nothing is shown from here.
        if (fundStatusSet != null) {
            for (int i = lastResponse.getRowCount() - 1; i >= 0; i--) {
                lastResponse.setIndex(i);
                String fundType = lastResponse.getString("ofund_type");
                String cashType = lastResponse.getString("ofcash_status");
                String fundCode = lastResponse.getString("fund_code");
                // Cash rows are removed when ofcash_status is "0"; other rows are removed when
                // their code is in excludedFundCodes.
                if (fundType.equals("m")) {
                    if (cashType.equals("0")) {
                        lastResponse.deleteRow(i);
                    }
                } else {
                    // 非现金宝
                    if (excludedFundCodes.contains(fundCode)) {
                        lastResponse.deleteRow(i);
                    }
                }
            }
            displayResult(lastResponse);
        }
    }

    @Override
    protected void onDataReceived(byte[] data, int functionId) {
        // A 7439 reply lists fund codes with a status; rows with status "0" form the exclusion
        // list.
        if (functionId == 7439) {
            /*
             * 筛选掉已经签过的
             */
            fundStatusSet = new BizDataPacket(data);
            excludedFundCodes = new ArrayList<String>();
            for (int i = 0; i < fundStatusSet.getRowCount(); i++) {
                fundStatusSet.setIndex(i);
                String fundStatus = fundStatusSet.getString("status");
                if ("0".equals(fundStatus)) {
                    String fundCode = fundStatusSet.getString("fund_code");
                    excludedFundCodes.add(fundCode);
                }
            }

            // With isConfigValueEmptyD, each list row is tested against the exclusion list and its
            // own cash status, from the last row down.
            if (CommonUtils.isConfigValueEmptyD()) {
                if (lastResponse != null) {
                    for (int i = lastResponse.getRowCount() - 1; i >= 0; i--) {
                        lastResponse.setIndex(i);
                        String fundType = lastResponse.getString("ofund_type");
                        String cashType = lastResponse.getString("ofcash_status");
                        String fundCode = lastResponse.getString("fund_code");
                        if (fundType.equals("m")) {
                            if (cashType.equals("0")) {
                                lastResponse.deleteRow(i);
                            }
                        } else if (excludedFundCodes.contains(fundCode)) {// 非现金宝
                            lastResponse.deleteRow(i);
                        }
                    }
                }
            } else {
                // Otherwise, for each status row of any status, the first list row with the same
                // code is removed; a cash row is removed only when the status row's ofcash_status
                // is "0". The break stops the scan right after a deletion, so j is never used on
                // shifted rows.
                if (lastResponse != null) {
                    for (int i = 0; i < fundStatusSet.getRowCount(); i++) {
                        fundStatusSet.setIndex(i);
                        String fundCode = fundStatusSet.getString("fund_code");
                        String cashStatus = fundStatusSet.getString("ofcash_status");
                        for (int j = 0; j < lastResponse.getRowCount(); j++) {
                            lastResponse.setIndex(j);
                            String code = lastResponse.getString("fund_code");
                            String fundType = lastResponse.getString("ofund_type");
                            if (fundCode.equals(code) == true) {
                                if (fundType.equals("m")) {
                                    if (cashStatus.equals("0")) {
                                        lastResponse.deleteRow(j);
                                    }
                                } else {
                                    lastResponse.deleteRow(j);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            displayResult(lastResponse);
        } else if (functionId == 7437) {
            ToastUtil.showShortToast(getString(R.string.hs_fund_sign_sus_sigh));

            // 删掉签约的行
            lastResponse.deleteRow(selectedIndex4);
            // 显示已删除的数据
            displayResult(lastResponse);
            selectedIndex4 = -1;
        }
    }

    /**
     * Builds the summary rows from the selected row and opens the item dialog.
     */
    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The row index stored by the list button is applied again before the dialog reads
            // fund code and name.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                lastResponse.setIndex(selectedIndex4);
                String fundCode = lastResponse.getString("fund_code");
                String fundName = lastResponse.getString("fund_name");
                // Risk level name from the session's corp risk level, computed even when that row
                // is not added.
                String riskLevel = CommonUtils.getRiskLevelName(getAppConfig().getSessionManager().getCurrentSession().getCorpRiskLevel());

                ArrayList<ListDialogItem> leftItems = new ArrayList<ListDialogItem>();
                leftItems.add(new ListDialogItem("基金代码", fundCode));
                leftItems.add(new ListDialogItem("基金名称", fundName));
                if (ConfigManager2.getInstance().getAppInfo().isSupported("1-21-5-13")) {
                    leftItems.add(new ListDialogItem("客户风险等级", riskLevel));
                }
                // For example, a 1080 px screen width gives 806.76, which is passed as
                // widthProportion; the height argument is -2.0f.
                float widthProportion = CommonUtils.getScreenWidth() * 0.747f;
                showItemDialog(FundEtcContractSignActivity.this, leftItems, "产品电子合同确认签署", "", -2.0f, widthProportion);
            }
        }
    };

    /**
     * 产品合同文本checkbox选择事件
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

        // Reverts unread contracts in mode 1, then enables the positive button only when every box
        // is checked.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (checkBoxes != null && checkBoxes.size() != 0) {

                // Only checking is tested in mode 1; unchecking always passes.
                if (signMode == 1 && isChecked == true) {
                    // 判断阅读过没,阅读过没禁掉checkbox
                    String tag = buttonView.getTag().toString();
                    // Non-digit tags, the mode 0 links, skip the read test.
                    if (ParseUtils.isDigits(tag)) {
                        int index = Integer.parseInt(tag);
                        String titleLink = protocolItems.get(index)[0];
                        String fundCode = lastResponse.getString("fund_code");
                        String read = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap().get("dianzihetong_server_protocol_pass" + fundCode + titleLink);
                        // A missing flag or "0" reverts the box with a toast. setChecked(false)
                        // re-enters this listener with isChecked false, which only recomputes the
                        // button.
                        if (read != null) {
                            if (read.equals("0")) {
                                ToastUtil.showMessage(getString(R.string.hs_fund_read_file));
                                buttonView.setChecked(false);
                            }
                        } else {
                            ToastUtil.showMessage(getString(R.string.hs_fund_read_file));
                            buttonView.setChecked(false);
                        }
                    }
                }

                // Recomputed on every change, so one unchecked box disables the positive button.
                boolean bln = true;
                for (CheckBox cb : checkBoxes) {
                    if (cb.isChecked() == false) {
                        bln = false;
                        break;
                    }
                }
                contractDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(bln);
            }
        }
    };


    /**
     * 合同查看事件
     */
    private View.OnClickListener readClickListener = new View.OnClickListener() {

        // Mode 1 opens the contract through AdequacyHelper.showWarning with key "1-21-4-27-5",
        // passing link, title, protocol type 2 and fund code; the dialog is hidden meanwhile and
        // shown again by either callback.
        @Override
        public void onClick(final View v) {
            if (signMode == 1) {
                final String tag = v.getTag().toString();
                if (ParseUtils.isDigits(tag)) {
                    int index = Integer.parseInt(tag);
                    String titleLink = protocolItems.get(index)[0];
                    String link = protocolItems.get(index)[1];
                    Intent intent = new Intent();
                    intent.putExtra("key_url", link);
                    intent.putExtra("activity_title_key", titleLink);
                    intent.putExtra("server_protocol_type", 2);
                    String fundCode = lastResponse.getString("fund_code");
                    intent.putExtra("fund_code", fundCode);
                    AdequacyHelper.showWarning("1-21-4-27-5",intent,FundEtcContractSignActivity.this,new STAdequacyHelperListener() {
                        @Override
                        public void onCallback(String callbackFunctionId, Intent data) {
                            // The returned title is matched against protocolItems. If its flag is
                            // now "1", the tapped view (the title TextView or the read Button,
                            // both TextViews) shows "已读" and its box is checked, which passes the
                            // read test in checkChangeListener. Only the first match is handled.
                            contractDialog.show();
                            Map accMap = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap();
                            String titleLink = data.getStringExtra("activity_title_key");
                            String fundCode = lastResponse.getString("fund_code");
                            for (int n = 0; n < protocolItems.size(); n++) {
                                if (titleLink.equals(protocolItems.get(n)[0])) {
                                    String read = (String) accMap.get("dianzihetong_server_protocol_pass" + fundCode + titleLink);
                                    if (read != null && read.equals("1")) {
                                        ((TextView) v).setText("已读");
                                        checkBoxes.get(n).setChecked(true);
                                        return;
                                    }
                                }
                            }
                        }
                        @Override
                        public void onSucceed() {
                            if (contractDialog != null) {
                                contractDialog.show();
                            }
                        }
                        @Override
                        public void onCallback(String callbackFunctionId) {
                        }
                    });
                    // hide rather than dismiss keeps the dialog and its boxes for the later show.
                    contractDialog.hide();
                }
            } else {
                // Mode 0 tags hold the link; an empty link is ignored, otherwise it is opened with
                // ACTION_VIEW.
                String url = v.getTag().toString();
                if (url.length() > 0) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }

        }
    };

    /**
     * Clearing before super.onResume makes the next requestData also send the portfolio query.
     */
    @Override
    protected void onResume() {
        lastResponse = null;
        super.onResume();
    }

    /**
     * Label shown on each row button.
     */
    @Override
    public String getButtonName() {
        return "签署";
    }
}
