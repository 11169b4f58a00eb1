/*
 * A six-value row with a check box, inflated from its own layout. setDataSet sets the box's
 * visibility, checked state, position tag and listener before binding the values. The other
 * methods change the check state, some while the listener is detached so that it is not notified.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.winner.trade.R;

public class SixTradeCheckView extends SixTradeView {

	public SixTradeCheckView(final Context context){
		super(context);
	}
	
	protected CheckBox checkBox;
	private boolean selectable;
	
	@Override
	protected void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		assert inflater != null;
		inflater.inflate(R.layout.multi_bank_list_check, this, true);

		valueViews[0] = (TextView)findViewById(R.id.tv0);
		valueViews[1] = (TextView)findViewById(R.id.tv1);
		valueViews[2] = (TextView)findViewById(R.id.tv2);
		valueViews[3] = (TextView)findViewById(R.id.tv3);
		valueViews[4] = (TextView)findViewById(R.id.tv4);
		valueViews[5] = (TextView)findViewById(R.id.tv5);
		checkBox = (CheckBox)findViewById(R.id.selectBtn);
	}
	private CompoundButton.OnCheckedChangeListener checkListener;
	@Override
	public void setDataSet(BizDataPacket cd, int pos, boolean selected,
			CompoundButton.OnCheckedChangeListener listener, boolean checklable) {
		// Hides the box on non-checkable rows and shows it on checkable ones.
		if(!checklable){
			checkBox.setVisibility(INVISIBLE);
		} else {
			checkBox.setVisibility(VISIBLE);
		}
		this.selectable=checklable;
		// The old listener is removed before setChecked, so restoring this row's state on a reused
		// view does not report a change to the previous row's listener.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(selected);
    	// The tag gives the listener the row position.
    	checkBox.setTag(pos);
    	checkBox.setOnCheckedChangeListener(listener);
    	this.checkListener = listener;
		super.setDataSet(cd, pos);
	}
	
	/**
	 * Pair this with restoreCheckListener to change the check state without notifications.
	 * Restoring reattaches the listener from the last setDataSet, or none before the first.
	 */
	public void removeCheckListener(){
		checkBox.setOnCheckedChangeListener(null);
	}
	
	public void restoreCheckListener(){
		checkBox.setOnCheckedChangeListener(checkListener);
	}
	
	public void setCheck(boolean isChecked) {
		checkBox.setChecked(isChecked);
	}

	public boolean isSelectable() {
		return selectable;
	}
	
	/**
	 * Notifies the listener if one is attached.
	 */
	public void toggleCheck() {
		checkBox.setChecked(!checkBox.isChecked());
	}
}
