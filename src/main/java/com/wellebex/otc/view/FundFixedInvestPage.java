/*
 * Shows the list of fixed-investment plans on a tab page. Each time the page is shown it sends a
 * trade request tagged with functionId. The reply handler turns each reply row into a
 * RationtimeBean, and refreshList keeps only plans whose deal_flag is "0" or "1", sorts them and
 * notifies the adapter. rationList is the single list the adapter was built with, so it is cleared
 * and refilled in place instead of being replaced. A tap on a row comes back through action1,
 * which opens the plan details screen with the bean at that position.
 */
package com.wellebex.otc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.otc.R;
import com.wellebex.otc.aip.activity.AIPPlanDetailsActivity;
import com.wellebex.otc.aip.adapter.IListActionListener;
import com.wellebex.otc.aip.adapter.RationtimeListAdapter;
import com.wellebex.otc.aip.bean.RationtimeBean;
import com.wellebex.quote.widget.tab.TabPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class FundFixedInvestPage extends TabPage implements IListActionListener {

	/**
	 * Sent with the request in onPageShow and compared against each reply's function id, so
	 * replies to any other request are ignored.
	 */
	private final int functionId = 10653;

	private ListView listView;

	private RationtimeListAdapter adapter;

	/**
	 * Backing list of the adapter; it must stay the same instance for the life of the page,
	 * because the adapter holds this reference.
	 */
	private ArrayList<RationtimeBean> rationList;

	public FundFixedInvestPage(Context context) {
		super(context);
		initView();
	}

	@Override
	protected void initView() {
		inflate(getContext(), R.layout.fund_fixed_invest_page, this);

		listView = (ListView) findViewById(R.id.trade_titlelist);

		rationList = new ArrayList<RationtimeBean>();
		adapter = new RationtimeListAdapter(rationList, getContext(), this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onPageShow() {
		super.onPageShow();
		// A new request goes out on every show, so the list is reloaded each time the tab becomes
		// visible.
		TradeBusiness bus = new TradeBusiness(functionId);
		RequestHelper.sendRequest(bus, networkHandler);
	}

	NetworkEventHandler networkHandler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent networkEvent = (INetworkEvent) msg.obj;
			int event_functionId = networkEvent.getFunctionId();
			byte[] messageBody = networkEvent.getMessageBody();

			if (event_functionId == functionId) {
				TradeBusiness bus = new TradeBusiness(messageBody);
				ArrayList<RationtimeBean> tmpList = new ArrayList<RationtimeBean>();
				// Walks the reply rows by moving the cursor with setIndex before the getString
				// calls; numeric fields are parsed with 0 passed as the fallback argument.
				for (int i = 0; i < bus.getRowCount(); i++) {
					bus.setIndex(i);
					RationtimeBean b = new RationtimeBean(
							bus.getString("allotno"),
							bus.getString("allot_date"),
							bus.getString("prodta_no"),
							bus.getString("prod_code"),
							ParseUtils.parseDouble(bus.getString("balance"), 0),
							ParseUtils.parseInt(bus.getString("en_fund_date"), 0),
							bus.getString("deal_flag"),
							bus.getString("period_date"),
							bus.getString("prod_name"),
							ParseUtils.parseInt(bus.getString("pay_cycle_unit"), 0),
							ParseUtils.parseInt(bus.getString("pay_cycle_rate"), 0),
							ParseUtils.parseInt(bus.getString("ration_type"), 0),
							ParseUtils.parseInt(bus.getString("max_ration_times"), 0),
							ParseUtils.parseDouble(bus.getString("max_ration_balance"), 0),
							ParseUtils.parseInt(bus.getString("curr_ration_times"), 0),
							ParseUtils.parseDouble(bus.getString("curr_ration_balance"), 0),
							bus.getString("start_date"),
							bus.getString("end_date"));

					tmpList.add(i, b);
				}

				refreshList(tmpList);
			}
		}

		@Override
		public void errorResult() {

		}

	};

	/**
	 * Refills rationList in place from list. Plans with deal_flag "0" or "1" are copied, and any
	 * other flag is dropped. The result is then sorted by RationtimeBean's natural order before
	 * the adapter is told to redraw. An empty list leaves the page with no rows.
	 */
	public void refreshList(ArrayList<RationtimeBean> list) {
		if (rationList.size() > 0) {
			rationList.clear();
		}
		if (list.size() > 0) {
			Iterator<RationtimeBean> it = list.iterator();
			while (it.hasNext()) {
				RationtimeBean b = it.next();
				if (b.getDeal_flag().equals("0")
						|| b.getDeal_flag().equals("1")) {
					rationList.add(b);
				}
			}
		}

		// Sorting comes after filtering, so only the kept plans are ordered; this needs
		// RationtimeBean to be Comparable.
		Collections.sort(rationList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void action1(int type) {
		// The argument is used as a row position in the filtered and sorted rationList, so it must
		// match the adapter's position for the tapped row.
		RationtimeBean bean = rationList.get(type);
		Intent it = new Intent(getContext(), AIPPlanDetailsActivity.class);
		// The whole bean goes in as an Intent extra, which requires it to be Serializable or
		// Parcelable.
		it.putExtra("aipplanbean", bean);
		getContext().startActivity(it);
	}

}
