/*
 * Shows a confirmation popup listing statement lines read from a JSON feature config, each with a
 * check box. initData calls initWindow to fill codes from the array keyed by the intent's
 * "stockCode", falling back to the "default" array, and then attaches the adapter. The adapter
 * records checked rows by position and enables the next button only while every row is checked.
 * The button then calls mark28033 on the activity and dismisses the popup.
 */
package com.wellebex.winner.fund;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.biz.adequacy.special.BaseAdequacyPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetSuitabilityPopWindow extends BaseAdequacyPopup {

	private ListView codeListView;
	private Button nextButton;

	private JSONObject configJson;
	private JSONArray codeArray;
	private List<String> codes;

	/**
	 * Has one entry per checked row position. Unchecked rows are removed rather than stored as
	 * false, so the map's size is the number of checked rows.
	 */
	private Map<Integer, Boolean> checkedStates;

	public AssetSuitabilityPopWindow(AbstractFundActivity activity, Intent intent) {
		super(activity, intent);
		this.activity = activity;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.asset_management_popwindow;
	}

	@Override
	protected void initViews() {
		super.initViews();
		codeListView = (ListView) findView(R.id.listView);
		nextButton = (Button) findView(R.id.next_btn);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((AbstractFundActivity) activity).mark28033();
				dismiss();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// initWindow must run before the adapter is set, because getCount reads codes.
		initWindow();
		ItemAdapter adapter = new ItemAdapter();
		codeListView.setAdapter(adapter);
	}

	/**
	 * 初始化PopWindow数据
	 */
	private void initWindow() {
		codes = new ArrayList<String>();
		String codesJsonStr = ConfigManager2.getInstance().getFeatureConfig().getAssetConfirmItems();
		try {
			configJson = new JSONObject(codesJsonStr);
			// If the key is missing or not an array, getJSONArray throws and the catch tries the
			// "default" array instead.
			codeArray = configJson.getJSONArray(intent.getStringExtra("stockCode"));
			int len = codeArray.length();
			for (int i = 0; i < len; i++) {
				String code = (String) codeArray.get(i);
				codes.add(code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			try {
				// A null configJson means the config text did not parse, so there is nothing to
				// fall back on and codes stays empty.
				if (configJson != null) {
					codeArray = configJson.getJSONArray("default");
					int len = codeArray.length();
					for (int i = 0; i < len; i++) {
						String code = (String) codeArray.get(i);
						codes.add(code);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	class ItemAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		private ItemAdapter() {
			inflater = LayoutInflater.from(activity);
			// 创建状态数组
			checkedStates = new HashMap<Integer, Boolean>();
		}

		@Override
		public int getCount() {
			return codes.size();
		}

		@Override
		public Object getItem(int position) {
			return codes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// A new row is inflated on every call instead of reusing convertView, so each row's
			// check state has to be restored from checkedStates.
			convertView = inflater.inflate(R.layout.asset_manage_items, null);
			holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

			// The state is restored before the listener is attached, so this setChecked call does
			// not change checkedStates or the button.
			if (checkedStates != null && checkedStates.containsKey(position)) {
				// 根据状态数组设置checkBox每个item的状态
				holder.checkBox.setChecked(checkedStates.get(position));
			} else {
				holder.checkBox.setChecked(false);
			}

			// The listener captures this row's position. For example, with three codes, checking
			// rows 0, 1 and 2 gives a size of 3 and enables the button; unchecking row 1 drops the
			// size to 2 and disables it.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						checkedStates.put(position, isChecked);
					} else {
						checkedStates.remove(position);
					}

					if (checkedStates.size() == codes.size()) { //如果所有checkBox都已选中，则启用按钮
						nextButton.setEnabled(true);
					} else {
						nextButton.setEnabled(false);
					}
				}
			});

			String content = codes.get(position);
			holder.contentTv.setText(content);

			return convertView;
		}

		private class ViewHolder {
			TextView contentTv;
			CheckBox checkBox;
		}
	}

	@Override
	protected CharSequence getTitle() {
		return "资管产品适当性确认书";
	}
}
