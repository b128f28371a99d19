/*
 * Lets the user change one of several passwords, with an integer mode choosing the page title and
 * which app-data request is sent. setup inflates the form and must run before setMode or a submit,
 * since both touch the views it finds. On submit, validateForm checks the three fields in order.
 * If they pass, the new password is kept in lastPassword, the request for the current mode is sent
 * and the fields are emptied. handleMessage then shows the server's text, and only the 11107 reply
 * writes lastPassword into TradeSession as the trade password.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.TrimTextWatcher;
import com.melnero.gpad.util.UiUtil;

public class ChangePasswordPage extends TradeBasePage {
	/**
	 * Selects the title and the request to send; 302, 303, 531 and 325 are the only values that
	 * updateTitle or submitChange act on.
	 */
	private int mode = 0;
	private TextView titleView;
	private EditText accountInput;
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button submitButton;
	/**
	 * Holds the new password from the last submit, because the input fields are emptied right
	 * after sending and the 11107 reply still needs the value.
	 */
	private String lastPassword = "";

	public ChangePasswordPage(LinearLayout container, ClientAreaActivity context, int mode) {
		super(container, context);
		this.mode = mode;
	}

	/**
	 * Only the first failing check is toasted. The two comparisons with the session trade password
	 * run only in mode 302. The same-as-old check comes before the empty-confirm check, so a new
	 * password equal to the old one is refused even when confirm is blank. A wrong old password
	 * clears only that field; a mismatch clears new and confirm but keeps old.
	 */
	private boolean validateForm() {
		boolean result = false;
		String oldPassword = this.oldPasswordInput.getText().toString();
		String newPassword = this.newPasswordInput.getText().toString();
		String confirmPassword = this.confirmPasswordInput.getText().toString();
		if (oldPassword.equals(""))
			UiUtil.showToast("请填写“旧的密码”。", this.activity);
		else if (newPassword.equals(""))
			UiUtil.showToast("请填写“新的密码”。", this.activity);
		else if ((newPassword.equals(TradeSession.getTradePassword())) && (this.mode == 302))
			UiUtil.showToast("新密码和旧密码相同，请重新填写“新的密码”", this.activity);
		else if (confirmPassword.equals(""))
			UiUtil.showToast("请填写“确认密码”。", this.activity);
		else if ((this.mode == 302) && (!oldPassword.equals(TradeSession.getTradePassword()))) {
			UiUtil.showToast("“旧的密码”填写错误，请重新输入。", this.activity);
			this.oldPasswordInput.setText("");
		} else if (!newPassword.equals(confirmPassword)) {
			UiUtil.showToast("“确认密码”与“新的密码”填写不一致，请重新输入。", this.activity);
			this.newPasswordInput.setText("");
			this.confirmPasswordInput.setText("");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Any mode other than the four listed leaves the title as it was.
	 */
	private void updateTitle() {
		if (this.mode == 302) {
			this.titleView.setText("修改交易密码");
		} else if (this.mode == 303) {
			this.titleView.setText("修改资金密码");
		} else if (this.mode == 531) {
			this.titleView.setText("修改通讯密码");
		} else if (this.mode == 325) {
			this.titleView.setText("修改认证口令");
		}

	}

	@Override
	public void setup() {
		this.container.removeAllViews();
		LinearLayout pageLayout = (LinearLayout) this.inflater.inflate(R.layout.trade_change_password, null);
		this.container.addView(pageLayout);
		this.titleView = ((TextView) pageLayout.findViewById(R.id.title_text));
		this.accountInput = ((EditText) pageLayout.findViewById(R.id.account_input));
		this.oldPasswordInput = ((EditText) pageLayout.findViewById(R.id.old_password_input));
		this.newPasswordInput = ((EditText) pageLayout.findViewById(R.id.new_password_input));
		this.confirmPasswordInput = ((EditText) pageLayout.findViewById(R.id.confirm_password_input));
		this.submitButton = ((Button) pageLayout.findViewById(R.id.confirm_button));
		this.submitButton.setOnClickListener(new ActionClickListener(this));
		// The account field is filled from the session rather than typed by the user.
		String accountNumber = TradeSession.getAccountNumber();
		this.accountInput.setText(accountNumber);
		this.titleView.setTextSize(22.0F);
		updateTitle();
		this.oldPasswordInput.addTextChangedListener(new TrimTextWatcher(this.oldPasswordInput));
		this.newPasswordInput.addTextChangedListener(new TrimTextWatcher(this.newPasswordInput));
		this.confirmPasswordInput.addTextChangedListener(new TrimTextWatcher(this.confirmPasswordInput));
	}

	/**
	 * Empties all three password fields and retitles the page; the fields exist only after setup,
	 * so calling this earlier fails.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		this.newPasswordInput.setText("");
		this.oldPasswordInput.setText("");
		this.confirmPasswordInput.setText("");
		updateTitle();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11107:
			UiUtil.showAlert((String) msg.obj, this.activity, true);
			// Only this reply updates the session password, so later mode-302 checks compare
			// against the newly set value.
			TradeSession.updateTradePassword(this.lastPassword);
			break;
		case 11109:
		case 13071:
			UiUtil.showAlert((String) msg.obj, this.activity, true);
			break;
		}
	}

	@Override
	public void load() {
	}

	protected void submitChange() {
		if (validateForm()) {
			this.lastPassword = this.newPasswordInput.getText().toString();
			// Mode 531 trims both fields before sending, while 303 and 325 send them as typed, and
			// mode 302 sends only the new password. For any other mode nothing is sent, yet the
			// fields are still cleared below.
			if (this.mode == 302)
				this.activity.getAppData().queryCapitalFlow(this.newPasswordInput.getText().toString());
			else if (this.mode == 531)
				this.activity.getAppData().submitVerifyCode(this.oldPasswordInput.getText().toString().trim(),
						this.newPasswordInput.getText().toString().trim());
			else if (this.mode == 303)
				this.activity.getAppData().sendModifyRequest(this.oldPasswordInput.getText().toString(),
						this.newPasswordInput.getText().toString());
			else if (this.mode == 325) {
				this.activity.getAppData().submitVerifyCode(this.oldPasswordInput.getText().toString(),
						this.newPasswordInput.getText().toString());
			}

			// The fields are cleared as soon as the request is issued, before any reply, which is
			// why lastPassword keeps the new value.
			this.oldPasswordInput.setText("");
			this.newPasswordInput.setText("");
			this.confirmPasswordInput.setText("");
		}
	}
}
