/*
 * Fetches the member's details once when the page initialises and fills the name, ID number and
 * mobile into three text views. MemberModel delivers the result on a network thread, so both the
 * error dialog and the text updates are posted to the UI thread.
 */
package com.wellebex.user.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;

import org.json.JSONObject;

public class MemberMessageActivity extends AbstractBaseActivity {

    private TextView userNameView;
    private TextView idNoView;
    private TextView phoneNoView;

    @Override
    protected void onWellebexInitPage() {
        userNameView = (TextView) findViewById(R.id.user_name);
        idNoView = (TextView) findViewById(R.id.id_no);
        phoneNoView = (TextView) findViewById(R.id.phone_no);
        requestData();
    }

    public void requestData() {
        MemberModel.getInstance().queryMemberDetail(new MemberModel.QueryMemberDetailCallBack() {
            @Override
            public void onError(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showMessageDialog(MemberMessageActivity.this, message);
                    }
                });

            }

            @Override
            public void memberDetailCallBack(final JSONObject detail) {
                // detail is the response's messageBody object, passed through unchanged by
                // queryMemberDetail.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fields are set in order inside one try, so a missing key stops the
                        // ones after it: without idenNr, the name shows but the ID and mobile keep
                        // their layout text.
                        try {
                            userNameView.setText(detail.getString("memberName"));
                            idNoView.setText(detail.getString("idenNr"));
                            phoneNoView.setText(detail.getString("mobile"));
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.member_msg_query_activity, mLayout.getContent());
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "";
    }
}
