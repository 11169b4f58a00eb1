/*
 * Shows a stock's financial summary page: a score dial with a star rating, an industry top-five
 * histogram, an income-indicator table, and charts for business income, income structure, net
 * profit, capital structure and cash flow. Nothing is inflated until setStock is first called.
 * setStock bumps the generation counter and rebuilds the whole layout, which creates fresh chart
 * objects and then sends eight independent HTTP requests. Each request captures the generation
 * when it is sent. Its OkHttp callback parses the body only if the response succeeded and the
 * generation is unchanged, passes the parsed request to the matching chart's setData on the
 * callback thread, and posts visibility or text updates to the UI thread.
 */
package com.wellebex.winner.f10;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellebex.common.model.StockLite;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.winner.f10.chart.BarChartPanel;
import com.wellebex.winner.f10.chart.BusinessIncomeChart;
import com.wellebex.winner.f10.chart.CapitalStructureChart;
import com.wellebex.winner.f10.chart.HistogramChart;
import com.wellebex.winner.f10.chart.IChart;
import com.wellebex.winner.f10.chart.IncomeStructureChart;
import com.wellebex.winner.f10.chart.NetProfitChart;
import com.wellebex.winner.f10.chart.ParallelTableChart;
import com.wellebex.winner.f10.chart.ScoreDialChart;
import com.wellebex.winner.f10.http.HttpUtil;
import com.wellebex.winner.f10.model.CapitalStructureRequest;
import com.wellebex.winner.f10.model.CapitalStructureRequest.CapitalStructureItem;
import com.wellebex.winner.f10.model.CashFlowRequest;
import com.wellebex.winner.f10.model.CashFlowRequest.CashFlowItem;
import com.wellebex.winner.f10.model.IncomeStructureRequest;
import com.wellebex.winner.f10.model.IncomeStructureRequest.IncomeStructureItem;
import com.wellebex.winner.f10.model.IndustryRankingRequest;
import com.wellebex.winner.f10.model.IndustryRankingRequest.IndustryRankingItem;
import com.wellebex.winner.f10.model.NetProfitRequest;
import com.wellebex.winner.f10.model.NetProfitRequest.NetProfitItem;
import com.wellebex.winner.f10.model.RevenueRequest;
import com.wellebex.winner.f10.model.RevenueRequest.RevenueItem;
import com.wellebex.winner.f10.model.StockIndustryRequest;
import com.wellebex.winner.f10.model.StockIndustryRequest.StockIndustryItem;
import com.wellebex.winner.f10.model.StockInfoRequest;
import com.wellebex.winner.f10.model.StockInfoRequest.StockInfoItem;
import com.wellebex.winner.f10.util.DateUtil;
import com.wellebex.winner.f10.view.finance.FinanceScoreDialView;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class F10StockFinanceView extends LinearLayout {

	/**
	 * Stock whose data is requested. When it is null, requests go out without a stock code or
	 * exchange type. handleIndustryRankResponse also reads it to find this stock among the
	 * returned rows.
	 */
	private StockLite stock;

	// Bumped on each setStock so responses for an earlier stock are dropped.
	private volatile int generation;

	/**
	 * These view references are reassigned by every initViews call, so after a reload they point
	 * at the newly inflated views rather than the removed ones.
	 */
	private TextView quarterTv;
	private RatingBar ratingBar;
	private TextView ratingText;
	private TextView incomeSpecTv;
	private TextView businessIncomeTv;
	private FrameLayout businessIncomeLayout;
	private TextView incomeStructureTv;
	private FrameLayout incomeStructureLayout;
	private TextView netProfitTv;
	private FrameLayout netProfitLayout;
	private TextView capitalStructureTv;
	private FrameLayout capitalStructureLayout;
	private TextView cashFlowTv;
	private FrameLayout cashFlowLayout;

	/**
	 * One chart per section, created fresh in initViews. Each chart receives its parsed request
	 * object through setData from a network callback thread, so setData runs off the UI thread.
	 */
	private IChart scoreChart;
	private IChart industryTopChart;
	private IChart incomeSpecChart;
	private IChart businessIncomeChart;
	private IChart incomeStructureChart;
	private IChart netProfitChart;
	private IChart capitalStructureChart;
	private IChart cashFlowChart;

	public F10StockFinanceView(Context context) {
		super(context);
	}

	public F10StockFinanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Rebuilds the page from scratch. Removing all children first stops a second inflate from
	 * stacking a duplicate layout below the old one. The skin refresh comes after inflation so the
	 * new views pick up the current theme.
	 */
	private void reload() {
		this.removeAllViews();
		initViews();
		SkinManager.getInstance().refreshView(this);
	}

	private void initViews() {
		// Inflates into this view itself, then looks up each section and attaches a newly created
		// chart view to that section's container.
		inflate(getContext(), R.layout.stock_f10_finance_page, this);

		quarterTv = (TextView) findViewById(R.id.finance_score_quarter_tv);
		FrameLayout scoreDialLayout = (FrameLayout) findViewById(R.id.finance_score_dial_layout);
		FrameLayout industryTopLayout = (FrameLayout) findViewById(R.id.finance_score_industry_top5_layout);
		ratingBar = (RatingBar) findViewById(R.id.finance_rating_bar);
		ratingText = (TextView) findViewById(R.id.finance_rating_text);
		// toRating maps a grade of 100 to 5.0, which fills all five stars.
		ratingBar.setNumStars(5);
		scoreChart = new ScoreDialChart();
		industryTopChart = new HistogramChart();
		scoreDialLayout.addView(scoreChart.getChartView(getContext()));
		industryTopLayout.addView(industryTopChart.getChartView(getContext()));

		incomeSpecTv = (TextView) findViewById(R.id.income_spec_tv);
		FrameLayout incomeSpecLayout = (FrameLayout) findViewById(R.id.income_spec_layout);
		incomeSpecChart = new ParallelTableChart();
		incomeSpecLayout.addView(incomeSpecChart.getChartView(getContext()));

		businessIncomeTv = (TextView) findViewById(R.id.business_income_tv);
		businessIncomeLayout = (FrameLayout) findViewById(R.id.business_income_layout);
		businessIncomeChart = new BusinessIncomeChart();
		businessIncomeLayout.addView(businessIncomeChart.getChartView(getContext()));

		incomeStructureTv = (TextView) findViewById(R.id.income_structure_tv);
		incomeStructureLayout = (FrameLayout) findViewById(R.id.income_structure_layout);
		incomeStructureChart = new IncomeStructureChart();
		incomeStructureLayout.addView(incomeStructureChart.getChartView(getContext()));

		netProfitTv = (TextView) findViewById(R.id.net_profit_tv);
		netProfitLayout = (FrameLayout) findViewById(R.id.net_profit_layout);
		netProfitChart = new NetProfitChart();
		netProfitLayout.addView(netProfitChart.getChartView(getContext()));

		capitalStructureTv = (TextView) findViewById(R.id.capital_structure_tv);
		capitalStructureLayout = (FrameLayout) findViewById(R.id.capital_structure_layout);
		capitalStructureChart = new CapitalStructureChart();
		capitalStructureLayout.addView(capitalStructureChart.getChartView(getContext()));

		cashFlowTv = (TextView) findViewById(R.id.cash_flow_tv);
		cashFlowLayout = (FrameLayout) findViewById(R.id.cash_flow_layout);
		cashFlowChart = new BarChartPanel();
		cashFlowLayout.addView(cashFlowChart.getChartView(getContext()));

		// Requests are sent only after every chart field is assigned, because a response can
		// arrive and call setData on any of them.
		requestRating();// 评分
		requestIndustryRank();// 行业排名
		requestIncomeIndicator();// 收益指标

		requestBusinessIncome();// 经营收入
		requestIncomeStructure();// 收入构成
		requestNetProfit();// 净利润
		requestCapitalStructure();// 资本结构
		requestCashFlow();// 现金流
	}

	/**
	 * Fetches the industry-ranking data that drives both the score dial, through setData, and the
	 * star rating. The captured gen lets the callback discard a reply that arrives after setStock
	 * has switched stocks.
	 */
	private void requestRating() {
		IndustryRankingRequest request = new IndustryRankingRequest();
		final int gen = generation;
		if (stock != null) {
			request.setStockCode(stock.getCode());
			request.setExchangeType(QuoteManager.getTool().getExchangeType(stock));
		}
		HttpUtil.enqueueRequest(request, new ErrorHandlingCallback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful() && gen == generation) {
					handleRatingResponse(response.body());
				}
				// super.onResponse is called for rejected and stale responses too, so
				// ErrorHandlingCallback's own handling runs whether or not the body was used.
				super.onResponse(call, response);
			}
		});
	}

	/**
	 * Runs on the network callback thread. A non-zero error code leaves the dial and stars
	 * unchanged. Otherwise the dial always receives the data, and the first row supplies the grade
	 * and the data date.
	 */
	private void handleRatingResponse(ResponseBody responseBody) {
		IndustryRankingRequest request = new IndustryRankingRequest(responseBody);
		if (request.getErrorCode() == 0) {
			IndustryRankingItem[] items = request.getItems();
			scoreChart.setData(request);
			if (items != null && items.length > 0) {
				// A missing or unparsable grade falls back to 0, which gives a rating of 0. The
				// values are computed here and captured as finals so the posted Runnable only
				// touches views.
				final float rating = toRating(ParseUtils.parseFloat(items[0].getGradeSyn(), 0.0f));
				final String quarter = DateUtil.getYearQuarter(items[0].getDataDate());
				// View updates must happen on the UI thread, so they are posted rather than
				// applied directly from the callback thread.
				post(new Runnable() {
					@Override
					public void run() {
						ratingBar.setRating(rating);
						ratingText.setText(String.valueOf(rating));
						quarterTv.setText("示例评分(" + quarter + ")");
					}
				});
			}
		}
	}

	/**
	 * Asks for the top five stocks in this stock's industry. The same response feeds the histogram
	 * and the ranking shown on the score dial.
	 */
	private void requestIndustryRank() {
		StockIndustryRequest request = new StockIndustryRequest();
		if (stock != null) {
			request.setStockCode(stock.getCode());
			request.setExchangeType(QuoteManager.getTool().getExchangeType(stock));
		}
		request.setLimit("5");
		final int gen = generation;
		HttpUtil.enqueueRequest(request, new ErrorHandlingCallback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful() && gen == generation) {
					handleIndustryRankResponse(response.body());
				}
				super.onResponse(call, response);
			}
		});
	}

	private void handleIndustryRankResponse(ResponseBody responseBody) {
		StockIndustryRequest request = new StockIndustryRequest(responseBody);
		if (request.getErrorCode() == 0) {
			industryTopChart.setData(request);
			StockIndustryItem[] items = request.getItems();
			if (items != null && items.length > 0) {
				// Only a row whose code equals the current stock's code yields a rank. If the
				// stock is not among the returned rows, or stock is null, the dial's ranking is
				// left as it was.
				StockIndustryItem item = null;
				// 查找当前股票在行业中的排名
				for (StockIndustryItem obj : items) {
					if (stock != null && stock.getCode().equals(obj.getStockCode())) {
						item = obj;
						break;
					}
				}
				if (item != null) {
					// An unparsable or missing rank becomes 0.
					final int rank = ParseUtils.parseInt(item.getIndustryRank(), 0);
					post(new Runnable() {
						@Override
						public void run() {
							// The cast requires ScoreDialChart's view to be a
							// FinanceScoreDialView; any other view type throws ClassCastException
							// on the UI thread.
							FinanceScoreDialView chartView = (FinanceScoreDialView) scoreChart.getChartView(getContext());
							chartView.setRanking(rank);
							chartView.postInvalidate();
						}
					});
				}
			}
		}
	}

	private void requestIncomeIndicator() {
		StockInfoRequest request = new StockInfoRequest();
		final int gen = generation;
		if (stock != null) {
			request.setStockCode(stock.getCode());
			request.setExchangeType(QuoteManager.getTool().getExchangeType(stock));
		}
		HttpUtil.enqueueRequest(request, new ErrorHandlingCallback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful() && gen == generation) {
					handleIncomeIndicatorResponse(response.body());
				}
				super.onResponse(call, response);
			}
		});
	}

	/**
	 * If rows are present, the heading is shown with the first row's year-quarter. If the request
	 * succeeds but is empty, the heading is hidden. On an error code, the heading is shown with
	 * whatever text it already had. Unlike the sections below, this table's container is never
	 * hidden.
	 */
	private void handleIncomeIndicatorResponse(ResponseBody responseBody) {
		StockInfoRequest request = new StockInfoRequest(responseBody);
		if (request.getErrorCode() == 0) {
			incomeSpecChart.setData(request);
			StockInfoItem[] items = request.getItems();
			if (items != null && items.length > 0) {
				final String quarter = DateUtil.getYearQuarter(items[0].getDataDate());
				post(new Runnable() {

					@Override
					public void run() {
						incomeSpecTv.setVisibility(View.VISIBLE);
						incomeSpecTv.setText("收益指标(" + quarter + ")");
					}
				});
			} else {
				post(new Runnable() {

					@Override
					public void run() {
						incomeSpecTv.setVisibility(View.GONE);
					}
				});
			}
		} else {
			post(new Runnable() {

				@Override
				public void run() {
					incomeSpecTv.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private void requestBusinessIncome() {
		RevenueRequest request = new RevenueRequest();
		final int gen = generation;
		if (stock != null) {
			request.setStockCode(stock.getCode());
			request.setExchangeType(QuoteManager.getTool().getExchangeType(stock));
		}
		HttpUtil.enqueueRequest(request, new ErrorHandlingCallback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful() && gen == generation) {
					handleBusinessIncomeResponse(response.body());
				}
				super.onResponse(call, response);
			}
		});
	}

	/**
	 * The same three-way rule is used by the next four handlers. An empty successful result hides
	 * both the heading and the chart container, and a non-empty one shows both. A server error
	 * code also shows both, so an error never collapses the section. setData is called before the
	 * check either way.
	 */
	private void handleBusinessIncomeResponse(ResponseBody responseBody) {
		RevenueRequest request = new RevenueRequest(responseBody);
		if (request.getErrorCode() == 0) {
			businessIncomeChart.setData(request);
			RevenueItem[] items = request.getItems();
			if (items == null || items.length == 0) {
				post(new Runnable() {
					@Override
					public void run() {
						businessIncomeTv.setVisibility(View.GONE);
						businessIncomeLayout.setVisibility(View.GONE);
					}
				});
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						businessIncomeTv.setVisibility(View.VISIBLE);
						businessIncomeLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					businessIncomeTv.setVisibility(View.VISIBLE);
					businessIncomeLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private void requestIncomeStructure() {
		IncomeStructureRequest request = new IncomeStructureRequest();
		final int gen = generation;
		if (stock != null) {
			request.setStockCode(stock.getCode());
			request.setExchangeType(QuoteManager.getTool().getExchangeType(stock));
		}
		HttpUtil.enqueueRequest(request, new ErrorHandlingCallback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful() && gen == generation) {
					handleIncomeStructureResponse(response.body());
				}
				super.onResponse(call, response);
			}
		});
	}

	/**
	 * The income-structure section follows the show and hide rule described at
	 * handleBusinessIncomeResponse.
	 */
	private void handleIncomeStructureResponse(ResponseBody responseBody) {
		IncomeStructureRequest request = new IncomeStructureRequest(responseBody);
		if (request.getErrorCode() == 0) {
			incomeStructureChart.setData(request);
			IncomeStructureItem[] items = request.getItems();
			if (items == null || items.length == 0) {
				post(new Runnable() {
					@Override
					public void run() {
						incomeStructureTv.setVisibility(View.GONE);
						incomeStructureLayout.setVisibility(View.GONE);
					}
				});
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						incomeStructureTv.setVisibility(View.VISIBLE);
						incomeStructureLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					incomeStructureTv.setVisibility(View.VISIBLE);
					incomeStructureLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private void requestNetProfit() {
		NetProfitRequest request = new NetProfitRequest();
		final int gen = generation;
		if (stock != null) {
			request.setStockCode(stock.getCode());
			request.setExchangeType(QuoteManager.getTool().getExchangeType(stock));
		}
		HttpUtil.enqueueRequest(request, new ErrorHandlingCallback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful() && gen == generation) {
					handleNetProfitResponse(response.body());
				}
				super.onResponse(call, response);
			}
		});
	}

	/**
	 * The net-profit section follows the same show and hide rule; the chart gets the data even
	 * when it is empty.
	 */
	private void handleNetProfitResponse(ResponseBody responseBody) {
		NetProfitRequest request = new NetProfitRequest(responseBody);
		if (request.getErrorCode() == 0) {
			netProfitChart.setData(request);
			NetProfitItem[] items = request.getItems();
			if (items == null || items.length == 0) {
				post(new Runnable() {
					@Override
					public void run() {
						netProfitTv.setVisibility(View.GONE);
						netProfitLayout.setVisibility(View.GONE);
					}
				});
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						netProfitTv.setVisibility(View.VISIBLE);
						netProfitLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					netProfitTv.setVisibility(View.VISIBLE);
					netProfitLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private void requestCapitalStructure() {
		CapitalStructureRequest request = new CapitalStructureRequest();
		final int gen = generation;
		if (stock != null) {
			request.setStockCode(stock.getCode());
			request.setExchangeType(QuoteManager.getTool().getExchangeType(stock));
		}
		HttpUtil.enqueueRequest(request, new ErrorHandlingCallback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful() && gen == generation) {
					handleCapitalStructureResponse(response.body());
				}
				super.onResponse(call, response);
			}
		});
	}

	/**
	 * The capital-structure section follows the same show and hide rule as the other chart
	 * sections.
	 */
	private void handleCapitalStructureResponse(ResponseBody responseBody) {
		CapitalStructureRequest request = new CapitalStructureRequest(responseBody);
		if (request.getErrorCode() == 0) {
			capitalStructureChart.setData(request);
			CapitalStructureItem[] items = request.getItems();
			if (items == null || items.length == 0) {
				post(new Runnable() {
					@Override
					public void run() {
						capitalStructureTv.setVisibility(View.GONE);
						capitalStructureLayout.setVisibility(View.GONE);
					}
				});
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						capitalStructureTv.setVisibility(View.VISIBLE);
						capitalStructureLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					capitalStructureTv.setVisibility(View.VISIBLE);
					capitalStructureLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private void requestCashFlow() {
		CashFlowRequest request = new CashFlowRequest();
		final int gen = generation;
		if (stock != null) {
			request.setStockCode(stock.getCode());
			request.setExchangeType(QuoteManager.getTool().getExchangeType(stock));
		}
		HttpUtil.enqueueRequest(request, new ErrorHandlingCallback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful() && gen == generation) {
					handleCashFlowResponse(response.body());
				}
				super.onResponse(call, response);
			}
		});
	}

	/**
	 * This is the last section using that rule. Cash-flow data goes to a generic bar chart panel.
	 */
	private void handleCashFlowResponse(ResponseBody responseBody) {
		CashFlowRequest request = new CashFlowRequest(responseBody);
		if (request.getErrorCode() == 0) {
			cashFlowChart.setData(request);
			CashFlowItem[] items = request.getItems();
			if (items == null || items.length == 0) {
				post(new Runnable() {
					@Override
					public void run() {
						cashFlowTv.setVisibility(View.GONE);
						cashFlowLayout.setVisibility(View.GONE);
					}
				});
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						cashFlowTv.setVisibility(View.VISIBLE);
						cashFlowLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					cashFlowTv.setVisibility(View.VISIBLE);
					cashFlowLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Entry point that populates the page. Incrementing generation before reload means every
	 * request created during reload captures the new value, while callbacks still in flight for
	 * the previous stock hold the old value and are ignored. Example: stock A is set (generation
	 * 1), then stock B (generation 2); a late reply tagged 1 fails gen == generation and is
	 * dropped.
	 */
	public void setStock(StockLite stock) {
		this.stock = stock;
		generation++;
		reload();
	}

	// 每10分折算为半颗星，向上取整
	private float toRating(double ranking) {
		// Example: grade 73 gives 73/10 = 7.3, ceil 8, times 0.5 = 4.0 stars. Grade 70 gives
		// exactly 3.5, and grade 0 gives 0. Dividing a double by 10 keeps the fraction, so the
		// ceiling rounds partial tens up.
		float ceil = (float) Math.ceil(ranking / 10);
		return ceil * 0.5f;
	}
}
