/*
 * Hosts a single fragment in fragment_linear_1, chosen by the integer "ACTION" extra, and sets the
 * header's title and left and right images to match. Actions 0 to 5 keep the left image as the
 * back control, while 6 to 9 hide it and, in 7 to 9, use a close image on the right instead.
 */
package com.talvirex.lx.page;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.information.NewsDetailFragment;
import com.talvirex.lx.page.serve.CpcsOrderFragment;
import com.talvirex.lx.page.serve.DjtxDialogFragment;
import com.talvirex.lx.page.serve.DjtxSearchFragment;

public class Activity_show_dialog_group extends BaseActivity {
	private TextView titleText;
	private ImageView leftImageView;
	private ImageView rightImage;	
	private Fragment fragment;	
	private int action;

	@Override
	public void onCreate(Bundle paramBundle) {
		setContentView(R.layout.a_eno_activity_pagehome_show_news);
		super.onCreate(paramBundle);
		leftImageView = (ImageView) findViewById(R.id.imageLeftView);
		rightImage = (ImageView) findViewById(R.id.imageRightView);
		titleText = (TextView) findViewById(R.id.textCenterView);

		// A missing "ACTION" extra defaults to 0, the news detail page.
		action = getIntent().getIntExtra("ACTION", 0);

		// There is no case 2, and no case above 9; such values commit an empty transaction and
		// leave the container blank.
		fragmentTransaction = fragmentManager.beginTransaction();		
		switch (action) {
		case 0:
			leftImageView.setOnClickListener(clickListener);			
			// The whole extras bundle, which is null when the intent has no extras, is passed to
			// the news fragment.
			fragment = NewsDetailFragment.newInstance(getIntent().getExtras());
			fragmentTransaction.replace(R.id.fragment_linear_1, fragment);
			break;
		case 1: // 用户注册
			titleText.setVisibility(View.VISIBLE);
			titleText.setText("用户注册");
			leftImageView.setOnClickListener(clickListener);
			fragment = new RegisterFragment();
			fragmentTransaction.replace(R.id.fragment_linear_1, fragment);
			break;
		case 3:// 忘记密码
			titleText.setVisibility(View.VISIBLE);	
			leftImageView.setOnClickListener(clickListener);
			titleText.setText("忘记密码");
			fragment = new ForgotPwdFragment();
			fragmentTransaction.replace(R.id.fragment_linear_1, fragment);
			break;
		case 4:// 添加到价提醒
			titleText.setVisibility(View.VISIBLE);
			leftImageView.setOnClickListener(clickListener);
			titleText.setText("添加到到价提醒");
			fragment = DjtxSearchFragment.newInstance(getIntent().getExtras());
			fragmentTransaction.replace(R.id.fragment_linear_1, fragment);			
			break;
		case 5:// 添加或编辑到价提醒
			titleText.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
			leftImageView.setOnClickListener(clickListener);
			rightImage.setImageResource(R.drawable.eno_yes);
			// Only the title differs between editing and adding; the fragment gets the nested
			// "bundle" extra in both cases.
			final boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
			Logger.log("  到价提醒  isEdit== " + isEdit);
			if (isEdit) {
				titleText.setText("编辑到到价提醒");
			} else {
				titleText.setText("添加到到价提醒");
			}
			Bundle bundle = getIntent().getBundleExtra("bundle");
			fragment = DjtxDialogFragment.newInstance(bundle);
			fragmentTransaction.replace(R.id.fragment_linear_1, fragment);			
			break;
		case 6:
			Bundle bundle6 = getIntent().getExtras();			
			leftImageView.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			// The "title" extra is required here, because trim() is called on it directly.
			String strCenterView = bundle6.getString("title");
			titleText.setText(strCenterView.trim());	
			// In case 6 the left image is hidden and no click listener is set on either image.
			fragment = CpcsOrderFragment.newInstance(bundle6);
			fragmentTransaction.replace(R.id.fragment_linear_1, fragment);
			break;
		case 7: 
			leftImageView.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
			// In cases 7 to 9 the header's only click target is the right-hand close image.
			rightImage.setOnClickListener(clickListener);
			rightImage.setImageResource(R.drawable.eno_close);
			titleText.setText("修改密码");
			fragment = PwdModifyFragment.newInstance();
			fragmentTransaction.replace(R.id.fragment_linear_1, fragment);
			break;
		case 8: //交易用户申请			
			leftImageView.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setOnClickListener(clickListener);
			rightImage.setImageResource(R.drawable.eno_close);
			titleText.setText("交易用户申请");
			fragment = ExpToTradeFragment.newInstance();
			fragmentTransaction.replace(R.id.fragment_linear_1, fragment);
			break;
		case 9: 
			leftImageView.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setOnClickListener(clickListener);
			rightImage.setImageResource(R.drawable.eno_close);
			titleText.setText("系统公告");
			fragment = NoticeFragment.newInstance(getIntent().getExtras());
			fragmentTransaction.replace(R.id.fragment_linear_1, fragment);
			break;
		}
		fragmentTransaction.commit();
	}

	/**
	 * A field initializer, so it is assigned before onCreate runs and is never null when the
	 * switch attaches it.
	 */
	View.OnClickListener clickListener = new HeaderClickListener(this);
}
