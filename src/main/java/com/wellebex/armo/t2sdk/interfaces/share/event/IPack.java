package com.wellebex.armo.t2sdk.interfaces.share.event;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

public interface IPack {

	/**
	 *  设置字符集
	 * @param inCharset
	 */
	public void setCharset(String inCharset);

	/**
	 * 清除pack
	 */
	public void clear();

	/**
	 * 将字节流转换成数据集
	 * @param pData 字节流
	 * @return
	 */
	public boolean unPack(byte[] pData);
	
	/**
	 * 将数据集序列化成字节流
	 * @return
	 */
	public byte[] Pack();
	
	/**
	 * 获取数据集
	 * @param index 数据集编号
	 * @return 数据集
	 */
	public IDataset getDataset(int index);
	

	/**
	 * 加入一个数据集
	 * @param pDataSet
	 */
	public void addDataset(IDataset pDataSet);

	
	/**
	 * 获取数据集总数
	 * @return
	 */
	public int getDatasetCount();
	
		
	public int getVersion();
}
