/*
 * Build side of the combination strategy screen. loadData fills optionTypes from a stored config,
 * refreshes the type picker and asks the presenter for the combination list. handleOptionList
 * sorts each option-list row into first-leg and second-leg candidate lists. It filters by
 * underlying, by exercise date, and by the current strategy's leg type and hold type, then
 * clearState rebuilds the first-leg picker on the UI thread. Once a strategy type and both legs
 * are set, requestEnableAmount asks the presenter for the available quantity, and submitOrder
 * validates the form before showOrderConfirm.
 */
package com.wellebex.option.combinationstrategy.pages;

import android.view.View;

import com.wellebex.armo.sdk.common.busi.option.ExerciseInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.option.combinationstrategy.model.CombinationDetail;
import com.wellebex.option.combinationstrategy.model.KeyValue;
import com.wellebex.option.combinationstrategy.presenter.BuildPresenter;
import com.wellebex.option.combinationstrategy.presenter.CombinationPresenter;
import com.wellebex.option.combinationstrategy.base.BasePresenter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建界面
 */
public class BuildPage extends AbstractBuildAndSplitPage {

    @Override
    protected BasePresenter createPresenter() {
        return createBuildPresenter();
    }

    @Override
    protected CombinationPresenter buildPresenter() {
        return createBuildPresenter();
    }

    @Override
    protected void attachView(View view) {
        // super runs first, so the presenter is attached (and loadData may already have run)
        // before these view changes. The title list is hidden here, while SplitPage shows it.
        super.attachView(view);
        if (null != titleListView) {
            titleListView.setVisibility(View.GONE);
        }
        if (null != tradeOkBtn)
            tradeOkBtn.setText("");

        if (null != amountInput)
            amountInput.setHint("");
    }

    /**
     * Each call returns a new BuildPresenter bound to accountId; both createPresenter and
     * buildPresenter go through here.
     */
    protected BuildPresenter createBuildPresenter() {
        return new BuildPresenter(accountId);
    }

    @Override
    protected void loadData() {
        //查询出组合类型的信息
        String config = ConfigManager2.getInstance().getPreferences().getString("");
        // optionTypes is reused and cleared on each load, so repeated visible hints do not append
        // duplicate types.
        if (optionTypes == null) {
            optionTypes = new ArrayList<KeyValue>();
        }
        optionTypes.clear();
        if (!CommonUtils.isBlank(config)) {
            String[] confs = config.split("");
            for (int i = 0; i < confs.length; i++) {
                KeyValue keyValue = new KeyValue();
                if ("".equals(confs[i].split("")[0])) {
                    continue;
                }
                // Each kept config entry yields a KeyValue whose value is the first split part and
                // whose key is the second; updateTypePicker then refreshes the picker from
                // optionTypes.
                keyValue.setValue(confs[i].split("")[0]);
                keyValue.setKey(confs[i].split("")[1]);
                optionTypes.add(keyValue);
            }
        }
        updateTypePicker();
        //查询数据
        ((CombinationPresenter) getPresenter()).queryCombinationList();
    }

    @Override
    protected void requestEnableAmount() {
        // Returns silently until a strategy type and both legs' code and market are chosen, so a
        // partial selection never reaches the presenter.
        if (CommonUtils.isBlank(strategyType)) {
            return;
        }
        if (CommonUtils.isBlank(firstOptionCode) || CommonUtils.isBlank(firstOptionMarket) || CommonUtils.isBlank(secondOptionCode) || CommonUtils.isBlank(secondOptionMarket)) {
            return;
        }
        //查询可组合构建和拆分的数量
        ((CombinationPresenter) getPresenter()).submitBuild(strategyType, "", firstOptionCode, firstOptionMarket, secondOptionCode,
                secondOptionMarket, "");
    }

    @Override
    protected void submitOrder() {
        // Checks run in order and stop at the first failure with a toast. The destination and leg
        // checks apply only while their containers are visible, and a missing available quantity
        // shows errorInfo instead of a fixed message.
        String strategyExpiry = destOptionTv.getText().toString();
        if ((CommonUtils.isBlank(strategyExpiry) || strategyExpiry.equals("")) && destOptionCodeContainer.getVisibility() == View.VISIBLE) {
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
        if (CommonUtils.isBlank(getAmountText()) || "".equals(getAmountText())) {
            ToastUtil.showShortToast("");
            return;
        }
        if (CommonUtils.isBlank(enableAmountTv.getText().toString()) || "".equals(enableAmountTv.getText().toString())) {
            ToastUtil.showShortToast(errorInfo);
            return;
        }
        showOrderConfirm("");
    }

    @Override
    public void handleOptionList(TradeBusiness data) {
        super.handleOptionList(data);
        if ("".equals(strategyType)) {
            return;
        }
        if (currentOption != null) {
            // Assumes the reply is an ExerciseInfoQuery; any other TradeBusiness type fails this
            // cast.
            ExerciseInfoQuery tempData = (ExerciseInfoQuery) data;
            String option1Type = currentOption.getFirstOptionType();
            String option1HoldType = currentOption.getFirstOptHoldType();

            String option2Type = currentOption.getSecondOptionType();
            String option2HoldType = currentOption.getSecondOptHoldType();
            // Data rows start at index 2, so the first two rows are never read. With getRowCount()
            // of 5 the loop visits rows 2, 3 and 4; with fewer than 3 rows it does nothing.
            for (int i = 0; i < tempData.getRowCount() - 2; i++) {
                tempData.setIndex(i + 2);
                CombinationDetail detail = new CombinationDetail();
                String optionType = tempData.getOptionType();
                String optHoldType = tempData.getOpthold_type();
                String optionName = tempData.getOptionName();
                String expiryDay = tempData.getExerciseDate();
                detail.setStockCode(tempData.getStockCode());
                detail.setOptionCode(tempData.getOptionCode());
                detail.setOptionType(optionType);
                detail.setOptHoldType(optHoldType);
                detail.setOptionName(optionName);
                detail.setExerciseDate(expiryDay);
                detail.setAmountPerHand(tempData.getAmountPerHand());
                detail.setExercisePrice(tempData.getExercisePrice());
                //检查一下是否同一个标的
                String underSameFlag = currentOption.getUnderlySameFlag();
                if ("".equals(underSameFlag)) {
                    if (!CommonUtils.isBlank(selectedContract) && selectedContract.equals(tempData.getStockCode())) {
                        continue;
                    }
                } else if ("".equals(underSameFlag)) {
                    if (!CommonUtils.isBlank(selectedContract) && !selectedContract.equals(tempData.getStockCode())) {
                        continue;
                    }
                }
                //判断是不是同一到期日期
                if (!expiryDay.equals(selectedContractId)) {
                    // Rows whose exercise date differs from selectedContractId are dropped.
                    continue;
                }

                // Type and hold type are matched ignoring case, and a row that fits both legs is
                // added to both lists. Entries are appended, since neither list is cleared in this
                // method.
                if (option1Type.equalsIgnoreCase(optionType)) {
                    if (option1HoldType.equalsIgnoreCase(optHoldType)) {
                        firstOptionList.add(detail);
                    }
                }

                if (option2Type.equalsIgnoreCase(optionType)) {
                    if (option2HoldType.equalsIgnoreCase(optHoldType)) {
                        secondLegCandidates.add(detail);
                    }
                }
            }
            // clearState then rebuilds the first-leg picker from the lists just filled.
            clearState();
        }
    }

    /**
     * Posts to the UI thread through the host activity, so hostContext must be an
     * AbstractTradeActivity.
     */
    @Override
    protected void clearState() {
        ((AbstractTradeActivity) hostContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Picker entries are the names from optionLegs followed by those from
                // firstOptionList; the latter are added only while currentOption is set.
                List<String> jzPayOption = new ArrayList<String>();
                if (optionLegs != null && optionLegs.size() > 0) {
                    for (CombinationDetail detail : optionLegs) {
                        jzPayOption.add(detail.getOptionName());
                    }
                }
                if (firstOptionList != null && firstOptionList.size() > 0 && null != currentOption) {
                    for (CombinationDetail detail : firstOptionList) {
                        jzPayOption.add(detail.getOptionName());
                    }
                }
                firstOptionPicker.setPicker(jzPayOption);
                //没有数据的时候把第二腿清空
                if (jzPayOption.size() == 0) {
                    firstOptionNameTv.setText("");
                    firstOptionNameTv.setTextColor(BuildPage.this.getResources().getColor(com.wellebex.option.R.color.common_cccccc));
                    secondOptionNameTv.setText("");
                    secondOptionNameTv.setTextColor(BuildPage.this.getResources().getColor(com.wellebex.option.R.color.common_cccccc));
                    // Blank codes make requestEnableAmount return early and make submitOrder stop
                    // at the leg checks until a leg is chosen again.
                    firstOptionCode = "";
                    firstOptionMarket = "";
                    secondOptionCode = "";
                    secondOptionMarket = "";
                } else {
                    firstOptionPicker.setSelectOptions(0);
                }
            }
        });
    }

    @Override
    protected void setSecondLegOptions(List<CombinationDetail> options) {
        // Stored in the field before posting, and the runnable reads the field when it runs, so a
        // later call made before then wins.
        secondOptionList = options;

        ((AbstractTradeActivity) hostContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                secondOptionPicker.setPicker(secondOptionList);
                if (secondOptionList == null || secondOptionList.size() == 0) {
                    secondOptionNameTv.setText("");
                    secondOptionNameTv.setTextColor(BuildPage.this.getResources().getColor(com.wellebex.option.R.color.common_cccccc));
                    // Blank second-leg fields make requestEnableAmount wait until a second leg is
                    // picked again.
                    secondOptionCode = "";
                    secondOptionMarket = "";
                } else {
                    secondOptionPicker.setSelectOptions(0);
                }

            }
        });
    }

    @Override
    public void onQueryResult(TradeBusiness response, boolean success) {
        if (success) {
            ToastUtil.showShortToast("");
            amountInput.setText("");
            // On success the amount input is emptied and the available quantity is queried again
            // for the current legs. On failure, response must be non-null for its error info.
            requestEnableAmount();

        } else {
            ToastUtil.showShortToast("" + response.getErrorInfo());
        }
    }

}
