/*
 * Immutable triple of up, down and unchanged counts, fixed at construction and exposed only
 * through getters.
 */
package com.wellebex.quote.base.model;

public class UpDownCount {
	
	private final int up;
	
	private final int down;
	
	private final int same;
	
	public UpDownCount(int up,int down,int same) {
		this.up = up;
		this.down = down;
		this.same = same;
	}

	public int getUp() {
		return up;
	}

	public int getDown() {
		return down;
	}

	public int getSame() {
		return same;
	}

}
