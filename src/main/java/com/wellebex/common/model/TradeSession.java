package com.wellebex.common.model;

import java.util.Map;

/** What the trade checks read of a logged-in trade account; ClientSession is the one kind. */
public abstract class TradeSession extends Session {

    /** A margin (credit) account. */
    public abstract boolean isMargin();

    /** Rights of each shareholder account, keyed "exchangeType_account". */
    public abstract Map<String, String> getAccountRightsMap();

    public abstract String getKcbPermissionFlag();

    public abstract TradeSession getLinkedSession();
}
