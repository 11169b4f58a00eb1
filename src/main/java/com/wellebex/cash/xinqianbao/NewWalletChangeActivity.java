/*
 * Lets the user switch the product their new wallet invests in. Page setup reads the current fund
 * and its purchase limits from the launching Intent, shows them in a header row, and registers
 * networkCallback; a 7413 fund list reply fills itemBaseMap with the other supported funds and
 * then posts initProductList, which binds the adapter. Each 10610 reply fills in one product's
 * limits and starts a FundYieldHistory query, whose result reaches rateHandler and sets that
 * product's rate. The header checkbox and the list rows form one exclusive choice; the register
 * button needs a list row chosen, asks for confirmation, then passes the row to
 * NewWalletOpenHelper to sign, and both the 7476 success branch and the helper's defeatToast
 * callback open the agreement page and close this one.
 */
package com.wellebex.cash.xinqianbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundRegisterRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.xinqianbao.base.FundYieldHistory;
import com.wellebex.cash.xinqianbao.base.ListItemBase;
import com.wellebex.cash.xinqianbao.base.NewProductReplaceAdapter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.PriceInfo;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.OkCancelDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 新钱包更换页面
 *
 */
public class NewWalletChangeActivity extends AbstractTradeActivity implements View.OnClickListener {

	/**
	 * 投资者类型
	 */
	private String accountType;
	/**
	 * 更换列表
	 */
	private ListView listView;

	private Intent intent;

	/**
	 * 查询的代码
	 */
	private String[] supportedCodes;

	/**
	 * 查询代码（列表）回复
	 */
	private FundInfoQueryRequest productListResponse;

	/**
	 * 查询代码（单个）回复
	 */
	private FundInfoQuery fundInfoResponse;
	/**
	 * 适配器
	 */
	private NewProductReplaceAdapter adapter;
	/**
	 * Keys run from 0 to itemCount-1 with no gaps, because itemCount is always the key of the next
	 * put; every loop on this page relies on that when it reads entries with get(i) for i below
	 * size().
	 */
	public Map<Integer, ListItemBase> itemBaseMap = new HashMap<Integer, ListItemBase>();
	private int itemCount = 0;
	/**
	 * 选中的item
	 */
	private int selectedPosition;
	private String fundCode;
	private String fundName;
	private String interestRate;
	/**
	 * Set when rateHandler applies its first rate; once true, later refresh callbacks from the
	 * adapter send no more 10610 requests.
	 */
	boolean rateUpdated;
	/**
	 * 最低扣款
	 */
	private String miniMoney;
	/**
	 * 单户日限额
	 */
	private String maxPdShare;
	/**
	 * 追加最低金额
	 */
	private String append;
	private CheckBox checkBox;
	/**
	 * 选择 radiobtn
	 */
	private boolean itemSelected;
	/**
	 * 产品利率
	 */
	private FundYieldHistory rateLoader;
	/**
	 * Created on the first confirmation in dialogCallback and reused for every later one.
	 */
	NewWalletOpenHelper openHelper;
	/**
	 * 电子合同
	 */
	private boolean electronicContract;

	/**
	 * 页面初始化
	 */
	@Override
	protected void onSetContentView(Context contex, ViewGroup group) {
		View.inflate(contex, R.layout.new_wallet_change_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		// A client type of "1" makes the 10610 branch read the org_ and orgfapp limit fields; any
		// other value makes it read the perfapp and min_share2 fields.
		accountType = ConfigManager2.getInstance().getSessionManager().getCurrentSession()
				.getClientType();

		supportedCodes = AccountUtils.getProductCodes(false);
		intent = getIntent();
		fundCode = intent.getStringExtra("fundCode");
		fundName = intent.getStringExtra("fundName");
		interestRate = intent.getStringExtra("newInterestRate");
		miniMoney = intent.getStringExtra("mini_money");
		maxPdShare = intent.getStringExtra("max_pdshare");
		append = intent.getStringExtra("append");
		applyFontScale();
		// networkCallback receives every reply handled on this page, and the product list is built
		// only once a 7413 reply reaches it.
		registerNetworkListener();
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "更换投资产品";
	}

	private void applyFontScale() {
		findViewById(R.id.new_quotation).setVisibility(View.GONE);
		findViewById(R.id.new_new_wallet_product_item).setOnClickListener(this);
		checkBox = (CheckBox) findViewById(R.id.new_item_cb);
		listView = (ListView) findViewById(R.id.new_chang_list);
		findViewById(R.id.new_register_btn).setOnClickListener(this);

		((TextView) findViewById(R.id.new_name)).setText(fundName);
		((TextView) findViewById(R.id.new_code)).setText(fundCode);
		((TextView) findViewById(R.id.new_interest_rate)).setText(interestRate);

		// Each placeholder character is replaced by one extra, e.g. a mini_money of "100" turns
		// "最低+元" into "最低100元"; String.replace throws if any of the three extras is absent from
		// the Intent.
		String tip = "首次最低+元起购，追加最低=元起购，单帐户每日限额-元";
		tip = tip.replace("+", miniMoney);
		tip = tip.replace("-", maxPdShare);
		tip = tip.replace("=", append);
		((TextView) findViewById(R.id.new_tisi_tv)).setText(tip);
	}

	/**
	 * 设置listview数据
	 */
	private void initProductList() {
		// The current product starts checked, so the register button refuses until a list row is
		// clicked, which unchecks it.
		checkBox.setChecked(true);
		adapter = new NewProductReplaceAdapter(this, itemBaseMap, new NewProductReplaceAdapter.UpdateItemView() {

			@Override
			public void onRefreshDataView() {
				// The adapter may call this more than once; this guard stops the per-item 10610
				// queries once any rate has come back.
				if (rateUpdated) {
					return;
				}
				for (int i = 0; i < itemBaseMap.size(); i++) {
					TradeBusiness request = new TradeBusiness(10610);
					request.insertString("prod_code", itemBaseMap.get(i).getNewProdCode());

					TradeRequests.sendDefault(request, networkCallback);

				}
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		// The reply to this single-fund query is stored in fundInfoResponse by the 7470 branch.
		FundInfoQuery query = new FundInfoQuery();
		query.setFundCode(fundCode);
		TradeRequests.sendRequest(query, networkCallback, true);
	}

	@SuppressLint("HandlerLeak")
	NetworkEventHandler networkCallback = new NetworkEventHandler()
	{
		@Override
		public void hsHandleMessage(Message msg)
		{
			INetworkEvent event = (INetworkEvent) msg.obj;
			byte[] content = event.getMessageBody();
			int resultCode = event.getFunctionId();
			if (resultCode == 7413) // 查询结果
			{
				productListResponse = new FundInfoQueryRequest(content);
				for (int i = 0; i < productListResponse.getRowCount(); i++) {
					productListResponse.setIndex(i);
					// The fund currently invested in is left out of the choices.
					if (productListResponse.getFundCode().equals(fundCode)) {
						continue;
					}
					// A code listed twice in supportedCodes yields two items; each item keeps i,
					// its row index in this reply.
					for (int a = 0; a < supportedCodes.length; a++) {
						if (productListResponse.getFundCode().equals(supportedCodes[a])) {
							itemBaseMap.put(itemCount, new ListItemBase(i, productListResponse.getFundName(), productListResponse.getFundCode(), productListResponse
									.getFundCompany(), productListResponse.getChargeType(), productListResponse.getString("end_date"), 0.0, "", append, "", false,
									false, false, false, false, false));
							itemCount++;
						}
					}
				}
				// The adapter is bound only after itemBaseMap has been filled, by posting
				// initProductList instead of calling it from inside the reply handling.
				post(new Runnable()
				{
					@Override
					public void run()
					{
						initProductList();
					}
				});
			} else if (resultCode == 7470) {
				fundInfoResponse = new FundInfoQuery(content);
			} else if (resultCode == 7476) {
				FundRegisterRequest request = new FundRegisterRequest(content);

				String errorCode = request.getErrorNo();

				// An error number of "0" or an empty one both count as success.
				if ("0".equals(errorCode) || "".equals(errorCode)) {

					Intent it = new Intent(NewWalletChangeActivity.this, NewWalletAgreementActivity.class);
					it.putExtra("ListItemBase", itemBaseMap.get(selectedPosition));
					it.putExtra("title", "产品协议");
					it.putExtra("display", "0");

					it.putExtra("isElectronicContract", electronicContract);
					it.putExtra("electronic_signature_agreement", "product_introduce");
					startActivity(it);
					// Also closes the profit page through its static reference when that reference
					// is set.
					if (NewWalletProfitActivity.newWalletProfitActivity != null)
						NewWalletProfitActivity.newWalletProfitActivity.finish();
					finish();
				} else {
					ToastDialog dialog = new ToastDialog(NewWalletChangeActivity.this, request.getErrorInfo(), R.drawable.fail_bg, null);
					dialog.show();

				}

			} else if (resultCode == 10610) {
				TradeBusiness re = new TradeBusiness(content);
				String maxPdShare = re.getString("max_pdshare");
				String prodCode = re.getString("prod_code");
				String minSize;
				String machPace;
				if(accountType.equals("1")){
					minSize = re.getString("min_orgfapp_balance");
					machPace = re.getString("org_lowlimit_balance2");
				}else{
					minSize = re.getString("min_perfapp_balance");
					machPace = re.getString("min_share2");
				}
				// Every item whose code matches the reply gets the limits; then one yield query
				// starts per reply, so each product queried by 10610 gets its own rate lookup.
				for (int i = 0; i < itemBaseMap.size(); i++) {
					ListItemBase item = itemBaseMap.get(i);
					if(prodCode.equals(item.newProdCode)){
						item.setMinsize(minSize);
						item.setMaxQuota(maxPdShare);
						item.setMachPace(machPace);
					}
				}
				rateLoader = new FundYieldHistory(prodCode);
				rateLoader.setHandler(rateHandler);
				rateLoader.queryNetValues(0);
			}
		}

		@Override
		public void errorResult()
		{}
	};

	@SuppressLint("HandlerLeak")
	Handler rateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			List<PriceInfo> rates = (List<PriceInfo>) msg.obj;
			if (msg.what == 0) {// 利率数据加载完毕
				if (rates == null || rates.size() <= 0) {
					return;
				} else {
					for (int i = 0; i < itemBaseMap.size(); i++) {
						ListItemBase item = itemBaseMap.get(i);
						// 只比对返回列表中的第一条记录
						Iterator<PriceInfo> iterator = rates.iterator();
						// Example: for rates [A, B, C] where A's remark equals the item's code,
						// the item gets C's price; an item whose code differs from A's remark
						// keeps its rate.
						if (iterator.hasNext()) {
							PriceInfo info = iterator.next();
							if(item.getNewProdCode().equals(info.getRemark())){
								rateUpdated = true;
								item.setNewInterestRate(rates.get(rates.size() - 1).getPrice());
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			}
		}
	};



	private void registerNetworkListener() {
		TradeRequests.sendR(networkCallback);
	}

	/**
	 * 更换产品列表监听
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// selectedPosition is later used as the itemBaseMap key for the register check, the
			// agreement page and signing.
			selectedPosition = position;
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
			}
			// Clearing every row before marking this one keeps at most one row marked, and
			// unchecking the header above makes the choice exclusive.
			for (int i = 0; i < itemBaseMap.size(); i++) {
				itemBaseMap.get(i).setNewItemCb(false);
			}
			if (itemBaseMap != null)
				itemBaseMap.get(position).setNewItemCb(true);
			itemSelected = true;
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.new_new_wallet_product_item) {
			// Re-selects the current product and clears all rows; selectedPosition and
			// itemSelected keep their old values, but the checked header alone is enough for the
			// register button to refuse.
			if (!checkBox.isChecked()) {
				checkBox.setChecked(true);
				for (int i = 0; i < itemBaseMap.size(); i++) {
					itemBaseMap.get(i).setNewItemCb(false);
				}
				adapter.notifyDataSetChanged();
			}
		}

		if (v.getId() == R.id.new_register_btn) {

			// && binds tighter than ||, so this reads missing || (!flag && !itemSelected) || checked. The
			// toast shows whenever the current product is still checked, which is the state set in
			// initProductList.
			if (itemBaseMap.get(selectedPosition) == null || !itemBaseMap.get(selectedPosition).isNewItemCb()
					&& !itemSelected || checkBox.isChecked()) {
				ToastUtil.showShortToast(getString(R.string.hs_xjb_select_change_prod));
			} else {
				String fundName = itemBaseMap.get(selectedPosition)
						.getNewProdName();
				new OkCancelDialog(NewWalletChangeActivity.this,
						"是否将新钱包资金投向更换为", fundName,
						"确定", dialogCallback, "取消", null).show();
			}
		}
	}

	ToastDialogCallBack dialogCallback = new ToastDialogCallBack() {

		@Override
		public void onOkClick() {
			// Built once, so repeated confirmations reuse the same helper and its callbacks.
			if (openHelper == null) {
				openHelper = new NewWalletOpenHelper(NewWalletChangeActivity.this, new NewWalletOpenHelper.NewWalletOpenInterface() {

					@Override
					public void defeatToast() {
						Intent it = new Intent(NewWalletChangeActivity.this, NewWalletAgreementActivity.class);
						it.putExtra("ListItemBase", itemBaseMap.get(selectedPosition));
						it.putExtra("title", "产品协议");
						it.putExtra("display", "0");
						it.putExtra("isElectronicContract", electronicContract);
						it.putExtra("electronic_signature_agreement", "product_introduce");
						startActivity(it);
						if (NewWalletProfitActivity.newWalletProfitActivity != null)
							NewWalletProfitActivity.newWalletProfitActivity.finish();
						finish();
					}

					@Override
					public void electronicContract(boolean electronic) {
						// The stored flag is sent as isElectronicContract to the agreement page by
						// both the 7476 success branch and defeatToast.
						electronicContract = electronic;
					}
				});
			}
			// The item carries its row index i in productListResponse, the last 7413 reply
			// received.
			openHelper.startSign(itemBaseMap.get(selectedPosition), productListResponse);
		}

		@Override
		public void onDismiss() {

		}

		@Override
		public void onCancelClick()
		{
		}

	};

}
