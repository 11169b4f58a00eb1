/*
 * Hosts one trade tab page, a BondRepurchasePage built with this activity as context and a null
 * pager controller.
 */
package com.wellebex.trade.general.bond;

import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.winner.trade.base.TradeSingleTabPageActivity;

public class BondRepurchaseActivity extends TradeSingleTabPageActivity {
    @Override
    protected TabPage createTabPage() {
        return new BondRepurchasePage(this,null);
    }
}
