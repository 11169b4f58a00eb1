/*
 * Second version of the level-2 tick history query. It uses the same permission lookup, the same
 * GET to "/tickindex_l2" and the same header copy as the first version. Before that, it turns away
 * futures codes and codes ending in "hk", and it parses the reply with parseL2TickV2 into an
 * L2TickResponseV2. Failures found before the request are reported through callbackError.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.L2TickParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.L2TickResponseV2;
import com.drateto.core.util.ExchangeUtil;

/**
 * Tick成交历史查询封包-第二版
 */
public class L2TickRequestV2 extends Request {

	
	/**
	 * 发送获取类型为L2-Tick逐笔成交查询气泡的封包
	 * @param code 查询的代码
	 * @param param 查询的参数
	 * @param fields 查询的栏位
	 * @param rtCallback2 回调函数
	 */
	public void send(final String code, String param, final String fields, final IResponseCallback rtCallback2){

		if(!TextUtils.isEmpty(code)){

			//期货不支持
			if(ExchangeUtil.futuresCode(code)){

				// Futures codes are rejected with -1005 before any info-level or permission check.
				if(rtCallback2 != null){
					callbackError(rtCallback2, -1005, "该接口不支持期货请求");
				}
				return;

			}else if(code.endsWith("hk")){

				// The suffix test runs on the raw code and is case-sensitive, so only a lower-case
				// "hk" ending is turned away here with -4.
				if(rtCallback2 != null){
					callbackError(rtCallback2, -4, "参数有误");
				}
				return;

			}

			// As in the first version, only level "2" sends the request; "1" yields 9999, and any
			// other level returns without a callback.
			if(AppInfo.getInfoLevel().equals("2")){

				final IRequestInfoCallback callback = new IRequestInfoCallback() {
					@Override
					public void callback(HttpData data) {

						// stockCode is the lower-cased text after the first dot, or the whole code
						// when there is no dot.
						String code_temp = code.toLowerCase().trim();
						final String stockCode = code_temp.substring(code_temp.indexOf(".")+1);

						L2TickResponseV2 rtResponse2 = L2TickParser.parseL2TickV2(data.data, stockCode, fields);

						if(data.headers != null){
							rtResponse2.headerParams = data.headers.get("params");
						}

						rtCallback2.callback(rtResponse2);

					}

					@Override
					public void exception(ErrorInfo errorInfo) {
						callbackException(rtCallback2, errorInfo);
					}
				};

				String permission = null;
				try {
					// A null permission gives -8 and a thrown exception gives -4; both return
					// before any request is sent.
					permission = MarketPermission.getInstance().getPermission(code);
					if(permission == null){

						if(rtCallback2 != null){
							callbackError(rtCallback2, -8, "抱歉,您无该股票类型权限");
						}

						return;
					}
				} catch (Exception e) {
					L.printStackTrace(e);

					callbackError(rtCallback2, -4, "参数有误");
					return;
				}

				String[][] command = new String[][]{
						{"Token", AppInfo.token},
						{"Symbol", code},
						{"Param", param},
						{"permis", permission}
				};

				this.get(MarketPermission.getInstance().getMarket(permission), "/tickindex_l2", command, callback, verSion);

			}else if(AppInfo.getInfoLevel().equals("1")){
				callbackError(rtCallback2, 9999, "No Permission");
			}

		}else{

			callbackError(rtCallback2, -4, "参数有误");
		}

	}
}
