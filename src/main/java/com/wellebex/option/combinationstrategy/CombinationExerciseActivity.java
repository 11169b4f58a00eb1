/*
 * Screen for exercising a two-leg option combination. On init a presenter queries the exercisable
 * contracts, and showCombinationExerciseView turns each result row into a CombinationLeg that is
 * added to three lists and loaded into both pickers. Choosing a first leg narrows the second-leg
 * list to compatible contracts. Choosing a second leg asks the presenter for the maximum amount,
 * reference income and fare, which come back through setCombinationExerciseAbout. The OK button
 * validates both legs and the amount, shows a confirmation dialog and on confirm submits through
 * the presenter, whose outcome arrives in showResult.
 */
package com.wellebex.option.combinationstrategy;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.option.ExerciseInfoQuery;
import com.wellebex.armo.sdk.common.busi.option.OptionBaseRequest;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.option.R;
import com.wellebex.option.combinationstrategy.model.CombinationLeg;
import com.wellebex.option.combinationstrategy.presenter.ExercisePresenter;
import com.wellebex.option.combinationstrategy.interfaces.ICombinationExerciseView;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 组合行权界面
 *
 */
public class CombinationExerciseActivity extends AbstractTradeActivity
        implements View.OnClickListener, ICombinationExerciseView {


    /**
     * Created in onWellebexInitPage with the exchange type from the intent. It runs every query
     * and the submission and reports back through the ICombinationExerciseView callbacks
     * implemented here.
     */
    private ExercisePresenter presenter;

    // 两个合约选择器
    protected OptionsPickerView firstPicker;
    protected OptionsPickerView secondPicker;

    // 点击弹出合约选择器的容器
    private LinearLayout firstContainer;
    private LinearLayout secondContainer;

    // 第一腿合约区域
    private TextView firstNameView;
    private ImageView firstTypeIcon;
    private ImageView firstRightIcon;
    private TextView firstPriceView;

    // 第二腿合约区域
    private TextView secondNameView;
    private ImageView secondTypeIcon;
    private ImageView secondRightIcon;
    private TextView secondPriceView;
    //行权参考盈亏
    private TextView lossView;
    //行权手续费
    private TextView fareView;
    //最大行权数量
    private TextView maxAmountView;
    //行权数量输入框
    private EditText amountInput;

    //最大行权按钮
    private TextView maxAmountButton;
    // 加减按钮
    private TextView addButton;
    private TextView subButton;

    private Button okButton;

    /**
     * Option codes and holding types of the chosen legs, taken from a leg's status and type. A
     * blank code means no leg is chosen, which blocks both the info query and submission.
     */
    private String firstContractCode;
    private String firstExerciseType;
    private String secondContractCode;
    private String secondExerciseType;

    /**
     * firstContracts and allContracts receive every loaded row. secondContracts is rebuilt from
     * allContracts each time a first leg is chosen.
     */
    private List<CombinationLeg> firstContracts = new ArrayList<>();
    private List<CombinationLeg> secondContracts = new ArrayList<>();
    private List<CombinationLeg> allContracts = new ArrayList<>();

    /**
     * Whole-number format for the amount box; for example, 12 becomes "12".
     */
    DecimalFormat amountFormat = new DecimalFormat("#0");

    @Override
    protected void onSetContentView(Context mContext, ViewGroup viewGroup) {

        View.inflate(mContext, R.layout.combination_exercise_activity, getMainLayout());
    }

    @Override
    public void onWellebexInitPage() {
        super.onWellebexInitPage();

        // The keyboard has to exist before initViews, because initViews registers the amount box
        // with it.
        if (oldSoftKeyBoardForEditText == null) {
            oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, Integer.valueOf(0));
        }

        initViews();
        String accountId = getIntent().getStringExtra("exchange_type");

        presenter = new ExercisePresenter(accountId, this, this);
        // The contract rows come back through showCombinationExerciseView, which fills the
        // pickers.
        presenter.queryExerciseInfo();
    }

    private void initViews() {

        firstContainer = (LinearLayout) findViewById(R.id.first_contract);
        secondContainer = (LinearLayout) findViewById(R.id.second_contract);
        firstNameView = (TextView) findViewById(R.id.first_exercise_name_tv);
        firstTypeIcon = (ImageView) findViewById(R.id.first_option_exercise_iv);
        firstRightIcon = (ImageView) findViewById(R.id.first_opthold_exercise_iv);
        firstPriceView = (TextView) findViewById(R.id.first_exercise_price);

        secondNameView = (TextView) findViewById(R.id.second_exercise_name_tv);
        secondTypeIcon = (ImageView) findViewById(R.id.second_option_exercise_iv);
        secondRightIcon = (ImageView) findViewById(R.id.second_opthold_exercise_iv);
        secondPriceView = (TextView) findViewById(R.id.second_exercise_price);

        lossView = (TextView) findViewById(R.id.exercise_loss_tv);
        fareView = (TextView) findViewById(R.id.fare_tv);
        maxAmountView = (TextView) findViewById(R.id.max_exercise_amount);
        amountInput = (EditText) findViewById(R.id.exercise_entrust_amount);
        // The same 18 is also the length above which adjustAmount skips moving the cursor.
        LimitedInputWatcher limitedInputWatcher = new LimitedInputWatcher(
                1, 18);
        amountInput.addTextChangedListener(limitedInputWatcher);
        oldSoftKeyBoardForEditText.addEditViewListener(amountInput);

        maxAmountButton = (TextView) findViewById(R.id.max_exercise_tv);
        addButton = (TextView) findViewById(R.id.amount_add_ce);
        subButton = (TextView) findViewById(R.id.amount_sub_ce);
        okButton = (Button) findViewById(R.id.trade_ok_btn);

        firstContainer.setOnClickListener(this);
        secondContainer.setOnClickListener(this);
        maxAmountButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Both pickers are built once here and get their data later through refreshFirstPicker and
        // refreshSecondPicker.
        setupFirstPicker();
        setupSecondPicker();
    }

    private void setupFirstPicker() {

        OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener
                = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {

                // Ignores a confirm while no contracts are loaded, since options1 would otherwise
                // index an empty list.
                if (firstContracts == null || firstContracts.size() == 0) {
                    return;
                }
                CombinationLeg combinationLeg = firstContracts.get(options1);
                firstNameView.setText(combinationLeg.getValue());
                firstNameView.setTextColor(getResources().getColor(R.color.common_333333));
                setIcons(combinationLeg, firstTypeIcon, firstRightIcon);
                firstPriceView.setText(CommonUtils.formatThreeDecimals(combinationLeg.getUnit()));
                firstPriceView.setTextColor(getResources().getColor(R.color.common_f24957));
                // Leg fields are reused for other data, as mapped in showCombinationExerciseView:
                // status holds the option code and type holds the holding type.
                firstContractCode = combinationLeg.getStatus();
                firstExerciseType = combinationLeg.getType();

                // The second list restarts from all loaded rows every time, so the filter for an
                // earlier first leg does not carry over.
                secondContracts.clear();
                secondContracts.addAll(allContracts);

                // 第二腿只保留同标的、同合约单位、类型不同且行权价满足条件的合约
                for (int i = secondContracts.size() - 1; i >= 0; i--) {
                    // The loop walks from the end so that removals do not shift rows still to be
                    // visited. Here name is the option type, code is the underlying stock code,
                    // amount is the per-hand amount and unit is the exercise price.
                    CombinationLeg contract = secondContracts.get(i);
                    if (contract.getName().equals(combinationLeg.getName())) {
                        secondContracts.remove(contract);
                    } else if (!contract.getCode().equals(combinationLeg.getCode())) {
                        secondContracts.remove(contract);
                    } else if (!contract.getAmount().equals(combinationLeg.getAmount())) {
                        secondContracts.remove(contract);
                    } else if (
                            !CommonUtils.isBlank(contract.getUnit())
                                    &&
                            !CommonUtils.isBlank(combinationLeg.getUnit())
                            ) {

                        // With a C first leg only strictly higher exercise prices stay, and with a
                        // P first leg only strictly lower ones. For example, a first leg C at 2.50
                        // drops a P at 2.50 or 2.40 and keeps a P at 2.60. If either price is
                        // blank, the row stays.
                        if (
                                combinationLeg.getName().equals("C")
                                        &&
                                ParseUtils.parseDouble(contract.getUnit(), 0)
                                        <=
                                ParseUtils.parseDouble(combinationLeg.getUnit(), 0)
                                ) {
                            secondContracts.remove(contract);
                        } else if (
                                combinationLeg.getName().equals("P")
                                        &&
                                ParseUtils.parseDouble(contract.getUnit(), 0)
                                        >=
                                ParseUtils.parseDouble(combinationLeg.getUnit(), 0)
                                ) {
                            secondContracts.remove(contract);
                        }
                    }
                }
                // Changing the first leg clears any chosen second leg, so requestExerciseInfo does
                // nothing until a new second leg is picked.
                secondNameView.setText("请选择合约");
                secondNameView.setTextColor(getResources().getColor(R.color.common_cccccc));
                secondContractCode = "";
                secondExerciseType = "";
                refreshSecondPicker();
                if (secondContracts != null && secondContracts.size() > 0) {
                    // Points the wheel at the first remaining candidate.
                    secondPicker.setSelectOptions(0);
                }
            }
        };

        firstPicker = new OptionsPickerView.OptionsPickerBuilder(
                this, onOptionsSelectListener)
                .setTitleBackgroundColor(getResources().getColor(R.color.common_F5F5FA))
                .setCancelTextColor(getResources().getColor(R.color.common_999999))
                .setSubmitTextColor(getResources().getColor(R.color.common_f24957))
                .setButtonTextSize(14)
                .setContentTextSize(17)
                .setLineSpacing(3.0F)
                .setSelectedTextColor(getResources().getColor(R.color.common_333333))
                .setUnselectedTextColor(getResources().getColor(R.color.common_999999))
                .build();
    }

    private void setupSecondPicker() {

        OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener
                = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {

                // Same empty-list guard as the first picker.
                if (secondContracts == null || secondContracts.size() == 0) {
                    return;
                }
                CombinationLeg combinationLeg = secondContracts.get(options1);
                secondNameView.setText(combinationLeg.getValue());
                secondNameView.setTextColor(getResources().getColor(R.color.common_333333));
                setIcons(combinationLeg, secondTypeIcon, secondRightIcon);
                secondPriceView.setText(CommonUtils.formatThreeDecimals(combinationLeg.getUnit()));
                secondPriceView.setTextColor(getResources().getColor(R.color.common_f24957));
                secondContractCode = combinationLeg.getStatus();
                secondExerciseType = combinationLeg.getType();

                // The query runs only if a first leg has also been chosen.
                requestExerciseInfo();
            }
        };

        secondPicker = new OptionsPickerView.OptionsPickerBuilder(
                this, onOptionsSelectListener)
                .setTitleBackgroundColor(getResources().getColor(R.color.common_F5F5FA))
                .setCancelTextColor(getResources().getColor(R.color.common_999999))
                .setSubmitTextColor(getResources().getColor(R.color.common_f24957))
                .setButtonTextSize(14)
                .setContentTextSize(17)
                .setLineSpacing(3.0F)
                .setSelectedTextColor(getResources().getColor(R.color.common_333333))
                .setUnselectedTextColor(getResources().getColor(R.color.common_999999))
                .build();
    }

    private void requestExerciseInfo() {
        if (!CommonUtils.isBlank(firstContractCode)
                &&
                !CommonUtils.isBlank(secondContractCode)) {
            // The result comes back through setCombinationExerciseAbout.
            presenter.queryExerciseAbout(firstContractCode, secondContractCode);
        }
    }

    /**
     * The type icon follows the option type ("C" gives subscription_c, "P" gives put_p) and the
     * right icon follows the holding type ("0" gives rights, "1" gives obligation). Any other
     * value leaves the existing image as it is.
     */
    private void setIcons(CombinationLeg combinationLeg, ImageView typeImg, ImageView rightImg) {
        if (combinationLeg.getName().equals("C")) {
            typeImg.setImageResource(R.drawable.subscription_c);
        } else if (combinationLeg.getName().equals("P")) {
            typeImg.setImageResource(R.drawable.put_p);
        }

        if (combinationLeg.getType().equals("0")) {
            rightImg.setImageResource(R.drawable.rights);
        } else if (combinationLeg.getType().equals("1")) {
            rightImg.setImageResource(R.drawable.obligation);
        }
    }

    @Override
    public void showCombinationExerciseView(ExerciseInfoQuery request) {

        // A null result leaves the lists and pickers unchanged.
        if (request == null) {
            return;
        }

        firstContracts.clear();
        secondContracts.clear();

        // One CombinationLeg is built per row, and the same object goes into all three lists.
        // Until a first leg is chosen, both pickers therefore show the same rows.
        for (int i = 0; i < request.getRowCount(); i++) {
            request.setIndex(i);
            CombinationLeg contracts = new CombinationLeg();

            String name = request.getOptionType();
            String type = request.getOpthold_type();
            String value = request.getOptionName();
            String price = request.getExerciseDate();
            String remark = request.getExerciseIncome();
            String status = request.getOptionCode();

            // Field mapping used throughout: code is the stock code, name the option type, type
            // the holding type, value the display name, price the exercise date, amount the
            // per-hand amount, remark the exercise income, unit the exercise price and status the
            // option code.
            contracts.setCode(request.getStockCode());
            contracts.setName(name);
            contracts.setType(type);
            contracts.setValue(value);
            contracts.setPrice(price);
            contracts.setAmount(request.getAmountPerHand());
            contracts.setRemark(remark);
            contracts.setUnit(request.getExercisePrice());
            contracts.setStatus(status);
            firstContracts.add(contracts);
            secondContracts.add(contracts);
            allContracts.add(contracts);
        }

        // Picker updates are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshFirstPicker();
                refreshSecondPicker();
            }
        });
    }

    private void refreshFirstPicker() {
        if (firstContracts == null) {
            return;
        }
        firstPicker.setPicker(firstContracts);

        // An empty result resets both leg labels and both leg codes, so validation will reject a
        // submission.
        if (firstContracts != null && firstContracts.size() == 0) {
            firstNameView.setText("请选择合约");
            firstNameView.setTextColor(getResources().getColor(R.color.common_cccccc));
            secondNameView.setText("请选择合约");
            secondNameView.setTextColor(getResources().getColor(R.color.common_cccccc));
            firstContractCode = "";
            secondContractCode = "";
        }
    }

    private void refreshSecondPicker() {
        if (secondContracts == null) {
            return;
        }
        secondPicker.setPicker(secondContracts);

        // When no second-leg candidates remain, this clears the second leg's display and resets
        // the derived max amount, income and fare to "--".
        if (secondContracts != null && secondContracts.size() == 0) {
            secondNameView.setText("请选择合约");
            secondNameView.setTextColor(getResources().getColor(R.color.common_cccccc));
            secondContractCode = "";
            secondRightIcon.setImageDrawable(null);
            secondTypeIcon.setImageDrawable(null);
            secondPriceView.setText("--");
            maxAmountView.setText("--");
            lossView.setText("--");
            fareView.setText("--");
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.first_contract) {
            disposeKeyBoard();
            showFirstPicker();
        } else if (id == R.id.second_contract) {
            disposeKeyBoard();
            showSecondPicker();
        } else if (id == R.id.max_exercise_tv) {
            // Copies the displayed maximum into the amount box, unless no maximum has been loaded
            // (the text is blank or "--").
            String exerciseAmount = maxAmountView.getText().toString();
            if (!CommonUtils.isBlank(exerciseAmount)
                    &&
                    !"--".equals(exerciseAmount)
                    ) {
                amountInput.setText(exerciseAmount);
                amountInput.setSelection(exerciseAmount.length());
            }
        } else if (id == R.id.amount_add_ce) {
            adjustAmount(true);

        } else if (id == R.id.amount_sub_ce) {
            adjustAmount(false);

        } else if (id == R.id.trade_ok_btn) {

            // Validates both legs and the amount, then opens the confirmation dialog.
            applyFontScale();
        }
    }

    public void disposeKeyBoard() {
        closeMySoftKeyBoard();
    }

    /**
     * 将行权数量加一或减一，最小为0
     *
     * @param flag true为加一，false为减一
     */
    private void adjustAmount(boolean flag) {
        // Text that can't be parsed counts as 0. For example, "5" with minus gives 4, "0" with
        // minus gives -1, which is clamped to 0, and "abc" with plus gives 1.
        long amountValue = 0;

        try {
            if (!CommonUtils.isBlank(amountInput.getText().toString())) {
                amountValue = Long.valueOf(amountInput.getText().toString());
            }

        } catch (Exception e) {
            amountValue = 0;
        }
        amountValue = flag ? amountValue + 1 : amountValue - 1;
        amountValue = amountValue < 0 ? 0 : amountValue;
        amountValue = amountValue / 1 * 1;
        String amountStr = amountFormat.format(amountValue);
        amountInput.setText(amountStr);
        if (TextUtils.isEmpty(amountStr)) {
            return;
        }
        int len = amountStr.length();
        int mark = 18;
        // The cursor moves to the end only for strings of up to 18 characters.
        if (len > mark) {
            return;
        }
        amountInput.setSelection(amountStr.length());
    }

    /**
     * Called by the OK button. It checks the first leg, then the second leg, then the amount,
     * shows a toast for the first failure and stops. A leg fails if its code is blank or "--", or
     * if its holding type is blank. The amount fails if it is blank or exactly "0". Only when
     * every check passes does the confirmation dialog appear.
     */
    protected void applyFontScale() {

        if (CommonUtils.isBlank(firstContractCode)
                ||
                "--".equals(firstContractCode)
                ||
                CommonUtils.isBlank(firstExerciseType)
                ) {
            ToastUtil.showShortToast("第一腿合约不能为空");
            return;
        }

        if (CommonUtils.isBlank(secondContractCode)
                ||
                "--".equals(secondContractCode)
                ||
                CommonUtils.isBlank(secondExerciseType)
                ) {
            ToastUtil.showShortToast("第二腿合约不能为空");
            return;
        }

        if (CommonUtils.isBlank(amountInput.getText().toString())
                ||
                "0".equals(amountInput.getText().toString())
                ||
                "--".equals(secondNameView.getText().toString())
                ) {
            ToastUtil.showShortToast("请输入数量");
            return;
        }

        showConfirmDialog();
    }


    protected void showConfirmDialog() {
        // Nothing is shown once the activity is finishing. The dialog rows show the two leg names
        // and the amount exactly as displayed.
        if (isFinishing()) {
            return;
        }
        if (!isFinishing()) {
            ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
            items.add(new ListDialogItem("第一腿合约", firstNameView.getText().toString()));
            items.add(new ListDialogItem("第二腿合约", secondNameView.getText().toString()));
            items.add(new ListDialogItem("行权数量", amountInput.getText().toString()));
            showConfirm(getResources()
                    .getString(R.string.tradeconfirm_dialog_title), items);
        }
    }

    private void showConfirm(String title, ArrayList<ListDialogItem> items) {

        // The first listener only dismisses the dialog; the second dismisses it and submits.
        DialogHelper.showListDialog(title, new OnDialogClickListener() {

            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
            }

        }, new OnDialogClickListener() {

            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();

                // Sends the leg option codes and the raw amount text. The outcome is delivered to
                // showResult.
                presenter.submitExercise(firstContractCode, secondContractCode, amountInput.getText().toString());
            }
        }, getActivity(), items, null).create().show();
    }

    private void showFirstPicker() {

        if (firstPicker != null && !firstPicker.isShowing()) {
            firstPicker.show(Gravity.BOTTOM);
        }
    }

    private void showSecondPicker() {

        if (secondPicker != null && !secondPicker.isShowing()) {
            secondPicker.show(Gravity.BOTTOM);
        }
    }

    @Override
    public void setCombinationExerciseAbout(final OptionBaseRequest request) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // enable_amount is parsed as a double and formatted with no decimals, so "100.0"
                // becomes "100". A blank value or a parse failure shows "--".
                if (!CommonUtils.isBlank(request.getString("enable_amount"))) {
                    try {
                        DecimalFormat format = new DecimalFormat("#");
                        String amount = format.format(Double.parseDouble(request.getString("enable_amount")));
                        maxAmountView.setText(amount);
                    } catch (Exception e) {
                        maxAmountView.setText("--");
                    }
                } else {
                    maxAmountView.setText("--");
                }
                maxAmountView.setTextColor(getResources().getColor(R.color.common_ff8100));
                // Income and fare are shown as received, or as "--" when blank.
                if (!CommonUtils.isBlank(request.getString("exercise_income"))) {
                    lossView.setText(request.getString("exercise_income"));
                } else {
                    lossView.setText("--");
                }
                if (!CommonUtils.isBlank(request.getString("fare"))) {
                    fareView.setText(request.getString("fare"));
                } else {
                    fareView.setText("--");
                }
            }
        });
    }

    @Override
    public void showResult(OptionBaseRequest request) {

        // Only a non-blank error number other than "0" counts as a failure, so a blank error
        // number takes the success branch.
        if (!CommonUtils.isBlank(request.getErrorNo())
                &&
                !"0".equals(request.getErrorNo())
                ) {
            CommonUtils.showMessageDialog(this, "委托失败。" + request.getErrorInfo());
        } else {
            CommonUtils.showMessageDialog(this, "委托成功，委托编号：" + request.getString("entrust_no"));
            // The form's displayed text is cleared only after a successful submission.
            clearData();
        }
    }

    public void clearData() {
        firstNameView.setText("");
        firstPriceView.setText("");

        secondNameView.setText("");
        secondPriceView.setText("");

        lossView.setText("");
        fareView.setText("");
        maxAmountView.setText("");
        amountInput.setText("");
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "组合行权";
    }
}
