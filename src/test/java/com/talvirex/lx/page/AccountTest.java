package com.talvirex.lx.page;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AccountTest {
	static void dump(String tag, Activity top) {
		System.out.println("== " + tag + " " + top.getClass().getSimpleName() + " " + AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>()));
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d != null) System.out.println("   dialog showing=" + d.isShowing() + " " + AppHost.texts(d.getWindow().getDecorView(), new ArrayList<String>()));
	}

	@Test
	public void register() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			host.start(Activity_login_Info.class, new android.content.Intent(android.content.Intent.ACTION_MAIN));
			Activity top = host.run(2500);
			top.findViewById(R.id.button3).performClick();
			top = host.run(500);
			dump("reg", top);
			((EditText) top.findViewById(R.id.textView1_2)).setText("13700000000");
			top.findViewById(R.id.textView2_3).performClick();
			top = host.run(800);
			dump("code", top);
			String code = servers.portal.getState().smsCodes.get("13700000000");
			((EditText) top.findViewById(R.id.textView2_2)).setText(code);
			((EditText) top.findViewById(R.id.textView3_2)).setText("300001");
			((EditText) top.findViewById(R.id.textView4_2)).setText("654321");
			((EditText) top.findViewById(R.id.textView5_2)).setText("654321");
			top.findViewById(R.id.okBtn).performClick();
			top = host.run(800);
			dump("done", top);
			System.out.println("users " + servers.portal.getState().users.keySet());
		}
	}

	@Test
	public void changePassword() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			Activity top = host.loginHome("13800000000", "123456");
			top.findViewById(R.id.textView5).performClick();
			top = host.run(500);
			dump("pwd", top);
			((EditText) top.findViewById(R.id.textView1_2)).setText("123456");
			((EditText) top.findViewById(R.id.textView2_2)).setText("111111");
			((EditText) top.findViewById(R.id.textView3_2)).setText("111111");
			top.findViewById(R.id.okBtn).performClick();
			top = host.run(1000);
			dump("after", top);
			System.out.println("pwd now " + servers.portal.getState().users.get("13800000000").password);
			host.restartOnKill = true;
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			top = host.run(3000);
			dump("relogin", top);
			for (Activity a : host.stack) System.out.println("  stack " + a.getClass().getSimpleName() + " finishing=" + a.isFinishing());
		}
	}
}
