/*
 * Shows one motion of a vote as a title plus three radio options, with one ChoiceItemView row per
 * sub-item, each holding its own three options. setData must run first: it inflates the layout
 * into this view and builds the rows, and the select methods and listeners rely on the views it
 * finds. Checking a top option checks the same option in every row. Clicking any option clears the
 * outer RadioGroup given through setPGroup, and clicking a row option also clears the top options.
 * checkSelectItem encodes the answers from the top group or from the rows as a string, or returns
 * a prompt naming the first unanswered item.
 */
package com.wellebex.trade.other.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.trade.other.R;

import java.util.ArrayList;

public class StockNetVoteChoiceGroup extends LinearLayout implements StockNetVoteInterface {
	/**
	 * Motion shown by this view; its subItems decide whether rows are built and whether
	 * checkSelectItem reads the top group at all.
	 */
	private VoteItem voteData;
	/**
	 * Outer group cleared whenever a top or row option is clicked; it must be set through
	 * setPGroup before the first click, as both click listeners dereference it.
	 */
	private RadioGroup parentRadioGroup;
	private RadioGroup radioGroup;
	private LinearLayout childLayout;
	/**
	 * Rows in the order of voteData.subItems; checkSelectItem reports the first unanswered one in
	 * this order.
	 */
	private ArrayList<ChoiceItemView> items = new ArrayList<ChoiceItemView>();

	private RadioButton firstOption;
	private RadioButton secondOption;
	private RadioButton thirdOption;
	
	public StockNetVoteChoiceGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StockNetVoteChoiceGroup(Context context) {
		super(context);
	}
	
	public void setPGroup(RadioGroup group) {
		this.parentRadioGroup = group;
	}
	
	public void setData(VoteItem voteData) {
		this.voteData = voteData;
		initViews();
		addItems();
	}
	
	/**
	 * 选中此题的第一个选项
	 */
	public void selectFirst() {
		// Setting the button checked fires checkChangeListener, so every row's first option is
		// checked too; the click listener does not run, so the outer group keeps its selection.
		this.firstOption.setChecked(true);
	}
	
	public void selectSecond() {
		this.secondOption.setChecked(true);
	}
	
	/**
	 * Like selectFirst, these need setData to have run, since the option fields are only found
	 * there.
	 */
	public void selectThird() {
		this.thirdOption.setChecked(true);
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout to this view itself, so findViewById
		// on this also finds the inflated children.
		View view = inflater.inflate(R.layout.stock_net_vote_choice_group, this);
		TextView titleView = (TextView)view.findViewById(R.id.title_tv);
		String title = this.voteData.motionNo+ "." + this.voteData.voteInfo;
		titleView.setText(title);
		this.radioGroup = (RadioGroup)view.findViewById(R.id.net_vote_radiogroup);
		this.firstOption = (RadioButton)this.radioGroup.findViewById(R.id.r1);
		this.secondOption = (RadioButton)this.radioGroup.findViewById(R.id.r2);
		this.thirdOption =  (RadioButton)this.radioGroup.findViewById(R.id.r3);
		this.childLayout = (LinearLayout)findViewById(R.id.net_vote_choice_group_child_layout);
		// On a user tap the check change runs before the click listener, so the choice is copied
		// to the rows first and the outer group is cleared afterwards.
		this.firstOption.setOnClickListener(this.clearListener);
		this.secondOption.setOnClickListener(this.clearListener);
		this.thirdOption.setOnClickListener(this.clearListener);
		this.firstOption.setOnCheckedChangeListener(this.checkChangeListener);
		this.secondOption.setOnCheckedChangeListener(this.checkChangeListener);
		this.thirdOption.setOnCheckedChangeListener(this.checkChangeListener);
		
		// The divider between the top options and the rows is shown only when there are sub-items.
		if(this.voteData.subItems.size() > 0){
			this.findViewById(R.id.child_divider).setVisibility(View.VISIBLE);
		}
		else{
			this.findViewById(R.id.child_divider).setVisibility(View.GONE);
		}
	}
	
	private void addItems() {
		for(int i=0;i<voteData.subItems.size();i++) {
			VoteItem voteItem = this.voteData.subItems.get(i);
			ChoiceItemView itemView = new ChoiceItemView(this.getContext());
			// Each row gets the top RadioGroup so that clicking one of its own options unchecks
			// the top options, marking the motion as no longer answered as a whole.
			itemView.setParentGroup(this.radioGroup);
			itemView.setVoteItem(voteItem);
			
			this.childLayout.addView(itemView);
			this.items.add(itemView);
		}
	}
	
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only a newly checked button acts; the unchecked events fired by RadioGroup and by
			// clearCheck are ignored, so clearing the top group leaves the rows' answers in place.
			if(isChecked) {
				if(buttonView.getId()==R.id.r1) {
					for(ChoiceItemView item:StockNetVoteChoiceGroup.this.items) {
						item.firstOption.setChecked(true);
					}
				}
				else if(buttonView.getId()==R.id.r2) {
					for(ChoiceItemView item:StockNetVoteChoiceGroup.this.items) {
						item.secondOption.setChecked(true);
					}
				}
				else if(buttonView.getId()==R.id.r3){
					for(ChoiceItemView item:StockNetVoteChoiceGroup.this.items) {
						item.thirdOption.setChecked(true);
					}
				}
			}
		}
	};
	
	private OnClickListener clearListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			StockNetVoteChoiceGroup.this.parentRadioGroup.clearCheck();
		}
	};

	
	@Override
	public String checkSelectItem() {
		// With sub-items the top group is not read: the result is '*' followed by one
		// 'enRefcode,n;' entry per row, n being the 1-based position of the checked button in its
		// group; e.g. rows A and B answered with the second and first option give '*A,2;B,1;'.
		StringBuffer msg = new StringBuffer();
		if(this.voteData.subItems.size()>0){
			msg.append("*");
		}
		else{
			if(this.radioGroup!=null){
				int checkId = this.radioGroup.getCheckedRadioButtonId();
				// getCheckedRadioButtonId returns -1 when nothing is checked, so only a positive
				// id counts as an answer; otherwise a prompt with the motion number is returned
				// instead of an encoded string.
				if(checkId>0){
					RadioButton rb = (RadioButton)this.findViewById(this.radioGroup.getCheckedRadioButtonId());
					// indexOfChild gives the button's position among the group's children, so the
					// first child is reported as 1.
					int index = this.radioGroup.indexOfChild(rb);
					
					msg.append("*");
					msg.append(this.voteData.enRefcode+","+(index+1)+";");
				}else{
					return "第"+this.voteData.motionNo+"项未选择!";
				}
			}
		}
		
		for(ChoiceItemView item:this.items){
			RadioGroup choiceItem = item.getRadioGroup();
			int checkId = choiceItem.getCheckedRadioButtonId();
			if(checkId>0){
				RadioButton rb = (RadioButton)item.findViewById(choiceItem.getCheckedRadioButtonId());
				int index = choiceItem.indexOfChild(rb);
				msg.append(item.getVoteItem().enRefcode+","+(index+1)+";");
			}else{
				// The first row without an answer ends the scan, and its prompt names the row's
				// enRefcode rather than a motion number.
				return "第"+item.getVoteItem().enRefcode+"项未选择!";
			}
		}
		
		return msg.toString();
	}
	
	/**
	 * One sub-item row, titled enRefcode, a dot and voteInfo, whose three options sit in their own
	 * RadioGroup; setParentGroup must be called before any option is clicked, as the click
	 * listener clears that group.
	 */
	class ChoiceItemView extends LinearLayout {
		VoteItem voteItem;
		RadioGroup parentRadioGroup;
		
		RadioGroup radioGroup;
		RadioButton firstOption;
		RadioButton secondOption;
		RadioButton thirdOption;
		
		public ChoiceItemView(Context context) {
			super(context);
		}
		
		public void setParentGroup(RadioGroup group) {
			this.parentRadioGroup = group;
		}
		
		public void setVoteItem(VoteItem voteItem) {
			this.voteItem = voteItem;
			this.bindViews();
		}
		
		public VoteItem getVoteItem() {
			return this.voteItem;
		}
		
		public RadioGroup getRadioGroup(){
			return this.radioGroup;
		}
		
		private void bindViews() {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.stock_net_vote_choice_item, this);
			
			TextView titleView = (TextView)view.findViewById(R.id.title_tv);
			String title = this.voteItem.enRefcode + "." + this.voteItem.voteInfo;
			titleView.setText(title);
			
			this.radioGroup = (RadioGroup)view.findViewById(R.id.net_vote_radiogroup);
			this.firstOption = (RadioButton)this.radioGroup.findViewById(R.id.r1);
			this.secondOption = (RadioButton)this.radioGroup.findViewById(R.id.r2);
			this.thirdOption =  (RadioButton)this.radioGroup.findViewById(R.id.r3);
			this.firstOption.setOnClickListener(this.clearListener);
			this.secondOption.setOnClickListener(this.clearListener);
			this.thirdOption.setOnClickListener(this.clearListener);
		}

		OnClickListener clearListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A row answer replaces a motion-wide one by unchecking the top options and the
				// outer group; the other rows keep their answers because unchecked events are
				// ignored.
				ChoiceItemView.this.parentRadioGroup.clearCheck();
				
				//清空父节点
				StockNetVoteChoiceGroup.this.parentRadioGroup.clearCheck();
			}
		};
	}
}
