/*
 * Picks the contract presenter: when CommonUtils.isConfigValueEmptyE() is true it builds an
 * EtcContractPresenter, otherwise an OTCContractPresenter, both given the same activity and
 * callback.
 */
package com.wellebex.otc.utils;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

//合同流程工厂
public class OTCContractFactory {

    public static OTCBaseContract createContractPresenter(AbstractTradeActivity ac, OTCEtcContractInterface callback){

        if(CommonUtils.isConfigValueEmptyE()){
            return new EtcContractPresenter(ac,callback);
        }else{
            return new OTCContractPresenter(ac,callback);
        }

    }

}
