package com.talvirex.lx.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ExploreTest {
	static void dump(String tag, Activity top) {
		System.out.println("== " + tag + " " + (top == null ? null : top.getClass().getSimpleName() + " " + AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>())));
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d != null) System.out.println("   dialog showing=" + d.isShowing() + " " + AppHost.texts(d.getWindow().getDecorView(), new ArrayList<String>()));
	}

	@Test
	public void homeTabsAndMenu() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			Activity top = host.loginHome("13800000000", "123456");
			top.findViewById(R.id.zxgzx_tv).performClick();
			top = host.run(800);
			dump("watchnews", top);
			top.findViewById(R.id.ccgzx_tv).performClick();
			top = host.run(800);
			dump("holdnews", top);
			int[] ids = { R.id.first_image, R.id.second_image, R.id.third_image, R.id.fourth_image, R.id.fifth_image, R.id.sixth_image };
			for (int id : ids) {
				top = host.menu(id, 1000);
				dump("menu", top);
				if (top.findViewById(R.id.first_image) == null) { top.finish(); top = host.run(300); }
			}
		}
	}

	@Test
	public void noticeHideToday() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			Activity top = host.login(host.loginForm(), "13800000000", "123456", 2000);
			dump("notice", top);
			top.findViewById(R.id.btnShowNotice).performClick();
			top = host.run(500);
			dump("after hide", top);
			top = host.login(host.loginForm(), "13800000000", "123456", 2000);
			dump("second", top);
		}
	}

	@Test
	public void autoLoginAndUpdate() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			Activity form = host.loginForm();
			((CheckBox) form.findViewById(R.id.checkBox1)).setChecked(true);
			((CheckBox) form.findViewById(R.id.lxautologin)).setChecked(true);
			Activity top = host.login(form, "13800000000", "123456", 2000);
			dump("first", top);
			AppHost host2 = new AppHost();
			top = host2.loginForm();
			dump("auto", top);
			servers.portal.getState().version = "2.0";
			AppHost host3 = new AppHost();
			top = host3.loginForm();
			dump("update", top);
		}
	}

	@Test
	public void applyTrade() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			Activity top = host.loginHome("13900000000", "123456");
			dump("trial home", top);
			top.findViewById(R.id.textView3).performClick();
			top = host.run(500);
			((EditText) top.findViewById(R.id.textView1_2)).setText("200009");
			top.findViewById(R.id.okBtn).performClick();
			top = host.run(800);
			dump("applied", top);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			top = host.run(1000);
			dump("after", top);
			System.out.println("role " + servers.portal.getState().users.get("13900000000").roleId);
		}
	}
}
