/*
 * Shows a summary with a count, an amount and available money above a list of IpoPaymentItem rows,
 * and sends its buttons and rows to other screens. onCreateContentView binds the views;
 * initContent then creates a MyPurchasePresenter with this fragment as its view and attaches
 * listeners to those views, so it needs them bound first. The presenter fills the screen through
 * the IMyPurchaseView setters, and its page data type (1 or 2) picks texts and trade parameters.
 * Every navigation writes 2 under FragmentTags.fragmentTag in UserPrefs.
 */
package com.wellebex.trade.general.ipo.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.activity.XinIPOStockDetailActivity;
import com.wellebex.trade.general.ipo.model.IpoPaymentItem;
import com.wellebex.trade.general.ipo.presenter.IPOPaymentAdapter;
import com.wellebex.trade.general.ipo.presenter.MyPurchasePresenter;
import com.wellebex.trade.general.ipo.views.EmptyRecyclerView;
import com.wellebex.trade.general.ipo.views.IMyPurchaseView;
import com.wellebex.trade.general.ipo.views.MyPurchaseRecyclerViewDecoration;
import com.wellebex.trade.general.ipo.views.RecycleViewItemClickListener;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.winner.trade.constants.FragmentTags;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The lint suppression covers the extra Context constructor; the class acts as click listener for
 * its own buttons, as the view the presenter fills, and as the row-click listener.
 */
@SuppressLint("ValidFragment")
public class MyPurchaseFragment extends AbstractBaseFragment implements View.OnClickListener,
		IMyPurchaseView, RecycleViewItemClickListener {

	private TextView luckyStockNumText;
	private TextView luckyBalanceText;
	private TextView enableMoneyText;

	private LinearLayout titleLayout;
	private EmptyRecyclerView recyclerView;
	private TextView noDataText;

	private TextView transBankButton;
	private Button purchaseButton;
	private Button allotmentButton;

	private IPOPaymentAdapter paymentAdapter;
	private MyPurchasePresenter presenter;
	/**
	 * Set by the one-argument constructor or, when still null, by the host activity in
	 * onCreateContentView; inflation, routing and UserPrefs writes all use it.
	 */
	private Context context;
	private Dialog dialog;
	/**
	 * Assigned only when the adapter is first built in refreshStockPaymentList; later refreshes
	 * hand new data to the adapter's updateData and leave this reference as it was, and
	 * onItemClick indexes into it.
	 */
	private List<IpoPaymentItem> payments;
	/**
	 * Read once when the fragment object is constructed, so onClick checks the account kind of the
	 * session current at that moment.
	 */
	private ClientSession tradeAccount = ConfigManager2
			.getInstance().getSessionManager().getCurrentSession();

	public MyPurchaseFragment() {
	}

	public MyPurchaseFragment(Context context) {
		this.context = context;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		View root = inflater.inflate(R.layout.my_purchase_view, container, false);

		luckyStockNumText = (TextView) root.findViewById(R.id.luckly_stock_num);
		luckyBalanceText = (TextView) root.findViewById(R.id.lucky_balance);
		enableMoneyText = (TextView) root.findViewById(R.id.enable_money);
		transBankButton = (TextView) root.findViewById(R.id.trans_bank_btn);
		titleLayout = (LinearLayout) root.findViewById(R.id.title_layout);
		noDataText = (TextView) root.findViewById(R.id.no_data);

		// init recycler view
		recyclerView = (EmptyRecyclerView) root.findViewById(R.id.recycler_view);
		int divider = context.getResources().getDimensionPixelSize(R.dimen.group_divider_height);
		recyclerView.addItemDecoration(new MyPurchaseRecyclerViewDecoration(context, divider));
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

		purchaseButton = (Button) root.findViewById(R.id.shengou_bt);
		allotmentButton = (Button) root.findViewById(R.id.zhongqian_bt);

		return root;
	}

	@Override
	protected void initContent() {

		// Must exist before any IMyPurchaseView callback arrives, since setLuckyStockNum and
		// refreshStockPaymentList call presenter.getPageDataType().
		presenter = new MyPurchasePresenter(this);

		enableMoneyText.setOnClickListener(this);
		transBankButton.setOnClickListener(this);
		purchaseButton.setOnClickListener(this);
		allotmentButton.setOnClickListener(this);
	}

	@Override
	public void setLuckyStockNum(int stockNum) {

		String formatStr = presenter.getPageDataType() == 2 ? "" : "";

		// The resource string takes the count and the suffix as format arguments and is rendered
		// through Html.fromHtml, so markup in it shows as styled text.
		String text = String.format(getResources().getString(R.string.my_purchase_num), stockNum, formatStr);
		luckyStockNumText.setText(Html.fromHtml(text));

		// A count of zero or less hides the title row; refreshStockPaymentList also sets this
		// row's visibility, so whichever call runs last decides it.
		titleLayout.setVisibility(stockNum <= 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setBankMoney(String money) {
		String text = StockFormatter.formatStringAmount(money);
		enableMoneyText.setText(text);
	}

	@Override
	public void setLuckyBalance(String balance) {

		// The pattern always prints two decimals and at least one integer digit, e.g. 1234.5
		// becomes 1234.50 and 0.5 becomes 0.50; 0.0 is the fallback handed to ParseUtils.
		DecimalFormat df = new DecimalFormat("##0.00");
		String stockAssets = df.format(ParseUtils.parseDouble(balance, 0.0));
		luckyBalanceText.setText(stockAssets);
	}

	@Override
	public void refreshStockPaymentList(List<IpoPaymentItem> data) {
		if (paymentAdapter == null) {
			paymentAdapter = new IPOPaymentAdapter(context, data);
			payments = data;
			recyclerView.setAdapter(paymentAdapter);
		} else {
			paymentAdapter.updateData(data);
		}

		// A null or empty list shows the no-data text, switched to the bond message for page type
		// 2 and left as the layout's text otherwise, and hides the transfer button and title row.
		if (data == null || data.size() == 0) {
			noDataText.setVisibility(View.VISIBLE);
			if (presenter.getPageDataType() == 2) {
				noDataText.setText(R.string.my_purchase_no_bond_data);
			}
			transBankButton.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);

		} else {
			noDataText.setVisibility(View.GONE);
			transBankButton.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.trans_bank_btn) {
			Intent intent = new Intent();
			intent.putExtra("next_activity_id", "1-21-6-1");
			ActivityRouter.openActivity(context, "1-21-6-1", intent);
			UserPrefs.putSetting(context, FragmentTags.fragmentTag, 2);

		} else if(v.getId() == R.id.shengou_bt) {

			// A special account is checked before a margin one; an account that is neither leaves
			// actId null and the click does nothing.
			String actId = null;
			if(tradeAccount.isSpecialAccount()) {
				actId = "";
			} else if(tradeAccount.isMargin()) {
				actId = "";
			}
			if(actId == null) return;
			Intent param = null;
			// The item is the object held in the shared TradeSysConfig map, so overwriting its
			// params lasts for later uses of that entry: type 1 sets only the sort direction, type
			// 2 adds stock_type=G, and other types leave params as they were.
			TradeSysConfig.TradeSysConfigItem tradeSysConfigItem = ConfigManager2.getInstance().getTradeSysConfig().getItemMap().get(actId);
			if (tradeSysConfigItem != null) {
				int type = presenter.getPageDataType();
				if (type == 1) {
					tradeSysConfigItem.params = "sort_direction=1";
				} else if (type == 2){
					tradeSysConfigItem.params = "sort_direction=1;stock_type=G";
				}
			}

			ActivityRouter.openTradeActivity(context, actId, param);

			UserPrefs.putSetting(context, FragmentTags.fragmentTag, 2);

		} else if(v.getId() == R.id.zhongqian_bt) {

			String actId = null;
			if(tradeAccount.isSpecialAccount()) {
				actId = "";
			} else if(tradeAccount.isMargin()) {
				actId = "";
			}
			if(actId == null) return;
			Intent param = null;
			TradeSysConfig.TradeSysConfigItem tradeSysConfigItem = ConfigManager2.getInstance().getTradeSysConfig().getItemMap().get(actId);
			if (tradeSysConfigItem != null) {
				int type = presenter.getPageDataType();
				if (type == 1) {
					tradeSysConfigItem.params = "sort_direction=1";
				} else if (type == 2){
					tradeSysConfigItem.params = "sort_direction=1;stock_type=G";
				}
			}

			ActivityRouter.openTradeActivity(context, actId, param);

			UserPrefs.putSetting(context, FragmentTags.fragmentTag, 2);

		} else if(v.getId() == R.id.enable_money) {
			showDialog();
		}
	}

	private void showDialog() {
		DialogUtils.DialogParams params = new DialogUtils.DialogParams();
		// Width is the screen width less 40dp; e.g. on a 1080-pixel screen where dpToPx(40) gives
		// 120, the dialog is 960 pixels wide.
		params.width = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(40.0F);
		params.gravity = Gravity.CENTER;
		params.contentView = LayoutInflater.from(context).inflate(R.layout.my_purchase_dialog, null);
		ImageView closeBtn = (ImageView) params.contentView.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
			}
		});

		dialog = DialogUtils.createDialog(context, params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onItemClick(View itemView, int position) {

		// position must be a valid index into payments, the list captured on the first refresh.
		IpoPaymentItem payment = payments.get(position);
		String apply_code = payment.getApplyCode();
		String market_type = payment.getMarketType();

		Intent intent = new Intent(getActivity(), XinIPOStockDetailActivity.class);
		intent.putExtra("apply_code", apply_code);
		// is_purcahse goes as the String "false" while showPurchaseNumer goes as a boolean false,
		// so a reader must use the matching getter for each.
		intent.putExtra("is_purcahse", "false");
		intent.putExtra("market_type", market_type);
		intent.putExtra("showPurchaseNumer",false);
		UserPrefs.putSetting(context, FragmentTags.fragmentTag, 2);
		// Started through getActivity(), so this needs the fragment to be attached to an activity.
		getActivity().startActivity(intent);
	}

}
