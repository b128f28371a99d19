/*
 * Lock screen that asks for a password. The confirm button hands checking to
 * PasswordVerifyListener, and showPasswordError shows a retry alert whose button uses
 * LockDialogDismissListener. The back key is swallowed, so the screen cannot be left with it.
 */
package com.talvirex.lx.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.talvirex.system.ENOSystem;

public class Activity_lock_app extends Activity {
	/**确定按钮*/
	private Button btn;
	/**密码输入框*/
	EditText password;
	ENOSystem ene;
	protected void showPasswordError() {
		 AlertDialog.Builder dialog = new AlertDialog.Builder(this);      
	        dialog.setTitle("温馨提示");      
	        dialog.setMessage("密码错误，请重新输入！");      
	        dialog.setPositiveButton("确定", new LockDialogDismissListener(this));      
	      
	        dialog.show();   		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_eno_activity_lock_app);
		// The cast requires the application class to be ENOSystem; any other class throws
		// ClassCastException at startup.
		ene = (ENOSystem)getApplication();
		password = (EditText) findViewById(R.id.editView);
		btn = (Button) this.findViewById(R.id.btn1);
		btn.setOnClickListener(new PasswordVerifyListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// Returning true consumes the back key, so the activity is not finished by it.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);				
	}
}
