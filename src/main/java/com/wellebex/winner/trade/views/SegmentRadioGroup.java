/*
 * Builds a horizontal row of segmented radio buttons from an ordered label-to-value map, and
 * reports the mapped value of the checked button along with a caller-set identifier. Both
 * constructors set the colors and the text ColorStateList, then call buildButtons. buildButtons
 * throws away every child and rebuilds the row from itemMap. Each setter that changes items,
 * colors, widths or the default selection calls it again, so the fields must be updated before
 * that call. Each button's id is its position (0..n-1), and its label is the key back into
 * itemMap, so labels must be unique.
 */
package com.wellebex.winner.trade.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.winner.trade.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SegmentRadioGroup extends RadioGroup {

	private int selectedColor = Color.parseColor("#ffffff");
	private int unselectedColor = 0;
	private int selectedTextColor;
	private int unselectedTextColor = Color.parseColor("#ffffff");
	/**
	 * -1 leaves nothing checked after a rebuild. Any other value is a child index passed to
	 * getChildAt, so it must be below the number of items.
	 */
	private int defaultSelection = -1;
	private boolean stretch = false;
	private int sdkVersion;

	/**
	 * Insertion order fixes the button order from left to right. Duplicate labels collapse into
	 * one entry and so into one button.
	 */
	private LinkedHashMap<String, String> itemMap = new LinkedHashMap<String, String>();
	private boolean equalWidth = false;
	private String identifier = "";

	private Context context;

	private ArrayList<RadioButton> buttons;
	private OnSelectionChangedListener selectionListener;
	/**
	 * Turns the group's id callback into the label's mapped value. checkedId -1, which arrives
	 * when check(-1) clears the group, is skipped so the listener only sees real selections.
	 */
	private OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (selectionListener != null && checkedId != -1) {
				selectionListener.onItemSelection(group, checkedId, identifier, itemMap.get(((RadioButton) group.findViewById(checkedId)).getText() .toString()));
			}
		}
	};
	private ColorStateList textColorStateList;
	
	//用代码实现
	public SegmentRadioGroup(Context context) {
		super(context, null);

		// As an ARGB int, -1 is 0xFFFFFFFF, opaque white. itemMap is still empty here, so no
		// buttons exist until setItems or setItemMap is called.
		selectedTextColor = -1;
		initialize(context);
		// A negative attribute means "state absent", so the first entry matches unchecked buttons
		// and the second matches checked ones.
		textColorStateList = new ColorStateList(new int[][] { new int[] { -android.R.attr.state_checked }, new int[] { android.R.attr.state_checked } }, new int[] { unselectedTextColor, selectedTextColor });
		buildButtons();
	}

	public SegmentRadioGroup(Context context, AttributeSet attrs) throws Exception {
		super(context, attrs);

		selectedTextColor = -1;
		initialize(context);

		TypedArray a;
		a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MultipleSelectionButton, 0, 0);
		try {
			selectedColor = a.getColor(R.styleable.MultipleSelectionButton_ascv_selectedColor, selectedColor);
			selectedTextColor = a.getColor(R.styleable.MultipleSelectionButton_ascv_selectedTextColor, selectedTextColor);
			unselectedColor = a.getColor(R.styleable.MultipleSelectionButton_ascv_unselectedColor, unselectedColor);
			unselectedTextColor = a.getColor(R.styleable.MultipleSelectionButton_ascv_unselectedTextColor, selectedColor);
			textColorStateList = new ColorStateList(new int[][] { new int[] { -android.R.attr.state_checked }, new int[] { android.R.attr.state_checked } }, new int[] { unselectedTextColor, selectedTextColor });
			defaultSelection = a.getInt(R.styleable.MultipleSelectionButton_ascv_defaultSelection, defaultSelection);
			equalWidth = a.getBoolean(R.styleable.MultipleSelectionButton_ascv_equalWidth, equalWidth);
			stretch = a.getBoolean(R.styleable.MultipleSelectionButton_ascv_stretch, stretch);
			// TypedArray.getString returns null when the attribute is absent, so identifier can
			// reach the listener as null.
			identifier = a.getString(R.styleable.MultipleSelectionButton_ascv_identifier);
			CharSequence[] labels = a.getTextArray(R.styleable.MultipleSelectionButton_ascv_items);
			CharSequence[] values = a.getTextArray(R.styleable.MultipleSelectionButton_ascv_values);
			if (isInEditMode()) {
				labels = new CharSequence[] { "YES", "NO", "MAYBE", "DON'T KNOW" };
			}
			if (labels != null && values != null && labels.length != values.length) {
				throw new Exception("Item labels and value arrays must be the same size");
			}
			// Without values, each label maps to itself, so the listener receives the label text.
			if (labels != null) {
				if (values != null) {
					for (int i = 0; i < labels.length; i++) {
						itemMap.put(labels[i].toString(), values[i].toString());
					}
				} else {
					for (CharSequence item : labels) {
						itemMap.put(item.toString(), item.toString());
					}
				}
			}
  		} finally {
			// Recycling in finally releases the TypedArray even when the size check throws.
			a.recycle();
		}

		buildButtons();
	}

	private void initialize(Context context) {
		this.context = context;
		sdkVersion = Build.VERSION.SDK_INT;

		// These are raw pixels, not dp.
		setPadding(10, 10, 10, 10);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void buildButtons() {
		// Clearing children and the checked id first lets repeated rebuilds start from an empty
		// group.
		removeAllViews();
		check(-1);

		// pad is 1dp in pixels, for example 3 on a density-3 screen. It is the stroke width, the
		// overlap margin, and the unit for minimum width (10×) and equal width (20×).
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		setOrientation(HORIZONTAL);
		buttons = new ArrayList<RadioButton>();

		int i = 0;
		float widest = 0.0f;
		for (Map.Entry<String, String> item : itemMap.entrySet()) {
			RadioButton rb = new RadioButton(context);
			rb.setTextColor(textColorStateList);
			
			
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			// Weight 1 on every button makes them share the leftover width equally.
			if (stretch) {
				params.weight = 1.0f;
			}

			if (i > 0) {
				// Each button after the first is shifted left by one stroke width, so neighbouring
				// borders overlap into a single line.
				params.setMargins(-pad, 0, 0, 0);
			}
			rb.setLayoutParams(params);
			// An empty state list removes the radio circle, leaving only the background shape.
			rb.setButtonDrawable(new StateListDrawable());

			GradientDrawable normal;
			GradientDrawable checked;
			// The first, last and middle buttons use different shapes. With a single item the i ==
			// 0 branch wins, so it gets the left shape. mutate() keeps the color changes from
			// spreading to other users of the same resource drawable.
			if (i == 0) {
				 normal = (GradientDrawable) context.getResources().getDrawable(R.drawable.common_left_option).mutate();
				normal.setStroke(pad, selectedColor);
				normal.setColor(unselectedColor);
				checked = (GradientDrawable) context.getResources().getDrawable(R.drawable.common_left_option_selected).mutate();
				checked.setColor(selectedColor);
				checked.setStroke(pad, selectedColor);
				StateListDrawable states = new StateListDrawable();
				states.addState(new int[] { -android.R.attr.state_checked }, normal);
				states.addState(new int[] { android.R.attr.state_checked }, checked);
				if (sdkVersion < 16) {
					rb.setBackgroundDrawable(states);
				} else {
					rb.setBackground(states);
				}
			} else if (i == itemMap.size() - 1) {

				normal = (GradientDrawable) context.getResources().getDrawable(R.drawable.common_right_option).mutate();
				normal.setStroke(pad, selectedColor);
				normal.setColor(unselectedColor);
				checked = (GradientDrawable) context.getResources().getDrawable(R.drawable.common_right_option_selected).mutate();
				checked.setColor(selectedColor);
				checked.setStroke(pad, selectedColor);
				StateListDrawable states = new StateListDrawable();
				states.addState(new int[] { -android.R.attr.state_checked }, normal);
				states.addState(new int[] { android.R.attr.state_checked }, checked);
				if (sdkVersion < 16) {
					rb.setBackgroundDrawable(states);
				} else {
					rb.setBackground(states);
				}
			} else {
				normal = (GradientDrawable) context.getResources().getDrawable(R.drawable.common_middle_option).mutate();
				normal.setStroke(pad, selectedColor);
				normal.setDither(true);
				normal.setColor(unselectedColor);
				checked = (GradientDrawable) context.getResources().getDrawable(R.drawable.common_middle_option_selected).mutate();
				checked.setColor(selectedColor);
				checked.setStroke(pad, selectedColor);
				StateListDrawable states = new StateListDrawable();
				states.addState(new int[] { -android.R.attr.state_checked }, normal);
				states.addState(new int[] { android.R.attr.state_checked }, checked);
				if (sdkVersion < 16) {
					rb.setBackgroundDrawable(states);
				} else {
					rb.setBackground(states);
				}
			}

			rb.setLayoutParams(params);
			rb.setMinWidth(pad * 10);
			rb.setGravity(Gravity.CENTER);
			rb.setTypeface(null, Typeface.BOLD);
			rb.setText(item.getKey());
			// Ids equal child positions, which setSelection and the defaultSelection lookup rely
			// on.
			rb.setId(i);

			Paint textPaint = rb.getPaint();
			// The widest label is measured with the button's own paint so equal widths fit the
			// longest text.
			widest = Math.max(textPaint.measureText(item.getKey()), widest);

			buttons.add(rb);
			i++;
		}

		for (RadioButton btn : buttons) {
			if (equalWidth) {
				// For example, a widest label of 120px with pad 3 gives every button 180px.
				btn.setWidth((int) (pad * 20 + widest));
			}
			this.addView(btn);
		}

		this.setOnCheckedChangeListener(checkedChangeListener);

		// With defaultSelection set, check fires the listener attached just above.
		if (defaultSelection > -1) {
			check(((RadioButton) this.getChildAt(defaultSelection)).getId());
		}
	}

	public interface OnSelectionChangedListener {
		/**
		 * id is the button's position and value is its label's mapped value.
		 */
		public void onItemSelection(RadioGroup group, int id, String identifier, String value);
	}

	public void setSelection(int index) {
		// index is a position in the row and must refer to an existing button.
		this.check(((RadioButton) this.getChildAt(index)).getId());
	}

	/**
	 * A button must be checked, because the id of the checked button is used to look up its label.
	 */
	public String[] getCheckedWithIdentifier() {
		return new String[] { identifier, itemMap.get(((RadioButton) findViewById(getCheckedRadioButtonId())).getText().toString()) };
	}

	public String getChecked() {
		return itemMap.get(((RadioButton) findViewById(getCheckedRadioButtonId())).getText().toString());
	}

	/**
	 * values is read at each label's index, so it needs at least as many entries as labels.
	 */
	private void replaceItems(String[] labels, String[] values) {
		itemMap.clear();
		buttons.clear();
		check(-1);

		if (labels != null) {
			if (values != null) {
				for (int i = 0; i < labels.length; i++) {
					itemMap.put(labels[i], values[i]);
				}
			} else {
				for (CharSequence item : labels) {
					itemMap.put(item.toString(), item.toString());
				}
			}
		}

		buildButtons();
	}

	public void setItems(String[] labels, String[] values, int defaultSelection) throws Exception {
		// Only the upper bound is checked; -1 still means no default selection. labels must be
		// non-null because its length is read first.
		if (defaultSelection > labels.length - 1) {
			throw new Exception("Default selection cannot be greater than the number of items");
		}
		this.defaultSelection = defaultSelection;
		replaceItems(labels, values);
	}

	public void setDefaultSelection(int index) {
		defaultSelection = index;
		// The rebuild applies the new default and also drops the current selection.
		buildButtons();
	}

	/**
	 * The pair is used inverted for unchecked buttons. For example, setColors(blue, white) gives
	 * checked buttons a blue fill with white text and unchecked buttons a white fill with blue
	 * text.
	 */
	public void setColors(int selectedColor, int selectedTextColor) {
		this.selectedColor = selectedColor;
		this.selectedTextColor = selectedTextColor;
		this.unselectedColor = selectedTextColor;
		this.unselectedTextColor = selectedColor;

		textColorStateList = new ColorStateList(new int[][] { new int[] { -android.R.attr.state_checked }, new int[] { android.R.attr.state_checked } }, new int[] { unselectedTextColor, this.selectedTextColor });

		buildButtons();
	}

	public void setColors(int selectedColor, int selectedTextColor, int unselectedColor, int unselectedTextColor) {
		this.selectedColor = selectedColor;
		this.selectedTextColor = selectedTextColor;
		this.unselectedColor = unselectedColor;
		this.unselectedTextColor = unselectedTextColor;

		textColorStateList = new ColorStateList(new int[][] { new int[] { -android.R.attr.state_checked }, new int[] { android.R.attr.state_checked } }, new int[] { unselectedTextColor, selectedTextColor });

		buildButtons();
	}

	public void setItemMap(LinkedHashMap<String, String> linkedHashMap) {
		buttons.clear();
		check(-1);
		// The caller's map is stored itself, not a copy, so later edits to it appear on the next
		// rebuild.
		itemMap = linkedHashMap;
		buildButtons();
	}

	public LinkedHashMap<String, String> getItemMap() {
		return itemMap;
	}

	public void setByValue(String value) {
		// Entry requires an exact value match through containsValue, but the search inside ignores
		// case. The last matching label wins, and when nothing matches, name stays empty.
		String name = "";

		if (itemMap.containsValue(value)) {
			for (String k : itemMap.keySet()) {
				if (itemMap.get(k).equalsIgnoreCase(value)) {
					name = k;
				}
			}
		}

		for (RadioButton btn : buttons) {
			// Buttons are matched by label, ignoring case, and checking one fires the selection
			// listener.
			if (btn.getText().toString().equalsIgnoreCase(name)) {
				check(btn.getId());
			}
		}
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void setIdentifier(String identifier) {
		// No rebuild is needed, because identifier is read only when a selection is reported.
		this.identifier = identifier;
	}

	public void setEqualWidth(boolean equalWidth) {
		this.equalWidth = equalWidth;
		buildButtons();
	}

	public void setStretch(boolean stretch) {
		this.stretch = stretch;
		buildButtons();
	}
}
