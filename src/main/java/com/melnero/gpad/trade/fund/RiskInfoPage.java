/*
 * Shows the user's risk-assessment result in two text views. setup fills the score view at once
 * from TradeSession and AppConfig. The 12283 reply later overwrites that text with the reply's
 * fields and adds an expiry line, which compares the reply's date with the session's risk date.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.InfoRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RiskInfoPage extends TradeBasePage {
	private TextView scoreView;
	private TextView riskDateView;

	public RiskInfoPage(LinearLayout container, ClientAreaActivity activity, int requestType) {
		super(container, activity);
	}

	/**
	 * Shows session values until the 12283 reply arrives. Null values are replaced by "" in
	 * AppConfig itself.
	 */
	private void showRiskInfo() {
		StringBuffer sb = new StringBuffer();
		String score = TradeSession.getScore();
		if (score != null)
			sb.append("\t\t得分  :" + score + ",");
		if (AppConfig.riskLevel == null)
			AppConfig.riskLevel = "";
		sb.append("风险级别  :" + AppConfig.riskLevel + ",");
		if (AppConfig.riskDate == null)
			AppConfig.riskDate = "";
		sb.append(AppConfig.riskDate);
		this.scoreView.setText(sb.toString());
	}

	@Override
	public void setup() {
		this.activity.setTitleText("风险信息查询");
		this.container.removeAllViews();
		LinearLayout pageLayout = (LinearLayout) this.inflater.inflate(R.layout.trade_risk_info, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				-1, -2);
		this.container.addView(pageLayout, params);
		this.scoreView = ((TextView) pageLayout.findViewById(R.id.score_text));
		this.riskDateView = ((TextView) pageLayout.findViewById(R.id.risk_date_text));
		showRiskInfo();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 12283:
			// The reply maps note to the score, body to the level, status to the trailing text and
			// title to the date; a null body or status is written back into the record as an empty
			// string.
			InfoRecord riskEvalInfo = (InfoRecord) msg.obj;
			StringBuffer sb = new StringBuffer();
			if (riskEvalInfo.note != null)
				sb.append("\t\t得分  :" + riskEvalInfo.note + ",");
			if (riskEvalInfo.body == null)
				riskEvalInfo.body = "";
			sb.append("风险级别  :" + riskEvalInfo.body + ",");
			if (riskEvalInfo.status == null)
				riskEvalInfo.status = "";
			sb.append(riskEvalInfo.status);

			this.scoreView.setText(sb.toString());
			// Both dates are expected as eight digits: year, then month, then day.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			Date dateReplay = null;
			Date dateClient = null;
			// The session date is parsed first, so if that fails the reply date is never parsed;
			// dateClient is therefore non-null whenever dateReplay is, and a parse failure of
			// either leads to the missing-date text.
			try {
				dateClient = formatter.parse(TradeSession.getRiskDate());
				dateReplay = formatter.parse(riskEvalInfo.title);
			} catch (Exception ignored) {
			}
			if (dateReplay == null) {
				this.riskDateView.setText("未获得风险测评日期。");
			} else if (dateClient.getTime() < dateReplay.getTime()) {
				this.riskDateView.setText(riskEvalInfo.title + ",请于此日期前再次参加测评");
			} else {
				this.riskDateView.setText("已过期--" + riskEvalInfo.title + ",您的风险测评已过期。请再次参加测评");
			}
			break;
		}
	}

	@Override
	public void load() {
	}

	@Override
	public void onDialogConfirmed() {
	}

	@Override
	public void onHide() {
		super.onHide();
	}
}
