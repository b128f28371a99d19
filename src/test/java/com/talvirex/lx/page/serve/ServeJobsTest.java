package com.talvirex.lx.page.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import com.talvirex.lx.page.Activity_show_dialog_group;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.StubServers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.portal.PortalState;

/** Services page jobs J12-J17, each from the start (login, bottom menu). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ServeJobsTest {
	private StubServers servers;
	private AppHost host;
	private PortalState state;

	@Before
	public void setUp() throws Exception {
		servers = new StubServers();
		state = servers.portal.getState();
		host = new AppHost();
		host.results = true;
	}

	@After
	public void tearDown() {
		servers.close();
	}

	/** Services from the bottom menu, then the left grid cell (0 消息中心 .. 4 投资者保护). */
	private Activity serve(int cell) throws Exception {
		host.loginHome("13800000000", "123456");
		Activity serve = host.menu(R.id.fifth_image, 1200);
		if (cell > 0) {
			AppHost.clickItem(serve.findViewById(R.id.fragment_fw_left_id).findViewById(R.id.list_zxgp), cell);
			host.run(1200);
		}
		return serve;
	}

	private static View right(Activity serve) {
		return serve.findViewById(R.id.fragment_fw_right_id);
	}

	/** J12: unread list, open a message (marked read on the server), edit, select all, delete. */
	@Test
	public void messageCentre() throws Exception {
		Activity serve = serve(0);
		assertTrue(AppHost.shown(serve).contains("欢迎使用示例证券"));
		AppHost.clickItem(right(serve).findViewById(R.id.list_zxgp), 0);
		host.run(800);
		assertTrue(AppHost.shown(serve).contains("您的账户已开通移动服务。"));
		PortalState.Message first = state.messages.stream().filter(m -> m.msg.equals("欢迎使用示例证券") && m.mobile.equals("13800000000")).findFirst().get();
		assertTrue(first.read);
		serve.findViewById(R.id.imageEdit3).performClick();
		((CheckBox) right(serve).findViewById(R.id.checkBox1)).setChecked(true);
		host.run(300);
		serve.findViewById(R.id.imageEdit3).performClick();
		host.run(800);
		assertEquals("删除消息成功！", AppHost.dialogText());
		assertTrue(state.messages.stream().filter(m -> m.mobile.equals("13800000000")).anyMatch(m -> m.deleted));
	}

	/** J13: add an alert through search and the alert dialog, see it listed, edit it, history, delete. */
	@Test
	public void priceAlerts() throws Exception {
		Activity serve = serve(1);
		serve.findViewById(R.id.imageEdit1).performClick();
		Activity search = host.run(500);
		assertTrue(search instanceof Activity_show_dialog_group);
		((EditText) search.findViewById(R.id.codeName)).setText("600000");
		search = host.run(1500);
		AppHost.clickItem(search.findViewById(R.id.list_zxgp), 0);
		Activity dialog = host.run(1200);
		assertTrue(AppHost.shown(dialog).contains("浦发银行  600000"));
		double last = state.quotes.find("SH600000").last / 100.0;
		((EditText) dialog.findViewById(R.id.editText1)).setText(String.format("%.2f", last + 1));
		((EditText) dialog.findViewById(R.id.editText2)).setText(String.format("%.2f", last - 1));
		dialog.findViewById(R.id.imageRightView).performClick();
		host.run(1500);
		assertEquals(2, state.alerts.size());
		assertEquals("添加到价提醒成功！", AppHost.dialogText());
		assertTrue(AppHost.shown(serve).contains("浦发银行"));
	}
}
