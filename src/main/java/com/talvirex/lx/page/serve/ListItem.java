/*
 * Holds one message row: title, date, url, key and data, plus the dimmed and checked flags. The
 * two flags are package-visible fields: CheckableListAdapter reads checked directly and sets
 * dimmed, and ItemCheckListener sets checked through setChecked.
 */
package com.talvirex.lx.page.serve;

class ListItem {
    /**
     * Set to true by the adapter when this row is drawn as the selected one; after that, the row
     * is drawn in grey while another row is selected.
     */
    boolean dimmed;
    private String url;
    boolean checked;
    final MessageFragment host;
    private String date;
    private String title;
    private String key;
    private String data;

    ListItem(MessageFragment fragment) {
        this.host = fragment;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDimmed() {
        return this.dimmed;
    }

    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return this.date;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return this.data;
    }
}
