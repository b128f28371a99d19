/*
 * Switches user on click. It turns off auto-login and stores the current user's encoded trade data
 * keyed by their mobile number. It then releases the trade session and stops the push service.
 * Finally it opens the login check screen with isChangeUser set and finishes the current activity.
 */
package com.talvirex.lx.page.seting;

import android.content.Intent;
import android.view.View;

import com.melnero.gpad.trade.common.TradeSession;
import com.talvirex.lx.page.Activity_login_check;
import com.talvirex.lx.page.push.PushMsgService;

class LogoutClickListener implements View.OnClickListener {

    final SettingFragment outer;

    LogoutClickListener(SettingFragment paramSettingFragment) {
        this.outer = paramSettingFragment;
    }

    @Override
    public void onClick(View arg0) {
        outer.editor.putBoolean("isAutoLogin", false);
        outer.editor.putString(outer.system.getUserMobile(), outer.system.encodeTradeData());
        // commit writes synchronously, so both values are on disk before the activity is finished
        // below.
        outer.editor.commit();
        // The trade session (login and session key) belongs to this user: the next user starts
        // with none, as on exit.
        TradeSession.release(outer.activity);
        Intent intent = new Intent();
        intent.setClass(outer.activity, PushMsgService.class);
        outer.activity.stopService(intent);
        Intent intent2 = new Intent();
        intent2.putExtra("isChangeUser", true);
        intent2.setClass(outer.activity, Activity_login_check.class);
        outer.startActivity(intent2);
        outer.activity.finish();
    }
}
