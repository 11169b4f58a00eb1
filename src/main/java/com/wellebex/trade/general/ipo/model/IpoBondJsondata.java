/*
 * Holds one bond offering as strings read from a JSONObject by the static factory
 * createIpoBondJsondata; the setters are private, so outside code gets filled instances only from
 * that factory. On the way in, the factory rescales long issue totals by 10000, replaces a literal
 * "null" success rate with "--", and passes each date field through doIfException, which turns
 * millisecond counts into yyyy-MM-dd text and returns any other text unchanged. All instances
 * share one static Calendar and one SimpleDateFormat for that conversion.
 */
package com.wellebex.trade.general.ipo.model;

import android.text.TextUtils;

import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.utils.log.LogUtils2;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IpoBondJsondata implements Serializable {

    private String name;// 名称
    private String code;// 代码
    private String applyname;// 申购简称
    private String applycode;// 申购代码
    private String applymin;// 单笔最小申购量
    private String applymax;// 单笔最大申购量
    private String totallssued;// 发行数量
    private String successrate;// 中签率
    private String applydate;// 申购日期
    private String listdate;
    private String lockdate;
    private String markettype;
    private String begindate;
    private String enddate;
    private String issueprice;
    private String desc;

    /**
     * One Calendar and one formatter serve every doIfException call; both are created in the
     * device's default time zone, so the day printed for a millisecond count follows that zone.
     */
    private static Calendar calendar = Calendar.getInstance();
    private static DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    private void setCode(String code) {
        this.code = code;
    }

    public String getApplyname() {
        return applyname;
    }

    private void setApplyname(String applyname) {
        this.applyname = applyname;
    }

    public String getApplycode() {
        return applycode;
    }

    private void setApplycode(String applycode) {
        this.applycode = applycode;
    }

    public String getApplymin() {
        return applymin;
    }

    private void setApplymin(String applymin) {
        this.applymin = applymin;
    }

    public String getApplymax() {
        return applymax;
    }

    private void setApplymax(String applymax) {
        this.applymax = applymax;
    }

    public String getTotallssued() {
        return totallssued;
    }

    private void setTotallssued(String totallssued) {
        this.totallssued = totallssued;
    }

    public String getSuccessrate() {
        return successrate;
    }

    private void setSuccessrate(String successrate) {
        this.successrate = successrate;
    }

    public String getApplydate() {
        return applydate;
    }

    private void setApplydate(String applydate) {
        this.applydate = applydate;
    }

    public String getListdate() {
        return listdate;
    }

    private void setListdate(String listdate) {
        this.listdate = listdate;
    }

    public String getLockdate() {
        return lockdate;
    }

    private void setLockdate(String lockdate) {
        this.lockdate = lockdate;
    }

    public String getMarkettype() {
        return markettype;
    }

    private void setMarkettype(String markettype) {
        this.markettype = markettype;
    }

    public String getBegindate() {
        return begindate;
    }

    private void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    private void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getIssueprice() {
        return issueprice;
    }

    private void setIssueprice(String issueprice) {
        this.issueprice = issueprice;
    }

    public String getDesc() {
        return desc;
    }

    private void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 交易所名称
     */
    public String getMarketTypeName() {
        // Only "1" and "2" are told apart; any other code, null included, takes the last branch,
        // and calling equals on the literal keeps a null field from throwing.
        String marketType = this.markettype;
        if ("1".equals(marketType)) {
            return "";
        } else if ("2".equals(marketType)) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns null for a null object; a JSONException from getString passes on to the caller.
     */
    public static IpoBondJsondata createIpoBondJsondata(JSONObject jsonobject) throws JSONException {
        IpoBondJsondata newipo = null;
        if (jsonobject != null) {
            newipo = new IpoBondJsondata();
            newipo.setName(jsonobject.getString("name"));
            newipo.setCode(jsonobject.getString("code"));
            newipo.setApplyname(jsonobject.getString("applyName"));
            newipo.setApplycode(jsonobject.getString("applyCode"));
            // Appending "" keeps a String as it is and would turn a null into the text "null".
            newipo.setApplymin(jsonobject.getString("applyMin") + "");
            newipo.setApplymax(jsonobject.getString("applyMax") + "");
            String str = jsonobject.getString("totalIssued");
            // Values with five or more characters are divided by 10000: "123456" becomes "12.3456"
            // and "10000" becomes "1.0", while "9999" stays as is; a non-numeric value that long
            // makes Double.valueOf throw NumberFormatException, which is not caught here.
            if (!TextUtils.isEmpty(str) && str.length() >= 5) {
                str = Double.valueOf(str).doubleValue() / 10000 + "";
            }
            newipo.setTotallssued(str);
            str = jsonobject.getString("successRate");
            // The literal text "null" becomes "--"; any other value is kept.
            newipo.setSuccessrate("null".equals(str)?"--":str);
            newipo.setApplydate(doIfException(jsonobject.getString("applyDate")));
            newipo.setListdate(doIfException(jsonobject.getString("listDate")));
            newipo.setLockdate(doIfException(jsonobject.getString("lockDate")));
            newipo.setMarkettype(jsonobject.getString("marketType"));
            newipo.setBegindate(doIfException(jsonobject.getString("beginDate")));
            newipo.setEnddate(doIfException(jsonobject.getString("endDate")));
            newipo.setIssueprice(jsonobject.getString("issuePrice"));
            newipo.setDesc(jsonobject.getString("desc"));
        }
        return newipo;
    }

    /**
     * Any text that parses as a long is taken as milliseconds since the epoch and printed as
     * yyyy-MM-dd; anything else, null included since Long.valueOf throws NumberFormatException for
     * it, is logged under HSEXCEPTION and returned unchanged. A digit-only day code of eight
     * digits also parses, and is then read as a few hours of milliseconds after the epoch.
     */
    public static String doIfException(String str) {
        try {
            long tmp = Long.valueOf(str).longValue();
            calendar.setTimeInMillis(tmp);
            str = format.format(calendar.getTime());
        } catch (NumberFormatException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return str;
    }
}
