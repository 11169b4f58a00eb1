/*
 * Lists every supported product found in a 7413 fund list reply and opens the agreement page for
 * the row tapped. Page setup binds CodeListAdapter to items and registers networkCallback; each
 * reply appends the matching funds to items and then refreshes the adapter on the UI thread. A
 * tapped row finds its item through a position tag set when the row is bound, so recycled rows
 * open the product they currently show.
 */
package com.wellebex.cash.xinqianbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.xinqianbao.base.ListItemBase;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;

/**
 * 产品协议列表
 *
 */
public class NewWalletCodeListActivity extends AbstractTradeActivity {
	private NewWalletOpenListView listView;
	private LayoutInflater inflater;
	private CodeListAdapter adapter;

	/**
	 * Only ever appended to, so a second 7413 reply lists its funds again after those of the
	 * first.
	 */
	private ArrayList<ListItemBase> items = new ArrayList<ListItemBase>();

	@Override
	public CharSequence getCustomeTitle() {
		return "产品协议";
	}

	@Override
	protected void onSetContentView(Context contex, ViewGroup group) {
		View.inflate(contex, R.layout.new_wallet_code_list_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		inflater = LayoutInflater.from(this);
		listView = (NewWalletOpenListView) findViewById(R.id.new_wallet_open_list_view);
		adapter = new CodeListAdapter();
		listView.setAdapter(adapter);
		applyFontScale();

	}

	private void applyFontScale() {
		// Only registers networkCallback; the list stays empty until a 7413 reply reaches it.
		TradeRequests.sendR(networkCallback);
	}

	/**
	 * 适配器
	 */
	class CodeListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.new_wallet_code_item, null);
				holder.codeAndNameView = (TextView) convertView.findViewById(R.id.codeAndName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A fresh listener is set on every bind; it reads the position from the text view's
			// tag, which is rewritten below on every bind, so a recycled row opens the item it now
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					int position = (Integer) holder.codeAndNameView.getTag();
					Intent it = new Intent(NewWalletCodeListActivity.this, NewWalletAgreementActivity.class);
					it.putExtra("ListItemBase", items.get(position));
					it.putExtra("title", "产品协议");
					it.putExtra("display", "0");
					// newAgreeSign set to true tells this launch apart from the change page's
					// launches, which pass isElectronicContract instead.
					it.putExtra("newAgreeSign", true);
					it.putExtra("electronic_signature_agreement", "product_introduce");
					startActivity(it);
				}
			});
			// Example: an item with name N and code 000001 shows as "N(000001)".
			holder.codeAndNameView.setTag(position);
			holder.codeAndNameView.setText(items.get(position).getNewProdName() + "(" + items.get(position).getNewProdCode() + ")");
			return convertView;
		}
	}

	public class ViewHolder {
		TextView codeAndNameView;
	}

	@SuppressLint("HandlerLeak")
	private NetworkEventHandler networkCallback = new NetworkEventHandler()
	{
		@Override
		public void hsHandleMessage(Message msg)
		{
			INetworkEvent event = (INetworkEvent) msg.obj;
			byte[] content = event.getMessageBody();
			int resultCode = event.getFunctionId();
			if (resultCode == 7413)
			{
				FundInfoQueryRequest productListResponse = new FundInfoQueryRequest(content);
				for (int i = 0; i < productListResponse.getRowCount(); i++) {
					productListResponse.setIndex(i);

					// The supported code list is read again for each row; each matching code adds
					// the row once, and unlike the change page no fund is left out.
					String[] supportedCodes = AccountUtils.getProductCodes(false);
					for (int a = 0; a < supportedCodes.length; a++) {
						if (productListResponse.getFundCode().equals(supportedCodes[a])) {
							items.add(new ListItemBase(i, productListResponse.getFundName(), productListResponse.getFundCode(), productListResponse
									.getFundCompany(), productListResponse.getChargeType(), productListResponse.getString("end_date"), 0.0, "", "", "", false,
									false, false, true, false, false));
						}
					}
				}
				// Only the adapter refresh runs on the UI thread; items was already changed before
				// this point.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						adapter.notifyDataSetChanged();
					}
				});
			}
		}

		@Override
		public void errorResult()
		{}
	};
}
