/*
 * Only declares a callback interface whose single method takes no arguments.
 */
package com.wellebex.cash.xinqianbao;

/**
 * Description:电子合同
 */
public class NewElectronicContract {

    //多客户组件 电子合同回调
    public interface SignElectronicContract {
        void onsignElectronicContract();
    }
}
