package com.talvirex.lx.page.pagehome;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.common.factory.PacketFactory;
import com.talvirex.system.AppUtil;
import com.talvirex.system.ENOSystem;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.content.Context;

/**
 * Home panel: shows the masked mobile number, the account type and the unread count, plus an
 * avatar cached as a PNG under photoDir.
 */
public class UserInfoFragment extends BaseHomeFragment {
	private TextView timeView;
	private TextView greetingView;
	private TextView typeView;
	private TextView experienceView;
	private TextView serviceView;
	private TextView dialogView;
	private TextView contactView;
	private int highlightColor;
	private String countFormat;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private boolean loaded = false;
	private Bitmap avatarBitmap;
	ImageView avatarView;
	private View.OnClickListener clickListener = new UserInfoClickListener(this);
	/**
	 * Avatars are stored as "<customerNumber>_head.png" under this prefix. Load and save append
	 * the name straight onto it, so it must end with a slash.
	 */
	private String photoDir = Environment.getExternalStorageDirectory() + "/sampleapp/";
	
	// 显示头像选择浮动菜单
	PopupWindow photoPopup;
	/**
	 * Builds a new popup on every call and replaces photoPopup. The caller must show it. Both
	 * buttons share clickListener, which tells them apart by view id.
	 */
	final void showPhotoMenu(int height) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
		View pluginLayout = mLayoutInflater.inflate(R.layout.a_eno_dialog_two_btns, null ,false);   
		photoPopup = new PopupWindow(pluginLayout);
		Button selectBtn = (Button)pluginLayout.findViewById(R.id.btn1);
		Button shootBtn = (Button)pluginLayout.findViewById(R.id.btn2);
		selectBtn.setOnClickListener(clickListener);
		shootBtn.setOnClickListener(clickListener);
		photoPopup.setHeight(height);
		photoPopup.setOutsideTouchable(true);
		photoPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		photoPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.eno_pop_bg));// 设置popupWindow背景
	}

	/**
	 * Returns null when no cached file exists. decodeFile can also return null if the file cannot
	 * be decoded.
	 */
	public Bitmap loadAvatar(String  fileName) {
		Bitmap bitmap = null;
		File file = new File(photoDir + fileName + ".png");
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(photoDir + fileName + ".png");
		}
		return bitmap;
	}

	@Override
	public String buildRequest(int requestType) {
		return "tc_mfuncno=202&tc_sfuncno=7".trim();
	}

	@Override
	public void onResult(int requestCode, RecordSet[] results) {
		AppUtil.updateEach(results, "", true);
		// 累计未读消息数
		int unreadCount = 0;
		// Sums "noread" over all rows. With no rows the count stays 0, and the text still shows 0.
		if (results[0].getRowCount() > 0) {
			while (!results[0].isEof()) {
				unreadCount += results[0].getInt("noread");
				results[0].moveNext();
			}
		}
		// countFormat must hold exactly one integer placeholder. The span covers the first place
		// the number's digits appear. For example, with 12 the span is 2 characters long, starting
		// at that index.
		String text = String.format(countFormat, Integer.valueOf(unreadCount));
		int start = text.indexOf(String.valueOf(unreadCount));
		int length = String.valueOf(unreadCount).length();
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(highlightColor), start, length + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		serviceView.setText(builder);
	}
	
	/**
	 * Creates photoDir if it is missing (one level only), then writes the PNG and overwrites any
	 * earlier file with that name. PNG is lossless, so the quality value of 100 has no effect.
	 */
	public void saveAvatar(Bitmap bitmap, String  fileName) throws IOException {
		
		File photoPath = new File(photoDir);
		if(photoPath.exists() == false){ 
			photoPath.mkdir();
		}
		File file = new File(photoDir + fileName + ".png");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}  
		    
    /**
     * Reads the picked content URI through the ContentResolver. Returns null if the URI cannot be
     * opened or the bitmap cannot be decoded.
     */
    private Bitmap loadBitmapFromUri(Uri data) {
		Bitmap bitmap = null;
		Uri mUri = Uri.parse(data.toString());
		ContentResolver cr = activity.getContentResolver();
		try {
			InputStream inputStream = cr.openInputStream(mUri);
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (FileNotFoundException e) {
			System.out.println("Exception=" + e.getMessage());
		}
		return bitmap;
	}  
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) { 
		
		// A null Intent, for example from a cancelled picker, leaves the avatar as it is. Both
		// sources use request code 1, so the source is told apart by the result itself. The
		// gallery returns a URI; the camera returns a thumbnail in the "data" extra.
		if (data != null) {
			// photoPopup already exists here, because showPhotoMenu runs before either picker can
			// be started.
			photoPopup.dismiss();
			Uri uri = data.getData();
			
			// Frees the old bitmap's pixel memory before the field is replaced.
			if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
				avatarBitmap.recycle();
			}
			
			if (uri != null) {
				avatarBitmap = loadBitmapFromUri(uri);
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					//设置用户头像
					avatarBitmap = (Bitmap) extras.get("data");
				}
			}
			
			if (avatarBitmap != null) {
				avatarView.setImageBitmap(avatarBitmap);
				try {
					// Saved under the same name that onCreateView loads, so the new avatar shows
					// again the next time the view is created.
					saveAvatar(avatarBitmap, UserSession.getCustomerNumber() + "_head");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = activity.getSharedPreferences("lxzq", Context.MODE_PRIVATE); 
		prefsEditor = prefs.edit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.a_eno_fragment_user_info, container, false);
		highlightColor = activity.getResources().getColor(R.color.darksalmon);
		countFormat = activity.getResources().getString(R.string.userInfo);

		timeView = (TextView) view.findViewById(R.id.userInfo_time);
		greetingView = (TextView) view.findViewById(R.id.textView1);
		typeView = (TextView) view.findViewById(R.id.textView2);
		experienceView = (TextView) view.findViewById(R.id.textView3);
		serviceView = (TextView) view.findViewById(R.id.textView4);
		dialogView = (TextView) view.findViewById(R.id.textView5);
		contactView = (TextView) view.findViewById(R.id.textView6);
		avatarView = (ImageView) view.findViewById(R.id.userInfo_image);
		
		String timeString = AppUtil.formatDateTime(3);
		timeView.setText(timeString);

		String number = UserSession.getMobile();
		String userName;
		// Eleven-digit numbers keep only their first 3 and last 4 digits, e.g. "12345678901"
		// becomes "123****8901". Numbers of any other length are shown unchanged.
		if(number.length()==11){
			userName = number.substring(0,3)+"****"+number.substring(7,11);
		}else{
			userName = number;
			}
		
		String lastLineStr = userName + ",欢迎您！";
		greetingView.setText(lastLineStr);
		typeView.setText(UserSession.getAccountType());
		// The experience entry is visible only for this account type. For every other type it is
		// GONE, so it takes no space.
		if ("体验客户".equals(UserSession.getAccountType())) {
			experienceView.setVisibility(view.VISIBLE);
		}else{
			experienceView.setVisibility(view.GONE);
		}
		
		serviceView.setOnClickListener(clickListener);
		dialogView.setOnClickListener(clickListener);
		contactView.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		experienceView.setOnClickListener(clickListener);
		
		
		avatarBitmap = loadAvatar(UserSession.getCustomerNumber() + "_head");
		if (avatarBitmap != null) avatarView.setImageBitmap(avatarBitmap);

		return view;
	}
	
	@Override
	public void onDestroy() {
		// Recycled here rather than when the view is destroyed, because the field outlives the
		// view.
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
		}
	    super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests again on every resume, so the unread count is fresh whenever the page returns.
		// The reply arrives in onResult.
		request(null, 0, new PacketFactory().create(ENOSystem.serverAddresses[0], 4516), false);
	}

}
