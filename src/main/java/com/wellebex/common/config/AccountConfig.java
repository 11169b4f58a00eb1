package com.wellebex.common.config;

import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.ProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade sessions of the app: the accounts logged in (one per trade type) and the current one.
 * The trade types offered at login come from the setting trade_types, a comma list of type codes
 * (stock, futures, margin, option, pbox_stock); "stock" when it is blank. Each is logged in to by fund account.
 */
public class AccountConfig {

    /** The account and state of the last login made for the hybrid (web) pages. */
    public static String hybridAccount;
    public static boolean hybridLoggedIn;

    private final ConfigKeys keys;
    private final List<ClientSession> sessions = new ArrayList<ClientSession>();
    private ClientSession current;
    private final List<ProductType> tradeTypes = new ArrayList<ProductType>();

    public AccountConfig(ConfigKeys keys) {
        this.keys = keys;
    }

    private static final String[] NAMES = {null, "普通交易", null, "融资融券", "股票期权", null, "PBOX交易"};

    /** Reads the trade types again from the settings. */
    public void reload() {
        tradeTypes.clear();
        String list = keys == null ? "" : keys.getString("trade_types");
        for (String code : (list.trim().length() == 0 ? "stock" : list).split(",")) {
            int type = ProductType.parseType(code.trim());
            if (type > 0) {
                ProductType t = new ProductType();
                t.setType(type);
                t.setCode(code.trim());
                t.setName(NAMES[type] == null ? code.trim() : NAMES[type]);   // the names the trade pages compare and show
                t.setEnabled(true);
                t.getAccountTypes().add(new ProductType.PickerItem("资金账号", "1", "0"));   // the fund account
                tradeTypes.add(t);
            }
        }
    }

    /** Begins the session bookkeeping: reads the trade types. */
    public void start() {
        reload();
    }

    public List<ProductType> getTradeTypes() {
        if (tradeTypes.isEmpty()) {
            reload();
        }
        return tradeTypes;
    }

    /** The session the trade pages act on; null when no account is logged in. */
    public ClientSession getCurrentSession() {
        return current;
    }


    /** The logged-in session of that trade type, or null. */
    public ClientSession getSession(int tradeType) {
        for (ClientSession s : sessions) {
            if (s.getAccountTypeValue() != null && s.getAccountTypeValue().getType() == tradeType) {
                return s;
            }
        }
        return null;
    }

    public void setCurrentSession(ClientSession session) {
        current = session;
    }

    /** Adds a logged-in session (replacing one of the same account) and makes it current when asked. */
    public void addSession(ClientSession session, boolean makeCurrent) {
        if (session == null) {
            return;
        }
        for (int i = sessions.size() - 1; i >= 0; i--) {
            ClientSession s = sessions.get(i);
            if (s == session || (s.getAccount() != null && s.getAccount().equals(session.getAccount())
                    && s.getAccountTypeValue() == session.getAccountTypeValue())) {
                sessions.remove(i);
            }
        }
        sessions.add(session);
        if (makeCurrent || current == null) {
            current = session;
        }
    }

    public List<ClientSession> getSessions() { return sessions; }

    /** True while a trade account is logged in. */
    public boolean isLoggedIn() {
        return current != null;
    }

    /** The trade types that are switched on. */
    public List<ProductType> isEnabled() {
        List<ProductType> on = new ArrayList<ProductType>();
        for (ProductType t : getTradeTypes()) {
            if (t.isEnabled()) {
                on.add(t);
            }
        }
        return on;
    }

    /** The account of the current session, "" when none. */
    public String getCurrentAccount() {
        return current == null || current.getAccount() == null ? "" : current.getAccount();
    }

    /** Logs every account out. */
    public void logout() {
        sessions.clear();
        current = null;
    }

    /** The login answer of the current session. */
    public com.wellebex.armo.sdk.common.busi.BizDataPacket getClientData() {
        return current == null ? null : current.getClientData();
    }

    /** Asks the server for the market site names again. */
    public void requestMarketData() {
        ConfigManager2.getInstance().requestMarketData();
    }

    public boolean consumePendingFlag() {
        return ClientSession.consumePendingFlag();
    }
}
