package com.melnero.gpad.trade;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.a.TreeItemAdapter;
import com.melnero.gpad.application.TradeDbHelper;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.common.RiskModel;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.StockSubscription;
import com.melnero.gpad.trade.fund.ActionPanel;
import com.melnero.gpad.trade.fund.BankHistoryPage;
import com.melnero.gpad.trade.fund.BankTransferPage;
import com.melnero.gpad.trade.fund.FundCollectAllocatePage;
import com.melnero.gpad.trade.fund.CheckPanel;
import com.melnero.gpad.trade.fund.FundMergeSplitPanel;
import com.melnero.gpad.trade.fund.BargainLayout;
import com.melnero.gpad.trade.fund.QuotedShareTransferPage;
import com.melnero.gpad.trade.fund.ChangePasswordPage;
import com.melnero.gpad.trade.fund.CustomerInfoPanel;
import com.melnero.gpad.trade.fund.FundOperationPanel;
import com.melnero.gpad.trade.fund.FundOrderPanel;
import com.melnero.gpad.trade.fund.FundTradePage;
import com.melnero.gpad.trade.fund.HistoryRecordLayout;
import com.melnero.gpad.trade.fund.HoldingsPage;
import com.melnero.gpad.trade.fund.MenuPanel;
import com.melnero.gpad.trade.fund.NewStockPage;
import com.melnero.gpad.trade.fund.OrderFieldForm;
import com.melnero.gpad.trade.fund.ProductFormPage;
import com.melnero.gpad.trade.fund.RegularInvestPage;
import com.melnero.gpad.trade.fund.ReservationForm;
import com.melnero.gpad.trade.fund.RightsExercisePanel;
import com.melnero.gpad.trade.fund.RiskInfoPage;
import com.melnero.gpad.trade.fund.ShareholderPanel;
import com.melnero.gpad.trade.fund.SortOptionLayout;
import com.melnero.gpad.trade.fund.SubscribePage;
import com.melnero.gpad.trade.fund.TradeBasePage;
import com.melnero.gpad.trade.fund.WebPagePanel;
import com.melnero.gpad.ui.component.ScreenLayout;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.TreeNode;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 交易主菜单框架
 * 左树右表布局、PopupWindow登录提示、菜单创建、页面切换
 */
public class TradeMainMenuFrame extends ClientAreaActivity implements StateListener {
	protected static ArrayList visibleMenuItems = new ArrayList();
	protected static ArrayList allMenuItems = new ArrayList();
	public int selectedIndex = 4;
	Button tabButtonTwo;
	Button tabButtonFive;
	Button tabButtonFour;
	private LayoutInflater layoutInflater;
	private View popupView;
	private TextView titleText;
	private TextView firstLineText;
	private TextView secondLineText;
	private TextView thirdLineText;
	private LinearLayout firstRowLayout;
	private LinearLayout secondRowLayout;
	private LinearLayout thirdRowLayout;
	private Button actionButtonOne;
	private Button actionButtonTwo;
	private Button actionButtonThree;
	private ImageView firstArrowImage;
	private ImageView secondArrowImage;
	private int popupHeight;
	private int popupWidth;
	private Button confirmButton;
	PopupWindow popupWindow;
	Button tabButtonOne;
	protected FrameLayout contentFrame;
	protected RelativeLayout rootLayout;
	protected LinearLayout menuContainer;
	protected RelativeLayout sidePanel;
	protected ListView menuListView;
	protected TreeItemAdapter menuAdapter;
	protected ImageButton toggleButton;
	protected TradeBasePage currentPage2;
	protected TableLayout buttonTable;
	Button tabButtonThree;

	/** 初始化PopupWindow（登录公告弹窗） */
	private void initPopupWindow() {
		// The flag is cleared before building, so initMenuState shows the notice at most once
		// until the flag is set again.
		TradeSession.popupEnabled = false;
		layoutInflater = getLayoutInflater();
		popupView = layoutInflater.inflate(R.layout.loginNoticePopup, null);
		initPopupViews();

		popupWidth = Util.getDimensionPixels(this, R.dimen.noticePopupWidth);
		popupHeight = Util.getDimensionPixels(this, R.dimen.noticePopupHeight);
		// The popup size comes from dimension resources, not from its content.
		popupWindow = new PopupWindow(popupView, popupWidth, popupHeight);
		// Focusable lets the popup take key events. A background drawable is needed for the popup
		// to react to outside touches and the back key.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.noticePopupBackground)));
		popupWindow.update();
		// Posted, so the runnable runs on the UI thread after initLayout returns and the content
		// view is attached.
		contentFrame.post(new TradeMainMenuPopupRunnable(this));
	}

	/** 点击菜单项：叶子项打开对应页面，否则切换展开/折叠状态 */
	void toggleMenuItem(int position, TreeNode node) {
		// Selected marks group nodes, which are those with child tags in the menu XML. A node
		// without it is a page entry: it is dispatched, then highlighted by title and position.
		if (!node.isSelected()) {
			dispatchMenuItem(node);
			menuAdapter.setSelectedKey(((TreeNode) visibleMenuItems.get(position)).getTitle());
			menuAdapter.setSelectedPosition(position);
			// Invalidated rather than changed, because only the highlight moves and the list
			// content stays the same.
			menuAdapter.notifyDataSetInvalidated();
		} else if (((TreeNode) visibleMenuItems.get(position)).isLeaf()) {
			((TreeNode) visibleMenuItems.get(position)).setLeaf(false);
			// For a group, the leaf flag means currently open. Collapse removes the run of deeper
			// items right after the group and stops at the first item on the same or a higher
			// level. Example: a level-0 group followed by levels 1, 2, 1, 0 loses three items,
			// open grandchildren included.
			TreeNode currentNode = (TreeNode) visibleMenuItems.get(position);
			ArrayList removeList = new ArrayList();
			int i = position + 1;
			while (i < visibleMenuItems.size()
					&& currentNode.getLevel() < ((TreeNode) visibleMenuItems.get(i)).getLevel()) {
				removeList.add(visibleMenuItems.get(i));
				i++;
			}
			visibleMenuItems.removeAll(removeList);
			menuAdapter.notifyDataSetChanged();
		} else {
			((TreeNode) visibleMenuItems.get(position)).setLeaf(true);
			// Expand inserts every node whose parent title equals this group's id, in allMenuItems
			// order, directly after the group. Each child is forced to the next level and inserted
			// closed, so its own children stay hidden until it is opened.
			int childLevel = ((TreeNode) visibleMenuItems.get(position)).getLevel() + 1;
			int insertOffset = 1;
			Iterator iterator = allMenuItems.iterator();
			while (iterator.hasNext()) {
				TreeNode item = (TreeNode) iterator.next();
				if (item.getParentTitle().equals(((TreeNode) visibleMenuItems.get(position)).getId())) {
					item.setLevel(childLevel);
					item.setLeaf(false);
					// insertOffset keeps the children in file order instead of reversing them.
					visibleMenuItems.add(position + insertOffset, item);
					insertOffset++;
				}
			}
			menuAdapter.notifyDataSetChanged();
		}
	}

	private void initPopupViews() {
		titleText = (TextView) popupView.findViewById(R.id.noticeTitle);
		titleText.setText("登录提示");
		// Three fixed rows default to empty text and an empty level. noticeRows must have at most
		// three rows with at least two entries each, or the copy runs past the array.
		String[][] rows = new String[][] { { "", "" }, { "", "" }, { "", "" } };
		for (int i = 0; i < TradeSession.noticeRows.length; i++) {
			for (int j = 0; j < 2; j++) {
				rows[i][j] = TradeSession.noticeRows[i][j];
			}
		}
		firstLineText = (TextView) popupView.findViewById(R.id.noticeTextFirst);
		secondLineText = (TextView) popupView.findViewById(R.id.noticeTextSecond);
		thirdLineText = (TextView) popupView.findViewById(R.id.noticeTextThird);
		firstLineText.setText(rows[0][0]);
		secondLineText.setText(rows[1][0]);
		thirdLineText.setText(rows[2][0]);
		actionButtonOne = (Button) popupView.findViewById(R.id.noticeButtonFirst);
		actionButtonTwo = (Button) popupView.findViewById(R.id.noticeButtonSecond);
		actionButtonThree = (Button) popupView.findViewById(R.id.noticeButtonThird);
		List buttonList = new ArrayList();
		buttonList.add(0, actionButtonOne);
		buttonList.add(1, actionButtonTwo);
		buttonList.add(2, actionButtonThree);
		int[] levels = new int[3];
		// The second entry of each row picks that row's button, and an empty entry counts as 0. A
		// non-numeric value makes parseInt throw.
		for (int i = 0; i < 3; i++) {
			if (!rows[i][1].equals("")) {
				levels[i] = Integer.parseInt(rows[i][1]);
			} else {
				levels[i] = 0;
			}
		}
		for (int i = 0; i < 3; i++) {
			// 0 hides the button, 1 opens password change and 2 opens risk assessment. Any other
			// value leaves the button as the layout defines it.
			switch (levels[i]) {
			case 0:
				((Button) buttonList.get(i)).setVisibility(View.GONE);
				break;
			case 1:
				((Button) buttonList.get(i)).setText("修改密码");
				((Button) buttonList.get(i)).setOnClickListener(new MenuDismissListener(this));
				break;
			case 2:
				((Button) buttonList.get(i)).setText("风险测评");
				((Button) buttonList.get(i)).setOnClickListener(new TradeMainMenuPopupCloseClickListener(this));
				break;
			}
		}
		firstArrowImage = (ImageView) popupView.findViewById(R.id.noticeImageFirst);
		secondArrowImage = (ImageView) popupView.findViewById(R.id.noticeImageSecond);
		firstRowLayout = (LinearLayout) popupView.findViewById(R.id.noticeRowFirst);
		secondRowLayout = (LinearLayout) popupView.findViewById(R.id.noticeRowSecond);
		thirdRowLayout = (LinearLayout) popupView.findViewById(R.id.noticeRowThird);
		List layoutList = new ArrayList();
		layoutList.add(0, firstRowLayout);
		layoutList.add(1, secondRowLayout);
		layoutList.add(2, thirdRowLayout);
		for (int i = 0; i < 3; i++) {
			// Rows with empty text are hidden, which covers the padding rows when fewer than three
			// notices arrived.
			if (rows[i][0].equals("")) {
				((LinearLayout) layoutList.get(i)).setVisibility(View.GONE);
			}
		}
		// The arrows sit between rows: one notice hides both, two hide the second, three keep
		// both. Example: noticeRows {{text, "1"}} shows only row one, with a password button and
		// no arrows.
		switch (TradeSession.noticeRows.length) {
		case 1:
			firstArrowImage.setVisibility(View.GONE);
			secondArrowImage.setVisibility(View.GONE);
			break;
		case 2:
			secondArrowImage.setVisibility(View.GONE);
			break;
		}
		confirmButton = (Button) popupView.findViewById(R.id.noticeConfirm);
		confirmButton.setOnClickListener(new MainMenuCloseListener(this));
	}

	private void initTabButtons() {
		// Inflated without a parent; shouldConfirmExit hands the table to whoever hosts it.
		buttonTable = (TableLayout) getLayoutInflater().inflate(R.layout.tradeTabTable, null);
		tabButtonOne = (Button) buttonTable.findViewById(R.id.tabFirst);
		tabButtonTwo = (Button) buttonTable.findViewById(R.id.tabSecond);
		tabButtonThree = (Button) buttonTable.findViewById(R.id.tabThird);
		tabButtonFour = (Button) buttonTable.findViewById(R.id.tabFourth);
		tabButtonFive = (Button) buttonTable.findViewById(R.id.tabFifth);
		tabButtonOne.setOnClickListener(new MenuTabClickListener(this));
		tabButtonThree.setOnClickListener(new MenuTabClickListener(this));
		tabButtonTwo.setOnClickListener(new MenuTabClickListener(this));
		tabButtonFive.setOnClickListener(new MenuTabClickListener(this));
		tabButtonFour.setOnClickListener(new MenuTabClickListener(this));
	}

	/** 选中第四个Tab按钮 */
	final void resetTabBackgrounds() {
		// Tab five is not touched by this method or by the other highlight methods.
		tabButtonOne.setBackgroundResource(R.drawable.tabNormal);
		tabButtonTwo.setBackgroundResource(R.drawable.tabNormal);
		tabButtonThree.setBackgroundResource(R.drawable.tabNormal);
		tabButtonFour.setBackgroundResource(R.drawable.tabSelected);
	}

	/** 更新侧边栏开关按钮背景 */
	final void updateToggleBackground() {
		// Nothing happens until the toggle button exists. An INVISIBLE side panel keeps the
		// current background.
		if (toggleButton != null) {
			if (sidePanel.getVisibility() == View.GONE) {
				toggleButton.setBackgroundResource(R.drawable.sidePanelHidden);
			} else if (sidePanel.getVisibility() == View.VISIBLE) {
				toggleButton.setBackgroundResource(R.drawable.sidePanelShown);
			}
		}
	}

	/** 菜单为空时从asset目录加载菜单XML */
	private void loadMenuIfEmpty() {
		// Items already present are kept; loading only fills an empty list.
		if (visibleMenuItems.size() == 0) {
			bindCancelListener();
		}
	}

	/** 根据错误码显示对应的错误弹窗 */
	private void showErrorDialog(Message msg) {
		// Three groups of codes map to three one-button dialogs. Any other code shows nothing.
		// arg1 holds the timed-out packet's slot; the function sent last is in lastRequestId.
		switch (com.melnero.gpad.application.TradeManager.lastRequestId) {
		case 11116:
		case 12020:
		case 12072:
			Util.createTwoButtonDialog(
					this, getString(R.string.errorTitle), getString(R.string.errorMessage),
					getString(R.string.confirm), null,
					new TradeMainMenuEmptyDialogListener(this), null).show();
			break;
		case 11122:
			Util.createTwoButtonDialog(
					this, getString(R.string.errorTitle), getString(R.string.kickoutMessage),
					getString(R.string.confirm), null,
					new TradeMainMenuDismissDialogListener(this), null).show();
			break;
		case 11900:
		case 11904:
		case 12018:
			Util.createTwoButtonDialog(
					this, getString(R.string.errorTitle), getString(R.string.retryMessage),
					getString(R.string.confirm), null,
					new TradeMainMenuNoopDialogListener(this), null).show();
			break;
		}
	}

	/** 设置标题，类型非0时打开记录页 */
	private void showAndOpenPage(String title, int type) {
		setTitleText(title);
		// Type 0 only sets the title.
		if (type != 0) {
			showRecordPage(type);
		}
	}

	/** 显示日期区间查询页 */
	private void showDateRecordPage(int pageType) {
		if (currentPage2 instanceof HistoryRecordLayout) {
			((HistoryRecordLayout) currentPage2).setPageType(pageType);
		} else {
			currentPage2 = new HistoryRecordLayout(menuContainer, this, pageType);
			currentPage2.setup();
		}
	}

	/** 显示开放基金面板页 */
	private void showFundPage(int menuId) {
		setTitleText("委托交易-开放基金");
		if (currentPage2 instanceof FundMergeSplitPanel) {
			((FundMergeSplitPanel) currentPage2).setMode(menuId);
		} else {
			currentPage2 = new FundMergeSplitPanel(menuContainer, this, menuId);
			currentPage2.setup();
		}
	}

	/** 初始化屏幕区域划分常量 */
	@Override
	public void initViews() {
		int mainWidthPercent = Util.getDimensionPixels(this, R.dimen.panelMainWidthPercent);
		// This height uses getDimension truncated to int, unlike the other sizes.
		int mainHeight = (int) getResources().getDimension(R.dimen.panelMainHeight);
		int sideWidthPercent = Util.getDimensionPixels(this, R.dimen.panelSideWidthPercent);
		int sideHeight = Util.getDimensionPixels(this, R.dimen.panelSideHeight);
		int leftHeight = Util.getDimensionPixels(this, R.dimen.panelLeftHeight);
		int panelWidth = Util.getDimensionPixels(this, R.dimen.panelWidth);
		int popupPanelHeight = Util.getDimensionPixels(this, R.dimen.panelPopupHeight);
		int dialogPanelHeight = Util.getDimensionPixels(this, R.dimen.panelDialogHeight);
		// Each width is a percentage of the screen width, and multiplying before dividing keeps
		// integer precision. Example: 60 and 1280 give 768, while dividing 60 by 100 first would
		// give 0.
		AppConfig.panelMain = new ClipRect(0, 0, mainWidthPercent * AppConfig.screenWidth / 100, mainHeight);
		AppConfig.panelTop = new ClipRect(0, 0, AppConfig.fullScreenWidth, mainHeight);
		AppConfig.panelSide = new ClipRect(0, 0, AppConfig.screenWidth * sideWidthPercent / 100, sideHeight);
		AppConfig.panelBottom = new ClipRect(0, 0, AppConfig.fullScreenWidth, sideHeight);
		AppConfig.panelLeft = new ClipRect(0, 0, panelWidth, leftHeight);
		AppConfig.panelRight = new ClipRect(0, 0, panelWidth, Util.getDimensionPixels(this, R.dimen.panelRightHeight));
		AppConfig.panelPopup = new ClipRect(0, 0, panelWidth, popupPanelHeight);
		AppConfig.panelDialog = new ClipRect(0, 0, panelWidth, dialogPanelHeight);
	}

	/** 加载图标及其旋转180度后的副本 */
	@Override
	public void initListeners() {
		AppConfig.leftArrowBitmap = Util.loadScaledBitmap(
				getResources(), R.drawable.menuArrow,
				AppConfig.density, AppConfig.density);
		// The closed arrow is the open arrow turned 180 degrees, so leftArrowBitmap must be loaded
		// first.
		AppConfig.rightArrowBitmap = DrawUtil.rotate(AppConfig.leftArrowBitmap, 180);
	}

	/** 加载默认菜单XML */
	protected void bindCancelListener() {
		loadMenuXml("tree_menu2_lianxunzq.xml");
	}

	/** 获取按钮表格 */
	public TableLayout shouldConfirmExit() {
		return buttonTable;
	}

	/** 根据风险模式决定初始页面 */
	protected void initMenuState() {
		// The risk model decides the first page: model one forces assessment, model two forces
		// trade password change, and anything else opens holdings.
		if (TradeSession.getRiskModel().equals(RiskModel.RISK_SELF_MODEL_ONE)) {
			showRiskAssessment();
		} else if (TradeSession.getRiskModel().equals(RiskModel.RISK_SELF_MODEL_TWO)) {
			showPasswordPage(302);
		} else {
			showCapitalStock();
		}
		// The login notice appears only when the package name contains the checked marker,
		// popupEnabled is set and notice rows exist.
		if (getPackageName().contains("huaanzq")
				&& TradeSession.popupEnabled && TradeSession.noticeRows != null) {
			initPopupWindow();
		}
	}

	/** 显示资金股份页 */
	public void showCapitalStock() {
		setTitleText(getString(R.string.capitalStockTitle));
		// Reopening holdings while it is already shown keeps the page and its state. Tabs and the
		// menu highlight are only set when switching in.
		if (!(currentPage2 instanceof HoldingsPage)) {
			selectCashTab();
			currentPage2 = new HoldingsPage(menuContainer, this);
			currentPage2.setup();
		}
	}

	/** 显示转账查询页 */
	public void showTransferQuery() {
		setTitleText("银证转账-转账查询");
		currentPage2 = new BankHistoryPage(menuContainer, this);
		currentPage2.setup();
	}

	/** 更新菜单选中状态 */
	public void updateSelectedMenu() {
		menuAdapter.setSelectedKey(((TreeNode) visibleMenuItems.get(selectedIndex)).getTitle());
		menuAdapter.setSelectedPosition(selectedIndex);
		menuAdapter.notifyDataSetInvalidated();
	}

	/** 选中第一个Tab */
	public void selectCashTab() {
		tabButtonOne.setBackgroundResource(R.drawable.tabSelected);
		tabButtonTwo.setBackgroundResource(R.drawable.tabNormal);
		tabButtonThree.setBackgroundResource(R.drawable.tabNormal);
		tabButtonFour.setBackgroundResource(R.drawable.tabNormal);
		// selectedIndex defaults to 4, so at least five visible menu items must exist here or get
		// throws.
		menuAdapter.setSelectedKey(((TreeNode) visibleMenuItems.get(selectedIndex)).getTitle());
		menuAdapter.setSelectedPosition(selectedIndex);
		menuAdapter.notifyDataSetInvalidated();
	}

	/** 选中第三个Tab */
	public void highlightTabThree() {
		tabButtonOne.setBackgroundResource(R.drawable.tabNormal);
		tabButtonTwo.setBackgroundResource(R.drawable.tabNormal);
		tabButtonThree.setBackgroundResource(R.drawable.tabSelected);
		tabButtonFour.setBackgroundResource(R.drawable.tabNormal);
	}

	/** 选中第二个Tab */
	public void highlightTabTwo() {
		tabButtonOne.setBackgroundResource(R.drawable.tabNormal);
		tabButtonTwo.setBackgroundResource(R.drawable.tabSelected);
		tabButtonThree.setBackgroundResource(R.drawable.tabNormal);
		tabButtonFour.setBackgroundResource(R.drawable.tabNormal);
	}

	/** 显示历史委托页 */
	public void showHistoryEntrust() {
		setTitleText(getString(R.string.historyEntrustTitle));
		showRecordPage(259);
	}

	/** 显示历史成交页 */
	public void showHistoryDeal() {
		setTitleText(getString(R.string.historyDealTitle));
		showRecordPage(260);
	}

	/** 显示当日委托页 */
	public void showTodayEntrust() {
		setTitleText(getString(R.string.todayEntrustTitle));
		showRecordPage(257);
	}

	/** 显示当日成交页 */
	public void showTodayDeal() {
		setTitleText(getString(R.string.todayDealTitle));
		showRecordPage(258);
	}

	/** 显示资金流水页 */
	public void showCapitalFlow() {
		setTitleText(getString(R.string.capitalFlowTitle));
		showRecordPage(262);
	}

	/** 显示交割单页 */
	public void showSettlementStatement() {
		setTitleText(getString(R.string.settlementTitle));
		showRecordPage(328);
	}

	/** 显示对账单页 */
	public void showStatementCheck() {
		setTitleText(getString(R.string.statementTitle));
		showRecordPage(329);
	}

	/** 显示配号查询页 */
	public void showRiskNotice2() {
		setTitleText(getString(R.string.allotQueryTitle));
		showRecordPage(261);
	}

	/** 显示中签查询页 */
	public void showNewShareNotice() {
		setTitleText(getString(R.string.lotteryQueryTitle));
		showRecordPage(352);
	}

	/** 显示权证行权页面 */
	public void showRightsExercise() {
		setTitleText("权证行权");
		currentPage2 = new RightsExercisePanel(menuContainer, this);
		currentPage2.setup();
	}

	/** 显示股份报价转让页 */
	public void showPageWithArg(int menuId, String title) {
		setTitleText("股份报价转让-" + title);
		if (currentPage2 instanceof QuotedShareTransferPage) {
			((QuotedShareTransferPage) currentPage2).setTradeType(menuId);
		} else {
			currentPage2 = new QuotedShareTransferPage(menuContainer, this, menuId);
			currentPage2.setup();
		}
	}

	/** 处理异步消息：错误弹窗/数据刷新分发 */
	@Override
	protected void handleMessage(Message msg) {
		// Code 113 carries an error code in arg1. The listed codes go to the current page, which
		// must be non-null, and all others go to the base class.
		switch (msg.what) {
		case 113:
			showErrorDialog(msg);
			break;
		case 11102:
		case 11103:
		case 11105:
		case 11107:
		case 11109:
		case 11110:
		case 11117:
		case 11122:
		case 11123:
		case 11127:
		case 11131:
		case 11137:
		case 11147:
		case 11901:
		case 11905:
		case 11907:
		case 11917:
		case 11919:
		case 12015:
		case 12019:
		case 12053:
		case 12065:
		case 12073:
		case 12075:
		case 12077:
		case 12079:
		case 12083:
		case 12095:
		case 12101:
		case 12125:
		case 12151:
		case 12185:
		case 12283:
		case 12297:
		case 12301:
		case 12305:
		case 12307:
		case 12309:
		case 12313:
		case 12317:
		case 12333:
		case 12335:
		case 12343:
		case 12345:
		case 12347:
		case 12349:
		case 12365:
		case 12367:
		case 12379:
		case 12381:
		case 12383:
		case 12385:
		case 12387:
		case 13071:
		case 100001:
		case 1111100:
			currentPage2.handleMessage(msg);
			break;
		case 11115:
		case 11903:
		case 12069:
		case 12085:
		case 12124:
		case 12187:
		case 12227:
		case 12443:
		case 12509:
		case 12513:
			currentPage2.handleMessage(msg);
			break;
		default:
			super.handleMessage(msg);
		}
	}

	/** 显示申购宝页 */
	public void showSubscribeTreasure(StockSubscription subscription) {
		setTitleText("申购宝");
		currentPage2 = new NewStockPage(menuContainer, this, subscription);
		currentPage2.setup();
	}

	@Override
	public void onRowClick(TableView tableView, int row, int col) {
		if (currentPage2 instanceof HistoryRecordLayout) {
			((HistoryRecordLayout) currentPage2).onRowClick(row, col);
		} else if (currentPage2 instanceof HoldingsPage) {
			((HoldingsPage) currentPage2).onRowSelected(row, col);
		} else if (currentPage2 instanceof BargainLayout) {
			((BargainLayout) currentPage2).onRowSelected(row, col);
		} else if (currentPage2 instanceof QuotedShareTransferPage) {
			((QuotedShareTransferPage) currentPage2).confirmOrder(row, col);
		} else if (currentPage2 instanceof TradeQueryFrame) {
			((TradeQueryFrame) currentPage2).fillCodeFromRow(row, col);
		} else if (currentPage2 instanceof OrderFieldForm) {
			((OrderFieldForm) currentPage2).onRowSelected(row, col);
		} else if (currentPage2 instanceof FundTradePage) {
			((FundTradePage) currentPage2).fillSelectedCode(row, col);
		} else if (currentPage2 instanceof ReservationForm) {
			((ReservationForm) currentPage2).onRowClicked(row, col);
		} else if (currentPage2 instanceof RegularInvestPage) {
			((RegularInvestPage) currentPage2).onRowClick(row, col);
		} else if (currentPage2 instanceof ActionPanel) {
			((ActionPanel) currentPage2).fillSelectedCode(row, col);
		} else if (currentPage2 instanceof SubscribePage) {
			((SubscribePage) currentPage2).fillFromRow(row, col);
		}
	}

	/**
	 * 菜单点击分发：根据树节点标题路由到对应页面显示逻辑
	 */
	protected void dispatchMenuItem(TreeNode node) {
		// Routing uses the exact title, and the first matching branch wins. The parent must be
		// non-null; parsed nodes always have one, because the root element becomes their parent.
		// Titles with no branch do nothing.
		String title = node.getTitle();
		String parentTitle = node.getParent().getTitle();
		if (node.getTitle().equals("买入")) {
			showBuySellPage(0, null);
		} else if (node.getTitle().equals("卖出")) {
			showBuySellPage(1, null);
		} else if (node.getTitle().equals("撤单")) {
			// Expanded is true only for nested nodes. A top-level 撤单 therefore opens the cancel
			// page with tab four, and a nested one opens record type 404.
			if (!node.isExpanded()) {
				showCancelOrder();
			} else {
				showAndOpenPage("撤单", 404);
			}
		} else if (node.getTitle().equals("资金股份")) {
			showCapitalStock();
		} else if (node.getTitle().equals("历史委托")) {
			showHistoryEntrust();
		} else if (node.getTitle().equals("历史成交")) {
			showHistoryDeal();
		} else if (node.getTitle().equals("当日委托")) {
			showTodayEntrust();
		} else if (node.getTitle().equals("当日成交")) {
			showTodayDeal();
		} else if (node.getTitle().equals("资金流水")) {
			showCapitalFlow();
		} else if (node.getTitle().equals("交割单")) {
			showSettlementStatement();
		} else if (node.getTitle().equals("对账单")) {
			showStatementCheck();
		} else if (node.getTitle().equals("银行转证券")) {
			showBankTransferPage(263);
		} else if (node.getTitle().equals("证券转银行")) {
			showBankTransferPage(264);
		} else if (node.getTitle().equals("银行余额查询")) {
			showBankTransferPage(265);
		} else if (title.equals("资金账号明细")) {
			showFundAccountDetail();
		} else if (node.getTitle().equals("转账查询")) {
			showTransferQuery();
		} else if (node.getTitle().equals("资金归集")) {
			showStatePage(274);
		} else if (node.getTitle().equals("资金调拨") || title.equals("资金内转")) {
			showStatePage(275);
		} else if (node.getTitle().equals("当日调拨流水") || title.equals("当日内转流水")) {
			showNoticePage();
		} else if (node.getTitle().equals("历史调拨流水") || title.equals("历史内转流水")) {
			showRiskWarning();
		} else if (node.getTitle().equals("基金信息")) {
			setTitleText("基金信息");
			showDateRecordPage(278);
		} else if (node.getTitle().equals("产品信息查询")) {
			// Several titles are routed by their parent title, so the same leaf opens different
			// pages under different groups.
			if (parentTitle.contains("理财")) {
				setTitleText(parentTitle + "-产品信息查询");
				showDateRecordPage(521);
			} else {
				showTitledEntrustPage(515, parentTitle + "-产品信息查询");
			}
		} else if (node.getTitle().equals("基金认购")) {
			showTitledPage(279, null, "委托交易-开放基金");
		} else if (node.getTitle().equals("理财认购")) {
			showTitledPage(405, null, "理财");
		} else if (node.getTitle().equals("基金申购")) {
			showTitledPage(280, null, "委托交易-开放基金");
		} else if (node.getTitle().equals("理财申购")) {
			showTitledPage(406, null, "理财");
		} else if (node.getTitle().equals("基金赎回")) {
			showTitledIndexedPage(281, null, "委托交易-开放基金");
		} else if (node.getTitle().equals("理财赎回")) {
			showTitledIndexedPage(407, null, "理财");
		} else if (node.getTitle().equals("分红方式")) {
			showPageWithArg("委托交易-开放基金", 282);
		} else if (node.getTitle().equals("分红方式设置")) {
			showPageWithArg("理财-分红方式设置", 524);
		} else if (title.equals("基金转换")) {
			showIndexedPage("委托交易-开放基金", 283);
		} else if (title.equals("产品转换")) {
			showIndexedPage(parentTitle + "-" + title, 523);
		} else if (node.getTitle().equals("场内赎回")) {
			showInHouseFund(284);
		} else if (node.getTitle().equals("场内认购")) {
			showInHouseFund(293);
		} else if (node.getTitle().equals("场内申购")) {
			showInHouseFund(294);
		} else if (node.getTitle().equals("份额明细")) {
			showCodedPage("开放基金-份额明细", 285);
		} else if (node.getTitle().equals("份额查询")) {
			if (parentTitle.contains("现金惠")) {
				showTitledEntrustPage(414, parentTitle + "-" + title);
			} else {
				showCodedPage("理财-份额查询", 518);
			}
		} else if (title.equals("基金撤单")) {
			showSearchPage("委托交易-基金撤单");
		} else if (title.equals("理财撤单")) {
			setTitleText("理财撤单");
			showRecordPage(408);
		} else if (title.equals("委托查询")) {
			if (parentTitle.contains("理财")) {
				setTitleText(parentTitle + "-" + title);
				showRecordPage(520);
			} else {
				if (parentTitle.contains("现金惠")) {
					setTitleText(parentTitle + "-" + title);
					showRecordPage(514);
				} else {
					showOrderQuery("委托交易-委托查询");
				}
			}
		} else if (title.equals("基金历史成交")) {
			showCodedOrderPage("委托交易-基金历史成交");
		} else if (title.equals("成交查询")) {
			if (parentTitle.contains("现金惠")) {
				setTitleText(parentTitle + "-" + title);
				showRecordPage(415);
			} else {
				setTitleText("理财-成交查询");
				showRecordPage(519);
			}
		} else if (title.equals("基金开户")) {
			showFundOpenAccount();
		} else if (title.equals("基金账户")) {
			showFundAccountInfo();
		} else if (title.equals("基金风险测评") || title.equals("风险承受能力测评")) {
			showCombinedPage(parentTitle, title);
		} else if (title.equals("风险信息查询") || title.equals("风险级别查询")) {
			showRiskLevelPage();
		} else if (title.equals("基金合并")) {
			showFundPage(321);
		} else if (title.equals("基金分拆")) {
			showFundPage(322);
		} else if (title.equals("意向买入")) {
			showPageWithArg(295, title);
		} else if (title.equals("意向卖出")) {
			showPageWithArg(296, title);
		} else if (title.equals("定价买入")) {
			showPageWithArg(297, title);
		} else if (title.equals("定价卖出")) {
			showPageWithArg(298, title);
		} else if (title.equals("成交确认买入")) {
			showPageWithArg(299, title);
		} else if (title.equals("成交确认卖出")) {
			showPageWithArg(300, title);
		} else if (title.equals("意向行情查询")) {
			showPageWithArg(301, "意向行情查询");
		} else if (title.equals("申购新股")) {
			showNewShareSubscribe();
		} else if (title.equals("配号查询") || title.equals("新股配号")) {
			showRiskNotice2();
		} else if (title.equals("新股中签") || title.equals("中签查询")) {
			showNewShareNotice();
		} else if (title.equals("权证行权")) {
			showRightsExercise();
		} else if (title.equals("新股资讯")) {
			showShareSubscribe(AppConfig.newShareNews);
		} else if (title.equals("待发新股")) {
			showShareSubscribe(AppConfig.pendingNewShare);
		} else if (title.equals("修改交易密码")) {
			showPasswordPage(302);
		} else if (title.equals("修改资金密码")) {
			showPasswordPage(303);
		} else if (title.equals("修改认证口令")) {
			showPasswordPage(325);
		} else if (title.equals("修改通讯密码")) {
			showPasswordPage(531);
		} else if (node.getTitle().equals("退出委托")) {
			confirmExitEntrust();
		} else if (node.getTitle().equals("更换账号")) {
			confirmSwitchAccount();
		} else if (node.getTitle().equals("退市整理板开通")) {
			showBoardPage(0);
		} else if (node.getTitle().equals("风险警示板开通")) {
			showBoardPage(1);
		} else if (title.equals("货币基金申购")) {
			showRealtimeRepo(0, "货币基金申购");
		} else if (title.equals("货币基金赎回")) {
			showRealtimeRepo(1, "货币基金赎回");
		} else if (title.equals("当日委托查询")) {
			showAndOpenPage("当日委托查询", 402);
		} else if (title.equals("历史委托查询")) {
			showAndOpenPage("历史委托查询", 403);
		} else if (title.equals("电子签名约定书")) {
			setTitleText(title);
			showRecordPage(12377);
		} else if (title.equals("电子合同")) {
			setTitleText(title);
			showRecordPage(12383);
		} else if (title.equals("查询月月红")) {
			setTitleText(title);
			showRecordPage(12301);
		} else if (title.equals("开通月月红")) {
			setTitleText(title);
			showJumpPage(12297);
		} else if (title.equals("修改月月红")) {
			setTitleText(title);
			showJumpPage(12305);
		} else if (title.equals("取消月月红")) {
			setTitleText(title);
			showJumpPage(12307);
		} else if (title.equals("基金账户开户")) {
			setTitleText(title);
			showFundAccountPage();
		} else if (title.equals("开通定投")) {
			if (parentTitle.contains("理财定投")) {
				showTitledStatePage(516, null, "理财-" + title);
			} else {
				setTitleText("基金定投");
				showTitledStatePage(525, null, "基金定投");
			}
		} else if (title.equals("取消定投")) {
			if (parentTitle.contains("理财定投")) {
				showTitledStatePage(517, null, "理财-" + title);
			} else {
				setTitleText("定投取消");
				showTitledStatePage(526, null, "定投取消");
			}
		} else if (title.equals("额度设置")) {
			showTitledEntrustPage(409, "现金惠-" + title);
		} else if (title.equals("状态维护")) {
			showTitledEntrustPage(410, "现金惠-" + title);
		} else if (title.equals("预约取款")) {
			showTitledEntrustPage(411, "现金惠-" + title);
		} else if (title.equals("预约取款撤单")) {
			showTitledEntrustPage(412, "现金惠-" + title);
		} else if (title.equals("现金惠快速签约")) {
			setTitleText("现金惠-" + title);
			showRecordPage(12383);
		} else if (title.equals("未到期回购")) {
			setTitleText(title);
			showRecordPage(522);
		} else if (title.equals("超时保护")) {
			setTitleText("超时保护");
			showTimeoutProtect();
		} else if (title.equals("定投取消")) {
			setTitleText("定投取消");
			showTitledStatePage(526, null, "定投取消");
		} else if (title.equals("电子合同签署")) {
			setTitleText("电子合同签署");
			showRecordPage(527);
		} else if (title.equals("电子合同查询")) {
			setTitleText("电子合同查询");
			showRecordPage(528);
		} else if (title.equals("电子合同解约")) {
			setTitleText("电子合同解约");
			showRecordPage(529);
		} else if (title.equals("修改客户资料")) {
			setTitleText("修改客户资料");
			showCustomerInfoEdit();
		} else if (title.equals("新股申购限额查询")) {
			showRecordPage(530);
		} else if (title.equals("新股申购")) {
			showNewShareSubscribePage(534);
		}
	}

	/** 显示带标题的基金交易页（分红方式等） */
	public void showPageWithArg(String title, int mode) {
		setTitleText(title);
		if (currentPage2 instanceof FundTradePage) {
			((FundTradePage) currentPage2).setMode(mode);
		} else {
			currentPage2 = new FundTradePage(menuContainer, this, mode);
			currentPage2.setup();
		}
	}

	/** 显示两级菜单合并页面（MenuPanel） */
	public void showCombinedPage(String parentTitle, String title) {
		setTitleText(parentTitle + "-" + title);
		currentPage2 = new MenuPanel(menuContainer, this);
		currentPage2.setup();
	}

	/** 显示撤单页并选中第四个Tab */
	public void showCancelOrder() {
		setTitleText(getString(R.string.cancelOrderTitle));
		resetTabBackgrounds();
		showRecordPage(2);
	}

	/** 显示当日调拨流水页 */
	public void showNoticePage() {
		setTitleText(getString(R.string.todayTransferFlowTitle));
		showRecordPage(276);
	}

	/** 显示历史调拨流水页 */
	public void showRiskWarning() {
		setTitleText(getString(R.string.historyTransferFlowTitle));
		showRecordPage(277);
	}

	/** 确认切换账号对话框 */
	protected void confirmSwitchAccount() {
		Util.createTwoButtonDialog(
				this, "提示消息", getString(R.string.switchAccountPrompt),
				getString(R.string.confirm), getString(R.string.cancel),
				new MenuLogoutDialogListener(this), new MenuEmptyDialogListener(this)).show();
	}

	/** 显示基金账户信息页 */
	public void showFundAccountInfo() {
		setTitleText("委托交易-基金账户");
		showRecordPage(289);
	}

	/** 显示基金开户页 */
	public void showFundOpenAccount() {
		setTitleText("委托交易-基金开户");
		currentPage2 = new CheckPanel(menuContainer, this);
		currentPage2.setup();
	}

	/** 显示风险测评页 */
	public void showRiskAssessment() {
		setTitleText("风险测评");
		currentPage2 = new MenuPanel(menuContainer, this);
		currentPage2.setup();
	}

	/** 显示申购新股页 */
	public void showNewShareSubscribe() {
		setTitleText("申购宝-申购新股");
		showRecordPage(336);
	}

	/** 显示资金账号明细 */
	protected void showFundAccountDetail() {
		setTitleText("资金账号明细");
		showRecordPage(324);
	}

	/** 确认退出委托对话框 */
	public void confirmExitEntrust() {
		Util.createTwoButtonDialog(
				this, "提示消息", getString(R.string.exitEntrustPrompt),
				getString(R.string.confirm), getString(R.string.cancel),
				new LogoutDialogListener(this), new TradeMainMenuCancelDialogListener(this)).show();
	}

	/** 判断侧边栏是否显示 */
	public boolean isSidePanelShown() {
		return sidePanel.getVisibility() == View.VISIBLE;
	}

	/** 显示修改客户资料页 */
	public void showCustomerInfoEdit() {
		currentPage2 = new CustomerInfoPanel(menuContainer, this);
		currentPage2.setup();
	}

	/** 显示超时保护页 */
	public void showTimeoutProtect() {
		if (!(currentPage2 instanceof SortOptionLayout)) {
			currentPage2 = new SortOptionLayout(menuContainer, this);
			currentPage2.setup();
		}
	}

	/** 显示基金账户开户页面 */
	public void showFundAccountPage() {
		currentPage2 = new OrderFieldForm(menuContainer, this);
		currentPage2.setup();
	}

	/** 显示风险级别查询页（RiskInfoPage带type） */
	public void showRiskLevelPage() {
		currentPage2 = new RiskInfoPage(menuContainer, this, 0);
		currentPage2.setup();
	}

	/** 在菜单中选中风险级别查询项 */
	public void selectRiskLevelQuery() {
		menuAdapter.setSelectedKey("风险级别查询");
		int i = menuAdapter.indexOfKey("风险级别查询");
		// If the item is not visible, only the key changes; the page opens either way.
		if (-1 != i) {
			menuAdapter.setSelectedPosition(i);
			menuAdapter.notifyDataSetInvalidated();
		}
		showRiskLevelPage();
	}

	@Override
	protected void onPrepare() {
		// The dialog result goes to the current page, which must be set.
		currentPage2.onDialogConfirmed();
	}

	/** 按类型显示银证转账页面 */
	public void showBankTransferPage(int type) {
		if (currentPage2 instanceof BankTransferPage) {
			((BankTransferPage) currentPage2).refreshType(type);
		} else {
			currentPage2 = new BankTransferPage(menuContainer, this, type);
			currentPage2.setup();
		}
	}

	/** 显示买入/卖出交易面板页 */
	public void showBuySellPage(int buySell, String code) {
		// Buy and sell are highlighted as visible positions 0 and 1, so they must be the first two
		// menu items.
		if (buySell == 0) {
			setTitleText(getString(R.string.buyTitle));
			selectedIndex = 0;
			highlightTabTwo();
			updateSelectedMenu();
		} else {
			setTitleText(getString(R.string.sellTitle));
			selectedIndex = 1;
			highlightTabThree();
			updateSelectedMenu();
		}
		// An existing trading page only switches direction. The code is applied afterwards in both
		// cases and is null for menu clicks.
		if (currentPage2 instanceof BargainLayout) {
			((BargainLayout) currentPage2).switchMode(buySell);
		} else {
			currentPage2 = new BargainLayout(menuContainer, this, buySell);
			currentPage2.setup();
		}
		((BargainLayout) currentPage2).setStockCode(code);
	}

	/** 显示带标题的表单页（用于基金/理财认购、申购） */
	public void showTitledPage(int actionType, String code, String title) {
		setTitleText(title);
		// An existing form only switches action type. The code is set afterwards in both cases and
		// is null for menu clicks.
		if (currentPage2 instanceof ActionPanel) {
			((ActionPanel) currentPage2).setMode(actionType);
		} else {
			currentPage2 = new ActionPanel(menuContainer, this, actionType);
			currentPage2.setup();
		}
		((ActionPanel) currentPage2).setCode(code);
	}

	/** 显示基金转换类页面 */
	public void showIndexedPage(String subtitle, int indexCode) {
		setTitleText(subtitle);
		if (currentPage2 instanceof FundTradePage) {
			((FundTradePage) currentPage2).setMode(indexCode);
		} else {
			currentPage2 = new FundTradePage(menuContainer, this, indexCode);
			currentPage2.setup();
		}
	}

	/** 显示基金撤单页 */
	public void showSearchPage(String title) {
		setTitleText(title);
		showRecordPage(290);
	}

	/** 显示带标题的表单页 */
	public void showTitledEntrustPage(int pageType, String title) {
		setTitleText(title);
		if (currentPage2 instanceof ReservationForm) {
			((ReservationForm) currentPage2).setPageType(pageType);
		} else {
			currentPage2 = new ReservationForm(menuContainer, this, pageType);
			currentPage2.setup();
		}
	}

	/** 显示带标题的指数化页面 */
	public void showTitledIndexedPage(int indexCode, String code, String title) {
		setTitleText(title);
		if (currentPage2 instanceof FundTradePage) {
			((FundTradePage) currentPage2).setMode(indexCode);
		} else {
			currentPage2 = new FundTradePage(menuContainer, this, indexCode);
			currentPage2.setup();
		}
	}

	/** 显示委托查询页 */
	public void showOrderQuery(String title) {
		setTitleText(title);
		showRecordPage(286);
	}

	/** 显示份额明细类页面 */
	public void showCodedPage(String title, int mode) {
		setTitleText(title);
		if (currentPage2 instanceof FundTradePage) {
			((FundTradePage) currentPage2).setMode(mode);
		} else {
			currentPage2 = new FundTradePage(menuContainer, this, mode);
			currentPage2.setup();
		}
	}

	/** 切换侧边栏展开/收起 */
	public void toggleSidePanel(boolean isShow) {
		// With isShow true, the side panel flips and the page is resized to the new state. With
		// false, visibility stays and the page is only resized for the current state. An INVISIBLE
		// panel matches no branch, so no resize happens.
		if (isShow) {
			if (sidePanel.getVisibility() == View.GONE) {
				sidePanel.setVisibility(View.VISIBLE);
				// With the panel shown, the page width loses the side panel width. Example:
				// fullScreenWidth 1280 and a panel width of 240 give 1040.
				currentPage2.bindData(new ClipRect(0, 0, AppConfig.fullScreenWidth - Util.getDimensionPixels(
						this, R.dimen.sidePanelWidth),
						AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
								- titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()), isShow);
			} else if (sidePanel.getVisibility() == View.VISIBLE) {
				sidePanel.setVisibility(View.GONE);
				currentPage2.bindData(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight
						- AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
						- titleBar.getMarqueeHeight()), isShow);
			}
		} else if (sidePanel.getVisibility() == View.VISIBLE) {
			currentPage2.bindData(new ClipRect(0, 0, AppConfig.fullScreenWidth - Util.getDimensionPixels(
					this, R.dimen.sidePanelWidth),
					AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
							- titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()), isShow);
		} else if (sidePanel.getVisibility() == View.GONE) {
			currentPage2.bindData(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight
					- AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
					- titleBar.getMarqueeHeight()), isShow);
		}
	}

	@Override
	public void onSortColumnClick(int state) {
	}

	/** 显示实时申赎货币基金页 */
	public void showRealtimeRepo(int mode, String title) {
		setTitleText("实时申赎货币基金");
		if (currentPage2 instanceof FundOperationPanel) {
			((FundOperationPanel) currentPage2).setMode(mode);
		} else {
			currentPage2 = new FundOperationPanel(menuContainer, this, mode);
			currentPage2.setup();
		}
	}

	/** 显示带标题的定投页 */
	public void showTitledStatePage(int mode, String title, String displayTitle) {
		setTitleText(displayTitle);
		if (currentPage2 instanceof RegularInvestPage) {
			((RegularInvestPage) currentPage2).setMode(mode);
		} else {
			currentPage2 = new RegularInvestPage(menuContainer, this, mode);
			currentPage2.setup();
		}
		((RegularInvestPage) currentPage2).setCode(title);
	}

	/** 显示基金记录页 */
	public void showCodedOrderPage(String title) {
		setTitleText(title);
		showRecordPage(287);
	}

	/** 通知当前子页面状态变化（2为true，3为false） */
	@Override
	public void onPageAction(int state) {
		// Any other state is ignored.
		if (state == 2) {
			currentPage2.setActive(true);
		} else if (state == 3) {
			currentPage2.setActive(false);
		}
	}

	/** 在菜单中选中基金认购/申购项并打开对应表单页 */
	public void showFundBuyPage(int actionType, String code, String title) {
		int index;
		// 279 selects the subscription item; any other type selects the purchase item. If the
		// title is not in the list, the key is still set but the position stays unchanged.
		if (actionType == 279) {
			menuAdapter.setSelectedKey("基金认购");
			index = menuAdapter.indexOfKey("基金认购");
		} else {
			menuAdapter.setSelectedKey("基金申购");
			index = menuAdapter.indexOfKey("基金申购");
		}
		if (-1 != index) {
			menuAdapter.setSelectedPosition(index);
			menuAdapter.notifyDataSetInvalidated();
		}
		showTitledPage(actionType, code, "委托交易-开放基金");
	}

	/** 显示申购宝资讯页 */
	public void showShareSubscribe(String url) {
		setTitleText("申购宝");
		if (currentPage2 instanceof WebPagePanel) {
			((WebPagePanel) currentPage2).loadUrl(url);
		} else {
			currentPage2 = new WebPagePanel(menuContainer, this, url);
			currentPage2.setup();
		}
	}

	/** 显示场内操作面板页 */
	public void showInHouseFund(int menuId) {
		setTitleText("委托交易-场内基金");
		if (currentPage2 instanceof FundOrderPanel) {
			((FundOrderPanel) currentPage2).setMode(menuId);
		} else {
			currentPage2 = new FundOrderPanel(menuContainer, this, menuId);
			currentPage2.setup();
		}
	}

	/**
	 * 从asset目录读取菜单XML文件，
	 * 解析TreeNode树结构，构造可见菜单项和全部菜单项列表
	 */
	protected void loadMenuXml(String assetName) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			InputStream stream = getAssets().open(assetName);
			parser.setInput(stream, "UTF-8");
			LinkedList nodes = new LinkedList();
			int eventType = parser.getEventType();
			TreeNode parentNode = null;
			while (true) {
				if (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						logMenu("start parsing...");
						break;
					case XmlPullParser.START_TAG:
						logMenu("START: " + parser.getName());
						TreeNode item = new TreeNode(parser.getName(), parentNode);
						// Depth counts from 1 at the root element, so the root gets level -1 and
						// is dropped below, and its direct children get level 0. Example: a tag
						// nested two below the root has depth 3 and level 1.
						item.setLevel(parser.getDepth() - 2);
						// Only the first attribute is read, so expanded must come first and hold
						// "1" for the group to start open.
						if (parser.getAttributeCount() > 0) {
							String attrName = parser.getAttributeName(0);
							if (attrName.equals("expanded") && parser.getAttributeValue(0).equals("1")) {
								item.setLeaf(true);
							}
						}
						// Looks ahead one tag. A following start tag means this element has
						// children, so it becomes a group (selected true) and the parent of the
						// elements after it. nextTag skips only whitespace; any other text makes
						// it throw, and the whole load ends in the catch.
						eventType = parser.nextTag();
						if (eventType == XmlPullParser.START_TAG) {
							logMenu("Sub StartTag: " + parser.getName());
							item.linkParent(parentNode);
							item.setSelected(true);
							// Expanded marks nodes below the top level. dispatchMenuItem uses it
							// to tell a nested 撤单 from a top-level one.
							item.setExpanded(item.getLevel() > 0);
							parentNode = item;
						} else {
							item.setSelected(false);
							item.setExpanded(item.getLevel() > 0);
							item.linkParent(parentNode);
						}
						nodes.add(item);
						// 已通过nextTag取得下一个事件，直接处理
						continue;
					case XmlPullParser.END_TAG:
						logMenu("END: " + parser.getName());
						break;
					}
					// End tags and the document start advance with next(). Start tags never reach
					// this line, because nextTag already advanced past them.
					eventType = parser.next();
				} else {
					break;
				}
			}
			logMenu("End parsing...");
			logMenu("-------------------------------------------------------");
			Iterator iter = nodes.iterator();
			while (iter.hasNext()) {
				TreeNode node = (TreeNode) iter.next();
				// The root at level -1 is skipped. Top-level nodes go only into the visible list,
				// so the expand search in toggleMenuItem, which scans allMenuItems, only ever
				// inserts nodes of level 1 or deeper.
				if (node.getLevel() >= 0) {
					if (node.getLevel() == 0) {
						visibleMenuItems.add(node);
					} else {
						// Nested nodes that report visible are shown from the start and flagged
						// open. Every nested node is kept in allMenuItems for later expansion.
						if (node.isVisibleInTree()) {
							node.setLeaf(true);
							visibleMenuItems.add(node);
						}
						allMenuItems.add(node);
					}
				}
				logMenu(node.toString());
			}
			if (stream != null) {
				stream.close();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 显示资金归集/调拨页 */
	public void showStatePage(int menuId) {
		if (currentPage2 instanceof FundCollectAllocatePage) {
			((FundCollectAllocatePage) currentPage2).setMode(menuId);
		} else {
			currentPage2 = new FundCollectAllocatePage(menuContainer, this, menuId);
			currentPage2.setup();
		}
	}

	protected void logMenu(String message) {
		Logger.log("TradeMainMenuFrame", message);
	}

	/** 界面构建：初始化滚动列表页布局，包含菜单树+Tab+动态内容区 */
	@Override
	public void initLayout() {
		super.initLayout();
		setFinishOnOutsideTouch(false);
		// The current trader is recorded as the latest one before any page starts.
		TradeDbHelper.getInstance(this).setLatestTrader(TradeConfig.getCurrentTrader());
		// When no account groups exist, a single 1x3 row is created whose third column holds the
		// default label, and accountGroupIndex resets to 0.
		if (TradeConfig.accountGroups == null) {
			AppConfig.accountGroupIndex = 0;
			int rows = 1;
			int cols = 3;
			int[] dim = new int[] { rows, cols };
			TradeConfig.accountGroups = (String[][]) Array.newInstance(String.class, dim);
			TradeConfig.accountGroups[0] = new String[] { "", "", "委托交易" };
		}
		// screenId must be set before ScreenLayout is built from it.
		screenId = 3050;
		titleBar = new ScreenLayout(this, screenId);
		titleBar.setButtonListener(0, new MenuCancelListener(this));
		titleBar.setThirdButtonListener(0, new MenuClickListener(this));
		titleBar.setThirdButtonListener(1, new MenuRefreshListener(this));
		contentFrame = titleBar.getRightView();

		rootLayout = (RelativeLayout) UiUtil.inflate2(R.layout.tradeMainFrame, this);
		// The height is the grid height minus the arrow bitmap, toolbar and marquee. Example:
		// fullScreenHeight 700, arrow 20, toolbar 60 and marquee 30 give 590 px.
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
						- titleBar.getMarqueeHeight()));
		menuContainer = (LinearLayout) rootLayout.findViewById(R.id.pageContainer);
		menuContainer.setOrientation(LinearLayout.VERTICAL);
		sidePanel = (RelativeLayout) rootLayout.findViewById(R.id.sidePanel);
		menuListView = (ListView) rootLayout.findViewById(R.id.menuList);
		// The menu list gets the same height less the margin at both top and bottom.
		menuListView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
						- titleBar.getMarqueeHeight() - Util.getDimensionPixels(this, R.dimen.menuListMargin) * 2));
		// Clearing first makes loadMenuIfEmpty always reload the menu XML here. The list is
		// static, so this also drops items left by an earlier instance.
		visibleMenuItems.clear();
		loadMenuIfEmpty();
		// The adapter is built on visibleMenuItems. toggleMenuItem edits that list and then
		// notifies the adapter.
		menuAdapter = new TreeItemAdapter(this, R.layout.menuTreeItem, visibleMenuItems);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(new TradeMainMenuItemClickListener(this));
		sidePanel.setVisibility(View.VISIBLE);
		contentFrame.addView(rootLayout);
		toggleButton = (ImageButton) rootLayout.findViewById(R.id.sidePanelToggle);
		toggleButton.setOnClickListener(new TradeMainMenuRefreshClickListener(this));
		// The tab buttons and the adapter must exist before initMenuState, because the first page
		// sets tab backgrounds and the menu highlight.
		initTabButtons();
		updateToggleBackground();
		initMenuState();
		toggleSidePanel(false);
	}

	/** 显示修改密码页 */
	public void showPasswordPage(int menuId) {
		setTitleText("密码设置");
		if (currentPage2 instanceof ChangePasswordPage) {
			((ChangePasswordPage) currentPage2).setMode(menuId);
		} else {
			currentPage2 = new ChangePasswordPage(menuContainer, this, menuId);
			currentPage2.setup();
		}
	}

	/** 显示记录查询页 */
	protected void showRecordPage(int pageType) {
		// A page of the same class is reused and only switched to the new type, keeping its view.
		// A page of a different class is replaced and set up.
		if (currentPage2 instanceof HistoryRecordLayout) {
			((HistoryRecordLayout) currentPage2).setPageType(pageType);
		} else {
			currentPage2 = new HistoryRecordLayout(menuContainer, this, pageType);
			currentPage2.setup();
		}
	}

	@Override
	protected void onRelease() {
		// The cancel goes to the current page, which must be set.
		currentPage2.onDialogCancelled();
	}

	/** 加载数据（调用当前子页面的onShow） */
	@Override
	public void loadData() {
		// With no page yet, there is nothing to show.
		if (currentPage2 != null) {
			currentPage2.load();
			currentPage2.onTimer();
		}
	}

	public void showNewShareSubscribePage(int menuId) {
		currentPage2 = new SubscribePage(menuContainer, this, menuId);
		currentPage2.setup();
	}

	@Override
	public void releaseResources() {
		shutdownExecutor();
	}

	/** 显示月月红办理页 */
	public void showJumpPage(int mode) {
		if (currentPage2 instanceof ProductFormPage) {
			((ProductFormPage) currentPage2).switchForm(mode);
		} else {
			currentPage2 = new ProductFormPage(menuContainer, this, mode);
			currentPage2.setup();
		}
	}

	/** 显示板块开通页 */
	public void showBoardPage(int boardType) {
		if (currentPage2 instanceof ShareholderPanel) {
			((ShareholderPanel) currentPage2).setMode(boardType);
		} else {
			currentPage2 = new ShareholderPanel(menuContainer, this, boardType);
			currentPage2.setup();
		}
	}

	/** 显示实时基金面板页 */
	public void showRealtimeFundPage(int mode) {
		if (currentPage2 instanceof FundOperationPanel) {
			((FundOperationPanel) currentPage2).setMode(mode);
		} else {
			currentPage2 = new FundOperationPanel(menuContainer, this, mode);
			currentPage2.setup();
		}
	}

	/** 屏幕旋转：重新布局 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebinds the current page to the current grid size without changing panel visibility.
		toggleSidePanel(false);
		if (rootLayout != null) {
			ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
			if (lp == null) {
				rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
								- titleBar.getMarqueeHeight()));
			} else {
				// Existing params are edited in place; new ones are created only when none were
				// set.
				lp.width = ViewGroup.LayoutParams.FILL_PARENT;
				lp.height = AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
						- titleBar.getMarqueeHeight();
			}
		}
		menuListView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
						- titleBar.getMarqueeHeight() - Util.getDimensionPixels(this, R.dimen.menuListMargin) * 2));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 9 builds a date picker from the current page's listener and date. Other pages or ids
		// return null.
		switch (id) {
		case 9:
			if (currentPage2 instanceof HistoryRecordLayout) {
				HistoryRecordLayout h = (HistoryRecordLayout) currentPage2;
				dialog = new DatePickerDialog(this, h.getDateSetListener(), h.getYear(), h.getMonth(), h.getDay());
			} else if (currentPage2 instanceof BankHistoryPage) {
				BankHistoryPage b = (BankHistoryPage) currentPage2;
				dialog = new DatePickerDialog(this, b.getDateSetListener(), b.getStartYear(), b.getStartMonth(), b.getStartDay());
			} else if (currentPage2 instanceof RegularInvestPage) {
				RegularInvestPage r = (RegularInvestPage) currentPage2;
				dialog = new DatePickerDialog(this, r.getDateListener(), r.getYear(), r.getMonth(), r.getDay());
			} else if (currentPage2 instanceof ReservationForm) {
				ReservationForm p = (ReservationForm) currentPage2;
				dialog = new DatePickerDialog(this, p.getDateSetListener(), p.getSelectedYear(), p.getSelectedMonth(), p.getSelectedDay());
			}
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The session is cleared before the activity finishes, and the event is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TradeSession.clearSession();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// The activity keeps one dialog per id, so the picker date is refreshed here before each
		// showing for the history and bank history pages.
		switch (id) {
		case 9:
			if (currentPage2 instanceof HistoryRecordLayout) {
				HistoryRecordLayout h = (HistoryRecordLayout) currentPage2;
				((DatePickerDialog) dialog).updateDate(h.getYear(), h.getMonth(), h.getDay());
			} else if (currentPage2 instanceof BankHistoryPage) {
				BankHistoryPage b = (BankHistoryPage) currentPage2;
				((DatePickerDialog) dialog).updateDate(b.getStartYear(), b.getStartMonth(), b.getStartDay());
			}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the current page, which must exist, and is reported as handled.
		currentPage2.handleTouch(event);
		return true;
	}
}
