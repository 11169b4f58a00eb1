package com.wellebex.quote.model;

import java.util.List;

/**
 * Dragon-tiger list reply (Gson, snake_case keys): error number and, per listed stock, the listing
 * date, abnormal type, net balance / rate and the top buying and selling branches.
 */
public class WinnersListData {
    public int error_no;
    public List<ContentData> data;

    public static class ContentData {
        public String list_date;
        public String trading_date;
        public String abnormal_type;
        public double net_balance;
        public String net_rate;
        public List<Branch> buys;
        public List<Branch> sales;
    }

    /** One broker branch: its name, bought and sold amounts and their shares. */
    public static class Branch {
        public String sales_department_name;
        public double buy_balance;
        public double sale_balance;
        public String buy_rate;
        public String sale_rate;
    }
}
