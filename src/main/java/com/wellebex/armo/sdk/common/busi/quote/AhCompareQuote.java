/*
 * Holds a batch request for A/H comparison snapshots and, when built from bytes, the comparison
 * items parsed from a reply. The no-argument constructor goes through the base request path and
 * adds one AhCompareRequest as the packet's request item, while the byte constructor unpacks
 * instead. After unpack, getDataSize and getData read compareList, and setIndex picks one item and
 * looks up the price unit for its code type in SessionQuoteCache.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.ah.AhCompareItem;
import com.wellebex.armo.quote.ah.AhCompareRequest;
import com.wellebex.armo.quote.ah.AhCompareResponse;
import com.wellebex.armo.sdk.common.busi.quote.blocklist.BlockDetail;

import java.util.List;

/**
 * 批量查询指定代码的AH股对比快照数据
 */
public class AhCompareQuote extends IndexedQuote {
    public AhCompareQuote() {
        super(109, 5005, 5005);
        compareRequest = new AhCompareRequest();
        setRequest(compareRequest);
    }

    /**
     * 根据指针获取代码和指标数据
     *
     * @param pos 指针
     */
    @Override
    public void setIndex(int pos) {
        // pos must lie in 0..size-1, else List.get throws; unlike the base version this neither
        // clamps pos nor stores index, so next() still depends on its own ++index.
        currentItem = compareList.get(pos);
        CodeInfo codeInfo = currentItem.getCodeInfo();
        if (codeInfo != null && SessionQuoteCache.getInstance() != null ) {
            BlockDetail entry = SessionQuoteCache.getInstance().getEntry(codeInfo.getCodeType());
            if (entry != null) {
                priceUnit = entry.tradeStatus;
            }
        }
    }


    private AhCompareItem currentItem;

    private List<AhCompareItem> compareList;

    @Override
    public int getDataSize(){
        // compareList is only set by a successful unpack. Before that, the size is 0.
        return compareList == null ? 0 : compareList.size();
    }

    @Override
    public Object getData(){
        return compareList;
    }
    private AhCompareRequest compareRequest;
    /**
     * @param _data 待解包行情字节流
     */
    public AhCompareQuote(byte[] _data) {
        super(_data);
        setFunctionId(5005);
        unpack(_data);
    }

    /**
     * 解报文
     *
     * @param _data 待解包字节数组
     * @return boolean 解包是否成功
     */
    @Override
    public boolean unpack(byte[] _data) {
        try {
            // If the response constructor throws, compareList keeps its old value.
            compareList = new AhCompareResponse(_data).getEntries();
            updateCodeInfo();
        } catch (Exception e1) {
            setErrorInfo("AH对照报文解包失败！");
            e1.printStackTrace();
            return false;
        }

        return true;
    }
}
