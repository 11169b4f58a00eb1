/*
 * Lets the user confirm their name, ID number and phone and register as a member in one step.
 * onSetContentView inflates the form, and initData fills it from the current session and the
 * stored phone number. onWellebexInitPage wires the agreement checkbox to the register button, the
 * agreement link to a web page and the button to MemberModel.quickRegSaveMember2. On success the
 * new memberId is saved to local storage, and the page closes only from the confirmation dialog's
 * click handler.
 */
package com.wellebex.user.member;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;

public class MemberQuickRegistActivity extends AbstractBaseActivity {

    private TextView userNameView;
    private TextView idNoView;
    private TextView phoneNoView;
    private CheckBox agreementCheckBox;
    private TextView agreementView;
    private Button registerButton;

    @Override
    protected void onWellebexInitPage() {
        userNameView = (TextView) findViewById(R.id.user_name);
        idNoView = (TextView) findViewById(R.id.id_no);
        phoneNoView = (TextView) findViewById(R.id.phone_no);
        agreementCheckBox = (CheckBox) findViewById(R.id.service_agr);
        // The listener reads registerButton only when the box is toggled, by which point the field
        // has been assigned further down; registering is enabled only while the box is checked.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                registerButton.setEnabled(isChecked);
            }
        });

        agreementView = (TextView) findViewById(R.id.member_agreement);
        // Builds the agreement prompt from an HTML string as two spans in different colours.
        agreementView.setText(Html.fromHtml("<font color='#666666'>注册即表示同意</font><font color='#3482F5'>《会员协议》</font>"));
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement URL is looked up from the server config at click time rather than
                // cached.
                String serviceAgrUrl = ConfigManager2.getInstance().getServerConfig().getUrl("member_service_agreement");
                Intent intent = new Intent();
                intent.putExtra("title_name", "");
                intent.putExtra("no_title", false);
                intent.putExtra("url", serviceAgrUrl);
                ActivityNavigator.startPageWithIntent(MemberQuickRegistActivity.this, "", intent);
            }
        });

        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberModel.getInstance().quickRegSaveMember2(new MemberModel.QuickRegSaveMember() {
                    @Override
                    public void onError(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Errors, including network failures that carry no message, appear
                                // in a select dialog, and the page stays open.
                                CommonUtils.showSelectDialogWithButton(MemberQuickRegistActivity.this, msg, "", null);
                            }
                        });

                    }

                    @Override
                    public void quickRegSaveMember(final String memberId) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The memberId is written to local storage and the activity is
                                // finished only inside the dialog's click handler, not when the
                                // response arrives.
                                CommonUtils.showAlertDialog(MemberQuickRegistActivity.this, "", new CommonSelectDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(CommonSelectDialog dialog) {
                                        ConfigManager2.getInstance().getLocalStorage().putString("", memberId);
                                        finish();
                                    }
                                });
                            }
                        });
                    }

                });
            }
        });


    }

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.member_quick_regist_activity, mLayout.getContent());
        // initData runs here, straight after inflation, so the fields are filled as soon as the
        // layout exists.
        initData();
    }

    public void initData() {
        // initData looks the views up itself so it does not depend on onWellebexInitPage having
        // already run.
        userNameView = (TextView) findViewById(R.id.user_name);
        idNoView = (TextView) findViewById(R.id.id_no);
        phoneNoView = (TextView) findViewById(R.id.phone_no);

        ClientSession globalConfig = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // Without a current session the three fields keep their layout text, including the phone,
        // which is read only inside this check.
        if (globalConfig != null) {
            userNameView.setText(globalConfig.getClientName());
            idNoView.setText(globalConfig.getIdNo());
            String mobile = ConfigManager2.getInstance().getLocalStorage().getUserTelephone();
            phoneNoView.setText(mobile);
        }
    }


    @Override
    protected CharSequence getCustomeTitle() {
        return "会员信息确认";
    }
}
