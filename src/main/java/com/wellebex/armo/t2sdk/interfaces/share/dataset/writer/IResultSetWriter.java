package com.wellebex.armo.t2sdk.interfaces.share.dataset.writer;

import com.wellebex.armo.t2sdk.common.share.dataset.impl.RecordList;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.reader.IResultSetReader;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetRuntimeException;

import java.util.List;

/**
 * 
 *<pre>名称 : IResultSetWriter </pre>
 * <pre>描述 :写数据 接口
 * </pre>
 */
public interface IResultSetWriter extends IResultSetReader{

	/**
	 * 为当前结果集加一列
	 * @param  columnName 列名
	 */
	public void addColumn(String columnName);
	
	
	/**
	 * 为当前结果集加一列  （作为一个数据集参的工方法）
	 * @param  columnName 列名
	 * @param  columnType 列数据类型
	 */
	public void addColumn(String columnName,int columnType);
	/**
	 * 加入一行数据
	 * @param unit
	 */
	public void addRow(List<RecordList> unit);
	/**
	 * 加入指定位置的一行数据
	 * @param unit   行结果
	 * @param rowPosition  添加结果的位置(从0开始计数)
	 */
	public void addRow(List<RecordList> unit,int rowPosition);
	
	/**
	 * 当数据集设为可写模式时，提交数据修改(uidataset可写模式下只能接受1行数据)
	 * @return boolean
	 */
	public boolean appendRow();
	/**
	 * 清除当前行数据
	 */
	public void clear();
	
	/**
	 *  清除当前数据集
	 */
	public void clearAll();
	
	/**
	 * 删除指定行
	 * @param iRowIndex
	 * @return
	 */
	public boolean deleteRow(int iRowIndex);
	/**
	 * 更新int型数据
	 * @param columnName
	 * @param iValue
	 */
	public void insertInteger(String columnName,int iValue);
	
	/**
	 * 更新参数数据（任意类型）
	 * @param columnName
	 * @param iType
	 *            参数类型
	 * @param oValue
	 *            值对象
	 */
	public void insertParam(String columnName, int iType, Object oValue);
	
	/**
	 * 更新String类型数据
	 * @param sColumnName
	 * @param iValue
	 */
	public void insertString(String sColumnName,String iValue);
	/**
	 * 修改当前列类型(dataset)
	 * @param iColumnIndex 修改列的索引(从0开始计数)
	 * @param iNewType  列类型
	 * @throws DatasetRuntimeException 在修改列类型的过程中有可能抛出runtime异常
	 */
	public void modifyColumnType(int iColumnIndex, int iNewType)throws DatasetRuntimeException;
	/**
	 * 修改当前列类型(dataset)
	 * @param columnName  列名
	 * @param iNewType   列类型
	 * @throws DatasetRuntimeException  在修改列类型的过程中可能抛出runtime异常
	 */
	public void modifyColumnType(String columnName, int iNewType)throws DatasetRuntimeException;

	/**
	 * 更新ByteArray据数据
	 * @param iColumnIndex
	 * @param iValue
	 * @exception DatasetRuntimeException
	 */
	public void updateByteArray(int iColumnIndex, byte[] iValue)throws DatasetRuntimeException ;
	/**
	 * 更新ByteArray据数据
	 * @param columnName
	 * @param iValue
	 * @exception DatasetRuntimeException
	 */
	public void updateByteArray(String columnName, byte[] iValue)throws DatasetRuntimeException ;

	/**
	 * 更新double数据
	 * @param iColumnIndex
	 * @param dDoubleValue
	 * @exception DatasetRuntimeException
	 */
	public void updateDouble(int iColumnIndex, double dDoubleValue)throws DatasetRuntimeException ;
	/**
	 * 更新double数据
	 * @param sColumnName
	 * @param dDoubleValue
	 */
	public void updateDouble(String sColumnName,double dDoubleValue)throws DatasetRuntimeException;
	/**
	 * 更新int数据
	 * @param iColumnIndex
	 * @param iValue
	 */
	public void updateInt(int iColumnIndex,int iValue)throws DatasetRuntimeException;
	
	
	/**
	 * 更新int型数据
	 * @param columnName
	 * @param iValue
	 * @exception DatasetRuntimeException 
	 */
	public void updateInt(String columnName, int iValue)throws DatasetRuntimeException ;
	
	/**
	 * 更新long数据
	 * @param iColumnIndex
	 * @param lValue
	 * @exception DatasetRuntimeException
	 */
	public void updateLong(int iColumnIndex, long lValue)throws DatasetRuntimeException ;
	/**
	 * 更新long类型数据
	 * @param sColumnName
	 * @param lValue
	 * @exception DatasetRuntimeException
	 */
	public void updateLong(String sColumnName, long lValue)throws DatasetRuntimeException ;
	/**
	 * 更新String类型的指定列数据
	 * @param iColumnIndex
	 * @param iValue
	 * @throws DatasetRuntimeException
	 */
	public void updateString(int iColumnIndex, String iValue)throws DatasetRuntimeException ;
	
	/**
	 * 更新跟指定列名相关的String值
	 * 
	 * @param sColumnName
	 *            列名
	 * @param iValue
	 *            要更新的值
	 * @exception DatasetRuntimeException  
	 */
	public void updateString(String sColumnName, String iValue)throws DatasetRuntimeException ;
	
	/**
	 * 更新StringArray数据
	 * @param iColumnIndex
	 * @param iValue
	 * @exception DatasetRuntimeException
	 */
	public void updateStringArray(int iColumnIndex, String[] iValue)throws DatasetRuntimeException ;
	/**
	 * 更新StringArray数据
	 * @param columnName
	 * @param iValue
	 * @exception DatasetRuntimeException
	 */
	public void updateStringArray(String columnName, String[] iValue)throws DatasetRuntimeException ;
	/**
	 * 	更新指定列的数据（如果用户指定的列类型和数据条数与要修改的列中不一致，则强行进行类型转换，将当前列中的同行的其它数据删除，然后将其他行数据根据类型转化并插入到当前行）（注意：该方法会强行转换类型并可能导致其他列数据的丢失，使用时请谨慎操作）
	 * @param iColumnIndex  修改列的索引，从0开始计数
	 * @param iValue  值
	 * @exception DatasetRuntimeException
	 */
	public void updateValue(int iColumnIndex, Object iValue);

	/**
	 * 	更新指定列的数据（如果用户指定的列类型和数据条数与要修改的列中不一致，则强行进行类型转换，将当前列中的同行的其它数据删除，然后将其他行数据根据类型转化并插入到当前行）（注意：该方法会强行转换类型并可能导致其他列数据的丢失，使用时请谨慎操作）
	 * @param columnName  修改列的名称
	 * @param iValue  值
	 * @exception DatasetRuntimeException
	 */
	public void updateValue(String columnName, Object iValue);
}
