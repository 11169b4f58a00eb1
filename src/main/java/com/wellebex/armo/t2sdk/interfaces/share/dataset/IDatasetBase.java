package com.wellebex.armo.t2sdk.interfaces.share.dataset;

/**
 * 
 *<pre>名称 : IDatasetBase </pre>
 * <pre>描述 :数据集基本操作接口 
 * </pre>
 */
public interface IDatasetBase{
	public int getMode();
	public void setMode(int datasetMode);
}
