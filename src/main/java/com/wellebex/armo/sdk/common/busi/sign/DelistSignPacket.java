package com.wellebex.armo.sdk.common.busi.sign;

import com.wellebex.armo.sdk.common.busi.request2.BatchSubmitRequest;

/**
 * Signs the delisting-arrangement (退市整理) agreement for credit (type three) accounts: the batch sign
 * (function 264) with batch_info "exchangeType,stockAccount".
 */
public class DelistSignPacket extends BatchSubmitRequest {
}
