/*
 * Builds the entrust page that TransferPageFactory returns for this activity's id and shows its
 * view in the trade layout, filling the whole content area. On init the page is prefilled from an
 * optional IntentQuoteData extra, then its list is refreshed. Title, destroy and activity results
 * are passed on to the page. The entrustView field is set in onSetContentView, so the later
 * callbacks depend on that having run first.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.otc.new_otc.security.quotationTransfer.query.IntentQuoteData;
import com.wellebex.otc.new_otc.security.quotationTransfer.view.QuotationTransferViewPage;
import com.wellebex.otc.new_otc.security.quotationTransfer.view.TransferPageFactory;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

public class QuotationTransferEntrustActivity extends AbstractTradeActivity {

  private QuotationTransferViewPage entrustView;

  @Override protected void onSetContentView(Context context, ViewGroup vg) {
    entrustView = TransferPageFactory.createTransferPage(this, getActivityId());
    View view = entrustView.getView();
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    if (entrustView != null) {
      mLayout.getContent().addView(view);
    }
  }

  @Override protected void onWellebexInitPage() {
    super.onWellebexInitPage();
    // The quote extra is optional: if it is absent the page starts empty, and its list is
    // refreshed either way.
    IntentQuoteData quotaData =
        (IntentQuoteData) getIntent().getSerializableExtra(IntentQuoteData.TAG);
    if (quotaData != null) {
      entrustView.fillFromIntentQuote(quotaData);
    }

    entrustView.refreshCurrentList();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    entrustView.onDestroy();
  }

  @Override public CharSequence getCustomeTitle() {
    // The screen title comes from the page, so each page type the factory builds supplies its own
    // label.
    return entrustView.getEntrustLable();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    entrustView.onActivityResult(requestCode, resultCode, data);
  }
}
