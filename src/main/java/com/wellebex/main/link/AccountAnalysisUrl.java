/*
 * Builds the account-analysis page URL from a server-configured base address by appending
 * uniqueKey, islogin and client_flag=android query parameters. When a session exists, the key is
 * made by formatting the session's two seeds and the stored customer number, AES-encrypting the
 * result with CommonUtils and URL-encoding it. With no session, the key is the literal text null
 * and islogin is false.
 */
package com.wellebex.main.link;

import android.text.TextUtils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class AccountAnalysisUrl {

    public static String build(){
        String host = ConfigManager2.getInstance().getServerConfig().getUrl("account_analysis_url");
        // An empty or missing configured address returns an empty string, so callers get nothing
        // to open instead of a URL with no host.
        if(TextUtils.isEmpty(host)){
            return "";
        }
        boolean islogin = ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null;
        String unique_key = null;
        if(!islogin){
            unique_key = "null";
        } else {
            String uniqueSeed1 = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getPrimaryKeySeed();
            String uniqueSeed2 = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSecondaryKeySeed();
            String customerNo = ConfigManager2.getInstance().getLocalStorage().getCustomerNo();
            String uniqueKeySeed = String.format(Locale.getDefault(), "", uniqueSeed1.length(), uniqueSeed1, uniqueSeed2.length(), uniqueSeed2, customerNo);
            unique_key = CommonUtils.encryptAes(uniqueKeySeed, "REPLACE_WITH_32_CHAR_SECRET_KEY_");
            try {
                // Encoding stops characters in the encrypted value from breaking the query string;
                // if the encoding fails, the logged exception leaves the unencoded value in place.
                unique_key = URLEncoder.encode(unique_key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }

        String param = "%s";
        // Chooses the separator: a base that already has a query, such as .../page?x=1, gets
        // &uniqueKey=..., and a base without one gets ?uniqueKey=....
        if(!TextUtils.isEmpty(host) && host.contains("?")) {
            param += "&";
        } else {
            param += "?";
        }
        param += "uniqueKey=%s&islogin=%s&client_flag=android";
        return String.format(param, host, unique_key, String.valueOf(islogin));
    }
}
