/*
 * Base for quote packets whose records are read by position. The three-argument constructor builds
 * a request DataBlock; subclasses add items with setRequest and a header code with setCodeInfo,
 * and pack seals and serializes it. On replies, unpack fills response and updateCodeInfo sets
 * priceUnit from SessionQuoteCache. A cursor in index moves through setIndex, next, hasNext and
 * setPreviousIndex, bounded by getDataSize, which subclasses override.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.DataBlock;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.sdk.common.busi.BizPacket;
import com.wellebex.armo.sdk.common.busi.quote.blocklist.BlockDetail;

/**
 * 可下标式寻址行情报文的基类
 */
public class IndexedQuote extends BizPacket {
    //当前指针
    protected int index;
    //采用下标寻址的行情报文。每个报文当实现相应的子类。
    protected BaseResponse response;
    // 价格单位
    protected float priceUnit = 1000;
    // 原始请求数目
    protected int maxCount = 32;
    /**
     * 原始请求报文
     */
    protected DataBlock requestPacket;

    /**
     * Only the three-argument constructor calls this, so reqCount becomes the header type:
     * super(109, 5005, 5005) gives type 5005.
     */
    private void initRequest(int reqCount) {
        requestPacket = new com.wellebex.armo.quote.DataBlock();
        requestPacket.setHeader(new com.wellebex.armo.quote.PacketHeader());
        requestPacket.setFinalized(true);
        setRequestCount(reqCount);
    }

    protected DataBlock getRequest() {
        // pack() runs to seal the block; the bytes it returns are dropped.
        pack();
        return requestPacket;
    }

    public CodeInfo getCodeInfo5() {
        return response.getHeader().getCodeInfo();
    }

    public float getPriceUnit() {
        return priceUnit;
    }

    public void setIndex(int pos) {
        // With 3 records, pos 5 becomes 2; with none, the upper clamp gives -1 and the lower clamp
        // then gives 0.
        if (pos > getDataSize() - 1) {
            pos = getDataSize() - 1;
        }
        this.index = pos;
        if (this.index < 0) {
            this.index = 0;
        }
    }

    /**
     * 设定请求报文包体的请求内容对象
     *
     * @param session 请求内容对象
     */
    protected void setRequest(IQuoteRequest session) {
        if (session == null) {
            return;
        }
        requestPacket.addItem(session);
    }
    /**
     * 根据请求报文填写行情请求报文头的代码信息
     * @param codeInfo - 代码信息
     */
    protected void setCodeInfo( CodeInfo codeInfo ){
        if ( requestPacket == null )
            return ;

        if ( codeInfo == null   )
            return ;

        requestPacket.getHeader().setCodeInfo( codeInfo );
    }
    /**
     * 根据请求报文填写行情请求报文头的请求指令
     * @param functionId - 功能号
     */
    protected void setRequestCount( int functionId ){
        requestPacket.getHeader().setType( functionId );
    }


    /** Asks for the quote of this code: the code is the request item and the header code. */
    public void setCodeAndRefresh(CodeInfo codeInfo) {
        if (codeInfo == null) {
            return;
        }
        // Each call appends another request item and overwrites the header code.
        setRequest((IQuoteRequest) codeInfo);
        setCodeInfo(codeInfo);
    }

    public boolean hasNext() {
        // With 3 records, index 1 gives true and index 2 false; after setPreviousIndex, -1 gives
        // true, or false when there are no records.
        return index < getDataSize() - 1;
    }

    protected IndexedQuote(byte[] _data) {
        super(_data);
    }
    public Object getData() {
        return response;
    }

    /**
     * 按响应报文头中的代码信息更新价格单位
     */
    public void updateCodeInfo() {
        if ( response == null )
            return ;

        applyPriceUnit( response.getHeader().getCodeInfo() );
    }

    /**
     * 调整到后一个序列，如果到达序列终点，则什么都不做
     */
    public void next() {
        // At the end, index 2 of 3 becomes 3 and setIndex pulls it back to 2.
        setIndex(++index);
    }

    /**
     * 打包
     *
     * @return byte[]
     */
    @Override
    public final byte[] pack() {
        try {
            requestPacket.seal();
            return requestPacket.serialize();
        } catch (Exception e1) {
            // A failed seal or serialize yields null instead of bytes.
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * 从头开始往后扫描
     */
    public void setPreviousIndex() {
        // -1 lets the first next() land on record 0.
        index =  -1;
    }

    /**
     * 解报文
     * @param _data 待解包字节数组
     * @return boolean 解包是否成功
     */
    @Override
    public boolean unpack(byte[] _data) {
        try {
            response = new BaseResponse( _data );
            updateCodeInfo();
            return true;
        } catch (Exception e1) {
            setErrorInfo("行情报文解包失败！");
            e1.printStackTrace();
            return false;
        }
    }

    /**
     * 构造行情请求列表伪包
     *
     * @param systemNo - 系统号
     * @param functionId - 功能号
     * @param reqCount - 批量请求数目
     */
    protected IndexedQuote(int systemNo, int functionId, int reqCount) {
        super(systemNo, functionId);
        initRequest( reqCount  );
    }
    /**
     * 根据代码逻辑类型设定对应的价格单位
     *
     * @param codeInfo - 证券代码信息
     */
    public void applyPriceUnit( CodeInfo codeInfo  ){
        if ( codeInfo == null )
            return ;

        // Without a cache or a matching entry, priceUnit keeps its current value rather than going
        // back to 1000.
        if ( SessionQuoteCache.getInstance() == null  ){
            return ;
        }
        // 从最新市场映射信息中获取对应逻辑类型的价格精度
        BlockDetail detail = SessionQuoteCache.getInstance().getEntry( codeInfo.getCodeType() );
        if (detail != null) {
            // tradeStatus 表示价格单位。
            priceUnit = detail.tradeStatus;
        }
    }


    public int getDataSize() {
        // Zero records pin index at 0 and make hasNext false.
        return 0;
    }
}
