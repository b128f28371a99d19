/*
 * On OK, validates the change-password form and sends request 1 when every check passes; the back
 * image finishes the activity.
 */
package com.talvirex.lx.page;

import android.view.View;

class PwdModifyClickListener implements View.OnClickListener
{
	PwdModifyClickListener(PwdModifyFragment f){
		this.fragment = f;
	}
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.okBtn:
			String oldpwd = fragment.oldPwd.getText().toString().trim();
			String pwd1 = fragment.newPwd.getText().toString().trim();
			String pwd2 = fragment.confirmPwd.getText().toString().trim();
			// Input is trimmed first, and the checks run in order with only the first failure
			// shown: empty old password, empty new password, a new password under 6 characters,
			// then a mismatch with the confirmation, which also clears that field.
			if("".equals(oldpwd)){
				fragment.oldPwd.setError("请输入旧密码");
				fragment.oldPwd.requestFocus();
			}else if("".equals(pwd1)){
				fragment.newPwd.setError("请输入六位新密码");
				fragment.newPwd.requestFocus();
			}else if(pwd1.length()>0&&pwd1.length()<6){
				fragment.newPwd.setError("密码不足六位！");
			}else if(!pwd1.equals(pwd2)){
				fragment.confirmPwd.setError("两次输入的密码不一致，请重新输入");
				fragment.confirmPwd.setText("");
				fragment.confirmPwd.requestFocus();
			}else{
				// Request number 1 is the one buildRequest turns into the password-change command.
				fragment.request(fragment.progressBar7, 1, null, false);
			}
			break;
		case R.id.imageLeftView:
			fragment.activity.finish();break;
		}	
	}
	
	final PwdModifyFragment fragment;
}
