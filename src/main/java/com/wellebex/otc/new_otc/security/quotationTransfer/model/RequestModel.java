/*
 * Sends transfer-related trade requests and delivers their replies to typed callbacks. Each public
 * method builds a request, sends it through TradeRequests with one shared handler, and registers
 * its callback under the returned event id. When a reply arrives, the handler looks up and removes
 * that callback, checks the error fields, and dispatches on the function id. It casts the callback
 * to the interface that matches that reply. Call release only after all requests, because it nulls
 * the handler that every method uses.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.model;

import android.os.Message;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.trade3.CurrentHoldingQuery;
import com.wellebex.armo.sdk.common.busi.trade3.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.trade3.EntrustDetailRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade3.ProdtaNoRequest;
import com.wellebex.armo.sdk.common.busi.trade3.TransTypeRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.R;
import com.wellebex.otc.base.OTCApplication;
import com.wellebex.winner.trade.factory.TradeRequests;

public class RequestModel {

  private CallbackNetworkHandler networkHandler = new CallbackNetworkHandler();

  // Query instrument information based on instrument code
  public void queryCode(String prodCode, QueryCodeCallBack callBack) {
    ProdInfoQuery request = new ProdInfoQuery();
    request.setProdCode(prodCode);
    int eventId = TradeRequests.sendDefault(request, networkHandler);
    // The callback is keyed by the event id the send returned. That id is the only link between
    // this call and the reply handled in hsHandleMessage or netWorkError.
    networkHandler.registerCallback(eventId, callBack);
  }

  // Query the information list for the given code
  public void queryInfoList(String stockCode, QueryInfoListCallBack callBack) {
    ProdtaNoRequest request = new ProdtaNoRequest();
    request.setProdtaNo(stockCode);
    int eventId = TradeRequests.sendDecorated(request, networkHandler, true);
    networkHandler.registerCallback(eventId, callBack);
  }

  // Query the default information list
  public void queryDefaultInfoList(QueryInfoListCallBack callBack) {
    TransTypeRequest request = new TransTypeRequest();
    request.setProdCode("");
    request.setProdType("5");
    request.setTransType("");
    int eventId = TradeRequests.sendDecorated(request, networkHandler, true);
    networkHandler.registerCallback(eventId, callBack);
  }

  // Query the holding list for the given code
  public void queryInfoListByType(String stockCode, QueryInfoListCallBack callBack) {
    CurrentHoldingQuery request = new CurrentHoldingQuery();
    request.setProdtaNo(stockCode);
    int eventId = TradeRequests.sendDecorated(request, networkHandler, true);
    networkHandler.registerCallback(eventId, callBack);
  }

  // Query the reference value of product transfer
  public void queryReferenceValue(String prodtaNo, String prodCode, String bargainPriceType,
      QueryReferenceValueCallBack callBack) {
    EnableAmountQuery request = new EnableAmountQuery();
    request.setProdtaNo(prodtaNo);
    request.setProdCode(prodCode);
    // The bargain price type is sent as the product property. The reply's enable amount is what
    // reaches onQueryReferenceValueSuccess.
    request.setProdProp(bargainPriceType);

    int eventId = TradeRequests.sendDefault(request, networkHandler);
    networkHandler.registerCallback(eventId, callBack);
  }

  // Query the balance in the bank
  public void queryBankCapital(QueryBankCapitalCallBack callBack) {
    FundBalanceQuery request = new FundBalanceQuery();
    request.setMoneyType("0");
    int eventId = TradeRequests.sendDefault(request, networkHandler);
    networkHandler.registerCallback(eventId, callBack);
  }

  // Submit Entrust
  public void submitEntrust(String prodCode, String prodtaNo, String entrustType, String price,
      String amount, String contactPerson, String contactPhone, String lumpMarkStr,
      String invPromiseNoStr, EntrustCallback callBack) {
    EntrustDetailRequest request = new EntrustDetailRequest();
    request.setProdCode(prodCode);
    request.setProdtaNo(prodtaNo);
    request.setProdProp(entrustType);
    request.setEntrustPrice(price);
    request.setEntrustAmount(amount);
    // Each of the four optional fields is set only when it is not blank. A null or whitespace
    // contact, phone, lump flag or promise number is left out of the request rather than sent
    // empty.
    if (!CommonUtils.isBlank(contactPerson)) {
      request.setRelationName(contactPerson);
    }
    if (!CommonUtils.isBlank(contactPhone)) {
      request.setRelationTel(contactPhone);
    }
    if (!CommonUtils.isBlank(lumpMarkStr)) {
      request.setLumpFlag(lumpMarkStr);
    }
    if (!CommonUtils.isBlank(invPromiseNoStr)) {
      request.setInvPromiseNo(invPromiseNoStr);
    }
    int eventId = TradeRequests.sendDefault(request, networkHandler);
    networkHandler.registerCallback(eventId, callBack);
  }

  /**
   * Falls back to the localized generic request error when the server gives no error text, so
   * onError in netWorkError never gets a blank message.
   */
  private String resolveError(String err) {
    if (CommonUtils.isBlank(err)) {
      err = OTCApplication.getApplication().getResources().getString(R.string.hs_otc_req_err);
    }
    return err;
  }

  public void release() {
    // Passing null removes every pending message and callback queued on the handler, so no reply
    // is delivered after release.
    networkHandler.removeCallbacksAndMessages(null);
    networkHandler = null;
  }

  private class CallbackNetworkHandler extends NetworkEventHandler {
    /**
     * Maps event id to its pending callback. Registering the same id again replaces the earlier
     * callback.
     */
    private SparseArray<ModelCallback> callbacks =
        new SparseArray<>();

    public void registerCallback(int eventId, ModelCallback callback) {
      callbacks.put(eventId, callback);
    }

    @Override public void errorResult() {

    }

    @Override public void hsHandleMessage(Message msg) {
      INetworkEvent event = INetworkEvent.class.cast(msg.obj);
      final int eventId = event.getEventId();
      // The callback is fetched and then removed, so each one fires at most once. A reply whose id
      // has no callback is dropped silently.
      ModelCallback callBack = callbacks.get(eventId);
      callbacks.remove(event.getEventId());
      if (callBack == null) {
        return;
      }

      // Success requires blank error info and an error number that is blank or "0". For example,
      // errorNo "0" with no info succeeds. errorNo "-1" goes to onError with the raw error info,
      // which is not passed through resolveError and may be blank.
      boolean isSuccSync = CommonUtils.isBlank(event.getErrorInfo()) &&
          (CommonUtils.isBlank(event.getErrorNo()) || event.getErrorNo().equals("0"));
      if (!isSuccSync) {
        callBack.onError(event.getErrorInfo());
        return;
      }

      // Each case casts the callback to the type registered by the matching request method: 10400
      // from queryCode, 397/10451/10401 from the list queries, 10490 from queryReferenceValue, 405
      // from queryBankCapital and 10492 from submitEntrust. An unlisted function id leaves the
      // callback removed and never called.
      switch (event.getFunctionId()) {
        // 10400 根据代码查询产品
        case 10400:

          ProdInfoQuery reply = new ProdInfoQuery(event.getMessageBody());
          final QuotationStock quotationStock = new QuotationStock(reply);
          ((QueryCodeCallBack) callBack).onQueryCodeSuccess(quotationStock);
          break;

        // 列表类查询
        case 397:
        case 10451:
        case 10401:
          ((QueryInfoListCallBack) callBack).onQuerySuccess(event);
          break;

        // 产品可转让数量查询
        case 10490:

          EnableAmountQuery query = new EnableAmountQuery(event.getMessageBody());
          ((QueryReferenceValueCallBack) callBack).onQueryReferenceValueSuccess(
              query.getEnableAmount());
          break;

        // 余额查询
        case 405:
          FundBalanceQuery balanceQuery = new FundBalanceQuery(event.getMessageBody());
          ((QueryBankCapitalCallBack) callBack).onQueryBankCapitalSuccess(
              balanceQuery.getEnableBalance());
          break;

        // 发起转让
        case 10492:
          EntrustDetailRequest deliver = new EntrustDetailRequest(event.getMessageBody());
          ((EntrustCallback) callBack).onEntrustSuccess(deliver.getEntrustNo());
          break;

        default:
          break;
      }
    }

    @Override protected void netWorkError(INetworkEvent event) {
      // Network failures also take and remove the callback, then report the resolved message. When
      // no callback is registered, the base handler's default handling runs instead.
      ModelCallback callback = callbacks.get(event.getEventId());
      callbacks.remove(event.getEventId());
      String errStr = resolveError(event.getErrorInfo());
      event.getFunctionId();
      if (callback != null) {
        callback.onError(errStr);
      } else {
        super.netWorkError(event);
      }
    }
  }

  /**
   * Common error path for every callback type. The success methods on the subinterfaces are chosen
   * by the function id of the reply.
   */
  public interface ModelCallback {
    void onError(String err);
  }

  public interface QueryCodeCallBack extends ModelCallback {
    void onQueryCodeSuccess(QuotationStock quotationStock);
  }

  public interface QueryInfoListCallBack extends ModelCallback {
    void onQuerySuccess(INetworkEvent event);
  }

  public interface QueryReferenceValueCallBack extends ModelCallback {
    void onQueryReferenceValueSuccess(String referenceValue);
  }

  public interface QueryBankCapitalCallBack extends ModelCallback {
    void onQueryBankCapitalSuccess(String capital);
  }

  public interface EntrustCallback extends ModelCallback {
    void onEntrustSuccess(String entrustNo);
  }
}
