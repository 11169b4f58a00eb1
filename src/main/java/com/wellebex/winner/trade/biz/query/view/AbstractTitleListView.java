/*
 * Base LinearLayout for a list with a header row. It inflates the subclass's layout, finds four
 * header text views and an operate header, then lets the subclass bind its list view. setAdapter
 * builds the header text from the adapter's TitleColumns, attaches the adapter to the list and
 * passes on any listeners stored earlier. Because of this, a menu listener and the adapter may be
 * set in either order. Each header joins two column titles unless the column ids mark that header
 * as a single column.
 */
package com.wellebex.winner.trade.biz.query.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;

public abstract class AbstractTitleListView extends LinearLayout {

    /**
     * Assigned by the subclass in bindViews and null until then. setAdapter,
     * setOnItemClickListener and getListView all rely on it.
     */
    protected ListView listView;
    
    private TextView firstTitle;
    private TextView secondTitle;
    private TextView thirdTitle;
    private TextView fourthTitle;
    private TextView operateTitle;

    private TitleListViewAdapter adapter;

    private OnItemMenuClickListener menuClickListener;

    /**
     * Only stored here. It reaches an adapter at the next setAdapter call, not an adapter that is
     * already set.
     */
    private TitleListViewAdapter.OnItemExpandClickListener expandClickListener;

    /**
     * Read by fillTitles, so set it before setAdapter if it is to affect the operate header.
     */
    private int functionId;

    /**
     * Marker title text that joinTitles treats like null, so the other half of the pair is shown
     * alone.
     */
    private final String blankText = "shortnameblank";

	protected abstract int getLayoutResId();

	/**
	 * Called from the constructor after inflation, so the views exist. It runs before subclass
	 * field initializers, so any field it assigns must have no initializer or the value would be
	 * reset.
	 */
	protected abstract void bindViews();

	public AbstractTitleListView(Context context) {
		super(context);
		initViews();
	}

	public AbstractTitleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Inflating first is required, because every findViewById below searches the layout just
	 * attached to this view.
	 */
	private void initViews() {
		inflate(this.getContext(), getLayoutResId(), this);

		firstTitle = (TextView) findViewById(R.id.trade_list_title_1);
		secondTitle = (TextView) findViewById(R.id.trade_list_title_2);
		thirdTitle = (TextView) findViewById(R.id.trade_list_title_3);
		fourthTitle = (TextView) findViewById(R.id.trade_list_title_4);
		operateTitle = (TextView) findViewById(R.id.trade_operate);
		
		bindViews();
	}

	/**
	 * A null adapter is only stored, and the list view keeps whatever adapter it had.
	 */
	public void setAdapter(TitleListViewAdapter adapter) {
		this.adapter = adapter;
		if (this.adapter != null) {
			fillTitles(this.adapter);
			listView.setAdapter(this.adapter);
			if (menuClickListener != null) {
				this.adapter.setMenuListener(menuClickListener);
			}
			if (expandClickListener != null) {
				this.adapter.setExpandListener(expandClickListener);
			}
		}
	}

	public void fillTitles(TitleListViewAdapter adapter) {
		TitleColumns data = adapter.getTitleData();
		if (data != null) {
		    findViewById(R.id.title_list).setVisibility(VISIBLE);
			// Rounds the pair count up: 7 columns give 3 + 1 = 4 headers, and 6 give 3.
			int titleCount = data.getColumnCount() / 2 + data.getColumnCount() % 2;
			
			String text1;
			String text2;
			String text3;
			String text4;
			
			int index = 0;
			
			int[] columnIds = data.getColumnIds();
			boolean hasColumnIds = false;
			// When column ids are present, they give the header count directly. An id of 2 makes a
			// header take two column titles; any other id takes one.
			if (columnIds != null) {
				titleCount = columnIds.length;
				hasColumnIds = true;
			}
        
			if (titleCount > 0) {
				// index tracks the next unused column title and moves on by 2 or 1 per header. For
				// ids [1,2], header one uses title 0 and header two uses titles 1 and 2.
				if (!hasColumnIds || columnIds[0] == 2) {
					text1 = joinTitles(data.getColumnTitle(0),
							data.getColumnTitle(1));
					index = 2;
				} else {
					text1 = data.getColumnTitle(0);
					index = 1;
				}
				firstTitle.setText(text1);
			} else {
			    // Headers past titleCount are hidden with GONE.
			    firstTitle.setVisibility(View.GONE);
			}
			if (titleCount > 1) {
				if (!hasColumnIds || columnIds[1] == 2) {
					text2 = joinTitles(data.getColumnTitle(index),
							data.getColumnTitle(index + 1));
					index += 2;
				} else {
					text2 = data.getColumnTitle(index);
					index += 1;
				}
				secondTitle.setText(text2);
			} else {
			    secondTitle.setVisibility(View.GONE);
			}
			if (titleCount > 2) {
				if (!hasColumnIds || columnIds[2] == 2) {
					text3 = joinTitles(data.getColumnTitle(index),
							data.getColumnTitle(index + 1));
					index += 2;
				} else {
					text3 = data.getColumnTitle(index);
					index += 1;
				}
				thirdTitle.setText(text3);
			} else {
			    thirdTitle.setVisibility(View.GONE);
			}
			if (titleCount > 3) {
				if (!hasColumnIds || columnIds[3] == 2) {
					text4 = joinTitles(data.getColumnTitle(index),
							data.getColumnTitle(index + 1));
				} else {
					text4 = data.getColumnTitle(index);
				}
				fourthTitle.setText(text4);
			} else {
			    fourthTitle.setVisibility(View.GONE);
			}
			
			// The operate header appears only when isConfigValueEmptyE returns false and
			// functionId is 7439. Otherwise its visibility stays as the layout set it.
			if (!CommonUtils.isConfigValueEmptyE() && functionId == 7439) {
			    operateTitle.setVisibility(View.VISIBLE);
			    operateTitle.setText("操作");
			}
		} else {
		    // Without title data, the whole header row is hidden.
		    findViewById(R.id.title_list).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Examples: "ab" and "cd" give "ab/cd". "Price" and "Qty" total 8 characters and the first
	 * part is under 6, so they give "Price/\nQty". A first part of 6 or more characters never gets
	 * a line break.
	 */
	private String joinTitles(String s1, String s2) {
		if (s1 == null || s1.equals(blankText))
			return s2;
		if (s2 == null || s2.equals(blankText))
			return s1;
		if (s1.length() + s2.length() > 5 && s1.length() < 6) {
			return s1 + "/\n" + s2;
		}
		return s1 + "/" + s2;
	}

	/**
	 * Stored so that a later setAdapter also receives it, and pushed at once to any current
	 * adapter.
	 */
	public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
		menuClickListener = listener;
		if (adapter != null) {
			adapter.setMenuListener(listener);
		}
	}

	/**
	 * Goes straight to the list view, not through the adapter.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setOnItemExpandClickListener(
			TitleListViewAdapter.OnItemExpandClickListener listener) {
		expandClickListener = listener;
	}

	public ListView getListView() {
		return listView;
	}
	
	/**
	 * The value is passed to setTextColor, so it is a color value. The operate header is not
	 * changed.
	 */
	public void setTitleColor(int colorId) {
		if (firstTitle != null) {
			firstTitle.setTextColor(colorId);
		}
		if (secondTitle != null) {
			secondTitle.setTextColor(colorId);
		}
		if (thirdTitle != null) {
			thirdTitle.setTextColor(colorId);
		}
		if (fourthTitle != null) {
			fourthTitle.setTextColor(colorId);
		}
	}
	
	public void setFunctionId(int functionId) {
	    this.functionId = functionId;
	}
}
