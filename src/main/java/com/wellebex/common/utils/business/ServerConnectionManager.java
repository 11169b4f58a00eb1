/*
 * Singleton that holds NameCount lists and a static list of ServerAddress entries.
 * createConnections turns the stockGroups entry at a position into a "name:count" address with a
 * 5-second timeout and session values read through CommonUtils. It appends that address to the
 * shared list and returns the list.
 */
package com.wellebex.common.utils.business;

import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.common.model.NameCount;
import com.wellebex.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerConnectionManager {
    private static List<ServerAddress> configs = new ArrayList<ServerAddress>();
    private static ServerAddress currentConfig;

    public List<NameCount> stocks = new ArrayList<NameCount>();
    public List<NameCount> stockGroups = new ArrayList<NameCount>();
    private static ServerConnectionManager instance;
    public static ServerConnectionManager getInstance(){
        if (instance ==null){
            instance = new ServerConnectionManager();
        }
        return  instance;
    }

    /**
     * 取得域名和端口号 创建服务器配置ServerAddress
     * @param position stockGroups中的位置
     * @return 已创建的服务器配置列表，位置无效时为null
     */
    public List<ServerAddress>createConnections(int position) {
        //创建服务器配置
        if (stockGroups !=null && stockGroups.size()>position){
            String network =stockGroups.get(position).getName()+":"+stockGroups.get(position).getCount();
            currentConfig =new ServerAddress(network,true);
            currentConfig.setTimeout(5 * 1000);
            currentConfig.setSessionKey(CommonUtils.readAssetBytes());
            currentConfig.setProxyUser("111111");
            currentConfig.setSessionIv(CommonUtils.readUnlimitedLicense());
            // Each call appends, so repeated calls with the same position add duplicate entries.
            // position must be non-negative, because a negative value passes the size check and
            // reaches get.
            configs.add(currentConfig);
            return configs;
        }
        return null;
    }
}
