package com.wellebex.quote.market.shareTransfer;

/**
 * Told which title (market tab) of the share-transfer page was clicked.
 */
public interface TitleOnClickListener {
    void onTitleClicked(String title);
}
