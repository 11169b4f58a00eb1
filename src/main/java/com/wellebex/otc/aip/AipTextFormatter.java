/*
 * Turns numeric fields of a fixed-investment plan into display text: the payment cycle, the next
 * payment date for a cycle, and the plan's term as days or as a count of times. All three methods
 * are static. Each returns an empty string for any type code it does not handle.
 */
package com.wellebex.otc.aip;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.DateUtil;

import java.text.ParseException;

public class AipTextFormatter {


    /**
     * 单期扣款周期数字转换为中文（每月8号）
     * @param rationType 扣款周期类型（0:每月;1:每周）
     * @param unit 周期间隔（1:每周;2:每两周）
     * @param day 每月几号或周几
     * @return string eg:每月8号
     */
    public static String formatCycle(int rationType, int unit, int day){
        // For rationType 0 the result is 每 + CYCLE_UNIT_TEXTS[0] + day + 号, so day 8 ends in 8号
        // and unit is ignored. For rationType 1, day indexes WEEKDAY_TEXTS directly and must be
        // inside its range. A unit other than 1 or 2 leaves the result empty.
        String unitFormatedResult = "";
        // 周期类型（0:每月;1:每周）
        if ( rationType == 0){
            unitFormatedResult = "每" + TradeParams.CYCLE_UNIT_TEXTS[rationType] + ( day +"号") ;
        }else if(rationType == 1){
            if (unit == 1){
                unitFormatedResult = "每周" + TradeParams.CYCLE_UNIT_TEXTS[rationType] + TradeParams.WEEKDAY_TEXTS[day] ;
            }else if(unit == 2){
                unitFormatedResult = "每两周" + TradeParams.CYCLE_UNIT_TEXTS[rationType] + TradeParams.WEEKDAY_TEXTS[day] ;
            }
        }
        return unitFormatedResult;
    }


    /**
     * Delegates to DateUtil for the next date falling on day: monthly for unitType 0, weekly for
     * 1.
     */
    public static String formatCycleUnit(int unitType, int day){
        String unitFormatedResult = "";
        // 周期类型（0:每月;1:每周）
        if ( unitType == 0){  // 月
            unitFormatedResult = DateUtil.getNextMonthDate(day);
        }else if(unitType == 1){
            unitFormatedResult = DateUtil.getNextWeekDate(day);
        }
        return unitFormatedResult;
    }

    /**
     * 期限格式化
     * @param rationType 定投类型，定期还是定时
     * @param total_times 总次数
     * @param start_date 开始日期
     * @param end_date  结束日期
     * @return eg:358天
     */
    public static String formatDuration(int rationType, int total_times, String start_date, String end_date) {
        String resultFormated = "";

        if ( rationType == 0){
            try {
                // 过滤定期定投是无期限的情况
                int days = DateUtil.daysBetweenDates(DateUtil.normalizeDate(start_date), DateUtil.normalizeDate(end_date));
                // With the unlimited-period setting on, 364635 days gives 364635/365 = 999, so the
                // term shows 无期限. Otherwise it shows the raw count, such as 358天.
                if(CommonUtils.isUnlimitedPeriod() && days/365 >= 999){
                    resultFormated = "无期限";
                }else{
                    resultFormated = (DateUtil.daysBetweenDates(DateUtil.normalizeDate(start_date), DateUtil.normalizeDate(end_date)) +"天");
                }
            } catch (ParseException e) {

            }
        }else if(rationType == 1){  // 定时
            // Types 1 and 2 both show the total count, so 12 becomes 12次.
            resultFormated = (total_times +"次");
        }else if(rationType == 2){
            resultFormated = (total_times +"次");
        }
        return resultFormated;
    }
}
