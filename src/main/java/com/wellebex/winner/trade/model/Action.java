package com.wellebex.winner.trade.model;

/**
 * What an entrust view reports to its page (OnEntrustViewActionListener.onAction).
 */
public enum Action {
	VIEW_INIT, QUERY_CODE, CODE_LOST_FOCUS, QUERY_AVAILABLE_FUNDS, QUERY_AVAILABLE_BUY_AMOUNT,
	QUERY_CONTRACT, VIEW_TAB_CHANGED, SPINNER_SELECT, ENTRUST_RESET, DATA_GET,
	CONVENTION_TYPE_CHANGE, CONVENTION_DATE_CHANGE
}
