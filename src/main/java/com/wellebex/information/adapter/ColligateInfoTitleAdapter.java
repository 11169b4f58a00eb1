/*
 * Binds one row of a data packet to a ColligateInfoTitleView. It moves the packet cursor to the
 * row, reads the serial number, title, sub content and send date, and sets each on the view. It
 * can also apply a text color chosen with setTextColor.
 */
package com.wellebex.information.adapter;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.winner.trade.views.BaseListItemView;
import com.wellebex.information.view.ColligateInfoTitleView;

/**
 * 综合资讯标题列表适配器，与ListItemViewAdapter不同，此Adapter可设置文字颜色。
 * 
 * 
 */
public class ColligateInfoTitleAdapter extends
		ListItemViewAdapter<ColligateInfoTitleView> {

	/**
	 * -1 means no color has been set. As a result, the ARGB value -1 (0xFFFFFFFF, opaque white)
	 * can never be applied as an override.
	 */
	private int mTextColor = -1;

	/**
	 * @param context
	 *            上下文
	 * @param cls
	 *            ListItemView的类
	 */
	public ColligateInfoTitleAdapter(final Context context,
			final Class<ColligateInfoTitleView> cls) {
		super(context, cls);
	}

	@Override
	public void itemViewDataSet(final BaseListItemView itemView,
			final BizDataPacket dataSet, final int position) {
		// 判断是否为综合资讯标题条目且位置有效
		if (itemView != null) {
			// A wrong view type, a null packet, or a position outside 0..rowCount-1 leaves the
			// view as it was.
			if ((itemView instanceof ColligateInfoTitleView) && (dataSet != null) && (position >= 0)
					&& (position < dataSet.getRowCount())) {
				// The cursor must be on the row before the getString calls below, since they read
				// the current row.
				dataSet.setIndex(position);
				final String serialNo = dataSet.getString("l_serial_no");
				final String title = dataSet.getString("vc_title");
				final String titleSub = dataSet.getString("vc_sub_content");
				final String date = dataSet.getString("l_send_date");
				final ColligateInfoTitleView titleItemView = (ColligateInfoTitleView) itemView;
				titleItemView.setInfoSerialNo(serialNo);
				titleItemView.setInfoTitle(title);
				titleItemView.setInfoDate(date);
				titleItemView.setInfoContent(titleSub);
				// The color is applied on every bind while set, so recycled views take it as well.
				if (mTextColor != -1) {
					titleItemView.setTextColor(mTextColor);
				}
			}
		}
	}

	/**
	 * 设置标题文字的颜色。<br>
	 * 注意：如果此处未设置颜色，则不修改条目的文字颜色。
	 * 
	 * @param textColor
	 *            文字颜色
	 */
	public void setTextColor(final int textColor) {
		mTextColor = textColor;
	}
}
