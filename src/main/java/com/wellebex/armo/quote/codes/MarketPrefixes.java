/*
 * Turns a CodeInfo into text by choosing a letter prefix from its market or code-type bits and
 * appending its code string; formatCodes joins many such strings with commas. formatCode first
 * tests whole-market values, then falls back to a switch on bits 8–15 of the code type, with SH as
 * the default.
 */
package com.wellebex.armo.quote.codes;

import com.wellebex.armo.quote.CodeInfo;

import java.util.List;

public class MarketPrefixes {
	public static String shPrefix = "SH";
	public static String szPrefix = "SZ";
	public static String scPrefix = "SC";
	public static String zzPrefix = "ZZ";
	
	public static String f1Prefix = "F1";
	public static String f2Prefix = "F2";
	public static String f3Prefix = "F3";
	public static String f4Prefix = "F4";
	public static String f5Prefix = "F5";
	
	public static String hiPrefix = "HI";
	public static String hePrefix = "HE";
	public static String hmPrefix = "HM";
	
	public static String wPrefix = "W";
	
	public static String frPrefix = "FR";
	
	public static String giPrefix = "GI";
	
	public static String osPrefix = "OS";
	public static String ozPrefix = "OZ";
	
	public static String x7Prefix = "X7";
	public static String x1Prefix = "X1";
	
	public static String hsPrefix = "HS";
	public static String htPrefix = "HT";
	
	/**
	 * These four prefixes are lower case, unlike every other prefix here.
	 */
	public static String o1Prefix = "o1";
	public static String o2Prefix = "o2";
	public static String o3Prefix = "o3";
	public static String o4Prefix = "o4";
	
	public static String ccPrefix = "CC";
	/**
	 * Returns null for a null code; otherwise returns the chosen prefix followed by
	 * code.getCode().
	 */
	public static String formatCode(CodeInfo code){
		String ret = null;
		if(null==code){
			return null;
		}
		
		// The whole-market checks run first, so codes in these markets never reach the code-type
		// switch below.
		if(32768 == code.getMarket()){
			ret = MarketPrefixes.frPrefix;
		}else if(code.getMarket() == 12288){
			if(code.getMarket(65280) == 13056){
				ret = ccPrefix;
			}else{
				ret = ccPrefix;
			}
		}else if(code.getMarket() == 24576){
			if(code.getMarket(65280) == 26368){
				ret = x7Prefix;
			}else if(code.getMarket(65280) == 24832){
				ret = x1Prefix;
			}else{
				ret = x7Prefix;
			}
		}else if(code.getMarket(61440) == 40960){
			ret = zzPrefix;
		}else{
			// Only bits 8–15 of the code type choose the prefix; e.g. code type 4611 (0x1203) &
			// 65280 = 4608, which gives SZ.
			switch(code.getCodeType() & 65280){ 
			case 4352:
				ret = shPrefix;
				break;
			case 4608:
				ret = szPrefix;
				break;
			case 7168:
				ret = scPrefix;
				break;
			case 8448:
				ret = hmPrefix;
				break;
			case 8704:
			    ret = hePrefix;
			    break;
			case 8960:
			    ret = hiPrefix;
			    break;
			case 9728:
				ret = hsPrefix;
			    break;
			case 9984:
    			ret = htPrefix;
    		    break;
			case 16640:
			    ret = f1Prefix;
			    break;
			case 16896:
			    ret = f2Prefix;
			    break;
			case 17152:
			    ret = f3Prefix;
			    break;
			case 17664:
			    ret = f4Prefix;
			    break;
			case 17920:
			    ret = f5Prefix;
			    break;
			case 21248:
			case 21504:
			    // Appends the second hex digit of the code type: 21248 is 0x5300, so type 0x5305
			    // yields W3, and types under 21504 (0x5400) yield W4.
			    ret = wPrefix + Integer.toString((code.getCodeType() & 0x0f00) >> 8);
			    break;
			case 20736:
			case 20992:
			    ret = giPrefix;
			    break;
			case 29440:
			    ret = o1Prefix;
			    break;
			case 29696:
			    ret = o2Prefix;
			    break;
			// 29952 maps to o4 and 30208 maps to o3, out of numeric order.
			case 29952:
			    ret = o4Prefix;
			    break;
			case 30208:
			    ret = o3Prefix;
			    break;
			case 28928:
				ret = osPrefix;
			    break;
			case 29184:
			    ret = ozPrefix;
			    break;
			// Any code type not listed gets SH rather than an error.
			default:
				ret = MarketPrefixes.shPrefix;
			}
		}
		ret += code.getCode();
		return ret;
	}
	/**
	 * Skips null entries and puts a comma after every formatted code, including the last; e.g. two
	 * codes give "SHx,SZy,". A null or empty list gives an empty string.
	 */
	public static String formatCodes(List<CodeInfo> codes){
		StringBuffer buffer = new StringBuffer();
		if(codes != null){
			for(CodeInfo code : codes){
				if(code != null){
					buffer.append(formatCode(code));
					buffer.append(",");
				}
			}
		}
		return buffer.toString();
	}
}
