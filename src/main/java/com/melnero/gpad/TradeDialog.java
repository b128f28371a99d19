/*
 * Builds and immediately shows a two-button confirmation dialog for a trade action on a
 * ClientAreaActivity. Construction runs setupByType, which maps the numeric type to a title, a
 * confirm label, a message from string resources and a listener mode. The first constructor then
 * fills the message as a format template, and the second replaces title and message with caller
 * text. showDialog passes these values to Util.createTwoButtonDialog with listeners built around
 * this object. onConfirmClick and onCancelClick forward the outcome to the host's onPrepare and
 * onRelease.
 */
package com.melnero.gpad;

import android.content.Context;
import android.content.DialogInterface;

import com.melnero.gpad.util.Util;

public class TradeDialog {
    private String message;
    private String title;
    /**
     * Source of string resources and the target of the onPrepare and onRelease callbacks.
     */
    private ClientAreaActivity host;
    /**
     * Preset selector read by setupByType, and by showDialog to give type 288 the btnDecline
     * label.
     */
    private int type;
    /**
     * Confirm-button label; setupByType always replaces this initial value with
     * R.string.btnConfirm and then possibly with a per-type label.
     */
    private String cancelable = "确认";
    private String negativeText = "";
    /**
     * True selects the two-listener variant in showDialog. Only types 1 and 326 clear it, and each
     * instance runs setupByType once, so every other type keeps true.
     */
    private boolean withCancelHandler = true;

    /**
     * The dialog is shown before the constructor returns. The message acts as a String.format
     * template, e.g. a template Cancel %s? with params {"X"} gives Cancel X?.
     */
    public TradeDialog(Context context, int type, Object... params) {
        // Any Context that is not a ClientAreaActivity throws ClassCastException here, before a
        // dialog is built.
        this.host = (ClientAreaActivity) context;
        this.type = type;
        setupByType();
        // An unlisted type leaves message null, so formatting is skipped. A call with no extra
        // arguments passes an empty array, which still formats, and a template with more
        // specifiers than params throws MissingFormatArgumentException.
        if (params != null && this.message != null) {
            this.message = String.format(this.message, params);
        }
        showDialog();
    }

    /**
     * The preset decides only the button labels and listener mode here; the caller's title and
     * message are used as given, with no formatting.
     */
    public TradeDialog(Context context, boolean flag, String title, int type, String message) {
        this.host = (ClientAreaActivity) context;
        this.type = type;
        // Must run before the two assignments below, or the preset's title and message would
        // overwrite the caller's values.
        setupByType();
        this.title = title;
        this.message = message;
        showDialog();
    }

    /**
     * Types with no matching case keep the resource button labels and leave title and message
     * unchanged, which is null in both constructors.
     */
    private void setupByType() {
        // Resource defaults come first, so a case that does not set cancelable, such as 273 or
        // 279, keeps the btnConfirm text.
        this.cancelable = this.host.getString(R.string.btnConfirm);
        this.negativeText = this.host.getString(R.string.btnCancel);
        switch (this.type) {
            case 0:
                this.title = "信息提示";
                this.cancelable = "确定";
                this.negativeText = "取消";
                this.withCancelHandler = true;
                this.message = this.host.getString(R.string.msgInfo);
                break;
            case 1:
                this.title = "信息提示";
                this.cancelable = "确定";
                this.withCancelHandler = false;
                this.message = this.host.getString(R.string.msgInfo);
                break;
            // Shared presets: 2 and 310 get the same values, as do 263 with 264 and 534 with 535.
            case 2:
            case 310:
                this.title = "委托撤单";
                this.cancelable = "撤单";
                this.message = this.host.getString(R.string.msgCancelOrder);
                break;
            case 3:
                this.title = "委托交易";
                this.cancelable = "确定";
                this.message = this.host.getString(R.string.msgEntrustTrade);
                break;
            case 4:
                this.title = "交易";
                this.cancelable = "确定";
                this.message = this.host.getString(R.string.msgTrade);
                break;
            case 263:
            case 264:
                this.title = "银证转账";
                this.cancelable = "转账";
                this.message = this.host.getString(R.string.msgBankTransfer);
                break;
            case 273:
                this.title = "删除委托账号";
                this.message = this.host.getString(R.string.msgDeleteAccount);
                break;
            case 274:
                this.title = "资金归集";
                this.cancelable = "确定";
                this.message = this.host.getString(R.string.msgFundCollect);
                break;
            case 275:
                this.title = "资金调拨";
                this.cancelable = "确定";
                this.message = this.host.getString(R.string.msgFundAllocate);
                break;
            case 279:
                this.title = "基金认购";
                this.message = this.host.getString(R.string.msgFundSubscribe);
                break;
            case 280:
                this.title = "基金申购";
                this.message = this.host.getString(R.string.msgFundSubscribe);
                break;
            case 281:
                this.title = "基金赎回";
                this.message = this.host.getString(R.string.msgFundRedeem);
                break;
            case 282:
                this.title = "基金分红方式";
                this.message = this.host.getString(R.string.msgFundDividend);
                break;
            case 283:
                this.title = "基金转换";
                this.message = this.host.getString(R.string.msgFundConvert);
                break;
            case 284:
                this.title = "场内赎回";
                this.message = this.host.getString(R.string.msgExchangeFund);
                break;
            // Pairs with showDialog, which gives type 288 the btnDecline text for the negative
            // button beside 接受.
            case 288:
                this.message = this.host.getString(R.string.msgFundOpenAccount);
                this.title = "基金开户";
                this.cancelable = "接受";
                break;
            case 291:
                this.cancelable = "确定";
                this.title = "信息提示";
                this.message = this.host.getString(R.string.msgFundPrompt);
                break;
            case 292:
                this.cancelable = "确定";
                this.title = "信息提示";
                this.message = this.host.getString(R.string.msgFundWarning);
                break;
            case 293:
                this.title = "场内认购";
                this.message = this.host.getString(R.string.msgExchangeFund);
                break;
            case 294:
                this.title = "场内申购";
                this.message = this.host.getString(R.string.msgExchangeFund);
                break;
            case 321:
                this.message = this.host.getString(R.string.msgFundMerge);
                this.title = "基金合并";
                break;
            case 322:
                this.cancelable = "确定";
                this.message = this.host.getString(R.string.msgFundSplit);
                this.title = "基金分拆";
                break;
            // Together with type 1, one of the two presets that switch showDialog to the
            // single-listener variant.
            case 326:
                this.title = "开户提示";
                this.negativeText = "放弃";
                this.cancelable = "确定";
                this.message = this.host.getString(R.string.msgInfo);
                this.withCancelHandler = false;
                break;
            case 353:
                this.cancelable = "确定";
                this.message = this.host.getString(R.string.msgWarrantExercise);
                this.title = "权证行权";
                break;
            case 369:
                this.message = this.host.getString(R.string.msgCollateralCancel);
                this.title = "担保品撤单";
                this.cancelable = "撤单";
                break;
            case 372:
                this.title = "现金还款";
                this.message = this.host.getString(R.string.msgCashRepay);
                break;
            case 373:
                this.title = "现券还券";
                this.message = this.host.getString(R.string.msgStockRepay);
                break;
            case 374:
                this.title = "担保品转入";
                this.message = this.host.getString(R.string.msgCollateralTransfer);
                break;
            case 375:
                this.message = this.host.getString(R.string.msgCollateralTransfer);
                this.title = "担保品转出";
                break;
            case 404:
                this.title = "撤单";
                this.cancelable = "撤单";
                this.message = this.host.getString(R.string.msgCancel);
                break;
            case 405:
                this.title = "理财认购";
                this.message = this.host.getString(R.string.msgWealthSubscribe);
                break;
            case 406:
                this.title = "理财申购";
                this.message = this.host.getString(R.string.msgWealthSubscribe);
                break;
            case 407:
                this.title = "理财赎回";
                this.message = this.host.getString(R.string.msgWealthRedeem);
                break;
            case 512:
                this.cancelable = "确定";
                this.title = "基金测评提示";
                this.message = this.host.getString(R.string.msgFundAssessment);
                break;
            case 513:
                this.cancelable = "确定";
                this.title = "基金测评提示";
                this.message = this.host.getString(R.string.msgFundAssessment);
                break;
            case 523:
                this.title = "产品转换";
                this.message = this.host.getString(R.string.msgProductConvert);
                break;
            case 524:
                this.title = "产品分红方式";
                this.message = this.host.getString(R.string.msgProductDividend);
                break;
            case 534:
            case 535:
                this.title = "新股申购";
                this.message = this.host.getString(R.string.msgIpoSubscribe);
                break;
            case 12151:
                this.message = this.host.getString(R.string.msgCollateralMove);
                this.title = "担保品划转";
                this.cancelable = "确定";
                break;
        }
    }

    private void showDialog() {
        // Single-listener variant: only the confirm button gets a listener,
        // DelegateDismissListener, and the negative label is always btnCancel.
        if (!this.withCancelHandler) {
            Util.createTwoButtonDialog(this.host, this.title, this.message, this.cancelable, this.host.getString(R.string.btnCancel), new DelegateDismissListener(this), null).show();
        } else {
            // Confirm goes to DelegatingClickListener and the negative button to
            // DelegateClickListener. For example, type 288 shows 接受 with the btnDecline text, and
            // type 3 shows 确定 with btnCancel.
            Util.createTwoButtonDialog(this.host, this.title, this.message, this.cancelable, this.type == 288 ? this.host.getString(R.string.btnDecline) : this.host.getString(R.string.btnCancel), new DelegatingClickListener(this), new DelegateClickListener(this)).show();
        }
    }

    /**
     * Not called within this class. It hands the confirm outcome to the host's onPrepare and does
     * not dismiss the dialog itself.
     */
    protected void onConfirmClick(DialogInterface dialog, int which) {
        this.host.onPrepare();
    }

    /**
     * The host's onRelease runs first, and then the dialog is dismissed.
     */
    protected void onCancelClick(DialogInterface dialog, int which) {
        this.host.onRelease();
        dialog.dismiss();
    }
}
