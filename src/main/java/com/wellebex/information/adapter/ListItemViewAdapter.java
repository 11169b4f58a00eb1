/*
 * Generic adapter whose row views are created by reflection from the given class, using its public
 * constructor that takes a Context. Binding is left to the subclass through itemViewDataSet. The
 * row count comes from the data packet set by setDataSet, and a null packet gives an empty list.
 */
package com.wellebex.information.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.views.BaseListItemView;

import java.lang.reflect.InvocationTargetException;

/**
 * ListItemViewAdapter用于ListView控件，ListItemView为ListView中的视图，子类实现了自定义视图和数据的绑定方式
 * 
 *
 * @param <HsListItem>
 *            ListView Item视图
 */
abstract public class ListItemViewAdapter<HsListItem extends BaseListItemView>
		extends BaseAdapter implements ItemViewDataSet {

	private Context context;
	private Class<HsListItem> itemClass;
	/**
	 * One packet serves every row; both getItem and the subclass's binding move its cursor.
	 */
	private BizDataPacket dataSet;

	/**
	 * @param context
	 *            上下文
	 * @param cls
	 *            ListItemView类
	 */
	public ListItemViewAdapter(final Context context,
			final Class<HsListItem> cls) {
		this.context = context;
		itemClass = cls;
	}

	/**
	 * 设置数据集
	 * 
	 * @param dataSet
	 *            数据集
	 */
	public void setDataSet(final BizDataPacket dataSet) {
		this.dataSet = dataSet;
	}

	/**
	 * 取数据集
	 */
	private BizDataPacket getDataSet() {
		return dataSet;
	}

	@Override
	public int getCount() {
		if (dataSet == null) {
			return 0;
		}
		return dataSet.getRowCount();
	}

	@Override
	public Object getItem(final int position) {
		if ((dataSet == null) || (position < 0) || (position >= dataSet.getRowCount())) {
			return null;
		}
		// The cursor is moved first, so getDataset returns data for this row.
		dataSet.setIndex(position);
		return dataSet.getDataset();
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		HsListItem item;
		if (convertView == null) {
			// createItemView returns null on failure. That null is passed to itemViewDataSet and
			// returned as the row view.
			item = createItemView(context);
		} else {
			// The cast is unchecked, so a recycled view of another class fails only when the
			// subclass uses it.
			item = (HsListItem) convertView;
		}
		itemViewDataSet(item, getDataSet(), position);
		return item;
	}

	/**
	 * 通过反射创建一个可用于ListView的ItemView，即继承自BaseListItemView的类。
	 * 
	 * @param ctx
	 *            上下文
	 * @return HsListItem (ListView Item)，创建失败时为null
	 */
	private HsListItem createItemView(final Context ctx) {
		try {
			// getConstructor finds only public constructors, so the item class needs a public
			// constructor taking just a Context.
			return itemClass.getConstructor(Context.class).newInstance(ctx);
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
		}
		// Every listed reflection failure is logged with its message and ends here with null.
		return null;
	}
}
