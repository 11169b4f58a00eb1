/*
 * Supplies trade status text for three specific board codes, replacing the lookup of the detail
 * model it extends.
 */
package com.wellebex.quote.integration.quotation.model;

/**
 * 停牌状态
 * 
 */
public class SuspensionStatusModel extends DetailQuoteModel {

	public SuspensionStatusModel(int boardCode, boolean isChina) {
		super(boardCode, isChina);
	}
	
	/**
	 * Texts exist only for status codes 19, 21 and 7 on board codes 78, 89 and 68, each board with
	 * its own wording. Any other combination gives "--".
	 */
	@Override
	protected String getTradeStatusText(long tradeStatus) {
		String resultValue = "--";
		if (boardCode == 78) {
			if (tradeStatus == 19) {
				resultValue = "正常交易";
			} else if (tradeStatus == 21) {
				resultValue = "停牌，不接受转让申报";
			} else if (tradeStatus == 7) {
				resultValue = "停牌，接受转让申报";
			}
		} else if (boardCode == 89) {
			if (tradeStatus == 19) {
				resultValue = "首日挂牌，正常转让";
			} else if (tradeStatus == 21) {
				resultValue = "首日挂牌，停牌，不接受转让申报";
			} else if (tradeStatus == 7) {
				resultValue = "首日挂牌，停牌，接受转让申报";
			}
		} else if (boardCode == 68) {
			if (tradeStatus == 19) {
				resultValue = "增发挂牌，正常转让";
			} else if (tradeStatus == 21) {
				resultValue = "增发挂牌，停牌，不接受转让申报";
			} else if (tradeStatus == 7) {
				resultValue = "增发挂牌，停牌，接受转让申报";
			}
		}
		return resultValue;
	}
}
