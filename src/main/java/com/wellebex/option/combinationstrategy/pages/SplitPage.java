/*
 * Split side of the combination strategy screen, showing query rows in a title list. loadData
 * fills optionTypes from the "optcomb_config" preference and calls sendRequest(true), and network
 * events refill the title list through queryBusiness. onDataUpdate keeps the reply and groups
 * matching rows into first legs, deduplicated by code, plus a map from each first-leg code to its
 * second legs, then calls clearState. Tapping a row copies its strategy code, legs and combination
 * id into the shared fields and moves the type picker; clearState and setSecondLegOptions then
 * preselect the entries matching that row. requestEnableAmount and submitOrder pass "2" to the
 * presenter and to the confirmation.
 */
package com.wellebex.option.combinationstrategy.pages;

import android.view.View;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.option.combinationstrategy.base.BasePresenter;
import com.wellebex.option.combinationstrategy.model.CombinationDetail;
import com.wellebex.option.combinationstrategy.model.ExpiryItem;
import com.wellebex.option.combinationstrategy.model.KeyValue;
import com.wellebex.option.combinationstrategy.presenter.CombinationPresenter;
import com.wellebex.option.combinationstrategy.presenter.SplitPresenter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;

import java.util.ArrayList;
import java.util.List;

public class SplitPage extends AbstractBuildAndSplitPage{

    /**
     * Created in attachView and read by onNetworkEvent, so network events must not arrive before
     * the view is attached.
     */
    private TradeQueryBusiness queryBusiness;

    /**
     * 第一腿的名称
     */
    private String firstOptionName;

    @Override
    protected BasePresenter createPresenter() {
        return createSplitPresenter();
    }

    @Override
    protected CombinationPresenter buildPresenter() {
        return createSplitPresenter();
    }

    @Override
    protected void attachView(View view) {
        super.attachView(view);
        // With this container gone, submitOrder skips its destination check, which applies only
        // while the container is visible.
        if (null != destOptionCodeContainer) {
            destOptionCodeContainer.setVisibility(View.GONE);
        }

        queryBusiness = TradeBusinessFactory.createQueryBusiness("");

        // A new adapter is made on every attach and shared by the list view and onNetworkEvent;
        // row taps go to menuClickListener.
        titleListAdapter = new TitleListViewAdapter(hostContext);
        if (null != titleListView) {
            titleListView.setVisibility(View.VISIBLE);
            titleListView.setAdapter(titleListAdapter);
            titleListView.setOnItemMenuClickListener(menuClickListener);
        }

        if (null != tradeOkBtn)
            tradeOkBtn.setText("");

        if (null != amountInput)
            amountInput.setHint("");
    }

    protected SplitPresenter createSplitPresenter() {
        return new SplitPresenter(accountId);
    }

    @Override
    protected void loadData() {
        //查询出组合类型的信息
        String config = ConfigManager2.getInstance().getPreferences().getString("optcomb_config");
        if (optionTypes == null) {
            optionTypes = new ArrayList<KeyValue>();
        }
        optionTypes.clear();
        if (!CommonUtils.isBlank(config)) {
            // Entries are comma-separated pairs joined by "-": "A-First,B-Second" yields value "A"
            // with key "First" and value "B" with key "Second".
            String[] confs = config.split("\\,");
            for (int i = 0; i < confs.length; i++) {
                KeyValue keyValue = new KeyValue();
                if ("".equals(confs[i].split("-")[0])) {
                    continue;
                }
                // This second skip check applies only when accountId is "1".
                if ("1".equals(accountId) && "".equals(confs[i].split("-")[0])) {
                    continue;
                }
                keyValue.setValue(confs[i].split("-")[0]);
                keyValue.setKey(confs[i].split("-")[1]);
                optionTypes.add(keyValue);
            }
        }
        updateTypePicker();
        //查询数据
        ((CombinationPresenter) getPresenter()).sendRequest(true);
    }

    /**
     * Handles taps on the title list; onItemMenu does nothing, so only plain row taps are acted
     * on.
     */
    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 menuItem,
                               int index, int psotion) {

        }

        @Override
        public void onItem(int index) {
            // queryReply is null until the first onDataUpdate, so taps before then are ignored.
            if (queryReply == null) {
                return;
            }
            // suppressQuery is raised before any field or the type picker changes.
            suppressQuery = true;
            // The list index is offset by 2 to match the data rows read in onDataUpdate: tapping
            // list row 0 reads reply row 2.
            queryReply.setIndex(index + 2);
            strategyType = queryReply.getString("optcomb_code");//组合代码
            firstOptionCode = queryReply.getString("first_option_code");//第一腿合约代码
            firstOptionName = queryReply.getString("first_option_name");
            firstOptionMarket = queryReply.getString("first_opthold_type");
            secondOptionCode = queryReply.getString("second_option_code");
            //期权合约名称
            queryReply.getString("second_option_name");
            secondOptionMarket = queryReply.getString("second_opthold_type");
            // combinationType later lets setSecondLegOptions preselect the second leg with this
            // combination id, and firstOptionName lets clearState preselect the first leg.
            combinationType = queryReply.getString("optcomb_id");

            // pos stays 0 when no type value matches; with strategyType "B" and optionTypes values
            // A, B, the picker moves to 1.
            int pos = 0;
            if (optionTypes != null) {
                for (int i = 0; i < optionTypes.size(); i++) {
                    if (!CommonUtils.isBlank(strategyType) && strategyType.equals(optionTypes.get(i).getValue())) {
                        pos = i;
                        break;
                    }
                }
            }
            if (typePicker != null) {
                typePicker.setSelectOptions(pos);
            }
        }
    };

    @Override
    public void onNetworkEvent(INetworkEvent event) {
        // Rows and titles are replaced, and the titles are filled into the list before the adapter
        // is notified.
        List<QueryItem> datas = queryBusiness.getItems(event);
        titleListAdapter.setRows(datas);
        titleListAdapter.setTitleData(queryBusiness.getTitle());

        titleListView.fillTitles(titleListAdapter);
        titleListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void requestEnableAmount() {
        // Returns until a strategy type and both legs' code and market are set; the tapped row's
        // combination id is sent along with them.
        if (CommonUtils.isBlank(strategyType)) {
            return;
        }
        if (CommonUtils.isBlank(firstOptionCode) || CommonUtils.isBlank(firstOptionMarket) || CommonUtils.isBlank(secondOptionCode) || CommonUtils.isBlank(secondOptionMarket)) {
            return;
        }

        //查询可组合构建和拆分的数量
        ((CombinationPresenter) getPresenter()).submitBuild(strategyType,
                "2", firstOptionCode, firstOptionMarket, secondOptionCode,
                secondOptionMarket, combinationType);

    }

    @Override
    public void handleOptionList(TradeBusiness data) {
        super.handleOptionList(data);
    }

    @Override
    public void onDataUpdate(TradeBusiness data) {
        // A null reply is ignored, and the previous queryReply stays in place for row taps.
        if (data == null) {
            return;
        }
        queryReply = data;
        // All candidate lists and the map are cleared on every reply, so results never pile up
        // across queries.
        firstOptionList.clear();
        secondLegCandidates.clear();
        secondOptionList.clear();
        legsByCode.clear();
        if (!"".equals(strategyType) && !"".equals(strategyType) && currentOption != null) {
            String option1Type = currentOption.getFirstOptionType();
            String option1HoldType = currentOption.getFirstOptHoldType();

            String option2Type = currentOption.getSecondOptionType();
            String option2HoldType = currentOption.getSecondOptHoldType();
            List<String> option1Codes = new ArrayList<>();
            for (int i = 0; i < data.getRowCount() - 2; i++) {
                data.setIndex(i + 2);
                String tempCode = data.getString("optcomb_code");
                String tempOption1Type = data.getString("first_option_type");
                String tempOption1HoldType = data.getString("first_opthold_type");
                String tempOption2Type = data.getString("second_option_type");
                String tempOption2HoldType = data.getString("second_opthold_type");
                String tempCombinationId = data.getString("optcomb_id");
                // A row qualifies only if its strategy code and all four leg type and hold type
                // fields equal the current strategy's, compared case-sensitively.
                if (!CommonUtils.isBlank(strategyType) && strategyType.equals(tempCode) && tempOption1Type.equals(option1Type)
                        && tempOption1HoldType.equals(option1HoldType) && tempOption2Type.equals(option2Type)
                        && tempOption2HoldType.equals(option2HoldType)) {
                    String optionCode1 = data.getString("first_option_code");
                    //第二腿按第一腿合约代码归类
                    CombinationDetail detail = new CombinationDetail();
                    detail.setOptionName(data.getString("second_option_name"));
                    detail.setOptionCode(data.getString("second_option_code"));
                    detail.setOptHoldType(tempOption2HoldType);
                    detail.setOptionType(tempOption2Type);
                    detail.setCombinationId(tempCombinationId);
                    // Second legs are grouped under their first-leg code: rows with first codes X,
                    // X, Y give legsByCode an X entry with two details and a Y entry with one.
                    if (legsByCode.containsKey(optionCode1)) {
                        legsByCode.get(optionCode1).add(detail);
                    } else {
                        List<CombinationDetail> list = new ArrayList<>();
                        list.add(detail);
                        legsByCode.put(optionCode1, list);
                    }
                    CombinationDetail subDetail = new CombinationDetail();
                    subDetail.setOptionName(data.getString("first_option_name"));
                    subDetail.setOptionCode(optionCode1);
                    subDetail.setOptHoldType(tempOption1HoldType);
                    subDetail.setOptionType(tempOption1Type);
                    subDetail.setCombinationId(tempCombinationId);
                    //第一腿合约去重
                    if (!option1Codes.contains(optionCode1)) {
                        option1Codes.add(optionCode1);
                        firstOptionList.add(subDetail);
                    }
                }
            }
            // clearState runs only inside this branch, so without a strategy or currentOption the
            // cleared lists are not pushed to the pickers.
            clearState();
        }
    }

    @Override
    protected void clearState() {
        ((AbstractTradeActivity) hostContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // firstPosition ends at the last entry whose name and code equal the tapped row's
                // first leg, because the loop does not stop at a match. A value of -1 means no
                // match, and the first entry is chosen.
                int firstPosition = -1;
                if (!CommonUtils.isBlank(firstOptionName) && firstOptionList != null) {
                    for (int i = 0; i < firstOptionList.size(); i++) {
                        String optionName = firstOptionList.get(i).getOptionName();
                        String optionCode = firstOptionList.get(i).getOptionCode();
                        if (firstOptionName.equals(optionName) && firstOptionCode.equals(optionCode)) {
                            firstPosition = i;
                        }
                    }
                }
                firstOptionPicker.setPicker(firstOptionList);
                if (firstOptionList != null && firstOptionList.size() == 0) {
                    firstOptionNameTv.setText("");
                    firstOptionNameTv.setTextColor(SplitPage.this.getResources().getColor(com.wellebex.option.R.color.common_cccccc));
                    // Emptying the leg codes makes requestEnableAmount return early until legs are
                    // picked again.
                    firstOptionCode = "";
                    firstOptionMarket = "";
                    secondOptionCode = "";
                    secondOptionMarket = "";
                    // The second picker and its label are reset here only when secondLegCandidates
                    // is empty and the label is bound.
                    if (secondLegCandidates != null && secondLegCandidates.size() == 0 && null != secondOptionNameTv) {
                        secondOptionPicker.setPicker(secondLegCandidates);
                        secondOptionNameTv.setText("");
                        secondOptionNameTv.setTextColor(SplitPage.this.getResources().getColor(com.wellebex.option.R.color.common_cccccc));
                    }
                } else {
                    if (firstPosition != -1) {
                        firstOptionPicker.setSelectOptions(firstPosition);
                    } else {
                        firstOptionPicker.setSelectOptions(0);
                    }

                }
            }
        });
    }

    @Override
    protected void setSecondLegOptions(List<CombinationDetail> options) {

        // Kept in the field before posting; the runnable reads it when it runs, so the latest
        // call's list is shown.
        secondOptionList = options;

        ((AbstractTradeActivity) hostContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // optiList only counts names to decide between resetting and selecting; the picker
                // itself gets secondOptionList.
                ArrayList<String> optiList = new ArrayList<String>();
                int firstPosition = -1;
                if (null != secondOptionList && secondOptionList.size() > 0) {
                    for (int i = 0; i < secondOptionList.size(); i++) {
                        CombinationDetail expiryItem = secondOptionList.get(i);
                        optiList.add(expiryItem.getOptionName());
                        // The last entry whose combination id equals combinationType from the
                        // tapped row is preselected; otherwise the first entry is.
                        if (!CommonUtils.isBlank(combinationType) && combinationType.equals(expiryItem.getCombinationId())) {
                            firstPosition = i;
                        }
                    }
                }
                secondOptionPicker.setPicker(secondOptionList);
                if (optiList.size() == 0) {
                    secondOptionNameTv.setText("");
                    secondOptionNameTv.setTextColor(SplitPage.this.getResources()
                            .getColor(com.wellebex.option.R.color.common_cccccc));
                    // Blank second-leg fields stop requestEnableAmount until another second leg is
                    // selected.
                    secondOptionCode = "";
                    secondOptionMarket = "";
                } else {
                    if (firstPosition != -1) {
                        secondOptionPicker.setSelectOptions(firstPosition);
                    } else {
                        secondOptionPicker.setSelectOptions(0);
                    }
                }
            }
        });
    }

    @Override
    protected void submitOrder() {
        //组合名称号
        String strategyExpiry = destOptionTv.getText().toString();
        //该选项是否存在，根据布局决定
        if ((CommonUtils.isBlank(strategyExpiry) || strategyExpiry.equals("--")) && destOptionCodeContainer.getVisibility() == View.VISIBLE) {
            // "--" in the destination field counts as empty, but the check applies only while its
            // container is visible, which attachView turns off on this page.
            ToastUtil.showShortToast("");
            return;
        }
        if ((CommonUtils.isBlank(firstOptionCode) || CommonUtils.isBlank(firstOptionMarket)) && firstOptionContainer.getVisibility() == View.VISIBLE) {
            ToastUtil.showShortToast("");
            return;
        }
        if ((CommonUtils.isBlank(secondOptionCode) || CommonUtils.isBlank(secondOptionMarket)) && secondOptionContainer.getVisibility() == View.VISIBLE) {
            ToastUtil.showShortToast("");
            return;
        }
        // An amount of "0" is rejected like a blank one, and "--" as the available quantity shows
        // errorInfo instead.
        if (CommonUtils.isBlank(getAmountText()) || "0".equals(getAmountText())) {
            ToastUtil.showShortToast("");
            return;
        }
        if (CommonUtils.isBlank(enableAmountTv.getText().toString()) || "--".equals(enableAmountTv.getText().toString())) {
            ToastUtil.showShortToast(errorInfo);
            return;
        }
        // The same "2" is passed to submitBuild in requestEnableAmount.
        showOrderConfirm("2");
    }

    @Override
    public void onQueryResult(TradeBusiness response, boolean success) {
        // After success the amount is emptied, the available quantity is requested again, and
        // queryLegQuote is also called. On failure, response must be non-null for its error info.
        if (success) {
            ToastUtil.showShortToast("");
            amountInput.setText("");
            requestEnableAmount();
            queryLegQuote();
        } else {
            ToastUtil.showShortToast("" + response.getErrorInfo());
        }
    }

}
