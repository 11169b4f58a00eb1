/*
 * Feeds SDK push data to the app's push handle and hands some codes on to an optional spare
 * worker. setPushHandle installs NetworkManager callbacks that convert each QuoteItem into a
 * QuotePushDataModel with extra set to 5. subscribe turns codes into "code.typeCode" strings and
 * subscribes them on TCPManager, and it routes "000000" codes to the spare. cancel unsubscribes
 * the last array sent. Call setSpare first, or setConfig, setPushHandle and subscribe will not
 * reach the spare.
 */
package com.wellebex.quote.shcloud;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.quote.base.push.IQuotePushHandle;
import com.wellebex.quote.base.push.IQuotePushWorker;
import com.wellebex.quote.shcloud.convert.QuoteItemMapper;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;
import com.drateto.core.response.QuoteResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SHCloudPushWorker implements IQuotePushWorker {

    private IQuotePushHandle pushHandle;
    private IQuotePushWorker spareWorker;
    /**
     * The array last passed to TCPManager.subscribe, kept so cancel unsubscribes exactly those
     * codes. It is null when nothing is subscribed.
     */
    private String[] subscribedCodes;

    @Override
    public void setConfig(Bundle bundle) {
        if (spareWorker != null) {
            spareWorker.setConfig(bundle);
        }
    }

    @Override
    public void setPushHandle(IQuotePushHandle handle) {
        this.pushHandle = handle;
        // The callbacks read the pushHandle field at push time, so a later setPushHandle also
        // changes where they deliver.
        NetworkManager.getInstance().setIPush(new NetworkManager.IPush() {
            @Override
            public void push(QuoteItem socketData, ArrayList<OrderQuantityItem> ask, ArrayList<OrderQuantityItem> bid) {
                QuotePushDataModel pushDataModel = new QuotePushDataModel();
                QuoteItemMapper.fillQuoteData(socketData, pushDataModel);
                pushDataModel.setExtra(5);
                // A single-item push becomes a one-element list. The ask and bid lists are not
                // used.
                pushHandle.onPushHandle(Arrays.asList(pushDataModel));
            }

            @Override
            public void pushHttp(QuoteResponse quoteResponse) {
                List<QuoteItem> quoteItems = quoteResponse.quoteItems;
                List<QuotePushDataModel> list = new ArrayList<>();
                for (QuoteItem quoteItem : quoteItems) {
                    //尼玛，里面有的都是空的东西
                    if (TextUtils.isEmpty(quoteItem.id)) {
                        // Items with an empty id are dropped, so the list passed on can be shorter
                        // than quoteItems, or empty.
                        continue;
                    }
                    QuotePushDataModel pushDataModel = new QuotePushDataModel();
                    // the cached item: the push client rewrites its lists under this lock (BaseTcpManager)
                    synchronized (quoteItem.id.intern()) {
                        QuoteItemMapper.fillQuoteData(quoteItem, pushDataModel);
                    }
                    pushDataModel.setExtra(5);
                    list.add(pushDataModel);
                }
                pushHandle.onPushHandle(list);
            }
        });
        if (spareWorker != null) {
            spareWorker.setPushHandle(pushHandle);
        }
    }

    @Override
    public void subscribe(Collection<CodeInfo> codeInfos, boolean clear) {
        // A null or empty collection unsubscribes instead. The spare worker is not called in that
        // case.
        if (codeInfos == null || codeInfos.size() == 0) {
            cancel();
            return;
        }

        List<CodeInfo> spareCodeInfos = new ArrayList<>();
        List<String> codeInfoList = new ArrayList<>();
        for (CodeInfo codeInfo : codeInfos) {
            if (codeInfo != null && codeInfo.getCode() != null) {
                //备用worker的代码
                if (codeInfo.getCode().equals("000000")) {
                    spareCodeInfos.add(codeInfo);
                    continue;
                }
                //订阅的代码
                codeInfo = CodeInfoTranslation.translateTo(codeInfo);
                String codeString = CodeInfoStrings.format(codeInfo);
                // format writes "null" when the type code is null, e.g. "X.null", so such codes
                // are skipped. Null codes are already excluded above.
                if (TextUtils.isEmpty(codeString) || codeString.contains("null"))
                    continue;
                codeInfoList.add(codeString);
            }
        }

        // If every code was filtered out, subscribedCodes keeps its previous array and no
        // subscribe call is made.
        if (codeInfoList.size() != 0) {
            subscribedCodes = codeInfoList.toArray(new String[codeInfoList.size()]);
            TCPManager.getInstance().subscribe(subscribedCodes);
        }

        if (spareWorker != null) {
            // The spare gets only the "000000" codes, possibly an empty list, together with the
            // caller's clear flag.
            spareWorker.subscribe(spareCodeInfos, clear);
        }
    }

    @Override
    public void cancel() {
        if (subscribedCodes != null) {
            TCPManager.getInstance().unsubscribe(subscribedCodes);
            subscribedCodes = null;
        }
    }

    @Override
    public void setSpare(IQuotePushWorker spare) {
        this.spareWorker = spare;
    }

}
