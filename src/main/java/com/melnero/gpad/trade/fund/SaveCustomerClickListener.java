/*
 * Checks the customer form and asks before saving. An empty mobile number shows an alert and
 * stops; otherwise a two-button dialog lists every field and hands the confirm action to
 * ConfirmSubmitListener with the trimmed phone.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

import com.melnero.gpad.R;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

class SaveCustomerClickListener implements View.OnClickListener {
    final CustomerInfoPanel owner;

    SaveCustomerClickListener(CustomerInfoPanel owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		String phoneString = owner.phoneField.getText().toString().trim();
		// Only the mobile number is checked, and it is trimmed first, so a value made only of
		// spaces counts as empty.
		if (phoneString.length() == 0) {
			UiUtil.showAlert("手机号码不能为空", owner.activity, true);
			return;
		} else {
			// Each line is a label, a tab and the value; only the phone appears trimmed, and the
			// other fields appear as typed.
			StringBuffer message = new StringBuffer();
			message.append("客户姓名\t" + owner.nameField.getText().toString() + "\n");
			message.append("证件类型\t" + owner.idTypeField.getText().toString() + "\n");
			message.append("证件号码\t" + owner.idNumberField.getText().toString()+ "\n");
			message.append("手机号码\t" + phoneString+ "\n");
			message.append("联系电话\t"	+ owner.contactPhoneField.getText().toString()+ "\n");
			message.append("邮政编码\t"+ owner.postalCodeField.getText().toString()+ "\n");
			message.append("通讯地址\t"+ owner.addressField.getText().toString()+ "\n");
			message.append("电子邮件\t"+ owner.emailField.getText().toString()+ "\n");
			message.append("\n\t\t确认修改吗?");

			// Cancel goes to CustomerSaveCancelListener, which only dismisses the dialog.
			Util.createTwoButtonDialog(owner.activity, "修改客户资料",
					message.toString(),
					owner.activity.getString(R.string.confirm),
					owner.activity.getString(R.string.cancel),
					new ConfirmSubmitListener(this,
							phoneString),
					new CustomerSaveCancelListener(this)).show();
		}
	}
}
