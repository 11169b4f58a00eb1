/*
 * Fills URL templates that are looked up by config key in the server config. buildUrl resolves the
 * key and puts in either one stock's code, with an exchange suffix chosen from its code type, or a
 * comma-joined code list parsed from the hs_mystock_string event request. For one key it also adds
 * the current session's data list, and it always ends by filling {app_type} and {openid}.
 * replacePlaceholders does only those last two steps, on a URL that is already resolved.
 * replaceStockCode resolves a key and fills per-key stock placeholders but never the device ones.
 */
package com.wellebex.common.utils.business;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.event.EventRequest;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.system.DeviceIdentifier;

import java.util.ArrayList;

/**
 * 业务url工具类
 * 用于处理业务url字符串替换
 */

public class BusinessUrlUtil {

    /**
     * The url argument is a config key, not a URL: it is compared against constants and passed to
     * getUrl, so it must be non-null. With a null stock, {full_stock_code} stays in the result.
     */
    public static String buildUrl(Context context, String url, Stock stock) {


        // Holds the comma-joined code list; it stays empty unless one of the key conditions below
        // matches, and the later session block appends to the same buffer.
        StringBuffer mstrs = new StringBuffer();

        // The list is built for the my-stock key always, and for webInfoUrl or
        // "ht_web_person_info_url" only when isConfigValueEmptyE or isConfigValueEmptyG is true.
        if (url.equals(UrlConstants.myStockUrl) ||
                (CommonUtils.isConfigValueEmptyE()
                        && (url.equals(UrlConstants.webInfoUrl) || url.equals("ht_web_person_info_url")))
        		|| (CommonUtils.isConfigValueEmptyG()
                        && (url.equals(UrlConstants.webInfoUrl) || url.equals("ht_web_person_info_url")))) {
            ArrayList<CodeInfo> mycode = CodeInfoParser.parseCodeInfoList(new EventRequest("hs_mystock_string").asString());
            // Joins the codes with commas and no trailing comma, so codes 600000 and 000001 give
            // "600000,000001"; an empty list leaves the buffer empty.
            for (int i = 0; i < mycode.size(); i++) {
                if (i == mycode.size() - 1) {
                    mstrs.append(mycode.get(i).getCode());
                } else {
                    mstrs.append(mycode.get(i).getCode() + ",");
                }
            }
        }

        // url配置文件中
        String finalUrl = ConfigManager2.getInstance().getServerConfig().getUrl(url);
        // {jy:full_stock_code} takes priority: it gets the bare code, which leaves nothing for the
        // later list replacement to fill.
        if (stock != null) {
            if (finalUrl.contains("{jy:full_stock_code}")) {
                finalUrl = finalUrl.replace("{jy:full_stock_code}", stock.getCode());
            } else if ((stock.getCodeType() & 0xFF00) == 4608) {
                finalUrl = finalUrl.replace("{full_stock_code}", stock.getCode() + ".SZ");
            } else if ((stock.getCodeType() & 0x1100) == 4352) {
                finalUrl = finalUrl.replace("{full_stock_code}", stock.getCode() + ".SS");
            } else
                finalUrl = finalUrl.replace("{full_stock_code}", stock.getCode());
        }
        if (url.equals(UrlConstants.myStockUrl) ||
                (CommonUtils.isConfigValueEmptyG()
                        && (url.equals(UrlConstants.webInfoUrl) || url.equals("ht_web_person_info_url"))) ||
                (CommonUtils.isConfigValueEmptyE()
                        && (url.equals(UrlConstants.webInfoUrl) || url.equals("ht_web_person_info_url")))) {
            finalUrl = finalUrl.replace("{jy:full_stock_code}", String.valueOf(mstrs));
        }
        // When isConfigValueEmptyC is true for webInfoUrl, the parsed codes and then the session's
        // data list are appended, with an empty list used when there is no session.
        if(CommonUtils.isConfigValueEmptyC()&&url.equals(UrlConstants.webInfoUrl)){

            ArrayList<CodeInfo> mycode = CodeInfoParser.parseCodeInfoList(new EventRequest("hs_mystock_string").asString());

            //最近搜索集合
            ArrayList<String> recentSearchs ;
            ClientSession session = ConfigManager2.getInstance().getSessionManager()
                    .getCurrentSession();
            if (session == null) {
                recentSearchs = new ArrayList<>();
            } else {
                recentSearchs = session.getDataList();
            }

            for (int i = 0; i < mycode.size(); i++) {
                if (i == mycode.size() - 1) {
                    mstrs.append(mycode.get(i).getCode());
                } else {
                    mstrs.append(mycode.get(i).getCode());
                    mstrs.append(",");
                }
            }

            if(recentSearchs != null){
                //拼接在自选股集合的尾部
                if(!TextUtils.isEmpty(mstrs) && recentSearchs.size()>0){
                    mstrs.append(",");
                }
                for (int i = 0; i < recentSearchs.size(); i++) {
                    if (i == recentSearchs.size() - 1) {
                        mstrs.append(recentSearchs.get(i));
                    } else {
                        mstrs.append(recentSearchs.get(i));
                        mstrs.append(",");
                    }
                }
            }
            //替换
            finalUrl = finalUrl.replace("{jy:full_stock_code}", String.valueOf(mstrs));
        }

        finalUrl = finalUrl.replace("{app_type}", "android");
        // "{openid}"替换为设备Id
        finalUrl = finalUrl.replace("{openid}", DeviceIdentifier.getInstance(context).getDeviceId());
        return finalUrl;
    }

    /**
     * 此方法仅替换{app_type}和{openid}，不进行其他替换。
     * @param context
     * @param url
     * @return
     */
    public static String replacePlaceholders(Context context, String url) {
        if(url != null){
            url = url.replace("{app_type}", "android");
            url = url.replace("{openid}", DeviceIdentifier.getInstance(context).getDeviceId());

        }
        return url;
    }

    /**
     * Resolves the key like buildUrl, but the key chooses the placeholder: isee_dzjy and isee_gqzy
     * put the bare code in {stockCode}, and isee_lhb puts the suffixed code in {prod_code}. Other
     * keys, or a null stock, return the resolved template unchanged.
     */
    public static String replaceStockCode(String url, Stock stock) {
        String finalUrl = ConfigManager2.getInstance().getServerConfig().getUrl(url);

        if (stock != null) {
            if (url.equals("isee_dzjy") || url.equals("isee_gqzy")) {
                if (finalUrl.contains("{stockCode}")) {
                    finalUrl = finalUrl.replace("{stockCode}", stock.getCode());
                }
            } else if (url.equals("isee_lhb")) {
                if (finalUrl.contains("{prod_code}")) {
                    // Uses the same masks as buildUrl, but the second case appends ".SH" rather
                    // than ".SS".
                    if ((stock.getCodeType() & 0xFF00) == 4608) {
                        finalUrl = finalUrl.replace("{prod_code}", stock.getCode() + ".SZ");
                    } else if ((stock.getCodeType() & 0x1100) == 4352) {
                        finalUrl = finalUrl.replace("{prod_code}", stock.getCode() + ".SH");
                    } else
                        finalUrl = finalUrl.replace("{prod_code}", stock.getCode());
                }
            } else if (url.equals("isee_jj")) {

            }
        }
        return finalUrl;
    }


}
