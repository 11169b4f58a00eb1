/*
 * Member home screen acting as the view in a presenter-view pair. It shows the member's total
 * score and opens member info, score record or exchange record screens on tap. onWellebexInitPage
 * binds the views and builds a MemberPresenter from the MemberModel singleton and this view.
 * presenter.start() then runs on every onResume, not only the first. Presenter callbacks do their
 * UI work through runOnUiThread, and isAlive reports whether the screen is finishing.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;
import com.wellebex.user.member.MemberBasePresenter;
import com.wellebex.user.member.MemberContract;
import com.wellebex.user.member.MemberExchangeRecActivity;
import com.wellebex.user.member.MemberMessageActivity;
import com.wellebex.user.member.MemberModel;
import com.wellebex.user.member.MemberPresenter;
import com.wellebex.user.member.MemberQuickRegistActivity;
import com.wellebex.user.member.MemberScoreRecordActivity;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;

public class UserMemberMainActivity extends AbstractBaseActivity
        implements View.OnClickListener, MemberContract.MainView {

    private MemberPresenter presenter;

    private TextView totalScoreView;

    private TextView memberMsgView;

    private TextView scoreRecordView;

    private TextView exchangeRecView;

    @Override
    protected void onWellebexInitPage() {

        totalScoreView = (TextView) findViewById(R.id.total_sore);

        // onResume calls start() on this instance.
        presenter = new MemberPresenter(MemberModel.getInstance(), this);
        memberMsgView = (TextView) findViewById(R.id.query_member_msg);

        scoreRecordView = (TextView) findViewById(R.id.query_score_record);

        exchangeRecView = (TextView) findViewById(R.id.query_exchange_rec);

        scoreRecordView.setOnClickListener(this);
        memberMsgView.setOnClickListener(this);
        exchangeRecView.setOnClickListener(this);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup baseLayout) {

        View.inflate(context, R.layout.user_member_main_activity, this.mLayout.getContent());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // The base header is built first, then its background is recolored.
        mHeaderView.setBackgroundColor(getResources().getColor(R.color.common_FA4747));
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "";
    }

    @Override
    public void onClick(View v) {

        // Views other than the three query entries leave intent null, so nothing starts.
        Intent intent = null;
        if (v.getId() == R.id.query_member_msg) {
            intent = new Intent(this, MemberMessageActivity.class);
        } else if (v.getId() == R.id.query_score_record) {
            intent = new Intent(this, MemberScoreRecordActivity.class);
        } else if (v.getId() == R.id.query_exchange_rec) {
            intent = new Intent(this, MemberExchangeRecActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void setPresenter(MemberBasePresenter presenter) {

    }

    @Override
    public void showMemberTotalSorce(final String score) {

        // Posted to the UI thread because callers may be on another thread; runOnUiThread runs it
        // at once when already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalScoreView.setText(score);
            }
        });

    }

    @Override
    public void showNoMemberMessage() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Confirming the dialog opens quick member registration.
                CommonUtils.showAlertDialog(UserMemberMainActivity.this, "", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        Intent intent = new Intent(UserMemberMainActivity.this, MemberQuickRegistActivity.class);
                        startActivity(intent);
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public boolean isAlive() {
        // Becomes false once finish() has been called, so callers can tell a closing screen from a
        // live one.
        return !isFinishing();
    }

    @Override
    public void showToast(final String message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showMessageDialog(UserMemberMainActivity.this, message);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConfigManager2.getInstance().getLocalStorage().putString("", "");
    }
}
