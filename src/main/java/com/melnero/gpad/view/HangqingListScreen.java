/*
 * Hosts the quote-list screen: a table view whose content is supplied by one of ten lazily created
 * presenters, picked by a numeric mode, with a collapsible side tree menu and title-bar buttons
 * rebound for each mode. initLayout builds the views and the menu, then resolveMenuMode turns the
 * launch extras into a mode and calls switchScreen, which sets screenId, configures the presenter
 * and rebinds the buttons. Network responses, row clicks, sort clicks and page actions are routed
 * to the presenter for currentMode. The same response handler also parses the connect reply (field
 * 1000) and the account-info reply (field 2910), storing the results in AppConfig and
 * NetworkManager statics.
 */
package com.melnero.gpad.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.MarketConstants;
import com.melnero.gpad.a.TreeItemAdapter;
import com.melnero.gpad.net.NetworkFetcher;
import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.ButtonPanel;
import com.melnero.gpad.ui.component.MainToolbar;
import com.melnero.gpad.ui.component.OrderButtonPanel;
import com.melnero.gpad.ui.component.ScreenLayout;
import com.melnero.gpad.ui.component.SortOptionPopup;
import com.melnero.gpad.ui.component.TabScroller;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.ui.component.TreeNode;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;

/**
 * Acts as the single listener for responses, header, tab and table state events and forwards each
 * to the presenter that matches currentMode, so every handler is a branch over the same mode
 * numbers that switchScreen sets.
 */
public class HangqingListScreen extends BaseActivity implements ResponseListener,
        com.melnero.gpad.ui.component.listener.HeaderSelectListener,
        com.melnero.gpad.ui.component.listener.OnTabListener,
        com.melnero.gpad.ui.component.listener.StateListener {

    /**
     * Shared by every instance of this screen: initLayout adds one and a back press on a non-last
     * instance takes one away, so a value of 1 marks the last open instance in onKeyDown.
     */
    private static int instanceCount = 0;

    /**
     * Holds the table view; it is null until initLayout runs, and initMenuView relies on that
     * order.
     */
    private LinearLayout contentContainer;
    private FrameLayout frameContainer;
    /**
     * Null until initLayout, which is why updateSideButtonIcon checks it.
     */
    private ImageButton toggleButton;
    private RelativeLayout contentView;
    private RelativeLayout sidePanel;
    private ListView menuList;
    /**
     * The single table shared by every presenter; each presenter below is built over this same
     * view.
     */
    private TableView chartView;
    private TabScroller menuView;
    TipPopup infoView3;
    WebPopup webPopup;
    /**
     * Created on first use in showMenuPopup and then reused; onResponse passes it each response
     * while its screen id is not -1.
     */
    private LoginDialog quoteRequest;

    /**
     * One presenter per mode, each created on first entry to its mode in switchScreen and kept for
     * later switches. The handlers test them for null because a mode's presenter does not exist
     * until that mode has been shown.
     */
    private RecentStocksTablePresenter futuresScreen = null;
    private QuoteTableController stockScreen = null;
    private StockListPresenter chartScreen = null;
    private QuoteListPresenter listScreen = null;
    private SeqTableController detailScreen = null;
    private QuoteTablePresenter quoteScreen = null;
    private GlobalMarketTablePresenter dealScreen = null;
    private FundListPresenter gridScreen = null;
    private SequenceTableController scrollScreen = null;
    private RankTableController kLineScreen = null;

    /**
     * Mode 4 with sub-mode 0 is only the initial state; resolveMenuMode overwrites both before the
     * first switchScreen call.
     */
    private int currentMode = 4;
    private int currentSubMode = 0;
    private int currentIndex = 0;

    /**
     * Request codes for mode 9, indexed by the 1-based sub-mode minus firstIndex, so sub-modes 1
     * and 2 are the only valid ones.
     */
    private final int[] menuScreenIds = { 2601, 2602 };
    /**
     * Table codes for mode 11, indexed the same way as menuScreenIds.
     */
    private final int[] screenIds = { 4007, 4008 };
    /**
     * Module codes for mode 7; sub-modes 1 to 6 map to the six entries, matching the six children
     * built under the mode-7 menu node.
     */
    private final int[] screenCodes = { 5100, 5101, 5102, 5103, 5104, 5105 };

    private final String defaultCode = "00";
    private final int minIndex = 0;
    /**
     * Offset that turns the 1-based sub-modes and sort ids into 0-based array or tab indexes.
     */
    private final int firstIndex = 1;
    private final int maxCount = 100;
    private final int unitIndex = 1;
    private final int pageSize = 2;
    /**
     * Used as sub-mode 3 of mode 5 when the launch key is 15.
     */
    private final int levelCount = 3;
    private final int defaultLevel = 1;

    /**
     * Keeps the fetcher started by connectToServer for the connect request.
     */
    private NetworkFetcher connectTask = null;
    /**
     * When not empty, this and pendingPrimaryCode replace the trade and quote server addresses
     * taken from the connect reply.
     */
    private String pendingSecondaryCode = "";

    private String pendingPrimaryCode = "";

    /**
     * Set from the upgrade byte of the connect reply.
     */
    private int upgradeFlag = 0;

    /**
     * Nine titles for the hidden tab scroller made in initMenuView.
     */
    private String[] menuTitles = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    };

    /**
     * Top-level menu nodes; only this list goes to the adapter, while childItems holds every
     * lower-level node built in buildMenuItems.
     */
    ArrayList<TreeNode> menuItems = new ArrayList<TreeNode>();
    ArrayList<TreeNode> childItems = new ArrayList<TreeNode>();
    /**
     * Maps each menu id number to its title; resolveMenuMode looks up the title of the screen it
     * opens here.
     */
    private Hashtable itemKeys = new Hashtable();
    TreeItemAdapter adapter = null;

    /**
     * Static lists shared by all instances, filled outside this class. Each menuNodes entry is a
     * String[] of names; the menuLayouts entry at the same index is an int[] with five ints per
     * name. The last entry is the root category list for the mode-6 menu.
     */
    private static ArrayList menuNodes = new ArrayList();
    private static ArrayList menuLayouts = new ArrayList();

    /**
     * Builds the menu tree in display order: modes 1, 2, 4, 5, 6, 7, 8, 9, 3, then 10. Top-level
     * nodes have parent "00" and level 0, children level 1, grandchildren level 2. The fourth
     * constructor argument is true exactly for the nodes that receive children here. Every node is
     * also recorded in itemKeys by its numeric id.
     */
    private void buildMenuItems() {
        String[] lv1Titles = {
            "",
            ""
        };
        String[] lv2Titles = {
            "",
            ""
        };
        String[] groupTitles = {
            "",
            ""
        };
        String[] lv3Titles = {
            "",
            "",
            "",
            "",
            "",
            ""
        };
        // Child titles for menu modes 4 and 5, picked from the market name table; their positions
        // become sub-modes 1 to 19 and 1 to 3, giving ids 401 to 419 and 501 to 503.
        String[][] tabTitles = {
            {
                MarketConstants.marketNames[0],
                MarketConstants.marketNames[4],
                MarketConstants.marketNames[5],
                MarketConstants.marketNames[6],
                MarketConstants.marketNames[7],
                MarketConstants.marketNames[11],
                MarketConstants.marketNames[12],
                MarketConstants.marketNames[13],
                MarketConstants.marketNames[14],
                MarketConstants.marketNames[1],
                MarketConstants.marketNames[15],
                MarketConstants.marketNames[16],
                MarketConstants.marketNames[34],
                MarketConstants.marketNames[35],
                MarketConstants.marketNames[36],
                MarketConstants.marketNames[37],
                MarketConstants.marketNames[38],
                MarketConstants.marketNames[39],
                MarketConstants.marketNames[40]
            },
            {
                MarketConstants.marketNames[27],
                MarketConstants.marketNames[10],
                MarketConstants.marketNames[28]
            }
        };

        // The id string comes from computeMenuId, so this node's key in itemKeys is the parsed
        // value of "001".
        TreeNode homeNode = new TreeNode("" + computeMenuId(1, -1, -1), "", false, false, "00", 0, false);
        menuItems.add(homeNode);
        itemKeys.put(Util.parseIntSafe(homeNode.getId()), homeNode.getTitle());

        TreeNode optionNode = new TreeNode("" + computeMenuId(2, -1, -1), "", false, false, "00", 0, false);
        menuItems.add(optionNode);
        itemKeys.put(Util.parseIntSafe(optionNode.getId()), optionNode.getTitle());

        TreeNode dealNode = new TreeNode("" + computeMenuId(4, -1, -1), lv1Titles[0], false, true, "00", 0, false);
        menuItems.add(dealNode);
        itemKeys.put(Util.parseIntSafe(dealNode.getId()), dealNode.getTitle());
        // Children of mode 4 get item numbers from 1, so the first one is computeMenuId(4, 1, -1),
        // which is 400 + 1 = 401.
        for (int i = 0; i < tabTitles[0].length; i++) {
            TreeNode child = new TreeNode("" + computeMenuId(4, i + 1, -1), tabTitles[0][i], true, false, dealNode.getId(), 1, false);
            childItems.add(child);
            itemKeys.put(Util.parseIntSafe(child.getId()), child.getTitle());
        }

        TreeNode portfolioNode = new TreeNode("" + computeMenuId(5, -1, -1), lv1Titles[1], false, true, "00", 0, false);
        menuItems.add(portfolioNode);
        itemKeys.put(Util.parseIntSafe(portfolioNode.getId()), portfolioNode.getTitle());
        for (int i = 0; i < tabTitles[1].length; i++) {
            TreeNode child = new TreeNode("" + computeMenuId(5, i + 1, -1), tabTitles[1][i], true, false, portfolioNode.getId(), 1, false);
            childItems.add(child);
            itemKeys.put(Util.parseIntSafe(child.getId()), child.getTitle());
        }

        // The mode-6 branch needs the shared lists to be filled first; with no entries the node
        // and its children are left out and a log line is written instead.
        if (getMenuNodes().size() > 0) {
            TreeNode stockHkNode = new TreeNode("" + computeMenuId(6, -1, -1), "", false, true, "00", 0, false);
            menuItems.add(stockHkNode);
            itemKeys.put(Util.parseIntSafe(stockHkNode.getId()), stockHkNode.getTitle());
            // The last entry holds the root categories; the other entries are the sub-lists that
            // root categories point to.
            int last = getMenuNodes().size() - 1;

            String[] categories = (String[]) getMenuNodes().get(last);
            for (int j = 0; j < categories.length; j++) {
                // each category occupies five ints in the layout table; slot 3 points to its sub-list
                int nextLayoutIndex = ((int[]) getMenuLayouts().get(last))[j * 5 + 3];

                // A category only gets children when its slot 3 holds a sub-list index of 0 or
                // more; a negative value marks a leaf.
                TreeNode catNode = new TreeNode("" + computeMenuId(6, j + 1, -1), categories[j], true, nextLayoutIndex >= 0, stockHkNode.getId(), 1, false);
                childItems.add(catNode);
                itemKeys.put(Util.parseIntSafe(catNode.getId()), catNode.getTitle());

                if (nextLayoutIndex >= 0) {
                    for (int k = 0; k < ((String[]) getMenuNodes().get(nextLayoutIndex)).length; k++) {
                        // Grandchild ids take the three-part form; category 2, entry 1 gives (600
                        // + 2) * 100 + 1 = 60201.
                        TreeNode subNode = new TreeNode("" + computeMenuId(6, j + 1, k + 1), ((String[]) getMenuNodes()
                                .get(nextLayoutIndex))[k], true, false, catNode.getId(), 2, false);
                        childItems.add(subNode);
                        itemKeys.put(Util.parseIntSafe(subNode.getId()), subNode.getTitle());
                    }
                }
            }
        } else {
            Logger.log("TreeMenu", "fail to fetch the FuturesList Node info 2937");
        }

        TreeNode infoNode = new TreeNode("" + computeMenuId(7, -1, -1), "", false, true, "00", 0, false);
        menuItems.add(infoNode);
        itemKeys.put(Util.parseIntSafe(infoNode.getId()), infoNode.getTitle());

        // Six children, one for each of the six module codes that mode 7 selects from.
        for (int i = 0; i < lv3Titles.length; i++) {
            TreeNode child = new TreeNode("" + computeMenuId(7, i + 1, -1), lv3Titles[i], true, false, infoNode.getId(), 1,
                    false);
            childItems.add(child);
            itemKeys.put(Util.parseIntSafe(child.getId()), child.getTitle());
        }

        TreeNode futuresNode = new TreeNode("" + computeMenuId(8, -1, -1), "", false, false, "00", 0, false);
        menuItems.add(futuresNode);
        itemKeys.put(Util.parseIntSafe(futuresNode.getId()), futuresNode.getTitle());

        TreeNode createNode = new TreeNode("" + computeMenuId(9, -1, -1), "", false, true, "00", 0, false);
        menuItems.add(createNode);
        itemKeys.put(Util.parseIntSafe(createNode.getId()), createNode.getTitle());
        // Two children, matching the two request codes in menuScreenIds used by mode 9.
        for (int i = 0; i < lv2Titles.length; i++) {
            TreeNode child = new TreeNode("" + computeMenuId(9, i + 1, -1), lv2Titles[i], true, false, createNode.getId(), 1,
                    false);
            childItems.add(child);
            itemKeys.put(Util.parseIntSafe(child.getId()), child.getTitle());
        }

        TreeNode marketNode = new TreeNode("" + computeMenuId(3, -1, -1), "", false, false, "00", 0, false);
        menuItems.add(marketNode);
        itemKeys.put(Util.parseIntSafe(marketNode.getId()), marketNode.getTitle());

        TreeNode exitNode = new TreeNode("" + computeMenuId(10, -1, -1), "", false, false, "00", 0, false);
        menuItems.add(exitNode);
        itemKeys.put(Util.parseIntSafe(exitNode.getId()), exitNode.getTitle());
    }

    /**
     * Must run after contentContainer is set in initLayout, since the tab scroller is added to it.
     */
    private void initMenuView() {

        // Loads the left arrow scaled by screen density on both axes; the right arrow is the same
        // bitmap turned 180 degrees, so both arrows always match in size.
        AppConfig.leftArrowBitmap = Util.loadScaledBitmap(getResources(), R.drawable.IMG_SORT_PRE, AppConfig.density, AppConfig.density);

        AppConfig.rightArrowBitmap = DrawUtil.rotate(AppConfig.leftArrowBitmap, 180);

        menuView = new TabScroller(this, menuTitles);

        // Kept hidden when built; switchScreen hides it again on every switch.
        menuView.getView().setVisibility(View.GONE);
        getContentContainer().addView(menuView.getView());
    }

    /**
     * Rewires the title-bar buttons for the current screenId, so it must run after switchScreen
     * has set screenId and created that screen's presenter. The toolbar is cast to a different
     * panel type for each of 1110, 1100 and 4001, so that cast has to match the toolbar the title
     * bar builds for that mode.
     */
    private void bindScreenListeners() {

        titleBar.setMode(screenId);

        // Screen 1110 is set only by mode 1, which creates futuresScreen first; requireNonNull
        // throws if this is reached without it.
        if (screenId == 1110) {

            titleBar.setButtonListener(0, new HangqingRequestClickListener(this));

            titleBar.setButtonListener(1, new HangqingRegisterClickListener(this));

            ((OrderButtonPanel) titleBar.getToolbar()).getPrimaryButton().setOnClickListener(new HangqingAccountClick(this));

            ((OrderButtonPanel) titleBar.getToolbar()).getSecondaryButton().setOnClickListener(new HangqingRecentLogoutClickListener(this));

            titleBar.setThirdButtonListener(0, new HangqingUpdateListener(this));

            titleBar.setThirdButtonListener(1, new RecentStocksRefreshClickListener(Objects.requireNonNull(futuresScreen)));

            titleBar.setThirdButtonListener(2, new ClearClickListener(Objects.requireNonNull(futuresScreen)));
        } else if (screenId == 1100) {

            titleBar.setButtonListener(0, new HangqingRequestClickListener(this));

            titleBar.setButtonListener(1, new HangqingRegisterClickListener(this));

            ((ButtonPanel) titleBar.getToolbar()).getPrimaryButton().setOnClickListener(new HangqingListAccountClickListener(this));

            ((ButtonPanel) titleBar.getToolbar()).getSecondaryButton().setOnClickListener(new HangqingWatchLogoutClickListener(this));

            titleBar.setThirdButtonListener(0, new HangqingRefreshListener(this));

            titleBar.setThirdButtonListener(1, new WatchListRefreshClickListener(Objects.requireNonNull(stockScreen)));

            titleBar.setThirdButtonListener(2, new ExportClickListener(Objects.requireNonNull(stockScreen)));
        } else if (screenId == 4001) {

            titleBar.setButtonListener(0, new HangqingRequestClickListener(this));

            titleBar.setButtonListener(1, new HangqingRegisterClickListener(this));

            ((MainToolbar) titleBar.getToolbar()).getConfirmButton().setOnClickListener(new AccountInfoClickListener(this));

            ((MainToolbar) titleBar.getToolbar()).getCancelButton().setOnClickListener(new HangqingLogoutClick(this));

            titleBar.setThirdButtonListener(0, new HangqingSearchClickListener(this));

            titleBar.setThirdButtonListener(1, new HangqingRefreshClickListener(this));
        } else {

            titleBar.setThirdButtonListener(0, new HangqingRetryListener(this));

            titleBar.setThirdButtonListener(1, new HangqingRefreshClickListener(this));
        }
    }

    /**
     * Sends request 2910 tagged with the current screenId to the market connection; the reply is
     * parsed in onResponse under field 2910. The builder is closed only after the packet has been
     * sent.
     */
    final void sendScreenRequest() {

        RequestBuilder builder = new RequestBuilder(2910);

        Packet packet = new Packet(builder, screenId);

        AppContext.getInstance().getNetwork().sendMarket(packet, true);

        builder.close();
    }

    /**
     * Sets the toggle icon from the side panel's state: down while hidden, up while shown. Any
     * other visibility leaves the icon as it is.
     */
    final void updateSideButtonIcon() {

        if (toggleButton != null) {

            if (sidePanel.getVisibility() == View.GONE) {

                toggleButton.setBackgroundResource(R.drawable.IMG_BTN_DOWN);
            }

            else if (sidePanel.getVisibility() == View.VISIBLE) {

                toggleButton.setBackgroundResource(R.drawable.IMG_BTN_UP);
            }
        }
    }

    /**
     * Builds the dialog once with code 502, but calls initView before every show so its views are
     * set up again each time it opens.
     */
    final void showMenuPopup() {

        if (quoteRequest == null) {
            quoteRequest = new LoginDialog(this, 502);
        }

        quoteRequest.initView();

        quoteRequest.show(getTitleBar().getRoot(), 502);
    }

    /**
     * Returns the brand code followed by 16 random decimal digits, for example a brand code plus
     * "4830192756103847". connectToServer uses it when no header text is stored yet.
     */
    private static String generateSessionKey() {

        StringBuffer buffer = new StringBuffer();

        buffer.append(AppConfig.brandCode);

        SecureRandom random = new SecureRandom();

        for (int i = 0; i < 16; i++) {

            buffer.append(random.nextInt(10));
        }

        return buffer.append("").toString();
    }

    // Menu ids: top level nodes use the first code, children the second code plus item, grandchildren times 100 plus sub.
    private int computeMenuId(int menuId, int item, int sub) {

        int result = -1;

        String[][] codes = {
            { "000", "000" },

            { "001", "100" },

            { "002", "200" },

            { "003", "300" },

            { "004", "400" },

            { "005", "500" },

            { "006", "600" },

            { "007", "700" },

            { "008", "800" },

            { "009", "900" },

            { "010", "1000" }
        };

        if ((menuId != -1) && (item == -1) && (sub == -1)) {

            result = Util.parseIntSafe(codes[menuId][0]);
        } else if ((menuId != -1) && (item != -1) && (sub == -1)) {

            result = Util.parseIntSafe(codes[menuId][1]) + item;
        } else if ((menuId != -1) && (item != -1) && (sub != -1)) {

            result = (Util.parseIntSafe(codes[menuId][1]) + item) * 100 + sub;
        }

        return result;
    }

    /**
     * Makes the given mode current: it stores the mode values, drops the listener of the current
     * page, sets screenId, builds the presenter if needed and has it load its data, then rebinds
     * title-bar buttons and sets the title. index is only used by mode 6; callers pass -1 to mean
     * "first entry".
     */
    final void switchScreen(int mode, int subMode, int index, String title) {

        menuView.getView().setVisibility(View.GONE);

        currentMode = mode;

        currentSubMode = subMode;

        currentIndex = index;

        // Mode 6, category 1, entry 2 is shown by the mode-4 list presenter instead, as sub-mode
        // 12 with no index.
        if ((currentMode == 6) && (currentSubMode == 1) && (currentIndex == 2)) {

            currentMode = 4;

            currentSubMode = 12;

            currentIndex = -1;
        }

        removeListener(getCurrentPage());

        // A right-hand bitmap left by an earlier mode is kept but given zero width, so it takes no
        // table space in the new mode.
        if (chartView.getRightBitmap() != null) {

            chartView.setRightBitmapWidth(0);
        }

        if (currentMode == 1) {

            screenId = 1110;

            if (futuresScreen == null) {
                futuresScreen = new RecentStocksTablePresenter(this, chartView);
            }

            futuresScreen.initTable();
        }

        else if (currentMode == 2) {

            screenId = 1100;

            if (stockScreen == null) {
                stockScreen = new QuoteTableController(this, chartView);
            }

            stockScreen.setupTable();
        }

        else if (currentMode == 3) {

            screenId = 4500;

            if (chartScreen == null) {
                chartScreen = new StockListPresenter(this, chartView);
            }

            chartScreen.switchColumnMode(4500);
        }

        else if ((currentMode == 4) || (currentMode == 5)) {

            screenId = 4001;

            if (listScreen == null) {
                listScreen = new QuoteListPresenter(this, chartView);
            }

            // Mode 4 maps to tab group 0 and mode 5 to group 1; sub-mode 3 of mode 5 therefore
            // calls switchTab(1, 2).
            listScreen.switchTab(currentMode - 4, currentSubMode - 1);
        }

        else if (currentMode == 6) {

            screenId = 4001;
            int lv2 = -1;
            int exchange = -1;
            // layout entries are five ints per item: slot 1 exchange, slot 2 market, slot 3 sub-list index
            int node3Layout = ((int[]) menuLayouts.get(menuNodes.size() - 1))[(currentSubMode - 1) * 5 + 3];

            if (node3Layout >= 0) {
                // opened from the menu key, index is -1: the category's first sub-list entry
                currentIndex = Math.max(currentIndex, 1);
                // With a sub-list, the market and exchange come from the chosen sub-list entry;
                // otherwise they come from the category's own slots 2 and 1.
                lv2 = ((int[]) menuLayouts.get(node3Layout))[(currentIndex - 1) * 5 + 2];
                exchange = ((int[]) menuLayouts.get(node3Layout))[(currentIndex - 1) * 5 + 1];
            } else {
                lv2 = ((int[]) menuLayouts.get(menuNodes.size() - 1))[(currentSubMode - 1) * 5 + 2];
                exchange = ((int[]) menuLayouts.get(menuNodes.size() - 1))[(currentSubMode - 1) * 5 + 1];
            }

            if (detailScreen == null) {
                detailScreen = new SeqTableController(this, chartView);
            }

            detailScreen.setMarket(lv2, exchange);
        }

        else if (currentMode == 7) {

            screenId = 4001;

            if (quoteScreen == null) {
                quoteScreen = new QuoteTablePresenter(this, chartView);
            }

            // Sub-mode 1 selects screenCodes[0], which is 5100; only sub-modes 1 to 6 fit the
            // array.
            quoteScreen.selectModule(screenCodes[currentSubMode - firstIndex]);
        }

        else if (currentMode == 8) {

            screenId = 4001;

            if (dealScreen == null) {
                dealScreen = new GlobalMarketTablePresenter(this, chartView);
            }

            dealScreen.dispatchRequest(5002);
        }

        else if (currentMode == 9) {

            screenId = 4001;

            if (gridScreen == null) {
                gridScreen = new FundListPresenter(this, chartView);
            }

            gridScreen.switchRequestType(menuScreenIds[currentSubMode - firstIndex]);
        }

        else if (currentMode == 11) {

            screenId = 4001;

            if (scrollScreen == null) {
                scrollScreen = new SequenceTableController(this, chartView);
            }

            scrollScreen.initTable(screenIds[currentSubMode - firstIndex]);
        }

        else if (currentMode == 10) {

            screenId = 4600;

            if (kLineScreen == null) {
                kLineScreen = new RankTableController(this, chartView);
            }

            kLineScreen.loadFunction(4601);
        }

        bindScreenListeners();

        super.setTitleText(title);
    }

    /**
     * Turns the launch screen id and menu key into a mode and sub-mode, then opens it with the
     * title stored under computeMenuId(mode, subMode, -1). Mode 1 with sub-mode -1 looks up id 1,
     * the first top-level node; mode 4 with sub-mode 1 looks up 401. When nothing matches,
     * Hashtable.get gives a null title.
     */
    private void resolveMenuMode(int menuKey) {

        if (screenId == 1110) {
            currentMode = 1;

            currentSubMode = -1;
        }

        else if (screenId == 1100) {
            currentMode = 2;

            currentSubMode = -1;
        }

        else if (screenId == 4001) {
            currentMode = 4;
            currentSubMode = firstIndex;

            if (menuKey == 15) {
                currentMode = 5;
                currentSubMode = levelCount;
            } else if (menuKey == 13) {
                currentMode = 5;
                currentSubMode = firstIndex;
            } else if (menuKey == 14) {

                currentMode = 5;
                currentSubMode = 2;
            } else if (menuKey == 40000) {

                currentMode = 7;
                currentSubMode = 1;
            } else if (menuKey == 50000) {

                currentMode = 8;
                currentSubMode = -1;
            } else if (menuKey == 2600) {

                currentMode = 9;
                currentSubMode = firstIndex;
            } else if (menuKey == 4100 || menuKey == 65533) {

                currentMode = 6;
                currentSubMode = firstIndex;
            } else if (menuKey != -1) {

                currentMode = 4;
                currentSubMode = menuKey;
            }
        }

        // Index -1 is passed so that a mode-6 category with a sub-list opens its first entry.
        switchScreen(currentMode, currentSubMode, -1, (String) itemKeys.get(Integer.valueOf(computeMenuId(currentMode, currentSubMode, -1))));
    }

    public static ArrayList getMenuNodes() {
        return menuNodes;
    }

    public static ArrayList getMenuLayouts() {
        return menuLayouts;
    }

    /**
     * Reloads the current presenter; modes 6, 7, 8, 9 and 11 have no refresh action here.
     */
    @Override
    public void onRefreshData() {

        if (currentMode == 1) {

            if (futuresScreen != null) {
                futuresScreen.reload();
            }
        }

        else if (currentMode == 2) {

            if (stockScreen != null) {
                stockScreen.refresh();
            }
        }

        else if (currentMode == 3) {

            if (chartScreen != null) {
                chartScreen.resetList();
            }
        }

        else if ((currentMode == 4) || (currentMode == 5)) {

            if (listScreen != null) {
                listScreen.refreshTable();
            }
        }

        else if (currentMode == 10) {

            if (kLineScreen != null) {
                kLineScreen.clearTable();
            }
        }
    }

    /**
     * Splits the stored quote and trade addresses at the colon into host and number, resets the
     * update timestamp, and persists the quote address and system id. Integer.parseInt throws on a
     * non-numeric part; when called from onResponse that exception is caught and printed there.
     */
    public void saveServerConfig() {

        String[] tmp = UrlNavigator.splitAtColon(NetworkManager.stockInfoOld);

        NetworkManager.stockInfoText = tmp[0];

        NetworkManager.pendingCount = Integer.parseInt(tmp[1]);

        tmp = UrlNavigator.splitAtColon(NetworkManager.lastDetail);

        NetworkManager.lastMessage = tmp[0];

        NetworkManager.totalBytesRead = Integer.parseInt(tmp[1]);

        AppConfig.lastUpdateMs = 0L;

        PrefsStore store = InitScreen.settingsStore;

        // Stores the full address string with its colon, not the split parts.
        store.putString("SERIP", NetworkManager.stockInfoOld);

        store.close();

        if (AppConfig.headerText.endsWith("")) {
            AppConfig.headerText = AppConfig.headerText.substring(0, AppConfig.headerText.length() - 1);
        }

        store.putString("SYSTEM_ID", AppConfig.headerText);

        store.close();

        // Set last, after both values have been written.
        AppConfig.flagM = true;
    }

    public void showExitDialog() {
        // Dialog id 0 is handled by the base class.
        showDialog(0);
    }

    @Override
    public void onTab() {

        // Only the mode-2 presenter takes tab events.
        if (currentMode == 2) {
            if (stockScreen != null) {
                stockScreen.onTab();
            }
        }
    }

    @Override
    public void onHeaderSelected(int kLineType) {

        // Forwarded whenever the mode-10 presenter exists, whatever the current mode.
        if (kLineScreen != null) {
            kLineScreen.onHeaderSelected(kLineType);
        }
    }

    /**
     * Handles each response in three steps: first the login dialog gets it, then fields 2910 and
     * 1000 are parsed into shared settings, and finally the presenter for currentMode gets it. A
     * parse failure is caught and printed, so the presenter dispatch at the end still runs.
     */
    @Override
    public void onResponse(Response response) {
        try {

            if ((quoteRequest != null) && (quoteRequest.getScreenId() != -1)) {
                quoteRequest.handleResponse(response);
            }

            // Field 2910 answers sendScreenRequest. Labels and values are built line by line in
            // two parallel buffers, so each label line must pair with the value line added next to
            // it.
            byte[] tmpbuffer = response.getField(2910);

            if (tmpbuffer != null) {

                // Two little-endian ints; the value buffer lists the second one before the first.
                LittleEndianReader reader = new LittleEndianReader(tmpbuffer);
                int p5 = reader.readInt();
                int p6 = reader.readInt();

                Logger.log(p5 + "");

                Logger.log(p6 + "");

                StringBuffer stringBuffer1 = new StringBuffer();
                StringBuffer stringBuffer2 = new StringBuffer();

                stringBuffer1.append("");

                stringBuffer2.append(String.valueOf(p6) + "\n");

                stringBuffer1.append("");

                stringBuffer2.append(String.valueOf(p5) + "\n");

                if (AppConfig.lastQuery.length() > 0) {

                    stringBuffer1.append("");

                    stringBuffer2.append(AppConfig.lastQuery + "\n");
                } else {

                    stringBuffer1.append("");

                    stringBuffer2.append("");
                }

                if (AppConfig.searchText.length() > 0) {

                    stringBuffer1.append("");

                    stringBuffer2.append(AppConfig.searchText + "\n");
                } else {

                    stringBuffer1.append("");

                    stringBuffer2.append("\n");
                }

                // Permission lines are only added when column widths are known. Each bit of
                // lastSaveMs selects one line: bits 7, 8, 9, 12, 10, 11 and 13 also show an expiry
                // date.
                if (!((AppConfig.columnWidths == null) || (AppConfig.columnWidths.length == 0))) {

                    // permission values pack an expiry date: year - 2000 at bit 16, month at bit 23, day at bit 27
                    if ((int) ((AppConfig.lastSaveMs >>> 7) & 1) == 1) {
                        int levelPermission = StockTablePage.getPermissionValue(7);

                        stringBuffer1.append("LEVEL2(\u6df1\u5e02)\n");

                        // The unsigned shift keeps the day field right when bit 31 is set. A value
                        // with year field 25, month 6 and day 30 prints 2000 + 25 + "/" + 6 + "/"
                        // + 30, that is "2025/6/30".
                        stringBuffer2.append(2000 + ((levelPermission >>> 16) & 0x7f) + "/"
                                + ((levelPermission >>> 23) & 0xf) + "/" + ((levelPermission >>> 27) & 0x1f) + "\n");
                    } else {

                        stringBuffer1.append("LEVEL2(\u6df1\u5e02)\n");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 8) & 1) == 1) {
                        int levelPermission = StockTablePage.getPermissionValue(8);

                        stringBuffer1.append("LEVEL2(\u6caa\u5e02)\n");

                        stringBuffer2.append(2000 + ((levelPermission >>> 16) & 0x7f) + "/"
                                + ((levelPermission >>> 23) & 0xf) + "/" + ((levelPermission >>> 27) & 0x1f) + "\n");
                    } else {

                        stringBuffer1.append("LEVEL2(\u6caa\u5e02)\n");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 9) & 1) == 1) {
                        int permission = StockTablePage.getPermissionValue(9);

                        stringBuffer1.append("");

                        stringBuffer2.append(2000 + ((permission >>> 16) & 0x7f) + "/"
                                + ((permission >>> 23) & 0xf) + "/" + ((permission >>> 27) & 0x1f) + "\n");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 12) & 1) == 1) {
                        int permission = StockTablePage.getPermissionValue(12);

                        stringBuffer1.append("");

                        stringBuffer2.append(2000 + ((permission >>> 16) & 0x7f) + "/"
                                + ((permission >>> 23) & 0xf) + "/" + ((permission >>> 27) & 0x1f) + "\n");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 10) & 1) == 1) {
                        int permission = StockTablePage.getPermissionValue(10);

                        stringBuffer1.append("");

                        stringBuffer2.append(2000 + ((permission >>> 16) & 0x7f) + "/"
                                + ((permission >>> 23) & 0xf) + "/" + ((permission >>> 27) & 0x1f) + "\n");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 11) & 1) == 1) {
                        int permission = StockTablePage.getPermissionValue(11);

                        stringBuffer1.append("");

                        stringBuffer2.append(2000 + ((permission >>> 16) & 0x7f) + "/"
                                + ((permission >>> 23) & 0xf) + "/" + ((permission >>> 27) & 0x1f) + "\n");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 13) & 1) == 1) {
                        int permission = StockTablePage.getPermissionValue(13);

                        stringBuffer1.append("");

                        stringBuffer2.append(2000 + ((permission >>> 16) & 0x7f) + "/"
                                + ((permission >>> 23) & 0xf) + "/" + ((permission >>> 27) & 0x1f) + "\n");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 0) & 1) == 1) {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 1) & 1) == 1) {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 2) & 1) == 1) {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 3) & 1) == 1) {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 4) & 1) == 1) {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 6) & 1) == 1) {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }

                    if ((int) ((AppConfig.lastSaveMs >>> 5) & 1) == 1) {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    } else {

                        stringBuffer1.append("");

                        stringBuffer2.append("");
                    }
                }

                // Kept in AppConfig so the info popup can be filled from it later; if it is
                // already open it is updated in place.
                AppConfig.accountInfoLabels = stringBuffer1.toString();

                AppConfig.accountInfoValues = stringBuffer2.toString();

                if ((infoView3 != null) && (infoView3.isShowing())) {

                    infoView3.setMessage(AppConfig.accountInfoLabels);

                    infoView3.setExtra(AppConfig.accountInfoValues, 5);
                }
            }

            // Field 1000 is the reply to the connect request from connectToServer. It is read in a
            // fixed order: quote server list, trade server list, an action text, latest version,
            // update address, the upgrade byte, one skipped byte and a vibrate byte.
            tmpbuffer = response.getField(1000);

            if (tmpbuffer != null) {

                LittleEndianReader reader = new LittleEndianReader(tmpbuffer);
                String[] stringArray1 = reader.readStringArray();
                String[] stringArray2 = reader.readStringArray();
                String stringValue1 = reader.readString();

                // Carriage returns are removed and the same text is shared with the sort popup.
                AppConfig.pendingAction = UrlNavigator.removeCarriageReturns(stringValue1);

                SortOptionPopup.pendingTitle = AppConfig.pendingAction;

                Logger.log(stringValue1 + "");

                String stringValue2 = reader.readString();

                AppConfig.latestVersion = stringValue2.trim();

                Logger.log(stringValue2 + "");

                String stringValue3 = reader.readString();

                AppConfig.updateUrl = stringValue3.trim();

                Logger.log(stringValue3 + "");

                upgradeFlag = reader.readByte();

                Logger.log("是否需要升级", upgradeFlag == 1 ? "需要提醒升级" : "不需要提醒升级");

                reader.readByte();

                // A vibrate byte of 0 turns vibration on; a reply too short to hold the byte also
                // leaves it on.
                try {
                    if (reader.readByte() == 0) {
                        AppConfig.vibrateOn = true;
                    } else {
                        AppConfig.vibrateOn = false;
                    }
                } catch (Exception e) {
                    AppConfig.vibrateOn = true;
                }

                // Only the first address of each list is used.
                AppConfig.quoteServerAddress = stringArray1[0];

                AppConfig.tradeServerAddress = stringArray2[0];

                // A non-empty pending code wins over the address from the server.
                if (pendingPrimaryCode.equals("")) {
                    NetworkManager.stockInfoOld = AppConfig.quoteServerAddress;
                } else {
                    NetworkManager.stockInfoOld = pendingPrimaryCode;
                }

                if (pendingSecondaryCode.equals("")) {
                    NetworkManager.lastDetail = AppConfig.tradeServerAddress;
                } else {
                    NetworkManager.lastDetail = pendingSecondaryCode;
                }

                // Persists the addresses chosen above; it must run after both NetworkManager
                // fields are set, since it splits them.
                saveServerConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dispatch by mode; a presenter that has not been created yet simply misses the response.
        if (currentMode == 1) {

            if (futuresScreen != null) {
                futuresScreen.onResponse(response);
            }
        }

        else if (currentMode == 2) {

            if (stockScreen != null) {
                stockScreen.onResponse(response);
            }
        }

        else if (currentMode == 3) {

            if (chartScreen != null) {
                chartScreen.onResponse(response);
            }
        }

        else if ((currentMode == 4) || (currentMode == 5)) {

            if (listScreen != null) {
                listScreen.onResponse(response);
            }
        }

        else if (currentMode == 6) {

            if (detailScreen != null) {
                detailScreen.onDataReceived(response);
            }
        }

        else if (currentMode == 7) {

            if (quoteScreen != null) {
                quoteScreen.handleResponse(response);
            }
        }

        else if (currentMode == 8) {

            if (dealScreen != null) {
                dealScreen.handleResponse(response);
            }
        }

        else if (currentMode == 9) {

            if (gridScreen != null) {
                gridScreen.handleResponse(response);
            }
        }

        else if (currentMode == 11) {

            if (scrollScreen != null) {
                scrollScreen.handleResponse(response);
            }
        }

        else if (currentMode == 10) {

            if (kLineScreen != null) {
                kLineScreen.onResponse(response);
            }
        }
    }

    /**
     * Turns off table selection, then hands the click to the mode 9, 3 or 10 presenter. All other
     * modes open the minute screen for the clicked cell.
     */
    @Override
    public void onRowClick(TableView table, int row, int col) {

        if (chartView != null) {
            chartView.setSelectionActive(false);
        }

        if (currentMode == 9) {

            if (gridScreen != null) {
                gridScreen.onItemClick(row, col);
            }
        }

        else if (currentMode == 3) {

            if (chartScreen != null) {
                chartScreen.onRowClick(table, row, col);
            }
        }

        else if (currentMode == 10) {

            if (kLineScreen != null) {
                kLineScreen.onRowClick(table, row, col);
            }
        }

        else {

            Bundle bundle = new Bundle();

            // The type extra tells the minute screen which list the row came from: mode 5 gives 0,
            // mode 4 gives 1, mode 6 gives 7 and mode 11 gives 3. Modes 1, 2, 7 and 8 send no
            // type.
            if (currentMode == 5) {
                bundle.putInt("type", 0);
            } else if (currentMode == 4) {
                bundle.putInt("type", 1);
            } else if (currentMode == 6) {
                bundle.putInt("type", 7);
            } else if (currentMode == 11) {
                bundle.putInt("type", 3);
            }

            Util.openMinuteScreen(chartView, row, col, this, bundle);
        }
    }

    /**
     * With show true the side panel is toggled: when it is hidden the table is narrowed and moved
     * right by the side bar width and the panel shown; when visible the table gets full width and
     * the panel is hidden. With show false the table is resized to match the panel's current state
     * without toggling it. With a width of 1280 and a side bar of 200 the table is 1080 wide and
     * starts at x 200.
     */
    public void toggleSidePanel(boolean show) {

        if (chartView != null) {

            if (show == true) {
                if (sidePanel.getVisibility() == View.GONE) {

                    // Mode 3 also passes the right-hand bitmap's width, so that bitmap must be set
                    // while in mode 3.
                    if (currentMode == 3) {
                        chartView.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth - Util.getDimensionPixels(this,
                                R.dimen.sideBarWidth),
                                AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                                        - titleBar.getMarqueeHeight()),
                                chartView.getRightBitmap().getWidth(), LinearLayout.class);
                    } else {
                        chartView.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth - Util.getDimensionPixels(this,
                                R.dimen.sideBarWidth),
                                AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                                        - titleBar.getMarqueeHeight()),
                                LinearLayout.class);
                    }

                    chartView.setBeginX(Util.getDimensionPixels(this, R.dimen.sideBarWidth));

                    // After any size change, bounds and scroll limits are recomputed, both scrolls
                    // go back to the origin and the view is redrawn.
                    chartView.updateBounds();
                    chartView.updateScrollLimits();
                    chartView.resetScrollX(); chartView.resetScrollY();
                    chartView.postInvalidate();

                    chartView.postInvalidate();

                    // The panel's visibility is only changed after the table has been resized, so
                    // the next call reads the new state.
                    sidePanel.setVisibility(View.VISIBLE);
                } else if (sidePanel.getVisibility() == View.VISIBLE) {
                    if (currentMode == 3) {
                        chartView.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight
                                - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                                - titleBar.getMarqueeHeight()),
                                chartView.getRightBitmap().getWidth(), LinearLayout.class);
                    } else {
                        chartView.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight
                                - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                                - titleBar.getMarqueeHeight()),
                                LinearLayout.class);
                    }

                    chartView.setBeginX(0);

                    chartView.updateBounds();
                    chartView.updateScrollLimits();
                    chartView.resetScrollX(); chartView.resetScrollY();
                    chartView.postInvalidate();

                    chartView.postInvalidate();
                    sidePanel.setVisibility(View.GONE);
                }
            }

            else if (sidePanel.getVisibility() == View.VISIBLE) {
                chartView.setLayout(new ClipRect(0, 0,
                        AppConfig.fullScreenWidth - Util.getDimensionPixels(this, R.dimen.sideBarWidth), AppConfig.fullScreenHeight
                                - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                                - titleBar.getMarqueeHeight()),
                        LinearLayout.class);

                chartView.setBeginX(Util.getDimensionPixels(this, R.dimen.sideBarWidth));

                chartView.updateBounds();
                chartView.updateScrollLimits();
                chartView.resetScrollX(); chartView.resetScrollY();
                chartView.postInvalidate();
                chartView.postInvalidate();
            } else if (sidePanel.getVisibility() == View.GONE) {
                chartView.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight
                        - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()),
                        LinearLayout.class);

                chartView.setBeginX(0);
                chartView.updateBounds();
                chartView.updateScrollLimits();
                chartView.resetScrollX(); chartView.resetScrollY();
                chartView.postInvalidate();
                chartView.postInvalidate();
            }
        }
    }

    public final LinearLayout getContentContainer() {
        return contentContainer;
    }

    public TabScroller getMenuView() {
        return menuView;
    }

    public void refreshLayout() {
    }

    /**
     * Forwards the sort click by mode. Modes 6, 7, 8 and 11 receive a 0-based index, so id 1
     * becomes index 0; mode 9 ignores the click.
     */
    @Override
    public void onSortColumnClick(int id) {
        Logger.log("seqtable id = " + id);

        if (currentMode == 1) {

            if (futuresScreen != null) {

                futuresScreen.onSortColumnClick(id);
            }
        }

        else if (currentMode == 2) {

            if (stockScreen != null) {

                stockScreen.onSortColumnClick(id);
            }
        }

        else if (currentMode == 3) {

            if (chartScreen != null) {

                chartScreen.onSortColumnClick(id);
            }
        }

        else if ((currentMode == 4) || (currentMode == 5)) {

            if (listScreen != null) {

                listScreen.onSortColumnClick(id);
            }
        }

        else if (currentMode == 6) {

            if (detailScreen != null) {

                detailScreen.onSeqTableSelected(id - 1);
            }
        }

        else if (currentMode == 7) {

            if (quoteScreen != null) {

                quoteScreen.selectTab(id - firstIndex);
            }
        }

        else if (currentMode == 8) {

            if (dealScreen != null) {

                dealScreen.selectTab(id - firstIndex);
            }
        }

        else if (currentMode == 9) {

            if (gridScreen != null) {
            }
        }

        else if (currentMode == 11) {
            if (scrollScreen != null) {

                scrollScreen.switchSortTable(id - firstIndex);
            }
        }

        else if (currentMode == 10) {

            if (kLineScreen != null) {
                kLineScreen.onSortColumnClick(id);
            }
        }
    }

    /**
     * Unlike the other handlers there is no null check, so this relies on switchScreen having
     * built the presenter for currentMode. Mode 5 and modes 1, 2, 6 and 8 take no page actions.
     */
    @Override
    public void onPageAction(int index) {

        if (currentMode == 4) {

            listScreen.onPageAction(index);
        }

        else if (currentMode == 3) {

            chartScreen.onPageAction(index);
        }

        else if (currentMode == 7) {

            quoteScreen.onScrollAction(index);
        }

        else if (currentMode == 9) {

            gridScreen.onPageScroll(index);
        }

        else if (currentMode == 11) {

            scrollScreen.onPageChange(index);
        }

        else if (currentMode == 10) {

            kLineScreen.onPageAction(index);
        }
    }

    /**
     * Sends the connect request 1000 with a version string, the header text (generated if empty),
     * the platform tag and the input-mode flag, inside packet type 100. The reply is parsed under
     * field 1000 in onResponse.
     */
    public void connectToServer() {

        // Mode 0 is moved to 1 before the request; other modes are left as they are.
        if (NetworkManager.networkMode == 0) {
            NetworkManager.networkMode = 1;
        }

        RequestBuilder request = new RequestBuilder(1000);

        request.writeString("1.30");

        if ((AppConfig.headerText == null) || (AppConfig.headerText.length() == 0)) {
            AppConfig.headerText = generateSessionKey();
        }

        int offset = 16;

        if (AppConfig.headerText.endsWith("")) {
            offset = 17;
        }

        // The channel number is the header text minus its trailing offset characters, which are
        // the random digits generateSessionKey appends.
        AppConfig.channelNo = AppConfig.headerText.substring(0, AppConfig.headerText.length() - offset);

        Logger.log("Globe.qdh", AppConfig.channelNo);

        request.writeString(AppConfig.headerText);

        request.writeString("gpad");

        request.writeByte((AppConfig.inputMode == 1) ? 1 : 0);

        Packet packet = new Packet(request, 100);

        connectTask = new NetworkFetcher(this, packet);

        connectTask.startRequests();
    }

    /**
     * Builds the screen in a fixed order: connect if no server address is stored, read launch
     * extras, create the title bar and table, inflate the layout, build the menu and adapter, add
     * the tab scroller, then resolve and open the starting mode. resolveMenuMode must come after
     * initMenuView because switchScreen uses menuView.
     */
    @Override
    public void initLayout() {

        if (NetworkManager.stockInfoOld == null) {
            connectToServer();
        }

        Bundle bundle = getIntent().getExtras();

        int conversionId = -1;
        if (bundle != null) {
            // A missing type extra gives -1, which resolveMenuMode treats as "no key".
            screenId = bundle.getInt("screenId");

            conversionId = bundle.getInt("type", -1);
            // UrlNavigator codes 7 (the fund lists, mode 9, FundListPresenter) and 20/24 (the other
            // markets, mode 6, SeqTableController) under the market toolbar
            if (screenId == 2600 || screenId == 4100 || screenId == 65533) {
                conversionId = screenId;
                screenId = 4001;
            }
        }

        // Counted before anything else can fail, so onKeyDown sees this instance as open.
        instanceCount += 1;

        titleBar = new ScreenLayout(this, screenId);

        frameContainer = titleBar.getRightView();

        chartView = new TableView(this);

        // The table height is the full screen less the arrow bitmap, toolbar and marquee heights;
        // with 800, 40, 60 and 30 it is 670. The same sum is used for the content view and, less
        // two idUpBm sizes, for the menu list.
        chartView.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
                - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()), LinearLayout.class);

        chartView.setBeginY(AppConfig.beginY + titleBar.getToolbarHeight());

        contentView = (RelativeLayout) UiUtil.inflate2(R.layout.hangqingListLayout, HangqingListScreen.this);

        contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, AppConfig.fullScreenHeight
                - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()));

        contentContainer = (LinearLayout) contentView.findViewById(R.id.chartContainer);

        contentContainer.addView(chartView);

        sidePanel = (RelativeLayout) contentView.findViewById(R.id.sidePanel);
        menuList = (ListView) contentView.findViewById(R.id.menuList);
        menuList.setLayoutParams(new LinearLayout.LayoutParams(-2, AppConfig.fullScreenHeight
                - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()
                - Util.getDimensionPixels(this, ViewIds.idUpBm) * 2));

        // The menu must be built before the adapter is given menuItems.
        buildMenuItems();

        adapter = new TreeItemAdapter(HangqingListScreen.this, R.layout.hangqingListLayout, menuItems);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new MenuItemClickListener(this));

        // Hidden here so that the simulated toggle click at the end starts from a known state.
        sidePanel.setVisibility(View.GONE);

        frameContainer.addView(contentView);

        toggleButton = (ImageButton) contentView.findViewById(R.id.toggleButton);
        toggleButton.setOnClickListener(new RefreshClickListener(HangqingListScreen.this));

        initMenuView();

        updateSideButtonIcon();

        // Runs after every view exists, because switchScreen touches the table, the tab scroller
        // and the title bar.
        resolveMenuMode(conversionId);

        toggleButton.performClick();
    }

    @Override
    public void loadData() {

        if (chartView != null) {
            chartView.postInvalidate();
        }
    }

    @Override
    public void releaseResources() {
    }

    /**
     * Reapplies all sizes derived from the screen dimensions. toggleSidePanel(false) keeps the
     * panel's current state while resizing the table.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        refreshLayout();

        toggleSidePanel(false);

        if (contentView != null) {

            ViewGroup.LayoutParams params = contentView.getLayoutParams();

            if (params == null) {

                contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, AppConfig.fullScreenHeight
                        - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()));
            } else {

                // The existing params object is changed in place rather than replaced.
                params.width = -1;

                params.height = AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                        - titleBar.getMarqueeHeight();
            }
        }

        menuList.setLayoutParams(new LinearLayout.LayoutParams(-2, AppConfig.fullScreenHeight
                - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()
                - Util.getDimensionPixels(this, ViewIds.idUpBm) * 2));

        if (webPopup != null) {
            webPopup.toggle();
        }
    }

    @Override
    public void onDestroy() {

        // The popup is dismissed before the base class tears the activity down.
        SortOptionPopup sortPopup = getQuoteList();

        if (sortPopup != null) {
            sortPopup.dismissPopup();
        }

        super.onDestroy();
    }

    /**
     * Always consumes the back key and returns false for all other keys without calling the base
     * class. In mode 3 back goes to the chart presenter; otherwise the last open instance either
     * asks to exit or finishes, and any other instance lowers the shared count and finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            flag = true;

            if (currentMode == 3) {
                if (chartScreen != null) {
                    chartScreen.onKeyDown(keyCode, event);
                }
            } else if (instanceCount == 1) {

                if (AppConfig.flagQ) {
                    showExitDialog();
                } else {
                    finish();
                }
            } else {

                instanceCount -= 1;

                finish();
            }
        }

        return flag;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Every touch goes to the table and is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        chartView.handleTouch(event);

        return true;
    }

}
