/*
 * Implements the quote worker API on top of a binary packet protocol, with two calls going over
 * HTTP instead. Each send method builds a request packet and hands it to sendPacket, which wraps
 * it in an empty network event and passes it to the shared netter. The method also supplies a
 * listener whose onQuoteParse rebuilds the reply packet from the event body and turns it into a
 * model set on the QuoteResult. Codes move between the app model and the protocol model through
 * CodeInfoConvertor, and requested field ids go through MacsFieldTranslator. Combined requests
 * first call init on a QuoteComboResponse with the number of parts, then give each part's listener
 * to a separate request.
 */
package com.wellebex.quote.macs;

import android.text.TextUtils;

import com.wellebex.armo.quote.field.FieldIds;
import com.wellebex.armo.quote.field.HltFieldRequest;
import com.wellebex.armo.quote.field.IndexedFieldList;
import com.wellebex.armo.quote.field.OrderBookList;
import com.wellebex.armo.quote.kline.ItemListBean;
import com.wellebex.armo.quote.kline.PriceItem;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.quote.monitor.MarketMonitorPacket;
import com.wellebex.armo.quote.pricedistribution.PriceDistributionQuery;
import com.wellebex.armo.quote.c.TradeDetailRequest;
import com.wellebex.armo.quote.c.TradeDetailEntry;
import com.wellebex.armo.quote.b.TradingTimeQuery;
import com.wellebex.armo.quote.breaker.BreakerCasData;
import com.wellebex.armo.quote.breaker.BreakerVcmData;
import com.wellebex.armo.quote.sector.SectorListQuery;
import com.wellebex.armo.quote.sector.SectorQuery;
import com.wellebex.armo.quote.sector.SectorRecord;
import com.wellebex.armo.quote.sector.SectorStocksQuery;
import com.wellebex.armo.quote.sector.StockTypeQuery;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.quote.ExtendedQuoteRequest;
import com.wellebex.armo.sdk.common.busi.quote.MinuteHistoryQuote;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;
import com.wellebex.armo.sdk.common.busi.quote.MultiStockRequest;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeQuote;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeQuoteSimple;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeQuoteBasic;
import com.wellebex.armo.sdk.common.busi.quote.QuoteData2;
import com.wellebex.armo.sdk.common.busi.quote.SessionQuoteCache;
import com.wellebex.armo.sdk.common.busi.quote.ExrightsQuote;
import com.wellebex.armo.sdk.common.busi.quote.HistoryTickQuote;
import com.wellebex.armo.sdk.common.busi.quote.AbstractPriceVolumeQuote;
import com.wellebex.armo.sdk.common.busi.quote.MinuteTrendQuote;
import com.wellebex.armo.sdk.common.busi.quote.TrendQuoteBase;
import com.wellebex.armo.sdk.common.busi.quote.hkdividend.XrHkDividendData;
import com.wellebex.armo.sdk.common.busi.quote.hkdividend.XrHkDividendQuery;
import com.wellebex.armo.sdk.common.busi.quote.hkdividend.XrHkDividendItem;
import com.wellebex.armo.sdk.common.busi.quote.CodeIndexReply;
import com.wellebex.armo.sdk.common.busi.quote.CodeDetailIndexReply;
import com.wellebex.armo.sdk.common.busi.quote.BigKLinePacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.StockQuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailAltReply;
import com.wellebex.armo.sdk.common.busi.quote.StockHistoryMinuteReply;
import com.wellebex.armo.sdk.common.busi.quote.KLinePacket;
import com.wellebex.armo.sdk.common.busi.quote.KLineBase;
import com.wellebex.armo.sdk.common.busi.quote.LeadingIndexTrend;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetail;
import com.wellebex.armo.sdk.common.busi.quote.SortQuery;
import com.wellebex.armo.sdk.common.busi.quote.MarketStatusQuery;
import com.wellebex.armo.sdk.common.busi.quote.MarketSummaryPacket;
import com.wellebex.armo.sdk.common.busi.quote.MarketCountPacket;
import com.wellebex.armo.sdk.common.busi.quote.DdxQuery;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryBase;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailReply;
import com.wellebex.armo.sdk.common.busi.quote.multilevel.MultiLevelQuote;
import com.wellebex.armo.sdk.common.busi.quote.blocklist.BlockDetail;
import com.wellebex.armo.sdk.common.busi.quote.blocklist.BlockListResponse;
import com.wellebex.armo.sdk.common.busi.macs.RelatedCodePacket;
import com.wellebex.armo.sdk.common.busi.macs.StockInfoPacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.network.HttpResponseListener;
import com.wellebex.common.network.NetworkResult;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.json.GsonUtil;
import com.wellebex.quote.base.BaseQuoteWorkerApi;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteComboData;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.AHStock;
import com.wellebex.quote.base.model.AgmtDetailData;
import com.wellebex.quote.base.model.HKMarketBalance;
import com.wellebex.quote.base.model.HLTBasicData;
import com.wellebex.quote.base.model.HkBreakerCas;
import com.wellebex.quote.base.model.HkBreakerVcm;
import com.wellebex.quote.base.model.KCBBasicData;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.MarketMonitorData;
import com.wellebex.quote.base.model.NeeqAgmt;
import com.wellebex.quote.base.model.NeeqIssue;
import com.wellebex.quote.base.model.QuoteDevidePrice;
import com.wellebex.quote.base.model.QuoteLimitTick;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.model.StockComprehensive;
import com.wellebex.quote.base.model.StockDataModel;
import com.wellebex.quote.base.model.StockOptionModel;
import com.wellebex.quote.base.model.StockTrendMerge;
import com.wellebex.quote.base.model.StockVirtualAuction;
import com.wellebex.quote.base.model.TransferIssue;
import com.wellebex.quote.base.model.TransferOffer;
import com.wellebex.quote.base.model.TrendDataDto;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.model.TrendItemData;
import com.wellebex.quote.base.model.UpDownCount;
import com.wellebex.quote.base.model.XR.SimpleXRViewModel;
import com.wellebex.quote.base.model.XR.XRDataModel;
import com.wellebex.quote.base.model.XR.XRItem;
import com.wellebex.quote.base.model.XR.XRItemHK;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.base.model.kline.ReqDataRange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Every protocol request leaves through sendPacket and both HTTP requests through sendHttp, so the
 * netter given to the constructor carries all traffic of this class; it is assigned only in the
 * constructor.
 */
public class MacsApi extends BaseQuoteWorkerApi {
	private MacsNetter netter;

	public MacsApi(MacsNetter netter) {
		this.netter = netter;
	}

	/**
	 * Sends two requests one after the other without waiting: the ex-dividend list through the
	 * data center and the candle request directly. Both arrive through one combo response. init(2)
	 * is called first, matching the two listeners taken from the combo.
	 */
	@Override
	public void sendKlineComboData(
			CodeInfo code, boolean hasDividend,
			final boolean isBig, int pos, final short cycle, short count, String lan,
			QuoteComboResponse<SimpleXRViewModel, KlineViewModel, Object> response) {
		response.init(2);
		QuoteComboResponse<SimpleXRViewModel, KlineViewModel, Object> sub = genApiResponse(response);

		QuoteManager.getDataCenter().sendExDividend(code, hasDividend, sub.getListener1());
		com.wellebex.armo.quote.CodeInfo codeInfo = new com.wellebex.armo.quote.CodeInfo(code.getCode(), code.getCodeType());
		KLineBase packet;
		// The packet class is chosen by isBig first and only then by the Kcb check, so a big
		// request for such a code still uses BigKLinePacket; every other code falls back to
		// KLineBase.
		if (isBig) {
			packet = new BigKLinePacket();
		} else if (QuoteManager.getTool().isKcb(code)) {
			packet = new KLinePacket();
		} else {
			packet = new KLineBase();
		}
		packet.initRequest(pos);
		packet.setCode(codeInfo);
		packet.setCycleType(cycle);
		packet.setCycle(count);
		sendPacket(packet, new QuoteResponseListener<KlineViewModel>(sub.getListener2()) {
			@Override
			public void onQuoteParse(QuoteResult<KlineViewModel> quoteData, INetworkEvent event) {

				KLineBase p;
				// The reply class follows the function id of the answering event rather than the
				// isBig flag, so the body is decoded with the layout the reply carries; any id
				// other than the two checked falls back to KLineBase.
				if (event.getFunctionId() == 1041) {
					p = new BigKLinePacket(event.getMessageBody());
				} else if (event.getFunctionId() == 1043) {
					p = new KLinePacket(event.getMessageBody());
				} else {
					p = new KLineBase(event.getMessageBody());
				}
				KlineViewModel model = new KlineViewModel(isBig);
				model.setStock(new Stock(CodeInfoConvertor.convert(p.getReplyCodeInfo())));
				ArrayList<StockDataModel> dataModels = new ArrayList<>();
				model.setPriceUnit(p.getPriceUnit());
				// Each PriceItem becomes one StockDataModel in reply order, tagged with isBig so
				// each row matches the view model's candle kind; model.init receives the whole
				// list once the loop ends.
				for (PriceItem priceItem : p.getPriceItems()) {
					StockDataModel dataModel = new StockDataModel();
					dataModel.setBigTag(isBig);
					dataModel.setATPMoney(priceItem.getAtpMoney());
					dataModel.setATPTotal(priceItem.getAtpTotal());
					dataModel.setClosePrice(priceItem.getClosePrice());
					dataModel.setDate(priceItem.getDate());
					dataModel.setMaxPrice(priceItem.getMaxPrice());
					dataModel.setMinPrice(priceItem.getMinPrice());
					dataModel.setMoney(priceItem.getMoney());
					dataModel.setNationalDebtRatio(priceItem.getNationalDebtRatio());
					dataModel.setOpenPrice(priceItem.getOpenPrice());
					dataModel.setSize(priceItem.getSize());
					dataModel.setTotal(priceItem.getTotal());
					dataModels.add(dataModel);
				}
				model.setPriceUnit(p.getPriceUnit());
				model.init(dataModels);
				quoteData.setData(model);

			}
		});
	}

	/**
	 * Requests several position ranges for one code in a single MultiStockRequest. Each
	 * ReqDataRange becomes an ItemListBean with its begin and end position, in the same order, so
	 * an empty ranges array sends a request with no items. The reply is always decoded as
	 * KLineBase; unlike sendKline, the view model gets no stock and rows are tagged as not big.
	 */
	@Override
	public void sendKlineRange(CodeInfo code, short cycle, ReqDataRange[] ranges, IQuoteResponse<KlineViewModel> response) {
		com.wellebex.armo.quote.CodeInfo codeInfo = new com.wellebex.armo.quote.CodeInfo(code.getCode(), code.getCodeType());
		ItemListBean[] stocks = new ItemListBean[ranges.length];
		for (int i = 0; i < ranges.length; i++) {
			stocks[i] = new ItemListBean(ranges[i].getM_beginPos(), ranges[i].getM_endPos());
		}
		MultiStockRequest packet = new MultiStockRequest();
		packet.setCode(codeInfo);
		packet.setCycleType(cycle);
		packet.setStocks(stocks);
		sendPacket(packet, new QuoteResponseListener<KlineViewModel>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<KlineViewModel> result, INetworkEvent event) {
				KLineBase p = new KLineBase(event.getMessageBody());

				KlineViewModel model = new KlineViewModel(false);
				ArrayList<StockDataModel> dataModels = new ArrayList<>();
				for (PriceItem priceItem : p.getPriceItems()) {
					StockDataModel dataModel = new StockDataModel();
					dataModel.setBigTag(false);
					dataModel.setATPMoney(priceItem.getAtpMoney());
					dataModel.setATPTotal(priceItem.getAtpTotal());
					dataModel.setClosePrice(priceItem.getClosePrice());
					dataModel.setDate(priceItem.getDate());
					dataModel.setMaxPrice(priceItem.getMaxPrice());
					dataModel.setMinPrice(priceItem.getMinPrice());
					dataModel.setMoney(priceItem.getMoney());
					dataModel.setNationalDebtRatio(priceItem.getNationalDebtRatio());
					dataModel.setOpenPrice(priceItem.getOpenPrice());
					dataModel.setSize(priceItem.getSize());
					dataModel.setTotal(priceItem.getTotal());
					dataModels.add(dataModel);
				}
				model.setPriceUnit(p.getPriceUnit());
				model.init(dataModels);
				result.setData(model);
			}
		});
	}


	/**
	 * Chooses between two request and reply layouts by isHK. The HK query yields XRItemHK rows
	 * with cash, share and warrant dividend fields. The other query yields XRItem rows with give,
	 * pg, pgPrice and sg values and a converted time. In both branches the view model gets the
	 * reply's stock, and exactly one XRDataModel is added to the list even when the reply had no
	 * items.
	 */
	@Override
	public void sendExDividend(final CodeInfo code, final boolean isHK, IQuoteResponse<SimpleXRViewModel> response) {
		com.wellebex.armo.quote.CodeInfo codeInfo = new com.wellebex.armo.quote.CodeInfo(code.getCode(), code.getCodeType());
		IndexedQuote packet;
		if (isHK) {
			packet = new XrHkDividendQuery();
			((XrHkDividendQuery) packet).requestByCode(codeInfo);
		} else {
			packet = new ExrightsQuote();
			((ExrightsQuote) packet).requestByCode(codeInfo);
		}
		sendPacket(packet, new QuoteResponseListener<SimpleXRViewModel>(genApiResponse(response)) {

			@Override
			public void onQuoteParse(QuoteResult<SimpleXRViewModel> result, INetworkEvent event) {
				ArrayList<XRDataModel> listData = new ArrayList<>();
				XRDataModel dataModel;
				SimpleXRViewModel viewModel;
				if (isHK) {
					XrHkDividendQuery packet = new XrHkDividendQuery(event.getMessageBody());
					dataModel = new XRDataModel<XRItemHK>();
					viewModel = new SimpleXRViewModel<>(new XRItemHK());
					XrHkDividendData data = packet.getDividendData(packet.getReplyCodeInfo());
					viewModel.setStock(new Stock(CodeInfoConvertor.convert(packet.getReplyCodeInfo())));
					// Items are copied only when dividend data exists for the reply code and holds
					// at least one item; otherwise dataModel keeps its defaults and its item list
					// is never set.
					if (data != null && data.items.size() > 0) {
						dataModel.setCode(CodeInfoConvertor.convert(data.code));
						dataModel.setLength(data.getLength());
						dataModel.setReserved(data.reserved);
						dataModel.setSize(data.size);
						List<XRItemHK> itemModels = new ArrayList<>();
						for (int i = 0; i < data.items.size(); i++) {
							XrHkDividendItem item = data.items.get(i);
							XRItemHK model = new XRItemHK();
							model.setCashDividendPS(item.cashDividendPs);
							model.setDividendPayableDate(item.dividendPayableDate);
							model.setExDate(item.exDate);
							model.setLength(item.getLength());
							model.setRatioAdjustingFactor(item.ratioAdjustingFactor);
							model.setShareDividend(item.shareDividend);
							model.setRightRegDate(item.rightRegDate);
							model.setShareDiviListingDate(item.shareDiviListingDate);
							model.setWarrantDividend(item.warrantDividend);
							itemModels.add(model);
						}
						dataModel.setXrItemList(itemModels);
					}
				} else {
					ExrightsQuote packet = new ExrightsQuote(event.getMessageBody());
					dataModel = new XRDataModel<XRItem>();
					viewModel = new SimpleXRViewModel<>(new XRItem());
					com.wellebex.armo.sdk.common.busi.quote.fields.xr.XrAshareData data = packet.getExrightsData(packet.getReplyCodeInfo());
					viewModel.setStock(new Stock(CodeInfoConvertor.convert(packet.getReplyCodeInfo())));
					if (data != null && data.items.size() > 0) {
						dataModel.setCode(CodeInfoConvertor.convert(data.code));
						dataModel.setLength(data.getLength());
						dataModel.setReserved(data.reserved);
						dataModel.setSize(data.size);
						List<XRItem> itemModels = new ArrayList<>();
						// The formatter runs in the GMT+8 zone, so the calendar fields of each
						// item time follow that zone whatever the device default is.
						SimpleDateFormat format = new SimpleDateFormat("");
						format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
						for (int i = 0; i < data.items.size(); i++) {
							com.wellebex.armo.sdk.common.busi.quote.fields.xr.XrAshareItem item = data.items.get(i);
							XRItem model = new XRItem();
							model.setfGive(item.give);
							model.setfPg(item.pg);
							model.setfPgPrice(item.pgPrice);
							model.setfSg(item.sg);
							model.setLength(item.getLength());
							// item.time is multiplied by 1000L because DateFormat.format with a
							// Number treats it as epoch milliseconds, and the long literal keeps
							// the product from overflowing int. The formatted text must be digits
							// only, or Integer.parseInt throws NumberFormatException and the whole
							// parse fails.
							model.setTime(Integer.parseInt(format.format(item.time * 1000L)));
							itemModels.add(model);
						}
						dataModel.setXrItemList(itemModels);
					}
				}
				listData.add(dataModel);
				viewModel.setXrListData(listData);
				result.setData(viewModel);
			}
		});
	}

	/**
	 * Picks the trend packet in priority order: LeadingIndexTrend for codes QuoteManager reports
	 * as lead trend, MinuteTrendQuote for future code types, and TrendQuoteBase for all others.
	 * All three are decoded by the same QuoteTrendResponse, which also receives the original code.
	 */
	@Override
	public void sendTrend(CodeInfo code, IQuoteResponse<TrendDataModel> response) {
		AbstractPriceVolumeQuote packet;
		if (QuoteManager.isLeadTrend(code)) {
			packet = new LeadingIndexTrend();
		} else if (CommonUtils.isFutureType(code.getCodeType())) {
			packet = new MinuteTrendQuote();
		} else {
			packet = new TrendQuoteBase();
		}
		packet.setCodeAndRefresh(CodeInfoConvertor.convert(code));
		sendPacket(packet, new QuoteTrendResponse(genApiResponse(response), code));
	}

	/**
	 * Asks for the historical minute trend at the given position, stored as the base value. It
	 * reuses the QuoteTrendResponse of the live trend, so both paths build TrendDataModel through
	 * the same class.
	 */
	@Override
	public void sendTrendHistory(CodeInfo code, int position, IQuoteResponse<TrendDataModel> response) {
		StockHistoryMinuteReply packet = new StockHistoryMinuteReply();
		packet.setBaseValue(position);
		packet.setCodeAndRefresh(CodeInfoConvertor.convert(code));
		sendPacket(packet, new QuoteTrendResponse(genApiResponse(response), code));
	}

	@Override
	public void sendTrendMulti(CodeInfo code, int startPos, int endPos, IQuoteResponse<TrendDataModel> response) {
		MinuteHistoryQuote packet = new MinuteHistoryQuote();
		packet.setCodeAndRefresh(CodeInfoConvertor.convert(code));
		// Both positions are narrowed to short, so values outside -32768..32767 wrap; for example
		// 40000 becomes -25536. The start position goes to setOptionValue and the end position to
		// setOption.
		short option = (short) startPos;
		short value = (short) endPos;
		packet.setOptionValue(option);
		packet.setOption(value);
		sendPacket(packet, new QuoteTrendResponse(genApiResponse(response), code));
	}

	/**
	 * Reads the auction trend through the price-volume TradeDetailQuery. prepareFormat is given
	 * the same converted code captured when the request was built.
	 */
	@Override
	public void sendTrendAuction(CodeInfo code, IQuoteResponse<List<StockVirtualAuction>> response) {
		final com.wellebex.armo.quote.CodeInfo codeInfo = CodeInfoConvertor.convert(code);
		com.wellebex.armo.quote.pricevol.TradeDetailQuery packet = new com.wellebex.armo.quote.pricevol.TradeDetailQuery();
		packet.requestCode(codeInfo);
		sendPacket(packet, new QuoteResponseListener<List<StockVirtualAuction>>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<List<StockVirtualAuction>> result, INetworkEvent event) {
				com.wellebex.armo.quote.pricevol.TradeDetailQuery p = new com.wellebex.armo.quote.pricevol.TradeDetailQuery(event.getMessageBody());
				p.prepareFormat(codeInfo);
				List<StockVirtualAuction> dataModels = new ArrayList<>(p.getDataSize());
				// The reply is walked as a cursor: setPreviousIndex places it before the first
				// record and each next() advances one, so every record yields exactly one
				// StockVirtualAuction in reply order.
				p.setPreviousIndex();
				while (p.hasNext()) {
					p.next();
					StockVirtualAuction model = new StockVirtualAuction();
					model.setTime(p.getCurrentVolume());
					model.setPrice(p.getCurrentAverage());
					model.setfQty(p.getCurrentPrice());
					dataModels.add(model);
				}
				result.setData(dataModels);
			}
		});
	}

	/**
	 * Requests ticks for one code, with count passed to initRequest. The converted code is kept
	 * final so the listener can give MarketPacketParser the same code that was sent.
	 */
	@Override
	public void sendTick(CodeInfo code, int count, IQuoteResponse<List<QuoteLimitTick>> response) {
		final com.wellebex.armo.quote.CodeInfo codeInfo = CodeInfoConvertor.convert(code);
		TradeDetail packet = new TradeDetail();
		packet.requestByCode(codeInfo);
		packet.initRequest(count);
		sendPacket(packet, new QuoteResponseListener<List<QuoteLimitTick>>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<List<QuoteLimitTick>> result, INetworkEvent event) {
				result.setData(MarketPacketParser.parse(event, codeInfo));
			}
		});
	}

	/**
	 * Option ticks use exactly the same request and parsing as ordinary ticks.
	 */
	@Override
	public void sendOptionTick(CodeInfo code, int count, IQuoteResponse<List<QuoteLimitTick>> response) {
		sendTick(code, count, response);
	}

	/**
	 * Requests a filtered page of ticks and parses them with MarketPacketParser, like sendTick.
	 */
	@Override
	public void sendTickOffset(CodeInfo code, final int section, final int direction, final int page, IQuoteResponse<List<QuoteLimitTick>> response) {
		final com.wellebex.armo.quote.CodeInfo codeInfo = CodeInfoConvertor.convert(code);
		TradeDetailReply packet = new TradeDetailReply();
		packet.setCode(codeInfo);
		// section, direction and page are narrowed to short and stored as filters A, B and C in
		// that order; a value such as 70000 wraps to 4464 when narrowed.
		packet.setFilterA((short) section);
		packet.setFilterB((short) direction);
		packet.setFilterC((short) page);
		sendPacket(packet, new QuoteResponseListener<List<QuoteLimitTick>>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<List<QuoteLimitTick>> result, INetworkEvent event) {
				result.setData(MarketPacketParser.parse(event, codeInfo));
			}
		});
	}

	/**
	 * Same filter layout as sendTickOffset but sent on TradeDetailAltReply. The parameters come in
	 * the order section, page, direction, while the filters are still filled as section,
	 * direction, page, so arguments must not be passed in the other method's order.
	 */
	@Override
	public void sendTickDirection(CodeInfo code, int section, int page, int direction, IQuoteResponse<List<QuoteLimitTick>> response) {
		final com.wellebex.armo.quote.CodeInfo codeInfo = CodeInfoConvertor.convert(code);
		TradeDetailAltReply packet = new TradeDetailAltReply();
		packet.setCode(codeInfo);
		packet.setFilterA((short) section);
		packet.setFilterB((short) direction);
		packet.setFilterC((short) page);

		sendPacket(packet, new QuoteResponseListener<List<QuoteLimitTick>>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<List<QuoteLimitTick>> result, INetworkEvent event) {
				result.setData(MarketPacketParser.parse(event, codeInfo));
			}
		});
	}

	/**
	 * Wraps the paging request, with the direction narrowed to a byte, inside a
	 * PriceDistributionQuery. Each returned entry becomes one price level: its sequence divided by
	 * the reply's price unit gives the price, and its amount becomes the volume, in reply order.
	 */
	@Override
	public void sendDevidePrice(CodeInfo code, int pageSize, int pageIndex, int direction, IQuoteResponse<List<QuoteDevidePrice>> callback) {
		TradeDetailRequest request = new TradeDetailRequest();
		request.setCodeInfo(CodeInfoConvertor.convert(code));
		request.setPageSize(pageSize);
		request.setPageIndex(pageIndex);
		request.setDirection((byte) direction);
		PriceDistributionQuery packet = new PriceDistributionQuery();
		packet.setRequest(request);
		sendPacket(packet, new QuoteResponseListener<List<QuoteDevidePrice>>(genApiResponse(callback)) {
			@Override
			public void onQuoteParse(QuoteResult<List<QuoteDevidePrice>> result, INetworkEvent event) {
				PriceDistributionQuery p = new PriceDistributionQuery(event.getMessageBody());
				List<TradeDetailEntry> data = p.getItems();
				List<QuoteDevidePrice> priceList = new ArrayList<>();
				for (TradeDetailEntry entry : data) {
					QuoteDevidePrice price = new QuoteDevidePrice();
					price.setPrice(entry.getSequence() / p.getPriceUnit());
					price.setVolume(entry.getAmount());
					priceList.add(price);
				}
				result.setData(priceList);
			}
		});
	}


	/**
	 * Returns the int produced by sendPacket. Only the first record of the reply is read, and a
	 * reply with no records is delivered without data. Prices are divided by the price unit
	 * QuoteData holds for the reply's code and formatted to three decimals; for example 12345 with
	 * a unit of 1000 shows 12.345. The order direction byte is shown as its character.
	 */
	@Override
	public int sendHkClosingBid(CodeInfo code, IQuoteResponse<HkBreakerCas> response) {
		CodeIndexReply request = new CodeIndexReply();
		request.requestCode(CodeInfoConvertor.convert(code));
		return sendPacket(request, new QuoteResponseListener<HkBreakerCas>(genApiResponse(response)) {

			@Override
			public void onQuoteParse(QuoteResult<HkBreakerCas> result, INetworkEvent event) {
				CodeIndexReply p = new CodeIndexReply(event.getMessageBody());
				if (p.getDataSize() > 0) {
					p.setIndex(0);
					BreakerCasData cas = p.initRequest(0);
					float priceUnit = QuoteData.get().getPriceUnit(CodeInfoConvertor.convert(cas.getCodeInfo()));
					HkBreakerCas hkBreakerCas = new HkBreakerCas();
					hkBreakerCas.setIep(StockFormatter.formatFloat(cas.getIep() / priceUnit, 3));
					hkBreakerCas.setIev(String.valueOf(cas.getIev()));
					hkBreakerCas.setCasRefPrice(StockFormatter.formatFloat(cas.getRefPrice() / priceUnit, 3));
					hkBreakerCas.setCasLowerPrce(StockFormatter.formatFloat(cas.getLowerPrice() / priceUnit, 3));
					hkBreakerCas.setCasUpperPrice(StockFormatter.formatFloat(cas.getUpperPrice() / priceUnit, 3));
					hkBreakerCas.setOrderDirection(String.valueOf((char) cas.getOrderDirection()));
					hkBreakerCas.setOrderQuantity(String.valueOf(cas.getOrderQuantity()));
					hkBreakerCas.setTimeStamp(cas.getTimeStamp());
					result.setData(hkBreakerCas);
				}
			}
		});
	}

	/**
	 * Like sendHkClosingBid it reads only the first record, but the three prices use a fixed
	 * divisor of 1000 rather than a per-code unit, so 12345 shows as 12.345 whatever the code's
	 * own unit is.
	 */
	@Override
	public int sendHkMarketSurvey(CodeInfo code, IQuoteResponse<HkBreakerVcm> response) {
		CodeDetailIndexReply request = new CodeDetailIndexReply();
		request.requestCode(CodeInfoConvertor.convert(code));
		return sendPacket(request, new QuoteResponseListener<HkBreakerVcm>(genApiResponse(response)) {

			@Override
			public void onQuoteParse(QuoteResult<HkBreakerVcm> result, INetworkEvent event) {
				CodeDetailIndexReply p = new CodeDetailIndexReply(event.getMessageBody());
				if (p.getDataSize() > 0) {
					p.setIndex(0);
					BreakerVcmData vcm = p.initRequest(0);
					HkBreakerVcm vcmModel = new HkBreakerVcm();
					vcmModel.setVcmRefPrice(StockFormatter.formatFloat(vcm.getRefPrice() / 1000f, 3));
					vcmModel.setVcmLowerPrice(StockFormatter.formatFloat(vcm.getLowerPrice() / 1000f, 3));
					vcmModel.setVcmUpperPrice(StockFormatter.formatFloat(vcm.getUpperPrice() / 1000f, 3));
					vcmModel.setVcmStartTime(vcm.getStartTime());
					vcmModel.setVcmEndTime(vcm.getEndTime());
					vcmModel.setTimeStamp(vcm.getTimeStamp());
					result.setData(vcmModel);
				}
			}
		});
	}

	/**
	 * Copies ten bid levels and ten offer levels, price and volume each, after selectCode picks
	 * the record for the requested code. Prices and volumes pass through with no unit conversion,
	 * unlike the comprehensive path.
	 */
	@Override
	public int sendHKMultiLevel(CodeInfo code, IQuoteResponse<EntrustQueue> response) {
		final com.wellebex.armo.quote.CodeInfo codeInfo = CodeInfoConvertor.convert(code);
		MultiLevelQuote packet = new MultiLevelQuote();
		packet.setCode(codeInfo);
		return sendPacket(packet, new QuoteResponseListener<EntrustQueue>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<EntrustQueue> result, INetworkEvent event) {
				MultiLevelQuote p = new MultiLevelQuote(event.getMessageBody());
				p.selectCode(codeInfo);
				EntrustQueue queue = new EntrustQueue();
				queue.setBuyPrice1(p.getBidPrice1());
				queue.setBuyPrice2(p.getBidPrice2());
				queue.setBuyPrice3(p.getBidPrice3());
				queue.setBuyPrice4(p.getBidPrice4());
				queue.setBuyPrice5(p.getBidPrice5());
				queue.setBuyPrice6(p.getBidPrice6());
				queue.setBuyPrice7(p.getBidPrice7());
				queue.setBuyPrice8(p.getBidPrice8());
				queue.setBuyPrice9(p.getBidPrice9());
				queue.setBuyPrice10(p.getBidPrice10());
				queue.setBuyCount1(p.getBidVolume1());
				queue.setBuyCount2(p.getBidVolume2());
				queue.setBuyCount3(p.getBidVolume3());
				queue.setBuyCount4(p.getBidVolume4());
				queue.setBuyCount5(p.getBidVolume5());
				queue.setBuyCount6(p.getBidVolume6());
				queue.setBuyCount7(p.getBidVolume7());
				queue.setBuyCount8(p.getBidVolume8());
				queue.setBuyCount9(p.getBidVolume9());
				queue.setBuyCount10(p.getBidVolume10());
				queue.setSellPrice1(p.getOfferPrice1());
				queue.setSellPrice2(p.getOfferPrice2());
				queue.setSellPrice3(p.getOfferPrice3());
				queue.setSellPrice4(p.getOfferPrice4());
				queue.setSellPrice5(p.getOfferPrice5());
				queue.setSellPrice6(p.getOfferPrice6());
				queue.setSellPrice7(p.getOfferPrice7());
				queue.setSellPrice8(p.getOfferPrice8());
				queue.setSellPrice9(p.getOfferPrice9());
				queue.setSellPrice10(p.getOfferPrice10());
				queue.setSellCount1(p.getOfferVolume1());
				queue.setSellCount2(p.getOfferVolume2());
				queue.setSellCount3(p.getOfferVolume3());
				queue.setSellCount4(p.getOfferVolume4());
				queue.setSellCount5(p.getOfferVolume5());
				queue.setSellCount6(p.getOfferVolume6());
				queue.setSellCount7(p.getOfferVolume7());
				queue.setSellCount8(p.getOfferVolume8());
				queue.setSellCount9(p.getOfferVolume9());
				queue.setSellCount10(p.getOfferVolume10());
				result.setData(queue);
			}
		});
	}

	/**
	 * Requests eight numeric fields for one code and reads them back from the first record by the
	 * same field ids, so a field added to the request needs a matching read in the parser.
	 */
	@Override
	public int sendKcbInfo(CodeInfo code, IQuoteResponse<KCBBasicData> response) {
		IndexedFieldList fields = new IndexedFieldList();
		fields.addCode(CodeInfoConvertor.convert(code));
		fields.addField(FieldIds.KCB_SAME_SHARE_RIGHT);
		fields.addField(FieldIds.KCB_REPORT_UP_LIMIT);
		fields.addField(FieldIds.KCB_REPORT_DOWN_LIMIT);
		fields.addField(FieldIds.KCB_ATP_VOLUME);
		fields.addField(FieldIds.KCB_ATP_VALUE);
		fields.addField(FieldIds.KCB_CAPITALIZATION);
		fields.addField(FieldIds.KCB_ISSUED_CAPITAL);
		fields.addField(FieldIds.KCB_IS_PROFIT);
		return sendPacket(fields, new QuoteResponseListener<KCBBasicData>(genApiResponse(response)) {

			@Override
			public void onQuoteParse(QuoteResult<KCBBasicData> result, INetworkEvent event) {
				KCBBasicData model = new KCBBasicData();
				IndexedFieldList p = new IndexedFieldList(event.getMessageBody());
				OrderBookList list = p.getRecords().get(0);
				model.setReportUplimit(list.getNumberValue(FieldIds.KCB_REPORT_UP_LIMIT));
				model.setReportDownlimit(list.getNumberValue(FieldIds.KCB_REPORT_DOWN_LIMIT));
				model.setAtpVolume(list.getNumberValue(FieldIds.KCB_ATP_VOLUME));
				model.setAtpValue(list.getNumberValue(FieldIds.KCB_ATP_VALUE));
				model.setIssuedCapital(list.getNumberValue(FieldIds.KCB_ISSUED_CAPITAL));
				model.setCapitalization(list.getNumberValue(FieldIds.KCB_CAPITALIZATION));
				model.setSamShareRight(list.getNumberValue(FieldIds.KCB_SAME_SHARE_RIGHT));
				model.setIsProfit(list.getNumberValue(FieldIds.KCB_IS_PROFIT));
				result.setData(model);
			}
		});
	}

	/**
	 * Chooses the realtime packet in a fixed priority: first the bond case, then options, then
	 * codes flagged isHKUS or three-board, otherwise QuoteData2. isHKUS can only become true under
	 * protocol 64. There, the code type is masked with 0xff00 and compared with three values; for
	 * example code type 4353 (0x1101) masks to 4352 and sets the flag.
	 */
	@Override
	public int sendRealTime(CodeInfo code, IQuoteResponse<Realtime> response) {
		QuoteData2 packet;
		short protocol = DtkConfig.getInstance().getProtocol();
		boolean isHKUS = false;
		if (protocol == 64) {
			if (code != null) {
				int codeType = code.getCodeType() & 0xff00;
				if (codeType == 4352
						|| codeType == 4608
						|| codeType == 4864) {
					isHKUS = true;
				}
			}
		}
		// The bond branch needs all three conditions at once: bond display enabled in
		// QuoteManager, a bond code, and a code beginning with 1318. Any other bond falls through
		// to the later checks.
		if (QuoteManager.isShowBondInfo() && QuoteManager.getTool().isBond(code) && code.getCode().startsWith("1318")) {
			packet = new RealtimeQuote();
		} else if (QuoteManager.getTool().isOption(code)) {
			packet = new RealtimeQuoteBasic();
		} else if (isHKUS || QuoteManager.getTool().isThreeBoad(code)) {
			packet = new RealtimeQuoteSimple();
		} else {
			packet = new QuoteData2();
		}
		packet.setCodeAndRefresh(CodeInfoConvertor.convert(code));
		return sendPacket(packet, new QuoteRealtimeResponse(genApiResponse(response), code));
	}

	/**
	 * Asks for the translated field list for one code and parses a single Realtime from the reply.
	 */
	@Override
	public int sendQuoteField(CodeInfo code, int[] fields, IQuoteResponse<Realtime> response) {
		StockQuotePacket packet = new StockQuotePacket();
		packet.addCodeInfo(CodeInfoConvertor.convert(code));
		packet.setRequestData(MacsFieldTranslator.translate(fields));
		packet.setRequestFlag((byte) 1);
		packet.setRequestFlag((byte) 2);
		packet.setRequestFlag((byte) 77);
		packet.setRequestFlag((byte) 72);
		return sendPacket(packet, new QuoteResponseListener<Realtime>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<Realtime> result, INetworkEvent event) {
				StockQuotePacket p = new StockQuotePacket(event.getMessageBody());
				// The record index is set to 0 only when the reply holds data; otherwise
				// MarketPacketParser receives the packet with no index chosen.
				if (p.getDataSize() > 0) {
					p.setIndex(0);
				}
				result.setData(MarketPacketParser.parse(p));
			}
		});
	}


	/**
	 * Builds a ranking query whose optional parts are applied only when given. The market code
	 * type is set when market is non-null, and the sort field only when sortFields is greater than
	 * 1. Translated fields and the code list are added when non-null.
	 * QuoteMarketStockCountResponse turns the reply into a single Integer.
	 */
	@Override
	public int sendMarketStockCount(QuoteMarket market, short option, short value, int limit, byte order, int[] fields, int sortFields, ArrayList<CodeInfo> codes, IQuoteResponse<Integer> response) {
		DdxQueryBase packet = new DdxQueryBase();
		if (market != null) {
			packet.initRequest(market.getCodeType());
		}
		packet.setShortOption(option);
		packet.setShortValue(value);
		packet.setIntOption(limit);
		packet.setByteOption(order);
		if (sortFields > 1) {
			packet.setByteValue((byte) sortFields);
		}
		if (fields != null) {
			packet.setBytes(MacsFieldTranslator.translate(fields));
		}
		if (codes != null) {
			packet.setCodeInfoList(CodeInfoConvertor.convert(codes));
		}
		return sendPacket(packet, new QuoteMarketStockCountResponse(genApiResponse(response)));
	}

	/**
	 * Count variant on MarketStatusQuery. market is read without a null check, so callers must
	 * pass one; the int slot receives order and the byte slot receives count.
	 */
	@Override
	public int sendMarketBlockCount(QuoteMarket market, short option, short value, int order, byte count, int[] fields, ArrayList<CodeInfo> codes, IQuoteResponse<Integer> response) {
		MarketStatusQuery packet = new MarketStatusQuery();
		packet.initRequest(market.getCodeType());
		packet.setShortOption(option);
		packet.setShortValue(value);
		packet.setIntOption(order);
		packet.setByteOption(count);
		if (fields != null) {
			packet.setBytes(MacsFieldTranslator.translate(fields));
		}
		if (codes != null) {
			packet.setCodeInfoList(CodeInfoConvertor.convert(codes));
		}
		return sendPacket(packet, new QuoteMarketStockCountResponse(genApiResponse(response)));
	}

	/**
	 * Counts across several markets with a serial marker.
	 */
	@Override
	public int sendMarketStockCountWithMarker(int[] fields, short options, short value, int limit, byte sortFieldId, long serial, List<QuoteMarket> markets, IQuoteResponse<Integer> response) {
		// limit passes through convertSequenceId first, so the listed ids are replaced before they
		// reach initRequest.
		limit = convertSequenceId(limit);
		List<Short> list = null;
		// Each market contributes its code type narrowed to short; a null markets argument is sent
		// as a null short list. The byte value is fixed at 1.
		if (markets != null) {
			list = new ArrayList<>(markets.size());
			for (QuoteMarket quoteMarket : markets) {
				list.add((short) quoteMarket.getCodeType());
			}
		}
		DdxQuery packet = new DdxQuery();
		packet.setBytes(MacsFieldTranslator.translate(fields));
		packet.setShortOption(options);
		packet.setShortValue(value);
		packet.initRequest(limit);
		packet.setByteOption(sortFieldId);
		packet.setLongOption(serial);
		packet.setShortList(list);
		packet.setByteValue((byte) 1);
		return sendPacket(packet, new QuoteMarketStockCountResponse(genApiResponse(response)));
	}

	/**
	 * Maps selected incoming ids to the values the query expects. Both 10068 and 10078 map to 20.
	 * For example 10049 yields 9 and 10122 yields 10033, while any unlisted value such as 5 is
	 * returned unchanged.
	 */
	private static final int convertSequenceId(int limit) {
		switch (limit) {
			case 10049:
				return 9;
			case 10050:
				return 23;
			case 10051:
				return 10;
			case 10053:
				return 7;
			case 10054:
				return 8;

			case 10057:
				return 25;
			case 10059:
				return 5;
			case 10060:
				return 28;
			case 10067:
				return 11;
			case 10068:
			case 10078:
				return 20;
			case 10070:
				return 24;
			case 10122:
				return 10033;
		}
		return limit;
	}

	/**
	 * Builds the request exactly as sendMarketStockCount does, with the optional market, the
	 * sortFields greater than 1 rule, and the optional fields and codes. The reply goes to
	 * QuoteSortResponse and yields a list of MarketDetailStockInfo. sendDaPan and searchAllOptions
	 * delegate here.
	 */
	@Override
	public int sendSort(QuoteMarket market, short options, short value, int limit, byte order, int[] fields, int sortFields, ArrayList<CodeInfo> codes, IQuoteResponse<List<MarketDetailStockInfo>> response) {
		DdxQueryBase packet = new DdxQueryBase();
		if (market != null) {
			packet.initRequest(market.getCodeType());
		}
		packet.setShortOption(options);
		packet.setShortValue(value);
		packet.setIntOption(limit);
		packet.setByteOption(order);
		if (sortFields > 1) {
			packet.setByteValue((byte) sortFields);
		}
		if (fields != null) {
			packet.setBytes(MacsFieldTranslator.translate(fields));
		}
		if (codes != null) {
			packet.setCodeInfoList(CodeInfoConvertor.convert(codes));
		}
		return sendPacket(packet, new QuoteSortResponse(genApiResponse(response)));
	}

	/**
	 * Returns ranked rows instead of a count but mirrors sendMarketStockCountWithMarker: same
	 * limit translation, same market code-type list, and the same fixed byte value of 1.
	 */
	@Override
	public int sendSortWithMarker(
			int[] fields, short options, short value,
			int limit, byte type, long serial
			, List<QuoteMarket> markets, IQuoteResponse<List<MarketDetailStockInfo>> response) {
		limit = convertSequenceId(limit);
		List<Short> list = null;
		if (markets != null) {
			list = new ArrayList<>(markets.size());
			for (QuoteMarket quoteMarket : markets) {
				list.add((short) quoteMarket.getCodeType());
			}
		}
		DdxQuery packet = new DdxQuery();
		packet.setBytes(MacsFieldTranslator.translate(fields));
		packet.setShortOption(options);
		packet.setShortValue(value);
		packet.initRequest(limit);
		packet.setByteOption(type);
		packet.setLongOption(serial);
		packet.setShortList(list);
		packet.setByteValue((byte) 1);
		return sendPacket(packet, new QuoteSortResponse(genApiResponse(response)));
	}

	/**
	 * Sorts with SortQuery around one optional reference code; market must be non-null because its
	 * code type is read unconditionally.
	 */
	@Override
	public int sendSortAH(QuoteMarket market, short option, short value, int limit, byte type, CodeInfo code, IQuoteResponse<List<MarketDetailStockInfo>> response) {
		SortQuery packet = new SortQuery();
		packet.initRequest(market.getCodeType());
		packet.setShortOption(option);
		packet.setShortValue(value);
		packet.setIntOption(limit);
		packet.setByteOption(type);
		if (code != null) {
			packet.setCodeInfo(CodeInfoConvertor.convert(code));
		}
		return sendPacket(packet, new QuoteSortResponse(genApiResponse(response)));
	}

	/**
	 * Block ranking on MarketStatusQuery; market must be non-null, while fields and codes are
	 * optional.
	 */
	@Override
	public int sendSortBlock(QuoteMarket market, short options, short value, int limit, byte type, int[] fields, ArrayList<CodeInfo> codes, IQuoteResponse<List<MarketDetailStockInfo>> response) {
		MarketStatusQuery packet = new MarketStatusQuery();
		packet.initRequest(market.getCodeType());
		packet.setShortOption(options);
		packet.setShortValue(value);
		packet.setIntOption(limit);
		packet.setByteOption(type);
		if (fields != null) {
			packet.setBytes(MacsFieldTranslator.translate(fields));
		}
		if (codes != null) {
			packet.setCodeInfoList(CodeInfoConvertor.convert(codes));
		}
		return sendPacket(packet, new QuoteSortResponse(genApiResponse(response)));
	}

	/**
	 * Related-code ranking keyed on the given code. Its code type, narrowed to short, starts the
	 * request and the code itself is always attached, so code must be non-null.
	 */
	@Override
	public int sendSortRelate(short options, short value, int limit, byte type, int[] fields, CodeInfo code, IQuoteResponse<List<MarketDetailStockInfo>> response) {
		ExtendedQuoteRequest packet = new ExtendedQuoteRequest();
		packet.initRequest((short) code.getCodeType());
		packet.setShortOption(options);
		packet.setShortValue(value);
		packet.setIntOption(limit);
		packet.setByteOption(type);
		if (fields != null) {
			packet.setBytes(MacsFieldTranslator.translate(fields));
		}
		packet.setCodeInfo(CodeInfoConvertor.convert(code));
		return sendPacket(packet, new QuoteSortResponse(genApiResponse(response)));
	}

	/**
	 * Option ranking: option and value are narrowed to short and order to byte, so for example an
	 * order of 300 becomes 44.
	 */
	@Override
	public int sendSortOption(QuoteMarket market, int option, int value, int limit, int order, int[] fields, ArrayList<CodeInfo> codes, IQuoteResponse<List<MarketDetailStockInfo>> response) {
		MarketSummaryPacket packet = new MarketSummaryPacket();
		if (market != null) {
			packet.initRequest(market.getCodeType());
		}
		packet.setShortOption((short) option);
		packet.setShortValue((short) value);
		packet.setIntOption(limit);
		packet.setByteOption((byte) order);
		if (fields != null) {
			packet.setBytes(MacsFieldTranslator.translate(fields));
		}
		if (codes != null) {
			packet.setCodeInfoList(CodeInfoConvertor.convert(codes));
			packet.setShortValue((short) value);
		}
		return sendPacket(packet, new QuoteSortResponse(genApiResponse(response)));
	}

	/**
	 * Reuses the list form of sendRealTime and folds its result into up and down counts.
	 */
	@Override
	public int sendUpDownCount(List<CodeInfo> codes, final IQuoteResponse<UpDownCount> response) {
		IQuoteResponse<List<Realtime>> sub = new IQuoteResponse<List<Realtime>>() {
			@Override
			public void onResponse(QuoteResult<List<Realtime>> result) {
				QuoteResult<UpDownCount> countResult = new QuoteResult<>();
				countResult.setEventId(result.getEventId());
				countResult.setErrorNo(result.getErrorNo());
				countResult.setErrorInfo(result.getErrorInfo());
				// The event id and error fields are copied first, so an error reaches the caller
				// with its details but no data.
				if (result.getErrorNo() != 0) {
					response.onResponse(countResult);
					return;
				}
				// Sums the rise and fall counts of all returned rows, while the third count stays
				// 0. For example, rows with rise counts 3 and 5 and fall counts 2 and 1 give 8 up
				// and 3 down.
				int up = 0, down = 0, leval = 0;
				for (Realtime realtime : result.getData()) {
					up += realtime.getRiseCount();
					down += realtime.getFallCount();
				}
				countResult.setData(new UpDownCount(up, down, leval));
				response.onResponse(countResult);
			}
		};
		return sendRealTime(codes, sub);
	}

	/**
	 * market and fields are used without null checks. The code list is attached only when it holds
	 * at least one entry, whereas the other sort calls also attach an empty non-null list.
	 */
	@Override
	public int sendSortOptionContract(
			QuoteMarket market, int option, int value,
			int limit, int sortFields, int[] fields, ArrayList<CodeInfo> codes,
			IQuoteResponse<List<MarketDetailStockInfo>> response) {

		MarketCountPacket packet = new MarketCountPacket();

		packet.initRequest(market.getCodeType());
		packet.setShortOption((short) option);
		packet.setShortValue((short) value);
		packet.setIntOption(limit);
		packet.setByteOption((byte) sortFields);
		packet.setBytes(MacsFieldTranslator.translate(fields));
		if (codes != null && codes.size() > 0) {
			packet.setCodeInfoList(CodeInfoConvertor.convert(codes));
		}
		return sendPacket(packet, new QuoteSortResponse(genApiResponse(response)));
	}

	/**
	 * Asks for the code related to the given one and copies its code, type, previous close, new
	 * price and premium rate. The new price arrives as text and is parsed with 0.0F passed as the
	 * fallback value.
	 */
	@Override
	public int sendAHInfo(CodeInfo code, IQuoteResponse<AHStock> response) {
		RelatedCodePacket packet = new RelatedCodePacket();
		packet.setStockCode(code.getCode());
		packet.setCodeType(code.getCodeType());
		return sendPacket(packet, new QuoteResponseListener<AHStock>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<AHStock> result, INetworkEvent event) {
				RelatedCodePacket p = new RelatedCodePacket(event.getMessageBody());
				AHStock model = new AHStock();
				model.setCode(p.getRelatedCode());
				model.setCodeType(p.getRelatedCodeType());
				model.setPrevClosePrice((float) p.getRelatedPreclosePrice());
				model.setNewPrice(ParseUtils.parseFloat(p.getRelatedNewPrice(), 0.0F));
				model.setPremiumRate((float) p.getRelatedPremiumRate());
				result.setData(model);
			}
		});
	}

	/**
	 * Delivers the reply's history count as a Long; this overload keys the request on one code.
	 */
	@Override
	public int sendQuoteTime(CodeInfo code, IQuoteResponse<Long> response) {
		HistoryTickQuote packet = new HistoryTickQuote();
		packet.requestByCode(CodeInfoConvertor.convert(code));
		return sendPacket(packet, new QuoteResponseListener<Long>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<Long> result, INetworkEvent event) {
				result.setData(new HistoryTickQuote(event.getMessageBody()).getHistoryCount());
			}
		});
	}

	/**
	 * Market-wide overload: the request is initialised with the market's code type, and the
	 * caller's response goes to the listener directly rather than through genApiResponse.
	 */
	@Override
	public int sendQuoteTime(QuoteMarket market, IQuoteResponse<Long> response) {
		HistoryTickQuote packet = new HistoryTickQuote();
		packet.initRequest(market.getCodeType());
		return sendPacket(packet, new QuoteResponseListener<Long>(response) {
			@Override
			public void onQuoteParse(QuoteResult<Long> result, INetworkEvent event) {
				result.setData(new HistoryTickQuote(event.getMessageBody()).getHistoryCount());
			}
		});
	}


	/**
	 * Requests ten records from position 0, sorted on premium rate with sort flag 1 and direction
	 * 0, for one code and a long field list.
	 */
	@Override
	public int sendHltInfo(CodeInfo code, IQuoteResponse<HLTBasicData> response) {

		HltFieldRequest packet = new HltFieldRequest();
		packet.setStartPosition((short) 0);
		packet.setCount((short) 10);
		packet.setSortFlag((byte) 1);
		packet.setSortDirection((byte) 0);
		packet.setSortField(FieldIds.HLT_PREMIUM_RATE);
		packet.addCode(CodeInfoConvertor.convert(code));
		packet.addField(FieldIds.HLT_LEADING_FIELD);
		packet.addField(FieldIds.HLT_BASIC_SECURITY_ID);
		packet.addField(FieldIds.HLT_BASIC);
		packet.addField(FieldIds.HLT_DETAIL_FIELD);
		packet.addField(FieldIds.HLT_PREMIUM_RATE);
		packet.addField(FieldIds.HLT_TOTAL_CIRCULATION);
		packet.addField(FieldIds.HLT_CHANGE_COUNT);
		packet.addField(FieldIds.HLT_BASIC_CONVERT);
		packet.addField(FieldIds.HLT_DEPOSITORY_NAME);
		packet.addField(FieldIds.HLT_EFFECTIVE_DATE);
		packet.addField(FieldIds.HLT_OPENING_PRICE);
		packet.addField(FieldIds.HLT_CLOSING_PRICE);
		packet.addField(FieldIds.HLT_CLOSING_BID_PRICE);
		packet.addField(FieldIds.HLT_CLOSING_OFFER_PRICE);
		packet.addField(FieldIds.HLT_TRADE_VOLUME);
		packet.addField(FieldIds.HLT_TRADE_VALUE);
		packet.addField(FieldIds.HLT_TRADE_NUMBER);
		packet.addField(FieldIds.HLT_AVG_PRICE);
		packet.addField(FieldIds.HLT_CURRENCY_CODE);
		packet.addField(FieldIds.HLT_HIGH_PRICE_DAY_AUTO);
		packet.addField(FieldIds.HLT_LOW_PRICE_DAY_AUTO);
		packet.addField(FieldIds.HLT_HIGH_PRICE_YEAR_AUTO);
		packet.addField(FieldIds.HLT_HIGH_PRICE_YEAR_AUTO_DATE);
		packet.addField(FieldIds.HLT_LOW_PRICE_YEAR_AUTO);
		packet.addField(FieldIds.HLT_LOW_PRICE_YEAR_AUTO_DATE);
		packet.addField(FieldIds.HLT_HIGH_PRICE_DAY_NON_AUTO);
		packet.addField(FieldIds.HLT_LOW_PRICE_DAY_NON_AUTO);
		packet.addField(FieldIds.HLT_HIGH_PRICE_YEAR_NON_AUTO);
		packet.addField(FieldIds.HLT_HIGH_PRICE_YEAR_NON_AUTO_DATE);
		packet.addField(FieldIds.HLT_LOW_PRICE_YEAR_NON_AUTO);
		packet.addField(FieldIds.HLT_LOW_PRICE_YEAR_NON_AUTO_DATE);
		packet.addField(FieldIds.HLT_LONDON_DATE);
		return sendPacket(packet, new QuoteResponseListener<HLTBasicData>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<HLTBasicData> result, INetworkEvent event) {
				// Reads only the first record. Price fields are divided by the reply's price unit
				// and shown with three decimals, counts and values are formatted as numbers, and
				// date fields go through formatDate.
				HLTBasicData model = new HLTBasicData();
				IndexedFieldList p = new IndexedFieldList(event.getMessageBody());
				OrderBookList list = p.getRecords().get(0);
				float priceUnit = p.getPriceUnit();
				model.setBasicSecurityId(list.getStringValue(FieldIds.HLT_BASIC_SECURITY_ID));
				model.setHLTBasic(list.getStringValue(FieldIds.HLT_BASIC));
				model.setHLTCurrencyCode(list.getStringValue(FieldIds.HLT_CURRENCY_CODE));
				// The premium rate is divided by 10000 before percent formatting, so a raw 250
				// reaches formatPercent as 0.025.
				model.setHLTPremiumRate(StockFormatter.formatPercent(list.getNumberValue(FieldIds.HLT_PREMIUM_RATE) / 10000d));
				model.setHLTTotalCirculation(StockFormatter.formatNumber((double) list.getNumberValue(FieldIds.HLT_TOTAL_CIRCULATION)));
				model.setHLTChangeCount(StockFormatter.formatNumber((double) list.getNumberValue(FieldIds.HLT_CHANGE_COUNT)));
				// The current quotient is the sum of total circulation and change count, for
				// example 1000000 and 25000 give 1025000.
				model.setHLTCurrentQuotient(StockFormatter.formatNumber((double) (list.getNumberValue(FieldIds.HLT_TOTAL_CIRCULATION) + list.getNumberValue(FieldIds.HLT_CHANGE_COUNT))));
				model.setHLTBasicConvert(String.valueOf(list.getNumberValue(FieldIds.HLT_BASIC_CONVERT)));
				model.setHLTDepositortyName(new String(list.getStringValue(FieldIds.HLT_DEPOSITORY_NAME)));
				model.setHLTEffectiveDate(StockFormatter.formatDate(list.getNumberValue(FieldIds.HLT_EFFECTIVE_DATE), ""));
				model.setHLTOpeningPrice(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_OPENING_PRICE) / priceUnit, 3));
				model.setHLTClosingPrice(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_CLOSING_PRICE) / priceUnit, 3));
				// The new price is filled from the closing price field; no separate new-price
				// field is requested.
				model.setHLTNewPrice(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_CLOSING_PRICE) / priceUnit, 3));

				model.setHLTClosingBidPrice(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_CLOSING_BID_PRICE) / priceUnit, 3));
				model.setHLTClosingOfferPrice(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_CLOSING_OFFER_PRICE) / priceUnit, 3));
				model.setHLTTradeVolume(StockFormatter.formatNumber((double) list.getNumberValue(FieldIds.HLT_TRADE_VOLUME)));
				model.setHLTTradeValue(StockFormatter.formatNumber((double) list.getNumberValue(FieldIds.HLT_TRADE_VALUE)));
				model.setHLTTradeNumber(StockFormatter.formatNumber((double) list.getNumberValue(FieldIds.HLT_TRADE_NUMBER)));
				model.setHLTAvgPrice(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_AVG_PRICE) / priceUnit, 3));
				model.setHLTHighPriceDayAuto(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_HIGH_PRICE_DAY_AUTO) / priceUnit, 3));
				model.setHLTLowPriceDayAuto(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_LOW_PRICE_DAY_AUTO) / priceUnit, 3));
				model.setHLTHighPriceYearAuto(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_HIGH_PRICE_YEAR_AUTO) / priceUnit, 3));
				model.setHLTHighPriceYearAutoDate(StockFormatter.formatDate(list.getNumberValue(FieldIds.HLT_HIGH_PRICE_YEAR_AUTO_DATE), ""));
				model.setHLTLowPriceYearAuto(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_LOW_PRICE_YEAR_AUTO) / priceUnit, 3));
				model.setHLTLowPriceYearAutoDate(StockFormatter.formatDate(list.getNumberValue(FieldIds.HLT_LOW_PRICE_YEAR_AUTO_DATE), ""));
				model.setHLTHighPriceDAayNoAuto(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_HIGH_PRICE_DAY_NON_AUTO) / priceUnit, 3));
				model.setHLTLowPriceDayNonAuto(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_LOW_PRICE_DAY_NON_AUTO) / priceUnit, 3));
				model.setHLTHighPriceYearNonAuto(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_HIGH_PRICE_YEAR_NON_AUTO) / priceUnit, 3));
				model.setHLTHighPriceYearNonAutoDate(StockFormatter.formatDate(list.getNumberValue(FieldIds.HLT_HIGH_PRICE_YEAR_NON_AUTO_DATE),""));
				model.setHLTLowPriceYearNonAuto(StockFormatter.formatDouble((double) list.getNumberValue(FieldIds.HLT_LOW_PRICE_YEAR_NON_AUTO) / priceUnit, 3));
				model.setHLTLowPriceYearNonAutoDate(StockFormatter.formatDate(list.getNumberValue(FieldIds.HLT_LOW_PRICE_YEAR_NON_AUTO_DATE), ""));
				model.setHTLLandonDate(StockFormatter.formatDate(list.getNumberValue(FieldIds.HLT_LONDON_DATE),""));
				result.setData(model);
			}
		});
	}


	/**
	 * Builds a generic business packet with the code under vc_code and turns each row of the reply
	 * into one StockOptionModel.
	 */
	@Override
	public int sendOptionDate(String code, IQuoteResponse<List<StockOptionModel>> response) {
		BizDataPacket packet = new BizDataPacket(109, 5017);
		packet.insertString("vc_code", code);
		return sendPacket(packet, new QuoteResponseListener<List<StockOptionModel>>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<List<StockOptionModel>> result, INetworkEvent event) {
				BizDataPacket p = new BizDataPacket(event.getMessageBody());
				List<StockOptionModel> list = new ArrayList<>();
				// setIndex selects a row before its getString calls read it, so rows are copied
				// strictly in order, and a reply with no rows yields an empty list.
				for (int row = 0 ; row < p.getRowCount(); ++ row) {
					p.setIndex(row);
					StockOptionModel optionModel = new StockOptionModel();
					optionModel.setStockCode(p.getString("stock_code"));
					optionModel.setExeDate(p.getString(""));
					optionModel.setExpDate(p.getString("exp_date"));
					optionModel.setNumDate(p.getString("num_date"));
					list.add(optionModel);
				}
				result.setData(list);
			}
		});
	}

	/**
	 * Requests monitor events for the two code types listed below, with the request initialised
	 * from the current date formatted and parsed as an Integer.
	 */
	@Override
	public int sendMarketMonitor(int limit, int label, IQuoteResponse<List<MarketMonitorData>> response) {
		MarketMonitorPacket packet = new MarketMonitorPacket();
		packet.setLimit(limit);
		packet.setFlags(label);
		ArrayList<Short> codes = new ArrayList<Short>();
		codes.add((short) 4608);
		codes.add((short) 4352);
		packet.setCodes(codes);
		// The market field holds the number of code types in the list, which is 2 here.
		packet.setMarket((short) codes.size());
		packet.initRequest(Integer.valueOf(new SimpleDateFormat("").format(new Date())));
		return sendPacket(packet, new QuoteResponseListener<List<MarketMonitorData>>(genApiResponse(response)) {

			@Override
			public void onQuoteParse(QuoteResult<List<MarketMonitorData>> result, INetworkEvent event) {
				MarketMonitorPacket p = new MarketMonitorPacket(event.getMessageBody());
				int dataSize = p.getDataSize();
				List<MarketMonitorData> dataList = new ArrayList<>(dataSize);
				// Each record is selected by setIndex before being read, giving one
				// MarketMonitorData per record in reply order.
				for (int i = 0; i < dataSize; ++i) {
					p.setIndex(i);
					MarketMonitorData item = new MarketMonitorData();
					// The serial's last six digits are reduced to four by dropping the final two,
					// then split into two two-digit parts. For example, a serial of 1234567 keeps
					// 234567, becomes 2345, and passes 23 and 45 to String.format.
					int seconds = (p.getSerial() % 1000000) / 100;
					item.setTime(String.format("", seconds / 100, seconds % 100));
					item.setStockName(p.getItemName());
					item.setStyleName(p.getTypeName());
					// Records of level 2 use the tagged price text; every other level uses the
					// price with its remark.
					if (p.getLevel() == 2)
						item.setValue(p.getPriceWithTag(true));
					else
						item.setValue(p.getPriceWithRemark());
					item.setDirection(p.getKind());
					item.setCode(p.getCodeInfo().getCode());
					item.setCodeType(p.getCodeInfo().getCodeType());
					dataList.add(item);
				}
				result.setData(dataList);
			}
		});
	}

	/**
	 * List form of the field query: every code is added to one StockQuotePacket. Unlike the
	 * single-code form, no request flags are set.
	 */
	@Override
	public int sendQuoteField(List<? extends CodeInfo> codes, int[] fields, IQuoteResponse<List<Realtime>> response) {
		StockQuotePacket packet = new StockQuotePacket();
		for (CodeInfo codeInfo : codes) {
			packet.addCodeInfo(CodeInfoConvertor.convert(codeInfo));
		}
		packet.setRequestData(MacsFieldTranslator.translate(fields));
		return sendPacket(packet, new QuoteResponseListener<List<Realtime>>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<List<Realtime>> result, INetworkEvent event) {
				StockQuotePacket p = new StockQuotePacket(event.getMessageBody());
				int dataSize = p.getDataSize();
				List<Realtime> dataList = new ArrayList<>(dataSize);
				// Each reply record, selected by setIndex, becomes one Realtime in reply order.
				for (int i = 0; i < dataSize; ++i) {
					p.setIndex(i);
					dataList.add(MarketPacketParser.parse(p));
				}
				result.setData(dataList);
			}
		});
	}

	/**
	 * Subscribes all given codes in one QuoteData2 request. sendUpDownCount and sendMarketBalance
	 * build on this method.
	 */
	@Override
	public int sendRealTime(List<? extends CodeInfo> code, IQuoteResponse<List<Realtime>> response) {
		QuoteData2 packet = new QuoteData2();
		packet.subscribeAll(CodeInfoConvertor.convert(code));
		return sendPacket(packet, new QuoteResponseListener<List<Realtime>>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<List<Realtime>> result, INetworkEvent event) {
				QuoteData2 p = new QuoteData2(event.getMessageBody());
				List<Realtime> datas = new ArrayList<>();
				// The reply is walked as a cursor starting before the first record, so every
				// record yields one Realtime.
				p.setPreviousIndex();
				while (p.hasNext()) {
					p.next();
					datas.add(MarketPacketParser.parse(p));
				}
				result.setData(datas);
			}
		});
	}

	/**
	 * Fetches combined stock data over HTTP with id 1003 and adjusts it in place before delivery.
	 * The lot size, price unit, index money, queue ratio and volumes, prices, capitalisation and
	 * turnover are all adjusted. Error fields are always copied, data is set only when the reply
	 * carried an object, and the caller is notified only when response is non-null.
	 */
	@Override
	public void sendComprehensive(CodeInfo code, final IQuoteResponse<StockComprehensive> response) {
		Map<String, String> pa = new HashMap<>();
		pa.put("stock_code", code.getCode());
		pa.put("market_type", String.valueOf(code.getCodeType()));
		netter.sendHttp("1003", pa, new HttpResponseListener<StockComprehensive>() {
			@Override
			public void onResponse(NetworkResult<StockComprehensive> responseResult) {
				QuoteResult<StockComprehensive> result = new QuoteResult<>();
				result.setErrorNo(responseResult.getErrorNo());
				result.setErrorInfo(responseResult.getErrorInfo());
				StockComprehensive comprehensive = responseResult.getData();
				if (comprehensive != null) {
					//兼容港股没有手的问题
					int hand = comprehensive.getHand();
					// A lot size of 0, or any HK code, is forced to 1, so later division by hand
					// never divides by zero.
					if (hand == 0 || QuoteManager.getTool().isHK(comprehensive)) {
						hand = 1;
						comprehensive.setHand(hand);
					}
					//将组合数据中的所有字段转换为股票单位
					//获取除数
					float priceUnit = comprehensive.getPriceUint();
					// Price unit fallback chain: the reply's own unit, then the unit of the
					// matching bourse, then 1000. The chosen unit is written back so later readers
					// see the same divisor.
					if (priceUnit == 0) {
						if (QuoteManager.getQuoteBourse(comprehensive) != null) {
							priceUnit = QuoteManager.getQuoteBourse(comprehensive).getPriceUnit();
						}
						if (priceUnit == 0) {
							priceUnit = 1000.f;
						}
						comprehensive.setPriceUint(priceUnit);
					}
					// Index codes have their money multiplied by 100.
					if (CommonUtils.isIndexCode(comprehensive.getCodeType())) {
						comprehensive.setMoney(comprehensive.getMoney() * 100);
					}
					//计算委比
					EntrustQueue eq = comprehensive.getQueue();
					if (eq != null) {
						// The ratio uses only the first five levels, with raw volumes taken before
						// lot conversion. For example, buy 300 and sell 100 give 100 × 200 / 400 =
						// 50 passed to formatPercent, and a zero total shows --.
						long buyVolume = eq.getBuyCount1() + eq.getBuyCount2() + eq.getBuyCount3() + eq.getBuyCount4() + eq.getBuyCount5();
						long sellVolume = eq.getSellCount1() + eq.getSellCount2() + eq.getSellCount3() + eq.getSellCount4() + eq.getSellCount5();
						long total = buyVolume + sellVolume;
						String quoteBi = total != 0 ? StockFormatter.formatPercent(100f * (buyVolume - sellVolume) / total) : "--";
						comprehensive.setWeiBi(quoteBi);

						//按每手股数换算为手
						if (hand != 1) {
							// Division by the lot size, so with a lot of 100 a count of 5000
							// becomes 50.
							eq.setBuyCount1(eq.getBuyCount1() / hand);
							eq.setBuyCount2(eq.getBuyCount2() / hand);
							eq.setBuyCount3(eq.getBuyCount3() / hand);
							eq.setBuyCount4(eq.getBuyCount4() / hand);
							eq.setBuyCount5(eq.getBuyCount5() / hand);
							eq.setSellCount1(eq.getSellCount1() / hand);
							eq.setSellCount2(eq.getSellCount2() / hand);
							eq.setSellCount3(eq.getSellCount3() / hand);
							eq.setSellCount4(eq.getSellCount4() / hand);
							eq.setSellCount5(eq.getSellCount5() / hand);
						}
						// Queue prices are divided by the price unit whether or not lot conversion
						// ran; 12345 with a unit of 1000 becomes 12.345.
						eq.setBuyPrice1(eq.getBuyPrice1() / priceUnit);
						eq.setBuyPrice2(eq.getBuyPrice2() / priceUnit);
						eq.setBuyPrice3(eq.getBuyPrice3() / priceUnit);
						eq.setBuyPrice4(eq.getBuyPrice4() / priceUnit);
						eq.setBuyPrice5(eq.getBuyPrice5() / priceUnit);
						eq.setSellPrice1(eq.getSellPrice1() / priceUnit);
						eq.setSellPrice2(eq.getSellPrice2() / priceUnit);
						eq.setSellPrice3(eq.getSellPrice3() / priceUnit);
						eq.setSellPrice4(eq.getSellPrice4() / priceUnit);
						eq.setSellPrice5(eq.getSellPrice5() / priceUnit);
					}
					// The same divisor converts every price field of the object, so the
					// written-back unit and the shown prices stay consistent.
					comprehensive.setNewPrice(comprehensive.getNewPrice() / priceUnit);
					comprehensive.setPrevClosePrice(comprehensive.getPrevClosePrice() / priceUnit);
					comprehensive.setSettlementPrice(comprehensive.getSettlementPrice() / priceUnit);
					comprehensive.setPrevSettlementPrice(comprehensive.getPrevSettlementPrice() / priceUnit);
					comprehensive.setOpenPrice(comprehensive.getOpenPrice() / priceUnit);

					comprehensive.setMaxPrice(comprehensive.getMaxPrice() / priceUnit);
					comprehensive.setMinPrice(comprehensive.getMinPrice() / priceUnit);
					comprehensive.setIntrinsicValue(comprehensive.getIntrinsicValue() / priceUnit);
					comprehensive.setTimeValue(comprehensive.getTimeValue() / priceUnit);
					comprehensive.setLeverage(comprehensive.getLeverage() / priceUnit);
					// Total capitalisation is scaled by 10000 for every code and by a further 100
					// for HK codes, which then also use it as circulating capitalisation. B shares
					// use their B capitalisation and all others the A circulating figure, each
					// times 10000.
					comprehensive.setCapitalizationTotal(comprehensive.getCapitalizationTotal() * 10000);
					if (QuoteManager.getTool().isHK(comprehensive)) {
						comprehensive.setCapitalizationTotal(comprehensive.getCapitalizationTotal() * 100);
						comprehensive.setCapitalization(comprehensive.getCapitalizationTotal());
					} else {
						if (QuoteManager.getTool().isStockB(comprehensive)) {
							comprehensive.setCapitalization(comprehensive.getCapitalizationB() * 10000);
						} else {
							comprehensive.setCapitalization(comprehensive.getCapitalizationPassA() * 10000);
						}
					}
					// Turnover is volume divided by circulating capitalisation, times 100, so
					// 50000 over 10000000 gives 0.5.
					comprehensive.setTurnoverRate(comprehensive.getVolume() / comprehensive.getCapitalization() * 100);
					result.setData(comprehensive);
				}

				if (response != null) {
					response.onResponse(result);
				}
			}
		});
	}


	/**
	 * Fetches trend data over HTTP with id 1004 and adjusts it in place. A missing price unit is
	 * taken from the bourse, and the lot size is forced to 1 when it is 0 or the code is HK. Open,
	 * high and low are divided by the unit.
	 */
	@Override
	public void sendTrendMerge(CodeInfo code, final boolean isVirtualAuction, final IQuoteResponse<StockTrendMerge> callback) {
		Map<String, String> pa = new HashMap<>();
		pa.put("stock_code", code.getCode());
		pa.put("market_type", String.valueOf(code.getCodeType()));
		pa.put("virtual_auction", String.valueOf(isVirtualAuction));
		netter.sendHttp("1004", pa, new HttpResponseListener<StockTrendMerge>() {
			@Override
			public void onResponse(NetworkResult<StockTrendMerge> responseResult) {
				QuoteResult<StockTrendMerge> result = new QuoteResult<>();
				result.setErrorNo(responseResult.getErrorNo());
				result.setErrorInfo(responseResult.getErrorInfo());
				StockTrendMerge stockTrendMerge = responseResult.getData();
				if (stockTrendMerge != null) {
					if (stockTrendMerge.getPriceUint() == 0) {
						// There is no fallback past the bourse here, so getQuoteBourse must return
						// a bourse for this code.
						stockTrendMerge.setPriceUint(QuoteManager.getQuoteBourse(stockTrendMerge).getPriceUnit());
					}

					if (stockTrendMerge.getHand() == 0 || QuoteManager.getTool().isHK(stockTrendMerge)) {  //兼容港股没有手的问题
						stockTrendMerge.setHand(1);
					}

					stockTrendMerge.setOpenPrice(stockTrendMerge.getOpenPrice() / stockTrendMerge.getPriceUint());
					stockTrendMerge.setMaxPrice(stockTrendMerge.getMaxPrice() / stockTrendMerge.getPriceUint());
					stockTrendMerge.setMinPrice(stockTrendMerge.getMinPrice() / stockTrendMerge.getPriceUint());

					// Items of the lead trend are preferred, and the plain trend is used only when
					// there is no lead trend; empty or null item lists are left untouched.
					TrendDataDto dto = stockTrendMerge.getLeadTrendDataDto();
					if (dto == null) {
						dto = stockTrendMerge.getTrendDataDto();
					}
					if (dto != null) {
						List<TrendItemData> data = dto.getPriceVolItems();
						if (data != null && data.size() > 0)
							calculateTrendItemData(data, stockTrendMerge.getPriceUint());
					}

					if (stockTrendMerge.getHand() == 0 || QuoteManager.getTool().isHK(stockTrendMerge)) {  //兼容港股没有手的问题
						stockTrendMerge.setHand(1);
					}
				}

				// The data set here is the same object that was just adjusted, or null when the
				// reply carried none.
				result.setData(responseResult.getData());

				if (callback != null) {
					callback.onResponse(result);
				}

			}
		});
	}

	/**
	 * Turns each item's cumulative volume into a step volume and a running average price, in place
	 * and in list order. A zero price after scaling is replaced by the previous item's already
	 * scaled price. When the cumulative value drops below the last one it is treated as a 32-bit
	 * wrap and 2^32 is added: last 4294967000 and current 200 give 4294967496 and a step of 496.
	 */
	private void calculateTrendItemData(List<TrendItemData> priceVolItems, float priceUint) {
		long lastVolume = 0;
		float lastTotalMoney = 0;
		for (int i = 0; i < priceVolItems.size(); i++) {
			TrendItemData item = priceVolItems.get(i);
			TrendItemData itemLast = null;
			if (i != 0) {
				itemLast = priceVolItems.get(i - 1);
			}
			//生成价格
			float price = item.getNewPrice() / priceUint;
			if (price == 0 && i != 0) {
				price = itemLast.getNewPrice();
			}
			item.setNewPrice(price);

			long totalVolume;
			long currentVolume;
			// A zero cumulative volume zeroes both volumes for that item. Because lastVolume is
			// then set to 0, the next non-zero item counts its whole cumulative value as its step.
			if (item.getCurrentVolume() == 0) {
				totalVolume = 0;
				currentVolume = 0;
			} else {
				totalVolume = item.getCurrentVolume();
				//处理负成交量
				if (totalVolume - lastVolume < 0) {
					totalVolume += 0x100000000L;
				}
				currentVolume = totalVolume - lastVolume;
			}

			// The running money sum adds scaled price times step volume, and the average is that
			// sum over cumulative volume: prices 10 then 11 with steps 100 and 100 give 2100 / 200
			// = 10.5. An average of 0, or no volume, reuses the previous item's average, or the
			// current price for the first item.
			float averagePrice;
			//均价
			lastTotalMoney += item.getNewPrice() * currentVolume;
			//第一笔时均价为空则使用现价
			if (totalVolume > 0) {
				averagePrice = lastTotalMoney / totalVolume;
				if (averagePrice == 0) {
					if (i > 0) averagePrice = priceVolItems.get(i - 1).getAveragePrice();
					else averagePrice = item.getNewPrice();
				}
			} else {
				if (i > 0) averagePrice = priceVolItems.get(i - 1).getAveragePrice();
				else averagePrice = item.getNewPrice();
			}
			item.setAveragePrice(averagePrice);
			item.setCurrentVolume(currentVolume);
			item.setTotalVolume(totalVolume);
			//当前累计量
			lastVolume = totalVolume;
		}
	}

	/**
	 * Loads the bourse table: setOption is called for ten code-type values on one
	 * SessionQuoteCache request.
	 */
	@Override
	public void sendInitQuote(final IQuoteResponse<List<QuoteBourse>> response) {
		SessionQuoteCache p = new SessionQuoteCache();
		p.setOption((short) 0x1000);
		p.setOption((short) 0x2000);
		p.setOption((short) 0x4000);
		p.setOption((short) 0x5000);
		p.setOption((short) 0x5300);
		p.setOption((short) 0x8000);
		p.setOption((short) 0x9000);
		p.setOption((short) 0x7000);
		p.setOption((short) 0x3000);
		p.setOption((short) 0x6000);

		sendPacket(p, new QuoteResponseListener<List<QuoteBourse>>(response) {
			@Override
			public void onQuoteParse(QuoteResult<List<QuoteBourse>> result, INetworkEvent event) {
				SessionQuoteCache p = new SessionQuoteCache(event.getMessageBody());
				// The reply's block list is flattened so every detail of every block becomes one
				// QuoteBourse carrying its block's header sequence number as crc. With no block
				// items the listener returns before setting any data.
				BlockListResponse objectResponsePacket = (BlockListResponse) p.getData();
				com.wellebex.armo.sdk.common.busi.quote.blocklist.BlockItem[] blockItems = objectResponsePacket.items;
				if (blockItems == null) {
					return;
				}
				List<QuoteBourse> models = new ArrayList<>();
				for (com.wellebex.armo.sdk.common.busi.quote.blocklist.BlockItem item : blockItems) {
					int crc = item.header.seqNo;
					for (BlockDetail detail : item.details) {
						QuoteBourse model = new QuoteBourse();
						model.setCrc(crc);
						model.setName(detail.name);
						model.setCodeType(detail.lotSize);
						model.setTotal(detail.precision);
						model.setPriceUnit(detail.tradeStatus);
						model.setTotalTime(detail.flags);
						model.setCodeLength(detail.dayType);
						model.setNameLength(detail.tradeType);

						// If the last session entry's close time lies between 1 and 9, it is taken
						// as the decimal count. With more than five entries, the second-to-last
						// entry supplies the time zone from its open time and the summer-time flag
						// from its close time.
						SecuTypeTime[] times = detail.sessions;
						if (times != null) {
							if (times.length > 0) {
								SecuTypeTime t = times[times.length - 1];
								if (t.getCloseTime() > 0 && t.getCloseTime() < 10)
									model.setDecimal(t.getCloseTime());
							}
							if (times != null && times.length > 5) {
								SecuTypeTime t = times[times.length - 2];
								int timeZone = t.getOpenTime();
								int summerTimeFlag = t.getCloseTime();
								model.setTimeZone(timeZone);
								model.setSummerTimeFlag(summerTimeFlag);
							}

							List<TradeTime> timeList = new ArrayList<>();
							for (SecuTypeTime time : times) {
								// Sessions are copied only up to the first entry whose open time
								// is -1, so entries after it never reach the trade time list.
								if (time.getOpenTime() == -1) break;
								TradeTime tt = new TradeTime();
								tt.setOpenTime(time.getOpenTime());
								tt.setCloseTime(time.getCloseTime());
								timeList.add(tt);
							}
							model.setTimes(timeList.toArray(new TradeTime[0]));
						}
						models.add(model);
					}
				}
				result.setData(models);
			}
		});
	}

	/**
	 * Queries trading times for two code types, each through its own QuoteBondTradetimesResponse
	 * bound to one combo listener.
	 */
	@Override
	public void sendBondTradeTimes(final IQuoteResponse<Map<CodeInfo, TradeTime[]>> response) {
		QuoteComboResponse<Map<CodeInfo, TradeTime[]>, Map<CodeInfo, TradeTime[]>, Object> comboResponse =
				new QuoteComboResponse<Map<CodeInfo, TradeTime[]>, Map<CodeInfo, TradeTime[]>, Object>() {
					@Override
					public void onResponse(QuoteResult<QuoteComboData<Map<CodeInfo, TradeTime[]>, Map<CodeInfo, TradeTime[]>, Object>> result) {
						QuoteResult<Map<CodeInfo, TradeTime[]>> quoteResult = new QuoteResult<>();
						quoteResult.setErrorNo(result.getErrorNo());
						quoteResult.setErrorInfo(result.getErrorInfo());
						quoteResult.setEventId(result.getEventId());
						// Both maps are merged only when there is no error. Because putAll runs in
						// order, a code present in both keeps the second query's times; on error
						// the result carries the error fields and no map.
						if (result.getErrorNo() == 0) {
							Map<CodeInfo, TradeTime[]> map = new HashMap<>();
							map.putAll(result.getData().getData1());
							map.putAll(result.getData().getData2());
							quoteResult.setData(map);
						}
						response.onResponse(quoteResult);
					}
				};
		comboResponse.init(2);

		TradingTimeQuery packet = new TradingTimeQuery();
		packet.setTimeType((short) 4352);
		sendPacket(packet, new QuoteBondTradetimesResponse(comboResponse.getListener1()));

		TradingTimeQuery packet1 = new TradingTimeQuery();
		packet1.setTimeType((short) 4608);
		sendPacket(packet1, new QuoteBondTradetimesResponse(comboResponse.getListener2()));
	}

	/**
	 * Three-part merge through the data center: field data, realtime and quote time, each on its
	 * own combo listener after init(3).
	 */
	@Override
	public void sendQuoteFiledRealtimeTimestampMerge(CodeInfo code, int[] fields, QuoteComboResponse<Realtime, Realtime, Long> response) {
		response.init(3);
		QuoteManager.getDataCenter().sendQuoteField(code, fields, response.getListener1());
		QuoteManager.getDataCenter().sendRealTime(code, response.getListener2());
		QuoteManager.getDataCenter().sendQuoteTime(code, response.getListener3());
	}

	/**
	 * Combines a field query and a realtime query for the same code. The realtime result is the
	 * base, and previous close, previous settlement, five-day volume, dividend coupon ratio and
	 * layer name are copied onto it from the field result. On error the merged result carries only
	 * the error fields.
	 */
	@Override
	public void sendQuoteFiledRealtimeMerge(CodeInfo code, int[] fields, IQuoteResponse<Realtime> response) {
		QuoteComboResponse<Realtime, Realtime, Object> sub = new QuoteComboResponse<Realtime, Realtime, Object>() {
			@Override
			public void onResponse(QuoteResult<QuoteComboData<Realtime, Realtime, Object>> result) {
				QuoteResult<Realtime> rs = new QuoteResult<>();
				rs.setErrorNo(result.getErrorNo());
				rs.setErrorInfo(result.getErrorInfo());
				rs.setEventId(result.getEventId());
				if (rs.getErrorNo() == 0) {
					Realtime real1 = result.getData().getData1();
					Realtime real2 = result.getData().getData2();
					real2.setPrevClosePrice(real1.getPrevClosePrice());
					real2.setPrevSettlementPrice(real1.getPrevSettlementPrice());
					real2.setFiveDayVol(real1.getFiveDayVol());
					real2.setNeeqDividendCouponRatio(real1.getNeeqDividendCouponRatio());
					real2.setLayerName(real1.getLayerName());
					rs.setData(real2);
				}
				response.onResponse(rs);
			}
		};
		sub.init(2);
		sendQuoteField(code, fields, sub.getListener1());
		sendRealTime(code, sub.getListener2());
	}

	/**
	 * Single-request form of the candle path in sendKlineComboData, with the same packet choice
	 * from isBig and the Kcb check, the same decoding by function id and the same row copying.
	 */
	@Override
	public void sendKline(CodeInfo code, final boolean isBig, int pos, final short cycle, short count, String lan, IQuoteResponse<KlineViewModel> response) {
		com.wellebex.armo.quote.CodeInfo codeInfo = new com.wellebex.armo.quote.CodeInfo(code.getCode(), code.getCodeType());
		KLineBase packet;
		if (isBig) {
			packet = new BigKLinePacket();
		} else if (QuoteManager.getTool().isKcb(code)) {
			packet = new KLinePacket();
		} else {
			packet = new KLineBase();
		}
		packet.initRequest(pos);
		packet.setCode(codeInfo);
		packet.setCycleType(cycle);
		packet.setCycle(count);
		sendPacket(packet, new QuoteResponseListener<KlineViewModel>(genApiResponse(response)) {
			@Override
			public void onQuoteParse(QuoteResult<KlineViewModel> result, INetworkEvent event) {

				KLineBase p;
				if (event.getFunctionId() == 1041) {
					p = new BigKLinePacket(event.getMessageBody());
				} else if (event.getFunctionId() == 1043) {
					p = new KLinePacket(event.getMessageBody());
				} else {
					p = new KLineBase(event.getMessageBody());
				}
				KlineViewModel model = new KlineViewModel(isBig);
				model.setStock(new Stock(CodeInfoConvertor.convert(p.getReplyCodeInfo())));
				ArrayList<StockDataModel> dataModels = new ArrayList<>();
				for (PriceItem priceItem : p.getPriceItems()) {
					StockDataModel dataModel = new StockDataModel();
					dataModel.setBigTag(isBig);
					dataModel.setATPMoney(priceItem.getAtpMoney());
					dataModel.setATPTotal(priceItem.getAtpTotal());
					dataModel.setClosePrice(priceItem.getClosePrice());
					dataModel.setDate(priceItem.getDate());
					dataModel.setMaxPrice(priceItem.getMaxPrice());
					dataModel.setMinPrice(priceItem.getMinPrice());
					dataModel.setMoney(priceItem.getMoney());
					dataModel.setNationalDebtRatio(priceItem.getNationalDebtRatio());
					dataModel.setOpenPrice(priceItem.getOpenPrice());
					dataModel.setSize(priceItem.getSize());
					dataModel.setTotal(priceItem.getTotal());
					dataModels.add(dataModel);
				}
				model.setPriceUnit(p.getPriceUnit());
				model.init(dataModels);
				result.setData(model);

			}
		});
	}

	/**
	 * Turns each realtime row of the given codes into an HKMarketBalance holding the row with its
	 * initial and new balance. Errors are forwarded with the copied error fields and no data.
	 */
	@Override
	public int sendMarketBalance(List<CodeInfo> codeList, final IQuoteResponse<List<HKMarketBalance>> response) {
		IQuoteResponse<List<Realtime>> listener = new IQuoteResponse<List<Realtime>>() {
			@Override
			public void onResponse(QuoteResult<List<Realtime>> result) {
				QuoteResult<List<HKMarketBalance>> rs = new QuoteResult<>();
				rs.setEventId(result.getEventId());
				rs.setErrorNo(result.getErrorNo());
				rs.setErrorInfo(result.getErrorInfo());
				if (result.getErrorNo() != 0) {
					response.onResponse(rs);
					return;
				}
				List<HKMarketBalance> datas = new ArrayList<>();
				for (Realtime realtime : result.getData()) {
					datas.add(new HKMarketBalance(realtime, realtime.getInitBalance(), realtime.getNewBalance()));
				}
				rs.setData(datas);
				response.onResponse(rs);
			}
		};
		return sendRealTime(codeList, listener);
	}

	/**
	 * Ranking shortcut that passes every argument to sendSort, whose own call wraps the response
	 * in genApiResponse again.
	 */
	@Override
	public int sendDaPan(QuoteMarket market, short options, short value, int limit, byte type, int[] fields, int sortFields, ArrayList<CodeInfo> codes, IQuoteResponse<List<MarketDetailStockInfo>> response) {
		return sendSort(market, options, value, limit, type, fields, sortFields, codes, genApiResponse(response));
	}

	/**
	 * Searches by keyword, sent as the code with type 0 and a count of 20; StockSearchResponse
	 * builds the stock list.
	 */
	@Override
	public int searchStock(String keyword, IQuoteResponse<List<Stock>> response) {
		StockInfoPacket packet = new StockInfoPacket();
		packet.setType(0L);
		packet.setCode(keyword);
		packet.setCount(20);
		return sendPacket(packet, new StockSearchResponse(genApiResponse(response)));
	}

	/**
	 * Passes all arguments to sendSort unchanged, so option search shares its request building and
	 * parsing.
	 */
	@Override
	public int searchAllOptions(QuoteMarket market, short options, short value, int limit, byte type, int[] fields, int sortFields, ArrayList<CodeInfo> codes, IQuoteResponse<List<MarketDetailStockInfo>> response) {
		return sendSort(market, options, value, limit, type, fields, sortFields, codes, response);
	}

	/**
	 * Each optional paging argument is set only when non-empty, since TextUtils.isEmpty is true
	 * for both null and empty text. The reply is JSON text parsed by Gson into TransferOffer.
	 */
	@Override
	public int sendNeeqAllAgmt(String startIndex, String count, IQuoteResponse<TransferOffer> response) {
		SectorStocksQuery query = new SectorStocksQuery();
		if (!TextUtils.isEmpty(startIndex)) {
			query.setStartIndex(startIndex);
		}
		if (!TextUtils.isEmpty(count)) {
			query.setCount(count);
		}
		return sendPacket(query, new QuoteResponseListener<TransferOffer>(response) {
			@Override
			public void onQuoteParse(QuoteResult<TransferOffer> result, INetworkEvent event) {
				SectorStocksQuery sectorStocksQuery = new SectorStocksQuery(event.getMessageBody());
				String reply = sectorStocksQuery.getJson();
				TransferOffer transferOffer = GsonUtil.getGson().fromJson(reply, TransferOffer.class);
				result.setData(transferOffer);
			}
		});
	}

	/**
	 * Same pattern as sendNeeqAllAgmt with an extra optional type; the JSON reply is parsed by
	 * Gson into TransferIssue.
	 */
	@Override
	public int sendNeeqAllIssue(String type, String startIndex, String count, IQuoteResponse<TransferIssue> response) {
		SectorListQuery query = new SectorListQuery();
		if (!TextUtils.isEmpty(type)) {
			query.setType(type);
		}
		if (!TextUtils.isEmpty(startIndex)) {
			query.setStartIndex(startIndex);
		}
		if (!TextUtils.isEmpty(count)) {
			query.setCount(count);
		}
		return sendPacket(query, new QuoteResponseListener<TransferIssue>(response) {
			@Override
			public void onQuoteParse(QuoteResult<TransferIssue> result, INetworkEvent event) {
				SectorListQuery sectorListQuery = new SectorListQuery(event.getMessageBody());
				String reply = sectorListQuery.getJson();
				TransferIssue transferIssue = GsonUtil.getGson().fromJson(reply, TransferIssue.class);
				result.setData(transferIssue);
			}
		});
	}

	/**
	 * Sends a StockTypeQuery with code and code type, then reads the reply body through
	 * SectorListQuery and parses its JSON into NeeqIssue.
	 */
	@Override
	public int sendNeeqIssue(CodeInfo codeInfo, IQuoteResponse<NeeqIssue> response) {
		StockTypeQuery query = new StockTypeQuery();
		query.setStockCode(codeInfo.getCode());
		query.setStockType(codeInfo.getCodeType());
		return sendPacket(query, new QuoteResponseListener<NeeqIssue>(response) {
			@Override
			public void onQuoteParse(QuoteResult<NeeqIssue> result, INetworkEvent event) {
				SectorListQuery sectorListQuery = new SectorListQuery(event.getMessageBody());
				String reply = sectorListQuery.getJson();
				NeeqIssue issue = GsonUtil.getGson().fromJson(reply, NeeqIssue.class);
				result.setData(issue);
			}
		});
	}

	/**
	 * Turns each sector record of the reply into one AgmtDetailData and wraps them with the
	 * requested code.
	 */
	@Override
	public int sendNeeqAgmt(final CodeInfo codeInfo, IQuoteResponse<NeeqAgmt> response) {
		SectorQuery query = new SectorQuery();
		com.wellebex.armo.quote.CodeInfo info = new com.wellebex.armo.quote.CodeInfo(codeInfo.getCode(), codeInfo.getCodeType());
		query.setCode(info);
		return sendPacket(query, new QuoteResponseListener<NeeqAgmt>(response) {
			@Override
			public void onQuoteParse(QuoteResult<NeeqAgmt> result, INetworkEvent event) {
				SectorQuery p = new SectorQuery(event.getMessageBody());
				// The list is created lazily inside the loop, so a reply with null or empty
				// records gives NeeqAgmt a null list rather than an empty one.
				List<AgmtDetailData> dataModels = null;
				if (p.getRecords() != null) {
					for (SectorRecord record : p.getRecords()) {
						if (dataModels == null) {
							dataModels = new ArrayList<>();
						}
						AgmtDetailData model = new AgmtDetailData();
						model.setCode(record.getCode());
						model.setName(record.getName());
						model.setType(record.getCategory());
						model.setShareEquity(record.getVolume());
						model.setStartDate(record.getAmount());
						model.setEndDate(record.getLastPrice());
						model.setPrice(record.getHighPrice());
						model.setAgmtDuration(record.getTradeCount());
						dataModels.add(model);
					}
				}
				result.setData(new NeeqAgmt(codeInfo, dataModels));
			}
		});
	}

	/**
	 * Every packet rides in a fresh empty event, and the int returned by netter.send is what the
	 * public int methods return.
	 */
	private int sendPacket(IBizPacket packet, NetworkCallback callback) {
		INetworkEvent event = EventFactory.createEmpty();
		event.setBizPacket(packet);
		return netter.send(event, callback);
	}


}
