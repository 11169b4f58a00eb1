/*
 * Builds the quotation transfer page for one of six menu type strings. Each match is an anonymous
 * QuotationTransferViewPage subclass that hard-codes a product property code, an entrust label and
 * a set of display switches. After construction, the page's list flags are set. Every page shares
 * the presenter from createTransferRules, which picks a presenter class from a config check. The
 * three buy-labelled types enable the balance display and pass true as the first list flag. The
 * three sell-labelled types show the sellable amount and pass false instead.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.view;

import android.app.Activity;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.new_otc.security.quotationTransfer.presenter.Cb9QuotationTransferPresenter;
import com.wellebex.otc.new_otc.security.quotationTransfer.presenter.QuotationTransferPresenter;

public class TransferPageFactory {

    /**
     * type must not be null, because equals is called on it directly. A presenter is built before
     * any type is checked, so an unknown type still creates one and then returns null.
     */
    public static QuotationTransferViewPage createTransferPage(final Activity context, String type){
        final QuotationTransferPresenter presenter = createTransferRules() ;

        // Stays null when type matches none of the six branches, and that null is what the method
        // returns.
        QuotationTransferViewPage page = null;
        if(type.equals("1-21-21-1-15")){

            // The first intent type shows the enable balance and relation info, and hides the lump
            // flag, sellable amount and confer number.
            page = new QuotationTransferViewPage(context,presenter){

                @Override
                public boolean displayEnableBalance() {
                    return true;
                }

                @Override
                public String getProdProp() {
                    return "HB0";
                }

                @Override
                public String getEntrustLable() {
                    return "意向买入";
                }

                @Override
                public boolean displayRelationInfo() {
                    return true;
                }

                @Override
                public boolean displayLumpFlag() {
                    return false;
                }

                @Override
                public boolean displaySellableEnableAmount() {
                    return false;
                }

                @Override
                public boolean displayConferNo() {
                    return false;
                }
            };
            // This is called on the finished instance after the anonymous subclass is built.
            // Buy-side pages pass true first and sell-side pages pass false, while the last two
            // arguments are the same for every branch.
            page.setListFlags(true,false,true);
        }else if(type.equals("1-21-21-1-16")){

            // This mirrors the type above it, but swaps enable balance for sellable amount and
            // uses the sell property code and label.
            page = new QuotationTransferViewPage(context,presenter){

                @Override
                public boolean displayEnableBalance() {
                    return false;
                }

                @Override
                public String getProdProp() {
                    return "HS0";
                }

                @Override
                public String getEntrustLable() {
                    return "意向卖出";
                }

                @Override
                public boolean displayRelationInfo() {
                    return true;
                }

                @Override
                public boolean displayLumpFlag() {
                    return false;
                }

                @Override
                public boolean displaySellableEnableAmount() {
                    return true;
                }

                @Override
                public boolean displayConferNo() {
                    return false;
                }
            };
            page.setListFlags(false,false,true);

        }else if(type.equals("1-21-21-1-19")){

            // The fixed-price pair hides relation info and is the only pair that shows the lump
            // flag.
            page = new QuotationTransferViewPage(context,presenter){

                @Override
                public boolean displayEnableBalance() {
                    return true;
                }

                @Override
                public String getProdProp() {
                    return "OB0";
                }

                @Override
                public String getEntrustLable() {
                    return "定价买入";
                }

                @Override
                public boolean displayRelationInfo() {
                    return false;
                }

                @Override
                public boolean displayLumpFlag() {
                    return true;
                }

                @Override
                public boolean displaySellableEnableAmount() {
                    return false;
                }

                @Override
                public boolean displayConferNo() {
                    return false;
                }
            };
            page.setListFlags(true,false,true);

        }else if(type.equals("1-21-21-1-20")){

            page = new QuotationTransferViewPage(context,presenter){

                @Override
                public boolean displayEnableBalance() {
                    return false;
                }

                @Override
                public String getProdProp() {
                    return "OS0";
                }

                @Override
                public String getEntrustLable() {
                    return "定价卖出";
                }

                @Override
                public boolean displayRelationInfo() {
                    return false;
                }

                @Override
                public boolean displayLumpFlag() {
                    return true;
                }

                @Override
                public boolean displaySellableEnableAmount() {
                    return true;
                }

                @Override
                public boolean displayConferNo() {
                    return false;
                }
            };
            page.setListFlags(false,false,true);

        }else if(type.equals("1-21-21-1-17")){

            // The confirm pair is the only pair that shows the confer number, and it hides both
            // relation info and the lump flag.
            page = new QuotationTransferViewPage(context,presenter){

                @Override
                public boolean displayEnableBalance() {
                    return true;
                }

                @Override
                public String getProdProp() {
                    return "1B0";
                }

                @Override
                public boolean displayConferNo() {
                    return true;
                }

                @Override
                public String getEntrustLable() {
                    return "确认买入";
                }

                @Override
                public boolean displayRelationInfo() {
                    return false;
                }

                @Override
                public boolean displayLumpFlag() {
                    return false;
                }

                @Override
                public boolean displaySellableEnableAmount() {
                    return false;
                }
            };
            page.setListFlags(true,false,true);

        }else if(type.equals("1-21-21-1-18")){

            // This is the sell side of the confirm pair, so it shows the sellable amount instead
            // of the enable balance.
            page = new QuotationTransferViewPage(context,presenter){

                @Override
                public boolean displayEnableBalance() {
                    return false;
                }

                @Override
                public String getProdProp() {
                    return "1S0";
                }

                @Override
                public boolean displayConferNo() {
                    return true;
                }

                @Override
                public String getEntrustLable() {
                    return "确认卖出";
                }

                @Override
                public boolean displayRelationInfo() {
                    return false;
                }

                @Override
                public boolean displayLumpFlag() {
                    return false;
                }

                @Override
                public boolean displaySellableEnableAmount() {
                    return true;
                }
            };
            page.setListFlags(false,false,true);
        }

        // Callers get null for an unrecognised type and must check for it before using the page.
        return page;
    }

    /**
     * Returns a Cb9QuotationTransferPresenter when CommonUtils.isConfigValueEmptyC() is true,
     * otherwise the base QuotationTransferPresenter. A new instance is made on each call, so pages
     * never share presenter state with each other.
     */
    private static QuotationTransferPresenter createTransferRules(){

        if(CommonUtils.isConfigValueEmptyC()){

            return new Cb9QuotationTransferPresenter();

        } else {

            return new QuotationTransferPresenter();

        }

    }

}
