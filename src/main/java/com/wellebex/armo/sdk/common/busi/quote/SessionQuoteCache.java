/*
 * Parses a function 5006 block list reply into lookup maps and serves trading sessions and price
 * precision per code type. Building from bytes fills entriesByMarket by each item's header
 * typeCode and the static entriesByCodeType by each detail's lotSize, with later duplicates
 * replacing earlier ones. It then publishes the object through getInstance. Because that map and
 * the instance are static, the latest successful parse serves every caller, including the static
 * precision methods.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.codes.CodeTypeMasks;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.quote.blocklist.BlockDetail;
import com.wellebex.armo.sdk.common.busi.quote.blocklist.BlockItem;
import com.wellebex.armo.sdk.common.busi.quote.blocklist.BlockListResponse;
import com.wellebex.armo.sdk.common.busi.quote.blocklist.FieldSelectRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SessionQuoteCache extends IndexedQuote {

	private Map<Integer, BlockItem> entriesByMarket = null;
	private static Map<Integer, BlockDetail> entriesByCodeType;
	public static final DecimalFormat integerFormat = new DecimalFormat(
			"#0");
	public static final DecimalFormat oneDecimalFormat = new DecimalFormat(
			"#0.0");
	public static final DecimalFormat twoDecimalFormat = new DecimalFormat(
			"#0.00");
	public static final DecimalFormat threeDecimalFormat = new DecimalFormat(
			"#0.000");
	private static SessionQuoteCache instance;


	public static SessionQuoteCache getInstance(){
		return instance;
	}

	public SessionQuoteCache() {
		super(109, 5006, 5006);
		this.detail = new FieldSelectRequest();
		setRequest(detail);
	}
	
	/**
	 * Only instances built without data have a request to extend; the byte constructors leave
	 * detail null, so the call does nothing there.
	 */
	public void setOption(short fieldId){
		if ( detail != null ){
			detail.addFieldId(fieldId);
		}
	}
			

	public SessionQuoteCache(byte[] data, short size) {
		super(data);
		try {
			// If parsing throws, the constructor returns early. This object's maps stay unset, and
			// the static map and shared instance stay as they were.
			this.reply = new BlockListResponse(data, 0, size);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		this.response = this.reply;
		this.entriesByMarket = new HashMap<Integer, BlockItem>();
		for (BlockItem item : this.reply.items) {
			entriesByMarket.put(Integer.valueOf(item.header.typeCode), item);
		}
		entriesByCodeType = new HashMap<Integer, BlockDetail>();
		for (BlockItem item : this.reply.items) {
			BlockDetail[] details = item.details;
			for (BlockDetail entry : details) {
				entriesByCodeType.put(Integer.valueOf(entry.lotSize), entry);
			}
		}
		// Published only after both maps are built.
		instance = this;

	}

	public SessionQuoteCache(byte[] btt) {
		this(btt,(short)0);

	}
	
	/**
	 * Returns a new list of the market entries in HashMap iteration order, or null before a
	 * successful parse.
	 */
	public List<BlockItem> getEntryList() {
		if (entriesByMarket == null) {
			return null;
		}

		ArrayList<BlockItem> ret = new ArrayList<BlockItem>();

		Collection<BlockItem> entries = entriesByMarket.values();
		if (entries == null) {
			return null;
		}

		Iterator<BlockItem> itor = entries.iterator();
		if (itor == null) {
			return null;
		}

		while (itor.hasNext()) {
			BlockItem entry = itor.next();
			ret.add(entry);
		}
		return ret;
	}

	/**
	 * These initializers run before any constructor body despite their position, so the
	 * constructors' assignments are not overwritten with null.
	 */
	private BlockListResponse reply = null;
	private FieldSelectRequest detail = null;

	/**
	 * With no parsed map, two fixed sessions are returned. With a map, an unknown code type gives
	 * an empty list.
	 */
	public List<SecuTypeTime> initRequest(int codeType) {
		List<SecuTypeTime> sessions = new ArrayList<SecuTypeTime>();
		if (entriesByCodeType == null) {
			SecuTypeTime time = new SecuTypeTime((short) 570, (short) 690);
			sessions.add(time);
			time = new SecuTypeTime((short) 780, (short) 900);
			sessions.add(time);
			return sessions;
		}
		BlockDetail entry = entriesByCodeType.get(Integer.valueOf(codeType));
		if (entry != null) {
			SecuTypeTime[] details = entry.sessions;
			// The last array slot is never added as a session, because getDecimalDigits reads its
			// close time as a digit count. Reading stops at the first slot whose open or close
			// time is -1.
			for (int i = 0; ((details != null) && (i < (details.length - 1))); i++) {
				SecuTypeTime time = details[i];
				if ((time.getOpenTime() == -1)
						|| (time.getCloseTime() == -1)) {
					break;
				}
				sessions.add(time);
			}
		}
		return sessions;
	}
	
	public BlockDetail getEntry(int codeType) {
		if (entriesByCodeType == null) {
			return null;
		}
		return entriesByCodeType.get(Integer.valueOf(codeType));
	}
	
	/**
	 * Builds "#0." plus one zero per digit, so 3 digits give "#0.000". Zero digits use
	 * integerFormat.
	 */
	public static DecimalFormat getPriceFormat(CodeInfo codeInfo) {
		int decl = getDecimalDigits(codeInfo);
		if (decl > 0) {
			StringBuffer patternBuilder = new StringBuffer();
			patternBuilder.append("#0.");
			for (int i = 0; i < decl; i++) {
				patternBuilder.append("0");
			}
			String patternStr = patternBuilder.toString();
			return new DecimalFormat(patternStr);
		}
		return integerFormat;
	}

	/**
	 * A null code gives 2. A parsed detail is checked first: if it has more than one session slot
	 * and the last slot's close time is 0 to 9, that number is returned. Otherwise the code type,
	 * and for some types the leading characters of the code, choose the count, with 2 as the
	 * default.
	 */
	public static int getDecimalDigits(CodeInfo codeInfo) {

		if (codeInfo == null) {
			return 2;
		}

		BlockDetail entry = null;
		if (entriesByCodeType != null) {
			entry = entriesByCodeType.get(Integer.valueOf(codeInfo.getCodeType()));
		}
		SecuTypeTime[] details = null;
		if (entry != null) {
			details = entry.sessions;
		}
		if (details != null) {
			if ((details.length > 1) && details[details.length - 1] != null
					&& details[details.length - 1].getCloseTime() >= 0
					&& details[details.length - 1].getCloseTime() < 10) {
				return details[details.length - 1].getCloseTime();
			}
		}
		int codeType = codeInfo.getCodeType();
		if (CodeTypeMasks.maskMarket(codeType) == 4096) {
			if (codeType == 4354) {
				return 3;
			}else if (codeType == 4611) {
				return 3;
			} else if (codeType == 4355) {
				// Codes of this type starting "20" or "42" give 3. Other codes fall through to the
				// prefix test below.
				String tempCode = codeInfo.getCode();
				if (tempCode == null || tempCode.length() < 4) {
					return 2;
				}
				if ((tempCode.charAt(0) == '2' && tempCode.charAt(1) == '0')
						|| tempCode.charAt(0) == '4'
						&& tempCode.charAt(1) == '2') {
					return 3;
				}

			} else if (CodeTypeMasks.maskLowByte(codeType) == 4) {
				return 3;
			} else if (CodeTypeMasks.maskLowByte(codeType) == 8) {
				return 3;
			} else if (codeType == 4610) {
				return 2;
			} else if (CodeTypeMasks.maskLowByte(codeType) == 9) {
				return 3;
			}
			// For example, a code "150001" matches the "15" prefix and gives 3, while "120001"
			// matches none and gives 2. Codes shorter than four characters give 2.
			String tempCode = codeInfo.getCode();
			if (tempCode == null || tempCode.length() < 4) {
				return 2;
			}
			if ((tempCode.charAt(0) == '1' && tempCode.charAt(1) == '8')
					|| (tempCode.charAt(0) == '5' && tempCode.charAt(1) == '0' && tempCode
							.charAt(2) == '0')
					|| (tempCode.charAt(0) == '5' && tempCode.charAt(1) == '8')
					|| (tempCode.charAt(0) == '0' && tempCode.charAt(1) == '3')
					|| (tempCode.charAt(0) == '1' && tempCode.charAt(1) == '5')
					|| (tempCode.charAt(0) == '4' && tempCode.charAt(1) == '2')) {
				return 3;
			}

		} else if (CodeTypeMasks.maskMarket(codeType) == 16384) {
			if (codeType == 16901) {
				return 2;
			}
			// In this market, high byte 17664 gives 1, except type 17668, which gives 3. High byte
			// 17920 gives 1, and other types give 0.
			if((codeType & 0xFF00) == 17664){
                if (codeType == 17668) {
                    return 3;
                } 
                return 1;
            }
			if((codeType & 0xFF00) == 17920){
				return 1;
			}
			return 0;
			
		} else if (CodeTypeMasks.maskMarket(codeType) == 32768) {
			return 4;
		} else if (CodeTypeMasks.maskMarket(codeType) == 8192) {
			return 3;
		} else if (CodeTypeMasks.maskMarket(codeType) == 28672) {
			if ((codeType & 0xFF00) == 29440 
					|| (codeType & 0xFF00) == 29952
					|| (codeType & 0xFF00) == 30208
					|| (codeType & 0xFF00) == 29696) {
				return 1;
			}else{
				return 4;
			}
		}
		
		return 2;
	}


}
