/*
 * Returns a dash-separated code string for a message key, chosen by the current session's account
 * type. Only account types 1 and 3 get a code. Any other type, or an unrecognised key, gives "".
 */
package com.wellebex.common.utils.business;

import com.wellebex.common.config.ConfigManager2;

/**
 * 获取配置的功能号/主题消息.
 * 
 */
public class WinnerMessageCodes {
	
	/** 根据不同的标示获取功能号/主题消息 */
	public static String getWinnerMessageCode(int action, String winMsg) {
		// The account type is read from the current session on every call, so the result follows
		// account switches.
		int businessType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();
		if(winMsg.equals("WinnerMessage_2")){
			// Types 1 and 3 differ only for WinnerMessage_2. For keys 3 to 6 both types get the
			// same value, and keys 4, 5 and 6 all map to "1-21-52".
			if (businessType == 1) {
				return "1-21-4-10";
			} 
			else if (businessType == 3) {
				return "1-21-9-1-9";
			} else {
				return "";
			}
		}
		else if(winMsg.equals("WinnerMessage_3")){
			if (businessType == 1) {
				return "1-21-6-3";
			} 
			else if (businessType == 3) {
				return "1-21-6-3";
			} else {
				return "";
			}
		}
		else if(winMsg.equals("WinnerMessage_4")){
			if (businessType == 1) {
				return "1-21-52";
			} 
			else if (businessType == 3) {
				return "1-21-52";
			} else {
				return "";
			}
		}
		else if(winMsg.equals("WinnerMessage_5")){
			if (businessType == 1) {
				return "1-21-52";
			} 
			else if (businessType == 3) {
				return "1-21-52";
			} else {
				return "";
			}
		}
		else if(winMsg.equals("WinnerMessage_6")){
			if (businessType == 1) {
				return "1-21-52";
			} 
			else if (businessType == 3) {
				return "1-21-52";
			} else {
				return "";
			}
		}
		return "";
	}

}
