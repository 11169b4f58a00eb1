/*
 * Shows a lock screen over the current trading session, where the user re-enters the session
 * password on an in-app twelve-key grid instead of the system keyboard. Grid taps build
 * inputPassword and mirror it into the PwdEditText. When that field reports it is finished, the
 * entry is compared with the session password. A match sends a request, restarts TradeTimer,
 * unlocks the session and forwards to the page named by the launching Intent's "id" extra before
 * closing. A mismatch shows a red tip and clears the entry, and the logout button instead closes
 * trade activities and logs the session out.
 */
package com.wellebex.winner.trade.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.TradeTimer;
import com.wellebex.widget.pwdedittext.PwdEditText;
import com.wellebex.winner.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏Activity界面
 */
public class LockActivity extends Activity {
    /**
     * Read once when the Activity object is built; it can be null, and initViews then closes the
     * screen.
     */
    private ClientSession accountInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    private TextView clientIdView;
    private GridView keyGridView;
    /**
     * Twelve values backing the key grid; the adapter maps each position to one of them.
     */
    private List<Integer> keyValues;
    private TextView lockTipsView;
    private Button logoutButton;
    private PwdEditText pwdEditText;
    /**
     * Maximum entry length, copied from the PwdEditText in initViews; digit taps are ignored once
     * inputPassword reaches it.
     */
    public int pwdLength;
    public static boolean falg = false;
    private TextView usernameView;
    /**
     * Digits typed so far on the grid; it is the source of truth, and the PwdEditText only
     * displays it.
     */
    private String inputPassword = "";
    private void onPasswordVerified(String str) {
        Handler localHandler = new Handler();
        RequestHelper.sendRequest(new BizDataPacket(104, 233), localHandler);
        // The timed-out flag is cleared before the timer is restarted, so the restarted session
        // does not start out already timed out.
        TradeTimer.timedOut = false;
        TradeTimer.getInstance().start();
        accountInfo.setLocked(false);
        // The launching Intent is passed on whole, so the target page receives the same extras
        // that came with the lock request.
        Intent localIntent = getIntent();
        if (localIntent != null) {
            String str2 = localIntent.getStringExtra("id");
            if (str2 != null) {
                ActivityNavigator.startPageWithIntent(this, str2, localIntent);
            }
        }
        // Runs whether or not a target page was started, so a successful unlock always leaves this
        // screen.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.lock_activity);
        initViews();
    }

    private void initViews() {
        lockTipsView = (TextView) findViewById(R.id.lock_tips);
        this.pwdEditText = (PwdEditText) findViewById(R.id.pwdEt);
        this.pwdEditText.initStyle(R.drawable.edit_num_bg, 18, 6, 1.0F, R.color.common_cccccc, R.color.common_999999, 16);
        // Despite the method name, this disables touch focus on the inner EditText and hides the
        // soft keyboard, leaving the grid as the way to type.
        showSoftInputFromWindow(this.pwdEditText);
        this.pwdEditText.setOnTextFinishListener(new PwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // The listener is registered before the null check further down, so it guards the
                // session itself.
                if (accountInfo == null) {
                    Toast.makeText(LockActivity.this, R.string.hs_trade_session_fail, Toast.LENGTH_LONG).show();
                    return;
                }
                // Compares the finished entry with the password held in the session; any
                // difference counts as wrong.
                if (!accountInfo.getPassword().equals(str)) {
                    LockActivity.this.lockTipsView.setText("您输入的密码错误");
                    LockActivity.this.lockTipsView.setTextColor(LockActivity.this.getResources().getColor(R.color.common_f24957));
                    LockActivity.this.pwdEditText.clearText();
                    // Clearing the buffer together with the field makes the next grid tap start a
                    // fresh entry.
                    LockActivity.this.inputPassword = "";
                    return;
                }
                LockActivity.this.onPasswordVerified(str);
            }
        });
        clientIdView = (TextView) findViewById(R.id.client_id);

        // Without a session the screen closes at once, and the client fields, logout button and
        // key grid are never set up.
        if (accountInfo == null) {
            finish();
            return;
        }
        if (accountInfo != null && accountInfo.getClientId() != null) {
            clientIdView.setText(accountInfo.getClientId());
        }

        usernameView = (TextView) findViewById(R.id.username);
        if (accountInfo != null && accountInfo.getClientName() != null) {
            usernameView.setText(accountInfo.getClientName()+":");
        }
        logoutButton = (Button) findViewById(R.id.logout_btn);

        logoutButton.setOnClickListener(logoutClickListener);
        this.pwdLength = this.pwdEditText.getPwdlength();
        this.keyValues = new ArrayList<>();
        // Fills keyValues with 1 to 9, then 10, 0 and the delete icon's resource id. Positions 0
        // to 8 are digits 1 to 9, position 9 holds 10 but is drawn blank and ignores taps,
        // position 10 is 0, and position 11 is delete.
        int i = 1;
        while (true) {
            if (i >= 10) {
                this.keyValues.add(Integer.valueOf(10));
                this.keyValues.add(Integer.valueOf(0));
                this.keyValues.add(Integer.valueOf(R.drawable.icon_delete));
                this.keyGridView = (GridView) findViewById(R.id.key_gv_pass);
                this.keyGridView.setAdapter(this.keyAdapter);
                // Resets the trade timer each time the lock screen is built.
                TradeTimer.getInstance().reset();
                return;
            }
            this.keyValues.add(Integer.valueOf(i));
            i++;
        }
    }

    private View.OnClickListener logoutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Closes the trade screens first and then logs the session out, so no trade page stays
            // open on a logged-out session.
            ActivityStack.getInstance().finishTradeActivities();

            ConfigManager2.getInstance().getSessionManager().logout();


            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Back only closes this screen; the session's locked state is changed only on a correct
        // password.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path goes through finish, so the lock screen always leaves without a
        // transition animation.
        overridePendingTransition(0, 0);
    }

    public void showSoftInputFromWindow(PwdEditText paramEditText) {
        paramEditText.getEditText().setFocusableInTouchMode(false);
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(paramEditText.getWindowToken(), 0);
    }

    BaseAdapter keyAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return keyValues.size();
        }

        @Override
        public Object getItem(int param) {
            return keyValues.get(param);
        }

        @Override
        public long getItemId(int param) {
            return param;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LockActivity.KeyViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(LockActivity.this, R.layout.keyboard_pw_item, null);
                holder = new KeyViewHolder();
                holder.numberText = (TextView) convertView.findViewById(R.id.btNumber);
                convertView.setTag(holder);
            } else {
                holder = (LockActivity.KeyViewHolder) convertView.getTag();
            }
            // Writes the key's value as text; positions 9 and 11 overwrite it just below.
            holder.numberText.setText("" + String.valueOf(keyValues.get(position)));
            // Position 9 is an empty filler key with a white background, keeping 0 in the middle
            // column of the last row.
            if (position == 9) {
                holder.numberText.setText("");
                holder.numberText.setBackgroundColor(getResources().getColor(R.color.white));
            }

            if (position == 11) {
                holder.numberText.setText("");
                Drawable localDrawable = getResources().getDrawable(R.drawable.icon_delete);
                // Keeps the icon's intrinsic size but places it 55 pixels down inside its bounds
                // before drawing it above the empty text.
                localDrawable.setBounds(0, 55, localDrawable.getMinimumWidth(), 55 + localDrawable.getMinimumHeight());
                holder.numberText.setCompoundDrawables(null, localDrawable, null, null);
            }
            // A new listener is attached on every bind, so a recycled view always acts on the
            // position it currently shows.
            holder.numberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // Example with pwdLength 6: inputPassword "12345" plus a tap on position 10
                    // gives "123450", and further digit taps are ignored because the length equals
                    // pwdLength.
                    if ((position < 11) && (position != 9)) {
                        if (inputPassword.length() == pwdLength) {
                            return;
                        }
                        StringBuilder localStringBuilder4 = new StringBuilder();
                        localStringBuilder4.append(inputPassword);
                        localStringBuilder4.append(String.valueOf(keyValues.get(position)));
                        LockActivity.this.inputPassword = localStringBuilder4.toString();
                        LockActivity.this.pwdEditText.setText(LockActivity.this.inputPassword);
                    }
                    else if ((position == 11) && (inputPassword.length() > 0)) {
                        // Drops the last digit, for example "1234" becomes "123". The delete key
                        // does nothing on an empty entry.
                        LockActivity.this.inputPassword = LockActivity.this.inputPassword.substring(0, -1 + inputPassword.length());
                        LockActivity.this.pwdEditText.setText(LockActivity.this.inputPassword);
                    }
                }
            });
            return convertView;
        }
    };

    /**
     * Caches the key's TextView on a recycled grid cell so getView does not look it up again.
     */
    static class KeyViewHolder {
        public TextView numberText;
    }
}
