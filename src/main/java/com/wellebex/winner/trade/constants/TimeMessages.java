/*
 * Holds the validation message shown when a start time follows its end time.
 */
package com.wellebex.winner.trade.constants;

public class TimeMessages {

        /** 开始时间不能大于结束时间 */
	public static String timeRangeError = "开始时间不能大于结束时间!";
	
}
