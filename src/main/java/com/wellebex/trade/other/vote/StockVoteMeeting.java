/*
 * Activity that fetches the meetings open for voting and lists them as tappable rows. On page init
 * it reads the trade_net_vote_type preference, which picks the request class and whether rows show
 * company or stock code and name. The response arrives in networkHandler, is handed to the UI
 * thread and rendered by showMeetings, which keeps it in meetingData. Tapping a row moves
 * meetingData to that row and passes its fields to the next screen through ActivityRouter.
 */
package com.wellebex.trade.other.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.ExchangeSettingRequest;
import com.wellebex.armo.sdk.common.busi.request3.ExchangeSettingV2Request;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;

/**
 * 参加投票的会议
 *
 */
public class StockVoteMeeting extends AbstractTradeActivity {
	private LinearLayout voteListLayout;
	private TradeBusiness meetingData;
	/**
	 * Vote type: "0" selects ExchangeSettingRequest and the company fields, any other value the V2
	 * request and the stock fields.
	 */
	private String voteType = "0";
	@Override
	protected void onSetContentView(Context context, ViewGroup mainlayout) {
		View.inflate(context, R.layout.stock_vote_meeting_activity, getMainLayout());
	}
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// The preference replaces the "0" default before the request is sent, since
		// requestMeetings branches on it.
		this.voteType = ConfigManager2.getInstance().getPreferences().getString("trade_net_vote_type");

		this.voteListLayout = (LinearLayout)this.findViewById(R.id.vote_meeting_layout);

		this.requestMeetings();
	}
	
	private void requestMeetings() {
		TradeBusiness req = null;
		if(this.voteType.equals("0")){
			req = new ExchangeSettingRequest();
		}else{
			req = new ExchangeSettingV2Request();
		}

		// Starts at position 0 and asks for up to 1000 rows in a single request.
		req.insertString("position_str", "0");
		req.insertString("request_num", "1000");
		TradeRequests.sendDefault(req, networkHandler);
	}
	
	private void showMeetings(INetworkEvent msgEvent) {
		// The response is kept as a field because the row click listener reads it again; it acts
		// as a cursor whose current row is chosen with setIndex.
		this.meetingData = new TradeBusiness(msgEvent.getMessageBody());

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i=0;i<this.meetingData.getRowCount();i++) {
			LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.stock_vote_meeting_list_item, null);
			TextView voteInfo = (TextView)itemView.findViewById(R.id.vote_info);
			TextView voteStatus = (TextView)itemView.findViewById(R.id.vote_status);
			TextView voteCodeName = (TextView)itemView.findViewById(R.id.vote_code_name);
			TextView voteTime = (TextView)itemView.findViewById(R.id.vote_time);
			
			// setIndex moves the cursor to row i so that the getString calls below read this
			// meeting's fields.
			this.meetingData.setIndex(i);
			voteInfo.setText(this.meetingData.getString("meeting_name"));
			
			String deal_status = this.meetingData.getString("deal_status");
			// The status label is shown only when deal_status is present: "0" gives a grey label
			// reading voted, any other value the default not-voted text.
			if(!CommonUtils.isBlank(deal_status)){
				voteStatus.setVisibility(View.VISIBLE);
				String strVoteStatus = "未投票";
				if(deal_status.equals("0")){
					voteStatus.setBackgroundColor(0xFFA5A5A5);
					strVoteStatus = "已投票";
				}
				
				voteStatus.setText(strVoteStatus);
			}

			if(this.voteType.equals("0")){
				voteCodeName.setText(this.meetingData.getString("company_code") + "  " + this.meetingData.getString("company_name"));
			}
			else{
				voteCodeName.setText(this.meetingData.getString("stock_code") + "  " + this.meetingData.getString("stock_name"));	
			}
			// The time is shown as begin_date, the separator 至 and end_date.
			voteTime.setText(this.meetingData.getString("begin_date") + " 至 " + this.meetingData.getString("end_date"));
			// The row index is kept as the tag so the click listener can move meetingData back to
			// this row.
			itemView.setTag(i);
			itemView.setOnClickListener(itemClickListener);
			this.voteListLayout.addView(itemView);
		}
	}
	
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Moving the shared cursor here makes every extra below come from the tapped row; the
			// time and code_name extras are built the same way as the row's own text.
			StockVoteMeeting.this.meetingData.setIndex((Integer)v.getTag());
			intent.putExtra("type", meetingData.getString("exchange_type"));
			intent.putExtra("meeting_name", meetingData.getString("meeting_name"));
			intent.putExtra("time", meetingData.getString("begin_date") + " 至 " + meetingData.getString("end_date"));
			if(StockVoteMeeting.this.voteType.equals("0")){
				intent.putExtra("code_name", meetingData.getString("company_code") + "  " + meetingData.getString("company_name"));
			}
			else{
				intent.putExtra("code_name", meetingData.getString("stock_code") + "  " + meetingData.getString("stock_name"));
			}
			intent.putExtra("meeting_seq", meetingData.getString("meeting_seq"));
			intent.putExtra("stock_code", meetingData.getString("stock_code"));
			intent.putExtra("deal_status", meetingData.getString("deal_status"));
			ActivityRouter.openActivity(StockVoteMeeting.this, "1-21-4-37", intent);
			
		}
	};
	
	private NetworkEventHandler networkHandler = new NetworkEventHandler() {

		@Override
		public void errorResult() {
		}

		@Override
		public void hsHandleMessage(Message msg) {
			// The event comes in msg.obj, and runOnUiThread makes the rows get built on the UI
			// thread whichever thread delivers the message.
			final INetworkEvent event = INetworkEvent.class.cast(msg.obj);
			StockVoteMeeting.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMeetings(event);
				}
			});

		}

	};
}
