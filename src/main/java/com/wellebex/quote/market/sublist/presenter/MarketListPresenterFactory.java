/*
 * Builds the presenter for a market sub-list from bundle values. title_type picks the family, and
 * for title_type 0 request_type chooses among six list presenters, with any unlisted value falling
 * to StockListPresenter. Each call makes a fresh SubListRowBuilder for its presenter, and a
 * title_type outside 0 to 3 returns null.
 */
package com.wellebex.quote.market.sublist.presenter;

import android.os.Bundle;

import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.sublist.view.MarketList;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail.InnHighLowListPresenter;

public class MarketListPresenterFactory {

    public static IMarketListPresenter create(MarketList view, Bundle paramBundle) {
        SubListRowBuilder model = new SubListRowBuilder();
        BaseMarketListPresenter presenter = null;
        switch (paramBundle.getInt("title_type", 0)) {
            case 0: {
                // Both keys default to 0, so a bundle without them yields a StockListPresenter.
                int requestType = paramBundle.getInt("request_type", 0);

                if (1 == requestType)
                    presenter = new SortedListPresenter(view, paramBundle, model);
                else if (6 == requestType)
                    presenter = new WarrantListPresenter(view, paramBundle, model);
                else if (8 == requestType)
                    presenter = new StandardSubListPresenter(view, paramBundle, model);
                else if (7 == requestType)
                    presenter = new BondListPresenter(view, paramBundle, model);
                else if (9 == requestType)
                    presenter = new InnHighLowListPresenter(view, paramBundle, model);
                else
                    presenter = new StockListPresenter(view, paramBundle, model);
                break;
            }
            case 1: {
                presenter = new ShCloudSubListPresenter(view, paramBundle, model);
                break;
            }
            case 2: {
                presenter = new BoardListPresenter(view, paramBundle, model);
                break;
            }

            case 3: {

                presenter = new PickMarketListPresenter(view, paramBundle, model);
                break;
            }

            // Unknown title types leave presenter null.
            default:

                break;
        }

        return presenter;
    }
}
