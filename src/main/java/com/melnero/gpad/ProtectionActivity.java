package com.melnero.gpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Dialog-style screen started from outside a screen (trade timeout, account abnormal): the extra
 * "type" picks the text and the buttons.
 */
public class ProtectionActivity extends Activity {

	/** The screen that was in front when this one opened; types 7 and 25 finish it too. */
	public static Activity sourceActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sourceActivity = ActivityStack.getCurrent();
		int type = getIntent().getIntExtra("type", 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		switch (type) {
		case 5:
			builder.setMessage("交易超时，您已退出交易，请重新登录！");
			builder.setPositiveButton("确定", new ProtectionExitClickListener(this, type));
			break;
		case 10:
		case 11:
			builder.setMessage("您的账户异常，程序将退出！");
			builder.setPositiveButton("确定", new AccountAbnormalExitClickListener(this));
			break;
		case 7:
		case 25:
			builder.setMessage("是否退出交易？");
			builder.setPositiveButton("确定", new TradeExitConfirmClickListener(this));
			builder.setNegativeButton("取消", new FinishClickListener(this));
			break;
		default:
			builder.setPositiveButton("确定", new ProtectionExitListener(this, type));
			break;
		}
		builder.create().show();
	}
}
