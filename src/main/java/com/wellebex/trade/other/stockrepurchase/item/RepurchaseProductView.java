/*
 * Lists the repurchase products in two lists, kind "0" for normal repurchase and kind "34" for
 * agreed repurchase, and opens the matching entry page when a row is tapped. Both requests share
 * one listener, and both replies carry the same function id, so handleEvent tells them apart by
 * the event id that requestData stored for each. A tapped row's position is passed as the "index"
 * extra to the entry page.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseKindInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.UiUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.stockrepurchase.RepurchaseNormalEntrustPage;
import com.wellebex.trade.other.stockrepurchase.RepurchasePersonEntrustPage;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 融资回购品种列表界面
 * 
 */
public class RepurchaseProductView extends LinearLayout {
	private Context context;
	private ListView normalList;
	private ListView personList;

	/**
	 * Event ids returned when the two requests are sent. Calling requestData again replaces them,
	 * and replies that match neither id are ignored.
	 */
	private int normalRequestId;
	private int personRequestId;

	public RepurchaseProductView(Context context) {
		super(context);
		this.context = context;

		initViews();
	}

	public RepurchaseProductView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Inflates the layout into this view itself, so the list lookups below search that
		// content.
		this.inflate(context, R.layout.repurchase_product_view, this);

		normalList = (ListView) this.findViewById(R.id.normal_list);
		personList = (ListView) this.findViewById(R.id.person_list);

		// networkListener is set by a field initializer, which runs before the constructor body,
		// so it is already assigned when the requests are sent here.
		requestData();

		normalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The list position becomes the "index" extra, which the entry page receives as
				// the position in the same product list.
				intent.putExtra("index", position);
				intent.setClass(context, RepurchaseNormalEntrustPage.class);
				ActivityNavigator.startIntentSafely(context, intent);
			}
		});

		personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("index", position);
				intent.setClass(context, RepurchasePersonEntrustPage.class);
				ActivityNavigator.startIntentSafely(context, intent);
			}
		});
	}

	/**
	 * 请求普通回购与约定购回两类品种
	 */
	public void requestData() {
		RepurchaseKindInfo packet = new RepurchaseKindInfo();
		packet.setSrpKind("0");
		// The id returned by the send is kept so that the reply can be routed to the normal list.
		normalRequestId = TradeRequests.sendDefault(packet, networkListener);

		RepurchaseKindInfo packet2 = new RepurchaseKindInfo();
		packet2.setSrpKind("34");
		personRequestId = TradeRequests.sendDefault(packet2, networkListener);
	}

	private NetworkEventHandler networkListener = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			if (msg.obj == null) {
				return;
			}

			if (msg.obj instanceof INetworkEvent) {
				INetworkEvent e = (INetworkEvent) msg.obj;
				handleEvent(e);
			}
		}

		@Override
		public void errorResult() {
		}
	};

	private void handleEvent(INetworkEvent e) {
		switch (e.getFunctionId()) {
		// 回购品种
		case 7785:
			BizDataPacket packet = new BizDataPacket(e.getMessageBody());

			// A new adapter is built on every reply, so a repeated request replaces the list
			// contents instead of appending to them.
			if (e.getEventId() == normalRequestId) {
				RepurchaseProductAdapter adapter = new RepurchaseProductAdapter(context);
				adapter.setDataSet(packet);
				normalList.setAdapter(adapter);
				UiUtils.setListViewHeightToContent(normalList);

			} else if (e.getEventId() == personRequestId) {
				RepurchaseProductAdapter adapter = new RepurchaseProductAdapter(context);
				adapter.setDataSet(packet);
				personList.setAdapter(adapter);
				UiUtils.setListViewHeightToContent(personList);
			}

			break;
		}
	}
}
