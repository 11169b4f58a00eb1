/*
 * Exposes a prebuilt list of ViewGroups to an AdapterView: getView returns the stored view for
 * each position and ignores convertView. A null slot instead gets a view built through reflection
 * from viewClass, filled by inflating layoutResId into it and given the layout params at the same
 * index.
 */
package com.wellebex.winner.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.common.utils.log.LogUtils2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 把自定义视图用作跟adapterview 一样操作的adapter
 * 
 */
public class ViewListAdapter extends BaseAdapter {


	private Class<?> viewClass;
	private List<ViewGroup> views;
	private Context context;
	// 可以实例化这个View的layout
	private int layoutResId;
	private List<ViewGroup.LayoutParams> layoutParams;

	public ViewListAdapter(Context context, List<ViewGroup> views) {
		super();
		this.context = context;
		this.views = views;
	}

	public int getCount() {
		if (views != null) {
			return views.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		// Positions at or beyond the list size return null; the list must be non-null here.
		if (views.size() > position) {
			return views.get(position);
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The position just past the end returns null instead of throwing.
		if (position == views.size()) {
			return null;
		}
		// A view made for a null slot is not stored back, so each call for that slot builds a new
		// one.
		if (views.get(position) == null) {
			return createView(position);
		} else {
			return views.get(position);
		}
	}

	/**
	 * viewClass needs a public constructor taking a Context and must produce a ViewGroup for the
	 * inflate to attach to. When layoutParams is set, it must have an entry at this position.
	 * Every failure is logged and null is returned.
	 */
	private View createView(int position) {
		try {
			Constructor<?> cons = viewClass.getConstructor(Context.class);
			View view = (View) (cons.newInstance(context));
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(layoutResId, (ViewGroup) view, true);
			if (layoutParams != null) {
				view.setLayoutParams(layoutParams.get(position));
			}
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
		} catch (Exception _e) {

			LogUtils2.error("HSEXCEPTION", _e.getMessage());
		}
		return null;
	}
}
