/*
 * Lists the meetings for one exchange type in a tab page and opens a detail screen for a tapped
 * meeting. initView inflates the layout and requestVoteList sends one query; onShow calls
 * requestVoteList again. responseHandler turns the reply rows into NetVoteObject items via
 * parseVote, stores them in allVotes and posts showList to bind them to the ListView.
 * filterByCompany and resetFilter swap which list currentVotes points to and push it into the
 * existing adapter, so they do nothing until showList has run. Row clicks carry the row position
 * in the view tag to openDetail, which reads currentVotes.
 */
package com.wellebex.trade.other.vote.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.ExchangeSettingRequest;
import com.wellebex.armo.sdk.common.busi.request3.ExchangeSettingV2Request;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

public class NetVoteMeetingPage extends TabPage {

	private Context context;
	
	/**
	 * Sent as the "exchange_type" field of the query request.
	 */
	private int exchangeType = 0;
	/**
	 * Chooses the request class in requestVoteList: "0" selects ExchangeSettingRequest, any other
	 * value selects ExchangeSettingV2Request.
	 */
	private String voteType = "0";
	/**
	 * A value of 3 makes requestVoteList set subsystem number 112 on the request.
	 */
	private int subSystemNo = 0;
	
	// Data
	private TradeBusiness queryResult;
	/**
	 * The list the adapter currently shows: either allVotes itself or a filtered copy built by
	 * filterByCompany.
	 */
	private List<NetVoteObject> currentVotes;
	/**
	 * Every parsed row of the last successful reply; filtering reads from it and never changes it.
	 */
	private List<NetVoteObject> allVotes;
	
	// Adapter
	private MeetingListAdapter listAdapter;
	
	public NetVoteMeetingPage(Context context, TabViewPagerController pagerController, int exchangeType) {
		super(context, pagerController);

		this.context = context;
		this.exchangeType = exchangeType;	
		this.voteType = ConfigManager2.getInstance().getPreferences().getString("trade_net_vote_type");
		this.subSystemNo = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getTradeConfig().getSubSystemType();
		// Starts as an empty list so openDetail and the adapter have a list before any reply
		// arrives.
		this.currentVotes=new ArrayList<NetVoteObject>();
		
	}

	/**
	 * Returns early once a reply with at least one row is stored, so onShow does not query again.
	 * A failed reply or one with zero rows leaves that check false, and the next show sends the
	 * query again.
	 */
	private void requestVoteList() {
		if (queryResult != null && queryResult.getRowCount() > 0) {
			return;
		} else {
			TradeBusiness tb;
			if (voteType.equals("0")) {
				tb = new ExchangeSettingRequest();
			} else {
				tb = new ExchangeSettingV2Request();
			}
			if(subSystemNo == 3)
			{
				tb.setSubSystemNo(112);
			}
			// Asks for up to 1000 rows starting at position "0" in one request; this page sends no
			// request for further rows.
			tb.insertString("exchange_type", exchangeType + "");
			tb.insertString("position_str", "0");
			tb.insertString("request_num", "1000");
			TradeRequests.sendDefault(tb, responseHandler);
		}
	}
	
	@Override
	protected void initView() {
		
		// The layout must be inflated before the reply arrives, because showList looks up
		// R.id.list inside this view.
		inflate(getContext(), R.layout.stock_net_vote_page, this);
		
		requestVoteList();
	}
	
	private void showList(){
		ListView listView = (ListView) this.findViewById(R.id.list);
		listAdapter=new MeetingListAdapter(currentVotes);
		listView.setAdapter(listAdapter);
	}
	
	@Override
	public void onShow() {		
		super.onShow();
		requestVoteList();		
	}
	
	/**
	 * Only error number "0" is handled; any other reply is dropped without changing queryResult or
	 * the lists.
	 */
	private Handler responseHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
		
			// 填充列表
			INetworkEvent event = (INetworkEvent)msg.obj;	
			if(event.getErrorNo().equals("0")){
				queryResult = new TradeBusiness(event.getMessageBody());
				allVotes=new ArrayList<NetVoteObject>();
				for(int i=0; i< queryResult.getRowCount();i++){
					allVotes.add(parseVote(i));
				}		
				// currentVotes and allVotes now refer to the same list, which is also what
				// resetFilter restores.
				currentVotes=allVotes;
				// showList is posted to this view rather than called directly, so the adapter is
				// created from the view's message queue.
				post(new Runnable(){

					@Override
					public void run() {
						showList();						
					}
					
				});
				
			}
		}
		
	};
	
	/**
	 * Moves the shared cursor of queryResult to the given row before reading, so each call reads
	 * the fields of that row only.
	 */
	private NetVoteObject parseVote(int position) {
		queryResult.setIndex(position);
		NetVoteObject vote = new NetVoteObject();
		vote.setExchangeType(queryResult.getString("exchange_type"));
		vote.setMeetingName(queryResult.getString("meeting_name"));
		vote.setMeetingSeq(queryResult.getString("meeting_seq"));
		vote.setDealStatus(queryResult.getString("deal_status"));
		vote.setBeginDate(queryResult.getString("begin_date"));
		vote.setEndDate(queryResult.getString("end_date"));
		vote.setCompanyCode(queryResult.getString("company_code"));
		vote.setCompanyName(queryResult.getString("company_name"));
		vote.setStockCode(queryResult.getString("stock_code"));
		vote.setStockName(queryResult.getString("stock_name"));
		return vote;
	}
	
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the row position that getView stored, which indexes currentVotes.
			int position = (Integer) v.getTag();
			openDetail(position);
		}

	};
	
	private void openDetail(int position) {
		if(currentVotes==null || position>currentVotes.size()){
			return;			
		}
		NetVoteObject netvote=currentVotes.get(position);
		Intent intent = new Intent();
		intent.putExtra("netVoteObject", netvote);
		ActivityRouter.openActivity(context, "1-21-69-4", intent);
	}
	
	class MeetingListAdapter extends BaseAdapter {

		private List<NetVoteObject> votes;

		public MeetingListAdapter(List<NetVoteObject> votes) {
			this.votes = votes;
		}
		
		public void setVotes(List<NetVoteObject> votes) {
			this.votes = votes;
		}

		@Override
		public int getCount() {
			return votes == null ? 0 : votes.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; getView reads each row from votes directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater=LayoutInflater.from(context);
				view = inflater.inflate(R.layout.stock_net_vote_meeting_page_item, null);
			}
			// Returns the row view unfilled when there is no list to read from.
			if((votes==null) || position> votes.size()){
				return view;
			}
			NetVoteObject vote = votes.get(position);
			TextView name=(TextView)view.findViewById(R.id.vote_name);
			TextView code=(TextView)view.findViewById(R.id.vote_code);
			TextView time=(TextView)view.findViewById(R.id.vote_time);
			TextView info=(TextView)view.findViewById(R.id.vote_info);
			
			name.setText(vote.getCompanyName());
			code.setText(vote.getCompanyCode());
			
			// Dates longer than seven characters get dots inserted after the fourth and sixth
			// characters. The second insert is at index 7 because the first dot shifted the text
			// by one: "12345678" becomes "1234.5678", then "1234.56.78". Shorter or blank values
			// are shown unchanged.
			StringBuilder beginDate = new StringBuilder(vote.getBeginDate());
			if(!CommonUtils.isBlank(beginDate.toString()) && beginDate.length()>7){
				beginDate.insert(4, ".");
				beginDate.insert(7, ".");
			}
			
			StringBuilder endDate = new StringBuilder(vote.getEndDate());
			if(!CommonUtils.isBlank(endDate.toString()) && endDate.length()>7){
				endDate.insert(4, ".");
				endDate.insert(7, ".");
			}
			
			// Joins the two dates with the full-width hyphen-minus character U+FF0D.
			time.setText(beginDate+"\uff0d"+endDate);
			
			info.setText(vote.getMeetingName());
			// One shared click listener serves every row and finds the row through this tag.
			view.setTag(position);
			view.setOnClickListener(itemClickListener);

			return view;
		}
	}
	
	//根据公司代码过滤记录
	public void filterByCompany(String companyCode){
		if(TextUtils.isEmpty(companyCode) || allVotes == null || listAdapter == null){
			return ;
		}
		List<NetVoteObject> votes=new ArrayList<NetVoteObject>();
		
		for(NetVoteObject vote :allVotes){
			if(vote.getCompanyCode().contains(companyCode)){
				votes.add(vote);
			}
		}
		this.currentVotes = votes;
		listAdapter.setVotes(currentVotes);
		listAdapter.notifyDataSetChanged();
	}

	//重设过滤条件
	public void resetFilter() {
		if(listAdapter == null){
			return ;
		}
		this.currentVotes = allVotes;
		listAdapter.setVotes(currentVotes);
		listAdapter.notifyDataSetChanged();
	}

}
