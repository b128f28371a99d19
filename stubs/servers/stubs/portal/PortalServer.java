// Stand-in for the broker's portal server: answers the tc_mfuncno/tc_sfuncno requests of the talvirex pages over HTTP POST with record sets, written from what the app's code sends and parses.
package stubs.portal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.portal.PortalCodec.Table;
import stubs.portal.PortalState.Alert;
import stubs.portal.PortalState.Message;
import stubs.portal.PortalState.News;
import stubs.portal.PortalState.Node;
import stubs.portal.PortalState.Service;
import stubs.portal.PortalState.User;
import stubs.quote.QuoteState;
import stubs.quote.QuoteState.Instrument;

/**
 * Listens on 127.0.0.1 only. The app's RequestManager posts the query string as the body to
 * http://host:port/ (any path is accepted) and reads the reply body with RecordSet.parse(bytes, 0).
 * Refusals are record sets with an error code whose message the app shows.
 */
public final class PortalServer {
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "portal-stub");
		t.setDaemon(true);
		return t;
	});
	private final PortalState state;

	public PortalServer(int port) throws IOException {
		this(port, new PortalState(System.currentTimeMillis()));
	}

	/** Shares the quote stub's market: new PortalServer(0, new PortalState(now, quoteServer.getState())). */
	public PortalServer(int port, PortalState state) throws IOException {
		this.state = state;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
		// the server watches prices on its own, so a reached alert is pushed without a request
		pool.execute(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(ALERT_CHECK_MS);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (state.quotes) {
					state.quotes.advance(System.currentTimeMillis());
					synchronized (state) {
						state.checkAlerts(System.currentTimeMillis());
					}
				}
			}
		});
	}

	/** How often reached price alerts are looked for between requests. */
	static final long ALERT_CHECK_MS = 300;

	public static void main(String[] args) throws Exception {
		PortalServer s = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("portal stub listening on " + s.getAddress());
		Thread.currentThread().join();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** "127.0.0.1:port", the host:port form ENOSystem.serverAddresses / RequestManager accept. */
	public String getAddress() {
		return "127.0.0.1:" + getPort();
	}

	public PortalState getState() {
		return state;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
				ex.sendResponseHeaders(405, -1);
				return;
			}
			byte[] reply = answer(body);
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, reply.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply);
			}
		}
	}

	/** One reply (record sets one after another) for one request body. */
	byte[] answer(byte[] body) {
		Map<String, String> q = PortalCodec.parseQuery(body);
		String fn = q.getOrDefault("tc_mfuncno", "") + "/" + q.getOrDefault("tc_sfuncno", "");
		long now = System.currentTimeMillis();
		List<Table> reply;
		synchronized (state.quotes) {
			state.quotes.advance(now);
			synchronized (state) {
				state.checkAlerts(now);
				reply = reply(fn, q, now);
			}
		}
		return PortalCodec.encode(reply);
	}

	private static String arg(Map<String, String> q, String key) {
		return q.getOrDefault(key, "").trim();
	}

	private static int num(Map<String, String> q, String key, int dflt) {
		try {
			return Integer.parseInt(arg(q, key));
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static List<Table> one(Table t) {
		List<Table> l = new ArrayList<>();
		l.add(t);
		return l;
	}

	private static List<Table> value(String fn, String column, Object v) {
		return one(Table.value(fn, column, v));
	}

	private static List<Table> error(String fn, String msg) {
		return one(Table.error(fn, msg));
	}

	private List<Table> reply(String fn, Map<String, String> q, long now) {
		User user = state.userOf(q);
		switch (fn) {
		// ---- start and login
		case "100/1": { // version check: update "0" when the client's version is not older than the server's
			String session = arg(q, "session");
			if (!state.sessions.containsKey(session)) {
				session = state.newSession();
			}
			boolean older = older(arg(q, "version"), state.version);
			return one(new Table(fn, "softurl", "updateinfo", "session", "update", "forceupd", "version").row(state.softUrl,
					state.updateInfo, session, older ? "1" : "0", older && state.forceUpdate ? "1" : "0", state.version));
		}
		case "100/4": { // login: username (mobile or customer number, leading zeros stripped), pwd
			User u = state.userByAccount(stripZeros(arg(q, "username")));
			if (u == null || !u.password.equals(q.getOrDefault("pwd", ""))) {
				return error(fn, "用户名或密码错误！");
			}
			state.current = u;
			return one(new Table(fn, "custid", "role_id", "khjb", "user_id", "usr_mobile", "ybb", "password").row(u.custid, u.roleId,
					u.khjb, u.userId, u.mobile, u.ybb, PortalState.digest(u.password)));
		}
		case "100/15": // SMS code for registering
		case "100/13": { // SMS code for a password reset
			String mobile = arg(q, "mobile");
			boolean known = state.users.containsKey(mobile);
			if (mobile.length() != 11) {
				return error(fn, "请输入正确的手机号码！");
			} else if (fn.equals("100/15") && known) {
				return error(fn, "该手机号已注册！");
			} else if (fn.equals("100/13") && !known) {
				return error(fn, "该手机号未注册！");
			}
			String code = state.newSmsCode(mobile);
			System.out.println("portal stub: SMS code for " + mobile + " is " + code);
			return value(fn, "msg", "动态码已发出，请留意手机短信！");
		}
		case "100/2": // register a trial user: mobile, password, code
		case "100/6": { // register a trade user: mobile, password, code, khh
			String mobile = arg(q, "mobile"), password = arg(q, "password"), khh = stripZeros(arg(q, "khh"));
			boolean trade = fn.equals("100/6");
			if (state.users.containsKey(mobile)) {
				return error(fn, "该手机号已注册！");
			} else if (!arg(q, "code").equals(state.smsCodes.get(mobile))) {
				return error(fn, "动态码错误，请重新获取！");
			} else if (password.isEmpty()) {
				return error(fn, "密码不能为空！");
			} else if (trade && (khh.isEmpty() || state.userByAccount(khh) != null)) {
				return error(fn, khh.isEmpty() ? "客户号不能为空！" : "该客户号已注册！");
			}
			state.smsCodes.remove(mobile);
			state.register(mobile, password, trade ? khh : "T" + mobile, trade ? "0" : "1");
			return value(fn, "msg", (trade ? "交易用户" : "体验用户") + "注册成功，请使用手机号登录！");
		}
		case "100/16": { // reset password: mobile, password, dycode
			String mobile = arg(q, "mobile"), password = arg(q, "password");
			User u = state.users.get(mobile);
			if (u == null) {
				return error(fn, "该手机号未注册！");
			} else if (!arg(q, "dycode").equals(state.smsCodes.get(mobile))) {
				return error(fn, "动态码错误，请重新获取！");
			} else if (password.isEmpty()) {
				return error(fn, "密码不能为空！");
			}
			state.smsCodes.remove(mobile);
			u.password = password;
			return value(fn, "msg", "密码重置成功，请使用新密码登录！");
		}
		case "1100/15": { // change password: mobile, pwd (new), oldpwd -> 1 / 0
			User u = state.users.get(arg(q, "mobile"));
			boolean ok = u != null && u.password.equals(arg(q, "oldpwd")) && !arg(q, "pwd").isEmpty();
			if (ok) {
				u.password = arg(q, "pwd");
			}
			return value(fn, "result", ok ? 1 : 0);
		}
		case "1100/18": { // trial user applies to be a trade user: mobile, khh -> 1 / 0
			User u = state.users.get(arg(q, "mobile"));
			String khh = stripZeros(arg(q, "khh"));
			boolean ok = u != null && "1".equals(u.roleId) && !khh.isEmpty() && state.userByAccount(khh) == null;
			if (ok) {
				u.roleId = "0";
				u.custid = khh;
			}
			return value(fn, "result", ok ? 1 : 0);
		}
		case "501/14": // the user's watchlist codes
			return value(fn, "codes", user == null ? "" : user.codes);
		case "100/40": { // upload the watchlist: codes, mobile
			User u = state.users.get(arg(q, "mobile"));
			if (u != null) {
				List<String> codes = new ArrayList<>();
				for (String c : PortalCodec.list(q.get("codes"), "\\|")) {
					if (!codes.contains(c)) {
						codes.add(c);
					}
				}
				u.codes = String.join("|", codes);
			}
			return value(fn, "result", u != null ? 1 : 0);
		}
		case "560/24": { // service tree: top rows 0..5 first, then children by partenid
			Table t = new Table(fn, "prd_id", "prd_name", "prd_link", "partenid");
			for (Node n : state.tree) {
				t.row(n.id, n.name, n.link, n.parent);
			}
			return one(t);
		}
		// ---- quotes and search
		case "191/4":
			return one(quotes(fn, PortalCodec.list(q.get("code"), "\\|")));
		case "191/6":
			return one(search(fn, arg(q, "type"), arg(q, "pattern"), num(q, "offset", 0), num(q, "count", 10)));
		// ---- home: notices, news tabs, advice, unread count
		case "1100/20": {
			Table t = new Table(fn, "id", "title", "media", "insertdate", "content");
			for (String[] n : state.notices) {
				t.row((Object[]) n);
			}
			return one(t);
		}
		case "1100/24": // 今日提示
			return newsTab(fn, 21, state.ofProduct(21), "");
		case "1100/28": // 研究报告
			return newsTab(fn, 22, state.ofProduct(22), "");
		case "1100/26": // 视频精选
			return newsTab(fn, 23, state.ofProduct(23), "");
		case "1100/22": { // news about the watchlist codes
			String codes = arg(q, "codeex");
			return newsTab(fn, 24, state.aboutCodes(24, PortalCodec.list(codes, "\\|")), codes);
		}
		case "1100/23": { // news about the user's holdings (trade users only)
			List<String> holdings = user == null || "1".equals(user.roleId) ? List.of() : user.holdings;
			return newsTab(fn, 24, state.aboutCodes(24, holdings), String.join("|", holdings));
		}
		case "1100/25": { // company notices of the codes; index codes alone stand for the whole market
			String codes = arg(q, "codeex");
			List<String> list = PortalCodec.list(codes, "\\|");
			boolean stocks = false;
			for (String c : list) {
				Instrument in = state.instrument(c);
				stocks |= in != null && !in.index;
			}
			return newsTab(fn, 25, stocks ? state.aboutCodes(25, list) : state.ofProduct(25), stocks ? codes : "");
		}
		case "565/26":
			return value(fn, "news_text", advice(PortalCodec.list(q.getOrDefault("codeex", ""), "\\|")));
		case "202/7": { // unread messages per type
			Table t = new Table(fn, "typename", "noread");
			Map<String, Integer> counts = new java.util.LinkedHashMap<>();
			for (Message m : messages(user)) {
				counts.merge(m.typename, m.read ? 0 : 1, Integer::sum);
			}
			counts.forEach((k, v) -> t.row(k, v));
			return one(t);
		}
		// ---- information
		case "560/3": {
			Table t = new Table(fn, "type_id", "type_name");
			for (String[] c : state.infoTypes) {
				t.row(c[0], c[1]);
			}
			return one(t);
		}
		case "560/4": {
			// prd_link: the product's article list with its kind prefix (news?/video?/yp?), as on the home tabs
			Table t = new Table(fn, "prd_id", "prd_name", "isOrder", "prd_link");
			for (String[] c : state.infoTypes) {
				if (c[0].equals(arg(q, "typeid"))) {
					for (String id : PortalCodec.list(c[2], "\\|")) {
						boolean ordered = user != null && user.subscribed.contains(Integer.parseInt(id));
						List<News> items = state.ofProduct(Integer.parseInt(id));
						String kind = items.isEmpty() ? "news" : "pdf".equals(items.get(0).kind) ? "yp" : items.get(0).kind;
						t.row(id, state.productNames.get(id), ordered ? "1" : "0", kind + "?tc_mfuncno=560&tc_sfuncno=30&prd_id=" + id);
					}
				}
			}
			return one(t);
		}
		case "1100/2": { // subscribe an information product
			int id = num(q, "prd_id", -1);
			boolean ok = user != null && state.productNames.containsKey(String.valueOf(id));
			if (ok) {
				user.subscribed.add(id);
			}
			return value(fn, "result", ok ? 1 : 0);
		}
		case "560/36": { // product icon: <Img Tag='base64 PNG'/>
			String id = arg(q, "prd_id");
			String png = Base64.getEncoder().encodeToString(PortalState.png(0x3060C0 + Math.floorMod(id.hashCode() * 0x2F1D, 0x9F9F9F), 48));
			return one(new Table(fn, "img_url", "prd_id").row("<Img Tag='" + png + "'/>", id));
		}
		case "560/30": { // a product's article list: rs0 the product, rs1 rows begin..end
			int product = num(q, "prd_id", -1);
			String codes = arg(q, "codeex");
			List<News> list = codes.isEmpty() ? state.ofProduct(product) : state.aboutCodes(product, PortalCodec.list(codes, "\\|"));
			int begin = Math.max(0, num(q, "begin", 0)), end = num(q, "end", begin + 19);
			Table head = new Table(fn, "prd_id", "prd_name", "type_id", "count").row(product, state.productNames.getOrDefault(String.valueOf(product), ""),
					product, list.size());
			Table rows = new Table(fn, "news_id", "news_title", "title", "media", "recorddate", "pubtime", "uploaddate", "type_id", "prd_id");
			for (int i = begin; i <= end && i < list.size(); i++) {
				News n = list.get(i);
				rows.row(n.id, n.title, n.title, n.media, n.time, n.time, n.time, n.product, n.product);
			}
			List<Table> l = one(head);
			l.add(rows);
			return l;
		}
		case "560/31": { // branches
			Table t = new Table(fn, "org_name", "org_desc");
			for (String[] b : state.branches) {
				t.row(b[0], b[1]);
			}
			return one(t);
		}
		case "1100/3": // article text (news_id, or the first article of prd_id)
		case "1100/14": // video
		case "1100/13": // PDF report (the app rewrites 13 to 19)
		case "1100/19": {
			News n = article(q);
			if (n == null) {
				return error(fn, "该资讯不存在或已删除！");
			}
			Table t;
			if (fn.equals("1100/14")) {
				t = new Table(fn, "VIDEOID", "news_title", "news_id", "recorddate").row(n.videoId, n.title, n.id, n.time);
			} else if (fn.equals("1100/3")) {
				t = new Table(fn, "news_id", "news_title", "news_text", "recorddate", "media", "type_id", "prd_id").row(n.id, n.title, n.text,
						n.time, n.media, n.product, n.product);
			} else {
				t = new Table(fn, "title", "pubtime", "introduce", "news_id", "media").row(n.title, n.time, n.text, n.id, n.media);
			}
			List<Table> l = one(t);
			l.add(Table.value(fn, "favid", user != null && user.favourites.contains(n.id) ? String.valueOf(n.id) : ""));
			return l;
		}
		case "565/7": { // PDF attachment: [name length][GBK name][file]
			News n = article(q);
			if (n == null) {
				return error(fn, "附件不存在！");
			}
			byte[] name = ("report_" + n.id + ".pdf").getBytes(Charset.forName("GBK"));
			byte[] file = PortalState.pdf(List.of("Research report " + n.id, "Published " + n.time, "Local stub document."));
			byte[] att = new byte[1 + name.length + file.length];
			att[0] = (byte) name.length;
			System.arraycopy(name, 0, att, 1, name.length);
			System.arraycopy(file, 0, att, 1 + name.length, file.length);
			return one(new Table(fn, "news_title", "attachment").row("", att));
		}
		case "1100/5": { // add a favourite: rs0 the favourite id, rs1 "1"
			News n = article(q);
			boolean ok = user != null && n != null;
			if (ok) {
				user.favourites.add(n.id);
			}
			List<Table> l = value(fn, "favid", ok ? String.valueOf(n.id) : "");
			l.add(Table.value(fn, "result", ok ? "1" : "0"));
			return l;
		}
		case "560/19": { // remove a favourite
			int id = num(q, "news_id", -1);
			return value(fn, "result", user != null && user.favourites.remove(id) ? "1" : "0");
		}
		case "560/20": { // the user's favourites
			Table t = new Table(fn, "id", "type", "date", "title", "media", "typeid");
			if (user != null) {
				for (int id : user.favourites) {
					News n = state.article(id);
					if (n != null) {
						t.row(n.id, n.kind, n.time, n.title, n.media, n.product);
					}
				}
			}
			return one(t);
		}
		// ---- messages
		case "202/4": {
			Table t = new Table(fn, "serino", "msg_state", "msg", "data", "updatetime", "typename");
			for (Message m : messages(user)) {
				t.row(m.serino, m.read ? 0 : 1, m.msg, m.data, m.time, m.typename);
			}
			return one(t);
		}
		case "202/5": // mark read
		case "202/6": { // delete: serino=a,b
			int n = 0;
			for (String s : PortalCodec.list(q.get("serino"), ",")) {
				for (Message m : messages(user)) {
					if (String.valueOf(m.serino).equals(s)) {
						m.read |= fn.equals("202/5");
						m.deleted |= fn.equals("202/6");
						n++;
					}
				}
			}
			return value(fn, "result", n);
		}
		case "100/8": // push status report: name= tells the push server whose connection it is
			if (state.push != null) {
				state.push.online(arg(q, "name"));
			}
			return value(fn, "result", 1);
		case "202/1": // push status reports
			return value(fn, "result", 1);
		// ---- price alerts
		case "700/1": { // the user's alerts (link of tree row 1 plus &name=user_id)
			Table t = new Table(fn, "direct", "validdate", "orderval", "name", "codeex", "askfield");
			for (Alert a : state.alerts) {
				Instrument in = state.instrument(a.codeex);
				if (user != null && a.user.equals(user.userId) && in != null) {
					t.row(a.direct, a.validdate, a.orderval, in.name, a.codeex, a.field);
				}
			}
			return one(t);
		}
		case "700/2": { // save one direction: name, codeex, field, orderval, direct, validdate
			Instrument in = state.instrument(arg(q, "codeex"));
			// an empty valid date is "permanent" (the page shows 99999999 as an empty field)
			int direct = num(q, "direct", -1), valid = arg(q, "validdate").isEmpty() ? 99999999 : num(q, "validdate", -1);
			double price;
			try {
				price = Double.parseDouble(arg(q, "orderval"));
			} catch (NumberFormatException e) {
				price = -1;
			}
			if (user == null || in == null || (direct != 0 && direct != 1) || price <= 0 || valid < Integer.parseInt(PortalState.today(now))) {
				return value(fn, "result", "fail");
			}
			String codeex = PortalState.codeex(in.code);
			state.alerts.removeIf(a -> a.user.equals(user.userId) && a.codeex.equals(codeex) && a.direct == direct);
			Alert a = new Alert(user.userId, codeex, direct);
			a.field = arg(q, "field").isEmpty() ? "zjcj" : arg(q, "field");
			a.orderval = String.format(Locale.ROOT, "%.2f", price);
			a.validdate = valid;
			state.alerts.add(a);
			return value(fn, "result", "ok");
		}
		case "700/3": { // delete the alerts of one security
			Instrument in = state.instrument(arg(q, "codeex"));
			boolean removed = user != null && in != null
					&& state.alerts.removeIf(a -> a.user.equals(user.userId) && a.codeex.equals(PortalState.codeex(in.code)));
			return value(fn, "result", removed ? "ok" : "fail");
		}
		case "700/4": { // the alerts of one security
			Table t = new Table(fn, "validdate", "direct", "orderval");
			Instrument in = state.instrument(arg(q, "codeex"));
			for (Alert a : state.alerts) {
				if (user != null && in != null && a.user.equals(user.userId) && a.codeex.equals(PortalState.codeex(in.code))) {
					t.row(a.validdate, a.direct, a.orderval);
				}
			}
			return one(t);
		}
		case "560/59": { // alerts reached for a stock name: text, time
			Table t = new Table(fn, "content", "time");
			for (int i = state.alertHistory.size() - 1; i >= 0; i--) {
				String[] h = state.alertHistory.get(i);
				if (user != null && h[0].equals(user.userId) && h[1].equals(arg(q, "codename"))) {
					t.row(h[2], h[3]);
				}
			}
			return one(t);
		}
		// ---- product supermarket and points
		case "802/1": { // service products for a customer (dxz): one row per product and period (cpms: the order page's text)
			Table t = new Table(fn, "id", "name", "cpmc", "yktqd", "cpfl", "cpfxdj", "dzzt", "cpdjdw", "cpdhjf", "cpsm", "cpms");
			for (Service s : state.services) {
				boolean ordered = user != null && user.orders.containsKey(s.id);
				s.pointsByPeriod.forEach((period, points) -> t.row(s.id, s.name, s.title, s.channel, s.kind, s.risk, ordered ? "1" : "0",
						period, points, s.desc, s.desc));
			}
			return one(t);
		}
		case "802/7": { // the products as a trial user sees them
			Table t = new Table(fn, "cpmc", "fwqd", "cpfl", "cpfxdj", "cpsm");
			for (Service s : state.services) {
				t.row(s.title, "256".equals(s.channel) ? "移动终端" : "短信", "1".equals(s.kind) ? "基础类" : "套餐类", s.risk, s.desc);
			}
			return one(t);
		}
		case "802/9":
			return value(fn, "jfs", user == null ? 0 : user.points);
		case "802/3": { // order: dxz, fwcp, dzzq (period code); points are taken for it
			Service s = service(arg(q, "fwcp"));
			Integer cost = s == null ? null : s.pointsByPeriod.get(arg(q, "dzzq"));
			boolean ok = user != null && !"1".equals(user.roleId) && cost != null && user.points >= cost && !user.orders.containsKey(s.id);
			if (ok) {
				user.points -= cost;
				user.orders.put(s.id, arg(q, "dzzq"));
			}
			return value(fn, "result", ok ? "1" : "0");
		}
		case "802/4": { // cancel an order: dxz, fwcp
			boolean ok = user != null && user.orders.remove(arg(q, "fwcp")) != null;
			return value(fn, "result", ok ? "1" : "0");
		}
		// ---- settings
		case "560/44": { // feedback: text, email, mobile
			boolean ok = !arg(q, "text").isEmpty();
			if (ok) {
				state.feedback.add(new String[] { arg(q, "mobile"), arg(q, "text"), arg(q, "email"), PortalState.time(now) });
			}
			return value(fn, "result", ok ? "1" : "0");
		}
		default:
			return error(fn, "功能号 " + fn + " 暂不支持");
		}
	}

	// ---- helpers

	private static String stripZeros(String s) {
		int i = 0;
		while (i < s.length() && s.charAt(i) == '0') {
			i++;
		}
		return s.substring(i);
	}

	/** True when version a is older than b (dot-separated numbers; a blank a is not older). */
	static boolean older(String a, String b) {
		if (a == null || a.isEmpty()) {
			return false;
		}
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, r = i < y.length ? parse(y[i]) : 0;
			if (p != r) {
				return p < r;
			}
		}
		return false;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private News article(Map<String, String> q) {
		int id = num(q, "news_id", -1);
		if (id >= 0) {
			return state.article(id);
		}
		List<News> list = state.ofProduct(num(q, "prd_id", -1));
		return list.isEmpty() ? null : list.get(0);
	}

	private List<Message> messages(User user) {
		List<Message> out = new ArrayList<>();
		for (Message m : state.messages) {
			if (user != null && m.mobile.equals(user.mobile) && !m.deleted) {
				out.add(m);
			}
		}
		out.sort((a, b) -> b.time.compareTo(a.time));
		return out;
	}

	private Service service(String id) {
		for (Service s : state.services) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	private static String price(int hundredths) {
		return String.format(Locale.ROOT, "%.2f", hundredths / 100.0);
	}

	private static String pct(Instrument in) {
		return in.prevClose == 0 ? "0.00" : String.format(Locale.ROOT, "%.2f", (in.last - in.prevClose) * 100.0 / in.prevClose);
	}

	/** 191/4 rows: code, name, codeex, last (zjcj), change (zhd), change % (zdf) and the day's figures. */
	private Table quotes(String fn, List<String> codes) {
		Table t = new Table(fn, "code", "name", "codeex", "zjcj", "zhd", "zdf", "zrsp", "jrkp", "zgcj", "zdcj", "cjsl", "cjje", "exchid");
		for (String c : codes) {
			Instrument in = state.instrument(c);
			if (in != null) {
				t.row(in.code.substring(2), in.name, PortalState.codeex(in.code), price(in.last), price(in.last - in.prevClose), pct(in),
						price(in.prevClose), price(in.open), price(in.high), price(in.low), in.volume, in.amount, in.code.startsWith("SZ") ? 1 : 2);
			}
		}
		return t;
	}

	/** 191/6: type 1 = code prefix, else pinyin initials prefix or part of the name. */
	private Table search(String fn, String type, String pattern, int offset, int count) {
		Table t = new Table(fn, "code", "name", "exchid", "codeex");
		String p = pattern.toUpperCase(Locale.ROOT);
		int seen = 0;
		for (Instrument in : state.quotes.instruments) {
			String code = in.code.substring(2);
			boolean match = !p.isEmpty() && ("1".equals(type) ? code.startsWith(p) : in.pinyin.startsWith(p) || in.name.contains(pattern));
			if (match && seen++ >= offset && t.rows.size() < count) {
				t.row(code, in.name, in.code.startsWith("SZ") ? 1 : 2, PortalState.codeex(in.code));
			}
		}
		return t;
	}

	/** Home news tabs: rs0 the articles, rs1 the product link (news?/yp?/video? + the list query). */
	private List<Table> newsTab(String fn, int product, List<News> list, String codes) {
		String name = state.productNames.get(String.valueOf(product));
		Table rows = new Table(fn, "news_id", "type_id", "news_title", "recorddate", "prd_name", "media");
		String kind = "news";
		for (News n : list) {
			rows.row(n.id, n.product, n.title, n.time, name, n.media);
			kind = n.kind;
		}
		String prefix = "pdf".equals(kind) ? "yp" : kind;
		String link = prefix + "?tc_mfuncno=560&tc_sfuncno=30&prd_id=" + product + (codes.isEmpty() ? "" : "&codeex=" + codes);
		List<Table> l = one(rows);
		l.add(new Table(fn, "prd_id", "prd_name", "prd_link").row(product, name, link));
		return l;
	}

	/** 565/26: advice page (HTML) for the codes, from their current prices. */
	private String advice(List<String> codes) {
		StringBuilder sb = new StringBuilder("<html><body><h3>投资建议</h3><table width=\"520\" border=\"1\" cellspacing=\"0\">");
		sb.append("<tr><th>名称</th><th>最新价</th><th>涨跌幅</th><th>建议</th></tr>");
		for (String c : codes) {
			Instrument in = state.instrument(c);
			if (in == null) {
				continue;
			}
			double change = in.prevClose == 0 ? 0 : (in.last - in.prevClose) * 100.0 / in.prevClose;
			String advice = change > 2 ? "涨幅较大，注意回调风险" : change < -2 ? "跌幅较大，关注企稳信号" : "走势平稳，可继续观察";
			sb.append("<tr><td>").append(in.name).append("</td><td>").append(price(in.last)).append("</td><td>").append(pct(in))
					.append("%</td><td>").append(advice).append("</td></tr>");
		}
		sb.append("</table><p>以上建议由模拟主站按行情规则生成，仅供测试，不构成投资建议。</p></body></html>");
		return sb.toString();
	}

	/** For callers that start the quote stub themselves: a portal over the same market. */
	public static PortalServer over(QuoteState quotes, int port) throws IOException {
		return new PortalServer(port, new PortalState(System.currentTimeMillis(), quotes));
	}
}
