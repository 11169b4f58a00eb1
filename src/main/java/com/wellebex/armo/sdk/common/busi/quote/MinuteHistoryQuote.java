/*
 * Holds a historical minute-chart reply for ordinary stocks. unpack decodes the bytes into time
 * segments and flattens all their trade records into points. It then updates the code info and
 * derives a running average price for every record. selectedIndex chooses the segment and the
 * inherited index chooses the record inside it. The segment and record getters return 0 or null
 * when selectedIndex is past the last segment. The no-argument constructor creates a LevelRequest
 * whose position, type and code are filled in through the setters.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.pricevol.LevelEntry;
import com.wellebex.armo.quote.pricevol.LevelPacket;
import com.wellebex.armo.quote.pricevol.LevelRequest;
import com.wellebex.armo.quote.pricevol.LevelTable;
import com.wellebex.armo.quote.pricevol.TradeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通股票历史分时行情查询返回包
 *
 *
 */
public class MinuteHistoryQuote extends AbstractPriceVolumeQuote {
    /**
     * 历史分时解码对象
     */
    private LevelPacket  decoder;
    
    private LevelTable packet;
    
    private List<LevelEntry> segments = new ArrayList<LevelEntry>();
    
    private List<TradeRecord> points = new ArrayList<TradeRecord>();
    
    protected List<List<Float>> priceRatios = new ArrayList<List<Float>>();
    
    private int minutesPerDay = 241;
    
    int selectedIndex = 0;
    private long startTime = 0;
    
    private LevelRequest request ;

    public MinuteHistoryQuote() {
        super(109, 783, 783);
        request = new LevelRequest();
        setRequest(this.request);
    }

    /* (非 Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.AbstractPriceVolumeQuote#applyCodeInfo(com.wellebex.armo.quote.CodeInfo)
     */
    @Override
    public boolean updateCode(CodeInfo code) {
        if(code == null) return false;
        codeInfo = code;
        // Besides storing the code, loads trading times for its code type and picks its price
        // format; a null code is rejected with false.
        loadTradingTimes(code.getCodeType());
        priceFormat = SessionQuoteCache.getPriceFormat(code);
        
        setCodeInfo(code);
        return true;
    }

    /* (非 Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.AbstractPriceVolumeQuote#setRequestCode(com.wellebex.armo.quote.CodeInfo)
     */
    @Override
    public void setCodeAndRefresh(CodeInfo code) {
        // Does nothing when request is null, as on a packet built from bytes, or when code is
        // null.
        if(request == null || code == null) return ;
        request.setCode(code);
        setCodeInfo(code);
    }

    /**
     * Only selects which segment later getters read; nothing is sent or decoded here.
     */
    public void initRequest(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    
    /**
     * 设置请求的档位值
     * @param optionValue 档位的代码值
     */
    public void setOptionValue(short optionValue) {
        if(request == null) return ;
        request.setPosition(optionValue);
    }
    
    /**
     * 设置请求历史分时的option标志
     * @param optionValue 档位的代码值
     */
    public void setOption(short optionValue) {
        if(request == null) return ;
        request.setType(optionValue);
    }
    
    @Override
    public int getDataSize() {
        // A selectedIndex past the last segment, including any value when there are no segments,
        // gives size 0.
        if(selectedIndex >= this.segments.size()){
            return 0;
        }
        return this.segments.get(selectedIndex).getRecords().size();
    }
    
    /* 更新快照对应的品种信息
     * @see com.wellebex.armo.sdk.common.busi.quote.AbstractQuote#updateCodeInfo()
     */
    @Override
    public void updateCodeInfo() {
        if(decoder == null) return ;
        setCodeInfo(decoder.getHeader().getCodeInfo());
    }

    /**
     * 根据解码后的历史分时数据，计算每个时间片各分时点的均价并缓存
     */
    public void buildPriceRatios(){
        priceRatios = new ArrayList<List<Float>>();
        
        for (int i = 0; i < this.segments.size(); i++) {
            
            List<Float> records = new ArrayList<Float>();

            // Record volumes are cumulative within a segment. Each step's traded volume is
            // therefore the difference from the previous record, and the first record counts in
            // full.
            List<TradeRecord> levels = this.segments.get(i).getRecords();
            //当前时间片的累计成交量和成交额
            long totalVolume = 0;
            float totalAmount = 0;
            for (int j = 0; j < levels.size(); j++) {
                TradeRecord preRecord = null;
                if(j != 0)
                    preRecord = levels.get( j - 1 );
                long preCapital;
                if(preRecord == null){
                    preCapital = levels.get( j ).getVolume();
                }
                else{
                    preCapital = levels.get(j).getVolume() - preRecord.getVolume();
                }
                float preAveragePrice = levels.get( j ).getRatio();
                // A zero price is filled from the previous record, which has already been filled
                // itself, or, for the first record, from the previous close times priceUnit. Runs
                // of zeros therefore carry the last known price forward.
                if (preAveragePrice == 0.0f) {
                    
                    if (j == 0) {
                        preAveragePrice = this.getPreClosePrice() * priceUnit;
                    } else {
                        preAveragePrice = levels.get( j - 1).getRatio();
                    }
                    // The filled price is cast to int and written back into the record, so
                    // getLastPrice2 later sees it too.
                    TradeRecord tick = levels.get( j );
                    //把补齐后的价格写回原始数据
                    tick.setRatio((int)preAveragePrice);
                    levels.set(j, tick);
                }
                // A falling cumulative volume gives a negative step, which is clamped to 0 so it
                // cannot reduce the totals.
                if(preCapital <= 0){
                    preCapital = 0;
                }
                totalVolume += preCapital;
                totalAmount += preCapital * preAveragePrice / priceUnit;
                float close;
                // With priceUnit 100, volumes 100 then 300 and prices 1000 then 1200 give steps
                // 100 and 200. The amount runs 1000 then 3400, so the averages are 10.0 then
                // 3400/300 ≈ 11.33. If the total volume or the average is 0, the record's own
                // price over priceUnit is used instead.
                if(totalVolume == 0 || (close = totalAmount / totalVolume) == 0f){
                    close = (preAveragePrice/priceUnit);
                }
                records.add( close );
            }
            this.priceRatios.add(records);
        }
    }
    
    /* (non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.AbstractPriceVolumeQuote#getLastPrice2()
     */
    @Override
    public float getLastPrice2(){
        if(selectedIndex >= this.segments.size()){
            return 0.0f;
        }
        List<TradeRecord> records = this.segments.get(selectedIndex).getRecords();
        // index must point inside the selected segment's records; past the end gives 0.
        if(records.size() < (index+1)){
            return 0.0f;
        }
        return records.get(index).getRatio()/priceUnit;
    }
    
    /* (非 Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.AbstractPriceVolumeQuote#isIndexType()
     */
    @Override
    public long isIndexType(){
        if(selectedIndex >= this.segments.size()){
            return 0;
        }
        List<TradeRecord> records = this.segments.get(selectedIndex).getRecords();
        if(index == 0){
            return records.get(index).getCount();
        }
        return records.get(index).getCount();
    }
    
    /* (non Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.AbstractPriceVolumeQuote#getAveragePrice()
     */
    @Override
    public float getAveragePrice(){
        // Reads the value cached by buildPriceRatios; an out-of-range segment or record index is
        // caught and returns 0.
        try {
            return this.priceRatios.get(selectedIndex).get(index).floatValue();
        } catch (Exception e) {
            return 0;
        }
    }
    
    @Override
    public long getCumulativeVolume() {
        if(selectedIndex >= this.segments.size()){
            return 0;
        }
        return this.segments.get(selectedIndex).getRecords().get(index).getVolume();
    }
    
    public TradeRecord getCurrentPoint(){
        if(selectedIndex >= this.segments.size()){
            return null;
        }
        List<TradeRecord> records = this.segments.get(selectedIndex).getRecords();
        if(records.size() < (index+1)){
            return null;
        }
        return records.get(index);
    }
    
    /**
     * 获取当前的分时图时间片
     * @return
     */
    public LevelEntry getCurrentSegment(){
        if(selectedIndex >= this.segments.size()){
            return null;
        }
        return this.segments.get(selectedIndex);
    }
    
    /**
     * 获取分时图时间片数量
     * @return 时间片数量
     */
    public int getSegmentCount(){
        if(this.segments == null) return 0;
        return this.segments.size();
    }

    @Override
    public boolean unpack(byte[] sessionKey) {
        try {
            // points is reset before decoding so records from a previous reply are not kept.
            points = new ArrayList<TradeRecord>();
            decoder = new LevelPacket(sessionKey);
            packet = decoder.getTable();
            //获取分时时间片列表
            segments = packet.getLevels();
            for (int segmentIndex = 0; segmentIndex< segments.size();segmentIndex++) {
                List<TradeRecord> records  = this.segments.get(segmentIndex).getRecords();
                for (int recordIndex = 0; recordIndex < records.size(); recordIndex++) {
                    TradeRecord record = records.get(recordIndex);
                    points.add(record);
                }
            }
            // buildPriceRatios runs after segments is replaced, since it reads the new segments
            // and writes filled prices back into them.
            updateCodeInfo();
            buildPriceRatios();
            return true;
        } catch (Exception e) {
            // Any failure sets the error text and returns false; segments may already hold the new
            // data if decoding got that far.
            setErrorInfo("普通股票历史分时报文解包失败！");
            e.printStackTrace();
            return false;
        }
    }
    

    public MinuteHistoryQuote(byte[] sessionKey) {
        super(sessionKey);
        // Decoded packets use function id 783 and are unpacked at once; request stays null on this
        // path.
        setFunctionId(783);
        unpack(sessionKey);
    }

}
