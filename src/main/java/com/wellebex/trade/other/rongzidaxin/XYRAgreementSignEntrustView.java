/*
 * Builds a signing form that lists agreements from the kyr_agreement_url preference, each with a
 * button that opens it and marks it read, plus a last row that opens a questionnaire. The
 * agreement check box unchecks itself until every listed agreement has been opened and
 * RZDXQuestionnaireActivity.total is non-empty. isPriceEditorShown then also requires a valid new
 * amount while that field is enabled. The find* overrides hand the account spinner, both money
 * fields, both check boxes and the modify row to the base view under Label keys, so the shared
 * entrust logic can read and drive them.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class XYRAgreementSignEntrustView extends TradeEntrustMainView {


    private TableLayout agreementTable;

    private View.OnClickListener readClickListener;

    /**
     * Each entry is one agreement split on '|': index 0 is shown as its title and passed as the
     * page title, and index 1 is the URL that is opened.
     */
    private List<String[]> agreementList;
    /**
     * Runs parallel to agreementList by position, starting false for each row; in the shown code
     * an entry only ever changes to true, when its read button is clicked.
     */
    private List<Boolean> readStates;

    private EditText oldMoneyEdit;
    private EditText newMoneyEdit;
    private CheckBox agreementCheckBox;
    private CheckBox modifyCheckBox;

    private TableLayout modifyRow;
    private Spinner stockAccountSpinner;

    public XYRAgreementSignEntrustView(Context context) {
        super(context);
    }

    public XYRAgreementSignEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rzdx_agreement_sign;
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // The base layout's own account row is hidden and the title row shown, because the account
        // is picked from this layout's agreement_account spinner.
        findViewById(R.id.stockaccount_row).setVisibility(GONE);
        findViewById(R.id.title_row).setVisibility(VISIBLE);

        stockAccountSpinner = (Spinner) findViewById(R.id.agreement_account);

        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);

        modifyRow = (TableLayout) findViewById(R.id.modify_row);
        oldMoneyEdit = (EditText) findViewById(R.id.old_money);
        newMoneyEdit = (EditText) findViewById(R.id.new_money);
        modifyCheckBox = (CheckBox) findViewById(R.id.ismodify);

        // Assumes the session holds a holder-account list under key "2", since its size is read
        // straight away; its items are copied in order into the spinner's adapter.
        List<String> accountList = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccounts().get("2");
        String[] strings = new String[accountList.size()];
        for (int i = 0; i < accountList.size(); i++) {
            strings[i] = accountList.get(i);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy, strings);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stockAccountSpinner.setAdapter(arrayAdapter);

        agreementTable = (TableLayout) findViewById(R.id.agreement_tb);

        readClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementList != null && agreementList.size() > 0) {
                    // the button id is the index of its agreement
                    String[] arr = agreementList.get(v.getId());
                    if (arr == null || arr.length < 2) return;
                    // The agreement is marked read before its page opens, so the mark holds even
                    // if the user leaves the page at once.
                    readStates.set(v.getId(), true);
                    String url = arr[1];
                    Intent intent = new Intent();
                    intent.putExtra("key_url", url);
                    intent.putExtra("activity_title_key", arr[0]);
                    // The page is opened through ActivityRouter, with the URL under key_url and
                    // the title under activity_title_key.
                    ActivityRouter.openActivity(getContext(), "1-21-49-0-1", intent);
                }
            }
        };

        stockAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every account change is passed to the base view's action handling as
                // SPINNER_SELECT.
                fireAction(Action.SPINNER_SELECT);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        addEditText(newMoneyEdit);
        modifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new amount can only be edited while the modify box is checked, and
                // isPriceEditorShown validates it only in that state.
                newMoneyEdit.setEnabled(isChecked);
            }
        });

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                // Only checking is guarded; unchecking passes through. The first unread agreement
                // in list order is named in a toast and the box is reverted, which calls this
                // listener again with false and does nothing more.
                if (isChecked) {
                    for (int i = 0; agreementList != null && i < agreementList.size(); i++) {
                        if (!readStates.get(i)) {
                            String[] arr = agreementList.get(i);
                            ToastUtil.showShortToast(String.format(getContext().getString(R.string.hs_tother_unread), arr[0]));
                            agreementCheckBox.setChecked(false);
                            return;
                        }
                    }

                    // Reached only when every agreement is read, or when no list was built because
                    // the preference was empty; an empty total also reverts the box.
                    if (RZDXQuestionnaireActivity.total.length() <= 0) {
                        ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_risk_review_answer));
                        agreementCheckBox.setChecked(false);

                    }
                }
            }
        });

        // Must run after readClickListener is assigned, because inflateLayout attaches that
        // listener to each read button it creates.
        inflateLayout();

    }

    /**
     * Parses kyr_agreement_url as ';'-separated "title|url" entries. For example "A|u1;;B" gives
     * one row for A with button id 0: the empty entry and "B", which splits into one part, are
     * skipped, and the questionnaire button gets id 1. With an empty preference no lists or rows
     * are made, not even the questionnaire row.
     */
    private void inflateLayout() {
        String urlstr = ConfigManager2.getInstance().getPreferences().getString("kyr_agreement_url");
        if (!TextUtils.isEmpty(urlstr)) {
            agreementList = new ArrayList<String[]>();
            readStates = new ArrayList<Boolean>();
            String[] urls = urlstr.split(";");
            // Counts accepted entries only, so button ids stay dense and equal each agreement's
            // position in both lists.
            int i = 0;
            for (String agreement : urls) {
                if (!TextUtils.isEmpty(agreement)) {
                    String[] arr = agreement.split("\\|");
                    if (arr != null && arr.length >= 2) {
                        TableRow tr = new TableRow(getContext());

                        TextView tv = new TextView(getContext());
                        tv.setText(arr[0]);
                        tv.setTextColor(getContext().getResources().getColor(R.color.common_home_text_color));
                        tv.setTextAppearance(getContext(), R.style.trade_label);
                        tr.addView(tv);


                        Button read = new Button(getContext());
                        read.setText("阅读");
                        read.setBackgroundResource(R.drawable.trade_operate_button);
                        read.setTextColor(Color.WHITE);
                        read.setId(i);
                        read.setOnClickListener(readClickListener);
                        tr.addView(read);

                        agreementTable.addView(tr);

                        agreementList.add(arr);
                        readStates.add(false);
                        i++;
                    }
                }
            }

            TableRow tr = new TableRow(getContext());

            TextView tv = new TextView(getContext());
            tv.setText("风险评估答题");
            tv.setTextColor(getContext().getResources().getColor(R.color.common_home_text_color));
            tv.setTextAppearance(getContext(), R.style.trade_label);
            tr.addView(tv);


            Button answer = new Button(getContext());
            answer.setText("答题");
            answer.setBackgroundResource(R.drawable.trade_operate_button);
            answer.setTextColor(Color.WHITE);
            // The id is one past the last agreement, but this button has its own listener, so
            // readClickListener never indexes the lists with it.
            answer.setId(i);
            answer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // When isConfigValueEmptyM returns true, the hxzq_wangting_url page opens
                    // through the router; otherwise RZDXQuestionnaireActivity is started directly.
                    if (CommonUtils.isConfigValueEmptyM()) {
                        intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                        intent.putExtra("activity_title_key", "示例网厅");
                        ActivityRouter.openActivityChecked(getContext(), "1-826", intent);
                    } else {
                        intent.setClass(getContext(), RZDXQuestionnaireActivity.class);
                        intent.putExtra("activity_id", "1-21-4-27-1");
                        getContext().startActivity(intent);
                    }
                }
            });
            tr.addView(answer);

            agreementTable.addView(tr);

        }
    }

    @Override
    public Spinner findSpinner(Label label) {
        if (label == Label.stockaccount) {
            return stockAccountSpinner;
        }
        return super.findSpinner(label);
    }

    @Override
    public TextView findTextView(Label label) {
        // Label.balance reads the new amount and Label.amount the old one; any other label falls
        // through to the base view.
        if (Label.balance == label) {
            return newMoneyEdit;
        } else if (Label.amount == label) {
            return oldMoneyEdit;
        }
        return super.findTextView(label);
    }

    @Override
    public void updateEditorState() {
        super.updateEditorState();
        // The entrust is reset only when the checks in isPriceEditorShown pass, and those checks
        // show a toast when they fail, so this update can pop a message.
        if (isPriceEditorShown()) {
            fireAction(Action.ENTRUST_RESET);
        }
    }

    @Override
    public CheckBox findCheckBox(Label label) {
        if (label == Label.flag) {
            return agreementCheckBox;
        } else if (Label.type == label) {
            return modifyCheckBox;
        }
        return super.findCheckBox(label);
    }

    @Override
    public LinearLayout findLinearLayout(Label label) {
        if (Label.enable_row == label) {
            return modifyRow;
        }
        return super.findLinearLayout(label);
    }


    @Override
    public boolean isPriceEditorShown() {
        // Checks run in order and the first failure toasts and returns false: the agreement box
        // first, then the amount, and only then the base check.
        if (!agreementCheckBox.isChecked()) {

            ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_pre_select_agreement));
            return false;
        }
        // A disabled new amount, meaning the modify box is unchecked, is not validated.
        if (newMoneyEdit.isEnabled() && !isValidNumber(newMoneyEdit)) {

            ToastUtil.showToastById(R.string.hs_tother_input_true_money);
            return false;
        }
        return super.isPriceEditorShown();
    }

}
