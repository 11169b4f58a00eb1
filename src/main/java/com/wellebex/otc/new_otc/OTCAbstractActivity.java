/*
 * Base screen for the OTC pages. On page init it reads the fund code, the alternate code and the
 * product status from the launching intent, and it installs a soft keyboard manager.
 */
package com.wellebex.otc.new_otc;

import android.content.Intent;

import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

public abstract class OTCAbstractActivity extends AbstractTradeActivity {
    protected String fundCode;
    protected String fundCodeAlt;
    protected String prodStatus;
    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        Intent intent = getIntent();
        fundCode = intent.getStringExtra("fund_code");
        fundCodeAlt = intent.getStringExtra("fundCode");
        prodStatus = intent.getStringExtra("prod_status");
        // Subclasses such as the bank subscription page register their edit fields on this manager
        // after calling super.
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
    }
}
