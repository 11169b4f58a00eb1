/*
 * Renders a BizDataPacket's dataset as text, sends it to the Android debug log and returns it.
 * With isHead true it opens with the label, the subsystem-function pair and the current time.
 * Otherwise it opens with the row count and closes with a separator. Each row follows as name =
 * value lines.
 */
package com.wellebex.armo.sdk.channel;

import android.util.Log;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LogDumper {

	public static String dump(String dumpstr, BizDataPacket pkg, boolean isHead) {
		String ret = "";
		if (pkg == null || pkg.getDataset() == null)
			return ret;
		
		Dataset ds = pkg.getDataset();
		StringBuffer text = new StringBuffer();
		if (true == isHead) {
			text.append(dumpstr + ":" + "  *******" + pkg.getSubSystemNo()
					+ "-" + pkg.getFunctionId() + "******\r\n");
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			text.append(f.format(Calendar.getInstance().getTime()) + "\r\n");
			text.append("------------------------\r\n");
		}

		if (!isHead) {
			text.append("数据条数:" + pkg.getRowCount() + "\r\n");
		}
		// 列名从1开始
		List names = new ArrayList();

		// Dataset columns are 1-based but the lists are 0-based: with two columns, list entries 0
		// and 1 hold columns 1 and 2.
		for (int i = 1; i < ds.getColumnCount() + 1; i++)
			names.add(ds.getColumnName(i));

		ds.beforeFirst();
		while (ds.hasNext()) {
			ds.next();
			List values = new ArrayList();
			for (int i = 1; i < ds.getColumnCount() + 1; i++)
				values.add(ds.getString(i));

			text.append("*****第" + (ds.getIndex() + 1) + "行******" + "\r\n");
			if (names.size() <= 0 || values.size() <= 0)
				continue;

			for (int i = 0; i < ds.getColumnCount(); i++) {
				text.append((String) names.get(i) + " = "
						+ (String) (values.get(i)) + "\r\n");
			}

		}

		// Rewinding leaves the packet's cursor before the first row, whatever position the caller
		// had.
		ds.beforeFirst();
		if (!isHead) {
			text.append("------------------------\r\n");
		}

		String res = text.toString();
		Log.d("", res);
		LogFile log = LogFile.getInstance();
		return res;
	}

}
