/*
 * Shows one motion as a title, the number of votes to be cast taken from numControl, and one row
 * per sub-item with an EditText for a number. setData inflates the layout and builds the rows;
 * setMySoftKeyBoard has to come before it, because each row registers its EditText with the
 * keyboard only while it is built. checkSelectItem reads the rows in order and encodes their
 * entries, or returns a prompt for the first empty one.
 */
package com.wellebex.trade.other.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.ISoftKeyboard;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;

import java.util.ArrayList;

/**
 * 数字填写提
 */
public class StockNetVoteEditTextGroup extends LinearLayout implements StockNetVoteInterface {
	private VoteItem voteData;
	private LinearLayout childLayout;
	private ISoftKeyboard softKeyboard;
	

	public StockNetVoteEditTextGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockNetVoteEditTextGroup(Context context) {
		super(context);
	}
	
	public void setMySoftKeyBoard(ISoftKeyboard soft) {
		this.softKeyboard = soft;
	}

	private ArrayList<EditItemView> items = new ArrayList<EditItemView>();

	public void setData(VoteItem voteData) {
		this.voteData = voteData;
		initViews();
		addItems();
	}



	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.stock_net_vote_ed_group, this);
		TextView titleView = (TextView) view.findViewById(R.id.title_tv);

		String title = this.voteData.motionNo + "." + this.voteData.voteInfo;
		titleView.setText(title);
		TextView tv = (TextView)findViewById(R.id.vote_number);
		tv.setText(String.format("投票应选数：%s", this.voteData.numControl));

		this.childLayout = (LinearLayout) view
				.findViewById(R.id.net_vote_ed_group_child_layout);
	}

	private void addItems() {
		for (int i = 0; i < voteData.subItems.size(); i++) {
			VoteItem voteItem = this.voteData.subItems.get(i);
			EditItemView itemView = new EditItemView(this.getContext());
			itemView.setVoteItem(voteItem);
			// The tag holds voteInfo, which checkSelectItem quotes when this row is left empty.
			itemView.setTag(voteItem.voteInfo);
			
			this.childLayout.addView(itemView);
			this.items.add(itemView);
		}

	}

	@Override
	public String checkSelectItem() {
		// Each filled row adds 'enRefcode,text;' with the text as typed, and '*' is prepended at
		// the end; e.g. rows A and B holding 100 and 0 give '*A,100;B,0;', and no sub-items give
		// just '*'.
		StringBuffer msg = new StringBuffer();
		for(EditItemView item : this.items){
			// A blank entry stops the scan and returns the quoted voteInfo of that row instead of
			// the encoded string.
			if(CommonUtils.isBlank(item.editText.getText().toString())){
				return "\""+item.getTag()	+"\"项未填写";
			}
			msg.append(item.voteItem.enRefcode+","+item.editText.getText().toString()+";");
		}
		msg.insert(0, "*");
		return msg.toString();
	}

	class EditItemView extends LinearLayout {
		VoteItem voteItem;
		EditText editText;

		public EditItemView(Context context) {
			super(context);
		}

		public void setVoteItem(VoteItem voteItem) {
			this.voteItem = voteItem;
			this.bindViews();
		}

		private void bindViews() {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.stock_net_vote_ed_item, this);

			TextView titleView = (TextView) view.findViewById(R.id.title_tv);
			String title = this.voteItem.enRefcode + ". " + this.voteItem.voteInfo;
			titleView.setText(title);
			
			this.editText = (EditText)view.findViewById(R.id.vote_number);
	        // Without a keyboard set at this point the EditText is not registered, and a keyboard
	        // set later does not reach rows already built.
	        if(StockNetVoteEditTextGroup.this.softKeyboard != null){
	        	StockNetVoteEditTextGroup.this.softKeyboard.addEditViewListener(editText);
	        }
		}
	}

}
