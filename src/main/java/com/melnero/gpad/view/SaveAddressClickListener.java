/*
 * Saves the edited market and trade server addresses into the shared_preferences file, but only
 * when the enabling check box is ticked. After saving, it turns on the address fallback and web
 * loading flags in AppConfig.
 */
package com.melnero.gpad.view;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.util.UiUtil;
import android.content.Context;

class SaveAddressClickListener implements View.OnClickListener {
    final ScrectScreen2 screen;
    final CheckBox checkBox;
    final EditText marketInput;
    final EditText tradeInput;

    SaveAddressClickListener(ScrectScreen2 screctScreen2, CheckBox checkBox, EditText marketInput, EditText tradeInput) {
        this.screen = screctScreen2;
        this.checkBox = checkBox;
        this.marketInput = marketInput;
        this.tradeInput = tradeInput;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Nothing is saved while the box is unchecked; the user only sees a toast.
        if (!this.checkBox.isChecked()) {
            UiUtil.showToast("请勾选启用修改地址功能选择框", this.screen);
            return;
        }
        // Inputs are trimmed, and an empty field stores an empty string rather than removing the
        // key.
        String marketAddr = "" + this.marketInput.getText().toString().trim();
        String tradeAddr = "" + this.tradeInput.getText().toString().trim();
        // The preferences are fetched again on every save and stored on the screen.
        this.screen.preferences = this.screen.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.screen.preferences.edit();
        editor.putString("marketAddress", marketAddr);
        editor.putString("tradeAddress", tradeAddr);
        // commit writes both keys together and synchronously before the success toast.
        editor.commit();
        UiUtil.showToast("已保存修改后的地址", this.screen);
        // The flags are set only after the write, so they are never turned on by a click that
        // saved nothing.
        AppConfig.addressFallbackOn = true;
        AppConfig.webLoadingOn = true;
    }
}
