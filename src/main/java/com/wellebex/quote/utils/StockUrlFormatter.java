/*
 * Builds a web URL from a named server-config template. Placeholders are filled with the given
 * stock's code, market suffix, encoded name and code type; for some page names, with the
 * comma-joined codes from the my-stock list; and always with the platform and the device id. The
 * order of substitution matters: stock-based replacements run before the list replacement, so when
 * a stock is passed, a {jy:full_stock_code} placeholder gets that single stock's code.
 */
package com.wellebex.quote.utils;

import android.content.Context;
import android.net.Uri;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.system.DeviceIdentifier;

import java.util.ArrayList;

/**
 * 处理url, 替换url中的占位符
 * @ClassName: StockUrlFormatter
 */
public class StockUrlFormatter {

    public static String formatStockUrl(Context context, String urlName, Stock stock){

        StringBuffer codeBuffer = new StringBuffer();
        if (urlName == null) {
            return null;
        }

        // The my-stock URL always collects the list. The news-tip and person-info names collect it
        // only when either config check is true. Codes are comma-joined with no trailing comma, so
        // A, B and C give A,B,C.
        if (urlName.equals(UrlConstants.myStockUrl) || CommonUtils.isConfigValueEmptyE() && (urlName.equals(UrlConstants.homeNewsTipUrl) || urlName.equals("ht_web_person_info_url")) || CommonUtils.isConfigValueEmptyG() && (urlName.equals(UrlConstants.homeNewsTipUrl) || urlName.equals("ht_web_person_info_url"))) {
            ArrayList list = MyStockManager.getMyStockList();
            for (int i=0; i<list.size(); i++) {
                if (i == list.size()-1) {
                    codeBuffer.append(((CodeInfo)list.get(i)).getCode());
                }else {
                    codeBuffer.append(((CodeInfo)list.get(i)).getCode() + ",");
                }
            }
        }

        String retUrl = ConfigManager2.getInstance().getServerConfig().getUrl(urlName);
        if (stock != null) {
            // Only the first matching branch runs; the market-suffix branches apply only when the
            // template has neither the jy nor the stockCode placeholder.
            if (retUrl.contains("{jy:full_stock_code}")) {
                retUrl = retUrl.replace("{jy:full_stock_code}", stock.getCode());
            }else if(retUrl.contains("{stockCode}")){
                retUrl = retUrl.replace("{stockCode}", stock.getCode());
            } else if((stock.getCodeType() & 0xFF00) == 0x1200){
                retUrl = retUrl.replace("{full_stock_code}", stock.getCode() + ".SZ");
            } else if((stock.getCodeType() & 0xFF00) == 0x1100){
                retUrl = retUrl.replace("{full_stock_code}", stock.getCode() + ".SS");
            } else{
                retUrl = retUrl.replace("{full_stock_code}", stock.getCode());
            }
            if (retUrl.contains("{stock_name}")) {
                // Uri.encode leaves the listed characters unescaped, and a null name becomes an
                // empty string.
                retUrl = retUrl.replace("{stock_name}", stock.getStockName() == null?"":Uri.encode(stock.getStockName(), "-![.:/,%?&=]"));
            }
            if (retUrl.contains("{secu_market}")) {
                retUrl = retUrl.replace("{secu_market}", stock.getCodeType()+"");
            }
            if (retUrl.contains("{stock_name}")) {
                retUrl = retUrl.replace("{stock_name}", stock.getStockName());
            }
        }
        if (urlName.equals(UrlConstants.myStockUrl) || CommonUtils.isConfigValueEmptyG() && (urlName.equals(UrlConstants.homeNewsTipUrl) || urlName.equals("ht_web_person_info_url")) || CommonUtils.isConfigValueEmptyE() && (urlName.equals(UrlConstants.homeNewsTipUrl) || urlName.equals("ht_web_person_info_url"))) {
            // This runs after the stock branch, so it fills {jy:full_stock_code} only if no stock
            // replaced that placeholder first.
            retUrl = retUrl.replace("{jy:full_stock_code}", codeBuffer + "");
        }
        if (stock != null) {
            retUrl = retUrl.replace("{jy:stock_name}", stock.getStockName() == null?"":Uri.encode(stock.getStockName(), "-![.:/,%?&=]"))
                   .replace("{jy:stock_type}", stock.getCodeType()+"");
        }
        // replace returns the string unchanged when a placeholder is absent, so these calls apply
        // to any template.
        retUrl = retUrl.replace("{app_type}", "android")
               .replace("{openid}", DeviceIdentifier.getInstance(context).getDeviceId());
        return retUrl;
    }

}
