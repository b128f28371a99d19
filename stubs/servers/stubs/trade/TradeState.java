// Stand-in for the broker's trade server: its back office (phones and active codes, accounts, cash, holdings, orders, deals) and the function replies, written from the frame format the app's own trade.common classes define and what application/TradeManager sends and parses.
package stubs.trade;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubs.quote.QuoteState;
import stubs.quote.QuoteState.Instrument;
import stubs.trade.TradeCodec.Msg;

/**
 * Money is kept in fen (hundredths), prices in fen a share. A reply carries the request's function
 * id + 1 when it succeeds; a refusal carries the request's own id with the text in 21009 and 1208
 * (TradeResponse.isSuccess/getMessage). Paged lists read 1206 (first row) and 1277 (row count) and
 * put the full count in header field 1289.
 *
 * Orders: a limit buy at or above the last price (a sell at or below it) deals at once at the last
 * price; any other order stays open (its cash or shares frozen) until the price crosses its limit,
 * which is checked before every request is answered, or until 11114 takes it back. Fees: 0.03%
 * commission (at least 5 yuan), sells also 0.1% stamp duty. Prices come from the quote stub's
 * QuoteState (its sine rule), shared when the same object is passed to both servers.
 */
public final class TradeState {
	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
	static final String[] CURRENCY_NAMES = { "人民币", "美元", "港币" };

	/** A shareholder (exchange) account: market type 1021 ("1" Shanghai A, "2" Shenzhen A) and number 1019. */
	public static final class Shareholder {
		public final String market, number;
		public final boolean primary;

		Shareholder(String market, String number, boolean primary) {
			this.market = market;
			this.number = number;
			this.primary = primary;
		}
	}

	/** One position. */
	public static final class Holding {
		public final String code, name, market, shareholder;
		public long qty, frozen, cost;

		Holding(String code, String name, String market, String shareholder) {
			this.code = code;
			this.name = name;
			this.market = market;
			this.shareholder = shareholder;
		}
	}

	/** One order (委托); status open until dealt or cancelled. */
	public static final class Order {
		public final String contract, date, time, account, shareholder, market, code, name, side;
		public final long price, qty;
		public long dealQty, dealPrice, frozenCash, cancelledQty;
		public String status = "未成交";
		/** A credit order's kind (CREDIT_KINDS: "c0"/"c1" of 12134, "1".."4" of 12026); null for an ordinary one. */
		public String credit;

		Order(String contract, String date, String time, String account, String shareholder, String market, String code,
				String name, String side, long price, long qty) {
			this.contract = contract;
			this.date = date;
			this.time = time;
			this.account = account;
			this.shareholder = shareholder;
			this.market = market;
			this.code = code;
			this.name = name;
			this.side = side;
			this.price = price;
			this.qty = qty;
		}

		public boolean open() {
			return dealQty + cancelledQty < qty;
		}
	}

	/** One deal (成交). */
	public static final class Deal {
		public final String dealNo, date, time;
		public final Order order;
		public final long price, qty, amount, fee, stamp, balance;

		Deal(String dealNo, String date, String time, Order order, long price, long qty, long amount, long fee, long stamp,
				long balance) {
			this.dealNo = dealNo;
			this.date = date;
			this.time = time;
			this.order = order;
			this.price = price;
			this.qty = qty;
			this.amount = amount;
			this.fee = fee;
			this.stamp = stamp;
			this.balance = balance;
		}
	}

	/** A margin debt (负债) of a financing buy (owed in fen) or a short sale (owed in shares), paid back oldest first. */
	public static final class Debt {
		public final String contract, date, code, name, market, shareholder;
		public final boolean shares;
		public final long qty, amount;
		public long owed;

		Debt(Order o, boolean shares, long qty, long amount) {
			this.contract = o.contract;
			this.date = today();
			this.code = o.code;
			this.name = o.name;
			this.market = o.market;
			this.shareholder = o.shareholder;
			this.shares = shares;
			this.qty = qty;
			this.amount = amount;
			this.owed = shares ? qty : amount;
		}
	}

	/** One cash movement (资金流水): signed amount and the balance after it. */
	public static final class Flow {
		public final String date, time, currency, business, code, name;
		public final long amount, balance, qty;

		Flow(String date, String time, String currency, String business, String code, String name, long amount, long balance,
				long qty) {
			this.date = date;
			this.time = time;
			this.currency = currency;
			this.business = business;
			this.code = code;
			this.name = name;
			this.amount = amount;
			this.balance = balance;
			this.qty = qty;
		}
	}

	/** A fund account (资金账号) and all it owns. */
	public static final class Account {
		public final String id;
		public volatile String password;
		public volatile String fundPassword;
		public final String name, department;
		/** Login dictionary mode (11101 field 1331): "10" sends the shareholder rows with the login reply, "11" also the dictionaries; "" makes the app ask 12064. */
		public volatile String dictMode = "11";
		/** Dictionary mode of the credit (融资融券) login: the credit asset grid (12327) is laid out only by a dictionary sent with it. */
		public volatile String creditDictMode = "11";
		public volatile String authCode = "";
		/** Has a margin (融资融券) credit account: 11100 with 1552 "1" logs in. */
		public volatile boolean credit;
		/** The credit account: collateral (担保品) positions, cash (frozen part held by open credit buys) and credit line (授信额度) in fen, debts (融资/融券负债). */
		public final Map<String, Holding> collateral = new LinkedHashMap<>();
		public volatile long creditCash = 50000000, creditFrozen, creditLine = 100000000;
		public final List<Debt> debts = new ArrayList<>();
		public final List<Shareholder> shareholders = new ArrayList<>();
		/** Currency code ("0" RMB, "1" USD, "2" HKD) -> {balance, frozen} in fen. */
		public final Map<String, long[]> cash = new TreeMap<>();
		/** Currency code -> bank balance in fen (the linked bank account of 11122/11126). */
		public final Map<String, long[]> bank = new TreeMap<>();
		public final Map<String, Holding> holdings = new LinkedHashMap<>();
		public final List<Order> orders = new ArrayList<>();
		public final List<Deal> deals = new ArrayList<>();
		public final List<Flow> flows = new ArrayList<>();
		public final Set<String> phones = new HashSet<>();

		Account(String id, String password, String name, String department) {
			this.id = id;
			this.password = password;
			this.fundPassword = password;
			this.name = name;
			this.department = department;
		}

		public Shareholder shareholder(String market) {
			for (Shareholder s : shareholders) {
				if (s.market.equals(market)) {
					return s;
				}
			}
			return null;
		}
	}

	/** A logged-in session: token 21010 and serial 1207 the app copies into later requests. */
	static final class Session {
		final String token, serial, phone;
		final Account account;
		/** Logged in to the credit account (11100 with 1552 "1"): 11110 and 11146 answer from it. */
		boolean credit;

		Session(String token, String serial, String phone, Account account) {
			this.token = token;
			this.serial = serial;
			this.phone = phone;
			this.account = account;
		}
	}

	/** A session key set up by a passed login challenge, with the phone it was made for. */
	static final class Key {
		final byte[] key;
		final String phone;

		Key(byte[] key, String phone) {
			this.key = key;
			this.phone = phone;
		}
	}

	private final QuoteState quote;
	public final Map<String, Account> accounts = new LinkedHashMap<>();
	/** Phone -> active code (digits), issued by 13096 / 13054. */
	public final Map<String, String> activeCodes = new HashMap<>();
	/** Authentication codes (13068) registered before login, per phone. */
	public final Map<String, String> phoneAuthCodes = new HashMap<>();
	/** Phones whose mobile trading is confirmed (13008 answers 32003=1). */
	public final Set<String> confirmedPhones = new HashSet<>();
	/** {code, name} of regions (12058) and {code, name, region} of departments (12056). */
	public final List<String[]> regions = new ArrayList<>();
	public final List<String[]> departments = new ArrayList<>();
	/** Login account types answered to 12010 (the first is the login screen's default; "1" pre-fills "A"). */
	public volatile String[] loginTypes = { "2", "1" };
	/** SMS registration hint of 13056: number, letter pairs and text. */
	public volatile String smsPairs = "10690000,K";
	public volatile String smsText = "编辑短信发送至指定号码完成手机注册";
	/** Open-end funds, risk questionnaire and customer records (FundDesk). */
	public final FundDesk fundDesk = new FundDesk();
	/** Shares the broker lends for short sales (券源), per code; these codes are also the margin (标的) securities. */
	public final Map<String, Long> lendable = new LinkedHashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Deque<Key> keys = new ArrayDeque<>();
	private int contractNo = 0, dealNo = 0, sessionNo = 0;

	public TradeState(QuoteState quote) {
		this.quote = quote;
		regions.add(new String[] { "00", "总部" });
		regions.add(new String[] { "01", "北京" });
		regions.add(new String[] { "02", "上海" });
		departments.add(new String[] { "001", "证券交易中心", "00" });
		departments.add(new String[] { "101", "北京金融街营业部", "01" });
		departments.add(new String[] { "201", "上海陆家嘴营业部", "02" });
		Account a = addAccount("10000001", "111111", "张三", "001", "A100000001", "0100000001");
		a.credit = true;
		deposit(a, "0", 100000000L, "银行转存");
		deposit(a, "1", 1000000L, "银行转存");
		deposit(a, "2", 5000000L, "银行转存");
		addHolding(a, "600000", 10000, 1000);
		addHolding(a, "000001", 5000, 1200);
		lendable.put("600000", 100000L);
		lendable.put("000001", 50000L);
		Account b = addAccount("10000002", "222222", "李四", "101", "A100000002", "0100000002");
		deposit(b, "0", 20000000L, "银行转存");
	}

	public QuoteState getQuote() {
		return quote;
	}

	public synchronized Account addAccount(String id, String password, String name, String department, String shAccount,
			String szAccount) {
		Account a = new Account(id, password, name, department);
		a.shareholders.add(new Shareholder("1", shAccount, true));
		a.shareholders.add(new Shareholder("2", szAccount, true));
		for (String cur : new String[] { "0", "1", "2" }) {
			a.cash.put(cur, new long[2]);
			a.bank.put(cur, new long[] { 100000000L });
		}
		accounts.put(id, a);
		return a;
	}

	private void deposit(Account a, String currency, long fen, String business) {
		long[] c = a.cash.get(currency);
		c[0] += fen;
		a.flows.add(new Flow(today(), now(), currency, business, "", "", fen, c[0], 0));
	}

	/** A starting position bought before today at costFen a share. */
	public synchronized void addHolding(Account a, String code, long qty, long costFen) {
		Instrument in = instrument(code, "");
		String market = marketOf(in);
		Holding h = a.holdings.computeIfAbsent(code, k -> new Holding(code, in.name, market, a.shareholder(market).number));
		h.qty += qty;
		h.cost += qty * costFen;
	}

	/** The active code of the phone, made (six digits) on first request and kept. */
	public synchronized String issueCode(String phone) {
		return activeCodes.computeIfAbsent(phone, p -> String.format("%06d", TradeCodec.RANDOM.nextInt(1000000)));
	}

	/** The code as the app's decodeHexWithPhone / decryptWithPhone read it: per digit "0" + hex(digit XOR phone digit). */
	public static String encodeCode(String code, String phone) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < code.length(); i++) {
			int d = Character.digit(code.charAt(i), 10) ^ Character.digit(phone.charAt(i % phone.length()), 10);
			sb.append(String.format("%02x", d));
		}
		return sb.toString();
	}

	static String decodeCode(String hex, String phone) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i + 2 <= hex.length(); i += 2) {
				sb.append(Integer.parseInt(hex.substring(i, i + 2), 16) ^ Character.digit(phone.charAt(i / 2 % phone.length()), 10));
			}
		} catch (RuntimeException e) {
			return "";
		}
		return sb.toString();
	}

	// ---- login challenge (frame type 13) ----

	/**
	 * Body: trader name (20 B), i32 0, phone (20 B), client random R (16 B), i32. Reply: flag byte, D
	 * (16 B), T (16 B), i32 counter start; K = MD5(D || active code || R), T = AES-ECB-encrypt(D, K),
	 * so the app's CryptoUtil.combine(T, K) gives D back. Returns {reply, key or null}.
	 */
	synchronized Object[] challenge(byte[] body) {
		String phone = body.length >= 44 ? TradeCodec.fixed(body, 24, 20).trim() : "";
		String code = activeCodes.get(phone);
		if (body.length < 60 || code == null) {
			return new Object[] { new TradeCodec.Out().b(0).raw(new byte[32]).i32(0).bytes(), null };
		}
		byte[] r = java.util.Arrays.copyOfRange(body, 44, 60);
		byte[] d = TradeCodec.random(16);
		byte[] k = TradeCodec.md5(d, code.getBytes(java.nio.charset.StandardCharsets.UTF_8), r);
		int start = TradeCodec.RANDOM.nextInt(1 << 20);
		Key key = new Key(k, phone);
		keys.addFirst(key);
		while (keys.size() > 64) {
			keys.removeLast();
		}
		return new Object[] { new TradeCodec.Out().b(1).raw(d).raw(TradeCodec.ecbEncrypt(d, k)).i32(start).bytes(), key };
	}

	/** Session keys of passed challenges, newest first (an HTTP client has no connection to hold its key). */
	synchronized List<Key> keys() {
		return new ArrayList<>(keys);
	}

	// ---- function dispatch ----

	/** The reply to one function request; phone is the one the frame's session key was made for (null in clear). */
	synchronized Msg handle(Msg req, String phone) {
		int fid;
		try {
			fid = Integer.parseInt(req.fid().trim());
		} catch (NumberFormatException e) {
			return error(0, "功能号无效");
		}
		matchOpenOrders();
		switch (fid) {
		case 13096:
			return f13096(req);
		case 13054:
			return f13054(req);
		case 13056:
			return Msg.reply(13057).put("2007", smsPairs).put("1208", smsText);
		case 13084:
			return f13084(req);
		case 13008:
			return f13008(req, phone);
		case 12010: {
			Msg r = Msg.reply(12011).put("1289", loginTypes.length);
			for (int i = 0; i < loginTypes.length; i++) {
				r.row(i).put("1021", loginTypes[i]);
			}
			return r;
		}
		case 12058: {
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] g : regions) {
				rows.add(fields("1296", g[1], "1295", g[0]));
			}
			return page(fid, req, rows);
		}
		case 12056: {
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] d : departments) {
				if (req.get("1295").isEmpty() || req.get("1295").equals(d[2])) {
					rows.add(fields("1006", d[1], "1005", d[0]));
				}
			}
			return page(fid, req, rows);
		}
		case 11100:
			return f11100(req, phone);
		case 12120:
			return f12120(req);
		case 13068: { // register an authentication code: for the session's account, or before login for the phone
			if (req.get("1324").length() < 6) {
				return error(fid, "认证口令至少6位");
			}
			Session s = sessions.get(req.get("21010"));
			if (s != null) {
				s.account.authCode = req.get("1324");
			} else if (phone != null) {
				phoneAuthCodes.put(phone, req.get("1324"));
			} else {
				return error(fid, "请先完成手机验证");
			}
			return text(fid, "认证口令设置成功");
		}
		default:
			break;
		}
		Session s = sessions.get(req.get("21010"));
		if (s == null) {
			return error(fid, "未登录或会话已失效，请重新登录");
		}
		Account a = s.account;
		Msg early = fundDesk.before(fid, req, a);
		if (early != null) {
			return early;
		}
		if (CREDIT.contains(fid) && !a.credit) {
			return error(fid, "该账户未开通融资融券业务");
		}
		switch (fid) {
		case 12064:
			return f12064(req);
		case 11154: {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Shareholder h : a.shareholders) {
				rows.add(fields("1021", h.market, "1019", h.number, "1394", h.primary ? "1" : "0"));
			}
			return page(fid, req, rows);
		}
		case 11102:
			return f11102(req);
		case 11110:
			return f11110(req, a, s.credit);
		case 11146:
			return page(fid, req, holdingRows(s.credit ? a.collateral : a.holdings, req.get("1019"), req.get("1036")));
		case 11104:
			return f11104(a);
		case 11116:
		case 12014: // 12014 (BargainLayout with a session number) carries no price: it deals at the last price
			return f11116(req, a, fid);
		case 11114:
		case 12136: // a credit order (融资融券撤单)
			return f11114(req, a, fid);
		case 11132:
			return page(fid, req, orderRows(a, true, "", null, null, false));
		case 11134:
			return page(fid, req, orderRows(a, false, req.get("1026"), today(), today(), false));
		case 11136:
			return page(fid, req, orderRows(a, false, "", today(), today(), false));
		case 11140:
			return page(fid, req, dealRows(a, today(), today(), false));
		case 11142:
			return page(fid, req, dealRows(a, req.get("1022"), req.get("1023"), false));
		case 11152: // 交割单: the deals of the account logged in to (the credit one in a margin session)
			return page(fid, req, dealRows(a, req.get("1022"), req.get("1023"), s.credit));
		case 11150:
		case 11118:
			return page(fid, req, flowRows(a, req.get("1022"), req.get("1023"), null));
		case 11124:
			return page(fid, req, flowRows(a, req.get("1022"), req.get("1023"), "银行"));
		case 11164: // 对账单: the range's cash movements (deals, transfers) in the asked currency
			return page(fid, req, flowRows(a, req.get("1022"), req.get("1023"), null).stream().filter(r -> r.get("1028").equals(req.get("1028"))).collect(java.util.stream.Collectors.toList()));
		case 12024:
			return page(fid, req, new ArrayList<>()); // lottery (中签): the stub draws none
		case 11106:
			return f11106(req, a);
		case 11108:
			return f11108(req, a);
		case 11130:
			return f11130(a);
		case 11122:
			return f11122(req, a);
		case 11126: {
			if (!req.get("1031").isEmpty() && !req.get("1031").equals(a.fundPassword)) {
				return error(fid, "资金密码错误");
			}
			long[] bank = a.bank.get(currency(req.get("1028")));
			return Msg.reply(11127).row(0).put("1194", money(bank[0])).put("1028", currency(req.get("1028")));
		}
		case 12124:
			return f12124(req, a);
		case 12150:
			return f12150(req, a);
		case 12326:
			return f12326(a);
		case 12130: // credit positions (collateral); with a code (担保品卖出): its sellable quantity
			return page(fid, req, holdingRows(a.collateral, req.get("1019"), req.get("1036")));
		case 12132:
			return f12132(a);
		case 12134: // 担保品买入 / 担保品卖出 (1026 "0" / "1")
			return creditOrder(req, a, fid, "c" + req.get("1026"));
		case 12026:
			return f12026(req, a);
		case 12050: // margin securities (标的): 1026 "1" financing, "2" short sale (with shares to lend), "0" all
			return page(fid, req, lendableRows(req.get("1026"), req.get("1036")));
		case 12154: // 券源
			return page(fid, req, lendableRows("2", ""));
		case 12126:
			return page(fid, req, debtRows(a, false));
		case 12028:
			return page(fid, req, debtRows(a, true));
		case 12322: // settled (已了结) financing / short sale debts of 1022..1023
		case 12324: {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Debt d : a.debts) {
				if (d.owed == 0 && d.shares == (fid == 12324) && inRange(d.date, req.get("1022"), req.get("1023"))) {
					rows.add(fields("1037", d.name, "1036", d.code, "1218", d.date, "1042", d.contract, "1040", d.qty, "1080", money(d.amount)));
				}
			}
			return page(fid, req, rows);
		}
		case 12152: { // transferable collateral (可划转担保品): each code held, what may move in (ordinary) and out (credit); valued at 100% as in 12326
			Set<String> codes = new java.util.LinkedHashSet<>(a.holdings.keySet());
			codes.addAll(a.collateral.keySet());
			List<Map<String, String>> rows = new ArrayList<>();
			for (String c : codes) {
				Holding h = a.holdings.get(c), k = a.collateral.get(c), any = h != null ? h : k;
				rows.add(fields("1036", c, "1037", any.name, "1567", "100%", "1477", "100%", "1487", "100%", "1273", "可划入" + (h == null ? 0 : h.qty - h.frozen)
						+ "股，可划出" + (k == null ? 0 : k.qty - k.frozen) + "股", "1004", any.market.equals("1") ? "上海证券交易所" : "深圳证券交易所"));
			}
			return page(fid, req, rows);
		}
		case 12242: // the margin contract (融资融券合同) of the credit account
			return page(fid, req, java.util.Collections.singletonList(fields("1042", "RZ" + a.id, "1017", a.id, "1505", money(a.creditLine), "1043", "有效")));
		case 13070: { // change the authentication code (认证口令): 1324 the old one, 1208 the new one
			if (a.authCode.isEmpty()) {
				return error(fid, "尚未设置认证口令");
			}
			if (!a.authCode.equals(req.get("1324"))) {
				return error(fid, "原认证口令错误");
			}
			if (req.get("1208").length() < 6) {
				return error(fid, "认证口令至少6位");
			}
			a.authCode = req.get("1208");
			return text(fid, "认证口令修改成功");
		}
		case 12138:
		case 12140: // today's credit orders; 12140 the open ones (撤单)
			return page(fid, req, orderRows(a, fid == 12140, "", today(), today(), true));
		case 12142:
			return page(fid, req, dealRows(a, today(), today(), true));
		case 12092: { // accounts for fund collection (12093): one row per currency
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map.Entry<String, long[]> e : a.cash.entrySet()) {
				long[] c = e.getValue();
				rows.add(fields("1186", "100" + e.getKey(), "1187", "工商银行", "1028", e.getKey(), "1017", a.id, "1077", money(c[0]),
						"1078", money(c[0] - c[1]), "1079", money(c[0] - c[1]), "1415", e.getKey().equals("0") ? "1" : "0"));
			}
			return page(fid, req, rows);
		}
		default:
			Msg desk = fundDesk.handle(fid, req, a);
			if (desk != null) {
				return desk;
			}
			if (EMPTY_LISTS.contains(fid)) {
				return page(fid, req, new ArrayList<>());
			}
			return error(fid, "功能号" + fid + "暂不支持");
		}
	}

	/** Margin (融资融券) functions: refused for an account without a credit account. */
	private static final Set<Integer> CREDIT = Set.of(12026, 12028, 12050, 12122, 12126, 12130, 12132, 12134, 12136, 12138,
			12140, 12142, 12144, 12146, 12148, 12152, 12154, 12242, 12322, 12324);
	/** Credit order kinds: 12134 1026 "0"/"1" (as "c0"/"c1"), 12026 1026 "1".."4". */
	static final Map<String, String> CREDIT_KINDS = Map.of("c0", "担保品买入", "c1", "担保品卖出", "1", "融资买入", "2", "融券卖出", "3",
			"卖券还款", "4", "买券还券");
	/**
	 * List queries (reply id in TradeManager.shouldNotify) over records the stub's accounts never
	 * get (funds, IPOs, quoted transfers, contracts, wealth products): an empty page.
	 */
	private static final Set<Integer> EMPTY_LISTS = Set.of(11908, 11912, 11926, 12074, 12086, 12176, 12180, 12300, 12310, 12314,
			12318, 12376, 12382, 12436, 12440, 12454, 12456, 12484, 12486, 12488, 12490, 12514, 12516, 13082);

	// ---- activation ----

	private static boolean phoneOk(String phone) {
		return phone.matches("\\d{11}");
	}

	private Msg f13096(Msg req) {
		String phone = req.get("2002");
		if (!phoneOk(phone)) {
			return error(13096, "手机号码格式不正确");
		}
		return Msg.reply(13097).put("2002", phone).put("2007", encodeCode(issueCode(phone), phone)).put("1208", "通信密码已发送");
	}

	private Msg f13054(Msg req) {
		String phone = req.get("2002");
		if (!phoneOk(phone)) {
			return error(13054, "手机号码格式不正确");
		}
		return Msg.reply(13055).put("2002", phone).put("2007", encodeCode(issueCode(phone), phone)).put("1208", "手机注册成功");
	}

	private Msg f13084(Msg req) {
		String phone = req.get("2002");
		String code = activeCodes.get(phone);
		if (code == null || !code.equals(decodeCode(req.get("2007"), phone))) {
			return error(13084, "手机通讯密码错误");
		}
		return Msg.reply(13085).put("2002", phone).put("1208", "验证通过");
	}

	private Msg f13008(Msg req, String keyPhone) {
		String phone = req.get("2002");
		String code = activeCodes.get(phone);
		if (code == null || !code.equals(req.get("2007"))) {
			return error(13008, "手机号码或通信密码错误");
		}
		if (keyPhone != null && !keyPhone.equals(phone)) {
			return error(13008, "手机号码与加密通道不符");
		}
		confirmedPhones.add(phone);
		return Msg.reply(13009).put("32003", "1").put("32002", "手机委托已开通").put("1208", "手机委托已开通");
	}

	// ---- login ----

	private Account findLogin(String id, String type) {
		Account a = accounts.get(id);
		if (a != null) {
			return a;
		}
		for (Account x : accounts.values()) {
			for (Shareholder s : x.shareholders) {
				if (s.number.equalsIgnoreCase(id) && (type.isEmpty() || s.market.equals(type))) {
					return x;
				}
			}
		}
		return null;
	}

	private Msg f11100(Msg req, String keyPhone) {
		String id = req.get("1016");
		Account a = findLogin(id, req.get("1021"));
		if (a == null) {
			return error(11100, "账号" + id + "不存在").put("1459", "0");
		}
		if (!a.password.equals(req.get("1030"))) {
			return error(11100, "交易密码错误").put("1459", "0");
		}
		if (req.get("1552").equals("1") && !a.credit) {
			return error(11100, "该账户未开通融资融券业务").put("1459", "0");
		}
		String phone = req.get("1203").isEmpty() && keyPhone != null ? keyPhone : req.get("1203");
		Session s = new Session(hex(TradeCodec.random(8)), String.valueOf(++sessionNo), phone, a);
		s.credit = req.get("1552").equals("1");
		sessions.put(s.token, s);
		if (!phone.isEmpty()) {
			a.phones.add(phone);
		}
		Msg r = Msg.reply(11101).row(a.shareholders.size());
		r.put("21010", s.token).put("1207", s.serial).put("1005", a.department).put("1016", a.id).put("1017", a.id)
				.put("1018", a.name).put("1215", hex(TradeCodec.random(4))).put("1216", hex(TradeCodec.random(4)))
				.put("1329", dictKey()).put("1460", "").put("1403", "").put("1562", "").put("1401", "1").put("1397", "1,8,15,22").put("1398", "0:按月定投,1:按周定投").put("1393", "0")
				.put("1249", "0").put("1570", "1").put("1563", "0").put("1831", "1").put("1832", "0").put("1580", "1");
		String dictMode = s.credit ? a.creditDictMode : a.dictMode;
		if (!dictMode.isEmpty()) {
			r.put("1331", dictMode);
		}
		int i = 1;
		for (Shareholder h : a.shareholders) {
			r.row(i++).put("1021", h.market).put("1019", h.number).put("1394", h.primary ? "1" : "0");
		}
		if (dictMode.length() > 1 && dictMode.charAt(1) == '1') { // "x1": the dictionaries follow the shareholder rows
			for (String[] d : DICT) {
				r.row(i++).put("1326", d[0] + "," + (d.length - 1) + "," + java.util.Arrays.stream(d, 1, d.length).map(e -> e.substring(e.indexOf('=') + 1) + "=" + e.substring(0, e.indexOf('='))).collect(java.util.stream.Collectors.joining(":,")) + ":,"); // sent as field=title (saveDictEntries)
			}
		}
		return r;
	}

	/** Collateral transfer (担保品划转): 1026 "1" ordinary -> credit account, "2" back; 1036 code, 1040 quantity. */
	private synchronized Msg f12150(Msg req, Account a) {
		if (!a.credit) {
			return error(12150, "该账户未开通融资融券业务");
		}
		String code = req.get("1036");
		long qty = Long.parseLong(req.get("1040").isEmpty() ? "0" : req.get("1040"));
		boolean in = req.get("1026").equals("1");
		Map<String, Holding> from = in ? a.holdings : a.collateral;
		Holding h = from.get(code);
		long have = h == null ? 0 : h.qty - h.frozen;
		if (qty <= 0 || qty > have) {
			return error(12150, "可划转数量不足");
		}
		Holding to = (in ? a.collateral : a.holdings).computeIfAbsent(code, k -> new Holding(h.code, h.name, h.market, h.shareholder));
		long cost = h.cost * qty / h.qty;
		h.qty -= qty;
		h.cost -= cost;
		to.qty += qty;
		to.cost += cost;
		if (h.qty == 0) {
			from.remove(code);
		}
		return Msg.reply(12151).row(0).put("1042", String.valueOf(100000 + ++contractNo));
	}

	/** Credit assets (信用资产, reply 12327 grouped by the 12327 dictionary): collateral at the current price, cash, debts. */
	private synchronized Msg f12326(Account a) {
		if (!a.credit) {
			return error(12326, "该账户未开通融资融券业务");
		}
		long value = 0;
		for (Holding h : a.collateral.values()) {
			value += price(instrument(h.code, h.market))[0] * h.qty;
		}
		long fin = owed(a, null), sec = shortValue(a), debt = fin + sec;
		return Msg.reply(12327).row(0).put("1087", money(value + a.creditCash)).put("1065", money(value)).put("1078", money(creditAvailable(a)))
				.put("1550", money(fin)).put("1551", money(sec)).put("1552", debt == 0 ? "--" : (value + a.creditCash) * 100 / debt + "%");
	}

	private Msg f12120(Msg req) {
		Account a = accounts.get(req.get("1016"));
		if (a == null || !a.password.equals(req.get("1030"))) {
			return error(12120, "账号或密码错误");
		}
		if (!phoneOk(req.get("1203"))) {
			return error(12120, "手机号码格式不正确");
		}
		a.phones.add(req.get("1203"));
		return text(12120, "手机委托开通成功");
	}

	// ---- dictionary (12064): "func,count,title=field:,title=field:," per row 1326 ----

	private static final String[][] DICT = {
			{ "11105", "币种=1028", "资金余额=1077", "可用资金=1078", "最新市值=1065", "总资产=1087" },
			{ "11133", "证券名称=1037", "委托数量=1040", "委托价格=1041", "买卖类别=1027", "委托时间=1039", "证券代码=1036", "合同号=1042" },
			{ "11135", "证券名称=1037", "委托状态=1043", "委托数量=1040", "委托价格=1041", "买卖类别=1027", "委托时间=1039", "成交数量=1047",
					"成交价格=1048", "证券代码=1036", "合同号=1042" },
			{ "11137", "证券代码=1036", "证券名称=1037", "买卖类别=1027", "委托状态=1043", "委托价格=1041", "委托数量=1040", "成交数量=1047",
					"撤单数量=1054", "股东代码=1019", "委托日期=1800", "委托时间=1039" },
			{ "11141", "证券名称=1037", "成交数量=1047", "成交价格=1048", "买卖类别=1027", "成交时间=1046" },
			{ "11143", "证券名称=1037", "成交数量=1047", "成交价格=1048", "买卖类别=1027", "成交日期=1045", "成交时间=1046" },
			{ "11147", "证券名称=1037", "证券数量=1060", "可卖数量=1061", "当前价=1181", "成本价=1062", "浮动盈亏=1064", "最新市值=1065",
					"证券代码=1036" },
			{ "11151", "发生日期=1045", "业务名称=1083", "发生金额=1080", "剩余金额=1081", "币种=1028" },
			{ "11125", "转账日期=1045", "转账时间=1046", "业务名称=1083", "转账金额=1080", "币种=1028" },
			{ "11165", "发生日期=1045", "业务名称=1083", "证券代码=1036", "证券名称=1037", "发生数量=1047", "发生金额=1080", "剩余金额=1081", "币种=1028" },
			{ "11149", "证券名称=1037", "起始配号=1057", "配号数量=1058", "配号日期=1056", "证券代码=1036" },
			{ "12301", "产品代码=1090", "产品名称=1091", "签约状态=1043", "保留额度=1737", "保留至=1598", "合同号=1042" },
			{ "12315", "流水号=1115", "产品代码=1090", "产品名称=1091", "取款金额=1192", "取款日期=1287", "状态=1043" },
			{ "12319", "产品代码=1090", "产品名称=1091", "可取金额=1092", "合同号=1186" },
			{ "12345", "证券代码=1036", "证券名称=1037", "业务名称=1027", "委托数量=1040", "发生金额=1044", "委托状态=1043", "委托时间=1039", "合同号=1042" },
			{ "12347", "委托日期=1800", "证券代码=1036", "证券名称=1037", "业务名称=1027", "委托数量=1040", "发生金额=1044", "委托状态=1043", "合同号=1042" },
			{ "12511", "证券名称=1037", "起始配号=1057", "配号数量=1058", "配号日期=1056", "证券代码=1036" },
			{ "12557", "证券代码=1036", "证券名称=1037", "发行价格=1041", "申购上限=2284", "已申购=1040", "可申购=1462" },
			{ "12559", "证券代码=1036", "证券名称=1037", "发行价格=1041", "申购上限=2284", "已申购=1040", "可申购=1462" },
			{ "12295", "产品代码=1090", "产品名称=1091", "管理人=1089", "签约状态=1043", "合同号=1042" },
			{ "12323", "证券名称=1037", "证券代码=1036", "发生日期=1218", "合同号=1042", "融资数量=1040", "融资金额=1080" },
			{ "12325", "证券名称=1037", "证券代码=1036", "发生日期=1218", "合同号=1042", "融券数量=1040", "卖出金额=1080" },
			{ "12243", "合同编号=1042", "资金账号=1017", "授信额度=1505", "合同状态=1043" },
			{ "12453", "证券代码=1036", "证券名称=1037", "议案编号=1041", "表决意见=1027", "表决股数=1060", "关联关系=1959", "投票日期=1800", "合同号=1042" },
			// grouped grid (TradeManager.postGroupedTable): the digits 1, 2 open the groups
			{ "12327", "资产=1", "总资产=1087", "担保品市值=1065", "可用资金=1078", "负债=2", "融资负债=1550", "融券负债=1551", "维持担保比例=1552" } };

	private static String dictKey() {
		return Integer.toHexString(java.util.Arrays.deepHashCode(DICT));
	}

	private Msg f12064(Msg req) {
		Set<String> wanted = new HashSet<>(java.util.Arrays.asList(req.get("1325").split(",")));
		List<Map<String, String>> rows = new ArrayList<>();
		for (String[] d : DICT) {
			if (wanted.contains(d[0]) || req.get("1325").isEmpty()) {
				StringBuilder sb = new StringBuilder(d[0]).append(',').append(d.length - 1).append(',');
				for (int i = 1; i < d.length; i++) {
					sb.append(d[i]).append(":,");
				}
				rows.add(fields("1326", sb.toString()));
			}
		}
		Msg r = Msg.reply(12065).put("1329", dictKey()).put("1289", rows.size());
		for (int i = 0; i < rows.size(); i++) {
			r.row(i).put("1326", rows.get(i).get("1326"));
		}
		return r;
	}

	// ---- quote, max quantity, capital, holdings ----

	/** The instrument of a 6-digit code in market "1" (SH) / "2" (SZ) ("" or "0": any), indexes left out; null if none. */
	Instrument instrument(String code, String market) {
		for (Instrument in : quote.instruments) {
			if (!in.index && in.code.substring(2).equals(code) && (market.isEmpty() || market.equals("0") || market.equals(marketOf(in)))) {
				return in;
			}
		}
		return null;
	}

	static String marketOf(Instrument in) {
		return in.code.startsWith("SH") ? "1" : "2";
	}

	/** {last, prevClose, limit up, limit down} in fen, at the quote's current tick. */
	long[] price(Instrument in) {
		synchronized (quote) {
			quote.advance(System.currentTimeMillis());
			int pct = in.code.startsWith("SZ300") ? 20 : 10;
			long pc = in.prevClose;
			return new long[] { in.last, pc, Math.round(pc * (100 + pct) / 100.0), Math.round(pc * (100 - pct) / 100.0) };
		}
	}

	private Msg f11102(Msg req) {
		Instrument in = instrument(req.get("1036"), req.get("1003"));
		if (in == null) {
			return error(11102, "证券代码" + req.get("1036") + "不存在");
		}
		long[] p = price(in);
		Msg r = Msg.reply(11103).row(0).put("1021", marketOf(in)).put("1036", in.code.substring(2)).put("1037", in.name)
				.put("3801", "2").put("1172", money(p[2])).put("1173", money(p[3])).put("1178", money(p[1])).put("1181", money(p[0]));
		String[] askPrice = { "1167", "1168", "1169", "1170", "1171" }, askVol = { "1162", "1163", "1164", "1165", "1166" };
		String[] bidPrice = { "1156", "1157", "1158", "1160", "1161" }, bidVol = { "1151", "1152", "1153", "1154", "1155" };
		for (int k = 0; k < 5; k++) {
			r.put(askPrice[k], money(Math.min(p[2], p[0] + k + 1))).put(askVol[k], 100 * (3 + (p[0] * (k + 7) * 31) % 40));
			r.put(bidPrice[k], money(Math.max(p[3], p[0] - k - 1))).put(bidVol[k], 100 * (3 + (p[0] * (k + 11) * 17) % 40));
		}
		return r;
	}

	static long fee(long amount, boolean sell) {
		return Math.max(500, (amount * 3 + 9999) / 10000) + (sell ? (amount + 999) / 1000 : 0);
	}

	private Msg f11110(Msg req, Account a, boolean credit) {
		Instrument in = instrument(req.get("1036"), req.get("1021"));
		if (in == null) {
			return error(11110, "证券代码" + req.get("1036") + "不存在");
		}
		Shareholder sh = a.shareholder(marketOf(in));
		String account = sh == null ? "" : sh.number;
		if (req.get("1026").equals("1")) { // sell side (FundMergeSplit / QuotedShareTransferPage): the sellable quantity
			Holding h = a.holdings.get(in.code.substring(2));
			return Msg.reply(11111).row(0).put("1061", h == null ? 0 : h.qty - h.frozen).put("1019", account).put("1037", in.name);
		}
		long px = parseMoney(req.get("1041"));
		if (px <= 0) {
			px = price(in)[0];
		}
		long n = buyable(credit ? creditAvailable(a) : available(a, "0"), px);
		return Msg.reply(11111).row(0).put("1061", n).put("1019", account).put("1037", in.name);
	}

	/** Cash that is neither frozen nor spent. */
	static long available(Account a, String currency) {
		long[] c = a.cash.get(currency);
		return c[0] - c[1];
	}

	private List<Map<String, String>> holdingRows(Map<String, Holding> held, String shareholder, String code) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Holding h : held.values()) {
			if (h.qty <= 0 || (!shareholder.isEmpty() && !shareholder.equals(h.shareholder)) || (!code.isEmpty() && !code.equals(h.code))) {
				continue;
			}
			long last = price(instrument(h.code, h.market))[0];
			long value = last * h.qty;
			rows.add(fields("1036", h.code, "1037", h.name, "1060", h.qty, "1132", h.qty, "1061", h.qty - h.frozen, "1062",
					money3(h.cost, h.qty), "1181", money(last), "1064", money(value - h.cost), "1065", money(value), "1019",
					h.shareholder, "1021", h.market, "1028", "0", "1004", h.market.equals("1") ? "上海证券交易所" : "深圳证券交易所"));
		}
		return rows;
	}

	private Msg f11104(Account a) {
		Msg r = Msg.reply(11105).put("1289", a.cash.size());
		int i = 0;
		for (Map.Entry<String, long[]> e : a.cash.entrySet()) {
			long value = 0;
			if (e.getKey().equals("0")) {
				for (Holding h : a.holdings.values()) {
					value += price(instrument(h.code, h.market))[0] * h.qty;
				}
			}
			long[] c = e.getValue();
			r.row(i++).put("1028", e.getKey()).put("1077", money(c[0])).put("1078", money(c[0] - c[1])).put("1079", money(c[0] - c[1]))
					.put("1065", money(value)).put("1087", money(c[0] + value)).put("1017", a.id).put("1415", e.getKey().equals("0") ? "1" : "0");
		}
		return r;
	}

	// ---- orders ----

	private Msg f11116(Msg req, Account a, int fid) {
		String side = req.get("1026");
		if (!side.equals("0") && !side.equals("1")) {
			return error(fid, "不支持的买卖类别" + side);
		}
		Instrument in = instrument(req.get("1036"), req.get("1021"));
		if (in == null) {
			return error(fid, "证券代码" + req.get("1036") + "不存在");
		}
		String market = marketOf(in);
		Shareholder sh = a.shareholder(market);
		if (sh == null || (!req.get("1019").isEmpty() && !req.get("1019").equals(sh.number))) {
			return error(fid, "股东账号" + req.get("1019") + "与证券市场不符");
		}
		long[] p = price(in);
		long px = fid == 12014 ? p[0] : parseMoney(req.get("1041"));
		long qty;
		try {
			qty = Long.parseLong(req.get("1040"));
		} catch (NumberFormatException e) {
			qty = 0;
		}
		if (px <= 0 || qty <= 0) {
			return error(fid, "委托价格或数量无效");
		}
		if (px > p[2] || px < p[3]) {
			return error(fid, "委托价格超出涨跌停限制（" + money(p[3]) + "-" + money(p[2]) + "）");
		}
		String code = in.code.substring(2);
		long need = px * qty + fee(px * qty, false);
		Holding h = a.holdings.get(code);
		if (side.equals("0") && qty % 100 != 0) {
			return error(fid, "买入数量必须是100股的整数倍");
		} else if (side.equals("0") && need > available(a, "0")) {
			return error(fid, "可用资金不足");
		} else if (side.equals("1") && (h == null || h.qty - h.frozen < qty)) {
			return error(fid, "可卖数量不足");
		}
		Order o = new Order(String.valueOf(100000 + ++contractNo), today(), now(), a.id, sh.number, market, code, in.name, side, px, qty);
		if (side.equals("0")) {
			o.frozenCash = need;
			a.cash.get("0")[1] += need;
		} else {
			h.frozen += qty;
		}
		a.orders.add(o);
		match(a, o, p[0]);
		return Msg.reply(fid + 1).row(0).put("1042", o.contract).put("1208", "委托已受理，合同号" + o.contract);
	}

	/** Deals the open order at the last price when the price reached its limit. */
	private void match(Account a, Order o, long last) {
		if (!o.open() || (o.side.equals("0") ? last > o.price : last < o.price)) {
			return;
		}
		long q = o.qty - o.dealQty - o.cancelledQty;
		long amount = last * q;
		boolean sell = o.side.equals("1");
		long fee = fee(amount, sell);
		long stamp = sell ? (amount + 999) / 1000 : 0;
		if (o.credit != null) {
			settleCredit(a, o, q, amount, fee);
			o.dealQty += q;
			o.dealPrice = last;
			o.status = "已成交";
			a.deals.add(new Deal(String.valueOf(500000 + ++dealNo), today(), now(), o, last, q, amount, fee - stamp, stamp, a.creditCash));
			return;
		}
		long[] c = a.cash.get("0");
		Holding h = a.holdings.computeIfAbsent(o.code, k -> new Holding(o.code, o.name, o.market, o.shareholder));
		if (sell) {
			long costPart = h.qty == 0 ? 0 : h.cost * q / h.qty;
			h.qty -= q;
			h.frozen -= q;
			h.cost -= costPart;
			c[0] += amount - fee;
		} else {
			c[1] -= o.frozenCash;
			o.frozenCash = 0;
			c[0] -= amount + fee;
			h.qty += q;
			h.cost += amount + fee;
		}
		if (h.qty == 0) {
			a.holdings.remove(o.code);
		}
		o.dealQty += q;
		o.dealPrice = last;
		o.status = "已成交";
		String date = today(), time = now();
		a.deals.add(new Deal(String.valueOf(500000 + ++dealNo), date, time, o, last, q, amount, fee - stamp, stamp, c[0]));
		a.flows.add(new Flow(date, time, "0", sell ? "证券卖出" : "证券买入", o.code, o.name, sell ? amount - fee : -(amount + fee), c[0], q));
	}

	private void matchOpenOrders() {
		for (Account a : accounts.values()) {
			for (Order o : new ArrayList<>(a.orders)) {
				if (o.open()) {
					Instrument in = instrument(o.code, o.market);
					match(a, o, price(in)[0]);
				}
			}
		}
	}

	private Msg f11114(Msg req, Account a, int fid) {
		for (Order o : a.orders) {
			if (o.contract.equals(req.get("1042"))) {
				if (!o.open()) {
					return error(fid, "合同号" + o.contract + "已" + (o.cancelledQty > 0 ? "撤单" : "成交") + "，不能撤单");
				}
				long q = o.qty - o.dealQty - o.cancelledQty;
				o.cancelledQty += q;
				o.status = "已撤单";
				if (o.credit != null) {
					unfreezeCredit(a, o, q);
				} else if (o.side.equals("0")) {
					a.cash.get("0")[1] -= o.frozenCash;
					o.frozenCash = 0;
				} else {
					a.holdings.get(o.code).frozen -= q;
				}
				return text(fid, "撤单成功，合同号" + o.contract);
			}
		}
		return error(fid, "合同号" + req.get("1042") + "不存在");
	}

	private List<Map<String, String>> orderRows(Account a, boolean openOnly, String side, String from, String to, boolean credit) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (int i = a.orders.size() - 1; i >= 0; i--) {
			Order o = a.orders.get(i);
			if ((openOnly && !o.open()) || (!side.isEmpty() && !side.equals(o.side)) || !inRange(o.date, from, to) || (o.credit != null) != credit) {
				continue;
			}
			rows.add(fields("1036", o.code, "1037", o.name, "1026", o.side, "1027", o.credit != null ? CREDIT_KINDS.get(o.credit) : o.side.equals("0") ? "买入" : "卖出", "1042",
					o.contract, "1019", o.shareholder, "1021", o.market, "1003", o.market, "1800", o.date, "1040", o.qty, "1041",
					money(o.price), "1043", o.status, "1047", o.dealQty, "1048", o.dealQty > 0 ? money(o.dealPrice) : "0.00", "1054",
					o.cancelledQty, "1038", o.date, "1039", o.time, "1214", o.open() ? "1" : "0", "1044", money(o.price * o.qty),
					"1049", money(o.dealPrice * o.dealQty), "1017", a.id, "1028", "0"));
		}
		return rows;
	}

	private List<Map<String, String>> dealRows(Account a, String from, String to, boolean credit) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (int i = a.deals.size() - 1; i >= 0; i--) {
			Deal d = a.deals.get(i);
			if (!inRange(d.date, from, to) || (d.order.credit != null) != credit) {
				continue;
			}
			Order o = d.order;
			boolean sell = o.side.equals("1");
			rows.add(fields("1036", o.code, "1037", o.name, "1026", o.side, "1027", sell ? "卖出" : "买入", "1083",
					sell ? "证券卖出" : "证券买入", "1047", d.qty, "1048", money(d.price), "1049", money(d.amount), "1050", d.dealNo,
					"1042", o.contract, "1019", o.shareholder, "1021", o.market, "1045", d.date, "1046", d.time, "3126", d.date, "1137",
					money(d.fee), "1344", "0.00", "1345", money(d.stamp), "1080", money(sell ? d.amount - d.fee - d.stamp : -(d.amount + d.fee)),
					"1081", money(d.balance), "1273", "", "1800", d.date, "1028", "0"));
		}
		return rows;
	}

	private List<Map<String, String>> flowRows(Account a, String from, String to, String only) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (int i = a.flows.size() - 1; i >= 0; i--) {
			Flow f = a.flows.get(i);
			if (!inRange(f.date, from, to) || (only != null && !f.business.contains(only))) {
				continue;
			}
			rows.add(fields("1045", f.date, "1046", f.time, "1083", f.business, "1080", money(f.amount), "1081", money(f.balance),
					"1028", f.currency, "1036", f.code, "1037", f.name, "1047", f.qty, "1191", f.date, "1187", "工商银行", "1192",
					money(Math.abs(f.amount)), "1195", "成功", "1196", ""));
		}
		return rows;
	}

	// ---- passwords, bank ----

	private Msg f11106(Msg req, Account a) {
		String pwd = req.get("1032");
		if (pwd.length() < 6) {
			return error(11106, "新密码至少6位");
		}
		a.password = pwd;
		return text(11106, "交易密码修改成功");
	}

	private Msg f11108(Msg req, Account a) {
		if (!req.get("1031").equals(a.fundPassword)) {
			return error(11108, "原资金密码错误");
		}
		if (req.get("1033").length() < 6) {
			return error(11108, "新密码至少6位");
		}
		a.fundPassword = req.get("1033");
		return text(11108, "资金密码修改成功");
	}

	private Msg f11130(Account a) {
		Msg r = Msg.reply(11131).put("1289", a.bank.size());
		int i = 0;
		for (String cur : a.bank.keySet()) {
			r.row(i++).put("1028", cur).put("1186", "100" + cur).put("1187", "工商银行" + CURRENCY_NAMES[Integer.parseInt(cur)])
					.put("1303", "1").put("1339", "1").put("1340", "1");
		}
		return r;
	}

	/** 1193 "0": bank to securities, "1": securities to bank; 1192 amount, 1028 currency, 1031 fund password. */
	private Msg f11122(Msg req, Account a) {
		if (!req.get("1031").isEmpty() && !req.get("1031").equals(a.fundPassword)) {
			return error(11122, "资金密码错误");
		}
		String cur = currency(req.get("1028"));
		long amt = parseMoney(req.get("1192"));
		if (amt <= 0) {
			return error(11122, "转账金额无效");
		}
		long[] bank = a.bank.get(cur), c = a.cash.get(cur);
		boolean in = !req.get("1193").equals("1");
		if (in ? bank[0] < amt : c[0] - c[1] < amt) {
			return error(11122, in ? "银行余额不足" : "可取资金不足");
		}
		bank[0] += in ? -amt : amt;
		c[0] += in ? amt : -amt;
		a.flows.add(new Flow(today(), now(), cur, in ? "银行转证券" : "证券转银行", "", "", in ? amt : -amt, c[0], 0));
		return text(11122, "转账成功，金额" + money(amt));
	}

	/**
	 * Max quantity detail (12125): 1462 quantity, 1463 title, 1460 subtitle, 1568 detail. 1026 "1".."4": the credit
	 * order kinds (1568: credit line left, financing debt for 卖券还款, shares owed for 买券还券); "5" direct repayment
	 * (1462 what may be repaid, 1568 the financing debt); "6" direct return (1568 shares owed); "7"/"8" collateral
	 * transfer in/out; any other: buyable with the ordinary cash.
	 */
	private Msg f12124(Msg req, Account a) {
		Instrument in = instrument(req.get("1036"), req.get("1021"));
		String type = req.get("1026"), code = in == null ? "-" : in.code.substring(2);
		Holding held = a.holdings.get(code), coll = a.collateral.get(code);
		long sellable = held == null ? 0 : held.qty - held.frozen, collateral = coll == null ? 0 : coll.qty - coll.frozen;
		long px = parseMoney(req.get("1041"));
		px = px > 0 || in == null ? px : price(in)[0];
		long n;
		String detail = money(available(a, "0"));
		switch (type) {
		case "1":
			n = buyable(quotaLeft(a), px);
			detail = money(quotaLeft(a));
			break;
		case "2":
			n = px <= 0 ? 0 : Math.min(lendable.getOrDefault(code, 0L), quotaLeft(a) / px) / 100 * 100;
			detail = money(quotaLeft(a));
			break;
		case "3":
			n = collateral;
			detail = money(owed(a, null));
			break;
		case "4":
			n = Math.min(owed(a, code), buyable(creditAvailable(a), px));
			detail = String.valueOf(owed(a, code));
			break;
		case "5":
			return Msg.reply(12125).row(0).put("1462", money(Math.min(owed(a, null), creditAvailable(a)))).put("1463", "直接还款")
					.put("1460", "可还款金额").put("1568", money(owed(a, null)));
		case "6":
			n = Math.min(owed(a, code), collateral);
			detail = String.valueOf(owed(a, code));
			break;
		case "7":
			n = sellable;
			break;
		case "8":
			n = collateral;
			break;
		default:
			n = buyable(available(a, "0"), px);
		}
		return Msg.reply(12125).row(0).put("1462", in == null ? 0 : n).put("1463", in == null ? "" : in.name).put("1460", "最大可委托数量")
				.put("1568", detail);
	}

	/** Whole lots (100 shares) that avail fen buy at px, fees included. */
	static long buyable(long avail, long px) {
		long n = px <= 0 ? 0 : avail / px / 100 * 100;
		while (n > 0 && n * px + fee(n * px, false) > avail) {
			n -= 100;
		}
		return n;
	}

	// ---- margin (融资融券): the credit account ----

	static long creditAvailable(Account a) {
		return a.creditCash - a.creditFrozen;
	}

	/** Open financing debt in fen (code null), or open short shares of code. */
	static long owed(Account a, String code) {
		long n = 0;
		for (Debt d : a.debts) {
			if (d.shares == (code != null) && (code == null || code.equals(d.code))) {
				n += d.owed;
			}
		}
		return n;
	}

	/** Open short shares at the current price, in fen. */
	long shortValue(Account a) {
		long v = 0;
		for (Debt d : a.debts) {
			if (d.shares) {
				v += d.owed * price(instrument(d.code, d.market))[0];
			}
		}
		return v;
	}

	/** The credit line not taken by debts or by open financing buys / short sales. */
	long quotaLeft(Account a) {
		long left = a.creditLine - owed(a, null) - shortValue(a);
		for (Order o : a.orders) {
			if (o.open() && ("1".equals(o.credit) || "2".equals(o.credit))) {
				left -= o.frozenCash;
			}
		}
		return left;
	}

	/** Pays n (fen, or shares of code) into the oldest open debts of that kind; returns what is left over. */
	static long repay(Account a, String code, long n) {
		for (Debt d : a.debts) {
			if (n > 0 && d.owed > 0 && d.shares == (code != null) && (code == null || code.equals(d.code))) {
				long p = Math.min(n, d.owed);
				d.owed -= p;
				n -= p;
			}
		}
		return n;
	}

	static void addCollateral(Account a, Order o, long q, long cost) {
		Holding h = a.collateral.computeIfAbsent(o.code, k -> new Holding(o.code, o.name, o.market, o.shareholder));
		h.qty += q;
		h.cost += cost;
	}

	static long count(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A credit order (kind of CREDIT_KINDS): checked and frozen as its kind needs, then dealt like an ordinary order (match). */
	private Msg creditOrder(Msg req, Account a, int fid, String kind) {
		if (!CREDIT_KINDS.containsKey(kind)) {
			return error(fid, "不支持的委托类别" + req.get("1026"));
		}
		Instrument in = instrument(req.get("1036"), req.get("1021"));
		if (in == null) {
			return error(fid, "证券代码" + req.get("1036") + "不存在");
		}
		String market = marketOf(in), code = in.code.substring(2);
		Shareholder sh = a.shareholder(market);
		if (sh == null || (!req.get("1019").isEmpty() && !req.get("1019").equals(sh.number))) {
			return error(fid, "股东账号" + req.get("1019") + "与证券市场不符");
		}
		long[] p = price(in);
		long px = parseMoney(req.get("1041")), qty = count(req.get("1040"));
		if (px <= 0 || qty <= 0) {
			return error(fid, "委托价格或数量无效");
		}
		if (px > p[2] || px < p[3]) {
			return error(fid, "委托价格超出涨跌停限制（" + money(p[3]) + "-" + money(p[2]) + "）");
		}
		boolean sell = kind.equals("c1") || kind.equals("2") || kind.equals("3");
		long need = px * qty + fee(px * qty, false);
		Holding h = a.collateral.get(code);
		String refused = null;
		if ((!sell || kind.equals("2")) && qty % 100 != 0) {
			refused = "委托数量必须是100股的整数倍";
		} else if ((kind.equals("c0") || kind.equals("4")) && need > creditAvailable(a)) {
			refused = "可用资金不足";
		} else if (kind.equals("4") && qty > owed(a, code)) {
			refused = "还券数量超过融券负债（" + owed(a, code) + "股）";
		} else if ((kind.equals("1") || kind.equals("2")) && !lendable.containsKey(code)) {
			refused = code + "不是融资融券标的证券";
		} else if (kind.equals("1") && need > quotaLeft(a)) {
			refused = "融资额度不足，可用额度" + money(quotaLeft(a));
		} else if (kind.equals("2") && qty > lendable.get(code)) {
			refused = "券源不足，可融券" + lendable.get(code) + "股";
		} else if (kind.equals("2") && px * qty > quotaLeft(a)) {
			refused = "融券额度不足，可用额度" + money(quotaLeft(a));
		} else if ((kind.equals("c1") || kind.equals("3")) && (h == null || h.qty - h.frozen < qty)) {
			refused = "可卖担保品数量不足";
		} else if (kind.equals("3") && owed(a, null) == 0) {
			refused = "没有需偿还的融资负债";
		}
		if (refused != null) {
			return error(fid, refused);
		}
		Order o = new Order(String.valueOf(100000 + ++contractNo), today(), now(), a.id, sh.number, market, code, in.name, sell ? "1" : "0", px, qty);
		o.credit = kind;
		if (kind.equals("c0") || kind.equals("4")) {
			o.frozenCash = need;
			a.creditFrozen += need;
		} else if (kind.equals("1")) {
			o.frozenCash = need; // held against the credit line
		} else if (kind.equals("2")) {
			o.frozenCash = px * qty;
			lendable.merge(code, -qty, Long::sum);
		} else {
			h.frozen += qty;
		}
		a.orders.add(o);
		match(a, o, p[0]);
		return Msg.reply(fid + 1).row(0).put("1042", o.contract).put("1208", "委托已受理，合同号" + o.contract);
	}

	/** Settles a dealt credit order in the credit account; fee includes a sell's stamp duty. */
	private void settleCredit(Account a, Order o, long q, long amount, long fee) {
		switch (o.credit) {
		case "c0": // collateral bought with credit cash
			a.creditFrozen -= o.frozenCash;
			a.creditCash -= amount + fee;
			addCollateral(a, o, q, amount + fee);
			break;
		case "1": // financing buy: the money is lent, the shares become collateral
			a.debts.add(new Debt(o, false, q, amount + fee));
			addCollateral(a, o, q, amount + fee);
			break;
		case "2": // short sale: lent shares sold, the proceeds go to the credit cash
			a.debts.add(new Debt(o, true, q, amount - fee));
			a.creditCash += amount - fee;
			break;
		case "4": { // bought to return lent shares; any left over stay as collateral
			a.creditFrozen -= o.frozenCash;
			a.creditCash -= amount + fee;
			long rest = repay(a, o.code, q);
			lendable.merge(o.code, q - rest, Long::sum);
			if (rest > 0) {
				addCollateral(a, o, rest, (amount + fee) * rest / q);
			}
			break;
		}
		default: { // "c1" collateral sold, "3" sold to pay the financing debt first
			Holding h = a.collateral.get(o.code);
			h.cost -= h.cost * q / h.qty;
			h.qty -= q;
			h.frozen -= q;
			if (h.qty == 0) {
				a.collateral.remove(o.code);
			}
			a.creditCash += o.credit.equals("3") ? repay(a, null, amount - fee) : amount - fee;
		}
		}
		o.frozenCash = 0;
	}

	private void unfreezeCredit(Account a, Order o, long q) {
		if (o.credit.equals("c0") || o.credit.equals("4")) {
			a.creditFrozen -= o.frozenCash;
		} else if (o.credit.equals("2")) {
			lendable.merge(o.code, q, Long::sum);
		} else if (!o.credit.equals("1")) {
			a.collateral.get(o.code).frozen -= q;
		}
		o.frozenCash = 0;
	}

	/** 12026: 1026 "1".."4" credit orders; "5" direct repayment (直接还款) of 1041 yuan; "6" direct return (直接还券) of 1040 collateral shares of 1036. */
	private Msg f12026(Msg req, Account a) {
		String kind = req.get("1026");
		if (!kind.equals("5") && !kind.equals("6")) {
			return creditOrder(req, a, 12026, kind);
		}
		boolean cash = kind.equals("5");
		String code = req.get("1036");
		long n = cash ? parseMoney(req.get("1041")) : count(req.get("1040"));
		long owed = owed(a, cash ? null : code);
		Holding h = a.collateral.get(code);
		if (n <= 0) {
			return error(12026, cash ? "还款金额无效" : "还券数量无效");
		} else if (owed == 0) {
			return error(12026, cash ? "没有需偿还的融资负债" : "没有" + code + "的融券负债");
		} else if (n > owed) {
			return error(12026, cash ? "还款金额超过融资负债" + money(owed) : "还券数量超过融券负债" + owed + "股");
		} else if (cash ? n > creditAvailable(a) : h == null || h.qty - h.frozen < n) {
			return error(12026, cash ? "可用资金不足" : "可用担保品数量不足");
		}
		repay(a, cash ? null : code, n);
		if (cash) {
			a.creditCash -= n;
		} else {
			h.cost -= h.cost * n / h.qty;
			h.qty -= n;
			if (h.qty == 0) {
				a.collateral.remove(code);
			}
			lendable.merge(code, n, Long::sum);
		}
		return text(12026, cash ? "还款成功，剩余融资负债" + money(owed - n) : "还券成功，剩余融券负债" + (owed - n) + "股");
	}

	/** Credit capital (12133): cash, available, short sale proceeds still owed against, floating P/L of the collateral. */
	private Msg f12132(Account a) {
		long pl = 0, proceeds = 0;
		for (Holding h : a.collateral.values()) {
			pl += price(instrument(h.code, h.market))[0] * h.qty - h.cost;
		}
		for (Debt d : a.debts) {
			proceeds += d.shares ? d.amount * d.owed / d.qty : 0;
		}
		return Msg.reply(12133).put("1289", 1).row(0).put("1028", "0").put("1017", a.id).put("1077", money(a.creditCash))
				.put("1078", money(creditAvailable(a))).put("1471", money(proceeds)).put("1490", money(proceeds)).put("1064", money(pl));
	}

	/** Margin securities (标的, 12051) and securities to lend (券源, 12155): 1464 shares left to lend; type "2" only codes with some. */
	private List<Map<String, String>> lendableRows(String type, String code) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map.Entry<String, Long> e : lendable.entrySet()) {
			Instrument in = instrument(e.getKey(), "");
			if (in == null || (!code.isEmpty() && !code.equals(e.getKey())) || (type.equals("2") && e.getValue() <= 0)) {
				continue;
			}
			String m = marketOf(in);
			rows.add(fields("1036", e.getKey(), "1037", in.name, "1464", e.getValue(), "1494", "是", "1495", e.getValue() > 0 ? "是" : "否",
					"1477", "100%", "1487", "100%", "1004", m.equals("1") ? "上海证券交易所" : "深圳证券交易所", "1021", m));
		}
		return rows;
	}

	/** Open debts (未了结): financing (12127) or short sale (12029) rows. */
	private List<Map<String, String>> debtRows(Account a, boolean shares) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Debt d : a.debts) {
			if (d.shares != shares || d.owed <= 0) {
				continue;
			}
			long last = price(instrument(d.code, d.market))[0];
			String ex = d.market.equals("1") ? "上海证券交易所" : "深圳证券交易所";
			rows.add(shares
					? fields("1037", d.name, "1036", d.code, "1218", d.date, "1181", money(last), "1065", money(last * d.owed), "1466",
							money(d.amount), "1064", money(d.amount * d.owed / d.qty - last * d.owed), "1467", money(d.amount * d.owed / d.qty - last * d.owed),
							"1468", d.qty, "1469", d.owed, "1470", 0, "1471", money(d.amount * d.owed / d.qty), "1472", "0.00", "1019",
							d.shareholder, "1017", a.id, "1028", "0", "1004", ex, "1042", d.contract)
					: fields("1037", d.name, "1036", d.code, "1218", d.date, "1017", a.id, "1028", "0", "1042", d.contract, "1004", ex,
							"1509", d.qty, "1510", d.qty, "1511", money(d.owed), "1512", money(d.owed), "1513", "0.00", "1514", 0, "1478",
							"0.00", "1064", money(last * d.qty - d.amount)));
		}
		return rows;
	}

	// ---- helpers ----

	private static String currency(String c) {
		return c.equals("1") || c.equals("2") ? c : "0";
	}

	static Msg error(int fid, String text) {
		return Msg.reply(fid).put("21009", text).put("1208", text);
	}

	/** A success reply whose only content is the message text, in the header and in row 0. */
	private static Msg text(int fid, String text) {
		return Msg.reply(fid + 1).put("1208", text).row(0).put("1208", text);
	}

	static Msg page(int fid, Msg req, List<Map<String, String>> rows) {
		int start = Math.max(0, req.getInt("1206", 0));
		int n = req.getInt("1277", 0);
		if (n <= 0) {
			n = rows.size();
		}
		Msg r = Msg.reply(fid + 1).put("1289", rows.size());
		for (int i = start; i < rows.size() && i < start + n; i++) {
			r.row(i);
			for (Map.Entry<String, String> e : rows.get(i).entrySet()) {
				r.put(e.getKey(), e.getValue());
			}
		}
		return r;
	}

	static Map<String, String> fields(Object... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i].toString(), kv[i + 1] == null ? "" : kv[i + 1].toString());
		}
		return m;
	}

	static boolean inRange(String date, String from, String to) {
		from = from == null ? "" : from.replace("-", "");
		to = to == null ? "" : to.replace("-", "");
		return (!from.matches("\\d{8}") || date.compareTo(from) >= 0) && (!to.matches("\\d{8}") || date.compareTo(to) <= 0);
	}

	static String today() {
		return LocalDate.now(ZONE).format(DATE);
	}

	static String now() {
		return LocalDateTime.now(ZONE).format(TIME);
	}

	/** Fen as yuan with two decimals. */
	static String money(long fen) {
		return (fen < 0 ? "-" : "") + Math.abs(fen) / 100 + "." + String.format("%02d", Math.abs(fen) % 100);
	}

	/** total / qty fen as yuan with three decimals (a cost price). */
	static String money3(long totalFen, long qty) {
		return qty == 0 ? "0.000" : String.format("%.3f", totalFen / 100.0 / qty);
	}

	/** "10.5" -> 1050 fen; 0 when not a number. */
	static long parseMoney(String s) {
		try {
			return new java.math.BigDecimal(s.trim()).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
