package com.wellebex.armo.sdk.common.busi.macs;

/**
 * @programName: RelatedCodePacket
 * @description:获取期权标的关联股票代码请求
 * @functionId:5006
 * <p>
 * {@literal
 请求入参：
 期权标的型类	code_type		INT			是
 期权标的代码	stock_code		STRING			是
 * 请求出参：
 关联标的新价	related_new_price		STRING		是
 关联标的前收价	related_preclose_price		DOUBLE		是
 关联标的溢价率	related_premiumRate		DOUBLE		是
 关联标的代码	related_code		STRING			是
 关联标的类型	related_code_type		INT			是
 }
 **/
public class RelatedCodePacket extends MacsPacket {

    /**
     * Builds the packet from a received buffer. The buffer constructor takes no function number,
     * so it is set afterwards.
     */
    public RelatedCodePacket(byte[] buf) {
        super(buf);
        setFunctionId(5006);
    }

    /**
     * 关联标的代码
     *
     * @return
     */
    public String getRelatedCode() {
        // With no dataset this returns "", which cannot be told apart from an empty code.
        if (dataset != null) {
            return dataset.getString("related_code");
        }
        return "";
    }

    /**
     * 期权标的型类
     *
     * @param codeType
     */
    public void setCodeType(int codeType) {
        // Every input setter shares the first row. A row is appended only when none exists yet.
        if (dataset != null) {
            dataset.addColumn("code_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateInt("code_type", codeType);
        }
    }

    /**
     * 期权标的代码
     *
     * @param stockCode
     */
    public void setStockCode(String stockCode) {
        if (dataset != null) {
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_code", stockCode);
        }
    }

    /**
     * 关联标的类型
     *
     * @return
     */
    public int getRelatedCodeType() {
        if (dataset != null) {
            return dataset.getInt("related_code_type");
        }
        return 0;
    }

    /**
     * 关联标的新价
     *
     * @return
     */
    public String getRelatedNewPrice() {
        // The latest price comes back as a STRING, while the pre-close price and premium rate are
        // DOUBLE.
        if (dataset != null) {
            return dataset.getString("related_new_price");
        }
        return "";
    }

    /**
     * 关联标的前收价
     *
     * @return
     */
    public double getRelatedPreclosePrice() {
        if (dataset != null) {
            return dataset.getDouble("related_preclose_price");
        }
        return 0D;
    }

    /**
     * 关联标的溢价率
     *
     * @return
     */
    public double getRelatedPremiumRate() {
        if (dataset != null) {
            // The column name mixes case ("related_premiumRate") and must match exactly as
            // written.
            return dataset.getDouble("related_premiumRate");
        }
        return 0D;
    }

    /**
     * Builds an outgoing request under subsystem 104 and function 5006.
     */
    public RelatedCodePacket() {
        super(5006);
    }
}
