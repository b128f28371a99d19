package com.melnero.gpad.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.fund.BargainLayout;
import com.melnero.gpad.trade.fund.HistoryRecordLayout;
import com.melnero.gpad.trade.fund.HoldingsPage;
import com.melnero.gpad.ui.component.TreeNode;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Trade menu (TradeMainMenuFrame): bottom tabs and the menu tree open the trade pages; 更换账号 logs out to the login form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TradeMenuTest {
	static List<String> titles() {
		List<String> out = new ArrayList<>();
		for (Object n : TradeMainMenuFrame.visibleMenuItems) out.add(((TreeNode) n).getTitle());
		return out;
	}

	/** Tabs 买入/撤单/资金股份 and the tree (查询 → 当日委托) switch the page; 更换账号 returns to the login form with the saved account, which can be deleted there. */
	@Test
	public void menuOpensPagesAndSwitchesAccount() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			TradeMainMenuFrame menu = TradeLoginTest.openTradeMenu(host);
			assertTrue(menu.currentPage2 instanceof HoldingsPage);
			assertTrue(menu.findViewById(R.id.pageContainer).getWidth() > 0); // the page beside the menu, on screen
			assertEquals(List.of("买入", "卖出", "撤单", "查询", "资金股份"), titles().subList(0, 5));
			menu.findViewById(R.id.tabSecond).performClick(); // 买入
			host.run(300);
			assertTrue(menu.currentPage2 instanceof BargainLayout);
			menu.findViewById(R.id.tabFourth).performClick(); // 撤单
			host.run(300);
			assertTrue(menu.currentPage2 instanceof HistoryRecordLayout);
			menu.findViewById(R.id.tabFirst).performClick(); // 资金股份
			host.run(300);
			assertTrue(menu.currentPage2 instanceof HoldingsPage);
			TradeLoginTest.menuItem(host, menu, "查询");
			assertTrue(titles().contains("当日委托"));
			TradeLoginTest.menuItem(host, menu, "当日委托");
			assertTrue(menu.currentPage2 instanceof HistoryRecordLayout);
			TradeLoginTest.menuItem(host, menu, "更换账号");
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			PadTradeLoginCenterNew form = TradeLoginTest.accountTypesShown(host);
			assertFalse(TradeSession.isLoggedIn());
			EditText account = (EditText) form.findViewById(R.id.accountEdit);
			for (int i = 0; i < 150 && account.getText().length() == 0; i++) host.run(200);
			assertEquals("10000001", account.getText().toString()); // the saved account
			host.run(600); // late replies to the repeated account-type query (12010) refill the form first
			form.findViewById(R.id.dropdownButton).performClick(); // saved accounts: delete the one kept
			android.widget.ListView saved = (android.widget.ListView) AppHost.popup().getContentView();
			assertEquals(1, saved.getAdapter().getCount());
			saved.getAdapter().getView(0, null, saved).findViewById(R.id.iv_item_icon).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.run(300);
			assertEquals("成功删除委托账号：10000001", AppHost.dialogText());
			assertEquals("", account.getText().toString());
		}
	}
}
