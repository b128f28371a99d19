/*
 * Value holder for a title, content and selected flag, tied to the OrgListFragment passed in. The
 * flag starts false and changes only through setSelected.
 */
package com.talvirex.lx.page.serve;

class TitledItem {
	private String title;
	private String content;
	private boolean selected;
	final OrgListFragment parent;

	TitledItem(OrgListFragment owner, String title, String content) {
		this.parent = owner;
		setContent(content);
		setTitle(title);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isSelected() {
		return selected;
	}
}
