/*
 * Builds one alert dialog at a time for a screen. setContent stores a type code with an optional
 * title and message. show() then picks the text and the button listeners by type, and attaches
 * cancel and dismiss listeners.
 */
package com.melnero.gpad;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Notice dialogs of a screen (BaseActivity.showNotice): text and buttons chosen by the notice type.
 */
public class DialogHost {

	final BaseActivity activity;

	/**
	 * The same activity object, kept as a Context for listeners that open a PrefsStore with it.
	 */
	final Context context;

	/**
	 * Last dialog built by show(); the button listeners dismiss it through this field.
	 */
	AlertDialog dialog;

	int dialogType;

	private String title;

	private String message;

	public DialogHost(BaseActivity activity) {
		this.activity = activity;
		this.context = activity;
	}

	/** A null title or message is replaced by the type's own text in show(). */
	public void setContent(int type, String title, String message) {
		this.dialogType = type;
		this.title = title;
		this.message = message;
	}

	public void show() {
		// A dialog still on screen is dismissed first, so this host never shows two at once.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		String text;
		// Types with no case here, such as 5 or 25, get empty text unless a message was set.
		switch (this.dialogType) {
		case 1:
			text = "网络连接失败，请检查网络后重试！";
			break;
		case 3:
			text = "暂无该品种的数据！";
			break;
		case 7:
			text = "登录成功！";
			break;
		case 8:
			text = "验证失败，请检查手机号码和验证码！";
			break;
		case 9:
			text = "注册失败，请稍后重试！";
			break;
		case 10:
			text = "您的账号已在其他地方登录，程序将退出！";
			break;
		case 11:
			text = "您的账户异常，程序将退出！";
			break;
		case 12:
			text = "您还不是注册用户，是否现在注册？";
			break;
		case 13:
		case 15:
			text = "登录失败，用户名或密码错误！";
			break;
		case 26:
			text = "您的账户已经过期！";
			break;
		case 16:
			text = "是否用其他账号重新登录？";
			break;
		case 17:
			text = "投资有风险，入市需谨慎。请确认您已阅读并同意免责声明。";
			break;
		case 18:
			text = "股票池内容仅供参考，不构成投资建议。";
			break;
		case 27:
		case 33:
			text = "请先登录后再使用该功能！";
			break;
		case 28:
			text = "自选股同步成功！";
			break;
		case 29:
			text = "自选股同步失败！";
			break;
		case 32:
			text = "自选股已满100只，请删除后再添加！";
			break;
		case 36:
			text = "注册成功！";
			break;
		default:
			text = "";
			break;
		}
		// A non-null message overrides the type's text: type 1 with message "x" shows "x".
		if (this.message != null) {
			text = this.message;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(this.title != null ? this.title : "提示");
		builder.setMessage(text);
		// Buttons are chosen in a separate switch. Types 10, 11 and 17 also turn off back-key
		// cancel, so one of their buttons must be pressed.
		switch (this.dialogType) {
		case 10:
		case 11:
			builder.setPositiveButton("确定", new DismissOnClickListener(this));
			builder.setCancelable(false);
			break;
		case 12:
		case 16:
			builder.setPositiveButton("确定", new RegisterClickListener(this));
			builder.setNegativeButton("取消", new RegisterCancelClickListener(this));
			break;
		case 17:
			builder.setPositiveButton("同意", new FirstWarnAgreeClickListener(this));
			builder.setNegativeButton("不同意", new FirstWarnDisagreeClickListener(this));
			builder.setCancelable(false);
			break;
		case 18:
			builder.setPositiveButton("确定", new WarnDismissListener(this));
			builder.setNegativeButton("不再提示", new StockPondWarnClickListener(this));
			break;
		case 27:
		case 33:
			builder.setPositiveButton("确定", new ConfirmDismissListener(this));
			break;
		case 5:
		case 7:
		case 25:
			builder.setPositiveButton("确定", new DismissOnlyClickListener(this));
			break;
		default:
			builder.setPositiveButton("确定", new DismissClickListener(this));
			break;
		}
		this.dialog = builder.create();
		// Both listeners are attached for every type, so the dismiss listener also runs after a
		// cancel and after each button's dismiss.
		this.dialog.setOnCancelListener(new DismissOnCancelListener(this));
		this.dialog.setOnDismissListener(new LogoutDismissListener(this));
		this.dialog.show();
	}
}
