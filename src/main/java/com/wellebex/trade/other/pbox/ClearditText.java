/*
 * Keeps its own list of every TextWatcher added, so that clearWatchers can detach them all at
 * once. The add and remove overrides keep that list in step with the watchers registered on the
 * EditText.
 */
package com.wellebex.trade.other.pbox;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class ClearditText extends EditText {

	/**
	 * Created on the first add and set back to null by clearWatchers.
	 */
	private ArrayList<TextWatcher> watchers = null;

	public ClearditText(Context context) {
		super(context);
	}

	public ClearditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClearditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		if (watchers == null) {
			watchers = new ArrayList<TextWatcher>();
		}
		watchers.add(watcher);
		super.addTextChangedListener(watcher);
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		if (watchers != null) {
			int i = watchers.indexOf(watcher);
			if (i >= 0) {
				watchers.remove(i);
			}
		}
		super.removeTextChangedListener(watcher);
	}

	/**
	 * 清理所有的Watcher
	 */
	public void clearWatchers() {
		if (watchers != null) {
			for (TextWatcher watcher : watchers) {
				// Calls the parent method directly, so removal does not change the list while it
				// is being iterated.
				super.removeTextChangedListener(watcher);
			}
			watchers.clear();
			watchers = null;
		}
	}

}
