/*
 * Shows a fixed-width popup where the user enters a friend's phone number and sends it as request
 * 2908 through the app's net manager. The constructor builds the views and attaches the button
 * listeners right away, but nothing appears until show is given an anchor view. sendRecommend
 * writes a sender number and a one-element receiver array. onRecommendResult reads the reply's
 * 2908 field, where a leading status byte of 0 means success.
 */
package com.melnero.gpad.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;

public class FriendRecommendPopup {
	private BaseActivity activity;
	private final int popupWidth;
	private LayoutInflater inflater;
	private Button okButton;
	private Button cancelButton;
	private View contentView;
	PopupWindow popupWindow;
	private View anchorView;
	EditText phoneInput;
	/**
	 * Stored by the constructor and only read back through getRequestCode.
	 */
	int requestCode = 0;

	public FriendRecommendPopup(BaseActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
		inflater = this.activity.getLayoutInflater();
		// Fixed width from a dimension resource; inflateView lets the height wrap the content.
		popupWidth = Util.getDimensionPixels(this.activity, R.dimen.recommendPopupWidth);
		// Runs in the constructor, so the popup and its button listeners exist before show is
		// called.
		initViews();
	}

	private void inflateView(int layoutIds) {
		contentView = inflater.inflate(layoutIds, null);
		popupWindow = new PopupWindow(contentView, popupWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup is needed for the phone EditText to take keyboard input.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(activity
				.getResources().getColor(R.color.popupBackground)));
		popupWindow.update();
	}

	private void initViews() {
		inflateView(R.layout.friendRecommendPopup);
		okButton = (Button) contentView.findViewById(R.id.recommendOkButton);
		cancelButton = (Button) contentView.findViewById(R.id.recommendCancelButton);
		phoneInput = (EditText) contentView.findViewById(R.id.recommendPhoneInput);
		((TextView) contentView.findViewById(R.id.recommendHintText))
				.setText(UrlNavigator.stringAt(5));
		okButton.setOnClickListener(new PhoneLengthClick(this));
		cancelButton.setOnClickListener(new DialogDismissListener(this));
	}

	private void showPopup() {

		popupWindow.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
	}

	/**
	 * The number in the phone field is sent as is, with no length or format check here; the
	 * builder is closed only after sendMarket has taken the packet.
	 */
	final void sendRecommend() {
		RequestBuilder req = new RequestBuilder(2908);
		// fall back to a default sender number when the stored one is too short
		if (AppConfig.lastQuery.length() < 11)
			req.writeString("400-00000000");
		else
			req.writeString(AppConfig.lastQuery);
		String[] receiver = new String[1];
		receiver[0] = phoneInput.getText().toString();
		req.writeStringArray(receiver);
		// The packet is tagged with the activity's screen id.
		Packet requestPacket = new Packet(req, this.activity.getScreenId());
		AppContext.getInstance().getNetManager()
				.sendMarket(requestPacket, true);

		req.close();
	}

	public int getRequestCode() {
		return requestCode;
	}

	/**
	 * The anchor is only used as the window token for a centred popup, so its position does not
	 * matter.
	 */
	public void show(View anchor) {
		anchorView = anchor;
		showPopup();
		// The dismiss listener is attached only after the popup is shown.
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Replies with no 2908 field are ignored. A status of 0 clears the input and shows the success
	 * toast, and any other value shows the failure toast.
	 */
	public void onRecommendResult(Response response) {
		byte[] responseBody;
		if ((responseBody = response
				.getField(2908)) != null) {
			LittleEndianReader reader = new LittleEndianReader(responseBody);
			if (reader.readByte() == 0) {
				phoneInput.setText("");
				UiUtil.showToast("推荐成功，系统会用短信息形式通知您的好友。",
						this.activity);
			} else {
				UiUtil.showToast("推荐失败，您的号码有误，或者您还不是注册用户。",
						this.activity);
			}
			return;
		}
	}
}
