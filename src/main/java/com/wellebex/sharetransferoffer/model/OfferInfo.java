/*
 * Turns a purchase query reply into display strings. The constructor copies fields from the
 * PurchaseQueryRequest and rewrites two status codes. Each getter substitutes "--" for blank
 * values, and the date getters also try to reformat the value as yyyy-MM-dd.
 */
package com.wellebex.sharetransferoffer.model;

import com.wellebex.armo.sdk.common.busi.request3.PurchaseQueryRequest;
import com.wellebex.common.utils.CommonUtils;

import java.text.SimpleDateFormat;

/**
 * 报价信息查询结果, 统一处理状态和日期的显示
 */
public class OfferInfo {

    private String code;
    private String name;
    private String quantity;
    private String status;
    private String startDate;//开始日期
    private String endDate;//结束日期

    private SimpleDateFormat parseFormat = new SimpleDateFormat("");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public OfferInfo(PurchaseQueryRequest request) {
        this.code = request.getPurchaseName();
        this.name = request.getPurchaseId();
        this.quantity = request.getPurchasePrice();
        this.status = request.getPurchaseStatus();
        // Status codes 0 and 2 are replaced by fixed text, and any other number is kept. A
        // non-numeric or null status makes parseInt throw, which leaves the raw value in place.
        try {
            int status = Integer.parseInt(this.status);
            if (status == 0) {
                this.status = "";
            } else if (status == 2) {
                this.status = "";
            }
        } catch (Exception e) {
        }
        this.startDate = request.getBeginDate();
        this.endDate = request.getEndDate();
    }

    /**
     * valueOrPlaceholder returns this for any blank field, so the getters hand back "--" rather
     * than a blank value.
     */
    private String placeholder = "--";

    public String getCode() {
        return valueOrPlaceholder(code);
    }

    public String getName() {
        return valueOrPlaceholder(this.name);
    }

    public String getQuantity() {
        return valueOrPlaceholder(quantity);
    }

    public String getStatus() {
        return valueOrPlaceholder(this.status);
    }

    public String getStartDate() {
        String start;
        try {
            // Parses with parseFormat and reprints with dateFormat. If either step throws, the
            // catch returns the raw date, or "--", unchanged.
            start = dateFormat.format(parseFormat.parse(valueOrPlaceholder(startDate)));
        } catch (Exception e) {
            start = valueOrPlaceholder(startDate);
        }
        return start;
    }

    public String getEndDate() {
        String end;
        try {
            end = dateFormat.format(parseFormat.parse(valueOrPlaceholder(endDate)));
        } catch (Exception e) {
            end = valueOrPlaceholder(endDate);
        }
        return end;
    }

    private String valueOrPlaceholder(String data) {
        return CommonUtils.isBlank(data)?placeholder:data;
    }

}
