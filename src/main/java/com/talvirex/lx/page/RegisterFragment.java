/*
 * Registration screen on the shared login/register layout, with a two-tab switcher for trial and
 * trade users. RegisterTabListener clears the form, shows or hides extraLayout and tags the
 * switcher. RegisterClickListener copies that tag into isTradeUser, validates the form and calls
 * request with 0 for a dynamic code or 1 to register. buildRequest builds the query from the
 * fields at send time. onResult shows either the activity's dialog 13 or a non-cancelable result
 * dialog that finishes the activity.
 */
package com.talvirex.lx.page;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;
import com.talvirex.view.TabSwitcher;

public class RegisterFragment extends BaseFragment {
	
	private String tag = "Fragment_infor_common_left_news";
	private TextView titleView;
	private Button okButton;
	ProgressBar progressBar5;
	/**
	 * These fields are package-private so the listener classes can read and write them directly.
	 */
	EditText phoneInput, customerInput, codeInput, passwordInput, confirmInput;
	RelativeLayout extraLayout;
	TabSwitcher tabSwitcher;
	/**
	 * Starts true to match the trade tab selected in onCreateView, and is refreshed from the
	 * switcher tag on each OK click.
	 */
	boolean isTradeUser = true;
	View.OnClickListener clickListener = new RegisterClickListener(this);
	

	/**
	 * Runs on every tab switch, so values typed for one user type do not carry over to the other.
	 */
	final void clearInputs() {
		phoneInput.setText("");
		codeInput.setText("");
		customerInput.setText("");
		passwordInput.setText("");
		confirmInput.setText("");
	}

	private void showExitDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("温馨提示").setCancelable(false).setMessage(message).setNegativeButton("确定", new RegisterExitListener(this));
		builder.create().show();
	}

	public RegisterFragment() {
	}

	@Override
	public String buildRequest(int requestCode) {
		String mobile = phoneInput.getText().toString().trim();
		String userMobile = "";
		String content = "";
		switch (requestCode) {
		case 0:
			userMobile = mobile;
			content = "TC_MFUNCNO=100&TC_SFUNCNO=15&mobile=" + userMobile;
			break;
		case 1:
			// Trade registration sends TC_SFUNCNO=6 and adds khh from the customer field through
			// AppUtil.stripLeadingZeros. Trial registration sends TC_SFUNCNO=2 with no khh, as
			// TC_MFUNCNO=100&TC_SFUNCNO=2&mobile=…&password=…&code=….
			if (isTradeUser) {
				userMobile = mobile;
				content = "TC_MFUNCNO=100&TC_SFUNCNO=6&mobile=" + userMobile;
				content = content + "&password=" + passwordInput.getText().toString().trim();
				content = content + "&code=" + codeInput.getText().toString().trim();
				content = content + "&khh=" + AppUtil.stripLeadingZeros(customerInput.getText().toString().trim());
			} else {
				userMobile = mobile;
				content = "TC_MFUNCNO=100&TC_SFUNCNO=2&mobile=" + userMobile;
				content = content + "&password=" + passwordInput.getText().toString().trim();
				content = content + "&code=" + codeInput.getText().toString().trim();
			}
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
			// The text is fixed here rather than taken from the reply, and it goes to the
			// activity's managed dialog 13.
			bundle.putString("msg", "动态码已发出，请留意手机短信！");
			activity.showDialog(13, bundle);
			break;
		case 1:
			showExitDialog(recordSet[0].getString(0));
			break;
		}
	}

	@Override
	public void showSystemDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("温馨提示").setCancelable(false).setMessage(message).setNegativeButton("确定", new RegisterAlertExitListener(this));
		builder.create().show();
	}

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
		progressBar5 = (ProgressBar)view.findViewById(R.id.progressBar01);
		titleView = (TextView) view.findViewById(R.id.textView2_3);
		phoneInput = (EditText) view.findViewById(R.id.textView1_2);
		codeInput = (EditText) view.findViewById(R.id.textView2_2);
		customerInput = (EditText) view.findViewById(R.id.textView3_2);
		passwordInput = (EditText) view.findViewById(R.id.textView4_2);
		confirmInput = (EditText) view.findViewById(R.id.textView5_2);
		okButton = (Button) view.findViewById(R.id.okBtn);
		extraLayout = (RelativeLayout) view.findViewById(R.id.relative1);
		tabSwitcher = (TabSwitcher) view.findViewById(R.id.tabSwitcher);
		// Tab order matters: position 0 is the trial tab and position 1 the trade tab, matching
		// RegisterTabListener's cases.
		String[] titles = new String[] { "体验用户", "交易用户" };
		tabSwitcher.setArrayText(titles);
		tabSwitcher.setOnItemClickLisener(new RegisterTabListener(this));
		tabSwitcher.setSelectedPosition(1);
		titleView.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
}
