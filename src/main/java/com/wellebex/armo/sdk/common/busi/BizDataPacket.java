/*
 * Wraps one Dataset as the body of a business packet, adding null-guarded accessors and cursor
 * moves to BizPacket's header fields. Packets built from subsystem and function numbers start with
 * an empty dataset. Packets built from bytes take the first dataset of the parsed pack through
 * unpack. pack serialises the dataset back to bytes.
 */
package com.wellebex.armo.sdk.common.busi;

import com.wellebex.armo.sdk.channel.LogDumper;
import com.wellebex.armo.sdk.channel.Logger2;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;
import com.wellebex.armo.t2sdk.core.share.dataset.DatasetFactory;
import com.wellebex.armo.t2sdk.core.share.pack.PackFactory;
import com.wellebex.armo.t2sdk.interfaces.share.event.IPack;

/**
 * @brief 数据包类
 * 
 */
public class BizDataPacket extends BizPacket {

	protected Dataset dataset;

	public void insertString(String key, String value) {
		if (dataset == null)
			return;

		dataset.insertString(key, value);
	}

	/**
	 * Copies each row of pkt2's dataset onto the end of this one, scanning from its first row and
	 * leaving its cursor past the last row; returns false when either dataset is missing.
	 */
	public boolean appendDataset(BizDataPacket pkt2) {
		boolean ret = true;
		if (dataset == null)
			return false;

		Dataset outdataset = pkt2.getDataset();
		if ((outdataset instanceof Dataset && outdataset == null)
				|| outdataset == null)
			return false;

		outdataset.beforeFirst();
		while (outdataset.hasNext()) {
			outdataset.next();
			dataset.addRow(outdataset.getCurrentRow());
		}

		return ret;
	}

	public Dataset getDataset() {
		return this.dataset;
	}

	public void setIndex(int index) {
		if (dataset == null)
			return;
		dataset.setIndex(index);
	}

	public int getRowCount() {
		if (dataset == null)
			return 0;
		return dataset.getRowCount();
	}

	public boolean deleteRow(int index) {
		if (dataset == null)
			return false;
		boolean ret = dataset.deleteRow(index);
		return ret;
	}

	public String getString(String key) {
		if (dataset == null)
			return null;

		return dataset.getString(key);
	}

	public void beforeFirst() {
		if (dataset != null)
			dataset.beforeFirst();
	}

	public boolean movePrevious() {
		// An index of 0 or below counts as the first row or earlier, so no move is made from
		// there.
		if (dataset == null || dataset.getIndex() <= 0)
			return false;
		dataset.setIndex(dataset.getIndex() - 1);
		return true;
	}

	public boolean moveNext() {
		if (dataset == null || !dataset.hasNext())
			return false;
		dataset.next();
		return true;
	}

	public Object getDatasetRaw() {
		return dataset;
	}

	public BizDataPacket(int subSystemNo, int functionId) {
		super(subSystemNo, functionId);
		dataset = DatasetFactory.getInstance().createDataset();
	}

	public BizDataPacket(byte[] content) {
		super(content);
		unpack(content);
	}

	public String getErrorInfo() {
		String errorinfo = super.getErrorInfo();
		// Error text set on the base class wins; only when none was set is the dataset's
		// error_info field used, or an empty string when there is no dataset.
		if (errorinfo == null)
			errorinfo = (dataset == null) ? "" : dataset
					.getString("error_info");
		return errorinfo;
	}

	public byte[] pack() {
		IPack packet = PackFactory.createPack(2, "UTF8");
		packet.addDataset(dataset);
		return packet.Pack();
	}

	public boolean unpack(byte[] content) {
		boolean ret = true;

		// Null content leaves dataset null, while a parse that yields no datasets installs an
		// empty one; both cases return false.
		if (content == null) {
			ret = false;
		} else {

			IPack packet = PackFactory.parsePack(content, "UTF8");
			if (packet == null || packet.getDatasetCount() <= 0) {
				ret = false;
				dataset = DatasetFactory.getInstance().createDataset();
			} else {
				dataset = (Dataset) packet.getDataset(0);

				if (DtkConfig.getInstance().isSslEnabled()) {
					String dumpres = LogDumper
							.dump("response", this, false);
					Logger2.log("DTK------", dumpres);
				}
			}
		}
		return ret;
	}

}
