package com.wellebex.winner.trade.model;

/**
 * Names of the fields of an entrust view; pages read and write field values by these keys.
 */
public enum Label {
	allot_no, amount, available_buy_amount, available_funds, available_sale_amount, available_shares,
	balance, bankno, bankpas, begindate, buytime, code, companyName, contract, covered, date,
	econtract_content, econtract_flag, enable_balance, enable_row, enableamount, end_date, enddate,
	entrustno, entrustunit, firstpurchaseamountlable, flag, fundaccount, hope_date, limitunit,
	mAmountLabel, moneytype, name, oppno, price, prod_type, prodrisk_level, prodta_no, prop, protocol,
	protocol_content, purchaseamountlable, rate, rate_row, reason, relationName, relationTel, seat,
	start_date, state, stockaccount, term, tip, tranfer, treport, type, viewtab, yield
}
