package com.wellebex.quote.market.sublist.model;

import android.view.Gravity;

import com.wellebex.winner.skin_module.SkinManager;

/**
 * Title:data set for each table cell
 */
public class CellValue {

	/**
	 * "--" is the placeholder. A null text keeps it.
	 */
	private String text = "--";
	private int ordinal;
	private String colorKey;
	private float textSize;
	private int gravity;
	private CellValue[] subValues;

	/**
	 * default value
	 */
	{
		// This initialiser runs before every constructor body, so all constructors start from
		// these values.
		ordinal = -1;
		colorKey = null;
		textSize = 15;
		gravity = Gravity.CENTER;
		subValues = null;
	}
	
	public CellValue() {
		this(null);
	}
	
	/**
	 * This constructor for string shouldn't show color
	 * @param text
	 */
	public CellValue(String text) {
		if (text != null) {
			this.text = text;
		}
	}

	/**
	 * Set the alignment mode of cell text
	 * @param gravity  a {@link Gravity} value
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * This constructor for float or int
	 * @param text:
	 * @param colorKey
	 */
	public CellValue(String text, String colorKey) {
		this(text);
		this.colorKey = colorKey;
	}
	
	/**
	 * This constructor for float or int
	 * @param text:
	 * @param colorKey:
	 * @param textSize
	 */
	public CellValue(String text, float textSize, String colorKey) {
		this(text, colorKey);
		this.textSize = textSize;
	}
	
	public String getText() {
		return text;
	}
	
	public void setSubValues(CellValue[] subValues) {
		this.subValues = subValues;
	}

	public CellValue[] getSubValues() {
		return this.subValues;
	}
	
	public int getColor() {
		// Resolved from the current skin on every call. colorKey stays null for cells built with
		// text only.
		return SkinManager.getColor(colorKey);
	}

	public int getTextColor() {
		return getColor();
	}

	public String getValue() {
		return getText();
	}
}
