/*
 * Shows a full-screen popup for a one-step contract signing flow. It pulls document URLs from an
 * OneStepContractSignAction and hands the final signing to that same action. The constructor
 * configures the window and inflates the layout before it wires listeners, because the listener
 * setup looks up views inside contentView. Three document links share one click listener that
 * opens a web page. A read checkbox controls whether the sign button is enabled. showAtBottom
 * attaches the popup to the activity's main layout.
 */
package com.wellebex.otc.sx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.otc.R;
import com.wellebex.otc.utils.OneStepContractSignAction;
import com.wellebex.winner.trade.utils.ColorHelper;

public class ContractSignPopup extends PopupWindow {
    private AbstractBaseActivity activity;
    private View contentView;
    private OneStepContractSignAction signAction;

    public ContractSignPopup(AbstractBaseActivity activity, OneStepContractSignAction action) {
        this.activity = activity;
        this.signAction = action;
        // Order matters: bindListeners calls findViewById on contentView, which stays null until
        // initPopup has inflated it.
        initPopup();
        bindListeners();
    }

    private void initPopup() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_one_step_contract_sign, null);
        setContentView(contentView);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ThemeColors.getColor(R.color.white_list_bg)));
        // Outside touches dismiss the popup, and returning false lets every touch, outside or not,
        // continue to the popup's normal handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                }
                return false;
            }
        });
    }

    private void bindListeners() {
        contentView.findViewById(R.id.left_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final TextView contractTv = (TextView) contentView.findViewById(R.id.contractTv);
        final TextView riskWarningTv = (TextView) contentView.findViewById(R.id.riskWarningTv);
        final TextView prodInfoTv = (TextView) contentView.findViewById(R.id.prodInfoTv);
        final CheckBox isRead = (CheckBox) contentView.findViewById(R.id.is_read);
        final Button signBtn = (Button) contentView.findViewById(R.id.sign_btn);

        contractTv.setOnClickListener(clickListener);
        riskWarningTv.setOnClickListener(clickListener);
        prodInfoTv.setOnClickListener(clickListener);
        // Checking the box enables the button and colours it, and unchecking disables and greys
        // it. The button's state before the first toggle comes from the layout, not from this
        // code.
        isRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    signBtn.setBackgroundColor(ColorHelper.getColor(R.color.common_f24957));
                    signBtn.setEnabled(true);
                } else {
                    signBtn.setBackgroundColor(ColorHelper.getColor(R.color.common_9b9b9b));
                    signBtn.setEnabled(false);
                }
            }
        });

        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second guard: signing proceeds only while the box is checked, even if the
                // button was left enabled.
                if (!isRead.isChecked()) {
                    return;
                }

                signAction.goEcontractSign();
            }
        });
    }

    /**
     * Repeated calls while the popup is visible do nothing. Because the window is MATCH_PARENT in
     * both directions, bottom gravity with zero offsets makes it cover the whole main layout.
     */
    public void showAtBottom() {
        if (isShowing()) {
            return;
        }

        showAtLocation(activity.getMainLayout(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Maps the tapped view's id to one of the action's three URLs. Any other view leaves url null
     * and returns early.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = null;
            if (v.getId() == R.id.contractTv) {
                url = signAction.getContractUrl();
            } else if (v.getId() == R.id.riskWarningTv) {
                url = signAction.getRiskWarningUrl();
            } else if (v.getId() == R.id.prodInfoTv) {
                url = signAction.getProdInfoUrl();
            }

            // A URL is used only if it is non-null and contains "http" somewhere. For example, an
            // "https" address passes, but a relative path such as "doc/a.html" is silently
            // ignored.
            if (url == null || !url.contains("http")) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("no_title", false);
            // The cast holds because only the three TextViews share this listener. The page title
            // is the link's own visible text.
            intent.putExtra("title_name", ((TextView) v).getText());
            intent.putExtra("url", url);
            ActivityNavigator.startPageWithIntent(activity, "", intent);
        }
    };
}
