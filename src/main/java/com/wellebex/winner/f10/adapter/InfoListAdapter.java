/*
 * Renders InfoServiceData rows with a title cut to 24 characters and the item's time, reusing
 * recycled row views.
 */
package com.wellebex.winner.f10.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.data.InfoServiceData;

public class InfoListAdapter extends BaseListAdapter<InfoServiceData> {
	private static final int MAX_WORD_NUM = 24;
	public InfoListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in; the text views are looked
		// up again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.info_listview_item, null);
		}
		TextView textTV = (TextView) convertView.findViewById(R.id.text_tv);
		TextView dateTV = (TextView) convertView.findViewById(R.id.date_tv);
		final InfoServiceData itemData = getItem(position);
		String title = itemData.getTitle();
		// A 30-character title keeps its first 24 characters plus "..."; a title of 24 or fewer
		// characters, or a null one, is shown as it is.
		if (title != null && title.length() > MAX_WORD_NUM)
		{
			title = title.substring(0, MAX_WORD_NUM) + "...";
		}
		textTV.setText(title);

		if (!TextUtils.isEmpty(itemData.getTime())) {
			dateTV.setText(itemData.getTime());
		} else {
			// The date is cleared explicitly because a recycled row may still show a previous
			// item's time.
			dateTV.setText("");
		}
		
		return convertView;
	}
}
