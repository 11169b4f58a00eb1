/*
 * Hosts the option ladder screen as a BaseView: it wires the shared model, a new view and a
 * presenter, applies the current skin, and hands the bundle to the presenter. Pushes are
 * registered while the page is resumed and released on pause.
 */
package com.wellebex.quote.view.option2.ladder;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.common.base.BaseView;
import com.wellebex.winner.skin_module.SkinManager;

public class StockOptionLadderQuotePage extends BaseView {
    private StockOptionLadderQuoteView view;
    private StockOptionLadderQuotePresenter presenter;
    private StockOptionLadderQuoteModel model;
    public StockOptionLadderQuotePage(Context context, String tabTag,
                                      Bundle bundle) {
        super(context, tabTag, bundle);
        init();
    }

    @Override
    protected void init() {
        model = StockOptionLadderQuoteModel.getInstance();
        view = new StockOptionLadderQuoteView(this.context);
        container = view;
        presenter = new StockOptionLadderQuotePresenter(view, model);
        SkinManager.getInstance().refreshView(view);
        presenter.init(bundle);
    }

    @Override
    public void setBundle(Bundle bundle) {
        super.setBundle(bundle);
        view = new StockOptionLadderQuoteView(this.context);
        container = view;
        presenter = new StockOptionLadderQuotePresenter(view, model);
        SkinManager.getInstance().refreshView(view);
        presenter.init(bundle);
    }

    @Override
    public void skinChanged() {
        // Skin changes go to whichever view is current after the latest setBundle.
        super.skinChanged();
        view.onSkinChange();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the shared model holds this page's push registration only while
        // the page is resumed.
        presenter.registerAutoPush();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unRegisterAutoPush();
    }
}
