/*
 * Selection listener for a MainPanel whose onIndexSelected ignores the index, so choosing an entry
 * runs no code here.
 */
package com.melnero.gpad.ui.component;

class IndexSelectListener implements DoSelectListener {
	
	final MainPanel owner;

	IndexSelectListener(MainPanel paramMainPanel) {
		super();
		this.owner = paramMainPanel;
	}

	@Override
	public void onIndexSelected(int paramInt) {
	}

}
