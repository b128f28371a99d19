/*
 * Handles toolbar clicks for a market tab and a trade tab. For non-trade tabs, onClick checks two
 * global flags and may first ask for confirmation in a two-button dialog; its confirm listener
 * clears the flag, calls navigate and finishes the current activity. Otherwise onClick calls
 * navigate directly. navigate starts the target activity with a transition and updates the toolbar
 * images, and does nothing when the context already is that screen. The context has to be an
 * Activity, because both paths cast it.
 */
package com.melnero.gpad.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.resid.AttrIds;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.FinancingSecuritiesFrame;
import com.melnero.gpad.trade.PadTradeLoginCenterNew;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.common.TradeType;
import com.melnero.gpad.ui.component.MainPanel;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.HangqingListScreen;

/**
 * 菜单栏按钮点击事件的通用处理类
 * 
 */
public class MenuClickListener implements View.OnClickListener {
	private MainPanel toolBar;
	Context context;
	private String tab;
	/**
	 * Tab names are matched case-insensitively, and any other or null tab makes navigate do
	 * nothing.
	 */
	public static String marketKey = "market";
	public static String tradeKey = "trade";

	public MenuClickListener(MainPanel toolBar, Context context,
			String tab) {
		this.toolBar = toolBar;
		this.context = context;
		this.tab = tab;
	}

	public void navigate(View v) {
		Intent i = new Intent();
		Bundle bundle = new Bundle();
		if (marketKey.equalsIgnoreCase(tab)) {
			if (!(context instanceof HangqingListScreen)) {
				if (toolBar.getListener() != null) {
					// The toolbar's listener, if one is set, hears of the click before the new
					// screen starts.
					toolBar.getListener().onMarketClick(v);
				}
				bundle.putInt("screenId", 4001);
				bundle.putInt("type", 1);
				i.putExtras(bundle);
				i.setClass(context, HangqingListScreen.class);
				context.startActivity(i);
				((Activity) context).overridePendingTransition(R.anim.enterAnim, R.anim.exitAnim);
				// The market tab sets only the fourth image flag, while the trade tab sets only
				// the fifth.
				this.toolBar.updateImages(false, false, false, true, false,
						false);
			}
		} else if (tradeKey.equalsIgnoreCase(tab)) {
			if (!(context instanceof TradeMainMenuFrame)
					&& !(context instanceof FinancingSecuritiesFrame)) {
				if (toolBar.getListener() != null) {
					toolBar.getListener().onTradeClick(v);
				}
				// Without a trade login the login screen opens; a logged-in session resumes the
				// common trade menu for TRADE_COMMON and the financing-securities frame for any
				// other trade type.
				if (!TradeSession.isLoggedIn()) {
					Bundle initBundle = new Bundle();
					initBundle.putBoolean("mobile_init_verify", false);
					i.setClass(context,PadTradeLoginCenterNew.class);
				} else {
					// 恢复交易时，如果是融资融券则进入融资融券主题，如果是普通交易则进入普通交易界面
					if (TradeSession.getTradeType().equals(TradeType.TRADE_COMMON)) {
						i.setClass(context, TradeMainMenuFrame.class);
					} else {
						i
								.setClass(context,
										FinancingSecuritiesFrame.class);
					}
				}
				if (bundle != null) {
					i.putExtras(bundle);
				}
				context.startActivity(i);
				((Activity) context).overridePendingTransition(R.anim.enterAnim, R.anim.exitAnim);
				this.toolBar.updateImages(false, false, false, false, true,
						false);
			}
		} 

	}

	@Override
	public void onClick(View v) {
		// The trade tab skips both prompts, so it navigates even while a survey or timeout edit is
		// running; when both flags are set, the survey prompt wins.
		if (AppConfig.riskTestRunning && !tradeKey.equalsIgnoreCase(tab)) {
				Util
						.createTwoButtonDialog(
								(Activity) context,
								context.getString(R.string.tipTitle),
								"正在基金风险测评中，确认退出答题吗？",
								context.getString(R.string.confirmText),
								context.getString(R.string.cancelText),
								new SurveyConfirmListener(this, v),
								new CancelDialogListener(this)).show();
        } else if (AppConfig.editingTimeout && !tradeKey.equalsIgnoreCase(tab)) {
				Util
						.createTwoButtonDialog(
								(Activity) context,

								context
										.getString(R.string.tipTitle),
								"正在修改超时保护中，确认当前设置的超时保护时间吗？",
								context.getString(R.string.confirmText),
								context.getString(R.string.cancelText),
								new TimeoutConfirmListener(this, v),
								new DismissDialogListener(this)).show();
		} else {
			navigate(v);
		}
	}
}
