/*
 * Plain data holder for a record's body, id, note, owner, status and title.
 */
package com.melnero.gpad.trade.columns;

public class InfoRecord {
    public String body;
    public String id;
    public String note;
    public String owner;
    public String status;
    public String title;
}
