/*
 * Password-reset screen built on the shared login/register layout, with two of its sections
 * hidden. ForgotPwdClickListener validates input and calls request with 0 to ask for a dynamic
 * code or 1 to reset the password. buildRequest reads the fields at send time, and onResult shows
 * the server's text in one of two dialogs.
 */
package com.talvirex.lx.page;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;

public class ForgotPwdFragment extends BaseFragment {
	
	private String tag = "Fragment_Login_forgotPwd";
	private TextView titleView;
	private Button okButton;
	/**
	 * Holds the last code-request reply text; it is set in onResult case 0.
	 */
	private String message;
	ProgressBar progressBar6;
	View.OnClickListener clickListener = new ForgotPwdClickListener(this);
	

	EditText phoneInput, codeInput, passwordInput, confirmInput;
	private RelativeLayout extraLayout;

	/**
	 * The dialog is not cancelable, so the only way out is its button, which also finishes the
	 * activity.
	 */
	private void showExitDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("温馨提示").setCancelable(false).setMessage(message).setNegativeButton("确定", new ForgotPwdExitListener(this));
		builder.create().show();
	}

	public ForgotPwdFragment() {
	}

	@Override
	public String buildRequest(int requestCode) {
		// The phone is read once for both codes. Request 0 sends only the mobile; request 1 also
		// sends the trimmed password and code, as
		// TC_MFUNCNO=100&TC_SFUNCNO=16&mobile=…&password=…&dycode=….
		String mobile = phoneInput.getText().toString().trim();
		String userMobile = "";
		String content = "";
		switch (requestCode) {
		case 0:
			userMobile = mobile;
			content = "TC_MFUNCNO=100&TC_SFUNCNO=13&mobile=" + userMobile;
			break;
		case 1:
			userMobile = mobile;
			content = "TC_MFUNCNO=100&TC_SFUNCNO=16&mobile=" + userMobile;
			content = content + "&password=" + passwordInput.getText().toString().trim();
			content = content + "&dycode=" + codeInput.getText().toString().trim();
			break;
		}
		return content;
	}

	@Override
	public void onResult(int requestCode, RecordSet[] recordSet) {
		AppUtil.updateEach(recordSet, "", true);
		Bundle bundle = new Bundle();
		switch (requestCode) {
		case 0:
			// Case 0 passes the first string of the first record set to the activity's managed
			// dialog 212 in a "msg" bundle; case 1 shows that string in the exit dialog instead.
			message = recordSet[0].getString(0);
			bundle.putString("msg", message);
			activity.showDialog(212, bundle);
			break;
		case 1:
			showExitDialog(recordSet[0].getString(0));
			break;
		}
	}

	/**
	 * Only the length is checked: any 11-character string passes, while 10 or 12 characters fail.
	 */
	public boolean isValidPhone(String phone) {
		return phone.length() == 11;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_eno_fragment_login_register,
				container, false);
		progressBar6 = (ProgressBar)view.findViewById(R.id.progressBar01);
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.linear1);
		// Hides sections of the shared layout that the reset form does not use.
		linearLayout.setVisibility(View.GONE);
		titleView = (TextView) view.findViewById(R.id.textView2_3);
		phoneInput = (EditText) view.findViewById(R.id.textView1_2);
		codeInput = (EditText) view.findViewById(R.id.textView2_2);
		passwordInput = (EditText) view.findViewById(R.id.textView4_2);
		confirmInput = (EditText) view.findViewById(R.id.textView5_2);
		okButton = (Button) view.findViewById(R.id.okBtn);
		extraLayout = (RelativeLayout) view.findViewById(R.id.relative1);
		extraLayout.setVisibility(View.GONE);
		titleView.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
		// Relabels the shared layout's OK button as the reset-password action.
		okButton.setText("重置密码");
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
}
