/*
 * Lookup of an address config value and three key names.
 */
package com.wellebex.common.xsd;

public interface ITouGuAction {

    String getAddressConfigValue(String hqServer);

    String getKeyOfTargetUrl();

    String getKeyOfFlag();

    String getKeyOfDisableWebviewCache();
}
