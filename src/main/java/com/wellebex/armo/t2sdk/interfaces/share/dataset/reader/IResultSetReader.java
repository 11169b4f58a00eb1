package com.wellebex.armo.t2sdk.interfaces.share.dataset.reader;

import com.wellebex.armo.t2sdk.common.share.dataset.impl.RecordList;

import java.util.List;

/**
 * Row cursor reading of a dataset. Rows count from 0; before the first next() the getters read row 0.
 * Column indexes start at 1.
 */
public interface IResultSetReader {
	public void beforeFirst();

	public boolean hasNext();

	public boolean next();

	public int getRowCount();

	public int getIndex();

	public void setIndex(int index);

	public List<RecordList> getCurrentRow();

	public String getString(String columnName);

	public String getString(int column);

	/** Value at a row and a column, both counted from 1. */
	public String getString(int row, int column);

	public int getInt(String columnName);

	public int getInt(int column);

	public long getLong(String columnName);

	public long getLong(int column);

	public double getDouble(String columnName);

	public double getDouble(int column);

	public byte[] getByteArray(String columnName);

	public byte[] getByteArray(int column);
}
