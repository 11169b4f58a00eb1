package com.wellebex.armo.t2sdk.interfaces.share.dataset;

/** Column description of a dataset; column indexes start at 1. */
public interface IDatasetMetaData {
	public int getColumnCount();

	public String getColumnName(int column);

	public int getColumnType(int column);

	/** Index (from 1) of the named column, 0 when absent. */
	public int findColumn(String columnName);
}
