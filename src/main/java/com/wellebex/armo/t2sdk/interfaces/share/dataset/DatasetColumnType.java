/*
 * Column type codes stored as int values of single characters, so COLUMN_TYPE_STRING equals 'S',
 * which is 83.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset;

/**
 *
 *<pre>名称 : DatasetColumnType </pre>
 * <pre>描述 : 数据集参数的类型定义类
 * </pre>
 */
public interface DatasetColumnType {
	int COLUMN_TYPE_STRING = 'S';
	int COLUMN_TYPE_INT = 'I';
	int COLUMN_TYPE_LONG = 'L';
	int COLUMN_TYPE_DOUBLE = 'D';
	int COLUMN_TYPE_BYTE_ARRAY = 'R';
	int COLUMN_TYPE_STRING_ARRAY = 'A';
}
