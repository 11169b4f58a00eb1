/*
 * Describes one timed business record with public text fields and orders entries chronologically
 * by parsing their date and time together. compareTo delegates to compareDateTime, while
 * getHourPart and getMinutePart split the time string whether or not it contains colons.
 */
package com.wellebex.common.model;

import android.support.annotation.NonNull;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeEntry implements Comparable {

	/** 状态描述 */
	public String status;
	/** 业务类型描述 */
	public String bizType;
	/** 业务类型编号 */
	public String code;
	/** 业务类型名称 */
	public String name;
	/** 业务说明 */
	public String remark;
	/** 时间 */
	public String time;
	/** 日期 */
	public String date;


	@Override
	public int compareTo(@NonNull Object o) {
		// Any other type throws ClassCastException at the cast.
		TimeEntry oTimeEntry = (TimeEntry) o;
		return  this.compareDateTime(oTimeEntry);

	}


	/** 获取时 */
	public String getHourPart() {
		if (!CommonUtils.isBlank(time)) {
			if (time.contains(":")) {
				return time.split(":")[0];
			} else {
				// Without colons, a short time is read as having a one-digit hour: "93000" gives
				// "9" and "143000" gives "14". With colons, the text before the first colon is
				// returned.
				if(time.length()<=5){
					return time.substring(0, 1); 
				}
				return time.substring(0, 2);
			}
		} else {
			return "";
		}
	}


	/** 获取分 */
	public String getMinutePart() {
		String mi = "";
		if (!CommonUtils.isBlank(time)) {
			try {
				if (time.contains(":")) {
					mi = time.split(":")[1];
				} else {
					// Mirrors getHourPart: "93000" gives "30" from positions 1 to 3, and "143000"
					// gives "30" from positions 2 to 4; a string too short for the slice is logged
					// and yields an empty string.
					if(time.length()<=5){
						mi = time.substring(1, 3); 
					}else{
						mi = time.substring(2,4);
					}
				}
			} catch (Exception e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
		}
		return mi;
	}
	
	public  int compareDateTime(@NonNull TimeEntry obj){  
        // The pattern expects the date as yyyyMMdd and the time as HHmmss once its colons are
        // removed, e.g. "09:30:00" becomes "093000".
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HHmmss");  
        Date date1, date2;  
        try {  
            date1 = df.parse(this.date + " " + this.time.replace(":", ""));  
            date2 = df.parse(obj.date + " " + obj.time.replace(":", ""));  
            if(date1.getTime() > date2.getTime()){  
                return 1;  
            }else if(date1.getTime() < date2.getTime()){  
                return -1;  
            }else{  
                return 0;  
            }  
        } catch (Exception e) {
        	// Any failure, including a null date or time or text the pattern cannot parse, is
        	// logged, and the two entries then compare as equal.
        	LogUtils2.error("HSEXCEPTION", e.getMessage());
        }  
        return 0;  
    }  
	
}
