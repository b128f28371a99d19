/*
 * Builds and runs a settings popup for the host activity: a focusable PopupWindow whose content
 * frame swaps between a grid panel (refresh choices, mode, sort order, account) and a confirm
 * panel, plus a separate Dialog holding a ListView of options. The constructor inflates every
 * panel, wires the shared click listeners, loads the option string arrays and shows the grid
 * panel, so the object is ready for show or showAnchored. Each showing rebinds the grid from
 * AppConfig static values and the static lastSelectedIndex and pendingTitle. Tapped rows open the
 * list dialog through showDropdown, and submitQuery filters AppConfig.watchStocks into
 * TradeSession.stockCodes and sends them as a 1902 trade packet.
 */
package com.melnero.gpad.ui.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.application.TradeDbHelper;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.common.BinaryReader;
import com.melnero.gpad.trade.common.TradeItem;
import com.melnero.gpad.trade.common.TradeLoginState;
import com.melnero.gpad.trade.columns.ResultData;
import com.melnero.gpad.trade.columns.StatusAttribute;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.Util;

import java.util.Iterator;
import java.util.Vector;
import android.view.Gravity;

public class SortOptionPopup {
    protected final int popupHeight;
    protected final int popupWidth;
    /**
     * Static, so a title set here is shared by all instances and is applied to titleText on the
     * next bindGrid.
     */
    public static String pendingTitle = null;
    protected BaseActivity host;
    protected StringListAdapter listAdapter;
    protected Dialog listDialog;
    protected PopupWindow popupWindow;
    protected ListView dialogListView;
    protected View popupView;
    protected LayoutInflater inflater;
    /**
     * Row of optionItems currently shown in the list dialog; showDropdown sets it.
     */
    protected int selectedItem;
    /**
     * Scratch buffer for getLocationOnScreen, reused on every dropdown so no array is allocated
     * per tap.
     */
    protected int[] location;
    public final int tabFirst;
    public final int tabSecond;
    public final float dimAlpha;
    protected int currentTab;
    protected TextView[] tabViews;
    protected View gridPanel;
    protected View confirmPanel;
    private ImageView extraTabIcon;
    protected RelativeLayout cellOne;
    protected RelativeLayout cellTwo;
    RelativeLayout cellFour;
    protected LinearLayout menuItemOne;
    protected LinearLayout menuItemTwo;
    LinearLayout menuItemThree;
    protected LinearLayout menuItemFour;
    protected TextView modeText;
    protected TextView sortText;
    TextView selectedText;
    protected TextView confirmText;
    protected Button confirmButton;
    protected RelativeLayout confirmRow;
    protected TextView titleText;
    protected FrameLayout contentFrame;
    protected View titlePanel;
    protected View hintPanel;
    protected View sortPanel;
    protected String[] optionLabels;
    /**
     * Static screen size, overwritten by each constructed instance from the default display.
     */
    public static int screenWidth;
    protected View anchorView;
    protected int modeIndex;
    public static int screenHeight;
    /**
     * Set by showAnchored so the next showPopup resets the content to the grid panel; cleared
     * there.
     */
    protected boolean needsRefresh;
    /**
     * Index into both optionLabels and optionItems[2], so those two arrays are expected to line
     * up.
     */
    protected int selectedSortIndex;
    protected static int lastSelectedIndex = -1;
    private TextView hintText;
    /**
     * Rows: 0 mode, 1 sort, 2 confirm labels (all from resources), 3 account names (null when
     * there is no account result).
     */
    protected String[][] optionItems;
    protected int[][] gridResIds;
    /**
     * 4x4 cells filled from gridResIds in bindGrid; rows 0 to 2 mirror a refresh choice each.
     */
    protected RelativeLayout[][] gridCells;
    protected View.OnClickListener clickListener;
    protected View.OnClickListener cellClickListener;
    protected AdapterView.OnItemClickListener itemClickListener;
    
    /**
     * Every field the listeners and panels use is set before the panels are wired, and
     * showMainPanel, initDialog and onInit run last.
     */
    public SortOptionPopup(BaseActivity host) {
        super();
        this.tabFirst = 0;
        this.tabSecond = 1;
        this.dimAlpha = 0.8f;
        this.currentTab = 0;
        this.tabViews = new TextView[6];
        this.gridCells = new RelativeLayout[4][4];
        this.gridResIds = new int[][] { { R.id.grid_cell_00, R.id.grid_cell_01, R.id.grid_cell_02, R.id.grid_cell_03 }, { R.id.grid_cell_10, R.id.grid_cell_11, R.id.grid_cell_12, R.id.grid_cell_13 }, { R.id.grid_cell_20, R.id.grid_cell_21, R.id.grid_cell_22, R.id.grid_cell_23 }, { R.id.grid_cell_30, R.id.grid_cell_31, R.id.grid_cell_32, R.id.grid_cell_33 } };
        this.location = new int[2];
        this.optionItems = new String[4][];
        this.modeIndex = 0;
        this.needsRefresh = false;
        this.selectedSortIndex = 0;
        this.clickListener = new ButtonClickListener(this);
        this.cellClickListener = new GridClickListener(this);
        this.itemClickListener = new SpinnerItemListener(this);
        this.host = host;
        this.inflater = this.host.getLayoutInflater();
        this.popupWidth = Util.getDimensionPixels(this.host, R.dimen.popup_width);
        this.popupHeight = Util.getDimensionPixels(this.host, R.dimen.popup_height);
        screenWidth = this.host.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.host.getWindowManager().getDefaultDisplay().getHeight();
        this.popupView = this.inflater.inflate(R.layout.popup_main, null);
        // Runs after the inflate above and replaces popupView, so a subclass override decides
        // which view the PopupWindow wraps.
        this.inflatePopupView();
        (this.popupWindow = new PopupWindow(this.popupView, this.popupWidth, this.popupHeight)).setFocusable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(this.host.getResources().getColor(R.color.popup_background)));
        // Focusable plus a background drawable lets the window take touches and key events while
        // shown.
        this.popupWindow.update();
        this.menuItemOne = (LinearLayout)this.popupView.findViewById(R.id.tab_item_one);
        this.menuItemTwo = (LinearLayout)this.popupView.findViewById(R.id.tab_item_two);
        this.menuItemThree = (LinearLayout)this.popupView.findViewById(R.id.tab_item_three);
        this.menuItemFour = (LinearLayout)this.popupView.findViewById(R.id.tab_item_four);
        ((ImageView)this.popupView.findViewById(R.id.refresh_button)).setOnClickListener(new RefreshClickListener(this));
        this.tabViews[0] = (TextView)this.popupView.findViewById(R.id.tab_text_0);
        this.tabViews[1] = (TextView)this.popupView.findViewById(R.id.tab_text_1);
        this.tabViews[3] = (TextView)this.popupView.findViewById(R.id.tab_text_3);
        this.tabViews[4] = (TextView)this.popupView.findViewById(R.id.tab_text_4);
        this.tabViews[5] = (TextView)this.popupView.findViewById(R.id.tab_text_5);
        this.extraTabIcon = (ImageView)this.popupView.findViewById(R.id.extra_tab_icon);
        this.contentFrame = (FrameLayout)this.popupView.findViewById(R.id.content_frame);
        this.menuItemOne.setOnClickListener(this.clickListener);
        this.menuItemTwo.setOnClickListener(this.clickListener);
        this.menuItemThree.setOnClickListener(this.clickListener);
        this.menuItemFour.setOnClickListener(this.clickListener);
        this.gridPanel = this.inflater.inflate(R.layout.popup_grid_panel, null);
        this.confirmPanel = this.inflater.inflate(R.layout.popup_confirm_panel, null);
        this.cellOne = (RelativeLayout)this.gridPanel.findViewById(R.id.mode_row);
        this.cellTwo = (RelativeLayout)this.gridPanel.findViewById(R.id.sort_row);
        this.confirmRow = (RelativeLayout)this.confirmPanel.findViewById(R.id.confirm_row);
        this.confirmButton = (Button)this.confirmPanel.findViewById(R.id.confirm_button);
        this.cellFour = (RelativeLayout)this.gridPanel.findViewById(R.id.account_row);
        this.cellOne.setOnClickListener(this.clickListener);
        this.cellTwo.setOnClickListener(this.clickListener);
        this.confirmRow.setOnClickListener(this.clickListener);
        this.cellFour.setOnClickListener(this.clickListener);
        this.confirmButton.setOnClickListener(this.clickListener);
        this.modeText = (TextView)this.gridPanel.findViewById(R.id.mode_text);
        this.sortText = (TextView)this.gridPanel.findViewById(R.id.sort_text);
        this.confirmText = (TextView)this.confirmPanel.findViewById(R.id.confirm_text);
        this.selectedText = (TextView)this.gridPanel.findViewById(R.id.account_text);
        this.optionItems[0] = this.host.getApplicationContext().getResources().getStringArray(R.array.mode_options);
        this.optionItems[1] = this.host.getApplicationContext().getResources().getStringArray(R.array.sort_options);
        this.optionItems[2] = this.host.getApplicationContext().getResources().getStringArray(R.array.confirm_options);
        this.optionLabels = this.host.getApplicationContext().getResources().getStringArray(R.array.confirm_values);
        this.optionItems[3] = this.buildAccountNames();
        // The account switch row is hidden when there are fewer than two accounts, because there
        // is nothing to switch to.
        if (this.optionItems[3] == null || this.optionItems[3].length <= 1) {
            this.confirmPanel.findViewById(R.id.account_switch_row).setVisibility(View.GONE);
        }
        // Must run before bindGrid or showConfirmPanel read selectedSortIndex, and needs
        // optionLabels, which is loaded above.
        this.selectDefaultOption();
        // serverChoice is 1-based; 3 gives index 2, and 0 or below clamps to 0. Without an account
        // at that index the text is left unset.
        final int n = Math.max(0, AppConfig.serverChoice - 1);
        if (this.optionItems[3] != null && n < this.optionItems[3].length) {
            this.selectedText.setText(this.optionItems[3][n]);
        }
        this.titlePanel = this.inflater.inflate(R.layout.popup_title_panel, null);
        this.titleText = (TextView)this.titlePanel.findViewById(R.id.title_text);
        this.sortPanel = this.inflater.inflate(R.layout.popup_sort_panel, null);
        this.hintPanel = this.inflater.inflate(R.layout.popup_hint_panel, null);
        this.hintText = (TextView)this.hintPanel.findViewById(R.id.hint_text);
        // kLineType is overwritten from a resource here, so show() checks the resource value for
        // this instance, not an older global value.
        AppConfig.kLineType = this.host.getResources().getString(R.string.kline_type);
        this.hintText.setText(AppConfig.kLineType);
        this.showMainPanel();
        this.initDialog();
        this.onInit();
    }

    /**
     * Returns null, not an empty array, when the session has no account result; callers null-check
     * optionItems[3] for that reason.
     */
    private String[] buildAccountNames() {
        final ResultData result = TradeSession.getAccountResult();
        String[] array = null;
        if (result != null) {
            final Vector rows = result.rows;
            final int size = rows.size();
            array = new String[size];
            for (int i = 0; i < size; ++i) {
                array[i] = ((StatusAttribute)rows.get(i)).label;
            }
        }
        return array;
    }
    
    /**
     * On failure the host shows notice 27 and the method returns false, so callers can simply
     * return early.
     */
    final boolean checkLogin() {
        boolean b;
        if (TradeLoginState.isLoggedIn()) {
            b = true;
        }
        else {
            this.host.showNotice(27, (String)null, (String)null);
            b = false;
        }
        return b;
    }
    
    /**
     * Code 200 builds a two-button dialog whose OK runs LogoutConfirmListener. Any other code uses
     * an empty title and passes n on to ModeDialogListener: code 2 gets a second button labelled
     * Cancel, code 3 gets only an OK label, and other codes pass null labels for both buttons.
     */
    protected Dialog createDialog(final int n, final String s) {
        String s3 = null;
        AlertDialog alertDialog;
        if (n == 200) {
            final String s2 = this.host.getString(R.string.ok);
            alertDialog = Util.createTwoButtonDialog(this.host, "\u6e05\u9664\u6570\u636e", s, s2, this.host.getString(R.string.cancel), new LogoutConfirmListener(this), new CancelDialogListener(this));
        }
        else {
            String string;
            switch (n) {
                case 2: {
                    string = "\u5347\u7ea7";
                    s3 = this.host.getString(R.string.cancel);
                    break;
                }
                case 3: {
                    string = this.host.getString(R.string.ok);
                    break;
                }
                default: {
                    string = null;
                    break;
                }
            }
            alertDialog = Util.createTwoButtonDialog(this.host, "", s, string, s3, new ModeDialogListener(this, n), new EmptyDialogClickListener(this));
        }

        return alertDialog;
    }
    
    protected void onInit() {
    }
    
    /**
     * The request is built in a fixed order: phone number, active code (empty when none is
     * stored), the query code n, then the stock code array, or an empty string when no codes
     * remain.
     */
    public void submitQuery(final int n) {
        // Filtering first means only codes that pass the two-letter prefix test reach
        // TradeSession.stockCodes.
        this.filterFreeStocks();
        TradeSession.stockCodes = null;
        for (int i = 0; i < AppConfig.watchStocks.size(); ++i) {
            // The array is created lazily inside the loop, so an empty watch list leaves
            // stockCodes null and the empty-string branch below is used.
            if (TradeSession.stockCodes == null) {
                TradeSession.stockCodes = new String[AppConfig.watchStocks.size()];
            }
            TradeSession.stockCodes[i] = (String)AppConfig.watchStocks.get(i);
        }
        final BinaryReader binaryReader = new BinaryReader();
        final String phoneNum = TradeDbHelper.getInstance(this.host).getPhoneNum();
        String activeCode;
        if ((activeCode = TradeDbHelper.getInstance(this.host).getActiveCode()) == null) {
            activeCode = "";
        }
        binaryReader.writeString(phoneNum);
        binaryReader.writeString(activeCode);
        binaryReader.writeInt(n);
        if (TradeSession.stockCodes == null) {
            binaryReader.writeString("");
        }
        else {
            binaryReader.writeStringArray(TradeSession.stockCodes);
        }
        new String(binaryReader.toByteArray());
        // The payload is wrapped as a single TradeItem with code 1902, and n is passed along with
        // the packet to sendTrade.
        AppContext.getInstance().getConnection().sendTrade(new Packet(new TradeItem[] { new TradeItem(1902, binaryReader.toByteArray()) }, 1902, 0), n, false);
    }

    /**
     * Stores the anchor that showPopup centres on, and forces the next showing to start on the
     * grid panel.
     */
    public void showAnchored(final View anchorView) {
        this.anchorView = anchorView;
        this.needsRefresh = true;
        this.showPopup();
    }
    
    /**
     * With a view, it positions the list dialog under that view and, only if the dialog was not
     * already showing, shows it and loads row selectedItem of optionItems into the adapter. With a
     * null view it just closes the dialog; refresh uses that form.
     */
    protected void showDropdown(final View view, final int selectedItem) {
        if (view != null) {
            view.getLocationOnScreen(this.location);
            this.positionWindow(this.location, view);
            if (!this.listDialog.isShowing()) {
                this.listDialog.show();
                // A selectedItem of -1 shows the dialog without changing the list contents or the
                // remembered row.
                if (selectedItem != -1) {
                    this.listAdapter.setItems(this.optionItems[this.selectedItem = selectedItem]);
                    return;
                }
            }
        }
        else if (this.listDialog.isShowing()) {
            this.listDialog.dismiss();
        }
    }
    
    protected void clearViews(final ViewGroup viewGroup) {
        viewGroup.removeAllViews();
    }
    
    protected void positionWindow(final int[] array, final View view) {
        final Window window = this.listDialog.getWindow();
        // The parameters are changed on a copy returned by getAttributes, and setAttributes below
        // applies them to the dialog window.
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // With Gravity.TOP | Gravity.LEFT, x and y below are absolute screen coordinates.
        attributes.gravity = Gravity.TOP | Gravity.LEFT;
        // Window alpha 0.8 draws the whole list dialog partly transparent.
        attributes.alpha = 0.8f;
        final int n = array[0];
        final int n2 = array[1];
        // Example: the anchor is at (100, 200) with height 40 and displayDensity 1.0, giving x 100 and
        // y 241. That is one pixel under the anchor's bottom edge.
        final int n3 = (int)(view.getHeight() / AppConfig.displayDensity);
        attributes.x = n;
        attributes.y = n2 + n3 + 1;
        window.setAttributes(attributes);
    }

    /**
     * Returns true only when every char is in 'A'..'Z'; an empty array also returns true, since
     * the loop never runs.
     */
    protected boolean isAllUpper(final char[] array) {
        boolean b = false;
        for (int i = 0; i < array.length; ++i) {
            if (array[i] < 'A' || array[i] > 'Z') {
                return b;
            }
        }
        b = true;
        return b;
    }
    
    // Falls back to the last label when the current value has no match.
    protected void selectDefaultOption() {
        // The interval is compared as its decimal string, e.g. 5 matches a label "5" but not "05".
        final int value = getApp().getTradeState().getTimeInterval(null);
        int selectedSortIndex = -1;
        for (int i = 0; i < this.optionLabels.length; ++i) {
            if (String.valueOf(value).equals(this.optionLabels[i])) {
                selectedSortIndex = i;
                break;
            }
        }
        if (selectedSortIndex == -1) {
            // An empty optionLabels would leave -1 here, and the later optionItems[2] lookups
            // would then be out of range.
            selectedSortIndex = this.optionLabels.length - 1;
        }
        this.selectedSortIndex = selectedSortIndex;
    }

    /**
     * Resets the colour of the previously selected tab before recording and highlighting the new
     * one, so exactly one tab keeps the selected colour; both indices must point at filled
     * tabViews slots.
     */
    protected void switchTab(final int currentTab) {
        this.tabViews[this.currentTab].setTextColor(this.host.getResources().getColor(R.color.tab_text_normal));
        this.tabViews[this.currentTab = currentTab].setTextColor(this.host.getResources().getColor(R.color.tab_text_selected));
    }

    protected void showConfirmPanel() {
        this.clearViews(this.contentFrame);
        // Re-read on each visit so the confirm text follows any change to the trade state's time
        // interval.
        this.selectDefaultOption();
        this.contentFrame.addView(this.confirmPanel);
        this.confirmText.setText(this.optionItems[2][this.selectedSortIndex]);
        this.switchTab(1);
    }
    
    protected void showMainPanel() {
        this.clearViews(this.contentFrame);
        this.contentFrame.addView(this.gridPanel);
        this.switchTab(0);
    }
    
    // Drops every code whose first two characters are not both upper-case letters.
    protected void filterFreeStocks() {
        final Vector<String> watchStocks = AppConfig.watchStocks;
        final Vector<String> list = new Vector<String>();
        final char[] array = new char[2];
        try {
            final Iterator<String> iterator = watchStocks.iterator();
            while (iterator.hasNext()) {
                final String s = iterator.next();
                // getChars reads characters 0 and 1; e.g. "SH600000" passes and is kept, while
                // "600000" fails and is queued for removal.
                s.getChars(0, 2, array, 0);
                if (this.isAllUpper(array)) {
                    continue;
                }
                list.add(s);
            }
        }
        catch (NullPointerException ex) {
            Logger.log("NullPointerException in filterFreeStockList");
        }
        catch (IndexOutOfBoundsException ex2) {
            Logger.log("IndexOutOfBoundsException in filterFreeStockList");
        }
        // Removal happens after iteration because changing the Vector while its iterator is live
        // would throw ConcurrentModificationException. Each queued occurrence removes one matching
        // entry, so duplicates are all removed.
        final Iterator<String> iterator2 = list.iterator();
        while (iterator2.hasNext()) {
            watchStocks.remove(iterator2.next());
        }
    }

    /**
     * Rebinds listeners on all 16 cells, but only rows 0 to 2 get a highlighted cell; the choice
     * values must be 0 to 3 to index a column.
     */
    protected void bindGrid() {
        int selected = 0;
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                (this.gridCells[i][j] = (RelativeLayout)this.gridPanel.findViewById(this.gridResIds[i][j])).setOnClickListener(this.cellClickListener);
            }
            if (i < 3) {
                if (i == 0) {
                    selected = AppConfig.listRefreshChoice;
                }
                else if (i == 1) {
                    selected = AppConfig.trendRefreshChoice;
                }
                else if (i == 2) {
                    selected = AppConfig.indexRefreshChoice;
                }
                // The highlight drawable follows the cell's position, e.g. choice 0 uses the
                // left-edge shape, 3 the right-edge shape, and 1 or 2 the middle shape.
                if (selected == 0) {
                    this.gridCells[i][selected].setBackgroundResource(R.drawable.cell_selected_left);
                }
                else if (selected == 3) {
                    this.gridCells[i][selected].setBackgroundResource(R.drawable.cell_selected_right);
                }
                else {
                    this.gridCells[i][selected].setBackgroundResource(R.drawable.cell_selected_middle);
                }
            }
        }
        // infoAutoShow 1 selects mode row entry 1; any other value selects entry 0.
        if (AppConfig.infoAutoShow == 1) {
            this.modeIndex = 1;
        }
        else {
            this.modeIndex = 0;
        }
        this.modeText.setText(this.optionItems[0][this.modeIndex]);
        // lastSelectedIndex is static, so it is seeded from firstView once and shared by every
        // instance after that.
        if (SortOptionPopup.lastSelectedIndex == -1) {
            SortOptionPopup.lastSelectedIndex = AppConfig.firstView;
        }
        // firstView must therefore be a valid index into the sort options.
        this.sortText.setText(this.optionItems[1][SortOptionPopup.lastSelectedIndex]);
        if (SortOptionPopup.pendingTitle != null) {
            this.titleText.setText(SortOptionPopup.pendingTitle);
        }
        this.confirmText.setText(this.optionItems[2][this.selectedSortIndex]);
    }
    
    protected TradeApplication getApp() {
        return (TradeApplication)this.host.getApplication();
    }

    /**
     * The adapter starts with no items; showDropdown fills it with the tapped row's options.
     */
    protected void initDialog() {
        (this.listDialog = new Dialog(this.host, R.style.popup_dialog)).setContentView(R.layout.popup_option_list);
        this.dialogListView = (ListView)this.listDialog.findViewById(R.id.option_list);
        this.listAdapter = new StringListAdapter(this, this.host, null);
        this.dialogListView.setAdapter(this.listAdapter);
        this.dialogListView.setOnItemClickListener(this.itemClickListener);
    }
    
    protected void showPopup() {
        // The grid is rebound on every show so it tracks the current AppConfig values.
        this.bindGrid();
        if (this.needsRefresh) {
            this.showMainPanel();
            this.needsRefresh = false;
        }
        // The popup is centred on the window holding anchorView, and the
        // offsets are zero.
        this.popupWindow.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
        // The dismiss listener is set again on every showing.
        this.popupWindow.setOnDismissListener(new SortOptionDismissListener(this));
    }
    
    /**
     * Does nothing unless the popup is on screen; otherwise it re-shows it so bindGrid picks up
     * new AppConfig values, after refreshing the host's bottom bar, and closes any open list
     * dialog.
     */
    public void refresh() {
        if (this.isPopupShowing()) {
            this.dismissPopup();
            this.host.getTitleBar().refreshBottomBar();
            this.showPopup();
            this.showDropdown(null, -1);
        }
    }

    public void dismissPopup() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * A null window counts as not showing, so this is callable at any time.
     */
    public boolean isPopupShowing() {
        boolean showing;
        if (this.popupWindow == null) {
            showing = false;
        }
        else {
            showing = this.popupWindow.isShowing();
        }
        return showing;
    }

    protected void inflatePopupView() {
        this.popupView = this.inflater.inflate(R.layout.popup_main, null);
    }

    /**
     * When kLineType is empty, tab 5 and its icon are hidden but still take up their space. The
     * popup is centred on whatever anchorView holds; showAnchored is the method that sets it.
     */
    public void show() {
        if (AppConfig.kLineType.equals("")) {
            this.tabViews[5].setVisibility(View.INVISIBLE);
            this.extraTabIcon.setVisibility(View.INVISIBLE);
        }
        this.showPopup();
    }
}
