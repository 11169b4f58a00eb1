package com.wellebex.armo.t2sdk.interfaces.share.dataset;

/**
 *
 *<pre>名称 : DatasetColumnType </pre>
 * <pre>描述 : 数据集参数的类型定义类
 * </pre>
 */
public interface DatasetColumnType {
}
