package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.request2.BatchSubmitRequest;

/**
 * Signs the risk-warning (风险警示) agreement for ordinary stock accounts: the batch sign
 * (function 264) with batch_info "exchangeType,stockAccount".
 */
public class StockRiskWarningSignPacket extends BatchSubmitRequest {
}
