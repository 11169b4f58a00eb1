/*
 * Joins the column type codes, metadata, row reading and row writing into one dataset contract,
 * and adds a name, a total record count and JSON export.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.reader.IResultSetReader;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.writer.IResultSetWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *<pre>名称 : IDataset </pre>
 * <pre>描述 : 数据集接口
 * </pre>
 */
public interface IDataset extends DatasetColumnType,IDatasetMetaData, IResultSetReader, IResultSetWriter {
	public String getDatasetName();

	public int getTotalCount();

	public void setDatasetName(String datasetName);

	public void setTotalCount(int recordCount);	//设置总记录条数

	/**
	 * Declares org.json's checked JSONException, so callers must catch or rethrow it.
	 */
	public JSONObject toJSON() throws JSONException;

}
