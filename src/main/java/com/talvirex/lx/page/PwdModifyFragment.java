/*
 * A password-change screen. onCreate opens the "lxzq" preferences and loads the saved user list
 * from "lxzq_user". PwdModifyClickListener validates the fields and calls request with number 1;
 * buildRequest(1) builds the command and onResult(1) checks the returned flag. On success the
 * first saved user is reset and saved again, and a dialog leads on through PwdDialogListener. On
 * failure an error dialog appears and the fields are cleared.
 */
package com.talvirex.lx.page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;
import com.talvirex.system.Item;
import com.talvirex.system.ItemListCodec;

import java.util.Vector;

public class PwdModifyFragment extends BaseFragment {
	ProgressBar progressBar7;
	EditText oldPwd,newPwd,confirmPwd;//旧密码，新密码，确认新密码
	private Button okButton;
	protected SharedPreferences prefs;
    protected SharedPreferences.Editor editor;
    private String logTag = "Fragment_infor_common_left_news";
    /**
     * Saved users, most recent first, parsed from "lxzq_user" and serialized back to it.
     */
    private Vector users;
	View.OnClickListener clickListener = new PwdModifyClickListener(this);
	
	// Moves the user to the front of the saved list (max 5 entries) and persists it
	private void saveUser(Item paramItem)
	  {
	    // Users are matched by getData, and i ends as the match index or -1. Example: saving C
	    // into [A,B,C,D,E] gives [C,A,B,D,E]; saving a new F gives [F,A,B,C,D,E], and then index
	    // 5, E, is dropped.
	    String str = paramItem.getData();
	    int i = 0;
	    while (true)
	    {
	      if (i >= this.users.size())
	      {
	        i = -1;
	        break;
	      }
	      if (str.equals(((Item)this.users.get(i)).getData()))
	        break;
	      i++;
	    }
	    if (i != -1)
	      this.users.remove(i);
	    this.users.insertElementAt(paramItem, 0);
	    while (this.users.size() > 5)
	      this.users.remove(5);
	    this.editor = this.prefs.edit();
	    this.editor.putString("lxzq_user", ItemListCodec.serializeItems(this.users));
	    this.editor.commit();
	  }
	
	public static PwdModifyFragment newInstance(){
		PwdModifyFragment frag = new PwdModifyFragment();
		frag.setArguments(new Bundle());
		return frag;
	}
	
	private void clearInputs() {
		oldPwd.setText("");
		newPwd.setText("");
		confirmPwd.setText("");
	}

	@SuppressWarnings("deprecation")
	private void showSuccessDialog(){
		new AlertDialog.Builder(activity)
		.setTitle("温馨提示").setCancelable(false)
				.setMessage("密码修改成功，下次登录请使用新的密码！")
				.setNegativeButton("确定",new PwdDialogListener(this)).create().show();
	}
	
	@Override
	public String buildRequest(int ComNo) {
		String cmd="";
		switch (ComNo) {
		case 1://用户修改密码
			// For request 1 the result is
			// "TC_MFUNCNO=1100&TC_SFUNCNO=15&mobile=…&pwd=<new>&oldpwd=<old>", with both passwords
			// trimmed as in validation; any other number gives "".
			cmd = "TC_MFUNCNO=1100&TC_SFUNCNO=15&mobile=" + system.getMobile();
			cmd +="&pwd="+newPwd.getText().toString().trim();
			cmd += "&oldpwd=" + oldPwd.getText().toString().trim();
			break;
		}
		return cmd;
	}
	
	@Override
	public void onResult(int ComNo, RecordSet[] rsData) {
		AppUtil.updateEach(rsData, "", true);
		switch (ComNo) {
		case 1:
			Bundle bundle = new Bundle();
			// A first integer of 1 means success; this path needs at least one saved user, since
			// users.get(0) on an empty Vector throws.
			if(1==rsData[0].getInt(0)){
				Item info = (Item)users.get(0);
				// Clears the code, label and count of the first saved user; saveUser then keeps
				// that user at the front and writes the list back.
				info.setCode("");
				info.setLabel("");
				info.setCount(0);
				saveUser(info);
				showSuccessDialog();
			}else{
				bundle.putString("msg", "很遗憾，密码修改失败，请重新修改！");
				activity.showDialog(-11, bundle);
				clearInputs();
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		prefs = activity.getSharedPreferences("lxzq", Context.MODE_PRIVATE);
		// PwdDialogListener also writes its login flags through this editor.
		editor = prefs.edit();
		users = ItemListCodec.parseItems(prefs.getString("lxzq_user", ""));
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_eno_fragment_pwd_modify, container, false);
        progressBar7 = (ProgressBar)view.findViewById(R.id.progressBar01);
        okButton =  (Button)view.findViewById(R.id.okBtn);
        
        oldPwd =  (EditText)view.findViewById(R.id.textView1_2);
        newPwd =  (EditText)view.findViewById(R.id.textView2_2);
        confirmPwd =  (EditText)view.findViewById(R.id.textView3_2);
        
        okButton.setOnClickListener(clickListener);  
    return view;
}
	@Override
	public void onPause()
	{super.onPause();}
}
