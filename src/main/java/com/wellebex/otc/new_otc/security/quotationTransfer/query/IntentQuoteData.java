/*
 * Captures one row of a quote query result as a serializable snapshot, so it can travel in an
 * Intent extra to the detail screen. The constructor copies thirteen named columns into fields. It
 * also flattens every filled column into "key=value" strings for a generic detail list, putting
 * "--" in place of blank values. It reads whatever row the packet is positioned on, so the caller
 * sets the index first, as IntentQuoteQueryActivity does.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.query;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentQuoteData implements Serializable {

    /**
     * Used as the Intent extra key by both the sender and IntentQuoteDetailActivity, so renaming
     * the class changes the key on both sides together.
     */
    public static final String TAG = IntentQuoteData.class.getName();


    /*
    prod_type=产品种类
    prod_code=产品代码
    prod_name=产品名称
    entrust_amount=数量
    entrust_price=价格
    trans_type=买卖方向
    client_id=客户账号
    client_name=客户名称
    relation_name=联系人姓名
    phonecode=联系电话
    confer_no=洽谈号
    record_status=洽谈状态
    lump_flag=大小宗标志

    */


    private String prodType;
    private String prodCode;
    private String prodName;
    private String entrustAmount;
    private String entrustPrice;
    private String transType;
    private String clientId;
    private String clientName;
    private String relationName;
    /**
     * Filled from the "phonecode" column, not from a column named after the field.
     */
    private String relationTel;
    private String conferNo;
    private String recordStatus;
    private String lumpFlag;

    /**
     * One "key=value" string per filled column, in the order getFilledRow1Columns returns them;
     * the detail adapter splits each entry on its first "=".
     */
    private ArrayList<String> queryPacktDetailMap;

    public IntentQuoteData(ColumnIndexBusiness columnPacket) {
        prodType = columnPacket.getString("prod_type");
        prodCode = columnPacket.getString("prod_code");
        prodName = columnPacket.getString("prod_name");
        entrustAmount = columnPacket.getString("entrust_amount");
        entrustPrice = columnPacket.getString("entrust_price");
        transType = columnPacket.getString("trans_type");
        clientId = columnPacket.getString("client_id");
        clientName = columnPacket.getString("client_name");
        relationName = columnPacket.getString("relation_name");
        relationTel = columnPacket.getString("phonecode");
        conferNo = columnPacket.getString("confer_no");
        recordStatus = columnPacket.getString("record_status");
        lumpFlag = columnPacket.getString("lump_flag");
        queryPacktDetailMap = new ArrayList<String>();
        // Every entry always contains "=", and a blank value becomes "--", so the adapter's split
        // always yields two parts. For example, key "prod_code" with an empty value gives
        // "prod_code=--".
        for (int subIndex : columnPacket.getFilledRow1Columns()) {
            String key = columnPacket.getFirstRowValue(subIndex);
            String value = columnPacket.getValueAt(subIndex);
            queryPacktDetailMap.add(key + "=" + (CommonUtils.isBlank(value) ? "--" : value));
        }
    }


    public String getProdType() {
        return prodType;
    }

    public String getProdCode() {
        return prodCode;
    }

    public String getProdName() {
        return prodName;
    }

    public String getEntrustAmount() {
        return entrustAmount;
    }

    public String getEntrustPrice() {
        return entrustPrice;
    }

    public String getTransType() {
        return transType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getRelationTel() {
        return relationTel;
    }

    public String getConferNo() {
        return conferNo;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public String getLumpFlag() {
        return lumpFlag;
    }

    public ArrayList<String> getQueryPacktDetailMap() {
        return queryPacktDetailMap;
    }


}
