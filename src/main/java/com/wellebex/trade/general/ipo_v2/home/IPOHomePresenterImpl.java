/*
 * Feeds the IPO home view from trade config and network counts. The constructor reads config once,
 * decides bond support and attaches itself to the view. init picks menu lists by trade type and
 * pushes them to the view. request starts the stock query and, with bond support, the bond query,
 * and each query writes a count back.
 */
package com.wellebex.trade.general.ipo_v2.home;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.trade.general.ipo_v2.IPOBean;
import com.wellebex.trade.general.ipo_v2.IPOModel;

import java.util.List;

public class IPOHomePresenterImpl implements IPOHomeContract.IPOHomePresenter {

    private TradeSysConfig tradeConfig;
    private boolean supportBond;
    private IPOHomeContract.IPOHomeView view;

    private IPOModel model;


    public IPOHomePresenterImpl(IPOHomeContract.IPOHomeView view) {
        this.tradeConfig = ConfigManager2.getInstance().getTradeSysConfig();

        // This is the same id the bond header button opens. The view asks for this flag to pick
        // its header layout and count styling.
        this.supportBond = tradeConfig.isItemEnabled("1-21-52-5");

        this.model = new IPOModel();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void init(int tradeType) {
        List<TradeSysConfig.TradeSysConfigItem> trades;
        List<TradeSysConfig.TradeSysConfigItem> menus;
        List<TradeSysConfig.TradeSysConfigItem> helps;
        // Type 1 reads the general account tabs and type 3 the margin ones. Any other value
        // returns before anything is shown, leaving the screen empty.
        switch (tradeType) {
            case 1:
                trades = tradeConfig.getItemsInTab("general", "1-21-52", "general_new_ipo_trade");
                menus = tradeConfig.getItemsInTab("general", "1-21-52", "general_new_ipo_menu");
                helps = tradeConfig.getItemsInTab("general", "1-21-52", "general_new_ipo_help");
                break;
            case 3:
                trades = tradeConfig.getItemsInTab("margin", "1-21-52", "general_new_ipo_trade");
                menus = tradeConfig.getItemsInTab("margin", "1-21-52", "general_new_ipo_menu");
                helps = tradeConfig.getItemsInTab("margin", "1-21-52", "general_new_ipo_help");
                break;
            default:
                return;
        }

        // The header goes first, so showMenus appends rows below it; helps form a second row
        // group.
        view.showPurchaseMenu(trades);
        view.showMenus(menus);
        view.showMenus(helps);
    }


    @Override
    public boolean isSupportBond() {
        return supportBond;
    }

    @Override
    public void request() {
        // 查询新股
        model.queryNewStockList(new IPOModel.IPOListCallback() {
            @Override
            public void onSuccess(List<IPOBean> ipoList) {
                // The count is simply the list size. Errors are ignored, so on failure the label
                // is left unchanged.
                view.showStockNewNum(ipoList.size());
            }

            @Override
            public void onError(String errorMsg) {

            }
        });

        // 查询新债
        if (supportBond) {
            model.queryPendingIpoList(new IPOModel.IPOListCallback() {
                @Override
                public void onSuccess(List<IPOBean> ipoList) {
                    // Same pattern for bonds: the list size becomes the count, and a failed query
                    // leaves the label as it was.
                    view.showBondNewNum(ipoList.size());
                }

                @Override
                public void onError(String errorMsg) {

                }
            });
        }
    }
}
