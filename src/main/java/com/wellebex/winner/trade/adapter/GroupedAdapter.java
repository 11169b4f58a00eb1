/*
 * Backs a list with the rows of a BizDataPacket and puts a TextView group header before each run
 * of rows whose group key changes. regroup builds groupIndexes, a position map in which -1 marks a
 * header and any other value is a row index into the packet; getCount, getItem, getDataPosition
 * and getView all read that map. The key comes from the groupField column or, when groupField is
 * blank, from an OnGroup callback. Every read moves the packet's single row cursor with setIndex,
 * so a returned item stays valid only until the next call.
 */
package com.wellebex.winner.trade.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.views.item.DataSetTableView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class GroupedAdapter<T extends DataSetTableView> extends BaseAdapter {

	public interface OnItemEventListener {

	}

	private final byte headerMarker = (byte) -0x1;
	private final byte endMarker = (byte) -0x2;
	
	private Context context;
	private Class<T> itemViewClass;

	private BizDataPacket dataSet;
	private int[] groupIndexes;
	private int itemCount;
	private String groupField;
	private int groupBackgroundRes = 0;
	
	private int groupTextColor;
	private int groupTextSize;
	private OnGroup onGroupListener;
	public GroupedAdapter(Context context, Class<T> itemViewClass) {
		this.context = context;
		this.itemViewClass = itemViewClass;
		groupTextSize = CommonUtils.pxToDp(CommonUtils.getDimensionPx(R.dimen.font_smaller));
		groupTextColor = 0xff3d73a5;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions past the map, for headers and for indexes beyond the packet's
		// rows. Otherwise it moves the shared cursor and returns the packet object itself.
		if (groupIndexes.length <= position) {
			return null;
		}
		if (position < 0 || groupIndexes[position] == -1) {
			return null;
		}
		if (groupIndexes[position] >= dataSet.getRowCount()) {
			return null;
		}
		dataSet.setIndex(groupIndexes[position]);
		return dataSet;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Example: with the map [-1,0,1,-1,2], position 4 gives row 2 and position 3 (a header) gives
	 * -1.
	 */
	public int getDataPosition(int position) {
		if (position < 0 || groupIndexes[position] == -1) {
			return -1;
		}
		if (groupIndexes[position] >= dataSet.getRowCount()) {
			return -1;
		}
		return groupIndexes[position];
	}
	
	/**
	 * A header takes its text from the row right after it; regroup only writes -1 directly before
	 * a row, so that entry exists. Row positions reuse convertView unless it is a header TextView,
	 * which could not be cast to T.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (position >= itemCount) {
				return convertView;
			}
			if (groupIndexes[position] != -1) {
				dataSet.setIndex(groupIndexes[position]);
				T view = null;
				if (convertView == null || convertView instanceof TextView) {
					// If createItemView returns null, the setDataSet call below throws, and the
					// outer catch logs it and returns convertView.
					view = createItemView(context);
					convertView = view;
				} else {
					view = (T) convertView;
				}
				view.setDataSet(dataSet, groupIndexes[position]);
				return view;
			} else {
				dataSet.setIndex(groupIndexes[position + 1]);
				if (convertView != null) {
					// 组头
					if (convertView instanceof TextView) {
						if (CommonUtils.isBlank(groupField)) {
							if (onGroupListener != null) {
								((TextView) convertView)
										.setText(onGroupListener
												.getGroupField(dataSet));
							}
						} else {
							((TextView) convertView).setText(dataSet
									.getString(groupField));
						}
						return convertView;
					}
				}
				// With no reusable header, a fresh label is built, disabled and non-clickable so
				// it does not behave like a data row.
				TextView textView = new TextView(context);
				if (CommonUtils.isBlank(groupField)) {
					if (onGroupListener != null) {
						textView.setText(onGroupListener.getGroupField(dataSet));
					}
				} else {
					textView.setText(dataSet.getString(groupField));
				}
				try {
					textView.setTextSize(groupTextSize);
					textView.setEnabled(false);
					textView.setClickable(false);
					textView.setFocusable(false);
					textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					textView.setTextColor(groupTextColor);
					// A zero groupBackgroundRes means a fixed light fill with 5px top and bottom
					// padding; a resource background gets no vertical padding.
					if (groupBackgroundRes == 0) {
						textView.setBackgroundColor(0xfff3f4f4);
						textView.setPadding(5, 5, textView.getPaddingRight(), 5);
					} else {
						textView.setBackgroundResource(groupBackgroundRes);
						textView.setPadding(5, 0, textView.getPaddingRight(), 0);
					}
				} catch (Exception e) {
					LogUtils2.error("HSEXCEPTION", e.getMessage());
				}
				return textView;
			}
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
			return convertView;
		}
	}

	/**
	 * Needs a public constructor of T that takes a single Context. Every failure is logged and
	 * yields null.
	 */
	private T createItemView(Context context) {
		try {

			Constructor<T> constructor = itemViewClass
					.getConstructor(new Class[] { Context.class });
			T view = constructor.newInstance(new Object[] { context });
			return view;

		} catch (IllegalArgumentException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		} catch (SecurityException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		} catch (InstantiationException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		} catch (IllegalAccessException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		} catch (InvocationTargetException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		} catch (NoSuchMethodException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}
		return null;
	}

	public void setDataWithGroupField(BizDataPacket dataSet,
			View.OnClickListener listener, String sortKey, String groupField) {
		setDataAndGroupField(dataSet, groupField);
	}

	public void setDataAndGroupField(BizDataPacket dataSet,
			String groupField) {
		this.dataSet = dataSet;
		this.groupField = groupField;
		regroup();
	}
	
	public void setDataAndGroupCallback(BizDataPacket dataSet, OnGroup callback) {
		// The callback must be stored before regrouping, because regroup consults it when
		// groupField is blank, as the "" passed here makes it.
		this.onGroupListener = callback;
		setDataAndGroupField(dataSet, "");
	}

	/**
	 * Writes -1 before each row whose key differs from the previous one, then the row index. The
	 * array holds 2n+1 slots: in the worst case each row opens its own group (2n), plus the end
	 * marker after the last entry, which getCount never exposes. Keys A,A,B give [-1,0,1,-1,2,-2]
	 * with itemCount 5. Because lastGroup starts as "", leading rows whose key is "" get no
	 * header.
	 */
	private void regroup() {
		groupIndexes = null;
		itemCount = 0;
		// An empty or null packet leaves groupIndexes null and the count 0.
		if (dataSet == null || dataSet.getRowCount() <= 0) {
			return;
		}
		groupIndexes = new int[dataSet.getRowCount() * 2 + 1];
		String lastGroup = "";
		String group;
		for (int i = 0; i < dataSet.getRowCount(); i++) {
			dataSet.setIndex(i);
			if (CommonUtils.isBlank(groupField)) {
				if (onGroupListener != null) {
					group = onGroupListener.getGroupField(dataSet);
				} else {
					group = "";
				}
			} else {
				group = dataSet.getString(groupField);
			}
			if (!lastGroup.equals(group)) {
				groupIndexes[itemCount++] = -1;
				lastGroup = group;
				if (CommonUtils.isBlank(lastGroup)) {
					lastGroup = "";
				}
			}
			groupIndexes[itemCount++] = i;
		}
		groupIndexes[itemCount] = endMarker;
	}

	/**
	 * Returns the group key for the row the packet cursor currently points at; it is used both for
	 * grouping and for header text.
	 */
	public interface OnGroup {
		public String getGroupField(BizDataPacket dataSet);
	}
}
