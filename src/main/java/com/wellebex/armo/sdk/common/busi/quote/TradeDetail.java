/*
 * Requests and decodes trade-by-trade details for one code. requestByCode sets the code on the
 * TickHistoryRequest and, under protocol 64 with a request packet present, picks the function id
 * from the code type. initRequest sets the starting index. unpack stores the decoded tick items in
 * the inherited items field.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.tick.TickDataList;
import com.wellebex.armo.quote.tick.TickHistoryRequest;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class TradeDetail extends TradeDetailQuote2 {
    protected TickHistoryRequest request;

    public TradeDetail() {
        super(109, 1539, 1539);
        this.setRequest(this.request = new TickHistoryRequest());
    }

    @Override
    public void requestByCode(CodeInfo codeInfo) {
        this.request.setCode(codeInfo);
        if (requestPacket != null)
        {
            if (DtkConfig.getInstance().getProtocol() == 64) {
                // Only the high byte of the code type is compared. Codes of other types set the
                // function id back to 1539.
                int type = codeInfo.getCodeType() & 0xff00;
                if (type == 4352 || type == 4608 || type == 4864) {
                    setFunctionId(5635);
                    setRequestCount(5635);
                } else {
                    setFunctionId(1539);
                    setRequestCount(1539);
                }
            }
        }
    }

    public void initRequest(int index) {
        this.request.setIndex(index);
    }

    @Override
    public boolean unpack(byte[] buf) {
        boolean returnVal;
        try {
            this.response = new TickDataList(buf);
            this.items = ((TickDataList)this.response).getItems();
            returnVal = true;
        } catch (Exception e) {
            this.setErrorInfo("成交明细报文解包失败！");
            e.printStackTrace();
            returnVal = false;
        }

        return returnVal;
    }

    /**
     * Decodes at once with function id 1539.
     */
    public TradeDetail(byte[] buf) {
        super(buf);

        this.setFunctionId(1539);
        this.unpack(buf);
    }
}
