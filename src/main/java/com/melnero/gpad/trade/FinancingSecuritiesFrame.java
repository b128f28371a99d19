/*
 * Screen that loads its menu tree from XML, opens a starting page chosen by intent extras and maps
 * each selected menu label to a page. The visible page lives in the inherited currentPage2 field:
 * helpers either replace it with a freshly set-up page or, when it already holds the right type,
 * reuse it in place. handleMessage forwards a fixed set of message codes to whatever page
 * currentPage2 holds. The bargain_type extra read in initMenuState also picks the title in
 * initLayout, and values 1 to 6 map both to page codes 304 to 309 and to the matching menuLabels
 * entry.
 */
package com.melnero.gpad.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TableLayout;

import com.melnero.gpad.R;
import com.melnero.gpad.trade.fund.BankHistoryPage;
import com.melnero.gpad.trade.fund.BankTransferPage;
import com.melnero.gpad.trade.fund.GridPage;
import com.melnero.gpad.trade.fund.HoldingsPage;
import com.melnero.gpad.trade.fund.TransferPage;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.TreeNode;
import android.view.View;

public class FinancingSecuritiesFrame extends TradeMainMenuFrame {
    /**
     * Index n-1 is the title for bargain_type n, and each string is also the dispatchMenuItem
     * label that opens page code 303+n; for example, index 2 goes with type 3 and code 306.
     */
    public static final String[] menuLabels = {"担保品买入", "担保品卖出", "融资买入", "融券卖出", "卖券还款", "买券还券"};
    /**
     * Read from the bargain_type extra; it stays 0 when the extra is absent, which leads to the
     * holdings page and the bare title.
     */
    private int bargainType = 0;
    /**
     * Code from the bargain_code extra, handed to the trade page only for bargain types 1 to 5;
     * null when absent.
     */
    private String bargainCode = null;

    /**
     * Opens a TransferPage unless one is already current, in which case the existing page is left
     * untouched with its state.
     */
    private void initPopupViews() {
        if (!(this.currentPage2 instanceof TransferPage)) {
            this.currentPage2 = new TransferPage(this.menuContainer, this);
            this.currentPage2.setup();
        }
    }

    /**
     * Creates a TradeQueryFrame for the given type, or, if one is already current, only switches
     * its trade type, so moving from code 372 to 373 keeps the same page object.
     */
    private void showDateRecordPage(int type) {
        if (!(this.currentPage2 instanceof TradeQueryFrame)) {
            this.currentPage2 = new TradeQueryFrame(this.menuContainer, this, type);
            this.currentPage2.setup();
            return;
        }
        ((TradeQueryFrame) this.currentPage2).setTradeType(type);
    }

    @Override
    protected void bindCancelListener() {
        // Loads the menu named by the financingMenuName string resource through the superclass
        // loader.
        super.loadMenuXml(getString(R.string.financingMenuName));
    }

    @Override
    public TableLayout shouldConfirmExit() {
        // The hidden table is returned to the caller.
        this.buttonTable.setVisibility(View.GONE);
        return this.buttonTable;
    }

    @Override
    protected void initMenuState() {
        // A missing intent or missing extras leaves bargainType at 0 and bargainCode null, so the
        // switch below is skipped.
        Intent i = getIntent();
        if (i != null) {
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                this.bargainType = bundle.getInt("bargain_type");
                this.bargainCode = bundle.getString("bargain_code");
            }
        }
        // Type n in 1 to 5 opens trade page 303+n with the passed code, for example type 2 gives
        // 305; type 6 opens 309 without a code; any other nonzero value falls back to the holdings
        // page, as 0 does.
        if (this.bargainType != 0) {
            switch (this.bargainType) {
                case 1:
                    showBuySellPage(304, this.bargainCode);
                    break;
                case 2:
                    showBuySellPage(305, this.bargainCode);
                    break;
                case 3:
                    showBuySellPage(306, this.bargainCode);
                    break;
                case 4:
                    showBuySellPage(307, this.bargainCode);
                    break;
                case 5:
                    showBuySellPage(308, this.bargainCode);
                    break;
                case 6:
                    showBuySellPage(309, null);
                    break;
                default:
                    showCapitalStock();
                    break;
            }
        } else {
            showCapitalStock();
        }
    }

    @Override
    public void showCapitalStock() {
        // Always builds a new holdings page, replacing the current one even when it is already a
        // HoldingsPage.
        this.currentPage2 = new HoldingsPage(this.menuContainer, this, false);
        this.currentPage2.setup();
    }

    @Override
    public void showTransferQuery() {
        // Always replaces the current page with a new BankHistoryPage, discarding the previous
        // page's state.
        this.currentPage2 = new BankHistoryPage(this.menuContainer, this, false);
        this.currentPage2.setup();
    }

    protected void initPopupWindow() {
        // Both menu entries that call this share one GridPage; an existing one is kept rather than
        // rebuilt.
        if (!(this.currentPage2 instanceof GridPage)) {
            this.currentPage2 = new GridPage(this.menuContainer, this);
            this.currentPage2.setup();
        }
    }

    @Override
    protected void handleMessage(Message pMsg) {
        // The listed codes are forwarded to the page in currentPage2 and do not reach the
        // superclass here; every other code goes only to the superclass.
        switch (pMsg.what) {
            case -12351:
            case 11100:
            case 11101:
            case 12027:
            case 12124:
            case 12125:
            case 12135:
            case 12137:
            case 12235:
            case 12327:
            case 13007:
                this.currentPage2.handleMessage(pMsg);
                return;
            default:
                super.handleMessage(pMsg);
                return;
        }
    }

    @Override
    public void onRowClick(TableView view, int row, int col) {
        super.onRowClick(view, row, col);
    }

    @Override
    protected void dispatchMenuItem(TreeNode item) {
        // Labels are compared as fixed strings in order and the first matching branch wins;
        // several labels share a target, for example two different labels both open record page
        // 317.
        String label = item.getTitle();
        if (label.equals("担保品买入")) {
            // Menu-driven trades open with no preset code, unlike the intent path in
            // initMenuState.
            showBuySellPage(304, null);
        } else if (label.equals("担保品卖出")) {
            showBuySellPage(305, null);
        } else if (label.equals("融资买入")) {
            showBuySellPage(306, null);
        } else if (label.equals("融券卖出")) {
            showBuySellPage(307, null);
        } else if (label.equals("卖券还款")) {
            showBuySellPage(308, null);
        } else if (label.equals("买券还券")) {
            showBuySellPage(309, null);
        } else if (label.equals("撤单") || label.equals("委托撤单")) {
            showRecordPage(310);
        } else if (label.equals("直接还款")) {
            showDateRecordPage(372);
        } else if (label.equals("直接还券")) {
            showDateRecordPage(373);
        } else if (label.equals("资金股份")) {
            showCapitalStock();
        } else if (label.equals("当日委托查询")) {
            showRecordPage(311);
        } else if (label.equals("当日成交查询")) {
            showRecordPage(312);
        } else if (label.equals("信用资产查询")) {
            initPopupWindow();
        } else if (label.equals("未了结融资负债订单")) {
            showRecordPage(317);
        } else if (label.equals("未了结融券负债订单")) {
            showRecordPage(318);
        } else if (label.equals("历史委托查询")) {
            showRecordPage(313);
        } else if (label.equals("历史成交查询")) {
            showRecordPage(314);
        } else if (label.equals("资金流水查询")) {
            showRecordPage(315);
        } else if (label.equals("配号查询") || label.equals("新股配号")) {
            showRiskNotice2();
        } else if (label.equals("新股中签") || label.equals("中签查询")) {
            showNewShareNotice();
        } else if (label.equals("银行转证券")) {
            // The three bank labels reuse one BankTransferPage, switching it between codes 263,
            // 264 and 265 through refreshType.
            showBankTransferPage(263);
        } else if (label.equals("证券转银行")) {
            showBankTransferPage(264);
        } else if (label.equals("银行余额查询")) {
            showBankTransferPage(265);
        } else if (label.equals("转账查询")) {
            showTransferQuery();
        } else if (label.equals("资金账号明细")) {
            showFundAccountDetail();
        } else if (item.getTitle().equals("转账查询")) {
            showTransferQuery();
        } else if (item.getTitle().equals("资金归集")) {
            showStatePage(274);
        } else if (item.getTitle().equals("资金调拨") || label.equals("资金内转")) {
            showStatePage(275);
        } else if (item.getTitle().equals("当日调拨流水") || label.equals("当日内转流水")) {
            showRiskWarning();
        } else if (item.getTitle().equals("历史调拨流水") || label.equals("历史内转流水")) {
            showNoticePage();
        } else if (label.equals("担保品划转")) {
            initPopupViews();
        } else if (label.equals("可划转担保品查询") || label.equals("担保品证券查询")) {
            showRecordPage(368);
        } else if (label.equals("担保品划转撤单")) {
            showRecordPage(369);
        } else if (label.equals("融券券源查询")) {
            showRecordPage(371);
        } else if (label.equals("可融资标的")) {
            showRecordPage(354);
        } else if (label.equals("可融券标的")) {
            showRecordPage(355);
        } else if (label.equals("退出委托")) {
            // Exit and account switch only ask for confirmation here; no page is opened.
            confirmExitEntrust();
            return;
        } else if (label.equals("更换账号")) {
            confirmSwitchAccount();
            return;
        } else if (label.equals("已了结融资负债订单")) {
            showRecordPage(384);
        } else if (label.equals("已了结融券负债订单")) {
            showRecordPage(385);
        } else if (label.equals("负债变动流水")) {
            showRecordPage(386);
        } else if (label.equals("修改交易密码")) {
            showPasswordPage(302);
        } else if (label.equals("修改资金密码")) {
            showPasswordPage(303);
        } else if (label.equals("融资情况查询") || label.equals("未平仓融资查询")) {
            showRecordPage(317);
        } else if (label.equals("融券情况查询") || label.equals("未平仓融券查询")) {
            showRecordPage(318);
        } else if (label.equals("历史融资情况") || label.equals("已平仓融资查询")) {
            showRecordPage(384);
        } else if (label.equals("历史融券情况") || label.equals("已平仓融券查询")) {
            showRecordPage(385);
        } else if (label.equals("资产负债查询")) {
            initPopupWindow();
        } else if (label.equals("交割单")) {
            showRecordPage(328);
        } else if (label.equals("查询合同")) {
            showRecordPage(12243);
        } else if (label.equals("投票查询")) {
            showRecordPage(12453);
        } else if (label.equals("网上投票")) {
            showRealtimeFundPage(2);
        } else if (label.equals("权证行权")) {
            showRightsExercise();
        } else if (label.equals("新股申购限额查询")) {
            showRecordPage(532);
        } else if (label.equals("新股配号查询")) {
            showRecordPage(533);
        } else if (label.equals("新股申购")) {
            showNewShareSubscribePage(535);
        } else if (label.equals("超时保护")) {
            showTimeoutProtect();
        } else if (label.equals("修改通讯密码")) {
            showPasswordPage(531);
        } else {
            // A label no branch matched opens no page and only sets the title to the prefix plus
            // that label; labels matched above do not touch the title in this method.
            if (!label.equals("银行转证券") && !label.equals("证券转银行") && !label.equals("银行余额查询") && !label.equals("转账查询") && !label.equals("资金账号明细") && !label.equals("资金归集") && !label.equals("资金内转") && !label.equals("当日内转流水") && !label.equals("历史内转流水")) {
                setTitleText("融资融券-" + label);
                return;
            }
            setTitleText("融资融券-银证转账");
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void showBankTransferPage(int type) {
        // An existing BankTransferPage is switched to the new type in place; otherwise a new one
        // is created and set up.
        if (this.currentPage2 instanceof BankTransferPage) {
            ((BankTransferPage) this.currentPage2).refreshType(type);
            return;
        }
        this.currentPage2 = new BankTransferPage(this.menuContainer, this, type, false);
        this.currentPage2.setup();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Only types 1 to 6 index menuLabels, keeping the index within 0 to 5; type 4, for
        // example, gives index 3 and the prefix plus the fourth label. Any other value, including
        // 0, shows the bare title.
        if (this.bargainType > 0 && this.bargainType < 7) {
            setTitleText("融资融券-" + menuLabels[this.bargainType - 1]);
        } else {
            setTitleText("融资融券");
        }
    }
}
