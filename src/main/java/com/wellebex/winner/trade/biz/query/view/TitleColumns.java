/*
 * Keeps the header titles of a column list and an optional array of numeric column ids parsed from
 * a comma-separated string. Titles are fixed at construction and read by index through
 * getColumnTitle, while ids are set later with setColumnIds and read back as the parsed array.
 */
package com.wellebex.winner.trade.biz.query.view;

import com.wellebex.common.utils.CommonUtils;

public class TitleColumns {
	private int[] columnIds;
	private String[] columnTitles;

	/**
	 * The array is sized to the argument count, but only the first eight arguments are copied;
	 * with ten arguments, slots 8 and 9 stay null while getColumnCount still reports 10.
	 */
	public TitleColumns(String... args) {
		columnTitles = new String[args.length];
		if (args.length > 0) {
			columnTitles[0] = args[0];
		}
		if (args.length > 1) {
			columnTitles[1] = args[1];
		}
		if (args.length > 2) {
			columnTitles[2] = args[2];
		}
		if (args.length > 3) {
			columnTitles[3] = args[3];
		}
		if (args.length > 4) {
			columnTitles[4] = args[4];
		}
		if (args.length > 5) {
			columnTitles[5] = args[5];
		}
		if (args.length > 6) {
			columnTitles[6] = args[6];
		}
		if (args.length > 7) {
			columnTitles[7] = args[7];
		}
	}

	private String getColumnTitle0() {
		return columnTitles.length > 0 ? columnTitles[0] : null;
	}

	private String getColumnTitle1() {
		return columnTitles.length > 1 ? columnTitles[1] : null;
	}

	private String getColumnTitle2() {
		return columnTitles.length > 2 ? columnTitles[2] : null;
	}

	private String getColumnTitle3() {
		return columnTitles.length > 3 ? columnTitles[3] : null;
	}

	private String getColumnTitle4() {
		return columnTitles.length > 4 ? columnTitles[4] : null;
	}

	private String getColumnTitle5() {
		return columnTitles.length > 5 ? columnTitles[5] : null;
	}

	private String getColumnTitle6() {
		return columnTitles.length > 6 ? columnTitles[6] : null;
	}

	private String getColumnTitle7() {
		return columnTitles.length > 7 ? columnTitles[7] : null;
	}

	/**
	 * Only indices 0 to 7 are served; an index at or past the number of titles, or outside that
	 * range, returns null.
	 */
	public String getColumnTitle(int index) {
		switch (index) {
		case 0:
			return getColumnTitle0();
		case 1:
			return getColumnTitle1();
		case 2:
			return getColumnTitle2();
		case 3:
			return getColumnTitle3();
		case 4:
			return getColumnTitle4();
		case 5:
			return getColumnTitle5();
		case 6:
			return getColumnTitle6();
		case 7:
			return getColumnTitle7();
		default:
			return null;
		}
	}
	
	public int getColumnCount() {
		return columnTitles != null ? columnTitles.length : 0;
	}

	/**
	 * A blank string returns early and keeps any earlier ids. Otherwise each comma-separated part
	 * must parse as an int: "3,5" gives [3, 5], while "3,x" or "3, 5" (Integer.valueOf does not
	 * trim spaces) sets the ids to null and stops parsing.
	 */
	public void setColumnIds(String ids) {
		if (CommonUtils.isBlank(ids)) {
			return;
		}
		String[] array = ids.split(",");
		int len = array.length;
		columnIds = new int[len];
		
		for (int i = 0; i < len; i++) {
			try {
				int colId = Integer.valueOf(array[i]);
				columnIds[i] = colId;
			} catch (Exception e) {
				columnIds = null;
				break;
			}
		}
	}

	public int[] getColumnIds() {
		return columnIds;
	}
}
