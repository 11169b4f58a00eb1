/*
 * Holds one automatic investment plan record and carries it between Android components as a
 * Parcelable. String getters return an empty string in place of null, while the parcel keeps nulls
 * as they are. The natural order is by plan number, descending.
 */
package com.wellebex.otc.aip.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class RationtimeBean implements Parcelable, Comparable<RationtimeBean> {

    /**
     * Compares the other bean's plan number with this one's, reversing the usual order, so sorting
     * puts larger plan numbers first. The comparison is on strings, so "9" sorts before "10". A
     * null plan number compares as an empty string and sorts last.
     */
    @Override
    public int compareTo(@NonNull RationtimeBean o) {
        return o.getAllotno().compareTo(getAllotno());
    }

    private String allotno;//计划编号

    private String allot_date;//起期

    private String prodta_no;//基金公司代码

    private String prod_code;//产品代码

    private double balance;//金额

    private int en_fund_date;//购买日

    private String deal_flag;

    private String period_date;//扣款日期

    private String prod_name;//产品名称

    private int pay_cycle_unit;//定投周期单位

    private int pay_cycle_rate;//定投周期

    private int ration_type;//定投类型

    private int max_ration_times;//定投期数

    private double max_ration_balance;//定投总金额

    private int curr_ration_times;//已定投次数

    private double curr_ration_balance;//已定投金额

    private String start_date;//起投日期

    private String end_date;//结束日期

    /**
     * Stores every argument as given; nulls are not replaced here, only in the getters.
     */
    public RationtimeBean(String allotno, String allot_date, String prodta_no, String prod_code, double balance, int en_fund_date, String deal_flag, String period_date, String prod_name, int pay_cycle_unit, int pay_cycle_rate, int ration_type, int max_ration_times, double max_ration_balance, int curr_ration_times, double curr_ration_balance, String start_date, String end_date) {
        this.allotno = allotno;
        this.allot_date = allot_date;
        this.prodta_no = prodta_no;
        this.prod_code = prod_code;
        this.balance = balance;
        this.en_fund_date = en_fund_date;
        this.deal_flag = deal_flag;
        this.period_date = period_date;
        this.prod_name = prod_name;
        this.pay_cycle_unit = pay_cycle_unit;
        this.pay_cycle_rate = pay_cycle_rate;
        this.ration_type = ration_type;
        this.max_ration_times = max_ration_times;
        this.max_ration_balance = max_ration_balance;
        this.curr_ration_times = curr_ration_times;
        this.curr_ration_balance = curr_ration_balance;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    /**
     * Returning an empty string for null lets compareTo and callers use the value without a null
     * check.
     */
    public String getAllotno() {
        return allotno == null ? "" : allotno;
    }

    public String getAllot_date() {
        return allot_date == null ? "" : allot_date;
    }

    public String getProdta_no() {
        return prodta_no == null ? "" : prodta_no;
    }

    public String getProd_code() {
        return prod_code == null ? "" : prod_code;
    }

    public double getBalance() {
        return balance;
    }

    public int getEn_fund_date() {
        return en_fund_date;
    }

    public String getDeal_flag() {
        return deal_flag == null ? "" : deal_flag;
    }

    public String getPeriod_date() {
        return period_date == null ? "" : period_date;
    }

    public String getProd_name() {
        return prod_name == null ? "" : prod_name;
    }

    public int getPay_cycle_unit() {
        return pay_cycle_unit;
    }

    public int getPay_cycle_rate() {
        return pay_cycle_rate;
    }

    public int getRation_type() {
        return ration_type;
    }

    public int getMax_ration_times() {
        return max_ration_times;
    }

    public double getMax_ration_balance() {
        return max_ration_balance;
    }

    public int getCurr_ration_times() {
        return curr_ration_times;
    }

    public double getCurr_ration_balance() {
        return curr_ration_balance;
    }

    public String getStart_date() {
        return start_date == null ? "" : start_date;
    }

    public String getEnd_date() {
        return end_date == null ? "" : end_date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allotno);
        dest.writeString(this.allot_date);
        dest.writeString(this.prodta_no);
        dest.writeString(this.prod_code);
        dest.writeDouble(this.balance);
        dest.writeInt(this.en_fund_date);
        dest.writeString(this.deal_flag);
        dest.writeString(this.period_date);
        dest.writeString(this.prod_name);
        dest.writeInt(this.pay_cycle_unit);
        dest.writeInt(this.pay_cycle_rate);
        dest.writeInt(this.ration_type);
        dest.writeInt(this.max_ration_times);
        dest.writeDouble(this.max_ration_balance);
        dest.writeInt(this.curr_ration_times);
        dest.writeDouble(this.curr_ration_balance);
        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; a mismatch in order or type
     * would shift every later value.
     */
    protected RationtimeBean(Parcel in) {
        this.allotno = in.readString();
        this.allot_date = in.readString();
        this.prodta_no = in.readString();
        this.prod_code = in.readString();
        this.balance = in.readDouble();
        this.en_fund_date = in.readInt();
        this.deal_flag = in.readString();
        this.period_date = in.readString();
        this.prod_name = in.readString();
        this.pay_cycle_unit = in.readInt();
        this.pay_cycle_rate = in.readInt();
        this.ration_type = in.readInt();
        this.max_ration_times = in.readInt();
        this.max_ration_balance = in.readDouble();
        this.curr_ration_times = in.readInt();
        this.curr_ration_balance = in.readDouble();
        this.start_date = in.readString();
        this.end_date = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild beans and arrays when a parcel is
     * read, for example from intent extras.
     */
    public static final Parcelable.Creator<RationtimeBean> CREATOR = new Parcelable.Creator<RationtimeBean>() {
        @Override
        public RationtimeBean createFromParcel(Parcel source) {
            return new RationtimeBean(source);
        }

        @Override
        public RationtimeBean[] newArray(int size) {
            return new RationtimeBean[size];
        }
    };
}
