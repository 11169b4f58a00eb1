/*
 * Keeps one shared factory instance whose createDataset returns a new, empty Dataset on each call.
 */
package com.wellebex.armo.t2sdk.core.share.dataset;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/** Creates empty datasets. */
public class DatasetFactory {
	private static final DatasetFactory INSTANCE = new DatasetFactory();

	public static DatasetFactory getInstance() {
		return INSTANCE;
	}

	public Dataset createDataset() {
		return new Dataset();
	}
}
