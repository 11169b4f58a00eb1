/*
 * Turns QueryItem rows into list rows of up to four column groups, each showing one or two
 * CellStyle cells. A row can also have a date header, optional badge, icon and left-icon sub
 * views, and an expandable menu of buttons. setTitleData fixes the group count and which groups
 * hold two cells. setRows stores the rows, collapses them all and marks where the date title
 * changes. getView inflates a row layout chosen by functionId, fixes its column visibility once,
 * and binds everything else on each call. Clicks come back through shared listeners that read the
 * row position, or the row and menu index, from the view tag.
 */
package com.wellebex.winner.trade.biz.query.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InlinedApi")
public class TitleListViewAdapter extends BaseAdapter {

	/**
	 * Kept for AbstractTitleListView.fillTitles, which builds the headers from it.
	 */
	private TitleColumns titleData;

    protected List<QueryItem> rows;
	/**
	 * One expansion flag per row, sized in setRows. Rows must be replaced through setRows so that
	 * getView's index stays in range.
	 */
	private boolean[] checkedStates;

	private Context context;

	private OnItemMenuClickListener menuListener;

	/**
	 * Row indexes where the date title starts a new group. It is null when the first row has no
	 * title.
	 */
	private Map<Integer, Boolean> dateHeaders;

	private OnItemExpandClickListener expandListener;

	/**
	 * Always true here, so expanding one row collapses any other.
	 */
	private boolean singleSelect = true;

	/**
	 * Shared by every row's main area and every menu button. The row area carries its position as
	 * tag, while menu buttons carry row*10+menu, so tag 32 means row 3, menu 2.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
        public void onClick(View v) {
			int position = (Integer) v.getTag();
			if (v.getId() == R.id.title_list_items) {
				// Rows with menu items expand or collapse on tap. Rows without them report onItem
				// instead.
				if (rows.get(position).getItems() != null) {
					toggleChecked(position);
				} else if (menuListener != null) {
					menuListener.onItem(position);
				}
			} else {
				// Any other view reaching this listener is a menu button from createMenuButton,
				// which has no id.
				int pos = position / 10;
				int menuPos = position % 10;
				QueryItem item = rows.get(pos);
				if (menuListener != null) {
					menuListener.onItemMenu(TitleListViewAdapter.this,
							item.getItems().get(menuPos), pos, menuPos);
				}
			}
		}
	};

	private View.OnClickListener subItemClickListener = new View.OnClickListener() {

		@Override
        public void onClick(View v) {
			int position = (Integer) v.getTag();
			// Maps the tapped view to -1 for the badge text, 0 for the icon text and 1 for the
			// withdrawals row. Any other view keeps 0.
			int nub = 0;
			if (v.getId() == R.id.multi_tv) {
				nub = -1;
			} else if (v.getId() == R.id.multi_tv1) {
				nub = 0;
			} else if (v.getId() == R.id.withdrawals) {
				nub = 1;
			}
			if (expandListener != null) {
				expandListener.onItem(position, nub);
			}
		}
	};

	private View.OnClickListener menuItemClickListener = new View.OnClickListener() {

		@Override
        public void onClick(View v) {
			int position = (Integer) v.getTag();
			int pos = position / 10;
			int menuPos = position % 10;

			QueryItem item = rows.get(pos);
			if (menuListener != null) {
				menuListener.onItemMenu(TitleListViewAdapter.this, null, pos,
						menuPos);
			}
		}
	};

	/**
	 * 1dp wide and full height, with 10dp top and bottom margins. Every divider between menu
	 * buttons shares it.
	 */
	private LinearLayout.LayoutParams dividerParams;

	/**
	 * Checked in order. functionId 7452 or 10493 picks the cash layout whatever the config. 403,
	 * 421 and 402 pick their own layouts only when isConfigValueEmptyE is true, and everything
	 * else uses the default. This is read only when a row view is inflated, so set functionId
	 * before rows are shown.
	 */
	protected int getItemLayoutResId() {
	    if (functionId == 7452 || functionId == 10493) {
	        return R.layout.cash_title_list_item;
	    } else if (CommonUtils.isConfigValueEmptyE()) {
            if (functionId == 403) {
                return R.layout.hold_title_list_item;
            } else if (functionId == 421 || functionId ==402) {
                return R.layout.title_list_item_forht;
            }
        }
        return R.layout.title_list_item;
	}

	/**
	 * Number of column groups, with up to 4 in use. 0 means neither setColumnCount nor
	 * setTitleData has decided it yet.
	 */
	private int columnCount = 0;

	/**
	 * Type per group, taken from the title data. 2 shows two cells; 1 hides the second text view
	 * and shows one cell.
	 */
	private int[] columnTypes;
	private boolean hasColumnTypes;
	
	private int functionId;

	public TitleListViewAdapter(Context context) {
		this.context = context;
		dividerParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(1f),
				LinearLayout.LayoutParams.MATCH_PARENT);
		int margin = CommonUtils.dpToPx(10.0f);
		dividerParams.setMargins(0, margin, 0, margin);
	}

	public TitleColumns getTitleData() {
		return titleData;
	}

	/**
	 * Null is ignored and the previous data stays. Non-empty column ids always set the count to
	 * their length. Otherwise the count is derived only while it is still 0: 5 columns give 2 + 1
	 * = 3 groups, and 0 columns fall back to 4.
	 */
	public void setTitleData(TitleColumns data) {
		if (data == null) {
			return;
		}
		this.titleData = data;
		columnTypes = data.getColumnIds();
		hasColumnTypes = false;
		if (columnTypes != null && columnTypes.length > 0) {
			hasColumnTypes = true;
			columnCount = columnTypes.length;
		} else if (columnCount == 0) {
			columnCount = data.getColumnCount() / 2 + data.getColumnCount() % 2;
			if (columnCount == 0) {
				columnCount = 4;
			}
		}
	}

	public void setRows(List<QueryItem> rows) {
		this.rows = rows;
		// Collapses every row; a null list gives zero rows.
		int count = rows == null ? 0 : rows.size();
		this.checkedStates = new boolean[count];
		dateHeaders = null;
		if (rows != null && rows.size() > 0) {
			// Starting from an empty string marks row 0 as a header. Titles A, A, B, B, C mark
			// rows 0, 2 and 4.
			String d = "";
			if (!TextUtils.isEmpty(rows.get(0).getTitle())) {
				dateHeaders = new HashMap<Integer, Boolean>();
				for (int i = 0; i < rows.size(); i++) {
					if (!d.equals(rows.get(i).getTitle())) {
						d = rows.get(i).getTitle();
						dateHeaders.put(i, true);
					}
				}
			}
		}
	}

	private void toggleChecked(int position) {
		// Examples in single-select mode: states F,T,F toggled at 0 become T,F,F. Toggled at 1
		// they become all F, which collapses the open row.
		if (singleSelect) {
			for (int i = 0; i < checkedStates.length; i++) {
				checkedStates[i] = i == position ? !checkedStates[i] : false;
			}
		} else {
			checkedStates[position] = !checkedStates[position];
		}
		// Redraws the rows so getView shows or hides each menu from the new flags.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (rows == null) {
			return 0;
		}
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		if (rows == null) {
			return null;
		}
		// A position past the end gives null instead of throwing.
		if (rows.size() > position) {
			return rows.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder;

		// Column visibility is decided only here, at inflation. Recycled views keep the layout
		// from columnCount and columnTypes as they were at that time.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getItemLayoutResId(), null);
			holder = new ItemViewHolder();
			holder.dateView = (TextView) convertView
					.findViewById(R.id.title_list_items_date);
			holder.column1View = (TextView) convertView
					.findViewById(R.id.title_list_item_1);
			holder.column2View = (TextView) convertView
					.findViewById(R.id.title_list_item_2);
			holder.column3View = (TextView) convertView
					.findViewById(R.id.title_list_item_3);
			holder.column4View = (TextView) convertView
					.findViewById(R.id.title_list_item_4);
			holder.column5View = (TextView) convertView
					.findViewById(R.id.title_list_item_5);
			holder.column6View = (TextView) convertView
					.findViewById(R.id.title_list_item_6);
			holder.column7View = (TextView) convertView
					.findViewById(R.id.title_list_item_7);
			holder.column8View = (TextView) convertView
					.findViewById(R.id.title_list_item_8);

			convertView.setTag(holder);

			// Groups past columnCount are hidden whole, and a group of type 1 hides its second
			// text view.
			if (columnCount > 0) {
				if (hasColumnTypes && columnTypes[0] == 1) {
					holder.column2View.setVisibility(View.GONE);
				}
			} else {
				convertView.findViewById(R.id.title_list_item_column_1)
						.setVisibility(View.GONE);
			}
			if (columnCount > 1) {
				if (hasColumnTypes && columnTypes[1] == 1) {
					holder.column4View.setVisibility(View.GONE);
				}
			} else {
				convertView.findViewById(R.id.title_list_item_column_2)
						.setVisibility(View.GONE);
			}
			if (columnCount > 2) {
				if (hasColumnTypes && columnTypes[2] == 1) {
					holder.column6View.setVisibility(View.GONE);
				}
			} else {
				convertView.findViewById(R.id.title_list_item_column_3)
						.setVisibility(View.GONE);
			}
			if (columnCount > 3) {
				if (hasColumnTypes && columnTypes[3] == 1) {
					holder.column8View.setVisibility(View.GONE);
				}
			} else {
				convertView.findViewById(R.id.title_list_item_column_4)
						.setVisibility(View.GONE);
			}
			// 操作列
			if (functionId == 7439 && CommonUtils.isConfigValueEmptyD()) {
			    // With functionId 7439 and isConfigValueEmptyD true, the fourth group is hidden
			    // even when columnCount includes it.
			    convertView.findViewById(R.id.title_list_item_column_4).setVisibility(View.GONE);
			}
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// 获取条目
		QueryItem item = rows.get(position);

		// 日期
		if (dateHeaders != null && dateHeaders.get(position) != null
				&& dateHeaders.get(position)) {
			// Shown only on rows that dateHeaders marks as starting a new title, so each run of
			// equal titles gets one header.
			holder.dateView.setText(item.getTitle());
			holder.dateView.setVisibility(View.VISIBLE);
		} else {
			holder.dateView.setVisibility(View.GONE);
		}

		// 小图标
		if (item.getRightIcon() == null) {
			// The right icon is drawn at the start of the first column. Clearing it when null
			// stops a recycled view from showing a previous row's icon.
			holder.column1View.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
		} else {
			holder.column1View.setCompoundDrawablesWithIntrinsicBounds(
					item.getRightIcon(), null, null, null);
		}

		// 详情
		int j = 0;
		// j is the next cell index. Without column types, the groups use cells 0-1, 2-3, 4-5 and
		// 6-7. With types 1,2,1,2 they use 0, 1-2, 3 and 4-5.
		if (columnCount > 0) {
			// formatCell runs on the first cell of each group before binding, so the size it
			// writes is the one bindCell applies.
			formatCell(item.getCell(0));
			bindCell(holder.column1View, item.getCell(0));
			if (!hasColumnTypes || columnTypes[0] == 2) {
				bindCell(holder.column2View, item.getCell(1));
				j = 2;
			} else {
				j = 1;
			}
		}
		if (columnCount > 1) {
			formatCell(item.getCell(j));
			bindCell(holder.column3View, item.getCell(j));
			j++;
			if (!hasColumnTypes || columnTypes[1] == 2) {
				bindCell(holder.column4View, item.getCell(j));
				j++;
			}
		}
		if (columnCount > 2) {
			formatCell(item.getCell(j));//字体根据长度变化
			bindCell(holder.column5View, item.getCell(j));
			j++;
			if (!hasColumnTypes || columnTypes[2] == 2) {
				bindCell(holder.column6View, item.getCell(j));
				j++;
			}
		}
		if (columnCount > 3) {
			formatCell(item.getCell(j));
			bindCell(holder.column7View, item.getCell(j));
			j++;
			if (!hasColumnTypes || columnTypes[3] == 2) {
				bindCell(holder.column8View, item.getCell(j));
			}
		}

		View divider = convertView.findViewById(R.id.divider);
		// The divider shows when any of badge, icon or left icon exists, whether or not its text
		// exists.
		if (item.getBadge() == null && item.getIcon() == null
				&& item.getLeftIcon() == null) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		LinearLayout hold_ll = (LinearLayout) convertView
				.findViewById(R.id.otc_trans_hold_ll);
		LinearLayout total_ll = (LinearLayout) convertView 
				.findViewById(R.id.otc_trans_total);
		ImageView iv = (ImageView) convertView.findViewById(R.id.title_list_stamp);
		TextView multi_tv = (TextView) convertView.findViewById(R.id.multi_tv);
		// Reset on each bind; the blocks below show it again only when they have content.
		total_ll.setVisibility(View.GONE);
		// This block needs both a badge and a hint. The tag tells subItemClickListener which row
		// was tapped.
		if (item.getBadge() != null && item.getHint() != null) {
		    hold_ll.setVisibility(View.VISIBLE);
		    total_ll.setVisibility(View.VISIBLE);
			iv.setImageDrawable(item.getBadge());
			multi_tv.setText(item.getHint());
			multi_tv.setOnClickListener(subItemClickListener);
			multi_tv.setTag(position);
		} else {
			hold_ll.setVisibility(View.GONE);
		}
		TextView multi_tv1 = (TextView) convertView.findViewById(R.id.multi_tv1);
		ImageView iv1 = (ImageView) convertView.findViewById(R.id.title_list_stamp1);
		if (item.getIcon() != null && item.getLabel() != null) {
		    total_ll.setVisibility(View.VISIBLE);
			hold_ll.setVisibility(View.VISIBLE);
			iv1.setImageDrawable(item.getIcon());
			multi_tv1.setText(item.getLabel());
			multi_tv1.setOnClickListener(subItemClickListener);
			multi_tv1.setTag(position);
		} else if (item.getBadge() == null || item.getHint() == null) {
			// Hides the row only when the badge block also had nothing, so it does not undo that
			// block's VISIBLE.
			hold_ll.setVisibility(View.GONE);
		}
		LinearLayout withdrawals = (LinearLayout) convertView
				.findViewById(R.id.withdrawals);
		TextView multi_tv2 = (TextView) convertView.findViewById(R.id.multi_tv2);
		ImageView iv2 = (ImageView) convertView.findViewById(R.id.title_list_stamp2);
		if (item.getLeftIcon() != null && item.getTag() != null) {
		    total_ll.setVisibility(View.VISIBLE);
			withdrawals.setVisibility(View.VISIBLE);
			multi_tv2.setText(item.getTag());
			iv2.setImageDrawable(item.getLeftIcon());
			withdrawals.setOnClickListener(subItemClickListener);
			withdrawals.setTag(position);
		} else {
			withdrawals.setVisibility(View.GONE);
		}

		// 跳转按钮
		View alertBg = convertView.findViewById(R.id.title_list_items);
		// The tag is refreshed on every bind because recycled views move between positions.
		alertBg.setTag(position);
		alertBg.setOnClickListener(itemClickListener);

		LinearLayout menuLayout = (LinearLayout) convertView
				.findViewById(R.id.title_list_menu_content);

		if(CommonUtils.isConfigValueEmptyC()){
			menuLayout.setBackgroundResource(R.color.common_919191);
		}else{
			 menuLayout.setBackgroundResource(android.R.color.transparent);
		}
       
		// Buttons are rebuilt on every bind, since a recycled view still holds the previous row's
		// buttons.
		menuLayout.removeAllViews();

		List<MenuItem2> items = item.getItems();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				// A divider goes before every button except the first, so n buttons get n-1
				// dividers.
				if (i > 0) {
					View dividerV = new View(context);
					dividerV.setLayoutParams(dividerParams);
					dividerV.setBackgroundColor(context.getResources()
							.getColor(R.color.common_f0f0f0));
					menuLayout.addView(dividerV);
				}
				menuLayout.addView(createMenuButton(position, items.get(i), i));
			}
		}
		// The menu shows only for expanded rows, so checkedStates must cover this position.
		convertView.findViewById(R.id.title_list_menu).setVisibility(
				checkedStates[position] ? View.VISIBLE : View.GONE);

		// Assumes the parent is a ListView. setSelection is called only when this row is the last
		// visible one, is expanded, and the parent's scrollY is 0.
		ListView listView = (ListView) parent;
		if (listView.getLastVisiblePosition() == position
				&& checkedStates[position] && parent.getScrollY() == 0) {
			listView.setSelection(position);
		}
		return convertView;
	}

	/**
	 * A null view is skipped, since some row layouts lack that text view, and a null cell hides
	 * the view. Style fields at -1 leave the view's current color, size or background unchanged.
	 */
	private void bindCell(TextView view, CellStyle cell) {
		if (view == null) {
			return;
		}
		if (cell == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(cell.getText());
			if (cell.getTextColor() != -1) {
				view.setTextColor(cell.getTextColor());
			}
			if (cell.getTextSize() != -1) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, cell.getTextSize());
			}
			if (cell.getBackgroundRes() != -1) {
				view.setBackgroundResource(cell.getBackgroundRes());
			}
		}
	}

	/**
	 * Each button sits in a zero-width wrapper with weight 1, so all buttons share the menu width
	 * equally. The tag itemIndex * 10 + menuIndex is split back by /10 and %10, which holds only
	 * while menuIndex is under 10: row 4, menu 1 gives 41.
	 */
	private View createMenuButton(int itemIndex, MenuItem2 item2, int menuIndex) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
				1.0f);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);

		Button button = new Button(context);
		button.setText(item2.getLabel());
		button.setTextColor(item2.getColor());
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		button.setCompoundDrawablesWithIntrinsicBounds(null, item2.getIcon(),
				null, null);
		button.setOnClickListener(itemClickListener);
		button.setTag(itemIndex * 10 + menuIndex);
		button.setBackgroundColor(context.getResources().getColor(
				android.R.color.transparent));
		button.setPadding(0, 0, 0, 0);

		layout.addView(button, layout.getLayoutParams());
		return layout;
	}

	/**
	 * Caches the date view and the eight cell views so recycled rows skip those lookups.
	 */
	private class ItemViewHolder {
		TextView dateView;
		TextView column1View;
		TextView column2View;
		TextView column3View;
		TextView column4View;
		TextView column5View;
		TextView column6View;
		TextView column7View;
		TextView column8View;
	}

	public void setMenuListener(OnItemMenuClickListener l) {
		this.menuListener = l;
	}

	/**
	 * Takes effect only while the count is still 0 and the value is positive. Column ids given to
	 * setTitleData override it.
	 */
	public final void setColumnCount(int columnCount) {
		if (this.columnCount == 0 && columnCount > 0) {
			this.columnCount = columnCount;
		}
	}

	public void setExpandListener(OnItemExpandClickListener expandListener) {
		this.expandListener = expandListener;
	}

	/**
	 * Read by getItemLayoutResId at inflation and by formatCell on every bind.
	 */
	public void setFunctionId(int functionId) {
	    this.functionId = functionId;
	}
	
	
	/**
	 * Unless functionId is 403, 421 or 402 and isConfigValueEmptyE is true, it writes the cell's
	 * own size back and changes nothing. In that case it strips '-' and ':' and calls
	 * estimateTextWidth with 14, with the text, and with 6 when the stripped or the original text
	 * matches the numeric pattern, otherwise 4. The result is stored in the cell, where bindCell
	 * reads it.
	 */
	private void formatCell(CellStyle cellInfo) {
		if(cellInfo == null)
			return;
		String text = cellInfo.getText();
		int size = cellInfo.getTextSize();
		if(CommonUtils.isConfigValueEmptyE() && (functionId == 403 || functionId == 421 || functionId == 402)){
			String m = "";
			if (text.contains("-") || text.contains(":")) {
				m = text.replace("-","").replace(":", "");
		    }
			size = CommonUtils.estimateTextWidth(14, (!CommonUtils.isBlank(m) && m.matches("^[0-9]+(.[0-9]+)?$")) || text.matches("^[0-9]+(.[0-9]+)?$") ? 6 : 4, text);
		}
		cellInfo.setTextSize(size);
	}

	/**
	 * Receives the row position and -1, 0 or 1 for the sub view tapped, as subItemClickListener
	 * sets them.
	 */
	public interface OnItemExpandClickListener {
		public void onItem(int position, int menuPosition);
	}
}
