/*
 * Requests a sector index quote for one code from "/bkquote" with version "v2" and passes the
 * parsed result to the caller; the two-argument overload sends null fields.
 */
package com.drateto.core.request.plate;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.chart.QuoteDataParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.QuoteParamBuilder;

/**
 * 
 * 板块指数行情请求
 * 
 *
 */
public class PlateIndexQuoteRequest extends Request {

	public void send(String stockCode, IResponseCallback callback) {
		send(stockCode, null, callback);
	}

	public void send(final String stockCode, final int[] fields, final IResponseCallback callback) {
		if (TextUtils.isEmpty(stockCode)) {
			sendError(callback, -4, "参数有误");
			return;
		}

		// The de-duplicated column indexes go both into the request parameters and to the parser,
		// so each returned column is read with the index it was requested for.
		final int[] resolveIndexes = QuoteDataParser.distinctColumns(fields);
	
		IRequestInfoCallback tempCallback = new IRequestInfoCallback() {
			@Override
			public void callback(HttpData data) {
				QuoteDataParser parser = new QuoteDataParser();
				sendResponse(callback, parser.parsePlateIndexResponse(data.data, resolveIndexes));
			}

			@Override
			public void exception(ErrorInfo e) {
				sendException(callback, e);
			}
		};
		
		// The permission string is both added to the query parameters and used to pick the market
		// host.
		String permis = MarketPermission.getInstance().getPermission(stockCode);
		QuoteParamBuilder b=QuoteParamBuilder.create().code(stockCode).fields(resolveIndexes);
		b.permission(permis);
		get(MarketPermission.getInstance().getMarket(permis), "/bkquote",b.build(), tempCallback, "v2");
	}
}
