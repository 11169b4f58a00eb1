/*
 * Holds the display data for one row of a query list: text fields, icons, up to eight cell styles
 * and a list of per-row menu items. Cells can be set by slot with setCellN, read by slot number
 * through getCell, or appended with addCell, which fills the lowest empty slot. All three work on
 * the same eight fields, so mixing them is allowed, but a slot later set to null becomes the next
 * target for addCell.
 */
package com.wellebex.winner.trade.biz.query.view;

import android.graphics.drawable.Drawable;

import java.util.List;

public class QueryItem {
	private String tag;
	private Drawable badge;
	private Drawable icon;
	private Drawable leftIcon;
	private Drawable rightIcon;
	private String label;
	private String hint;
	private String title;

	/**
	 * Eight fixed cell slots, numbered 0 to 7; getCell and addCell map indices to these fields in
	 * this order.
	 */
	private CellStyle cell0;
	private CellStyle cell1;
	private CellStyle cell2;
	private CellStyle cell3;
	private CellStyle cell4;
	private CellStyle cell5;
	private CellStyle cell6;
	private CellStyle cell7;

	private String summary;

	// 备注说明
	private String remark;

	/**
	 * Menu entries for this row; setItems stores the list reference it is given.
	 */
	private List<MenuItem2> items;

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Drawable getLeftIcon() {
		return leftIcon;
	}

	public void setLeftIcon(Drawable leftIcon) {
		this.leftIcon = leftIcon;
	}

	public String getLabel() {
		return label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getHint() {
		return hint;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public CellStyle getCell0() {
		return cell0;
	}

	public void setCell0(CellStyle cell1) {
		this.cell0 = cell1;
	}

	public CellStyle getCell1() {
		return cell1;
	}

	public void setCell1(CellStyle cell1) {
		this.cell1 = cell1;
	}

	public CellStyle getCell2() {
		return cell2;
	}

	public void setCell2(CellStyle cell2) {
		this.cell2 = cell2;
	}

	public CellStyle getCell3() {
		return cell3;
	}

	public void setCell3(CellStyle cell3) {
		this.cell3 = cell3;
	}

	public CellStyle getCell4() {
		return cell4;
	}

	public void setCell4(CellStyle cell4) {
		this.cell4 = cell4;
	}

	public CellStyle getCell5() {
		return cell5;
	}

	public void setCell5(CellStyle cell5) {
		this.cell5 = cell5;
	}

	public CellStyle getCell6() {
		return cell6;
	}

	public void setCell6(CellStyle cell6) {
		this.cell6 = cell6;
	}

	public CellStyle getCell7() {
		return cell7;
	}

	public void setCell7(CellStyle cell7) {
		this.cell7 = cell7;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setItems(List<MenuItem2> items) {
		this.items = items;
	}

	public List<MenuItem2> getItems() {
		return items;
	}

	public Drawable getBadge() {
		return badge;
	}

	public Drawable getRightIcon() {
		return rightIcon;
	}

	public void setRightIcon(Drawable rightIcon) {
		this.rightIcon = rightIcon;
	}

	/**
	 * Returns the slot for index 0 to 7. Any other index, including negatives, falls out of the
	 * switch and gives null, and a slot never set also reads as null, so callers must handle null
	 * either way.
	 */
	public CellStyle getCell(int index) {
		switch (index) {
		case 0:
			return cell0;
		case 1:
			return cell1;
		case 2:
			return cell2;
		case 3:
			return cell3;
		case 4:
			return cell4;
		case 5:
			return cell5;
		case 6:
			return cell6;
		case 7:
			return cell7;
		}
		return null;
	}

	/**
	 * Checks slots 0 to 7 in order and puts the cell in the first one still null; for example,
	 * with cell0 and cell1 set it lands in cell2. When all eight are filled the call does nothing,
	 * so a ninth cell is dropped without notice, and passing null leaves the chosen slot empty.
	 */
	public void addCell(CellStyle cell) {
		if (cell0 == null) {
			cell0 = cell;
		} else if (cell1 == null) {
			cell1 = cell;
		} else if (cell2 == null) {
			cell2 = cell;
		} else if (cell3 == null) {
			cell3 = cell;
		} else if (cell4 == null) {
			cell4 = cell;
		} else if (cell5 == null) {
			cell5 = cell;
		} else if (cell6 == null) {
			cell6 = cell;
		} else if (cell7 == null) {
			cell7 = cell;
		}
	}
}
