/*
 * Treats the first two dataset rows as extra header data and presents the remaining rows as the
 * packet's rows. Row positioning, counting and deletion are shifted by two before they reach the
 * parent, and beforeFirst moves past both header rows. The header rows themselves are read by
 * fixed position through the first-row and second-row getters, which can also list which of their
 * columns hold values.
 */
package com.wellebex.armo.sdk.common.busi.trade;

import java.util.ArrayList;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

/**
 * 数据集前两行为附加数据的业务包，行索引相对实际数据集偏移2行。
 */
public class ColumnIndexBusiness extends BizDataPacket
{

	public ColumnIndexBusiness(byte[] filterString)
	{
		super(filterString);
	}

	public ColumnIndexBusiness(int moduleNo, int functionNo)
	{
		super(moduleNo, functionNo);
	}

	/**
	 * 获取证券代码
	 * 
	 * @return
	 */
	public String getStockCode()
	{

		String value = null;
		if (dataset != null)
		{
			// Falls back to fund_code only when stock_code is null, so the result is null if
			// neither field is present or there is no dataset.
			value = dataset.getString("stock_code");
			// 没有stock_code时取fund_code
			if (value == null)
			{
				value = dataset.getString("fund_code");
			}
		}
		return value;
	}

	/**
	 * 获取一个字符型错误信息
	 * 
	 * @return
	 */
	@Override
	public String getErrorInfo()
	{
		// Unlike the other packets here, a missing dataset gives an empty string instead of null,
		// both here and in getErrorNo.
		if (dataset != null)
		{
			return dataset.getString("error_info");
		} else
		{
			return "";
		}
	}

	/**
	 * 获取横向列总数
	 * 
	 * @return
	 */
	public int getColumnCount()
	{
		if (dataset != null)
		{
			return dataset.getColumnCount();
		} else
		{
			return 0;
		}
	}

	/**
	 * 获取返回错误号
	 */
	public String getErrorNo()
	{
		if (dataset != null)
		{
			return dataset.getString("error_no");
		} else
		{
			return "";
		}
	}

	/**
	 * 获取指定索引位置的值
	 * 
	 * @param index
	 * @return
	 */
	public String getValueAt(int index)
	{
		if (dataset != null)
		{
			// The index goes to the dataset unchanged, without the two-row shift that setIndex and
			// deleteRow apply.
			return dataset.getString(index);
		} else
		{
			return null;
		}
	}

	/**
	 * 指向第一行之前，并跳过前两行附加数据
	 */
	@Override
	public void beforeFirst()
	{
		// The two moveNext calls leave the cursor on the second header row, so the caller's next
		// moveNext lands on the first real data row.
		super.beforeFirst();
		moveNext();
		moveNext();
	}

	/**
	 * 指向下一行
	 */
	@Override
	public boolean moveNext()
	{
		return super.moveNext();
	}

	/**
	 * 获取数据集纵向长度，不计前两行
	 */
	@Override
	public int getRowCount()
	{
		// For example, a parent count of 5 gives 3, and with fewer than two parent rows the result
		// is negative.
		return super.getRowCount() - 2;
	}

	/**
	 * 删除指定索引的行，索引偏移2行后传给父类
	 */
	@Override
	public boolean deleteRow(int index)
	{
		// The shift by two makes the caller's numbering skip the two header rows, matching
		// setIndex and getRowCount.
		return super.deleteRow(index + 2);
	}

	/**
	 * 指向到某行，索引偏移2行后传给父类
	 */
	@Override
	public void setIndex(int index)
	{
		super.setIndex(index + 2);
	}

	/**
	 * 获取第一行中的指定列的数据
	 * 
	 * @param columnIndex
	 * @return 返回指定列中的数据
	 */
	public String getFirstRowValue(int columnIndex)
	{
		if (dataset != null)
		{
			// 第一行数据
			return dataset.getString(1, columnIndex);
		} else
		{
			return null;
		}
	}

	/**
	 * 获取第二行中的指定列的数据
	 * 
	 * @param columnIndex
	 * @return 返回指定列中的数据
	 */
	public String getSecondRowValue(int columnIndex)
	{
		if (dataset != null)
		{
			// 第二行数据
			return dataset.getString(2, columnIndex);
		} else
		{
			return null;
		}
	}

	/**
	 * 获取第一行中非空列的列数组
	 * 
	 * @return 第一行中非空列的列数组
	 */
	public int[] getFilledRow1Columns()
	{
		if (dataset != null)
		{
			// 第一行数据
			ArrayList list = new ArrayList();
			// Columns are scanned from 1 to the column count inclusive; for example, if row 1
			// holds "a", "", null and "b", the result is {1, 4}, with an empty array when no
			// column is filled and null without a dataset.
			for (int i = 1; i <= dataset.getColumnCount(); i++)
			{
				String value = dataset.getString(1, i);
				if (value != null && !value.equals(""))
				{
					list.add(Integer.valueOf(i));
				}
			}
			int[] cols = new int[list.size()];
			for (int i = 0; i < list.size(); i++)
			{
				cols[i] = ((Integer) list.get(i)).intValue();
			}

			return cols;
		} else
		{
			return null;
		}
	}

	/**
	 * 获取第二行中非空列的列数组
	 * 
	 * @return 第二行中非空列的列数组
	 */
	public int[] getFilledRow2Columns()
	{
		if (dataset != null)
		{
			// 第二行数据
			ArrayList list = new ArrayList();
			// Same scan as getFilledRow1Columns but over row 2.
			for (int i = 1; i <= dataset.getColumnCount(); i++)
			{
				String value = dataset.getString(2, i);
				if (value != null && !value.equals(""))
				{
					list.add(Integer.valueOf(i));
				}
			}
			int[] cols = new int[list.size()];
			for (int i = 0; i < list.size(); i++)
			{
				cols[i] = ((Integer) list.get(i)).intValue();
			}

			return cols;
		} else
		{
			return null;
		}
	}

	public String getContractId() {
		// Reads through the inherited getString rather than the dataset field, and has no null
		// check of its own.
		return getString("contract_id");
	}
}
