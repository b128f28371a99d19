/*
 * Handles clicks on RegisterFragment by view id. The code link sends request 0 after a phone
 * check. OK reads the tab's Boolean tag into isTradeUser, validates phone, code, customer number,
 * password length and confirmation in order, marks the first bad field and otherwise sends request
 * 1. The left image finishes the activity.
 */
package com.talvirex.lx.page;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

	final RegisterFragment fragment;

	RegisterClickListener(RegisterFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView2_3:
			// 处理获取验证码请求
			String mobile = fragment.phoneInput.getText().toString().trim();
			if ("".equals(mobile) || !fragment.isValidPhone(mobile)) {
				fragment.phoneInput.setError("请输入正确的手机号码");
				fragment.phoneInput.requestFocus();
			} else {
				fragment.request(fragment.progressBar5, 0, null,
						false);
			}

			break;
		case R.id.okBtn:
			// 处理注册请求
			fragment.isTradeUser = (Boolean) fragment.tabSwitcher.getTag();
			String userMobile = fragment.phoneInput.getText().toString().trim();
			String customer = fragment.customerInput.getText().toString().trim();
			String code = fragment.codeInput.getText().toString().trim();
			String password = fragment.passwordInput.getText().toString()
					.trim();
			String confirm = fragment.confirmInput.getText().toString().trim();
			// 体验用户不需要客户号
			if(!fragment.isTradeUser){
				customer = "1";
			}
			if ("".equals(userMobile) || !fragment.isValidPhone(userMobile)) {
				fragment.phoneInput.setError("请输入手机号码");
				fragment.phoneInput.requestFocus();
			} else if ("".equals(code)) {
				fragment.codeInput.setError("请输入正确的动态码");
				fragment.codeInput.requestFocus();
			}
			 else if ("".equals(customer)) {
				 fragment.customerInput.setError("请输入客户号（交易号）");
				 fragment.customerInput.requestFocus();
			} else if ("".equals(password)) {
				fragment.passwordInput.setError("请输入六位数字密码");
				fragment.passwordInput.requestFocus();
			} else if (password.length() > 0 && password.length() < 6) {
				fragment.passwordInput.setError("密码不足六位！");
			} else if (!password.equals(confirm)) {
				fragment.confirmInput.setError("两次输入的密码不一致，请重新输入");
				fragment.confirmInput.setText("");
				fragment.confirmInput.requestFocus();
			} else {
				fragment.request(fragment.progressBar5, 1, null, false);
			}
			break;
	
		case R.id.imageLeftView:
			fragment.activity.finish();
			break;
		}
	}
}
