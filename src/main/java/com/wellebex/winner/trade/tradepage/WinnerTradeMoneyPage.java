/*
 * Fund query page: a component named by the page_class_name intent extra (an ITradeMoney) builds
 * the request, the reply becomes one tab per money_type, and picking a tab fills the list with
 * that money_type's rows. A request goes out only if initData2 has already set tradeMoney when
 * onWellebexInitPage runs. functionId links the reply to the request, and dataSet, kept from the
 * reply, is scanned again on each tab selection.
 */
package com.wellebex.winner.trade.tradepage;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeMoney;
import com.wellebex.winner.trade.utils.DetailListBuilder;

import java.lang.reflect.Constructor;

/**
 * 查询/融资融券-资金页面
 * 用于接收后台返回的资金数据信息
 */
public class WinnerTradeMoneyPage extends AbstractTradeTabListActivity {

	/**
	 * Function ID of the sent request; replies with any other ID are ignored.
	 */
	private int functionId = -1;
	private ColumnIndexBusiness dataSet;

	/**当前的业务处理类*/
	private ITradeMoney tradeMoney;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		// 发送请求时，使用ColumnIndex
		BizDataPacket requestPacket = getRequestPacket();
		if (requestPacket != null) {
			functionId = requestPacket.getFunctionId();
			TradeRequests.sendDecorated(requestPacket, messageHandler, true);
		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData2() {
		Class<ITradeMoney> interfaceClass = ITradeMoney.class;
		String className = getIntent().getStringExtra("page_class_name");
		Class<? extends BaseTradeComponent> clazz = TradePageClassResolver.loadPageClass(className);

		if (interfaceClass.isAssignableFrom(clazz)) {
			// The class must implement ITradeMoney and have a public constructor taking
			// AbstractTradePage; failures are only logged and leave tradeMoney null, so no request
			// is sent.
			try {
				Constructor<? extends BaseTradeComponent> constructor = clazz.getConstructor(AbstractTradePage.class);
				tradeMoney = (ITradeMoney) constructor.newInstance(this);
			} catch (Exception e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
		}
	}

	/**
	 * 获取BizDataPacket
	 * @return BizDataPacket
	 */
	private BizDataPacket getRequestPacket() {

		if(tradeMoney != null)
			return tradeMoney.onCreatePacket();

		return null;
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {

		if (event.getFunctionId() == functionId) {
			dataSet = new ColumnIndexBusiness(event.getMessageBody());
			dataSet.beforeFirst();

			String moneyType;
			boolean hasDefaultTab = false;

			while (dataSet.moveNext()) {
				moneyType = dataSet.getString("money_type");
				// A single-row reply with an empty money_type is shown as tab "0", e.g. one row
				// with "" gives a single tab "0", which is then selected.
				if ("".equals(moneyType) && dataSet.getRowCount() == 1) {
					moneyType = "0";
				}
				addTab(moneyType, moneyType);
				if ("0".equals(moneyType)) {
					hasDefaultTab = true;
				}
			}
			if (hasDefaultTab) {
				onTabSelected("0");
			}

			applyFontScale();
		}
	}

	@Override
	protected void onTabSelected(Object tag) {
		// tag为空时不处理
		if (null==tag) {
			return;
		}

		String moneyType;
		// Applies the same empty-to-"0" rule as handleNetworkEvent so the tag matches the row.
		dataSet.beforeFirst();
		while (dataSet.moveNext()) {
			moneyType = dataSet.getString("money_type");
			if ("".equals(moneyType) && dataSet.getRowCount() == 1) {
				moneyType = "0";
			}
			if (!tag.equals(moneyType)) {
				continue;
			}
			// Each matching row rebuilds the adapter, so with duplicate money_type values the last
			// match is shown.
			setListAdapter(DetailListBuilder.buildDetailAdapter(
							getApplicationContext(), dataSet));
		}
	}
}
