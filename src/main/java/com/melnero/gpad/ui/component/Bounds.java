/*
 * Plain holder for one rectangle's four edges, tied to the ScrollTableView that made it, with a
 * toString that labels each coordinate in Chinese.
 */
package com.melnero.gpad.ui.component;

class Bounds {
	final ScrollTableView owner;
	public int bottom;
	public int left;
	public int right;
	public int top;

	/**
	 * Arguments come in left, top, right, bottom order, and no order between the edges is checked.
	 */
	public Bounds(ScrollTableView paramScrollTableView, int paramInt1,
			int paramInt2, int paramInt3, int paramInt4) {
		this.owner = paramScrollTableView;
		this.left = paramInt1;
		this.top = paramInt2;
		this.right = paramInt3;
		this.bottom = paramInt4;
	}

	public String toString() {
		return "左上角点x坐标:" + this.left + "左上角点y坐标:" + this.top + "右下角点x坐标:"
				+ this.right + "右下角点y坐标:" + this.bottom;
	}
}
