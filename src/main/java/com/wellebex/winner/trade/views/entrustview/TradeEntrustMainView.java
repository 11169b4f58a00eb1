/*
 * Base form layout for entrust screens, driven by overridable hooks. The constructor inflates the
 * layout returned by getLayoutId, then runs initExtra. The find* hooks return null until a
 * subclass overrides them, so the label and value setters do nothing or fall back to
 * pendingValues. Edit texts registered through bindEditText or addTypedEditText get a
 * LimitedInputWatcher. Its size listener looks up its EditText in watcherEditTexts and calls
 * onCodeTextChanged, which fires QUERY_CODE once the code field holds six characters. checkInput
 * runs the blank and number checks over the registered fields before submit.
 */
package com.wellebex.winner.trade.views.entrustview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.model.LimitedInputWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 股票委托界面，基类
 * 
 */
public class TradeEntrustMainView extends LinearLayout {

	/**
	 * Fields checked for blank input in isPriceEditorShown. It is filled by addEditText and
	 * bindEditText and stays null until the first one is added.
	 */
	private List<EditText> editTexts;
	/**
	 * Entries from addTypedEditText, each a map with "edit" holding the EditText and "type"
	 * holding the input type. Only type 4 gets the number check.
	 */
	private List<Map<String, Object>> editEntries;
	/**
	 * Holds values set for labels that have no text view, so getValue can still return them. It is
	 * created on the first such setValue.
	 */
	private Map<Label, String> pendingValues;
	/**
	 * Lets each size listener find the EditText it was registered for, because the listener
	 * callback receives only the text.
	 */
	private Map<TextSizeListener, EditText> watcherEditTexts;
	private OnEntrustViewActionListener actionListener;

	public TradeEntrustMainView(Context context) {
		super(context);
		// getLayoutId is a virtual call made during construction, so a subclass override runs
		// before that subclass's own field initializers have executed.
		inflateLayout();
		initExtra();
	}

	public TradeEntrustMainView(Context cont, AttributeSet attrs) {
		super(cont, attrs);
		inflateLayout();
		initExtra();
	}

	private void inflateLayout() {
		int layoutId = getLayoutId();
		// -1 means no layout to inflate, and the base class always returns it.
		if (layoutId != -1)
			inflate(getContext(), layoutId, this);
	}

	/**
	 * Returns true only for text that parses as a number of at least 0.0001 and whose
	 * dot-separated pieces all pass CommonUtils.isIntegerString. For example, "12.5" parses to
	 * 12.5 and splits into "12" and "5", while "0.00001" falls in the zero band and is rejected.
	 */
	protected final boolean isValidNumber(EditText editText) {
		if (editText == null) {
			return false;
		}
		double target;
		try {
			target = Double.parseDouble(editText.getText().toString());
			if (target > -0.0001 && target < 0.0001) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		// Negatives are rejected here. Values near zero were already rejected inside the try
		// block.
		if (target <= -0.0001) {
			return false;
		}
		// String.split drops trailing empty pieces, so "12." yields only "12".
		String[] strings = editText.getText().toString().split("\\.");
		for (int j = 0; j < strings.length; j++) {
			if (!CommonUtils.isIntegerString(strings[j])) {
				return false;
			}
		}
		return true;
	}

	protected void initExtra() {
	}

	protected int getLayoutId() {
		return -1;
	}

	public final void setLabel(Label label, int resId) {
		TextView tv = findLabelView(label);
		if (tv != null) {
			tv.setText(resId);
		}
	}

	public final void setLabel(Label label, CharSequence text) {
		TextView tv = findLabelView(label);
		if (tv != null) {
			tv.setText(text);
		}
	}

	public String getLabelText(Label label) {
		TextView tv = findLabelView(label);
		if (tv != null) {
			return tv.getText().toString();
		}
		return null;
	}

	public TextView findLabelView(Label label) {
		return null;
	}

	public final void setView(Label label, int resId) {
		TextView tv = findTextView(label);
		if (tv != null)
			tv.setText(resId);
	}

	public final void setSpinner(Label label, SpinnerAdapter adapter) {
		Spinner spinner = findSpinner(label);
		if (spinner != null) {
			spinner.setAdapter(adapter);
		}
	}

	public final void setView(Label v, CharSequence cs) {
		TextView tv = findTextView(v);
		if (tv != null)
			tv.setText(cs);
	}
	
	public Spinner findSpinner(Label label){
		return null;
	}

	protected int adjustInputType(int cs) {
		return cs;
	}

	/**
	 * Every watched field reports here, but only the trade_code field reacts. A six-character
	 * value, which adjustInputType must leave unchanged, fires QUERY_CODE. Any other length calls
	 * onCodeCleared. For example, typing the fifth digit clears and the sixth triggers the query.
	 */
	protected void onCodeTextChanged(EditText ed, CharSequence cs) {
		if (ed.getId() == R.id.trade_code) {
			if (cs != null
					&& cs.length() == adjustInputType(cs.length())
					&& cs.length() == 6) {
				fireAction(Action.QUERY_CODE);
			} else {
				onCodeCleared();
			}
		}
	}

	protected void onSpinnerItemSelected(AdapterView<?> parent, int position) {
	}

	/**
	 * A single shared listener for all bound spinners, forwarding each selection to
	 * onSpinnerItemSelected.
	 */
	private final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			onSpinnerItemSelected(parent, position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	protected void onCodeCleared() {
	}

	public final List<EditText> getEditTexts() {
		return this.editTexts;
	}

	public final List<Map<String, Object>> getEditEntries() {
		return this.editEntries;
	}

	/**
	 * Registers the field for the type-based number check, not for the blank check in editTexts.
	 * It also attaches a watcher that feeds onCodeTextChanged.
	 */
	protected final void addTypedEditText(EditText ed, int inputType) {
		if (editEntries == null)
			editEntries = new ArrayList<Map<String, Object>>();
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("edit", ed);
		m.put("type", inputType);
		editEntries.add(m);

		TextSizeListener s = new TextSizeListener() {
			@Override
			public void handler(CharSequence cs) {
				// The map is created by putWatcher only after the watcher is attached, so an empty
				// map means no lookup is possible yet.
				if (watcherEditTexts == null || watcherEditTexts.size() == 0) {
					return;
				}
				EditText et = watcherEditTexts.get(this);
				onCodeTextChanged(et, cs);
			}
		};
		LimitedInputWatcher watcher = new LimitedInputWatcher(3, 100);
		watcher.setSizeListener(s);
		ed.addTextChangedListener(watcher);
		putWatcher(s, ed);
	}

	protected final void bindSpinnerListener(Spinner sp) {
		if (sp == null) {
			return;
		}
		sp.setOnItemSelectedListener(itemSelectedListener);
	}

	/**
	 * Registers the field for the blank check and attaches a watcher built with the given min. A
	 * null field is ignored.
	 */
	protected final void bindEditText(EditText itemEt, int min) {
		if (itemEt == null) {
			return;
		}
		addEditText(itemEt);
		TextSizeListener s = new TextSizeListener() {
			@Override
			public void handler(CharSequence cs) {
				if (watcherEditTexts == null || watcherEditTexts.size() == 0)
					return;
				EditText et = watcherEditTexts.get(this);
				onCodeTextChanged(et, cs);
			}
		};
		LimitedInputWatcher watcher = new LimitedInputWatcher(min, 100);
		watcher.setSizeListener(s);
		itemEt.addTextChangedListener(watcher);
		putWatcher(s, itemEt);
	}

	/**
	 * Creates the listener-to-field map lazily. A null listener or field is not stored.
	 */
	private void putWatcher(TextSizeListener l, EditText et) {
		if (l == null || et == null)
			return;
		if (watcherEditTexts == null) {
			watcherEditTexts = new HashMap<TextSizeListener, EditText>();
		}
		watcherEditTexts.put(l, et);
	}

	public CheckBox findCheckBox(Label label) {
		return null;
	}

	protected final void addEditText(EditText editText) {
		if (editTexts == null) {
			editTexts = new ArrayList<EditText>();
		}
		editTexts.add(editText);
	}

	public LinearLayout findLinearLayout(Label label) {
		return null;
	}

	public RadioGroup findRadioGroup(Label label) {
		return null;
	}

	public TextView findTextView(Label label) {
		return null;
	}

	public TableRow findTableRow(Label label) {
		return null;
	}

	public Button findButton(Label label) {
		return null;
	}

	public void updateEditorState() {
	};

	public boolean isEditable() {
		return true;
	};

	/**
	 * The input check before submit: every shown field is filled, and number fields (input type 4)
	 * hold a positive number. Subclasses add their own checks and end with this one.
	 */
	public boolean isPriceEditorShown() {
		// Blank checks run first, then number checks. Fields that are not shown, including those
		// inside a hidden parent, are skipped by both loops.
		if (editTexts != null) {
			for (EditText e : editTexts) {
				if (e.isShown() && e.getText().toString().trim().length() == 0) {
					return false;
				}
			}
		}
		if (editEntries != null) {
			for (Map<String, Object> m : editEntries) {
				EditText e = (EditText) m.get("edit");
				// The type is stored boxed, so it is compared with Integer.equals.
				if (Integer.valueOf(4).equals(m.get("type")) && e.isShown() && !isValidNumber(e)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Final, so subclasses change validation by overriding isPriceEditorShown.
	 */
	public final boolean checkInput() {
		return isPriceEditorShown();
	}

	/**
	 * A label with a real text view reads the view. Otherwise it returns the pending value, or
	 * null if none was set.
	 */
	public String getValue(Label label) {
		TextView tx = findTextView(label);
		if (tx == null) {
			if (pendingValues != null && pendingValues.containsKey(label))
				return pendingValues.get(label);
			return null;
		}
		return tx.getText().toString();
	}

	/**
	 * With no view, a null value removes the pending entry. With a view, null is shown as an empty
	 * string.
	 */
	public void setValue(Label label, String value) {
		TextView tx = findTextView(label);
		if (tx == null) {
			if (pendingValues == null) {
				pendingValues = new HashMap<Label, String>();
			}
			if (value == null) {
				pendingValues.remove(label);
			} else {
				pendingValues.put(label, value);
			}
		} else {
			tx.setText(value == null ? "" : value);
		}
	}

	/**
	 * Does nothing until a listener is set.
	 */
	protected final void fireAction(Action action) {
		if (this.actionListener != null) {
			actionListener.onAction(action);
		}
	}

	protected void notifyViewInit() {
		fireAction(Action.VIEW_INIT);
	}

	/**
	 * Setting the listener immediately fires VIEW_INIT through notifyViewInit, which a subclass
	 * may override.
	 */
	public final void setOnEntrustViewActionListener(
			final OnEntrustViewActionListener listener) {
		this.actionListener = listener;
		notifyViewInit();
	}

	public static interface OnEntrustViewActionListener {
		void onAction(Action action);
	}
}
