/*
 * Holds the settings of one table cell: label text (default "--"), index (-1), width (15), gravity
 * (centered), optional child cells, text color and text size. The constructors chain to fill
 * label, index and width, and the setters change any field later.
 */
package com.wellebex.quote.adapter;

import android.view.Gravity;

/**
 * 表格cell
 */
public class QuoteCell{
	/**
	 * getLabel and getText both return this field, and setLabel and setText both write it.
	 */
	String label = "--";
	int index = -1;
	float width = 15F;
	int gravity = Gravity.CENTER;
	QuoteCell[] children = null;
	int textColor;
	float textSize;
	
	public QuoteCell(){
		
	}
	
	public void setGravity(int gravity){
		this.gravity = gravity;
	}
	
	public QuoteCell(String label){
		this.label = label;
	}
	
	/**
	 * Delegates to the label constructor, then sets the index.
	 */
	public QuoteCell(String label, int index){
		this(label);
		this.index = index;
	}
	
	public QuoteCell(String label, float width){
		this(label);
		this.width = width;
	}
	
	/**
	 * Chains through the label-and-index constructor, then overrides the default width.
	 */
	public QuoteCell(String label, float width, int index){
		this(label, index);
		this.width = width;
	}

	public String getLabel() {
		return label;
	}
	
	public void setChildren(QuoteCell[] children){
		this.children = children;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}

	public String getText() {
		return label;
	}

	public void setText(String text) {
		this.label = text;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
}
