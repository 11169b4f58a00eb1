package com.wellebex.information.request;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.StockInfoPacket;
import com.wellebex.armo.sdk.common.busi.service.ServiceNoticeRequest;
import com.wellebex.armo.sdk.common.busi.service.ServiceSiteRequest;
import com.wellebex.common.network.NetworkClient;

/** Requests of the information module to the MACS server. */
public class ServiceRequests {

    /** The stock of a code a page names (function 200, one row); type is the code type, 0 for any. */
    public static int request(Handler handler, long type, String code) {
        StockInfoPacket packet = new StockInfoPacket();
        packet.setType(type);
        packet.setCode(code);
        packet.setCount(1);
        return NetworkClient.sendBizPacket(packet, handler);
    }

    /** The service tree under site (function 20018; "" for the whole tree). */
    public static int requestServiceTree(Handler handler, String site) {
        ServiceSiteRequest request = new ServiceSiteRequest();
        request.setServiceSite(site);
        return NetworkClient.sendBizPacket(request, handler);
    }

    /** One page of the notices of service serviceNo, from row offset (function 20526). */
    public static int requestNoticeList(String serviceNo, String offset, int count, Handler handler) {
        ServiceNoticeRequest request = new ServiceNoticeRequest();
        request.setServiceNo(serviceNo);
        request.setPositionStr(offset);
        request.setRequestNum(count);
        return NetworkClient.sendBizPacket(request, handler);
    }
}
