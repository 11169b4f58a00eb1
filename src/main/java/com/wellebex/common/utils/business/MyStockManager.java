/*
 * Keeps the user's watchlist in local storage under "my_stocks" as one comma-separated string of
 * "type-code" entries, next to a download flag stored as the text "true" or "false". Reads go
 * through getMyStockCodes, which collapses doubled commas and trims edge commas. Writes go through
 * saveMyStocks, which normalizes the same way, stores the string and then calls
 * MyStockServerApi.syncMyStock. getMyStockList parses the string through CodeInfoParser. showToast
 * reuses a PopupWindow that the caller holds and schedules the caller's runnable after 1.5 s.
 */
package com.wellebex.common.utils.business;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wellebex.common.R;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;

import java.util.ArrayList;

/**
 * 自选股管理器.
 * 
 */
public class MyStockManager {
	private static final String TAG = "h";

	/**
	 * 标记自选股下载成功
	 */
	public static void markDownloadSuccess() {
		ConfigManager2.getInstance().getLocalStorage().putString("mystock_download_suc_flag", "true");
	}

	/**
	 * 清除自选股下载成功标记
	 */
	public static void clearDownloadFlag() {
		ConfigManager2.getInstance().getLocalStorage().putString("mystock_download_suc_flag", "false");
	}

	/**
	 * 自选股是否下载成功
	 * 
	 * @return
	 */
	public static boolean isDownloadSuccess() {
		// Boolean.valueOf is true only for "true", ignoring case. A missing value or null gives
		// false.
		return Boolean.valueOf(ConfigManager2.getInstance().getLocalStorage().getString("mystock_download_suc_flag"));
	}

	/**
	 * 获取自选股代码列表字符串.
	 * 
	 * @return
	 */
	public static String getMyStockCodes() {
		String myStocks = ConfigManager2.getInstance().getLocalStorage().getString("my_stocks");
		if (CommonUtils.isBlank(myStocks)) {
			return "";
		}else{
			// An empty entry such as "a,,b" becomes "a,b" before leading and trailing commas are
			// trimmed.
			myStocks = myStocks.replace(",,", ",");
			return ParseUtils.trimChar(myStocks, ',');
		}
	}

	/**
	 * 获取自选股列表.
	 * 
	 * @return
	 */
	public static ArrayList<CodeInfo> getMyStockList() {
		String myStocks = getMyStockCodes();
		return CodeInfoParser.parseCodeInfoList(myStocks);
	}

	/**
	 * 添加自选股.
	 * 
	 * @param newCodeInfo 新加数据插入到最前面.
	 * @return
	 */
	public static boolean addMyStock(CodeInfo newCodeInfo) {
		// A null argument returns false and leaves storage untouched.
		if (newCodeInfo == null) {
			return false;
		}
		String myStocks = getMyStockCodes();
		String new1st = "";
		if (newCodeInfo != null) {
			new1st = CommonUtils.codeInfoToString(newCodeInfo);
		}
		// Any existing copy is removed by matching whole comma-separated entries, and the new entry is put first.
		// Adding "1-600570" to "2-000001,1-600570" gives "1-600570,2-000001"; to an empty list it
		// gives "1-600570,", and saveMyStocks trims the trailing comma.
		myStocks = new1st + "," + ParseUtils.trimChar(("," + myStocks + ",").replace("," + new1st + ",", ","), ',');
		saveMyStocks(myStocks);
		return true;
	}

	/**
	 * 删除自选股.
	 * 
	 * @param delCodeInfo
	 * @return
	 */
	public static boolean removeMyStock(CodeInfo delCodeInfo) {
		String myStocks = getMyStockCodes();
		// Padding both strings with commas matches whole entries only, so removing "1-600" does
		// not hit "1-6001". pos is the entry's start index in the unpadded string.
		int pos = ("," + myStocks + ",").indexOf("," + CommonUtils.codeInfoToString(delCodeInfo) + ",");
		// An entry that is not in the list returns false and nothing is saved or synced.
		if (pos == -1) {
			return false;
		}
		// Worked example for "A,B,C": deleting B gives pos 2, lastComma 1, nextComma 3, so the
		// result is "A" + ",C". Deleting A gives pos 0 and lastComma -1, so the result is "B,C".
		// Deleting C gives nextComma -1, so the result is "A,B". Deleting the only entry gives "".
		int lastComma = myStocks.lastIndexOf(",", pos);
		int nextComma = myStocks.indexOf(",", pos);
		String newValue = "";
		if (lastComma != -1) {
			newValue += myStocks.substring(0, lastComma);
		}
		if (nextComma != -1) {
			newValue += myStocks.substring(lastComma == -1 ? nextComma + 1 : nextComma);
		}
		saveMyStocks(newValue);
		return true;
	}

	/**
	 * 将指定位置的自选股移到最前面.
	 * 
	 * @param positionInList
	 * @return
	 */
	public static boolean removeMyStockAt(int positionInList) {
		String myStocks = getMyStockCodes();
		String[] mystocks = myStocks.split(",");
		// The entry at positionInList moves to the front and the others keep their order, so
		// position 2 in "A,B,C" gives "C,A,B". An index out of range returns false without saving.
		if (positionInList >= 0 && positionInList < mystocks.length) {
			String[] stockData = new String[mystocks.length];
			stockData[0] = mystocks[positionInList];
			int a = 1;
			for (int i = 0; i < mystocks.length; i++) {
				if (i != positionInList) {
					stockData[a] = mystocks[i];
					a++;
				}
			}
			String newStocks = ParseUtils.join(",", stockData);
			saveMyStocks(newStocks);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 查询对应codeinfo是否被添加在自选股中.
	 * 
	 * @param codeInfo
	 * @return
	 */
	public static boolean hasMyStock(CodeInfo codeInfo) {

		String myStocks = getMyStockCodes();
		if (myStocks.trim().length() == 0) {
			return false;
		} else {
			String[] stocks = myStocks.split(",");
			// When this preference is "0", a bond code counts as present if any stored entry has
			// the same code, whatever its type. Otherwise the full "type-code" string must match.
			String hkCodeShowAllFlag = ConfigManager2.getInstance().getPreferences().getString("show_all_hkcode");
			for (String temp : stocks) {
				// Stored entries that do not split into exactly two parts are ignored.
				if (temp.split("-").length == 2) { // 去除脚本中的无效代码
					if (CommonUtils.isBondCode(codeInfo) && "0".equals(hkCodeShowAllFlag)) {
						if (codeInfo.getCode().equals(temp.split("-")[1])) {
							return true;
						}
					} else {
						if (temp.equals(CommonUtils.codeInfoToString(codeInfo))) {
							return true;
						}
					}
				}
			}
			return false;
		}
	}

	/**
	 * 保存自选股代码列表.
	 * 
	 * @param myStocks
	 */
	public static void saveMyStocks(String myStocks) {
		// Blank input is stored as it is. Every save triggers a sync, even when the value has not
		// changed.
		if (!CommonUtils.isBlank(myStocks)) {
			myStocks = myStocks.replace(",,", ",");
			myStocks = ParseUtils.trimChar(myStocks, ',');
		}
		ConfigManager2.getInstance().getLocalStorage().putString("my_stocks", myStocks);
		MyStockServerApi.syncMyStock();// 同步
	}

	/**
	 * 显示Toast.
	 * 
	 * @param activity
	 */
	public static PopupWindow showToast(Activity activity, Handler handler, Runnable runnable, PopupWindow toastPop) {
		// If the activity is gone, null is returned, so a caller that keeps the result loses its
		// popup reference.
		if(activity == null || activity.isFinishing()){
			return null;
		}
		// When the toast is already showing, the pending runnable is cancelled and the popup
		// dismissed, so the 1500 ms delay starts again.
		if (toastPop != null && toastPop.isShowing()) {
			handler.removeCallbacks(runnable);
			toastPop.dismiss();
		}
		handler.postDelayed(runnable, 1500L);
		// The layout is inflated only when no popup is passed in. Callers reuse it by passing the
		// returned window back on the next call.
		if(toastPop == null){
			View pv = View.inflate(activity, R.layout.common_generic_toast, null);
			toastPop = new PopupWindow(pv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			toastPop.setBackgroundDrawable(new ColorDrawable());
		}
		// The toast is placed top-centre, 203 dp below the top of the decor view.
		toastPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, CommonUtils.dpToPx(203.0F));
		return toastPop;
	}
}
