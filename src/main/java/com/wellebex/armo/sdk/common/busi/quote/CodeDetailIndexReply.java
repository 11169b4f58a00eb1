/*
 * Parses an indexed code-detail reply into an EntryListBean and lets callers select one item by
 * position. The no-argument constructor prepares a request for function id 2066, and requestCode
 * adds code blocks to it. The byte constructor sets 2066 and unpacks at once. Before a successful
 * unpack the list is null, so getDataSize gives 0 and setIndex does nothing.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.breaker.EntryListBean;
import com.wellebex.armo.quote.breaker.IndexedFieldList;
import com.wellebex.armo.quote.breaker.ItemListBean;

/**
 * @see IndexedQuote
 */
public class CodeDetailIndexReply extends IndexedQuote {
	
	private ItemListBean current;
	private EntryListBean items;
	
	public CodeDetailIndexReply() {
		super(109, 2066, 2066);
	}
	
	public CodeDetailIndexReply(byte[] rawCtx) {
		super(rawCtx);
		setFunctionId(2066);
		unpack(rawCtx);
	}
	
	/**
	 * @see IndexedQuote#setIndex(int)
	 */
	@Override
	public void setIndex(int idx) {
		// A negative or out-of-range index, or a missing list, leaves current unchanged instead of
		// throwing.
		if (items != null && idx >= 0 && idx < items.getCount()) {
			current = items.getItem(idx);
		}
	}
		
	public void requestCode(CodeInfo codeInfo) {
		// Each call appends another block to the shared request packet, so repeated calls ask for
		// several codes in one request.
		IndexedFieldList idx = new IndexedFieldList();
		idx.setCodeInfo(codeInfo);
		requestPacket.addBlock(idx);
	}
	
	/**
	 * @see IndexedQuote#getDataSize()
	 */
	@Override
	public int getDataSize() {
		return (items == null) ? 0 : items.getCount();
	}

	/**
	 * @see IndexedQuote#unpack(byte[])
	 */
	@Override
	public boolean unpack(byte[] rawContext) {
		if(rawContext == null) {
			return false;
		}
		try{
			// The parsed packet serves both as the base-class response and as the typed item list.
			// If the constructor throws, items keeps its earlier value.
			response = new EntryListBean(rawContext);
			items = (EntryListBean) response;
		}catch(Exception e) {
			this.setErrorInfo("HkBreaker error");
			return false;
		}
		return true;
	}
	
	public ItemListBean initRequest(int idx) {
		// No bounds check is done here, unlike setIndex; the index goes straight to getItem.
		return items.getItem(idx);
	}

}
