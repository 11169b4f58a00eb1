/*
 * Requests the simplified quote list (function 1035) for a code and unpacks a CodeListResponse
 * whose entries become the indexable items. setIndex selects an entry and, when SessionQuoteCache
 * holds a detail for that entry's code type, takes priceUnit from it. The cache must therefore be
 * built before indexing for that unit to apply.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.CodeListResponse;
import com.wellebex.armo.quote.CodeListResponse.CodeEntry;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.sdk.common.busi.quote.blocklist.BlockDetail;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 精简行情列表数据收发解包类
 */
public class QuoteListReply extends IndexedQuote {
	/**
	 * 当前索引对应的记录
	 */
	private CodeEntry currentItem;
	private List<CodeEntry> items = null;
	private DecimalFormat priceFormat = new DecimalFormat();

	/**
	 * 创建精简行情收发管理类实例
	 */
	public QuoteListReply() {
		super(109, 1035, 1035);
	}

	@Override
	public void setIndex(int index) {
		// Needs a prior successful unpack, because items is null until then, and an index inside
		// the list, because get throws otherwise.
		currentItem = items.get(index);
		if((currentItem != null) && 
				(SessionQuoteCache.getInstance() != null)
					&& (currentItem.code != null)){
			// The detail is looked up by the entry's code type and its tradeStatus value is copied
			// into priceUnit. When no detail is found, priceUnit keeps its previous value.
			BlockDetail entry = SessionQuoteCache.getInstance().getEntry(currentItem.code.getCodeType());
			if (entry != null) {
				this.priceUnit = entry.tradeStatus;
			}
		}
	}
	
	
	/**
	 * 根据相应的股票代码，来获得该代码各行情字段的值 该代码必须在收取数据前指定
	 * 
	 * @param codeInfo 代码信息 实体
	 */
	public void requestByCode(CodeInfo codeInfo) {
		if (codeInfo == null) {
			return;
		}

		super.setRequest((IQuoteRequest) codeInfo);

		super.setCodeInfo(codeInfo);
	}

	/**
	 * 获得返回数据的大小
	 * 
	 * @return int 精简行情列表长度
	 */
	@Override
	public int getDataSize() {
		return this.items == null ? 0 : this.items.size();
	}

	/**
	 * 获得精简行情列表
	 * 
	 * @return Object
	 */
	@Override
	public Object getData() {
		// Returns the list object held internally, so changes made through it affect this quote.
		return this.items;
	}

	/**
	 * 解包精简行情数据
	 * 
	 * @param data 行情资源数据包
	 * @return boolean
	 */
	@Override
	public boolean unpack(byte[] data) {
		try {
			this.response = new CodeListResponse(data);
			CodeListResponse fieldResponse = (CodeListResponse) this.response;
			this.items = fieldResponse.getItems();
			updateCodeInfo();
			return true;
		} catch (Exception e) {
			super.setErrorInfo("昨收精简数据报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 创建精简行情收发管理类实例，并解包精简数据内容
	 * 
	 * @param data 传入精简列表的数据报文
	 */
	public QuoteListReply(byte[] data) {
		super(data);
		super.setFunctionId(1035);
		unpack(data);
	}
}
