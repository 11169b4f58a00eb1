/*
 * Static helpers that build and send request packets. They cover an operation log carrying the
 * phone number, Wi-Fi MAC address, IP and account; a service notice request; quote field and time
 * requests passed to QuoteManager's data center; and a stock info query fixed at 20 results. Most
 * return the int from the underlying send call. The operation log goes out either through
 * RequestHelper with a new Handler or through NetworkClient with a null handler.
 */
package com.wellebex.home.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.OperationLogPacket;
import com.wellebex.armo.sdk.common.busi.macs.StockInfoPacket;
import com.wellebex.armo.sdk.common.busi.service.ServiceNoticeRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.business.CodeInfoParser;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;

import java.util.List;

public class RequestSender {

	public static int sendRequest(String account,String operateType){
		// Defaults to the non-sync path, which sends with a null handler.
		return sendRequestWithFlag(account, operateType, false);
	}
    public static int sendRequestWithFlag(String a,String opType,boolean sync){
        OperationLogPacket packet = new OperationLogPacket();

        packet.setLActionIn(1);
        //设置手机唯一标识
        String mobile = ConfigManager2.getInstance().getLocalStorage().getMobile();
        String phone = ConfigManager2.getInstance().getLocalStorage().getDefaultPhone();
        // A blank mobile, or one equal to the default phone, is sent as the fixed string of eleven
        // zeros instead of the number.
        if (mobile != null && mobile.trim().length() > 0) {
            if (phone != null && phone.equals(mobile)) {
                packet.setVcMobileTel("00000000000");
            } else {
                packet.setVcMobileTel(mobile);
            }
        } else {
            packet.setVcMobileTel("00000000000");
        }
        // 设置无线网卡的mac地址
        WifiManager wifi = (WifiManager) ConfigManager2.getInstance()
                                                      .getContext()
                                                      .getApplicationContext()
                                                      .getSystemService(Context.WIFI_SERVICE);
        packet.setVcLocus(wifi.getConnectionInfo().getMacAddress());
        // 设置手机当前所连接的ip
        String ip = null;
        ip = NetworkClient.getCurrentNetAddr();
        if (ip != null) {
            // Only the first entry of a comma-separated address list is kept, so "a,b" gives "a";
            // a null or blank result is sent as an empty station.
            ip = ip.split(",")[0];
        }

        if (ip != null && ip.trim().length() > 0) {
            packet.setVcStation(ip);
        } else {
            packet.setVcStation("");
        }

        // A null or blank account is sent as an empty string rather than left unset.
        if (a != null && a.trim().length() > 0) {
            packet.setVcAccount(a);
        } else {
            packet.setVcAccount("");
        }

        packet.setVcClientType("Aph");
        packet.setVcClientVersion("7.0.0.1");
        packet.setVcOpType(opType);
        // 发送请求
        if (sync) {
            // new Handler() binds to the calling thread's Looper, so the sync path must run on a
            // thread that has one.
            return RequestHelper.sendRequest(packet, new Handler());
        } else {
            return NetworkClient.sendBizPacket(packet, (Handler) null);
        }
        
    }
    
    /**
     * 发送请求，回调处理器Handler
     * 
     * @param serviceNo
     * @param positionStr
     * @param requestNum
     * @param handler
     * @return requestId 请求ID
     */
    public static int sendWithHandler(String serviceNo, String positionStr, int requestNum, Handler handler) {
        // The three fields are set as given, and the packet goes out with the caller's handler;
        // the send call's int is returned.
        ServiceNoticeRequest noticeRequest = new ServiceNoticeRequest();

        noticeRequest.setServiceNo(serviceNo);
        noticeRequest.setPositionStr(positionStr);
        noticeRequest.setRequestNum(requestNum);

        // 发送请求
        return NetworkClient.sendBizPacket(noticeRequest, handler);
    }
    
    public static int sendQuoteField2( final List<? extends CodeInfo> stockInfoList, final int[] fields,final IQuoteResponse<List<Realtime>> iQuoteResponse) {
		// Delegates straight to the quote data center and returns that call's result.
		return QuoteManager.getDataCenter().sendQuoteField(stockInfoList, fields, iQuoteResponse);
	}
	public static void sendQuoteTime2(final IQuoteResponse<Long> iQuoteResponse) {
		// The time request always uses the code parsed from this fixed string.
		QuoteManager.getDataCenter().sendQuoteTime(CodeInfoParser.parseCodeInfo("4352-1A0001"), iQuoteResponse);
	}

	public static int sendQuery(Handler handler, long contextId, String code){
		StockInfoPacket packet = new StockInfoPacket();
		// contextId is stored as the packet type.
		packet.setType(contextId);
		packet.setCode(code);
		packet.setCount(20);
		// 发送请求
        return NetworkClient.sendBizPacket(packet, handler);
	}
}
