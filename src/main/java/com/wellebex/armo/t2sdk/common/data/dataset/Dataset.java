/*
 * Keeps a table in parallel lists: column names and types, indexed from 1 through findColumn, and
 * rows of values that may be shorter than the column list. A single cursor starts at -1, and reads
 * and writes go to the cursor's row, with -1 treated as row 0. So insertString on an empty dataset
 * creates and fills the first row without calling next(). Numeric getters parse a cell's string
 * form, so numbers and strings read alike. Indexes are 1-based in most methods but 0-based in
 * setIndex, deleteRow and modifyColumnType(int).
 */
package com.wellebex.armo.t2sdk.common.data.dataset;

import com.wellebex.armo.t2sdk.common.share.dataset.impl.RecordList;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetRuntimeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory dataset: named, typed columns (indexes from 1) and rows of values (rows from 0) with a
 * row cursor. Writers act on the current row; the body of every business packet is one of these.
 */
public class Dataset implements IDataset {
	private String datasetName = "";
	private int totalCount;
	private final List<String> names = new ArrayList<String>();
	private final List<Integer> types = new ArrayList<Integer>();
	private final List<List<Object>> rows = new ArrayList<List<Object>>();
	/**
	 * Cursor row, 0-based: on a one-row dataset, next() moves it from -1 to 0, and a second next()
	 * returns false.
	 */
	private int index = -1;

	public String getDatasetName() { return datasetName; }
	public void setDatasetName(String datasetName) { this.datasetName = datasetName; }
	public int getTotalCount() { return totalCount; }
	public void setTotalCount(int recordCount) { this.totalCount = recordCount; }

	public int getColumnCount() { return names.size(); }

	public String getColumnName(int column) {
		return column >= 1 && column <= names.size() ? names.get(column - 1) : null;
	}

	public int getColumnType(int column) {
		return column >= 1 && column <= types.size() ? types.get(column - 1) : 0;
	}

	public int findColumn(String columnName) {
		// indexOf gives -1 for an unknown name, so the result is 0, which value() reads as null
		// and set() rejects.
		return names.indexOf(columnName) + 1;
	}

	public void beforeFirst() { index = -1; }
	public boolean hasNext() { return index + 1 < rows.size(); }

	public boolean next() {
		if (!hasNext()) return false;
		index++;
		return true;
	}

	public int getRowCount() { return rows.size(); }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }

	private List<Object> row() {
		int r = index < 0 ? 0 : index;
		// An index past the last row, or any index on an empty dataset, yields null so that
		// readers return null instead of failing.
		return r < rows.size() ? rows.get(r) : null;
	}

	private Object value(int column) {
		List<Object> row = row();
		// Columns added after a row was written leave that row short; its missing cells read null
		// instead of throwing.
		return row == null || column < 1 || column > row.size() ? null : row.get(column - 1);
	}

	/**
	 * Pairs each column's name and type with the current row's value, using null for cells the row
	 * lacks.
	 */
	public List<RecordList> getCurrentRow() {
		List<RecordList> unit = new ArrayList<RecordList>();
		for (int i = 1; i <= names.size(); i++)
			unit.add(new RecordList(names.get(i - 1), types.get(i - 1), value(i)));
		return unit;
	}

	public String getString(String columnName) { return getString(findColumn(columnName)); }

	/** A column the answer names but has no row of reads "" (the cash pages read 7414's ofholder_status so after an empty answer). */
	public String getString(int column) {
		// A missing cell in a dataset that has rows, or an unknown column, reads null. A byte[]
		// cell is decoded with the platform default charset, and a String[] cell is joined with
		// commas, so {"a","b"} reads "a,b".
		Object v = value(column);
		if (v == null) return rows.isEmpty() && column >= 1 && column <= names.size() ? "" : null;
		if (v instanceof byte[]) return new String((byte[]) v);
		if (v instanceof String[]) return String.join(",", (String[]) v);
		return v.toString();
	}

	/**
	 * row is 1-based here, so getString(1, c) reads the first row; the cursor moves only for the
	 * call and is then restored.
	 */
	public String getString(int row, int column) {
		if (row < 1 || row > rows.size()) return null;
		int saved = index;
		index = row - 1;
		String s = getString(column);
		index = saved;
		return s;
	}

	public int getInt(String columnName) { return getInt(findColumn(columnName)); }
	/**
	 * Truncates through double: "12.7" reads 12, and empty or unparsable text reads 0.
	 */
	public int getInt(int column) { return (int) getDouble(column); }
	public long getLong(String columnName) { return getLong(findColumn(columnName)); }

	public long getLong(int column) {
		String s = getString(column);
		try {
			// Long.parseLong is tried first so that long values keep digits a double would round.
			// "12.5" fails it and falls back to getDouble, giving 12.
			return s == null || s.trim().length() == 0 ? 0 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return (long) getDouble(column);
		}
	}

	public double getDouble(String columnName) { return getDouble(findColumn(columnName)); }

	public double getDouble(int column) {
		String s = getString(column);
		try {
			return s == null || s.trim().length() == 0 ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public byte[] getByteArray(String columnName) { return getByteArray(findColumn(columnName)); }

	public byte[] getByteArray(int column) {
		Object v = value(column);
		// Cells that are not byte[] become the bytes of their string form in the platform default
		// charset; a null cell gives null.
		return v instanceof byte[] ? (byte[]) v : v == null ? null : getString(column).getBytes();
	}

	public void addColumn(String columnName) { addColumn(columnName, COLUMN_TYPE_STRING); }

	public void addColumn(String columnName, int columnType) {
		// A duplicate name is ignored and keeps its first type, so insertParam can call this on
		// every write.
		if (findColumn(columnName) == 0) {
			names.add(columnName);
			types.add(columnType);
		}
	}

	public void addRow(List<RecordList> unit) { addRow(unit, rows.size()); }

	/** Cells are placed by column name; columns the dataset lacks are added. */
	public void addRow(List<RecordList> unit, int rowPosition) {
		List<Object> row = new ArrayList<Object>();
		// rows.add throws IndexOutOfBoundsException when rowPosition exceeds the row count; rows
		// at or after it shift down by one.
		rows.add(rowPosition, row);
		int saved = index;
		// Points the cursor at the new row so that set() writes there, then puts the old index
		// back.
		index = rowPosition;
		for (RecordList cell : unit) {
			addColumn(cell.getName(), cell.getType());
			set(findColumn(cell.getName()), cell.getValue());
		}
		index = saved;
	}

	public boolean appendRow() {
		rows.add(new ArrayList<Object>());
		// Moves the cursor to the new row so that the following inserts fill it.
		index = rows.size() - 1;
		return true;
	}

	public void clear() {
		List<Object> row = row();
		// Empties the current row's cells but keeps the row and the columns, so those cells then
		// read null.
		if (row != null) row.clear();
	}

	public void clearAll() {
		// The dataset name and totalCount are kept.
		names.clear();
		types.clear();
		rows.clear();
		index = -1;
	}

	public boolean deleteRow(int iRowIndex) {
		if (iRowIndex < 0 || iRowIndex >= rows.size()) return false;
		rows.remove(iRowIndex);
		// Clamps the cursor to the new last row; deleting the only row leaves it at -1.
		if (index >= rows.size()) index = rows.size() - 1;
		return true;
	}

	private void set(int column, Object value) {
		if (column < 1 || column > names.size())
			throw new DatasetRuntimeException("-1", "no column " + column);
		// Creates the first row so that a write before any appendRow has a target; with the cursor
		// at -1, row() then returns it.
		if (rows.isEmpty()) appendRow();
		List<Object> row = row();
		while (row.size() < column) row.add(null);
		// Pads with nulls first: a 2-cell row written at column 5 gets 3 nulls, then cell 5 is
		// set.
		row.set(column - 1, value);
	}

	private int column(String columnName) {
		int c = findColumn(columnName);
		// Used by the name-based update methods, which, unlike insertString, need the column to
		// exist already.
		if (c == 0) throw new DatasetRuntimeException("-1", "no column " + columnName);
		return c;
	}

	public void insertInteger(String columnName, int iValue) { insertParam(columnName, COLUMN_TYPE_INT, iValue); }
	public void insertString(String sColumnName, String iValue) { insertParam(sColumnName, COLUMN_TYPE_STRING, iValue); }

	public void insertParam(String columnName, int iType, Object oValue) {
		// Adds the column if absent, then writes the current row, creating the first row on an
		// empty dataset.
		addColumn(columnName, iType);
		set(findColumn(columnName), oValue);
	}

	public void modifyColumnType(int iColumnIndex, int iNewType) {
		// Takes a 0-based index, unlike the 1-based getColumnType; the name overload converts.
		if (iColumnIndex < 0 || iColumnIndex >= types.size())
			throw new DatasetRuntimeException("-1", "no column " + iColumnIndex);
		types.set(iColumnIndex, iNewType);
	}

	public void modifyColumnType(String columnName, int iNewType) { modifyColumnType(column(columnName) - 1, iNewType); }
	public void updateByteArray(int c, byte[] v) { set(c, v); }
	public void updateByteArray(String n, byte[] v) { set(column(n), v); }
	public void updateDouble(int c, double v) { set(c, v); }
	public void updateDouble(String n, double v) { set(column(n), v); }
	public void updateInt(int c, int v) { set(c, v); }
	public void updateInt(String n, int v) { set(column(n), v); }
	public void updateLong(int c, long v) { set(c, v); }
	public void updateLong(String n, long v) { set(column(n), v); }
	public void updateString(int c, String v) { set(c, v); }
	public void updateString(String n, String v) { set(column(n), v); }
	public void updateStringArray(int c, String[] v) { set(c, v); }
	public void updateStringArray(String n, String[] v) { set(column(n), v); }
	public void updateValue(int c, Object v) { set(c, v); }
	public void updateValue(String n, Object v) { set(column(n), v); }

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", datasetName);
		JSONArray data = new JSONArray();
		for (int r = 0; r < rows.size(); r++) {
			JSONObject o = new JSONObject();
			int saved = index;
			index = r;
			// Each row becomes a name-to-string object. Cells that read null are left out, because
			// org.json's put removes a key given null.
			for (int c = 1; c <= names.size(); c++) o.put(names.get(c - 1), getString(c));
			index = saved;
			data.put(o);
		}
		json.put("data", data);
		return json;
	}
}
