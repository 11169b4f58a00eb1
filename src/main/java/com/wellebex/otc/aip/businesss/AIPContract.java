/*
 * Defines the view and presenter pair for rationtime records on a product. Each presenter method
 * sends one request. Results come back through the matching view callback, such as
 * queryRationtimeSuccessed for a query. setAIPPresenter hands the view its presenter.
 */
package com.wellebex.otc.aip.businesss;

import com.wellebex.otc.aip.bean.ProdCodeBean;
import com.wellebex.otc.aip.bean.RationtimeBean;

import java.util.ArrayList;

public interface AIPContract {
    interface View {
        void setAIPPresenter(Presenter aPresenter);

        void addRationtime();
        void addRationtimeSuccessed(String allotNo);
        void delRationtime();
        void delRationtimeSuccessed();
        void modRationtime();
        void modRationtimeSuccessed();
        void queryRationtime();
        void queryRationtimeSuccessed(ArrayList<RationtimeBean> list);
        void queryProdCode();
        void queryProdCodeSuccessed(ProdCodeBean bean);
        void setDividendWay(int dividendWay);
        void queryMinTimerBalanceSuccessed(String minTimerBalance);
    }

    interface Presenter {
        /**
         * serialNo here is sent as risk_sub_id, while modRationtime and delRationtime send their
         * serialNo as allot_no.
         */
        void addRationtime(String prodCode, double balance, int payCycleUnit, int enFundDate,
                           int payCycleRate, int rationType, double maxRationBalance, int maxRationTimes, String endDate, String serialNo);

        void queryRationtime(String prodCode);

        void delRationtime(String prodCode, String serialNo);

        void modRationtime(String prodCode, String serialNo, double balance, int payCycleUnit, int enFundDate,
                           int payCycleRate, int rationType, double maxRationBalance, int maxRationTimes, String endDate);

        void queryProdcode(String prodCode);

        /**
         * No result method is paired with this one; the answer arrives through setDividendWay.
         */
        void queryDividendWay(String prodCode, String prodtaNo);
        
        void queryMinTimerBalance(String fundAccount);
    }
}
