/*
 * Builds a function 7714 order request under subsystem 103. Each setter writes one named field
 * into the dataset by adding its column, appending a row only when the dataset has none, and
 * updating the value, so calling the setters in any order fills a single row. Prices and amounts
 * are passed as strings and stored without conversion. getEntrustNo reads entrust_no from the
 * reply and returns an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 委托下单(7714号)
 */
public class EntrustOrder extends TradeBusiness
{

	/**
	 * 创建一个委托下单请求
	 */
	public EntrustOrder()
	{
		super(7714);
	}
	
	public EntrustOrder(byte[] buffer)
	{
		super(buffer);
		// Function 7714 is set after the parent constructor has taken the buffer and set subsystem
		// 103.
		setFunctionId(7714);
	}
	
	/**
	 * 设置交易属性
	 * 
	 * @param entrustProp
	 */
	public void setEntrustProp(String entrustProp)
	{
		if (dataset != null)
		{
			// Adding the column first gives the update a field to write even on a fresh packet,
			// and the row append runs only for the first setter called.
			dataset.addColumn("entrust_prop");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("entrust_prop", entrustProp);
		}
	}

	/**
	 * 设置股东代码
	 * 
	 * @param stockAccount
	 */
	public void setStockAccount(String stockAccount)
	{
		if (dataset != null)
		{
			dataset.addColumn("stock_account");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("stock_account", stockAccount);
		}
	}

	/**
	 * 设置证券代码
	 * 
	 * @param stockCode
	 */
	public void setStockCode(String stockCode)
	{
		if (dataset != null)
		{
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("stock_code", stockCode);
		}
	}

	/**
	 * 获得合同编号
	 * 
	 * @return
	 */
	public String getEntrustNo()
	{
		if (dataset != null)
		{
			// entrust_no is only read here, while the cancel request sets the same field name on
			// its own packet.
			return dataset.getString("entrust_no");
		} else
		{
			return "";
		}
	}

	/**
	 * 设置委托价格
	 * 
	 * @param entrustPrice
	 */
	public void setEntrustPrice(String entrustPrice)
	{
		if (dataset != null)
		{
			// The price string is stored as given, with no numeric check or formatting in this
			// method.
			dataset.addColumn("entrust_price");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("entrust_price", entrustPrice);
		}
	}

	/**
	 * @see com.wellebex.armo.sdk.common.busi.trade.TradeBusiness
	 * @param exchangeType
	 */
	@Override
	public void setExchangeType(String exchangeType)
	{
		if (dataset != null)
		{
			// Overrides the deprecated parent setter, which uses insertString, so this field
			// follows the same write path as the others.
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", exchangeType);
		}
	}

	/**
	 * 设置委托数量
	 * 
	 * @param entrustAmount
	 */
	public void setEntrustAmount(String entrustAmount)
	{
		if (dataset != null)
		{
			// Like the price, the amount is a string stored unchanged.
			dataset.addColumn("entrust_amount");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("entrust_amount", entrustAmount);
		}
	}

	/**
	 * 设置委托类别(买卖标记)
	 * 
	 * @param entrustBs
	 */
	public void setEntrustBs(String entrustBs)
	{
		if (dataset != null)
		{
			dataset.addColumn("entrust_bs");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("entrust_bs", entrustBs);
		}
	}

	/**
	 * 设置相关人姓名
	 * 
	 * @param relationName
	 */
	public void setRelationName(String relationName)
	{
		if (dataset != null)
		{
			// relation_name and relation_tel are written like every other field, into the same
			// single row.
			dataset.addColumn("relation_name");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("relation_name", relationName);
		}
	}

	/**
	 * 设置相关人联系电话
	 * 
	 * @param relationTel
	 */
	public void setRelationTel(String relationTel)
	{
		if (dataset != null)
		{
			dataset.addColumn("relation_tel");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("relation_tel", relationTel);
		}
	}

	/**
	 * 设置交易所席位代码
	 * 
	 * @param propSeatNo
	 */
	public void setPropSeatNo(String propSeatNo)
	{
		if (dataset != null)
		{
			// Each remaining setter repeats the add, append-if-empty, update sequence for its own
			// field name.
			dataset.addColumn("prop_seat_no");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("prop_seat_no", propSeatNo);
		}
	}

	/**
	 * 设置合作商编号
	 * 
	 * @param cbpconferId
	 */
	public void setCbpconferId(String cbpconferId)
	{
		if (dataset != null)
		{
			dataset.addColumn("cbpconfer_id");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("cbpconfer_id", cbpconferId);
		}
	}

	/**
	 * 设置确认标志
	 * 
	 * @param confirmFlag
	 */
	public void setConfirmFlag(String confirmFlag)
	{
		if (dataset != null)
		{
			dataset.addColumn("confirm_flag");
			if (dataset.getRowCount() == 0)
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("confirm_flag", confirmFlag);
		}
	}

}
