/*
 * Decodes a pushed list of ItemListBean records from a raw buffer and offers lookups by code.
 * unpack reads a record count at byte 4 and then walks the records back to back from byte 6. Each
 * record's own length moves the offset to the next one. updateCode stores the requested code and
 * reports whether any record matches it in full. findByCode compares the code string only and
 * returns the first hit.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.breaker.ItemListBean;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @see QuoteList
 */
public class CodeDetailListReply extends QuoteList {

	ArrayList<ItemListBean> items;
	
	public CodeDetailListReply(byte[] rawCtx) {
		super(rawCtx);
		setFunctionId(203);
		unpack(rawCtx);
	}
	
	/** 
	 * @see QuoteList#updateCode(CodeInfo)
	 */
	@Override
	public boolean updateCode(CodeInfo code) {
		// The code is stored even when it is null or not found, so codeInfo always reflects the
		// last call.
		codeInfo = code;
		boolean hitResult = false;
		if (code != null) {
			if (items != null) {
				Iterator<ItemListBean> itt = items.iterator();
				while (itt.hasNext()) {
					ItemListBean info = itt.next();
					if (info.getCodeInfo().equals(code)) {
						hitResult = true;
						break;
					}
				}
			}
		}
		return hitResult;
	}

	public ItemListBean findByCode(CodeInfo code) {
		if (code != null) {
			if (items != null) {
				
				for (ItemListBean idx : items) {
					// Only the code strings are compared, so records that differ in code type but
					// share a code string both match, and the earlier one in list order wins.
					if (idx.getCodeInfo().getCode().equals(code.getCode())) {
						return idx;
					}
				}
			}
		}
		return null;
	}


	/** 
	 * @see QuoteList#getDataSize()
	 */
	@Override
	public int getDataSize() {
		return (items == null) ? 0 : items.size();
	}

	/** 
	 * @see QuoteList#getData()
	 */
	@Override
	public Object getData() {
		return items;
	}

	/**
	 * @see QuoteList#unpack(byte[])
	 */
	@Override
	public boolean unpack(byte[] rawContext) {
		if(rawContext == null) {
			return false;
		}
		response = new BaseResponse(0);
		// The count is a short at byte 4. Zero or a negative reading gives an empty list.
		int cnt = (int) ByteArrayUtil.toShort(rawContext, 4);
		if(cnt <=0 ) cnt = 0;
		items = new ArrayList<ItemListBean>(cnt);
		// Records start right after the count. For example, a first record of length 20 puts the
		// second one at byte 26.
		int offset = 6;
		for (int i = 0; i < cnt; i++) {
			try {
				ItemListBean rec = new ItemListBean(rawContext,offset);		
				// The header code is overwritten for each record, so after the loop it holds the
				// last record's code.
				response.getHeader().setCodeInfo(rec.getCodeInfo());
				offset += rec.getLength();
				items.add(rec);
			}catch(Exception e) {
				this.setErrorInfo("主推数据解析失败！");
				return false;
			}
		}
		return true;
	}

}
