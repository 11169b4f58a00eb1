/*
 * Bridges JavaScript calls from hybrid web pages to native app features and answers them through a
 * plugin callback. hsJsFunction reads a function type and a function name from the incoming JSON
 * object, stores the page manager's current activity in a shared field, and branches to page
 * navigation, watch-list export, session and stored-user queries, PDF viewing, share dialogs,
 * display preferences or statistics events. Query branches reply by handing a JSONObject or
 * JSONArray to the callback set through setPluginCallback, so that callback must be set before any
 * query arrives. requestCode sends a stock lookup whose reply reaches the shared network handler,
 * which opens a stock page on the stored activity, so hsJsFunction must have run at least once
 * before such a reply arrives.
 */
package com.wellebex.winner.JSAPI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.macs.StockInfoPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.DeviceInfo;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.crypto.AesCipher;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.manager.PageManager;
import com.wellebex.pdf.PDFViewActivity;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.webview.R;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.share.interfaces.DialogInterface;
import com.wellebex.winner.share.views.UserShareBottomDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one lazily built share dialog, the reply callback and the most recent activity across
 * calls; the activity field is overwritten by every dispatched call.
 */
public class LightJSAPI {


    //功能类型
    private static final String FUND_TYPE_FORWARD = "forward";
    /**
     * Type constants select the outer branch in hsJsFunction; an unknown type falls through every
     * branch and nothing happens, with no reply sent.
     */
    private static final String FUND_TYPE_MYSTOCK = "myStock";
    private static final String FUND_TYPE_USER_INFO = "userInfo";
    private static final String FUND_TYPE_FILE_ATTACH = "fileAttach";
    private static final String FUND_TYPE_SHARE = "share";
    private static final String FUND_TYPE_APP_INFO = "appInfo";
    private static final String FUND_TYPE_THIRD_INTERACTION = "thirdInteraction";
    /**
     * These two share constants are compared against the function name, not the type, inside the
     * share branch.
     */
    private static final String FUND_TYPE_SHARE_SCREEN_SHOT="shareScreenShot";
    private static final String FUND_TYPE_SHARE_URL="shareUrl";

    //功能名称
    private static final String FUND_NAME_GET_MYSTOCK = "getMyStock";
    /**
     * Name constants are compared inside their type branch only; getUserName, getIdCard and
     * getFundAccount are matched by literal strings instead of constants.
     */
    private static final String FUND_NAME_GET_CLIENT_ID = "getClientId";
    private static final String FUND_NAME_GET_ACCESS_TOKEN = "getAccessToken";
    private static final String FUND_NAME_GET_USER_ACCESS_TOKEN = "getUserAccessToken";
    private static final String FUND_NAME_GET_CORP_RISK_LEVEL = "getCorpRiskLevel";
    private static final String FUND_NAME_GET_FUND_ACCOUNT_PASSWORD = "getFundAccountAndPassword";
    private static final String FUND_NAME_GET_USER_MOBILE = "getUserMobile";
    private static final String FUND_NAME_GET_USER_LOGIN_STATUS = "getUserLoginStatus";
    private static final String FUND_NAME_SET_FINANCE_VISIBILITY = "setFinanceVisibility";
    private static final String FUND_NAME_GET_FINANCE_VISIBILITY = "getFinanceVisibility";
    private static final String FUND_NAME_FORWARD_PAGE = "forwardPage";
    private static final String FUND_NAME_FORWARD_WEB_PAGE="forwardWebPage";
    private static final String FUND_NAME_FORWARD_STOCK_DETAIL = "forwardStockDetail";
    private static final String FUND_NAME_FILE_ATTACH_OPEN_PDF = "openPDFFileAttach";
    private static final String FUND_NAME_TALKING_DATA="talkingData";

    /**
     * Created on the first share call and reused afterwards, so it stays bound to the activity
     * that was current when it was built.
     */
    private UserShareBottomDialog shareBottomDialog;


    /**
     * Null until setPluginCallback runs; every query branch and sendMyStock dereference it without
     * a check.
     */
    private IPluginCallback mPluginCallback = null;

    /**
     * Written by hsJsFunction and read later by the network handler and by the credential
     * encryption helper when it looks up device identifiers.
     */
    private Activity activity;

    public void setPluginCallback(IPluginCallback pluginCallback) {
        this.mPluginCallback = pluginCallback;
    }

    /**
     * Returns silently on a null object or when no page manager or current activity exists. Every
     * failure inside, such as a missing key that makes getString throw JSONException or a null
     * callback, is caught and only printed, so the page then gets no reply. Branches that navigate
     * or record statistics never reply at all.
     */
    public void hsJsFunction(JSONObject controlObject) {
        if (controlObject == null)
            return;
        try {
            PageManager pageManager= HybridCore.getInstance().getPageManager();
            if(pageManager==null){
                return;
            }
            final Activity currentActivity = pageManager.getCurrentActivity();
            if(currentActivity==null){
                return;
            }

            // Stored before dispatch so callbacks that run later, outside this call, can still
            // reach an activity.
            activity=currentActivity;
            String fundName, fundType;

            fundType = controlObject.getString("");

            fundName = controlObject.getString("");

            if (FUND_TYPE_FORWARD.equals(fundType)) {
                if (FUND_NAME_FORWARD_STOCK_DETAIL.equals(fundName)) {//打开个股详情
                    String marketType=controlObject.getString("marketType");
                    String subMarketType=controlObject.getString("subMarketType");
                    String stockCode=controlObject.getString("stockCode");
                    // Looks up the code type by the key marketType + "." + subMarketType, e.g. "X"
                    // and "Y" give "X.Y". The int is cast to short, so only its low 16 bits reach
                    // CodeInfo.
                    int type=ConfigManager2.getInstance().getAccountConfig().findHexCode(marketType+"."+subMarketType);

                    CodeInfo code = new CodeInfo(stockCode, (short)type);
                    Stock stock = new Stock();
                    stock.setCodeInfo(code);
                    final Intent i = new Intent();
                    // The stock travels under "stock_key", the same extra the network handler uses
                    // when it opens a stock page from a lookup reply.
                    i.putExtra("stock_key", stock);

                    // The page start is posted to the activity's UI thread instead of running on
                    // the calling thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityNavigator.startPageWithIntent(activity,"",i);
                        }
                    });

                } else if (FUND_NAME_FORWARD_PAGE.equals(fundName)) {//打开原生页面
                    String pageId=controlObject.getString("pageId");
                    String param=controlObject.getString("param");
                    String evt="native://"+pageId+"?"+param;

                    CenterControlData centerControlData=new CenterControlData();
                    centerControlData.setEvt(evt);

                    CenterNavigator.openCenterData(centerControlData,currentActivity);
                }else if(FUND_NAME_FORWARD_WEB_PAGE.equals(fundName)){  //打开h5页面
                    // The URL is passed through unchanged as the event for the center navigator.
                    String url=controlObject.getString("url");
                    CenterControlData centerControlData=new CenterControlData();
                    centerControlData .setEvt(url);
                    CenterNavigator.openCenterData(centerControlData,currentActivity);
                }

            } else if (FUND_TYPE_MYSTOCK.equals(fundType)) {
                if (FUND_NAME_GET_MYSTOCK.equals(fundName)) {  //获取自选股信息
                    sendMyStock();
                }
            } else if (FUND_TYPE_USER_INFO.equals(fundType)) {
                if (FUND_NAME_GET_USER_LOGIN_STATUS.equals(fundName)) {  //查询登陆状态
                    // A missing tradeType becomes -1, which lets any session count as logged in;
                    // otherwise only a session whose account type matches counts. An empty session
                    // collection always yields false.
                    int tradeType=controlObject.optInt("tradeType",-1);
                    boolean tradeLogin=false;
                    Collection<ClientSession> clientSessionList = ConfigManager2.getInstance().getSessionManager().getSessions();
                    for (ClientSession clientSession : clientSessionList) {
                        if (tradeType!=-1){
                            if (clientSession.getAccountTypeValue().getType()==tradeType){
                                tradeLogin=true;
                                break;
                            }
                        }else{
                            tradeLogin=true;
                            break;
                        }
                    }
                    JSONObject json = new JSONObject();
                    json.put("tradeLogin", tradeLogin);
                    mPluginCallback.sendSuccessInfoJavascript(json);
                }else if (FUND_NAME_GET_USER_MOBILE.equals(fundName)) {  //获取APP的登陆手机号
                    String mobileCache = "";
                    //手机号非登陆状态，不可用。
                    if (ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                        mobileCache = ConfigManager2.getInstance().getLocalStorage().getMobile();
                        // The mobile number is sent only when logged in, non-empty, all digits and
                        // at most 11 characters; a 12-digit value or one with letters is replaced
                        // by "".
                        if (CommonUtils.isEmpty(mobileCache)||!CommonUtils.isNumeric(mobileCache)||mobileCache.length()>11) {
                            mobileCache = "";
                        }
                    }
                    JSONObject json = new JSONObject();
                    json.put("mobile", mobileCache);
                    mPluginCallback.sendSuccessInfoJavascript(json);

                } else if (FUND_NAME_GET_ACCESS_TOKEN.equals(fundName)) {  //获取iar token
                    JSONObject json = new JSONObject();
                    ClientSession iarsSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                    if(iarsSession!=null){
                        // If there is no current session, or the token value is null (org.json
                        // removes a key that is put with null), the page receives an empty object.
                        json.put("accessToken", iarsSession.getInfo().get("token"));
                    }
                    mPluginCallback.sendSuccessInfoJavascript(json);
                } else if (FUND_NAME_GET_USER_ACCESS_TOKEN.equals(fundName)) {  //获取用户access token
                    String accessToken = ConfigManager2.getInstance().getLocalStorage().getString("access_token");

                    // Null or empty stored tokens become "" so the reply key is always present.
                    if (TextUtils.isEmpty(accessToken)) {
                        accessToken = "";
                    }
                    JSONObject json = new JSONObject();
                    json.put("userAccessToken", accessToken);
                    mPluginCallback.sendSuccessInfoJavascript(json);

                } else if (FUND_NAME_GET_CLIENT_ID.equals(fundName)) {//获取客户id
                    String clientId= ConfigManager2.getInstance().getLocalStorage().getString("client_id");
                    if (TextUtils.isEmpty(clientId)) {
                        clientId = "";
                    }
                    JSONObject json = new JSONObject();
                    json.put("clientId",clientId);
                    mPluginCallback.sendSuccessInfoJavascript(json);
                }else if (FUND_NAME_GET_CORP_RISK_LEVEL.equals(fundName)) { //获取风险等级
                    // Without a current session both risk fields are sent as empty strings rather
                    // than being left out.
                    ClientSession tradeSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                    String corpRiskLevel = "";
                    String corpRiskName = "";
                    if (tradeSession != null) {
                        corpRiskLevel = tradeSession.getCorpRiskLevel();
                        corpRiskName = tradeSession.getCorpRiskLevelName();
                    }

                    JSONObject json = new JSONObject();
                    json.put("corpRiskLevel", corpRiskLevel);
                    json.put("corpRiskName", corpRiskName);
                    mPluginCallback.sendSuccessInfoJavascript(json);

                }
                else if(fundName.equals("getUserName")){
                    ClientSession tradeClientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                    // Unlike the risk-level query, this and the next two lookups send no reply at
                    // all when there is no current session.
                    if (tradeClientSession != null) {
                        JSONObject json = new JSONObject();
                        json.put("userName", tradeClientSession.getClientName());
                        mPluginCallback.sendSuccessInfoJavascript(json);
                    }
                }
                else if(fundName.equals("getIdCard")){
                    ClientSession tradeClientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                    if (tradeClientSession != null) {
                        JSONObject json = new JSONObject();
                        json.put("idCard", tradeClientSession.getIdNo());
                        mPluginCallback.sendSuccessInfoJavascript(json);
                    }
                }
                else if(fundName.equals("getFundAccount")){
                    ClientSession tradeClientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                    if (tradeClientSession != null) {
                        JSONObject json = new JSONObject();
                        json.put("fundAccount", tradeClientSession.getFundAccount());
                        mPluginCallback.sendSuccessInfoJavascript(json);
                    }
                }
                else if (FUND_NAME_GET_FUND_ACCOUNT_PASSWORD.equals(fundName)) {//获取加密的资金账号及密码
                    // accountInfo stays "" unless account encryption is enabled; tradeType -1
                    // selects the current session inside the helper.
                    int tradeType=controlObject.optInt("tradeType",-1);
                    String accountInfo="";

                    if (CommonUtils.isAccountEncryptEnabled()) {
                        accountInfo=SXZQEncryptFundAccountAndPassword(tradeType);
                    }

                    JSONObject json = new JSONObject();
                    json.put("accountInfo", accountInfo);
                    mPluginCallback.sendSuccessInfoJavascript(json);
                }
            } else if (FUND_TYPE_FILE_ATTACH.equals(fundType)) {
                if (FUND_NAME_FILE_ATTACH_OPEN_PDF.equals(fundName)) {//打开PDF
                    String url=controlObject.getString("url");
                    String title=controlObject.getString("title");
                    // Started directly on the current activity with the URL and title as extras;
                    // it is not posted to the UI thread like the stock page.
                    Intent intent=new Intent(currentActivity, PDFViewActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("title",title);
                    currentActivity.startActivity(intent);

                }
            } else if (FUND_TYPE_SHARE.equals(fundType)) {//分享
                if(shareBottomDialog==null) {   //只创建一次
                   shareBottomDialog = new UserShareBottomDialog(currentActivity);
                   shareBottomDialog .setDialogInterface(new DialogInterface() {
                       @Override
                       public void startShow() {

                       }

                       @Override
                       public void prepared() {

                       }

                       @Override
                       public void startDismiss() {

                       }
                   });
                }

                if (FUND_TYPE_SHARE_SCREEN_SHOT.equals(fundName)) { //截图分享
                      Bitmap bitmap=  CommonUtils.captureScreenshot(currentActivity);
                      // A null capture only skips setting the bitmap; the dialog is shown anyway.
                      if(bitmap!=null){
                          shareBottomDialog.setShareBp(bitmap);
                      }
                       shareBottomDialog.show();

                }else if(FUND_TYPE_SHARE_URL.equals(fundName)){ //链接分享
                    String shareTitle=controlObject.getString("shareTitle");
                    String shareContent=controlObject.getString("shareContent");
                    String shareUrl=controlObject.getString("shareUrl");
                    // The app icon resource is passed along with the title, content and URL.
                    shareBottomDialog.setShareMessage(shareTitle,shareContent,shareUrl, R.drawable.app_icon);
                    shareBottomDialog.show();
                }


            } else if (FUND_TYPE_APP_INFO.equals(fundType)) {
                if (FUND_NAME_GET_FINANCE_VISIBILITY.equals(fundName)) { //查询APP显示偏好配置信息
                    JSONObject json = new JSONObject();
                    // Stored "0" means visible; any other stored value gives false.
                    json.put("financeVisibility", ConfigManager2.getInstance().getLocalStorage().getString("financial_show_money").equals("0"));
                    mPluginCallback.sendSuccessInfoJavascript(json);
                } else if (FUND_NAME_SET_FINANCE_VISIBILITY.equals(fundName)) {  //保存APP显示偏好配置信息
                    boolean financeVisibility=controlObject.getBoolean("financeVisibility");
                    // Inverse of the read above: true is stored as "0" and false as "1".
                    ConfigManager2.getInstance().getLocalStorage().putString("financial_show_money", financeVisibility ? "0" : "1");
                }
            }else if(FUND_TYPE_THIRD_INTERACTION.equals(fundType)){
                if (FUND_NAME_TALKING_DATA.equals(fundName)) { //TalkingData统计
                    // eventId is read with getString, so the key must exist even for page
                    // statistics, where it is sent empty to choose the page branch.
                    String eventId=controlObject.getString("eventId");
                    if(!TextUtils.isEmpty(eventId)){ //事件统计
                        Map<String,Object> paramMap=new HashMap<>();
                        String eventLabel=controlObject.getString("eventLabel");
                        JSONObject jsonObject=controlObject.optJSONObject("param");
                        paramMap.put("eventId",eventId);
                        paramMap.put("eventLabel",eventLabel);

                        if(jsonObject!=null){  //添加自定义参数
                            Iterator<String> it = jsonObject.keys();
                            while (it.hasNext()){
                                String key=it.next();
                                // Custom parameters are added after eventId and eventLabel, so a
                                // custom key with either of those names overwrites it.
                                paramMap.put(key,jsonObject.get(key));
                            }
                        }

                        HsStatisticManager.getInstance().onEvent(activity,1000,paramMap);
                    }else{ //页面统计
                         String pageId=controlObject.getString("pageId");
                         if(!TextUtils.isEmpty(pageId)){
                             String pageAction=controlObject.getString("pageAction");

                             // Any pageAction other than "start" or "end" records nothing.
                             if("start".equals(pageAction)){
                                 HsStatisticManager.getInstance().onPageStart(activity,pageId);
                             }else if("end".equals(pageAction)){
                                 HsStatisticManager.getInstance().onPageEnd(activity,pageId);
                             }
                         }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Takes the fund account and password from the first session whose account type equals
     * tradeType, or from the current session when tradeType is -1. If nothing matches, empty
     * strings are still packed and encrypted. The login fields, client description, a hardware
     * string and the stored mobile number are put into one JSON object whose text is encrypted
     * with AesCipher. Any exception is printed and "" is returned, because accountInfo is assigned
     * only after encryption succeeds.
     */
    private String SXZQEncryptFundAccountAndPassword(int tradeType){
        String fundAccount="";
        String password="";
        if (tradeType!=-1){
            Collection<ClientSession> clientSessionList = ConfigManager2.getInstance().getSessionManager().getSessions();
            for (ClientSession clientSession : clientSessionList) {
                if (clientSession.getAccountTypeValue().getType()==tradeType){
                    fundAccount=clientSession.getFundAccount();
                    password=clientSession.getPassword();
                    break;
                }
            }
        }else{
            ClientSession tradeClientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            if (tradeClientSession != null) {
                fundAccount=tradeClientSession.getFundAccount();
                password=tradeClientSession.getPassword();
            }
        }

        String accountInfo="";
        JSONObject json = new JSONObject();
        try {
            json.put("lg_account",fundAccount);
            json.put("lg_tradepwd", password);
            json.put("client", "mobile");
            json.put("clientver", "1.0.0.8");
            json.put("computername", "");
            // Appends the OS release string, e.g. release "10" gives "ANDROID10".
            json.put("winname","ANDROID"+android.os.Build.VERSION.RELEASE);
            json.put("cpuid", "");

            String hardWareCode="";
            String mac=DeviceInfo.getMacAddress();
            // The hardware string ends up as "mobile:MAC:<mac>,IMEI:<imei>,IMSI:<imsi>", with the
            // IMEI and IMSI read through the stored activity.
            hardWareCode+="mobile:MAC:"+mac+",";

            String imei=DeviceInfo.getImei(activity);
            hardWareCode+="IMEI:"+imei+",";

            String imsi= DeviceInfo.getImsi(activity);
            hardWareCode+="IMSI:"+imsi;

            json.put("hardwarecode",hardWareCode);
            json.put("", ConfigManager2.getInstance().getLocalStorage().getString(""));

            json.put("mobileuser", ConfigManager2.getInstance().getLocalStorage().getMobile());
            accountInfo= AesCipher.encrypt(json.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }

        return  accountInfo;
    }

    /**
     * Exports the watch list as a JSON array of {"stockCode": code} objects. Only codes whose type
     * masked with 0xff00 equals 0x1100 or 0x1200 are kept; e.g. 0x1101 masks to 0x1100 and is
     * kept, while 0x2101 masks to 0x2100, so its object stays empty and is skipped by the length
     * check. An empty list sends an empty array.
     */
    public void sendMyStock() {
        ArrayList<CodeInfo> lst = MyStockManager.getMyStockList();
        JSONArray stockList = new JSONArray();
        for (CodeInfo c : lst) {
            JSONObject stkInfo = new JSONObject();
            try {
                if ((c.getCodeType() & 0xff00) == 0x1100) {
                    stkInfo.put("stockCode", c.getCode() + "");
                } else if ((c.getCodeType() & 0xff00) == 0x1200) {
                    stkInfo.put("stockCode", c.getCode() + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (stkInfo.length() > 0) {
                stockList.put(stkInfo);
            }
        }
        // Called directly as a public method, a null callback throws here, because this method has
        // no surrounding catch.
        mPluginCallback.sendSuccessInfoJavascript(stockList);
    }


    /**
     * Shared reply handler for packets sent by this class; messages without an INetworkEvent
     * object are ignored.
     */
    private NetworkEventHandler handler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            if (msg.obj == null) {
                return;
            }
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent netWorkEvent = (INetworkEvent) msg.obj;
                int functionId = netWorkEvent.getFunctionId();
                switch (functionId) {
                    case 200:
                        StockInfoPacket stockInfoPacket = new StockInfoPacket(netWorkEvent.getMessageBody());
                        // Only the first record of the reply is used; an empty reply opens
                        // nothing.
                        if (stockInfoPacket.moveNext()) {
                            CodeInfo codeInfo = new CodeInfo(stockInfoPacket.getStockCode(), (int) stockInfoPacket.getStockType());
                            Stock stock = new Stock(codeInfo);
                            // The name is formatted and trimmed before being stored on the stock
                            // passed to the page.
                            stock.setStockName(CommonUtils.formatStockName(stockInfoPacket.getStockName()).trim());
                            stock.setCodeInfo(codeInfo);
                            final Intent i = new Intent();
                            i.putExtra("stock_key", stock);
                            // Uses the activity field, so it throws if no hsJsFunction call has
                            // stored an activity yet.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityNavigator.startPageWithIntent(activity, "", i);
                                }
                            });

                        }
                        break;
                    case 28507:
                        try {
                            BizDataPacket packet = new BizDataPacket(netWorkEvent.getMessageBody());
                            String iarToken = packet.getString("token");

                            JSONObject json = new JSONObject();
                            json.put("accessToken", iarToken);
                            mPluginCallback.sendSuccessInfoJavascript(json);

                        } catch (Exception e) {

                        }
                        break;

                }
            }
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * 请求iar的token
     */
    private void requestIarToken() {
        TradeBusiness packet = new TradeBusiness(28507);
        ClientSession sxzqTradeSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (null != sxzqTradeSession) {
            packet.insertString("account_content", sxzqTradeSession.getFundAccount());
            packet.insertString("password", sxzqTradeSession.getPassword());
            NetworkClient.sendPacket(packet, handler, false);
        }
    }


    /**
     * Looks up a stock by code with code type 0 and a count of 20. A missing stockCode key is
     * printed and the packet is still sent without a code. The reply comes back to handler, which
     * reads function id 200 as a stock info packet and opens that stock's page.
     */
    public void requestCode(JSONObject json) {
        StockInfoPacket packet = new StockInfoPacket();
        packet.setCodeType(0L);
        try {
            packet.setStockCode(json.getString("stockCode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        packet.setCount(20);
        NetworkClient.sendBizPacket(packet, handler);
    }
}
