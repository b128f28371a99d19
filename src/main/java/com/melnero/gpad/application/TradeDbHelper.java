/*
 * Keeps a trading app's local data in an SQLite file with four tables: per-trader contact and
 * refresh settings, trader accounts, per-trader dictionary field mappings, and a list of accounts
 * flagged by kind. One shared helper comes from getInstance, and most accessors call ensureOpen
 * first, which lazily opens a single writable handle and stores it for reuse. saveRow is the
 * general write path; it takes positional string arrays laid out like the column-name arrays,
 * while the other methods read, update or delete single columns. A row is marked as the latest
 * used by first clearing the flag on every row and then setting it on the match. The transaction
 * wrappers pass straight through to the open handle, so callers must pair them.
 */
package com.melnero.gpad.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Logger;

import java.lang.reflect.Array;

public class TradeDbHelper extends SQLiteOpenHelper {
    /**
     * Created by the first getInstance call and reused after that, so the Context passed to later
     * calls is ignored.
     */
    private static TradeDbHelper instance;
    /**
     * Null until openDatabase runs; close() closes it but keeps the reference, which is why
     * ensureOpen also checks isOpen.
     */
    private SQLiteDatabase database;
    /**
     * Order that saveRow expects in rowElems for trade_comm; index 0, the trader name, is also the
     * key used to find an existing row.
     */
    private String[] traderCommColumns = new String[]{"trader_name","phone_num","active_code","time_interval","latest_used"};
    /**
     * Order that saveRow expects for trade_account; index 2, the account, is the match key, and
     * latest_used is not listed, so a row inserted through saveRow gets no value for it.
     */
    private String[] traderAccountColumns = new String[]{"trader_name","account_type","account","account_protected","department","department_id"};
    private String[] traderDictColumns = new String[]{"trader_name","dict_key","func_id","field_id","field_name"};
    private String[] tableAccountColumns = new String[]{"account","is_ordinary_account"};

    private TradeDbHelper(Context context) {
        // Schema version 1; raising it makes onUpgrade drop and recreate all tables, which loses
        // every stored row.
        super(context, "gw_trade.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls still build only one helper.
     */
    public static synchronized TradeDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TradeDbHelper(context);
        }
        return instance;
    }

    private void createTables(SQLiteDatabase database) {
        Log.i("DataBaseAdapter", "Bootstrapping database");
        database.execSQL("CREATE TABLE trade_comm (_id INTEGER PRIMARY KEY AUTOINCREMENT, trader_name TEXT,phone_num TEXT,active_code TEXT,time_interval INTEGER, latest_used INTEGER );");
        database.execSQL("CREATE TABLE trade_account (_id INTEGER PRIMARY KEY AUTOINCREMENT, trader_name TEXT,account_type TEXT,account TEXT,account_protected TEXT,department TEXT, department_id TEXT, latest_used INTEGER );");
        database.execSQL("CREATE TABLE trade_dict (_id INTEGER PRIMARY KEY AUTOINCREMENT, trader_name TEXT,dict_key TEXT,func_id TEXT,field_id TEXT,field_name TEXT );");
        database.execSQL("CREATE TABLE table_account (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT,is_ordinary_account TEXT );");
    }

    private void ensureOpen() {
        // Reopens on first use and after close(), so callers never have to open the database
        // themselves.
        if (this.database == null || !this.database.isOpen()) {
            openDatabase();
        }
    }

    public void clearAllTables() {
        ensureOpen();
        // Removes rows only; the tables and their schema stay in place.
        for (String table : new String[]{"trade_comm", "trade_account", "trade_dict", "table_account"}) {
            this.database.delete(table, null, null);
        }
    }

    /**
     * rowElems[0] is the account and rowElems[1] the new protected value; every trade_account row
     * with that account changes, whatever its trader. No open is attempted here, so the handle
     * must already be open.
     */
    public void updateAccountProtected(String[] rowElems) {
        ContentValues values = new ContentValues();
        values.put("account_protected", rowElems[1]);
        this.database.update("trade_account", values, "account = ?", new String[]{rowElems[0]});
    }

    public boolean hasTrader(String traderName) {
        boolean has = false;
        ensureOpen();
        // Only the row count is used; more than one matching row still gives true.
        Cursor c = this.database.query("trade_comm", new String[]{this.traderCommColumns[0], "phone_num", "active_code", "time_interval", "latest_used"}, "trader_name=?", new String[]{traderName}, null, null, null);
        if (c != null) {
            c.moveToFirst();
            int count = c.getCount();
            c.close();
            if (count > 0) {
                has = true;
            }
        }
        return has;
    }

    /**
     * A null name writes the interval to every trader row. The result is true when at least one
     * row changed; an unknown trader gets no new row.
     */
    public boolean updateTimeInterval(String traderName, int interval) {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("time_interval", Integer.valueOf(interval));
        if (traderName == null) {
            if (this.database.update("trade_comm", values, null, null) > 0) {
                return true;
            }
            return false;
        } else if (this.database.update("trade_comm", values, "trader_name=?", new String[]{traderName}) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when a trade_account row has this trader and account, whatever its type.
     */
    public boolean hasAccount(String traderName, String account) {
        boolean has = false;
        ensureOpen();
        Cursor c = this.database.query("trade_account", new String[]{this.traderAccountColumns[0], this.traderAccountColumns[1], this.traderAccountColumns[2], this.traderAccountColumns[4], this.traderAccountColumns[5]}, "trader_name=? and account=? ", new String[]{traderName, account}, null, null, null);
        if (c != null) {
            c.moveToFirst();
            int count = c.getCount();
            c.close();
            if (count > 0) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Like hasAccount, but the account_type must also match.
     */
    public boolean hasAccountOfType(String traderName, String accountType, String account) {
        boolean has = false;
        ensureOpen();
        Cursor c = this.database.query("trade_account", new String[]{this.traderAccountColumns[0], this.traderAccountColumns[1], this.traderAccountColumns[2], this.traderAccountColumns[4], this.traderAccountColumns[5]}, "trader_name=? and account=? and account_type=?", new String[]{traderName, account, accountType}, null, null, null);
        if (c != null) {
            c.moveToFirst();
            int count = c.getCount();
            c.close();
            if (count > 0) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Returns false for an unknown table name or when rowElems is shorter than that table's column
     * list; extra elements are ignored. For trade_comm, a non-numeric interval or flag makes
     * parseInt throw before anything is written.
     */
    public boolean saveRow(String tableName, String[] rowElems) {
        boolean done = false;
        ensureOpen();
        if (tableName.equals("trade_comm")) {
            if (rowElems.length < this.traderCommColumns.length) {
                return false;
            }
            ContentValues values = new ContentValues();
            for (int i = 0; i < this.traderCommColumns.length; i++) {
                if (this.traderCommColumns[i].equals("time_interval") || this.traderCommColumns[i].equals("latest_used")) {
                    values.put(this.traderCommColumns[i], Integer.valueOf(Integer.parseInt(rowElems[i])));
                } else {
                    values.put(this.traderCommColumns[i], rowElems[i]);
                }
            }
            // Update first, insert only if no row matched. For example, {"A","123","x","30","0"}
            // overwrites trader A's row, or adds it if A is new.
            if (this.database.update("trade_comm", values, "trader_name = ?", new String[]{rowElems[0]}) == 0) {
                this.database.insert("trade_comm", null, values);
            }
            done = true;
        } else if (tableName.equals("trade_account")) {
            if (rowElems.length < this.traderAccountColumns.length) {
                return false;
            }
            ContentValues values2 = new ContentValues();
            for (int i2 = 0; i2 < this.traderAccountColumns.length; i2++) {
                values2.put(this.traderAccountColumns[i2], rowElems[i2]);
                Logger.log("columnElems[i]" + rowElems[i2]);
            }
            // An existing account only gets its type and protection value refreshed
            ContentValues values3 = new ContentValues();
            values3.put(this.traderAccountColumns[1], rowElems[1]);
            values3.put(this.traderAccountColumns[3], rowElems[3]);
            // Matches on the account alone, so the same account stored under another trader is
            // updated here instead of getting a new row.
            if (this.database.update("trade_account", values3, "account = ?", new String[]{rowElems[2]}) == 0) {
                this.database.insert("trade_account", null, values2);
            }
            done = true;
        } else if (tableName.equals("trade_dict")) {
            if (rowElems.length < this.traderDictColumns.length) {
                return false;
            }
            ContentValues values4 = new ContentValues();
            for (int i3 = 0; i3 < this.traderDictColumns.length; i3++) {
                values4.put(this.traderDictColumns[i3], rowElems[i3]);
            }
            // Always inserts, so saving the same entry twice leaves two rows; deleteDicts clears a
            // trader's entries before a reload.
            this.database.insert("trade_dict", null, values4);
            done = true;
        } else if (tableName.equals("table_account")) {
            if (rowElems.length < this.tableAccountColumns.length) {
                return false;
            }
            ContentValues values5 = new ContentValues();
            for (int i4 = 0; i4 < this.tableAccountColumns.length; i4++) {
                values5.put(this.tableAccountColumns[i4], rowElems[i4]);
                Logger.log("account:" + this.tableAccountColumns[i4] + "  column:" + rowElems[i4]);
            }
            // An insert is skipped only when the exact account and flag pair already exists; the
            // same account with a different flag gets a second row.
            Cursor existing = this.database.query("table_account", new String[]{this.tableAccountColumns[0], this.tableAccountColumns[1]}, "account=? and is_ordinary_account=?", new String[]{rowElems[0], rowElems[1]}, null, null, null);
            if (!existing.moveToFirst()) {
                this.database.insert("table_account", null, values5);
            }
            existing.close();
            done = true;
        }
        return done;
    }

    /**
     * Reads through the static instance, which is this same object once getInstance has run.
     */
    public void openDatabase() {
        this.database = instance.getWritableDatabase();
    }

    /**
     * Two updates: clear latest_used everywhere, then set it on the named trader. If the name
     * matches nothing, no trader is left marked; run it inside a transaction to keep both steps
     * atomic.
     */
    public void setLatestTrader(String traderName) {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("latest_used", Integer.valueOf(0));
        this.database.update("trade_comm", values, null, null);
        values.put("latest_used", Integer.valueOf(1));
        this.database.update("trade_comm", values, "trader_name=?", new String[]{traderName});
    }

    public boolean hasTraderPhone(String traderName, String phoneNum) {
        boolean has = false;
        ensureOpen();
        // True only when both the name and the phone number match one stored row.
        Cursor c = this.database.query("trade_comm", new String[]{this.traderCommColumns[0], "phone_num"}, "trader_name=? and phone_num=? ", new String[]{traderName, phoneNum}, null, null, null);
        if (c != null) {
            c.moveToFirst();
            int count = c.getCount();
            c.close();
            if (count > 0) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Changes an existing trader row only; returns false and inserts nothing when the trader is
     * unknown.
     */
    public boolean updatePhoneAndCode(String traderName, String phoneNum, String activeCode) {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("phone_num", phoneNum);
        values.put("active_code", activeCode);
        if (this.database.update("trade_comm", values, "trader_name=?", new String[]{traderName}) > 0) {
            return true;
        }
        return false;
    }

    /**
     * With a name, reads that trader's interval; with null, reads the first row of all traders. If
     * no row is found the default below is returned, so an unknown trader gives 30.
     */
    public int getTimeInterval(String traderName) {
        ensureOpen();
        // Default interval when nothing is stored
        int interval = 30;
        Cursor c;
        if (traderName != null) {
            c = this.database.query("trade_comm", new String[]{"time_interval"}, "trader_name=?", new String[]{traderName}, null, null, null);
        } else {
            c = queryAllTraders();
        }
        if (c != null) {
            c.moveToFirst();
            int columnIndex = c.getColumnIndex("time_interval");
            if (!(columnIndex == -1 || c.getCount() <= 0)) {
                interval = c.getInt(columnIndex);
            }
            c.close();
        }
        return interval;
    }

    /**
     * Use as beginTransaction, then setTransactionSuccessful, then endTransaction in a finally
     * block; without the success call, ending rolls back.
     */
    public void beginTransaction() {
        ensureOpen();
        this.database.beginTransaction();
    }

    /**
     * Returns true when at least one row with that trader and account was removed.
     */
    public boolean deleteAccount(String traderName, String account) {
        ensureOpen();
        if (this.database.delete("trade_account", "trader_name=? and account=?", new String[]{traderName, account}) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        // Closes the cached handle before the helper's own close.
        if (this.database != null) {
            this.database.close();
        }
        super.close();
    }

    public void setTransactionSuccessful() {
        ensureOpen();
        this.database.setTransactionSuccessful();
    }

    /**
     * False when the trader had no dictionary rows to delete.
     */
    public boolean deleteDicts(String traderName) {
        ensureOpen();
        if (this.database.delete("trade_dict", "trader_name=?", new String[]{traderName}) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Gives a count-by-2 array of field_id and field_name pairs for one trader and function, or
     * null when nothing matches. For example, three matching rows give a 3x2 array in cursor
     * order.
     */
    public String[][] getDictFields(String traderName, String funcID) {
        ensureOpen();
        String[][] fields = (String[][]) null;
        Cursor c = this.database.query("trade_dict", new String[]{"field_id", "field_name"}, "trader_name=? and func_id=?", new String[]{traderName, funcID}, null, null, null);
        if (c != null) {
            c.moveToFirst();
            int count = c.getCount();
            if (count > 0) {
                // Same shape as new String[count][2].
                fields = (String[][]) Array.newInstance(String.class, new int[]{count, 2});
                int column1 = c.getColumnIndex("field_name");
                int column0 = c.getColumnIndex("field_id");
                if (column0 < 0 || column1 < 0) {
                    return (String[][]) null;
                }
                int i = 0;
                // Bounded by count as well as the cursor end, so writes stay inside the array.
                while (!c.isAfterLast() && i < count) {
                    fields[i][0] = c.getString(column0);
                    fields[i][1] = c.getString(column1);
                    i++;
                    c.moveToNext();
                }
            }
        }
        c.close();
        return fields;
    }

    /**
     * Returns an unpositioned cursor of account values for one flag value; the caller must close
     * it.
     */
    public Cursor queryAccountsByType(String type) {
        ensureOpen();
        return this.database.query("table_account", new String[]{"account"}, "is_ordinary_account=?", new String[]{type}, null, null, null);
    }

    public void endTransaction() {
        ensureOpen();
        this.database.endTransaction();
    }

    /**
     * The cursor comes back already on its first row, which getPhoneNum and getActiveCode rely on;
     * with no match it is empty, and the caller closes it.
     */
    public Cursor queryTrader(String traderName) {
        ensureOpen();
        Cursor cur = this.database.query("trade_comm", new String[]{this.traderCommColumns[0], "phone_num", "active_code", "time_interval", "latest_used"}, "trader_name=?", new String[]{traderName}, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    public String getLatestTraderName() {
        String traderName = null;
        ensureOpen();
        // If several rows carry the flag, the first one the cursor returns is used.
        Cursor c = this.database.query("trade_comm", new String[]{this.traderCommColumns[0]}, "latest_used=?", new String[]{"1"}, null, null, null);
        if (c != null) {
            c.moveToFirst();
            int column = c.getColumnIndex(this.traderCommColumns[0]);
            if (!(column == -1 || c.getCount() <= 0)) {
                traderName = c.getString(column);
            }
            c.close();
        }
        return traderName;
    }

    /**
     * Unpositioned cursor over all trader rows; getTimeInterval uses it for the null-name case.
     */
    public Cursor queryAllTraders() {
        ensureOpen();
        return this.database.query("trade_comm", new String[]{this.traderCommColumns[0], "phone_num", "active_code", "time_interval", "latest_used"}, null, null, null, null, null);
    }

    public Cursor queryDicts(String traderName) {
        ensureOpen();
        // Returns dict_key, func_id, field_id and field_name, already on the first row; the caller
        // closes it.
        Cursor cur = this.database.query("trade_dict", new String[]{this.traderDictColumns[1], this.traderDictColumns[2], this.traderDictColumns[3], this.traderDictColumns[4]}, "trader_name=?", new String[]{traderName}, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    public Cursor queryAllAccounts() {
        ensureOpen();
        // Leaves out account_protected and latest_used; queryAllAccountDetails includes them.
        return this.database.query("trade_account", new String[]{"trader_name", "account_type", "account", "department", "department_id"}, null, null, null, null, null);
    }

    /**
     * Same clear-then-set steps as setLatestTrader, but matched by account across all traders.
     */
    public void setLatestAccount(String account) {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("latest_used", Integer.valueOf(0));
        this.database.update("trade_account", values, null, null);
        values.put("latest_used", Integer.valueOf(1));
        this.database.update("trade_account", values, "account=?", new String[]{account});
    }

    public Cursor queryAllAccountDetails() {
        ensureOpen();
        return this.database.query("trade_account", new String[]{"trader_name", "account_type", "account", "account_protected", "department", "department_id", "latest_used"}, null, null, null, null, null);
    }

    /**
     * Looks up the trader named by the session; null when that trader has no row.
     */
    public String getPhoneNum() {
        String retval = null;
        Cursor cur = queryTrader(TradeSession.getCurrentTraderName());
        if (cur != null) {
            int index = cur.getColumnIndex("phone_num");
            if (index != -1 && cur.getCount() > 0) {
                retval = cur.getString(index);
            }
            cur.close();
        }
        return retval;
    }

    /**
     * Same lookup as getPhoneNum, reading the activation code column.
     */
    public String getActiveCode() {
        String retval = null;
        Cursor cur = queryTrader(TradeSession.getCurrentTraderName());
        if (cur != null) {
            int index = cur.getColumnIndex("active_code");
            if (index != -1 && cur.getCount() > 0) {
                retval = cur.getString(index);
            }
            cur.close();
        }
        return retval;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        createTables(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.i("DataBaseAdapter", "Upgrading DB from version " + oldVersion + " to " + newVersion);
        database.execSQL("DROP TABLE IF EXISTS trade_comm");
        database.execSQL("DROP TABLE IF EXISTS trade_account");
        database.execSQL("DROP TABLE IF EXISTS trade_dict");
        database.execSQL("DROP TABLE IF EXISTS table_account");
        onCreate(database);
    }
}
