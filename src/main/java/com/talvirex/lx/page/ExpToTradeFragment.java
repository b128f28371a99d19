/*
 * Screen for turning a trial user into a trade user. onCreateView binds the form and fills the
 * user field with the stored mobile. ExpToTradeClickListener validates it and calls request with
 * code 1, buildRequest turns the customer number into the query, and onResult shows the outcome in
 * a dialog whose buttons come from the small listener classes.
 */
package com.talvirex.lx.page;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;

public class ExpToTradeFragment extends BaseFragment {
	
	private String tag = "Fragment_infor_common_left_news";
	private Button okButton;
	private EditText userIdInput;
	EditText accountInput;
	ProgressBar progressBar4;
	View.OnClickListener clickListener = new ExpToTradeClickListener(this);
	
	/**
	 * With logout true, the dialog has a cancel button and a confirm button that logs out;
	 * otherwise it has one confirm button that only closes it.
	 */
	private void showMessage(String message, boolean logout) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("温馨提示").setMessage(message);
		if (logout) {
			builder.setNegativeButton("取消", new ExpToTradeCancelListener(this));
			builder.setPositiveButton("确定", new ExpToTradeLogoutListener(this));
		} else {
			builder.setPositiveButton("确定", new ExpToTradeOkListener(this));
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	

	public ExpToTradeFragment() {
	}

	public static ExpToTradeFragment newInstance() {
		ExpToTradeFragment fragment = new ExpToTradeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public String buildRequest(int requestCode) {
		String content = "";
		switch (requestCode) {
		//测验用户转交易用户
		case 1:

			// The mobile comes from ENOSystem, not from the on-screen field; the customer number
			// is trimmed and then passed through AppUtil.stripLeadingZeros.
			content = "TC_MFUNCNO=1100&TC_SFUNCNO=18&mobile=" + system.getUserMobile();
			content = content + "&khh="+AppUtil.stripLeadingZeros(accountInput.getText().toString().trim());

			break;
		}
		return content;
	}

	@Override
	public void onResult(int requestCode, RecordSet[] recordSet) {
		
		switch (requestCode) {
		case 1:
			Bundle bundle = new Bundle();
			// FragmentRequestCallback only calls here with at least one record set and no error
			// flag, so index 0 exists. The first value of that set is the status: 1 is success and
			// offers logout, and any other value is reported as failure.
			if (1 == recordSet[0].getInt(0)) {
				bundle.putString("msg", "交易用户申请成功！");
				showMessage("交易用户申请成功！", true);
			} else {
				bundle.putString("msg", "交易用户申请失败！");
				showMessage("交易用户申请失败！", false);
			}
			break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_eno_fragment_exp_to_trade, container, false);
		progressBar4 = (ProgressBar)view.findViewById(R.id.progressBar01);
		okButton = (Button) view.findViewById(R.id.okBtn);
		accountInput = (EditText) view.findViewById(R.id.textView1_2);
		userIdInput = (EditText) view.findViewById(R.id.textView2_2);
		userIdInput.setText(system.getUserMobile());
		okButton.setOnClickListener(clickListener);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

}
