/*
 * Builds packs to send and rebuilds them from received bytes. Both factory methods give a Pack
 * with a normalised charset. A Pack holds its datasets in a list: Pack() writes them by moving
 * each dataset's row cursor, and unPack reads them back through a shared buffer and position that
 * readInt, readBytes and readText each advance.
 */
package com.wellebex.armo.t2sdk.core.share.pack;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.event.IPack;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes and parses packs, the message body holding datasets. Version 2 layout (numbers little-endian):
 * byte version, int dataset count, then per dataset: text name, int column count, int row count,
 * per column a byte type and a text name, then every cell row by row. A text or cell is an int
 * length (-1 = null) and its bytes; byte-array cells are raw, the others are text in the charset.
 */
public class PackFactory {

	public static IPack createPack(int version, String charset) {
		Pack p = new Pack();
		p.version = version;
		p.setCharset(charset);
		return p;
	}

	/** Returns null when the data is not a pack. */
	public static IPack parsePack(byte[] data, String charset) {
		Pack p = new Pack();
		p.setCharset(charset);
		return p.unPack(data) ? p : null;
	}

	static class Pack implements IPack {
		int version = 2;
		String charset = "UTF-8";
		final List<IDataset> datasets = new ArrayList<IDataset>();
		private byte[] buf;
		private int pos;

		public void setCharset(String inCharset) {
			// Null or "UTF8" in any case becomes "UTF-8"; any other name is kept as given.
			charset = inCharset == null || "UTF8".equalsIgnoreCase(inCharset) ? "UTF-8" : inCharset;
		}

		public void clear() { datasets.clear(); }
		public IDataset getDataset(int index) { return index < datasets.size() ? datasets.get(index) : null; }
		public void addDataset(IDataset pDataSet) { if (pDataSet != null) datasets.add(pDataSet); }
		public int getDatasetCount() { return datasets.size(); }
		public int getVersion() { return version; }

		public byte[] Pack() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Only the low eight bits of version are written, so it must fit in one byte.
			out.write(version);
			writeInt(out, datasets.size());
			for (IDataset ds : datasets) {
				int cols = ds.getColumnCount(), rows = ds.getRowCount();
				writeBytes(out, text(ds.getDatasetName()));
				writeInt(out, cols);
				writeInt(out, rows);
				for (int c = 1; c <= cols; c++) {
					out.write(ds.getColumnType(c));
					writeBytes(out, text(ds.getColumnName(c)));
				}
				// setIndex below moves the caller's cursor, so it is saved here and restored after
				// the rows, leaving the dataset where it was.
				int saved = ds.getIndex();
				for (int r = 0; r < rows; r++) {
					ds.setIndex(r);
					for (int c = 1; c <= cols; c++)
						writeBytes(out, ds.getColumnType(c) == Dataset.COLUMN_TYPE_BYTE_ARRAY ? ds.getByteArray(c) : text(ds.getString(c)));
				}
				ds.setIndex(saved);
			}
			return out.toByteArray();
		}

		public boolean unPack(byte[] pData) {
			datasets.clear();
			// Five bytes is the version byte plus the dataset count; anything shorter is rejected
			// before reading.
			if (pData == null || pData.length < 5) return false;
			buf = pData;
			// Reading starts after the version byte.
			pos = 1;
			try {
				version = pData[0];
				int count = readInt();
				for (int i = 0; i < count; i++) {
					Dataset ds = new Dataset();
					ds.setDatasetName(readText());
					int cols = readInt(), rows = readInt();
					int[] types = new int[cols];
					for (int c = 0; c < cols; c++) {
						types[c] = buf[pos++];
						ds.addColumn(readText(), types[c]);
					}
					for (int r = 0; r < rows; r++) {
						ds.appendRow();
						for (int c = 0; c < cols; c++) {
							byte[] cell = readBytes();
							// Null cells and byte-array columns keep their raw bytes; every other
							// cell is decoded as text in the pack's charset.
							ds.updateValue(c + 1, cell == null || types[c] == Dataset.COLUMN_TYPE_BYTE_ARRAY ? cell : new String(cell, charset));
						}
					}
					// Resets the cursor, so a reader of the parsed dataset starts before the first
					// row.
					ds.beforeFirst();
					datasets.add(ds);
				}
				// Succeeds only when every byte was used; for example, 12 bytes of data that end
				// at position 11 return false.
				return pos == buf.length;
			} catch (RuntimeException e) {
				return false;
			} catch (UnsupportedEncodingException e) {
				return false;
			}
		}

		private byte[] text(String s) {
			try {
				return s == null ? null : s.getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				// Falls back to the platform's default charset when the charset name is not
				// supported.
				return s.getBytes();
			}
		}

		private static void writeInt(ByteArrayOutputStream out, int v) {
			out.write(ByteArrayUtil.fromInt(v), 0, 4);
		}

		private static void writeBytes(ByteArrayOutputStream out, byte[] b) {
			// A length of -1 marks a null value, which has no bytes after it.
			writeInt(out, b == null ? -1 : b.length);
			if (b != null) out.write(b, 0, b.length);
		}

		private int readInt() {
			int v = ByteArrayUtil.toInt(buf, pos);
			pos += 4;
			return v;
		}

		private byte[] readBytes() {
			int n = readInt();
			// Any negative length reads as null, not only -1.
			if (n < 0) return null;
			// Checked before allocating: with 3 bytes left and n = 10, this throws instead of
			// building a 10-byte array.
			if (n > buf.length - pos) throw new IndexOutOfBoundsException("cell past the end");
			byte[] b = new byte[n];
			System.arraycopy(buf, pos, b, 0, n);
			pos += n;
			return b;
		}

		private String readText() throws UnsupportedEncodingException {
			byte[] b = readBytes();
			return b == null ? null : new String(b, charset);
		}
	}
}
