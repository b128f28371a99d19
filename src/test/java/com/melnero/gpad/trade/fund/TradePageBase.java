package com.melnero.gpad.trade.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.TradeLoginTest;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.talvirex.lx.page.Activity_login_Info;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.trade.TradeState;

/** Shared steps of the trade page tests: stub servers, the program from its start to the trade menu (trade login), page helpers. */
public abstract class TradePageBase {
	StubServers servers;
	AppHost host;
	TradeMainMenuFrame menu;
	TradeState.Account account;

	@Before
	public void login() throws Exception {
		servers = new StubServers();
		host = new AppHost();
		host.start(Activity_login_Info.class, new Intent(Intent.ACTION_MAIN));
		menu = TradeLoginTest.openTradeMenu(host);
		account = servers.trade.getState().accounts.get("10000001");
	}

	@After
	public void close() {
		servers.close();
	}

	/** Opens menu entries in turn (a group, then its page). */
	void open(String... titles) throws Exception {
		for (String t : titles) {
			TradeLoginTest.menuItem(host, menu, t);
		}
		host.run(500); // the page's first replies
	}

	List<String> page() {
		return AppHost.texts(menu.findViewById(R.id.pageContainer), new ArrayList<String>());
	}

	/** A view of the page showing (the frame's title bar may use the same ids). */
	<T extends android.view.View> T view(int id) {
		return menu.findViewById(R.id.pageContainer).findViewById(id);
	}

	/** The cells of row i of the page's table, as the table shows them. */
	String[] row(int i) {
		for (android.view.View v : children(menu.findViewById(R.id.pageContainer))) {
			if (v instanceof com.melnero.gpad.ui.component.TableView) return (String[]) ((com.melnero.gpad.ui.component.TableView) v).getData().get(i);
		}
		throw new AssertionError("no table on the page");
	}

	void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	/** Presses OK on the latest dialog and runs. */
	void confirm() throws Exception {
		AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		host.run(800);
	}

	static List<android.view.View> children(android.view.View v) {
		List<android.view.View> out = new ArrayList<>();
		out.add(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(children(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** {up limit, down limit} in fen as the trade stub computes them. */
	long[] limits(String code) {
		for (stubs.quote.QuoteState.Instrument in : servers.quote.getState().instruments) {
			if (in.code.endsWith(code) && !in.code.startsWith("SZ399")) {
				return new long[] { Math.round(in.prevClose * 1.1), Math.round(in.prevClose * 0.9) };
			}
		}
		throw new AssertionError(code);
	}

	static String money(long fen) {
		return fen / 100 + "." + String.format("%02d", fen % 100);
	}
}
