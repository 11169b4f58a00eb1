package com.wellebex.sharetransferoffer.fragment;

import com.wellebex.sharetransferoffer.model.AccountStockInfo;
import com.wellebex.sharetransferoffer.model.OfferInfo;
import com.wellebex.winner.trade.model.AccountItem;

import java.util.List;

/**
 * The tender-offer entrust screens (pre-acceptance and its withdrawal) as OfferPreAcceptancePresenter
 * drives them.
 */
public interface OfferPreAcceptanceView {
    boolean isAlive();

    void showToast(String message);

    void initAccountView(List<AccountItem> accounts);

    /** Selects the holder account at this index of the list passed to initAccountView. */
    void showCodeLinkageAccount(int position);

    void showQueryStock(AccountStockInfo stockInfo);

    void showOfferInfo(OfferInfo offerInfo);

    void showReferenceValue(String value);

    void showEntrustResultDialog(boolean success, String message);

    String getEntrustProp();

    String getEntrustBs();
}
