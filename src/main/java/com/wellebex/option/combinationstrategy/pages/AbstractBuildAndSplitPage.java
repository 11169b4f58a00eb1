/*
 * Drives a fragment screen for building or splitting two-leg option combinations: the user picks a
 * strategy type, then a contract or expiry, then a first and a second leg, and enters an amount
 * before a confirm dialog hands the order to CombinationPresenter. The pickers are built once in
 * attachView. Their selection callbacks write the chosen codes and markets into shared fields,
 * reset the shown amount through onVisible, and call requestEnableAmount once both legs are set.
 * Presenter replies come back through public methods such as updateContractOptions,
 * showOptionInfo, handleOptionList and onAmountReply, which post UI work to the host activity with
 * runOnUiThread. Strategy types ZBD and ZXJ take a single-contract path where one contract fills
 * both legs, and instanceof checks on BuildPage and SplitPage choose the filtering, labels and
 * rows shown.
 */
package com.wellebex.option.combinationstrategy.pages;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.option.ExerciseInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.option.R;
import com.wellebex.option.combinationstrategy.base.BasePresenter;
import com.wellebex.option.combinationstrategy.base.BaseMVPFragment;
import com.wellebex.option.combinationstrategy.model.CombinationDetail;
import com.wellebex.option.combinationstrategy.model.ExpiryItem;
import com.wellebex.option.combinationstrategy.model.KeyValue;
import com.wellebex.option.combinationstrategy.presenter.CombinationPresenter;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.widget.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.wellebex.widget.pickerview.OptionsPickerView.OptionsPickerBuilder;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base fragment holding the state shared by the build and split screens; the hook methods
 * setSecondLegOptions, submitOrder, clearState, loadData and the three network callbacks have
 * empty bodies here and do nothing unless overridden.
 */
public class AbstractBuildAndSplitPage extends BaseMVPFragment implements View.OnClickListener {
    protected Context hostContext;
    protected LinearLayout firstOptionContainer;
    protected LinearLayout secondOptionContainer;
    /**
     * When true, choosing a strategy type other than ZBD or ZXJ skips the enable-amount request;
     * only the type picker callback reads it.
     */
    protected boolean suppressQuery;
    /**
     * Contract code and expiry id of the last two-column contract picker choice, both written only
     * in the contract picker callback.
     */
    protected String selectedContract;
    protected String selectedContractId;
    /**
     * Strategy types shown in the type picker; each value is the strategy code stored in
     * strategyType and each key is the display name.
     */
    protected ArrayList<KeyValue> optionTypes;
    protected OptionsPickerView typePicker;
    protected OptionsPickerView contractPicker;
    protected OptionsPickerView firstOptionPicker;
    protected OptionsPickerView secondOptionPicker;
    protected Button tradeOkBtn;
    /**
     * Combination rules for the chosen strategy, set by showOptionInfo; filterSecondLegs and
     * handleOptionList read its flags and leg types and skip their filtering or rebuilding while
     * it is null.
     */
    protected CombinationDetail currentOption;
    protected TitleListViewAdapter titleListAdapter;
    /**
     * Combination id of the chosen second leg, sent along with submitSplit when the order is
     * confirmed.
     */
    protected String combinationType;

    protected TextView firstOptionNameTv;
    protected TextView secondOptionNameTv;
    protected TextView enableAmountTv;
    protected String strategyType;
    /**
     * Code and market of each leg; requestEnableAmount sends nothing until all four are non-blank,
     * and the ZBD/ZXJ contract path sets both legs to the same contract.
     */
    protected String firstOptionCode;
    protected String firstOptionMarket;
    protected String secondOptionCode;
    protected String secondOptionMarket;
    /**
     * Raw replies kept from the presenter; enableAmountReply is read on the UI thread after
     * onAmountReply assigns it.
     */
    protected TradeBusiness queryReply;
    protected TradeBusiness enableAmountReply;
    protected TradeBusiness optionListReply;
    private TextView strategyNameTv;
    private TextView strategyCodeTv;
    protected LinearLayout destOptionCodeContainer;
    protected TextView destOptionTv;
    protected ImageView firstOptionTypeIv;
    protected ImageView firstHoldTypeIv;

    protected ImageView secondOptionTypeIv;
    protected ImageView secondHoldTypeIv;
    protected EditText amountInput;
    protected TitleListView titleListView;
    private MySoftKeyBoard keyboard;

    /**
     * Passed to the CombinationPresenter in buildPresenter, so it must be set through setAccountId
     * before createPresenter runs for the presenter to receive it.
     */
    protected String accountId;
    /**
     * Error text from the last failed enable-amount reply; the view is not updated with it here.
     */
    protected String errorInfo;


    /**
     * Parallel lists for the two-column contract picker: index i of expiryNames, contractCodes and
     * contractsByExpiry describe the same first-column row, and contractsByExpiry.get(i) holds
     * that row's second-column items.
     */
    protected List<String> expiryNames = new ArrayList<>();
    protected List<String> contractCodes = new ArrayList<>();
    protected List<List<ExpiryItem>> contractsByExpiry = new ArrayList<>();
    /**
     * Pattern "#0" prints a long with no grouping or decimals, so 1200 becomes "1200".
     */
    DecimalFormat amountFormat = new DecimalFormat("#0");

    /**
     * Rows of the first-leg picker, indexed by its selection.
     */
    protected List<CombinationDetail> firstOptionList = new ArrayList<>();
    /**
     * Unfiltered pool of second legs that filterSecondLegs copies and narrows on the build page.
     */
    protected List<CombinationDetail> secondLegCandidates = new ArrayList<>();
    /**
     * Rows of the second-leg picker; its callback indexes this list by the selected position, so
     * it must match the rows the picker was given.
     */
    protected List<CombinationDetail> secondOptionList = new ArrayList<>();
    /**
     * ZBD/ZXJ contracts from handleOptionList, with legNames holding their distinct names in
     * first-seen order for the contract picker.
     */
    protected List<CombinationDetail> optionLegs = new ArrayList<>();
    protected List<String> legNames = new ArrayList<>();
    /**
     * Second legs keyed by first-leg option code, used by filterSecondLegs when the page is not a
     * BuildPage.
     */
    protected HashMap<String, List<CombinationDetail>> legsByCode = new HashMap<>();

    /**
     * Empty hook; nothing happens on data updates unless overridden.
     */
    public void onDataUpdate(TradeBusiness tradeBusiness) {

    }

    public void onQueryResult(TradeBusiness tradeBusiness, boolean success) {

    }

    public void onNetworkEvent(INetworkEvent iNetworkEvent) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Delegates to buildPresenter so the presenter type can be changed by overriding that one
     * method.
     */
    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Binds views and listeners and then builds all four pickers; hostContext is set first because
     * every picker builder and resource lookup reads it.
     */
    @Override
    protected void attachView(View view) {
        this.hostContext = view.getContext();

        ScrollView sv = view.findViewById(R.id.sv);
        // The keyboard is created once and reused when the view is attached again; it is only
        // attached to the scroll view when the layout contains one.
        if (keyboard == null) {
            // The view's context is cast to Activity, so this fragment must be hosted directly in
            // an Activity or the cast fails.
            keyboard = new MySoftKeyBoard((Activity) view.getContext(), 0);
        }
        if (sv != null) {
            keyboard.init(sv);
        }

        view.findViewById(R.id.strategy_name_container).setOnClickListener(this);
        this.strategyNameTv = view.findViewById(R.id.optcomb_name_tv);
        this.strategyCodeTv = view.findViewById(R.id.optcomb_code_tv);
        this.destOptionCodeContainer = view.findViewById(R.id.dest_option_code_container);
        this.destOptionCodeContainer.setOnClickListener(this);
        this.destOptionTv = view.findViewById(R.id.dest_option_tv);
        this.firstOptionContainer = view.findViewById(R.id.first_option_container);
        this.firstOptionContainer.setOnClickListener(this);
        this.firstOptionNameTv = view.findViewById(R.id.first_option_name_tv);
        this.firstOptionTypeIv = view.findViewById(R.id.first_option_type_iv);
        this.firstHoldTypeIv = view.findViewById(R.id.first_opthold_type_iv);
        this.secondOptionContainer = view.findViewById(R.id.second_option_container);
        this.secondOptionContainer.setOnClickListener(this);
        this.secondOptionNameTv = view.findViewById(R.id.second_option_name_tv);
        this.secondOptionTypeIv = view.findViewById(R.id.second_option_type_iv);
        this.secondHoldTypeIv = view.findViewById(R.id.second_opthold_type_iv);
        this.amountInput = view.findViewById(R.id.input_amount_et);
        // 18 is also the length bound adjustAmount uses before placing the cursor.
        LimitedInputWatcher watcher = new LimitedInputWatcher(1, 18);
        amountInput.addTextChangedListener(watcher);
        // Registers the amount field with the custom keyboard so typing goes through it.
        keyboard.addEditViewListener(amountInput);
        this.enableAmountTv = view.findViewById(R.id.enable_amount_tv);
        this.titleListView = view.findViewById(R.id.title_listview);
        this.tradeOkBtn = view.findViewById(R.id.trade_ok_btn);
        this.tradeOkBtn.setOnClickListener(this);

        initTypePicker();
        initContractPicker();
        initFirstOptionPicker();
        initSecondOptionPicker();
        setupAmountButtons(view);
        // The base attach runs last, after every field and picker used by later callbacks exists.
        super.attachView(view);
    }

    private void setupAmountButtons(View view) {
        view.findViewById(R.id.amount_add).setOnClickListener(this);
        view.findViewById(R.id.amount_sub).setOnClickListener(this);
    }

    /**
     * Builds picker labels as key, space, value, so a KeyValue with key "name" and value "ZBD"
     * shows as "name ZBD"; a null or empty optionTypes installs an empty list.
     */
    protected void updateTypePicker() {
        ArrayList<String> optionItems = new ArrayList<>();
        if (optionTypes != null && optionTypes.size() > 0) {
            for (KeyValue item : optionTypes) {
                optionItems.add(item.getKey() + " " + item.getValue());
            }
        }

        typePicker.setPicker(optionItems);

        ((AbstractTradeActivity) hostContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                typePicker.setSelectOptions(0);
            }
        });
    }

    /**
     * Called at the start of each picker selection so an amount and enable amount from an earlier
     * choice are not shown for the new one.
     */
    protected void onVisible() {
        if (enableAmountTv != null) {
            enableAmountTv.setText("--");
        }

        if (amountInput != null) {
            amountInput.setText("");
        }
    }

    protected void setSecondLegOptions(List<CombinationDetail> options) {

    }

    /**
     * Builds the second-leg picker; a choice stores the leg's code, market and combination id,
     * shows its name in the normal text colour and asks for the enable amount, which is only sent
     * if the first leg is also set.
     */
    protected void initSecondOptionPicker() {
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                onVisible();

                // An empty list means no rows were offered, so options1 would not index anything.
                if (secondOptionList == null || secondOptionList.size() == 0) {
                    return;
                }

                CombinationDetail selectedLeg = secondOptionList.get(options1);

                secondOptionCode = selectedLeg.getOptionCode();
                secondOptionMarket = selectedLeg.getOptionMarket();
                combinationType = selectedLeg.getCombinationId();

                if (secondOptionNameTv != null) {
                    secondOptionNameTv.setText(secondOptionList.get(options1).getOptionName());
                    secondOptionNameTv.setTextColor(getResources().getColor(R.color.common_333333));
                }
                requestEnableAmount();
            }
        };

        this.secondOptionPicker = new OptionsPickerView.OptionsPickerBuilder(hostContext, listener)
                .setBgColor(hostContext.getResources().getColor(R.color.common_F5F5FA))
                .setCancelColor(hostContext.getResources().getColor(R.color.common_999999))
                .setSubmitColor(hostContext.getResources().getColor(R.color.common_f24957))
                .setContentTextSize(14)
                .setTitleSize(17)
                .setLineSpacingMultiplier(3f)
                .setTextColorCenter(hostContext.getResources().getColor(R.color.common_333333))
                .setTextColorOut(hostContext.getResources().getColor(R.color.common_999999))
                .build();
    }

    /**
     * Builds the first-leg picker; a choice stores the leg, shows its name and recomputes the
     * second-leg rows, but does not request the enable amount, and the earlier second-leg fields
     * stay as they were.
     */
    protected void initFirstOptionPicker() {
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                onVisible();

                if (firstOptionList == null || firstOptionList.size() == 0) {
                    return;
                }

                CombinationDetail selectedLeg = firstOptionList.get(options1);

                firstOptionCode = selectedLeg.getOptionCode();
                firstOptionMarket = selectedLeg.getOptionMarket();

                if (firstOptionNameTv != null) {
                    firstOptionNameTv.setText(selectedLeg.getOptionName());
                    firstOptionNameTv.setTextColor(getResources().getColor(R.color.common_333333));
                }

                List<CombinationDetail> secondLegs = filterSecondLegs(selectedLeg);

                if (secondLegs != null && secondLegs.size() != 0) {
                    setSecondLegOptions(secondLegs);
                } else {
                    setSecondLegOptions(secondLegs);
                }
            }
        };

        this.firstOptionPicker = new OptionsPickerView.OptionsPickerBuilder(hostContext, listener)
                .setBgColor(hostContext.getResources().getColor(R.color.common_F5F5FA))
                .setCancelColor(hostContext.getResources().getColor(R.color.common_999999))
                .setSubmitColor(hostContext.getResources().getColor(R.color.common_f24957))
                .setContentTextSize(14)
                .setTitleSize(17)
                .setLineSpacingMultiplier(3f)
                .setTextColorCenter(hostContext.getResources().getColor(R.color.common_333333))
                .setTextColorOut(hostContext.getResources().getColor(R.color.common_999999))
                .build();
    }

    /**
     * On the build page, copies secondLegCandidates and narrows it in three passes by option type,
     * hold type and exercise price against the chosen first leg, using the flags of currentOption;
     * other pages look up the second legs recorded for the first leg's option code.
     */
    private List<CombinationDetail> filterSecondLegs(CombinationDetail selectedLeg) {
        List<CombinationDetail> secondLegs = new ArrayList<>();

        int cmpExercisePrice = 0;

        if (this instanceof BuildPage) {
            String frontOptionType = selectedLeg.getOptionType();
            String frontOptionHoldType = selectedLeg.getOptHoldType();
            String frontExercisePrice = selectedLeg.getExercisePrice();

            secondLegs.addAll(secondLegCandidates);

            // An empty pool pushes the empty list to setSecondLegOptions here as well as returning
            // it to the caller.
            if (secondLegCandidates == null || secondLegCandidates.size() == 0) {
                setSecondLegOptions(secondLegs);
                return secondLegs;
            }

            // Without combination rules the full unfiltered copy is returned.
            if (currentOption == null) {
                return secondLegs;
            }

            String endDateSameFlag = currentOption.getEndDateSameFlag();
            String unitSameFlag = currentOption.getUnitSameFlag();

            String firstExePriceNum = currentOption.getFirstExePriceNum();
            String secondExePriceNum = currentOption.getSecondExePriceNum();

            // Blank or unparseable counts parse to 0; first "2" and second "1" give
            // cmpExercisePrice 1, equal counts give 0, and a smaller first count gives -1.
            int firstExePriceNumInt = ParseUtils.parseInt(firstExePriceNum, 0);
            int secondExePriceNumInt = ParseUtils.parseInt(secondExePriceNum, 0);

            if (firstExePriceNumInt > secondExePriceNumInt) {
                cmpExercisePrice = 1;
            } else if (firstExePriceNumInt == secondExePriceNumInt) {
                cmpExercisePrice = 0;
            } else {
                cmpExercisePrice = -1;
            }

            // Each pass walks from the end so that removing an entry does not shift the entries
            // not yet visited.
            int pos = secondLegs.size() - 1;

            while (pos >= 0) {
                CombinationDetail secondLeg = secondLegs.get(pos);
                // Flag "0" removes candidates sharing the first leg's option type, so a C first
                // leg with candidates C and P keeps only P; "1" keeps only matching types; "2" or
                // any other value keeps all; a blank first-leg type skips the check.
                if ("0".equals(endDateSameFlag)) {
                    if (!CommonUtils.isBlank(frontOptionType) && frontOptionType.equals(secondLeg.getOptionType())) {
                        secondLegs.remove(pos);
                    }
                } else if ("1".equals(endDateSameFlag)) {
                    if (!CommonUtils.isBlank(frontOptionType) && !frontOptionType.equals(secondLeg.getOptionType())) {
                        secondLegs.remove(pos);
                    }
                } else if ("2".equals(endDateSameFlag)) {
                }
                pos--;
            }

            pos = secondLegs.size() - 1;

            while (pos >= 0) {
                CombinationDetail secondLeg = secondLegs.get(pos);
                // Same rule as the option type pass, applied to hold type with unitSameFlag.
                if ("0".equals(unitSameFlag)) {
                    if (!CommonUtils.isBlank(frontOptionHoldType) && frontOptionHoldType.equals(secondLeg.getOptHoldType())) {
                        secondLegs.remove(pos);
                    }
                } else if ("1".equals(unitSameFlag)) {
                    if (!CommonUtils.isBlank(frontOptionHoldType) && !frontOptionHoldType.equals(secondLeg.getOptHoldType())) {
                        secondLegs.remove(pos);
                    }
                } else if ("2".equals(unitSameFlag)) {
                }
                pos--;
            }

            pos = secondLegs.size() - 1;

            while (pos >= 0) {
                CombinationDetail secondLeg = secondLegs.get(pos);
                // With 1, candidates priced at or below the first leg are removed: first leg 3.0
                // against 2.5, 3.0 and 3.5 keeps only 3.5; with 0 only equal prices stay; with -1
                // only lower ones stay. A candidate price that fails to parse counts as 0.
                if (1 == cmpExercisePrice) {
                    if (!CommonUtils.isBlank(frontExercisePrice) && ParseUtils.parseDouble(frontExercisePrice, 0d) >= ParseUtils.parseDouble(secondLeg.getExercisePrice(), 0d)) {
                        secondLegs.remove(pos);
                    }
                } else if (0 == cmpExercisePrice) {
                    if (!CommonUtils.isBlank(frontExercisePrice) && ParseUtils.parseDouble(frontExercisePrice, 0d) != ParseUtils.parseDouble(secondLeg.getExercisePrice(), 0d)) {
                        secondLegs.remove(pos);
                    }
                } else if (-1 == cmpExercisePrice) {
                    if (!CommonUtils.isBlank(frontExercisePrice) && ParseUtils.parseDouble(frontExercisePrice, 0d) <= ParseUtils.parseDouble(secondLeg.getExercisePrice(), 0d)) {
                        secondLegs.remove(pos);
                    }
                }
                pos--;
            }
        } else {
            // An empty map pushes an empty list to setSecondLegOptions before returning it.
            if (legsByCode == null || legsByCode.size() == 0) {
                setSecondLegOptions(secondLegs);
                return secondLegs;
            } else {
                secondLegs.addAll(legsByCode.get(selectedLeg.getOptionCode()));
            }
        }
        return secondLegs;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_build_split_view;
    }

    /**
     * Builds the strategy type picker; a choice stores strategyType and switches the screen
     * between the single-contract ZBD/ZXJ layout and the two-leg layout, then asks the presenter
     * for that strategy's data.
     */
    protected void initTypePicker() {
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (optionTypes == null) {
                    return;
                }
                onVisible();
                // options1 indexes optionTypes directly, so the picker rows must come from
                // updateTypePicker over the same list.
                KeyValue item = optionTypes.get(options1);
                String strategyType = item.getValue();
                // Qualified because the local variable of the same name hides the field.
                AbstractBuildAndSplitPage.this.strategyType = strategyType;
                if ("ZBD".equals(strategyType) || "ZXJ".equals(strategyType)) {

                    // ZBD and ZXJ use one contract, so both leg rows are hidden and the contract
                    // row is shown.
                    if (firstOptionContainer != null) {
                        firstOptionContainer.setVisibility(View.GONE);
                    }

                    if (secondOptionContainer != null) {
                        secondOptionContainer.setVisibility(View.GONE);
                    }

                    if (destOptionCodeContainer != null) {
                        destOptionCodeContainer.setVisibility(View.VISIBLE);
                    }

                    if (tradeOkBtn != null) {
                        if ("ZBD".equals(strategyType)) {
                            // Each of the two types gets its own button label.
                            tradeOkBtn.setText("转备兑");
                        } else {
                            tradeOkBtn.setText("转保证金");
                        }
                    }

                    requestOptionData(strategyType);

                } else {
                    // The two-leg path restores leg rows and button label before querying.
                    updateLegVisibility();
                    requestOptionData(strategyType);
                    if (!suppressQuery) {
                        requestEnableAmount();
                    }
                    // Re-installs the saved contract lists; updateContractOptions leaves the
                    // picker unchanged if any of them is null or empty.
                    updateContractOptions(contractCodes, expiryNames, contractsByExpiry);
                }
                if (strategyNameTv != null) {
                    strategyNameTv.setText(item.getKey());
                }
                if (strategyCodeTv != null) {
                    strategyCodeTv.setText(strategyType);
                }
            }
        };

        typePicker = new OptionsPickerBuilder(hostContext, listener)
                .setBgColor(hostContext.getResources().getColor(R.color.common_F5F5FA))
                .setCancelColor(hostContext.getResources().getColor(R.color.common_999999))
                .setSubmitColor(hostContext.getResources().getColor(R.color.common_f24957))
                .setContentTextSize(14)
                .setTitleSize(17)
                .setLineSpacingMultiplier(3f)
                .setTextColorCenter(hostContext.getResources().getColor(R.color.common_333333))
                .setTextColorOut(hostContext.getResources().getColor(R.color.common_999999))
                .build();
    }

    /**
     * Split pages hide the contract row because their legs come from legsByCode rather than a
     * contract choice; build and split pages each get their own button label.
     */
    private void updateLegVisibility() {
        boolean isSplitPage = this instanceof SplitPage;
        if (isSplitPage) {
            destOptionCodeContainer.setVisibility(View.GONE);
        } else {
            destOptionCodeContainer.setVisibility(View.VISIBLE);
        }

        if (firstOptionContainer != null) {
            firstOptionContainer.setVisibility(View.VISIBLE);
        }

        if (secondOptionContainer != null) {
            secondOptionContainer.setVisibility(View.VISIBLE);
        }

        if (tradeOkBtn != null) {

            if (this instanceof BuildPage) {
                tradeOkBtn.setText("组合");
            } else if (isSplitPage) {
                tradeOkBtn.setText("拆分");
            }
        }
    }

    /**
     * Returns quietly until the strategy type and all four leg fields are present, so it can be
     * called safely after each partial selection.
     */
    protected void requestEnableAmount() {
        if (CommonUtils.isBlank(strategyType)) {
            return;
        }
        if (CommonUtils.isBlank(firstOptionCode) || CommonUtils.isBlank(firstOptionMarket) || CommonUtils.isBlank(secondOptionCode) || CommonUtils.isBlank(secondOptionMarket)) {
            return;
        }
        ((CombinationPresenter) getPresenter()).submitBuild(strategyType, "1", firstOptionCode, firstOptionMarket, secondOptionCode, secondOptionMarket, "");
    }

    /**
     * Asks the presenter for the combination data of the given strategy type.
     */
    protected void requestOptionData(String strategyType) {
        ((CombinationPresenter) getPresenter()).queryCombination(strategyType);
    }

    /**
     * Builds the contract picker, which has two modes: for ZBD/ZXJ a single column of legNames
     * whose choice fills both legs, otherwise two columns of expiry and contract whose choice
     * stores the contract and queries leg quotes.
     */
    protected void initContractPicker() {
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                onVisible();

                if ("ZBD".equals(strategyType) || "ZXJ".equals(strategyType)) {
                    if (legNames == null || legNames.size() == 0) {
                        setDestOptionText("", "");
                        return;
                    }

                    if (optionLegs == null || optionLegs.size() == 0) {
                        return;
                    }

                    // Names are deduplicated but optionLegs is not, so the first contract with the
                    // chosen name is used; if none matches, index 0 is used.
                    String legName = legNames.get(options1);
                    int selectedIndex = 0;
                    for (int i = 0; i < optionLegs.size(); i++) {
                        if (legName.equals(optionLegs.get(i).getOptionName())) {
                            selectedIndex = i;
                            break;
                        }
                    }

                    CombinationDetail selectedLeg = optionLegs.get(selectedIndex);

                    setDestOptionText(legName, "");

                    // Both legs point at the same contract, which is what lets requestEnableAmount
                    // pass its four-field check on this path.
                    firstOptionCode = selectedLeg.getOptionCode();
                    firstOptionMarket = selectedLeg.getOptionMarket();
                    secondOptionCode = selectedLeg.getOptionCode();
                    secondOptionMarket = selectedLeg.getOptionMarket();

                    requestEnableAmount();

                } else {
                    if (expiryNames == null || contractsByExpiry == null || contractCodes == null) {
                        return;
                    }

                    String expiryDate = "";
                    String exerciseDate = "";
                    // expiryDate stays empty when options1 is beyond the name list.
                    if (expiryNames.size() > options1) {
                        expiryDate = expiryNames.get(options1);
                    }
                    if (contractsByExpiry.size() <= 0) {
                        return;
                    }
                    ExpiryItem item = contractsByExpiry.get(options1).get(option2);

                    if (!(contractsByExpiry.get(options1) == null || contractsByExpiry.get(options1).size() <= option2)) {
                        exerciseDate = item.getPickerViewText();
                    }

                    // Shows the expiry and the second-column text side by side in the contract
                    // row.
                    setDestOptionText(expiryDate, exerciseDate);

                    // Stores the chosen expiry id and the contract code of the first-column row
                    // before asking for exercise info.
                    selectedContractId = item.getExpDate();
                    selectedContract = contractCodes.get(options1);

                    queryLegQuote();
                }
            }
        };

        contractPicker = new OptionsPickerBuilder(hostContext, listener)
                .setBgColor(hostContext.getResources().getColor(R.color.common_F5F5FA))
                .setCancelColor(hostContext.getResources().getColor(R.color.common_999999))
                .setSubmitColor(hostContext.getResources().getColor(R.color.common_f24957))
                .setContentTextSize(14)
                .setTitleSize(17)
                .setLineSpacingMultiplier(3f)
                .setTextColorCenter(hostContext.getResources().getColor(R.color.common_333333))
                .setTextColorOut(hostContext.getResources().getColor(R.color.common_999999))
                .build();
    }

    /**
     * Joins with one space, so ("A", "") shows as "A " with a trailing space.
     */
    private void setDestOptionText(String expiryDate, String exerciseDate) {
        if (destOptionTv != null) {
            destOptionTv.setText(String.format("%s %s", expiryDate, exerciseDate));
        }
    }

    /**
     * Builds the presenter with the account id held at the time of creation.
     */
    protected CombinationPresenter buildPresenter() {
        return new CombinationPresenter(accountId);
    }

    /**
     * Hides the custom keyboard first so a picker or dialog is not covered, then dispatches by
     * view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
        }

        if (ClickUtils.isFastClick(R.id.amount_sub) && ClickUtils.isFastClick(R.id.amount_add)) {
            return;
        }

        if (id == R.id.dest_option_code_container) {
            showContractPicker();
        } else if (id == R.id.strategy_name_container) {
            showTypePicker();
        } else if (id == R.id.first_option_container) {
            showFirstOptionPicker();
        } else if (id == R.id.second_option_container) {
            showSecondOptionPicker();
        } else if (id == R.id.amount_add) {
            adjustAmount(true);
        } else if (id == R.id.amount_sub) {
            adjustAmount(false);
        } else if (id == R.id.trade_ok_btn) {
            submitOrder();
        }
    }

    protected void submitOrder() {

    }

    /**
     * Reads the current amount, with blank or unparseable text counting as 0, steps it up or down
     * by getAmountStep, clamps at 0 and rounds down to a step multiple: "5" plus gives 6, "0"
     * minus gives -1 then 0, "abc" plus gives 1.
     */
    private void adjustAmount(boolean bool) {
        //判断此时的输入状态
        long temp = 0;
        long railBar = getAmountStep();
        try {
            temp = CommonUtils.isBlank(getAmountText()) ? 0 : Long.valueOf(getAmountText());
        } catch (Exception ex) {
        }

        if (bool) {//加
            temp += railBar;
        } else {//减
            temp -= railBar;
        }
        temp = temp >= 0 ? temp : 0;
        // With a step of 1 this leaves the value unchanged; it only matters if the step changes.
        temp = (temp / getAmountStep()) * getAmountStep();
        String amountStr = amountFormat.format(temp);

        amountInput.setText(amountStr);
        // The cursor goes to the end of the new text, but only for strings of up to 18 characters.
        if (!TextUtils.isEmpty(amountStr) && amountStr.length() <= 18)
            amountInput.setSelection(amountStr.length());
    }

    /**
     * Fixed step of one unit per button press.
     */
    private long getAmountStep() {
        return 1;
    }

    /**
     * Returns the amount text, or an empty string when the field is empty; amountInput must
     * already be bound.
     */
    public String getAmountText() {
        return !TextUtils.isEmpty(amountInput.getText().toString()) ? amountInput.getText().toString() : "";
    }

    /**
     * Each show method does nothing while its picker is already on screen, so repeated taps do not
     * stack pickers.
     */
    private void showFirstOptionPicker() {
        if (firstOptionPicker != null && !firstOptionPicker.isShowing()) {
            firstOptionPicker.show(Gravity.BOTTOM);
        }
    }

    private void showSecondOptionPicker() {
        if (secondOptionPicker != null && !secondOptionPicker.isShowing()) {
            secondOptionPicker.show(Gravity.BOTTOM);
        }
    }

    protected void showTypePicker() {
        if (typePicker != null && !typePicker.isShowing()) {
            typePicker.show(Gravity.BOTTOM);
        }
    }

    protected void showContractPicker() {
        if (contractPicker != null && !contractPicker.isShowing()) {
            contractPicker.show(Gravity.BOTTOM);
        }
    }

    /**
     * For ZBD/ZXJ installs expiryNames as a single column and stores nothing, which is how
     * handleOptionList passes legNames with null lists; otherwise needs all three lists non-null
     * and non-empty, keeps the given list references and installs two columns. Either way the
     * selection is reset to the first row on the UI thread.
     */
    public void updateContractOptions(List<String> contractCodes, List<String> expiryNames, List<List<ExpiryItem>> contractsByExpiry) {
        if ("ZBD".equals(strategyType) || "ZXJ".equals(strategyType)) {
            contractPicker.setPicker(expiryNames);
        } else {
            if (expiryNames == null || contractsByExpiry == null || contractCodes == null) {
                return;
            }

            if (expiryNames.size() == 0 || contractsByExpiry.size() == 0 || contractCodes.size() == 0) {
                return;
            }
            this.expiryNames = expiryNames;
            this.contractsByExpiry = contractsByExpiry;
            this.contractCodes = contractCodes;
            contractPicker.setPicker(expiryNames, contractsByExpiry);
        }
        ((AbstractTradeActivity) hostContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contractPicker.setSelectOptions(0);
            }
        });
    }

    public void showOptionInfo(CombinationDetail optionItem) {
        // Stored right away so filterSecondLegs and handleOptionList see the new rules even before
        // the icons are redrawn.
        currentOption = optionItem;
        ((AbstractTradeActivity) hostContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentOption != null) {
                    String frontLegOptionType = currentOption.getFirstOptionType();
                    String frontLegHoldType = currentOption.getFirstOptHoldType();
                    String backLegOptionType = currentOption.getSecondOptionType();
                    String backLegHoldType = currentOption.getSecondOptHoldType();

                    // Option type C or P and hold type 0 or 1 pick the icons, case-insensitively;
                    // any other value leaves the previous icon in place.
                    if ("C".equalsIgnoreCase(frontLegOptionType)) {
                        firstOptionTypeIv.setImageDrawable(getResources().getDrawable(R.drawable.subscription_c));
                    } else if ("P".equalsIgnoreCase(frontLegOptionType)) {
                        firstOptionTypeIv.setImageDrawable(getResources().getDrawable(R.drawable.put_p));
                    }

                    if ("C".equalsIgnoreCase(backLegOptionType)) {
                        secondOptionTypeIv.setImageDrawable(getResources().getDrawable(R.drawable.subscription_c));
                    } else if ("P".equalsIgnoreCase(backLegOptionType)) {
                        secondOptionTypeIv.setImageDrawable(getResources().getDrawable(R.drawable.put_p));
                    }

                    if ("0".equalsIgnoreCase(frontLegHoldType)) {
                        firstHoldTypeIv.setImageDrawable(getResources().getDrawable(R.drawable.rights));
                    } else if ("1".equalsIgnoreCase(frontLegHoldType)) {
                        firstHoldTypeIv.setImageDrawable(getResources().getDrawable(R.drawable.obligation));
                    }

                    if ("0".equalsIgnoreCase(backLegHoldType)) {
                        secondHoldTypeIv.setImageDrawable(getResources().getDrawable(R.drawable.rights));
                    } else if ("1".equalsIgnoreCase(backLegHoldType)) {
                        secondHoldTypeIv.setImageDrawable(getResources().getDrawable(R.drawable.obligation));
                    }
                }
            }
        });

    }

    /**
     * Asks the presenter for exercise info after a contract is chosen.
     */
    protected void queryLegQuote() {
        ((CombinationPresenter) getPresenter()).queryExerciseInfo();
    }

    /**
     * Rebuilds the ZBD/ZXJ contract lists from an ExerciseInfoQuery reply; the reply must be that
     * type or the cast fails, and a null reply changes nothing.
     */
    public void handleOptionList(TradeBusiness reply) {
        if (reply == null) {
            return;
        }

        optionListReply = reply;
        ExerciseInfoQuery business = (ExerciseInfoQuery) reply;

        // All five lists are cleared even when no rows are rebuilt, so rows from an earlier
        // strategy do not remain.
        firstOptionList.clear();
        secondLegCandidates.clear();
        secondOptionList.clear();
        optionLegs.clear();
        legNames.clear();

        if (("ZBD".equals(strategyType) || "ZXJ".equals(strategyType)) && currentOption != null) {

            String frontLegOptionType = currentOption.getFirstOptionType();
            String frontLegHoldType = currentOption.getFirstOptHoldType();

            // Reads rows from index 2 to rowCount - 1, so a count of 5 reads rows 2, 3 and 4;
            // earlier rows are never read.
            for (int i = 0; i < business.getRowCount() - 2; i++) {
                business.setIndex(i + 2);
                String optionType = business.getOptionType();
                String holdType = business.getOpthold_type();

                // Keeps only rows whose option type and hold type both match the first leg of
                // currentOption.
                if (optionType.equals(frontLegOptionType) && holdType.equals(frontLegHoldType)) {
                    if (CommonUtils.isBlank(optionType) && CommonUtils.isBlank(holdType)) {
                        continue;
                    }

                    CombinationDetail combinationDetail = new CombinationDetail();

                    String optionName = business.getOptionName();

                    combinationDetail.setStockCode(business.getStockCode());
                    combinationDetail.setOptionCode(business.getOptionCode());
                    combinationDetail.setOptionType(optionType);
                    combinationDetail.setOptHoldType(holdType);
                    combinationDetail.setOptionName(optionName);

                    // Names are deduplicated for the picker while every matching contract is kept
                    // in optionLegs.
                    if (!legNames.contains(optionName)) {
                        legNames.add(optionName);
                    }
                    optionLegs.add(combinationDetail);
                }
            }
            updateContractOptions(null, legNames, null);
        }
    }

    /**
     * On success wraps the message body and shows its enable_amount on the UI thread, formatted
     * with CommonUtils.formatNumber or "--" when blank; on failure only errorInfo is stored.
     */
    public void onAmountReply(INetworkEvent networkEvent, boolean success) {
        if (success) {
            enableAmountReply = new TradeBusiness(networkEvent.getMessageBody());
            ((AbstractTradeActivity) hostContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (enableAmountTv != null) {
                        String message = enableAmountReply.getString("enable_amount");
                        if (CommonUtils.isBlank(message)) {
                            message = "--";
                            enableAmountTv.setText(message);
                        } else {
                            enableAmountTv.setText(CommonUtils.formatNumber(0, message));
                        }
                    }
                }
            });
        } else {
            errorInfo = networkEvent.getErrorInfo();
        }
    }

    /**
     * Builds the confirm rows: strategy name when not blank, the contract row on the build page,
     * both leg names unless the type is ZBD or ZXJ, and the amount always; nothing is shown while
     * the activity is finishing.
     */
    protected void showOrderConfirm(final String actionType) {
        if (((Activity) getView().getContext()).isFinishing()) {
            return;
        }

        if (getView().getContext() instanceof Activity) {

            ArrayList<ListDialogItem> dataList = new ArrayList<ListDialogItem>();
            if (!CommonUtils.isBlank(strategyNameTv.getText().toString())) {
                dataList.add(new ListDialogItem("策略名称", strategyNameTv.getText().toString()));
            }

            if (this instanceof BuildPage) {
                dataList.add(new ListDialogItem("期权合约", destOptionTv.getText().toString()));
            }

            if (!("ZBD".equals(strategyType) || "ZXJ".equals(strategyType))) {
                dataList.add(new ListDialogItem("第一腿合约", firstOptionNameTv.getText().toString()));
                dataList.add(new ListDialogItem("第二腿合约", secondOptionNameTv.getText().toString()));
            }

            dataList.add(new ListDialogItem("委托数量", getAmountText()));

            showConfirmDialog(actionType, getResources().getString(R.string.tradeconfirm_dialog_title), dataList);
        }
    }

    /**
     * Cancel only dismisses; confirm dismisses and sends the order with the amount text as it
     * reads at that moment and the stored strategy, combination and leg fields, passing actionType
     * through unchanged.
     */
    private void showConfirmDialog(final String actionType, String title, ArrayList<ListDialogItem> dataList) {

        OnDialogClickListener cancelListener = new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
            }
        };

        OnDialogClickListener confirmListener = new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
                ((CombinationPresenter) getPresenter()).submitSplit(getAmountText(), strategyType, combinationType, actionType, firstOptionCode, firstOptionMarket, secondOptionCode, secondOptionMarket);
            }
        };

        DialogHelper.showListDialog(title, cancelListener, confirmListener, getActivity(), dataList, null).create().show();
    }

    /**
     * Hides the custom keyboard so it does not stay open over a paused page.
     */
    @Override
    public void onPaused() {
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
        }
    }

    /**
     * Empty hook; nothing is cleared here unless overridden.
     */
    protected void clearState() {

    }

    /**
     * Must be called before the presenter is created for the account to reach it.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
