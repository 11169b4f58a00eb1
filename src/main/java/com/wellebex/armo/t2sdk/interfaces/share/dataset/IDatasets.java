package com.wellebex.armo.t2sdk.interfaces.share.dataset;

/** An ordered group of datasets, as carried by one event body. */
public interface IDatasets {
	public int getDatasetCount();

	public IDataset getDataset(int index);

	public void putDataset(IDataset dataset);
}
