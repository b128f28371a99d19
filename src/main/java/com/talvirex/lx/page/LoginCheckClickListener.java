/*
 * Routes the login-check screen's buttons. button2 opens the server choice, and button3 and
 * button4 open Activity_show_dialog_group. The account button toggles the saved-account dropdown.
 */
package com.talvirex.lx.page;

import android.content.Intent;
import android.view.View;

class LoginCheckClickListener implements View.OnClickListener
{
	final Activity_login_check owner;
	LoginCheckClickListener(Activity_login_check owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		// Built on every click but used only by the button3 and button4 cases.
		Intent intent = new Intent();
		switch (view.getId())
		{
		case R.id.button2:
			owner.showServerChoice();
			break;	
		case R.id.button3:
			intent.setClass(owner.context, Activity_show_dialog_group.class);
		    // The two buttons open the same activity and differ only in ACTION, 1 or 3.
		    intent.putExtra("ACTION", 1);
			owner.startActivity(intent);
			break;
		case R.id.button4:
			intent.setClass(owner.context, Activity_show_dialog_group.class);
			intent.putExtra("ACTION", 3);
			owner.startActivity(intent);
			break;
		case R.id.accountmore_button:
			// The popup is prepared before the check, so it exists when it is toggled. An open
			// popup closes; otherwise it drops down under the user field with no offset.
			owner.showAccountPopup(owner.userInput);
			if (owner.accountPopup.isShowing())
			{
			    owner.accountPopup.dismiss();
			}
			else {
				
			owner.accountPopup.showAsDropDown(owner.userInput, 0, 0);
			}
			break;

		}
	}
}
