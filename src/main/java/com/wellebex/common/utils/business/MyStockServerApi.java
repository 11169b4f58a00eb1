/*
 * Sends download and upload requests for the stored customer's stock code list and handles the
 * replies on the main thread. Each send builds a packet and passes it to NetworkClient with one
 * lazily created, shared MyStockHandler; any callback given is registered under the returned
 * request id. The handler finds the callback by event id and branches on function id. For a
 * download it merges the server list with the local codes, then saves through MyStockManager and
 * marks the download as done. syncMyStock uploads only after such a download has succeeded, so a
 * download must come before any sync.
 */
package com.wellebex.common.utils.business;

import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.macs.CustomerCodeRequest;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeCodePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;

/**
 * 自选股服务
 */
public class MyStockServerApi {
    private static final String TAG = "MyStockServerApi";

    /**
     * Created on first send and shared by every request; its callback map is the only link between
     * a request and its reply.
     */
    private static MyStockHandler handler; // 网络回调处理

    /**
     * 下载自选股
     *
     * @param callback <ul>
     *                 <li>{@link MyStockDownloadCallback#onError(String)}</li>
     *                 <li>{@link MyStockDownloadCallback#onDownloadSuccess(boolean)}</li>
     *                 </ul>
     */
    public static void downloadMyStock(MyStockDownloadCallback callback) {
        // 未登录时不下载
        if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
            // Returns silently, so the callback is never called when the user is not logged in or
            // has no customer number.
            return;
        }
        String customerNo = ConfigManager2.getInstance().getLocalStorage().getCustomerNo();
        if (CommonUtils.isBlank(customerNo)) {
            return;
        }
        ExchangeCodePacket packet = new ExchangeCodePacket();
        packet.setVcCustomerNo(customerNo);
        // getHandler() runs here as an argument, so handler is non-null for the putCallback below.
        // A null callback is not registered; its reply still updates state but notifies nobody.
        int requestId = NetworkClient.sendBizPacket(packet, getHandler());
        if (callback != null) {
            handler.putCallback(requestId, callback);
        }
        LogUtils2.log("自选股======下载自选股");
    }

    /**
     * 同步类型为"1"且已下载成功时，上传本地自选股到服务器
     */
    public static void syncMyStock() {
        // All three guards return quietly: the preference must equal "1", a download must have
        // succeeded, and the user must be logged in.
        if (!"1".equals(ConfigManager2.getInstance().getPreferences().getString("mystock_up_down_type"))) {
            return;
        }

        // 下载自选股成功才能进行同步
        if (!MyStockManager.isDownloadSuccess()) {
            return;
        }

        // 未登录时不同步
        if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
            return;
        }
        String customerNo = ConfigManager2.getInstance().getLocalStorage().getCustomerNo();
        if (!CommonUtils.isBlank(customerNo)) {
            // Uploads with no callback, so success only logs and errors go to the base handler.
            doUploadMyStock(MyStockManager.getMyStockCodes(), customerNo, null);
        }
    }

    /**
     * 上传自选股到服务器
     *
     * @param code       自选股代码，以逗号分隔
     * @param customerNo 客户号
     * @param callback   上传回调，可为null
     */
    public static void uploadMyStock(String code, String customerNo, MyStockUploadCallback callback) {
        // Unlike syncMyStock, performs no login, preference or download check.
        doUploadMyStock(code, customerNo, callback);
    }

    /**
     * 上传自选股
     */
    private static void doUploadMyStock(String code, String customerNo, MyStockUploadCallback callback) {
        CustomerCodeRequest request = new CustomerCodeRequest();
        request.setCode(code);
        request.setCustomerNo(customerNo);
        int requestId = NetworkClient.sendBizPacket(request, getHandler());
        if (callback != null) {
            handler.putCallback(requestId, callback);
        }
        LogUtils2.log("自选股======上传自选股");
    }

    private static MyStockHandler getHandler() {
        if (handler == null) {
            handler = new MyStockHandler();
        }
        return handler;
    }

    /**
     * 自选股下载回调
     */
    public interface MyStockDownloadCallback extends ModelCallback {

        /**
         * 下载完成后的回调
         *
         * @param isSuccess 是否下载到自选股
         */
        void onDownloadSuccess(boolean isSuccess);
    }

    /**
     * 自选股上传完成后的回调
     */
    public interface MyStockUploadCallback extends ModelCallback {

        /**
         * 上传成功
         */
        void onUploadSuccess();
    }

    /**
     * A shared error method lets one map hold both callback kinds. The handler casts by function
     * id, so a callback must match the request it was registered for.
     */
    private interface ModelCallback {
        void onError(String msg);
    }

    /**
     * 自选股networkHandler
     */
    private static class MyStockHandler extends NetworkEventHandler {

        /**
         * 以EventId为key保存请求的回调
         */
        private SparseArray<ModelCallback> callbacks = new SparseArray<>();

        public MyStockHandler() {
            // Bound to the main looper, so replies and callbacks run on the main thread.
            super(Looper.getMainLooper());
        }

        /**
         * A later put with the same id replaces the earlier callback.
         */
        public void putCallback(int eventId, ModelCallback callback) {
            callbacks.put(eventId, callback);
        }

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent ev = (INetworkEvent) msg.obj;
            ModelCallback callback = callbacks.get(ev.getEventId());

            // Success means blank error info and an error number that is blank or "0"; anything
            // else goes to netWorkError.
            if (CommonUtils.isBlank(ev.getErrorInfo())
                    && (CommonUtils.isBlank(ev.getErrorNo()) || ev.getErrorNo().equals("0"))) {
                callbacks.remove(ev.getEventId());

                // 上传自选股
                if (ev.getFunctionId() == 226) {
                    LogUtils2.log("自选股======上传自选股成功");
                    if (callback != null) {
                        ((MyStockUploadCallback) callback).onUploadSuccess();
                    }
                } else if (ev.getFunctionId() == 227) { // 下载自选股

                    // Builds a comma list of "exchangeType-code" entries without duplicates. The
                    // leading comma makes contains match whole entries: after "1-600000," a second
                    // 1-600000 is skipped, and "1-60000" is not mistaken for it.
                    ExchangeCodePacket packet = new ExchangeCodePacket(ev.getMessageBody());
                    packet.beforeFirst();
                    String downloadStockString = "";
                    while (packet.moveNext()) {
                        String myStockCode = packet.getVcExchangeType() + "-" + packet.getVcCode();
                        if (!("," + downloadStockString).contains("," + myStockCode + ",")) {
                            downloadStockString += myStockCode + ",";
                        }
                    }
                    // Drops the trailing comma left by the loop.
                    if (downloadStockString.length() > 0) {
                        downloadStockString = downloadStockString.substring(0, downloadStockString.length() - 1);
                    }

                    // 不同步的股票，定义在自选股的最前面。
                    String localStockString = MyStockManager.getMyStockCodes();
                    String[] localStockStrings = localStockString.split(",");
                    String[] downloadStockStrings = downloadStockString.split(",");
                    String unSyncStockString = "";
                    for (int localPosition = 0; localPosition < localStockStrings.length; localPosition++) {
                        int downloadPosition = -1;
                        for (int m = 0; m < downloadStockStrings.length; m++) {
                            if (localStockStrings[localPosition].equals(downloadStockStrings[m])) {
                                // Any non-negative value marks the local entry as found; the
                                // stored index is not used for anything else.
                                downloadPosition = localPosition;
                                break;
                            }
                        }
                        if (downloadPosition == -1) {
                            unSyncStockString += localStockStrings[localPosition] + ",";
                        }
                    }
                    // The comma is stripped and added back, so the prefix ends in exactly one
                    // separator before the downloaded list.
                    if (unSyncStockString.length() > 0 && unSyncStockString.endsWith(",")) {
                        unSyncStockString = unSyncStockString.substring(0, unSyncStockString.length() - 1);
                        unSyncStockString += ",";
                        downloadStockString = unSyncStockString + downloadStockString;
                    }

                    // Marks success before saving, which lets a later syncMyStock go ahead.
                    MyStockManager.markDownloadSuccess();
                    MyStockManager.saveMyStocks(downloadStockString);
                    LogUtils2.log("自选股======下载自选股成功:" + downloadStockStrings.length + "个");
                    LogUtils2.log("自选股======同步自选股：" + downloadStockString.split(",").length + "个");

                    if (callback != null) {
                        // "".split(",") yields one empty element, so an empty download shows up as
                        // element 0 being empty and is reported as false.
                        if (downloadStockStrings.length > 0 && downloadStockStrings[0].length() > 0) {
                            ((MyStockDownloadCallback) callback).onDownloadSuccess(true);
                        } else {
                            ((MyStockDownloadCallback) callback).onDownloadSuccess(false);
                        }
                    }
                }

            } else {
                netWorkError(ev);
            }
        }

        @Override
        protected void netWorkError(INetworkEvent ev) {
            // The callback is removed here as well, so it is dropped after its first reply whether
            // that reply succeeds or fails.
            ModelCallback callback = callbacks.get(ev.getEventId());
            callbacks.remove(ev.getEventId());

            String errorInfo = ev.getErrorInfo();
            if (CommonUtils.isBlank(errorInfo)) {
                errorInfo = "请求异常";
            }

            if (callback != null) {
                // A failed download clears the download flag, which blocks syncMyStock until a
                // later download succeeds.
                if (callback instanceof MyStockDownloadCallback) {
                    MyStockManager.clearDownloadFlag();
                }
                callback.onError(errorInfo);
            } else {
                // Requests without a callback fall back to the base handler's error handling.
                super.netWorkError(ev);
            }
        }

        @Override
        public void errorResult() {

        }
    }

}
