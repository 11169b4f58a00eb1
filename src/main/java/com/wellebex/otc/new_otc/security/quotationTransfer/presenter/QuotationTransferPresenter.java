/*
 * Drives the quotation-transfer page through one RequestModel. It looks up a product by code,
 * loads three product lists, queries the sellable amount and the bank balance, and submits
 * entrusts. Every callback first checks view.isAlive() and drops the answer if the page is gone;
 * otherwise it updates the view or shows the error. Loaded lists are cached in three bundles and
 * chosen by list flag, both for display and for selectItem. attachView must be called before any
 * query, because the callbacks and showList all use the view.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.presenter;

import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.security.quotationTransfer.model.QuotationStock;
import com.wellebex.otc.new_otc.security.quotationTransfer.model.QuotationTransferViewBundle;
import com.wellebex.otc.new_otc.security.quotationTransfer.model.RequestModel;
import com.wellebex.otc.new_otc.security.quotationTransfer.view.QuotationTransferViewAction;
import com.wellebex.winner.trade.utils.TradeResultUtils;

public class QuotationTransferPresenter {

    protected QuotationTransferViewAction view;
    protected QuotationStock stockInfo;
    /**
     * One model per presenter; cancelRequests releases it.
     */
    protected RequestModel requestModel = new RequestModel();
    /**
     * Cached result of loadPrimaryList, null until its first answer; the other two bundles work
     * the same way for their own loads.
     */
    private QuotationTransferViewBundle primaryList;
    private QuotationTransferViewBundle secondaryList;
    private QuotationTransferViewBundle tertiaryList;

    public void attachView(QuotationTransferViewAction view) {
        this.view = view;
    }

    public void queryStockByCode(final String stockCode) {
        // A blank code sends nothing and keeps the current stockInfo.
        if (CommonUtils.isBlank(stockCode)) {
            return;
        }
        requestModel.queryCode(stockCode, new RequestModel.QueryCodeCallBack() {
            @Override
            public void onQueryCodeSuccess(QuotationStock stockInfo) {
                if (!view.isAlive()) {
                    return;
                }

                // Only products belonging to this page's list are accepted
                if (!CommonUtils.isBlank(getListFlag())
                        && !getListFlag().equals(stockInfo.getProdTaNo())) {
                    view.showToast(view.getActivityContext().getString(R.string.hs_otc_prod_code_illeage));
                } else {
                    onStockInfoLoaded(stockInfo);
                }
            }

            @Override
            public void onError(String error) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(error);
            }
        });
    }

    public void loadPrimaryList() {
        // The list is shown before the request from whatever is cached (null the first time), and
        // shown again once the new data is cached; the other two loads follow the same order.
        showList("");
        requestModel.queryInfoList(getListFlag(), new RequestModel.QueryInfoListCallBack() {
            @Override
            public void onQuerySuccess(INetworkEvent event) {
                if (!view.isAlive()) {
                    return;
                }
                // The answer is wrapped once and reused for the header view and the row list. It
                // is kept in the bundle so selectItem can move its cursor later.
                ColumnIndexBusiness index = new ColumnIndexBusiness(event.getMessageBody());
                primaryList = new QuotationTransferViewBundle(index,
                        TradeResultUtils.buildHeaderView(event.getStyle(), index),
                        TradeResultUtils.toRowList(index));
                showList("");
            }

            @Override
            public void onError(String error) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(error);
            }
        });
    }

    public void loadSecondaryList() {
        showList("");
        // Unlike the other two loads, this one takes no list flag.
        requestModel.queryDefaultInfoList(new RequestModel.QueryInfoListCallBack() {
            @Override
            public void onQuerySuccess(INetworkEvent event) {
                if (!view.isAlive()) {
                    return;
                }
                ColumnIndexBusiness index = new ColumnIndexBusiness(event.getMessageBody());
                secondaryList = new QuotationTransferViewBundle(index,
                        TradeResultUtils.buildHeaderView(event.getStyle(), index),
                        TradeResultUtils.toRowList(index));
                showList("");
            }

            @Override
            public void onError(String error) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(error);
            }
        });
    }

    public void loadTertiaryList() {
        showList("");
        requestModel.queryInfoListByType(getListFlag(), new RequestModel.QueryInfoListCallBack() {
            @Override
            public void onQuerySuccess(INetworkEvent event) {
                if (!view.isAlive()) {
                    return;
                }
                ColumnIndexBusiness index = new ColumnIndexBusiness(event.getMessageBody());
                tertiaryList = new QuotationTransferViewBundle(index,
                        TradeResultUtils.buildHeaderView(event.getStyle(), index),
                        TradeResultUtils.toRowList(index));
                showList("");
            }

            @Override
            public void onError(String error) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(error);
            }
        });
    }

    public void queryReferenceValue(String code, String prodCode, String prodProp) {
        requestModel.queryReferenceValue(code, prodCode, prodProp, new RequestModel.QueryReferenceValueCallBack() {
            @Override
            public void onQueryReferenceValueSuccess(String value) {
                if (!view.isAlive()) {
                    return;
                }
                view.showSellableEnableAmount(value);
            }

            @Override
            public void onError(String error) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(error);
                // On error the sellable amount is set to "--" so that an old value does not stay
                // on screen; the bank balance error below does the same.
                view.showSellableEnableAmount("--");
            }
        });
    }

    public void queryBankCapital() {
        requestModel.queryBankCapital(new RequestModel.QueryBankCapitalCallBack() {
            @Override
            public void onQueryBankCapitalSuccess(String bankBalance) {
                if (!view.isAlive()) {
                    return;
                }
                view.showEnableBalance(bankBalance);
            }

            @Override
            public void onError(String error) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(error);
                view.showEnableBalance("--");
            }
        });
    }

    public void submitEntrust(String error, String errorNo, String errorNo1, String code, String e,
                              String tradeType, String errorNo2, String errorInfo, String errorInfo1) {
        // The nine strings are forwarded unchanged and in the same order to
        // RequestModel.submitEntrust.
        requestModel.submitEntrust(error, errorNo, errorNo1, code, e, tradeType, errorNo2, errorInfo, errorInfo1, new RequestModel.EntrustCallback() {
            @Override
            public void onEntrustSuccess(String errorNo) {
                if (!view.isAlive()) {
                    return;
                }
                // The value passed to onEntrustSuccess is inserted into the entrust-number message
                // with String.format.
                view.showEntrustResultDialog(true, String.format(view.getActivityContext().getString(R.string.hs_otc_commend_id_is), errorNo));
            }

            @Override
            public void onError(String error) {
                if (!view.isAlive()) {
                    return;
                }
                view.showEntrustResultDialog(false, error);
            }
        });
    }

    public void cancelRequests() {
        requestModel.release();
    }

    public void selectItem(int position) {
        // The list is picked by the flag the view currently shows; a position at or beyond the row
        // count does nothing.
        ColumnIndexBusiness index = getListByFlag(view.getCurrentListFlag()).getQuery();
        if (index != null && index.getRowCount() > position) {
            // Moving the cursor to the position is what lets getString read that row's prod_code.
            index.setIndex(position);
            view.onItemLinkageCode(index.getString("prod_code"));
        }
    }

    public QuotationStock getStockInfo() {
        return stockInfo;
    }

    private void showList(String listFlag) {
        QuotationTransferViewBundle viewBundle = getListByFlag(listFlag);
        // When no bundle matches, null is passed for both the header view and the items.
        view.showList(listFlag, viewBundle == null ? null : viewBundle.getView(),
                viewBundle != null ? viewBundle.getItems() : null);
    }

    private QuotationTransferViewBundle getListByFlag(String listFlag) {
        // The flag is compared against the primary, secondary and tertiary keys in that order; the
        // first match wins, and an unknown flag gives null.
        if (listFlag.equals("")) {
            return primaryList;
        } else if (listFlag.equals("")) {
            return secondaryList;
        } else if (listFlag.equals("")) {
            return tertiaryList;
        }
        return null;
    }

    private void onStockInfoLoaded(QuotationStock stockInfo) {
        // stockInfo is set before the view is updated, so getStockInfo and later confirmation
        // steps see the new product.
        this.stockInfo = stockInfo;
        this.view.showQueryStock(this.stockInfo);
        // The reference-value query runs only for views that display a sellable amount.
        if (this.view.displaySellableEnableAmount()) {
            queryReferenceValue(stockInfo.getProdCode(), stockInfo.getProdTaNo(), view.getProdProp());
        }
    }

    public void showEntrustConfirm() {
        // The base behaviour shows the dialog directly; Cb9QuotationTransferPresenter runs its
        // checks first.
        view.showEntrustConfirmDialog();
    }

    protected String getListFlag() {
        // Default list flag read by queryStockByCode, loadPrimaryList and loadTertiaryList;
        // subclasses override it.
        return "";
    }

    /**
     * Does nothing by default; subclasses that open other screens handle their results here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
