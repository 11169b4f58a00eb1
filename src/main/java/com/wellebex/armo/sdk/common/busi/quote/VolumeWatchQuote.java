/*
 * Requests volume-watch data (function 5010) through a VolumeWatchRequest registered at
 * construction. The reply is unpacked into a VolumeWatchData that backs getDataSize and setIndex.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.busi.quote.fields.VolumeWatchData;
import com.wellebex.armo.sdk.common.busi.quote.fields.VolumeWatchItem;
import com.wellebex.armo.sdk.common.busi.quote.fields.VolumeWatchRequest;

/**
 *  量眼看盘收发数据解包类
 */
public class VolumeWatchQuote extends IndexedQuote {
	private VolumeWatchRequest options;
	private VolumeWatchItem currentItem;
	private VolumeWatchData dataHolder;

	/**
	 * 创建量眼看盘收发管理类实例
	 */
	public VolumeWatchQuote() {
		super(109, 5010, 5010);
		options = new VolumeWatchRequest();
		setRequest(options);
	}
	
	@Override
	public void setIndex(int index) {
		// An index outside 0 to count-1, or a call before unpack, leaves the current item
		// unchanged instead of throwing.
		if((dataHolder != null) && (index >= 0) && (index < dataHolder.getCount())){
			currentItem = dataHolder.getItem(index);
		}
	}
	
	@Override
	public int getDataSize() {
		// Stays 0 until a reply has been unpacked.
		if(dataHolder == null){
			return 0;
		}
		return dataHolder.getCount();
	}

	@Override
	public boolean unpack(byte[] data) {
		try {
			// If parsing throws, the previous data holder is kept and false is returned.
			this.response = new VolumeWatchData(data);
			this.dataHolder = (VolumeWatchData) this.response;
			updateCodeInfo();
			return true;
		} catch (Exception e) {
			setErrorInfo("量眼看盘数据报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 创建量眼看盘收发管理类实例，并解包量眼看盘数据内容
	 * 
	 * @param data 传入量眼看盘的数据报文
	 */
	public VolumeWatchQuote(byte[] data) {
		super(data);
		super.setFunctionId(5010);
		unpack(data);
	}
}
