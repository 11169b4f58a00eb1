package com.wellebex.armo.sdk.interfaces.net;

import com.wellebex.armo.sdk.common.config.ServerAddress;

import java.util.Map;

/**
 * Receives speed-test results, either as a whole map or per server.
 */
public interface NetworkMeasureListener {

	/**
	 * 测试网络结果监听
	 * @param result 测速结果
	 */
	 void onSpeed(Map<String,String> result);
	 /**
	  * 单个连接的测速结果监听
	  * @param server 连接使用的服务器
	  */
	 void onSpeed(ServerAddress server,long time,boolean upLoad);
	
}
