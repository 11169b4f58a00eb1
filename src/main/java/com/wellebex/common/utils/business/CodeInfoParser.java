/*
 * Turns comma-separated "type-code" text such as "1-600570,2-000001" into CodeInfo objects.
 * parseCodeInfoList splits the text on commas and hands each entry to parseCodeInfo.
 */
package com.wellebex.common.utils.business;

import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.ParseUtils;

import java.util.ArrayList;

/**
 * 解析代码信息.
 * 
 */
public class CodeInfoParser {
	/**
	 * 解析字符串为CodeInfo
	 * @param s "1-600570"
	 * @return
	 */
	public static CodeInfo parseCodeInfo(String s){
		// Only the first two dash-separated parts are read, so "1-600570-x" still gives code
		// "600570" with its type taken from "1". An entry without a dash gives null.
		String[] strs = s.split("-");
		if (strs.length < 2) {
			return null;
		}else{
			CodeInfo cinfo = new CodeInfo();
			cinfo.setCode(strs[1]);
			cinfo.setCodeType(ParseUtils.parseInt(strs[0], 0x1101));
			return cinfo;
		}
	}
	public static ArrayList<CodeInfo> parseCodeInfoList(String s){
		if (TextUtils.isEmpty(s)) {
			return null;
		}
		String[] codeInfoStrs = s.split(",");
		ArrayList<CodeInfo> result = new ArrayList<CodeInfo>(codeInfoStrs.length);
		CodeInfo codeInfo = null;
		// Entries that parseCodeInfo rejects are skipped, so "1-600570,bad" gives a list of one.
		// Empty input gives null, not an empty list.
		for (String codeInfoStr : codeInfoStrs) {
			codeInfo = parseCodeInfo(codeInfoStr);
			if (codeInfo != null) {
				result.add(codeInfo);
			}
		}
		return result;
	}
}
