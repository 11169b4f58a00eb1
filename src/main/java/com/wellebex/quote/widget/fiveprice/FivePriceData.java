/*
 * Holds one snapshot of a five-level order book: a price and a volume for each of five buy and
 * five sell levels, plus a lot size, an integer flag and two ready-made text figures. No value is
 * checked or converted, so fields stay at zero or null until set. A second group of setters
 * (Count, hand and Atp names) forwards to the primary setters, so either naming fills the same
 * fields. FivePriceInfoView.setDataModel reads it, choosing a level-one-only layout when the flag
 * is 1 and otherwise showing all ten levels.
 */
package com.wellebex.quote.widget.fiveprice;

/**
 * 五档数据data
 */
public class FivePriceData {
    //买一
    private float buyPrice1;
    /**
     * Each volume pairs with the price of the same level. FivePriceInfoView shows a volume of zero
     * or less as "--". For stocks accepted by CommonUtils.isLotSizeStock it multiplies volumes by
     * lotSize, so there the stored number is a count of lots: 5 with lotSize 100 is shown as 500.
     */
    private long buyVolume1;
    //买二
    private float buyPrice2;
    private long buyVolume2;
    //买三
    private float buyPrice3;
    private long buyVolume3;
    //买四
    private float buyPrice4;
    private long buyVolume4;
    //买五
    private float buyPrice5;
    private long buyVolume5;
    //卖一
    private float sellPrice1;
    private long sellVolume1;
    //卖二
    private float sellPrice2;
    private long sellVolume2;
    //卖三
    private float sellPrice3;
    private long sellVolume3;
    //卖四
    private float sellPrice4;
    private long sellVolume4;
    //卖五
    private float sellPrice5;
    private long sellVolume5;
    //每手股数
    private int lotSize;
    //科创板
    private int kcbFlag;
    //成交量
    private String volumnText;
    //成交额
    private String moneyText;

    public float getBuyPrice1() {
        return buyPrice1;
    }

    public void setBuyPrice1(float buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }

    public float getBuyPrice2() {
        return buyPrice2;
    }

    public void setBuyPrice2(float buyPrice2) {
        this.buyPrice2 = buyPrice2;
    }

    public float getBuyPrice3() {
        return buyPrice3;
    }

    public void setBuyPrice3(float buyPrice3) {
        this.buyPrice3 = buyPrice3;
    }

    public float getBuyPrice4() {
        return buyPrice4;
    }

    public void setBuyPrice4(float buyPrice4) {
        this.buyPrice4 = buyPrice4;
    }

    public float getBuyPrice5() {
        return buyPrice5;
    }

    public void setBuyPrice5(float buyPrice5) {
        this.buyPrice5 = buyPrice5;
    }

    public long getBuyVolume1() {
        return buyVolume1;
    }

    public void setBuyVolume1(long buyVolume1) {
        this.buyVolume1 = buyVolume1;
    }

    public long getBuyVolume2() {
        return buyVolume2;
    }

    public void setBuyVolume2(long buyVolume2) {
        this.buyVolume2 = buyVolume2;
    }

    public long getBuyVolume3() {
        return buyVolume3;
    }

    public void setBuyVolume3(long buyVolume3) {
        this.buyVolume3 = buyVolume3;
    }

    public long getBuyVolume4() {
        return buyVolume4;
    }

    public void setBuyVolume4(long buyVolume4) {
        this.buyVolume4 = buyVolume4;
    }

    public long getBuyVolume5() {
        return buyVolume5;
    }

    public void setBuyVolume5(long buyVolume5) {
        this.buyVolume5 = buyVolume5;
    }

    public float getSellPrice1() {
        return sellPrice1;
    }

    public void setSellPrice1(float sellPrice1) {
        this.sellPrice1 = sellPrice1;
    }

    public float getSellPrice2() {
        return sellPrice2;
    }

    public void setSellPrice2(float sellPrice2) {
        this.sellPrice2 = sellPrice2;
    }

    public float getSellPrice3() {
        return sellPrice3;
    }

    public void setSellPrice3(float sellPrice3) {
        this.sellPrice3 = sellPrice3;
    }

    public float getSellPrice4() {
        return sellPrice4;
    }

    public void setSellPrice4(float sellPrice4) {
        this.sellPrice4 = sellPrice4;
    }

    public float getSellPrice5() {
        return sellPrice5;
    }

    public void setSellPrice5(float sellPrice5) {
        this.sellPrice5 = sellPrice5;
    }

    public long getSellVolume1() {
        return sellVolume1;
    }

    public void setSellVolume1(long sellVolume1) {
        this.sellVolume1 = sellVolume1;
    }

    public long getSellVolume2() {
        return sellVolume2;
    }

    public void setSellVolume2(long sellVolume2) {
        this.sellVolume2 = sellVolume2;
    }

    public long getSellVolume3() {
        return sellVolume3;
    }

    public void setSellVolume3(long sellVolume3) {
        this.sellVolume3 = sellVolume3;
    }

    public long getSellVolume4() {
        return sellVolume4;
    }

    public void setSellVolume4(long sellVolume4) {
        this.sellVolume4 = sellVolume4;
    }

    public long getSellVolume5() {
        return sellVolume5;
    }

    public void setSellVolume5(long sellVolume5) {
        this.sellVolume5 = sellVolume5;
    }


    /**
     * A lotSize of 0 is treated by the view as no multiplier (factor 1), so an unset lot size
     * leaves volumes unchanged.
     */
    public int getLotSize() {
        return lotSize;
    }

    public void setLotSize(int lotSize) {
        this.lotSize = lotSize;
    }

    /**
     * The view tests only for the value 1. That value hides levels two to five and shows the
     * volumnText and moneyText rows; any other value gives the full ten-level layout.
     */
    public int getKcbFlag() {
        return kcbFlag;
    }

    public void setKcbFlag(int kcbFlag) {
        this.kcbFlag = kcbFlag;
    }

    /**
     * Both text fields are shown exactly as stored, and only when kcbFlag is 1; they are not
     * derived from the per-level volumes.
     */
    public String getVolumnText() {
        return volumnText;
    }

    public void setVolumnText(String volumnText) {
        this.volumnText = volumnText;
    }

    public String getMoneyText() {
        return moneyText;
    }

    public void setMoneyText(String moneyText) {
        this.moneyText = moneyText;
    }

    // Names of the same figures used by the quote converters.

    public void setBuyCount1(long volume) {
        // Every Count setter writes the same field as the Volume setter of the same side and
        // level, so a later call through either name replaces the earlier value.
        setBuyVolume1(volume);
    }

    public void setBuyCount2(long volume) {
        setBuyVolume2(volume);
    }

    public void setBuyCount3(long volume) {
        setBuyVolume3(volume);
    }

    public void setBuyCount4(long volume) {
        setBuyVolume4(volume);
    }

    public void setBuyCount5(long volume) {
        setBuyVolume5(volume);
    }

    public void setSellCount1(long volume) {
        setSellVolume1(volume);
    }

    public void setSellCount2(long volume) {
        setSellVolume2(volume);
    }

    public void setSellCount3(long volume) {
        setSellVolume3(volume);
    }

    public void setSellCount4(long volume) {
        setSellVolume4(volume);
    }

    public void setSellCount5(long volume) {
        setSellVolume5(volume);
    }

    public void setHand(int hand) {
        // setHand has no getter of its own; the value is read back through getLotSize.
        setLotSize(hand);
    }

    public int getAtpFlag() {
        // The Atp flag accessors share the kcbFlag field, so setAtpFlag(1) switches the view to
        // the level-one-only layout just as setKcbFlag(1) does.
        return getKcbFlag();
    }

    public void setAtpFlag(int flag) {
        setKcbFlag(flag);
    }

    public void setAtpAverageVolume(String text) {
        // There are no separate Atp fields: setAtpAverageVolume fills volumnText and setAtpMoney
        // fills moneyText, the two texts shown in the kcbFlag 1 layout.
        setVolumnText(text);
    }

    public void setAtpMoney(String text) {
        setMoneyText(text);
    }
}
