/*
 * Sorts a snapshot of requested codes into push channels and sends one subscription per channel
 * only when needed. Each code is matched against a fixed order of tests and lands in the normal
 * (101), main push (107), back push (117) or multi-level (205) list. The default index code
 * instead sets a flag for channel 302. Unless force is set, each list is compared with the
 * previous list stored under its channel key in the lasts map owned by MacsPushWorker. That map is
 * replaced entry by entry on every change.
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.QuoteManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MacsPushSubscribeRunnable implements Runnable {
    private IPushSubscriber subscriber;
    private String showBond = "";
    private boolean supportHkMultiLevel;

    private Collection<CodeInfo> codeInfos;
    private boolean force;
    private Map<String, List<CodeInfo>> lasts;
    private NetworkCallback autoListener;

    public MacsPushSubscribeRunnable(IPushSubscriber subscriber, String showBond, boolean supportHkMultiLevel, Collection<CodeInfo> codeInfos, boolean force, Map<String, List<CodeInfo>> lasts, NetworkCallback autoListener) {
        this.subscriber = subscriber;
        this.showBond = showBond;
        this.supportHkMultiLevel = supportHkMultiLevel;
        // Copying here makes later changes to the caller's collection invisible to this run, which
        // may execute later on the executor thread.
        this.codeInfos = new ArrayList<>(codeInfos);
        this.force = force;
        this.lasts = lasts;
        this.autoListener = autoListener;
    }

    @Override
    public void run() {
        List<CodeInfo> remoteCodeList = new ArrayList<>(codeInfos);

        // 正常的行情品种索求
        List<CodeInfo> normalCodeList = new ArrayList<>();
        // 主推行情品种
        List<CodeInfo> PUSHCodeList = new ArrayList<>();
        List<CodeInfo> backPUSHCodeList = new ArrayList<>();
        List<CodeInfo> hkMultiLevelCodeList = new ArrayList<>();

        // 是否订阅上证综
        boolean subIndex = false;
        for (CodeInfo remoteCodeInfo : remoteCodeList) {
            // The first matching test wins, so a bond repo goes to 107 when showBond is "1" even
            // if a later test would also match. A null showBond skips this test.
            if (("1".equals(showBond)) && (CommonUtils.isBondRepo(remoteCodeInfo))) {
                // 债券质押式回购
                PUSHCodeList.add(remoteCodeInfo);
            } else if (CommonUtils.isClosedFund(remoteCodeInfo.getCodeType())) {
                // 封闭式基金
                PUSHCodeList.add(remoteCodeInfo);
            } else if (CommonUtils.isShSzStock(remoteCodeInfo)) {
                // 股票(上交所和深交所)
                PUSHCodeList.add(remoteCodeInfo);
            } else if (QuoteManager.getTool().isStock(remoteCodeInfo)) {
                // 股票
                PUSHCodeList.add(remoteCodeInfo);
            } else if (remoteCodeInfo.equals(TradeConstants.defaultCodeInfo)) { // 上证综
                // The default code joins no list; it only decides the parameter sent on channel
                // 302.
                subIndex = true;
            } else if (CommonUtils.isBackPushCodeType(remoteCodeInfo.getCodeType())) {
                backPUSHCodeList.add(remoteCodeInfo);
            } else if (CommonUtils.isType8192(remoteCodeInfo.getCodeType())) {
                // Codes of this type always join the 107 list. With multi-level support they also
                // join the 205 list and are subscribed on both channels.
                if (supportHkMultiLevel) {
                    // 需要多档报价资格
                    hkMultiLevelCodeList.add(remoteCodeInfo);
                    PUSHCodeList.add(remoteCodeInfo);
                } else {
                    PUSHCodeList.add(remoteCodeInfo);
                }
            } else {
                // 普通行情
                normalCodeList.add(remoteCodeInfo);
            }
        }
        subscribeQuotePush(force, "101", normalCodeList);
        subscribeQuotePush(force, String.valueOf(107), PUSHCodeList);
        subscribeQuotePush(force, String.valueOf(117),
                backPUSHCodeList);
        subscribeQuotePush(force, String.valueOf(205), hkMultiLevelCodeList);
        // Channel 302 is sent on every run, with or without force or any change. Its params are
        // empty when the default code was not requested.
        subscriber.subscribeQuotePush(String.valueOf(302), subIndex ? "SH000000" : "", autoListener);
    }

    private void subscribeQuotePush(boolean force, String key, List<CodeInfo> curCodes) {
        // With force, hasCodesChanged is skipped by short-circuit, so lasts keeps its older list
        // and the next unforced run compares against that.
        if (force || hasCodesChanged(key, curCodes)) {
            subscriber.subscribeQuotePush(key, CodeInfoConvertor.toString(curCodes), autoListener);
        }
    }

    private boolean hasCodesChanged(String key, List<CodeInfo> curCodes) {
        // Starting with no entry, [A] is stored and returns true, and a later [A] returns false. A
        // later empty list differs, so it is stored and sent as empty params. After that the entry
        // is empty, and an empty list returns false with nothing sent.
        List<CodeInfo> lastCodes = lasts.get(key);
        if (lastCodes == null || lastCodes.size() == 0) {
            if (curCodes.size() == 0) {
                return false;
            } else {
                // The run's own list is stored without a copy and becomes the baseline for the
                // next comparison.
                lasts.put(key, curCodes);
                return true;
            }
        } else {
            // List equality compares elements in order, so the same codes in a different order
            // count as a change and are sent again.
            if (lastCodes.equals(curCodes)) {
                return false;
            } else {
                lasts.put(key, curCodes);
                return true;
            }
        }
    }
}
