// Stand-in for the broker's fund desk behind the trade stub: open-end funds (NAVs, shares, orders), cash management (月月红 plans, the 现金惠 sweep), the risk questionnaire and the customer record, answering the requests trade/fund pages send through application/TradeManager.
package stubs.trade;

import static stubs.trade.TradeState.fields;
import static stubs.trade.TradeState.page;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.trade.TradeCodec.Msg;
import stubs.trade.TradeState.Account;

/**
 * Shares are kept in hundredths of a share, NAVs in ten-thousandths of a yuan, money in fen (as
 * TradeState). A fund order is confirmed at once at the fund's NAV: a purchase takes the cash and
 * adds shares (1.5% fee for 认购/申购 on the amount), a redemption takes the shares and pays the
 * value less 0.5%, a conversion moves the value from one fund into the other.
 *
 * Second confirmation (reply row 1396 = "1", text in 1208): a purchase or conversion into a fund
 * whose risk level is above the client's (the level the questionnaire 12186 gave, 2 before any),
 * and a redemption of all shares held, when the request carries 1396 = "0".
 *
 * Exchange funds (LISTED) are whole shares in Book.listed: money fund orders (12342) and in-house
 * orders (12018) deal at the listed price at once, merge/split (11116) moves shares between a
 * parent and its two classes.
 */
public final class FundDesk {
	/** One fund: code 1090, name 1091, status 1123, risk level 1323 (1..5), NAV 1094, company 1089, TA 1115. */
	public static final class Fund {
		public final String code, name, company, ta, offer;
		public final int risk;
		public long nav;
		public String status = "正常";

		Fund(String code, String name, String company, String ta, int risk, long nav, String offer) {
			this.code = code;
			this.name = name;
			this.company = company;
			this.ta = ta;
			this.risk = risk;
			this.nav = nav;
			this.offer = offer;
		}
	}

	/** One fund order (委托). */
	public static final class FundOrder {
		public final String contract, date, time, code, name, kind;
		public final long amount, shares;
		public String status = "已确认";

		FundOrder(String contract, String date, String time, String code, String name, String kind, long amount, long shares) {
			this.contract = contract;
			this.date = date;
			this.time = time;
			this.code = code;
			this.name = name;
			this.kind = kind;
			this.amount = amount;
			this.shares = shares;
		}
	}

	/** What one fund account holds at the desk. */
	public static final class Book {
		public final Map<String, Long> shares = new LinkedHashMap<>();
		public final Map<String, String> dividend = new LinkedHashMap<>();
		public final List<FundOrder> orders = new ArrayList<>();
		public final Map<String, String> taAccounts = new LinkedHashMap<>();
		public final Map<String, Plan> plans = new LinkedHashMap<>();
		/** The 现金惠 (cash sweep, product SWEEP) agreement: the cash kept back (reserve) until a date (until), the rest is swept. */
		public Plan sweep;
		/** 现金惠 withdrawals booked for a date (预约取款): 1115 serial, 1090 product, 1192 amount, 1287 date, 1043 status. */
		public final List<Map<String, String>> withdrawals = new ArrayList<>();
		public final List<String> exercises = new ArrayList<>();
		/** The secondary fund account's balance per currency (fen). */
		public final Map<String, Long> sub = new LinkedHashMap<>();
		/** 定投 plans: contract:fund:amount:period. */
		public final List<String> investPlans = new ArrayList<>();
		public final List<Map<String, String>> quotedOrders = new ArrayList<>();
		/** New issues subscribed: code -> shares. */
		public final Map<String, Long> ipos = new LinkedHashMap<>();
		public final java.util.Set<String> boards = new java.util.LinkedHashSet<>();
		/** Exchange-traded fund shares (场内, LISTED): code -> shares. */
		public final Map<String, Long> listed = new LinkedHashMap<>();
		/** Orders of exchange funds (12342, 12018), confirmed at once; allotment numbers of new issues (配号); moves between the main and the secondary account (调拨流水); online votes (网上投票). */
		public final List<Map<String, String>> listedOrders = new ArrayList<>(), allotments = new ArrayList<>(), allocations = new ArrayList<>(),
				votes = new ArrayList<>();
		public int riskLevel = 2;
		public String riskScore = "", riskDate = "";
		public String mobile = "13800000000", phone = "010-12345678", zip = "100000", address = "北京市西城区金融大街1号",
				email = "zhangsan@mail.test";
	}

	static final String[] LEVELS = { "", "保守型", "稳健型", "平衡型", "成长型", "进取型" };
	static final String[][] QUESTIONS = {
			{ "您的投资经验有多少年？", "没有经验", "1", "1-3年", "2", "3-5年", "3", "5年以上", "4" },
			{ "您能承受的最大亏损是多少？", "不能亏损", "1", "10%以内", "2", "30%以内", "3", "30%以上", "4" },
			{ "您的投资期限是多久？", "1年以内", "1", "1-3年", "2", "3年以上", "3" } };

	public final Map<String, Fund> funds = new LinkedHashMap<>();
	private final Map<Account, Book> books = new IdentityHashMap<>();
	private int contractNo = 0, allotNo = 0;

	FundDesk() {
		add(new Fund("110022", "易方达消费行业", "易方达基金", "11", 3, 25310, "申购"));
		add(new Fund("000198", "天弘余额宝货币", "天弘基金", "30", 1, 10000, "申购"));
		add(new Fund("161725", "招商中证白酒", "招商基金", "16", 4, 12140, "申购"));
		add(new Fund("008888", "华夏新锐成长", "华夏基金", "00", 3, 10000, "认购"));
	}

	private void add(Fund f) {
		funds.put(f.code, f);
	}

	public synchronized Book book(Account a) {
		return books.computeIfAbsent(a, k -> {
			Book b = new Book();
			b.shares.put("110022", 1000000L); // 10000.00 shares
			b.sub.put("0", 5000000L); // 50000.00 in the secondary account
			b.listed.put("160999", 10000L);
			b.listed.put("150998", 2000L);
			b.listed.put("150999", 3000L);
			b.sweep = new Plan("XJ" + a.id, 1000000L); // 10000.00 kept back
			return b;
		});
	}

	static String subAccount(Account a) {
		return a.id + "01";
	}

	/** The reply, or null when fid is not the desk's. */
	synchronized Msg handle(int fid, Msg req, Account a) {
		Book b = book(a);
		switch (fid) {
		case 11916:
			return f11916(req);
		case 11906: { // shares held (one row per fund); row 0's 1098 is the available count the redeem form reads
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map.Entry<String, Long> e : b.shares.entrySet()) {
				Fund f = funds.get(e.getKey());
				if (e.getValue() <= 0 || (!req.get("1090").isEmpty() && !req.get("1090").equals(f.code))) {
					continue;
				}
				rows.add(fields("1090", f.code, "1091", f.name, "1092", shares(e.getValue()), "1098", shares(e.getValue()), "1065",
						TradeState.money(value(f, e.getValue())), "1123", f.status, "1094", nav(f), "1096", b.dividend.getOrDefault(f.code, "红利再投")));
			}
			if (rows.isEmpty() && req.getInt("1277", 0) == 1 && !req.get("1090").isEmpty()) {
				rows.add(fields("1090", req.get("1090"), "1098", "0.00"));
			}
			return page(fid, req, rows);
		}
		case 11900:
			return f11900(req, a, b);
		case 11904:
			return f11904(req, b);
		case 11914: {
			Fund f = funds.get(req.get("1090"));
			if (f == null) {
				return TradeState.error(fid, "基金代码" + req.get("1090") + "不存在");
			}
			String method = req.get("1096").equals("1") ? "现金分红" : "红利再投";
			b.dividend.put(f.code, method);
			return text(fid, "分红方式已设置为" + method + "（" + f.name + "）");
		}
		case 11908: {
			List<Map<String, String>> rows = new ArrayList<>();
			for (int i = b.orders.size() - 1; i >= 0; i--) {
				FundOrder o = b.orders.get(i);
				if (req.get("1214").equals("1") && !o.status.equals("已报")) {
					continue;
				}
				rows.add(orderRow(o));
			}
			return page(fid, req, rows);
		}
		case 11912: {
			List<Map<String, String>> rows = new ArrayList<>();
			for (int i = b.orders.size() - 1; i >= 0; i--) {
				FundOrder o = b.orders.get(i);
				if (o.status.equals("已确认")) {
					rows.add(fields("1090", o.code, "1091", o.name, "1045", o.date, "1112", shares(o.shares), "1027", o.kind, "1287", o.date));
				}
			}
			return page(fid, req, rows);
		}
		case 11902: {
			for (FundOrder o : b.orders) {
				if (o.contract.equals(req.get("1042"))) {
					return o.status.equals("已报") ? text(fid, "撤单成功，合同号" + o.contract)
							: TradeState.error(fid, "合同号" + o.contract + o.status + "，不能撤单");
				}
			}
			return TradeState.error(fid, "合同号" + req.get("1042") + "不存在");
		}
		case 12184: { // risk questionnaire: 1360 question, 1381 option count, 1361.. labels, 1371.. scores
			Msg r = Msg.reply(12185).put("1289", QUESTIONS.length);
			for (int i = 0; i < QUESTIONS.length; i++) {
				String[] q = QUESTIONS[i];
				int n = (q.length - 1) / 2;
				r.row(i).put("1360", q[0]).put("1381", n);
				for (int j = 0; j < n; j++) {
					r.put(String.valueOf(1361 + j), q[1 + 2 * j]).put(String.valueOf(1371 + j), q[2 + 2 * j]);
				}
			}
			return r;
		}
		case 12186: { // answers 1333: "2,;3,;1,;" (1-based option per question) -> score, level
			String[] picks = req.get("1333").split(";");
			int score = 0;
			for (int i = 0; i < QUESTIONS.length && i < picks.length; i++) {
				int k;
				try {
					k = Integer.parseInt(picks[i].replace(",", "").trim());
				} catch (NumberFormatException e) {
					return TradeState.error(fid, "第" + (i + 1) + "题未作答");
				}
				int n = (QUESTIONS[i].length - 1) / 2;
				if (k < 1 || k > n) {
					return TradeState.error(fid, "第" + (i + 1) + "题答案无效");
				}
				score += Integer.parseInt(QUESTIONS[i][2 * k]);
			}
			if (picks.length < QUESTIONS.length) {
				return TradeState.error(fid, "问卷未答完");
			}
			b.riskLevel = score <= 4 ? 1 : score <= 6 ? 2 : score <= 8 ? 3 : score <= 10 ? 4 : 5;
			b.riskScore = String.valueOf(score);
			b.riskDate = TradeState.today();
			return Msg.reply(12187).row(0).put("1336", LEVELS[b.riskLevel]).put("1393", b.riskScore).put("1322", b.riskDate);
		}
		case 12364: // customer record: 1018 name, 2210 id type, 1183 id number, 2002 mobile, 1024 phone, 1185 zip, 1182 address, 1025 email
			return Msg.reply(12365).row(0).put("1018", a.name).put("2210", "身份证").put("1183", "110101199001011234").put("2002", b.mobile)
					.put("1024", b.phone).put("1185", b.zip).put("1182", b.address).put("1025", b.email);
		case 12366: {
			if (!req.get("2002").matches("1\\d{10}")) {
				return TradeState.error(fid, "手机号码格式不正确");
			}
			b.mobile = req.get("2002");
			b.phone = req.get("1024");
			b.zip = req.get("1185");
			b.address = req.get("1182");
			b.email = req.get("1025");
			return text(fid, "客户资料修改成功");
		}
		case 11924: { // fund companies (TA) where a fund account can be opened: 1089 name, 1115 TA code, 1944 "1" = opened (the client drops those rows)
			List<Map<String, String>> rows = new ArrayList<>();
			Map<String, String> seen = new LinkedHashMap<>();
			for (Fund f : funds.values()) {
				if (seen.put(f.ta, f.company) == null) {
					rows.add(fields("1089", f.company, "1115", f.ta, "1944", b.taAccounts.containsKey(f.ta) ? "1" : "0"));
				}
			}
			return page(fid, req, rows);
		}
		case 12052: // the client's record the account-opening form starts from
			return Msg.reply(12053).row(0).put("1182", b.address).put("1185", b.zip).put("1290", "正常").put("2002", b.mobile)
					.put("1025", b.email);
		case 11918: { // open a fund (TA) account: 1115 TA code, 1293 "0" new / "1" add an existing 1114
			String ta = req.get("1115");
			if (ta.isEmpty()) {
				return TradeState.error(fid, "请选择基金公司");
			}
			if (b.taAccounts.containsKey(ta)) {
				return TradeState.error(fid, "该基金公司的基金账户已开通：" + b.taAccounts.get(ta));
			}
			String acct = req.get("1293").equals("1") && !req.get("1114").isEmpty() ? req.get("1114") : "F" + ta + a.id;
			b.taAccounts.put(ta, acct);
			return Msg.reply(11919).row(0).put("1042", acct).put("1208", "基金账户" + acct + "开户成功");
		}
		case 12332: { // board permission (1820 "0" 退市整理板 / "1" 风险警示板) for an exchange: status 1819, account types 1021
			String market = req.get("1021").equals("3") ? "1" : "2";
			return Msg.reply(12333).row(0).put("1819", "1").put("1021", market)
					.put("1208", "开通" + (req.get("1820").equals("0") ? "退市整理板" : "风险警示板") + "前请阅读风险揭示书，确认开通吗？");
		}
		case 12334: {
			if (req.get("1019").isEmpty()) {
				return TradeState.error(fid, "请选择股东账号");
			}
			String board = req.get("1820").equals("0") ? "退市整理板" : "风险警示板";
			for (String acct : req.get("1019").split(",")) {
				b.boards.add(board + ":" + acct);
			}
			return text(fid, board + "权限开通成功：" + req.get("1019"));
		}
		case 12300: { // 月月红 (monthly cash plan) products and 现金惠 (SWEEP) with the client's agreement: pipe row fields of TradeManager's 12301 table
			List<Map<String, String>> rows = new ArrayList<>();
			List<String[]> products = new ArrayList<>(java.util.Arrays.asList(PLANS));
			products.add(SWEEP);
			for (String[] p : products) {
				Plan pl = p == SWEEP ? b.sweep : b.plans.get(p[0]);
				rows.add(fields("1017", a.id, "1023", pl == null ? "" : TradeState.money(pl.reserve), "1043", pl == null ? "未开通" : "已开通",
						"1089", p[2], "1090", p[0], "1091", p[1], "1115", p[3], "1598", pl == null ? TradeState.today() : pl.until, "1737",
						pl == null ? "" : TradeState.money(pl.reserve), "1800", pl == null ? TradeState.today() : pl.date, "1042",
						pl == null ? "" : pl.contract, "1011", pl == null ? "0" : pl.status, "1098", TradeState.money(TradeState.available(a, "0")),
						"1488", "", "1026", pl == null ? "0" : pl.status));
			}
			return page(fid, req, rows);
		}
		case 12308: { // 现金惠 额度设置: 1042 agreement, 1737 reserve (cash kept out of the sweep), 1598 kept until (yyyyMMdd)
			Plan pl = b.sweep.contract.equals(req.get("1042")) ? b.sweep : null;
			for (Plan p : b.plans.values()) {
				pl = p.contract.equals(req.get("1042")) ? p : pl;
			}
			long reserve = TradeState.parseMoney(req.get("1737"));
			if (pl == null) {
				return TradeState.error(fid, "未签约或合同号" + req.get("1042") + "不存在");
			}
			if (reserve < 0 || req.get("1737").isEmpty()) {
				return TradeState.error(fid, "保留额度无效");
			}
			if (!req.get("1598").matches("\\d{8}") || req.get("1598").compareTo(TradeState.today()) < 0) {
				return TradeState.error(fid, "保留日期无效：" + req.get("1598"));
			}
			pl.reserve = reserve;
			pl.until = req.get("1598");
			return text(fid, "额度设置成功，保留额度" + TradeState.money(reserve) + "，保留至" + pl.until);
		}
		case 12296: { // open a plan: 1090 product, 1737 reserve (cash kept out of the plan)
			String[] p = plan(req.get("1090"));
			long reserve = TradeState.parseMoney(req.get("1737"));
			if (p == null) {
				return TradeState.error(fid, "产品代码" + req.get("1090") + "不存在");
			}
			if (b.plans.containsKey(p[0])) {
				return TradeState.error(fid, p[1] + "已开通");
			}
			if (reserve < 0 || req.get("1737").isEmpty()) {
				return TradeState.error(fid, "保留额度无效");
			}
			Plan pl = new Plan(String.valueOf(900000 + ++contractNo), reserve);
			b.plans.put(p[0], pl);
			return text(fid, p[1] + "开通成功，合同号" + pl.contract + "，保留额度" + TradeState.money(reserve));
		}
		case 12318: // 现金惠 预约取款 form rows: 1092 the swept balance one may book a withdrawal of, 1186 the agreement
			return page(fid, req, java.util.Collections.singletonList(fields("1115", SWEEP[3], "1090", SWEEP[0], "1091", SWEEP[1], "1092",
					TradeState.money(swept(a, b)), "1287", "", "1800", b.sweep.date, "1186", b.sweep.contract)));
		case 12312: { // book a withdrawal: 1192 amount, 1287 date (yyyyMMdd), 1090 product, 1186 agreement
			long amount = TradeState.parseMoney(req.get("1192"));
			if (!req.get("1090").equals(SWEEP[0]) || !req.get("1186").equals(b.sweep.contract)) {
				return TradeState.error(fid, "未签约现金惠或合同号" + req.get("1186") + "不存在");
			}
			if (amount <= 0 || amount > swept(a, b)) {
				return TradeState.error(fid, "取款金额须大于0且不超过" + TradeState.money(swept(a, b)));
			}
			if (!req.get("1287").matches("\\d{8}")) {
				return TradeState.error(fid, "取款日期无效：" + req.get("1287"));
			}
			String no = String.valueOf(500000 + ++contractNo);
			b.withdrawals.add(fields("1115", no, "1090", SWEEP[0], "1091", SWEEP[1], "1192", TradeState.money(amount), "1287", req.get("1287"), "1800",
					req.get("1287"), "1043", "已受理"));
			return text(fid, "预约取款已受理，流水号" + no + "，金额" + TradeState.money(amount) + "，取款日期" + req.get("1287"));
		}
		case 12314: { // withdrawals one may still cancel (预约取款撤单): 1090 product, 1115 serial, 1800 date
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> w : b.withdrawals) {
				if (w.get("1043").equals("已受理")) {
					rows.add(w);
				}
			}
			return page(fid, req, rows);
		}
		case 12316: { // cancel the withdrawal 1115
			for (Map<String, String> w : b.withdrawals) {
				if (w.get("1115").equals(req.get("1115")) && w.get("1043").equals("已受理")) {
					w.put("1043", "已撤单");
					return text(fid, "预约取款已撤单，流水号" + w.get("1115"));
				}
			}
			return TradeState.error(fid, "流水号" + req.get("1115") + "不存在或已撤单");
		}
		case 12304: // change a plan's status 1026 ("0" 正常 / "1" 停止) and reserve 1023
		case 12306: { // cancel a plan
			if (fid == 12304 && b.sweep.contract.equals(req.get("1042"))) { // 现金惠 状态维护: 1026 "1" pauses the sweep until the date 1023
				b.sweep.status = req.get("1026").equals("1") ? "1" : "0";
				b.sweep.pausedTo = req.get("1023");
				return text(fid, "现金惠状态已修改为" + (b.sweep.status.equals("1") ? "暂停至" + b.sweep.pausedTo : "正常"));
			}
			for (Map.Entry<String, Plan> e : b.plans.entrySet()) {
				if (e.getValue().contract.equals(req.get("1042"))) {
					if (fid == 12306) {
						b.plans.remove(e.getKey());
						return text(fid, "月月红已取消，合同号" + req.get("1042"));
					}
					e.getValue().status = req.get("1026").equals("1") ? "1" : "0";
					if (!req.get("1023").isEmpty()) {
						e.getValue().reserve = TradeState.parseMoney(req.get("1023"));
					}
					return text(fid, "月月红已修改，状态" + (e.getValue().status.equals("1") ? "停止" : "正常"));
				}
			}
			return TradeState.error(fid, "未开通月月红或合同号" + req.get("1042") + "不存在");
		}
		case 12020: { // warrant exercise (权证行权): 1036 code held as rights, 1040 quantity, 1041 exercise price
			TradeState.Holding h = a.holdings.get(req.get("1036"));
			long qty;
			try {
				qty = Long.parseLong(req.get("1040"));
			} catch (NumberFormatException e) {
				qty = 0;
			}
			if (h == null) {
				return TradeState.error(fid, "未持有行权代码" + req.get("1036"));
			}
			if (qty <= 0 || qty > h.qty - h.frozen) {
				return TradeState.error(fid, "行权数量超过可行权数量" + (h.qty - h.frozen));
			}
			long px = TradeState.parseMoney(req.get("1041"));
			if (px <= 0) {
				return TradeState.error(fid, "行权价格无效");
			}
			h.frozen += qty;
			b.exercises.add(req.get("1036") + ":" + qty + "@" + req.get("1041"));
			String contract = String.valueOf(600000 + ++contractNo);
			return Msg.reply(12021).row(0).put("1042", contract).put("1208", "行权委托已受理，合同号" + contract);
		}
		case 12072: { // quoted share order: 1026 64..69 (意向买入 .. 成交确认卖出), 1041 price, 1040 quantity, 1059 seat, 1347 agreement no
			String[] q = quoted(req.get("1036"));
			int kind = req.getInt("1026", 0) - 64;
			long qty;
			try {
				qty = Long.parseLong(req.get("1040"));
			} catch (NumberFormatException e) {
				qty = 0;
			}
			long px = TradeState.parseMoney(req.get("1041"));
			if (q == null) {
				return TradeState.error(fid, "证券代码" + req.get("1036") + "不是报价转让证券");
			}
			if (kind < 0 || kind > 5) {
				return TradeState.error(fid, "不支持的委托类别" + req.get("1026"));
			}
			if (qty <= 0 || qty % 1000 != 0 || px <= 0) {
				return TradeState.error(fid, "委托数量须为1000股的整数倍，价格须大于0");
			}
			if (kind >= 4 && (req.get("1059").isEmpty() || req.get("1347").isEmpty())) {
				return TradeState.error(fid, "成交确认委托须填写对方席位和成交约定号");
			}
			if (kind % 2 == 0 && qty * px > TradeState.available(a, "0")) {
				return TradeState.error(fid, "可用资金不足");
			}
			if (kind % 2 == 0) {
				a.cash.get("0")[1] += qty * px;
			}
			String contract = String.valueOf(400000 + ++contractNo);
			b.quotedOrders.add(fields("1042", contract, "1036", q[0], "1037", q[1], "1027", QUOTED_KINDS[kind], "1026", String.valueOf(64 + kind),
					"1041", TradeState.money(px), "1040", qty, "1059", req.get("1059"), "1347", req.get("1347"), "1800", TradeState.today(), "1043", "已报"));
			return Msg.reply(12073).row(0).put("1042", contract).put("1208", QUOTED_KINDS[kind] + "委托已受理，合同号" + contract);
		}
		case 12074: { // quoted share orders / quotes of one kind (1026) and code (1036)
			List<Map<String, String>> rows = new ArrayList<>();
			for (int k = b.quotedOrders.size() - 1; k >= 0; k--) {
				Map<String, String> o = b.quotedOrders.get(k);
				if ((req.get("1026").isEmpty() || req.get("1026").equals(o.get("1026"))) && (req.get("1036").isEmpty() || req.get("1036").equals(o.get("1036")))) {
					rows.add(o);
				}
			}
			return page(fid, req, rows);
		}
		case 12082: { // regular investment plan (定投): 1090 fund, 1093 amount per period, 1022/1023 start/end, 1397 period; 1515 "1" = confirmed
			Fund f = funds.get(req.get("1090"));
			long amount = TradeState.parseMoney(req.get("1093"));
			if (f == null) {
				return TradeState.error(fid, "基金代码" + req.get("1090") + "不存在");
			}
			if (amount < 10000) {
				return TradeState.error(fid, "每期定投金额不能低于100元");
			}
			if (!req.get("1515").equals("1")) {
				return Msg.reply(12083).row(0).put("1208", "定投" + f.name + "，每期" + TradeState.money(amount) + "元，" + req.get("1022") + "至"
						+ req.get("1023") + "，确认开通吗？");
			}
			String contract = String.valueOf(300000 + ++contractNo);
			b.investPlans.add(contract + ":" + f.code + ":" + TradeState.money(amount) + ":" + req.get("1397"));
			return Msg.reply(12083).row(0).put("1042", contract);
		}
		case 12100: { // collect (资金归集): every secondary balance in currency 1028 into the main account 1406
			String cur = req.get("1028").isEmpty() ? "0" : req.get("1028");
			long amt = b.sub.getOrDefault(cur, 0L); // no fund password asked for transfers inside the client's own accounts
			if (amt <= 0 || a.cash.get(cur) == null) {
				return TradeState.error(fid, "没有可归集的资金");
			}
			b.sub.put(cur, 0L);
			a.cash.get(cur)[0] += amt;
			allocation(a, cur, "资金归集", amt, false);
			return text(fid, "资金归集成功，归集金额" + TradeState.money(amt));
		}
		case 12094: { // allocate (资金调拨): 1192 from account 1405 to account 1406 in currency 1028
			String cur = req.get("1028").isEmpty() ? "0" : req.get("1028");
			long amt = TradeState.parseMoney(req.get("1192"));
			String from = req.get("1405"), to = req.get("1406");
			if (from.equals(to)) {
				return TradeState.error(fid, "转出与转入账号相同");
			}
			if (amt <= 0 || a.cash.get(cur) == null) {
				return TradeState.error(fid, "调拨金额无效");
			}
			boolean fromMain = from.equals(a.id);
			if (fromMain ? TradeState.available(a, cur) < amt : b.sub.getOrDefault(cur, 0L) < amt) {
				return TradeState.error(fid, "可调拨资金不足");
			}
			a.cash.get(cur)[0] += fromMain ? -amt : amt;
			b.sub.merge(cur, fromMain ? amt : -amt, Long::sum);
			allocation(a, cur, "资金调拨", amt, fromMain);
			return text(fid, "资金调拨成功，金额" + TradeState.money(amt));
		}
		case 13082: { // 申购宝 new-issue calendar: 1037 name, 9017 code, 1116 price, 9013 issue size, 9018 date, 9014 P/E, 9015 limit, 9016 listing
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] i : IPOS) {
				rows.add(fields("1037", i[1], "9017", i[0], "1116", i[2], "9013", "40000000", "9018", TradeState.today(), "9014", "22.98",
						"9015", i[4], "9016", ""));
			}
			return page(fid, req, rows);
		}
		case 12514: // new issues: 1036 code, 1041 issue price, 2284 limit per account (TradeManager's 12515 pipe row)
		case 12516: {
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] i : IPOS) {
				rows.add(fields("1036", i[0], "1037", i[1], "1041", i[2], "2284", i[4], "1021", i[3]));
			}
			return page(fid, req, rows);
		}
		case 12508: // subscribe a new issue at its price: 1021 market, 1019 account, 1036 code, 1041 price, 1040 quantity
		case 12512: {
			String[] i = ipo(req.get("1036"));
			if (i == null) {
				return TradeState.error(fid, "证券代码" + req.get("1036") + "不在申购期");
			}
			long qty;
			try {
				qty = Long.parseLong(req.get("1040"));
			} catch (NumberFormatException e) {
				qty = 0;
			}
			long px = TradeState.parseMoney(i[2]);
			if (TradeState.parseMoney(req.get("1041")) != px) {
				return TradeState.error(fid, "申购价格必须为发行价" + i[2]);
			}
			if (qty <= 0 || qty % 1000 != 0) {
				return TradeState.error(fid, "申购数量必须是1000股的整数倍");
			}
			if (b.ipos.getOrDefault(i[0], 0L) + qty > Long.parseLong(i[4])) {
				return TradeState.error(fid, "超过申购上限" + i[4] + "股");
			}
			if (qty * px > TradeState.available(a, "0")) {
				return TradeState.error(fid, "可用资金不足");
			}
			a.cash.get("0")[1] += qty * px; // frozen until the lottery
			b.ipos.merge(i[0], qty, Long::sum);
			b.allotments.add(fields("1036", i[0], "1037", i[1], "1057", 10000001 + allotNo, "1058", qty / 1000, "1056", TradeState.today()));
			allotNo += (int) (qty / 1000); // one number per 1000 shares
			String contract = String.valueOf(700000 + ++contractNo);
			return Msg.reply(fid + 1).row(0).put("1042", contract).put("1208", "申购委托已受理，合同号" + contract);
		}
		case 12342: { // money fund (货币基金): 1026 "0" 申购 / "1" 赎回 of 1040 shares of 1036 at its price
			String[] l = listed(req.get("1036"));
			long qty = count(req.get("1040"));
			if (l == null || !l[4].equals("货币")) {
				return TradeState.error(fid, "证券代码" + req.get("1036") + "不是货币基金");
			}
			long value = qty * TradeState.parseMoney(l[2]), held = b.listed.getOrDefault(l[0], 0L);
			boolean buy = req.get("1026").equals("0");
			if (qty <= 0) {
				return TradeState.error(fid, "委托份额无效");
			}
			if (buy ? value > TradeState.available(a, "0") : qty > held) {
				return TradeState.error(fid, buy ? "可用资金不足" : "可赎回份额不足（" + held + "）");
			}
			a.cash.get("0")[0] += buy ? -value : value;
			b.listed.put(l[0], held + (buy ? qty : -qty));
			String contract = listedOrder(a, l, buy ? "申购" : "赎回", qty, value);
			return Msg.reply(12343).row(0).put("1042", contract).put("1208", l[1] + (buy ? "申购" : "赎回") + "委托已受理，合同号" + contract);
		}
		case 12018: { // in-house (场内) fund order: 1026 "0" 申购 / "2" 认购 with 1040 an amount, "1" 赎回 with 1040 shares
			String[] l = listed(req.get("1036"));
			if (l == null || !l[4].equals("分级")) {
				return TradeState.error(fid, "证券代码" + req.get("1036") + "不是场内申赎基金");
			}
			long px = TradeState.parseMoney(l[2]), held = b.listed.getOrDefault(l[0], 0L);
			if (!req.get("1026").equals("1")) {
				long amount = TradeState.parseMoney(req.get("1040"));
				if (amount <= 0 || amount > TradeState.available(a, "0")) {
					return TradeState.error(fid, amount <= 0 ? "购买金额无效" : "可用资金不足");
				}
				long got = (amount - amount * 15 / 1000) / px;
				a.cash.get("0")[0] -= amount;
				b.listed.put(l[0], held + got);
				String contract = listedOrder(a, l, req.get("1026").equals("2") ? "认购" : "申购", got, amount);
				return Msg.reply(12019).row(0).put("1042", contract).put("1208", "委托已受理，合同号" + contract + "，确认份额" + got);
			}
			long qty = count(req.get("1040"));
			if (qty <= 0 || qty > held) {
				return TradeState.error(fid, "可赎回份额不足（" + held + "）");
			}
			long pay = qty * px;
			pay -= pay * 5 / 1000;
			a.cash.get("0")[0] += pay;
			b.listed.put(l[0], held - qty);
			String contract = listedOrder(a, l, "赎回", qty, pay);
			return Msg.reply(12019).row(0).put("1042", contract).put("1208", "赎回已受理，合同号" + contract + "，到账金额" + TradeState.money(pay));
		}
		case 12344: // today's exchange fund orders; 1214 "1": those one may still cancel (none: they are confirmed at once)
		case 12346: { // the orders of 1022..1023
			List<Map<String, String>> rows = new ArrayList<>();
			for (int k = b.listedOrders.size() - 1; k >= 0; k--) {
				Map<String, String> o = b.listedOrders.get(k);
				String from = fid == 12344 ? TradeState.today() : req.get("1022"), to = fid == 12344 ? from : req.get("1023");
				if (TradeState.inRange(o.get("1800"), from, to) && !(req.get("1214").equals("1") && !o.get("1043").equals("已报"))) {
					rows.add(o);
				}
			}
			return page(fid, req, rows);
		}
		case 12348: // cancel the exchange fund order 1042
			for (Map<String, String> o : b.listedOrders) {
				if (o.get("1042").equals(req.get("1042"))) {
					return TradeState.error(fid, "合同号" + o.get("1042") + o.get("1043") + "，不能撤单");
				}
			}
			return TradeState.error(fid, "合同号" + req.get("1042") + "不存在");
		case 11148: // allotment numbers (配号) of the new issues subscribed in 1022..1023
		case 12510: {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> n : b.allotments) {
				if (TradeState.inRange(n.get("1056"), req.get("1022"), req.get("1023"))) {
					rows.add(n);
				}
			}
			return page(fid, req, rows);
		}
		case 12556: // subscription limits (新股申购限额): per issue open, the limit 2284, subscribed 1040, left 1462
		case 12558: {
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] i : IPOS) {
				long done = b.ipos.getOrDefault(i[0], 0L);
				rows.add(fields("1036", i[0], "1037", i[1], "1041", i[2], "2284", i[4], "1040", done, "1462", Long.parseLong(i[4]) - done));
			}
			return page(fid, req, rows);
		}
		case 12294: // 现金惠 product information: the sweep product and the client's agreement
			return page(fid, req, java.util.Collections.singletonList(fields("1090", SWEEP[0], "1091", SWEEP[1], "1089", SWEEP[2], "1115", SWEEP[3],
					"1043", "已签约", "1042", b.sweep.contract)));
		case 12098: // today's moves between the main and the secondary account (1028 "" all currencies)
		case 12096: { // the moves of 1022..1023 (1028 "9" all currencies)
			List<Map<String, String>> rows = new ArrayList<>();
			String cur = req.get("1028");
			for (int k = b.allocations.size() - 1; k >= 0; k--) {
				Map<String, String> m = b.allocations.get(k);
				String from = fid == 12098 ? TradeState.today() : req.get("1022"), to = fid == 12098 ? from : req.get("1023");
				if (TradeState.inRange(m.get("1045"), from, to) && (cur.isEmpty() || cur.equals("9") || cur.equals(m.get("1028")))) {
					rows.add(m);
				}
			}
			return page(fid, req, rows);
		}
		case 12246: { // online vote (网上投票) on a security held: 1041 the proposal number, 1040 the opinion (1 for, 2 against, 3 abstain), 1959 "1" a related party
			TradeState.Holding h = a.holdings.get(req.get("1036")), c = a.collateral.get(req.get("1036"));
			long held = (h == null ? 0 : h.qty) + (c == null ? 0 : c.qty), proposal = TradeState.parseMoney(req.get("1041"));
			int opinion = (int) count(req.get("1040"));
			if (held <= 0) {
				return TradeState.error(fid, "未持有" + req.get("1036") + "，不能投票");
			}
			if (proposal < 100 || proposal % 100 != 0) {
				return TradeState.error(fid, "议案编号无效：" + req.get("1041"));
			}
			if (opinion < 1 || opinion > 3) {
				return TradeState.error(fid, "表决意见须为1（同意）、2（反对）或3（弃权）");
			}
			String contract = String.valueOf(600000 + ++contractNo);
			b.votes.add(fields("1036", req.get("1036"), "1037", (h != null ? h : c).name, "1041", proposal / 100, "1027", VOTES[opinion - 1], "1060", held,
					"1959", req.get("1959").equals("1") ? "存在关系" : "不存在关系", "1800", TradeState.today(), "1042", contract));
			return text(fid, "投票已受理，合同号" + contract);
		}
		case 12452: // the votes cast
			return page(fid, req, b.votes);
		default:
			return null;
		}
	}

	static final String[] VOTES = { "同意", "反对", "弃权" };

	/** Records an exchange fund order (confirmed at once) of qty shares for fen; returns its contract number. */
	private String listedOrder(Account a, String[] l, String kind, long qty, long fen) {
		String contract = String.valueOf(200000 + ++contractNo);
		book(a).listedOrders.add(fields("1036", l[0], "1037", l[1], "1042", contract, "1019", a.shareholder(l[3]).number, "1021", l[3], "1800",
				TradeState.today(), "1039", TradeState.now(), "1027", kind, "1040", qty, "1044", TradeState.money(fen), "1043", "已成交"));
		return contract;
	}

	/** Records a move of fen between the main account and the secondary one (调拨流水). */
	private void allocation(Account a, String cur, String kind, long fen, boolean fromMain) {
		String[] main = { a.id, "主资金账号" }, sub = { subAccount(a), "辅资金账号" }, from = fromMain ? main : sub, to = fromMain ? sub : main;
		book(a).allocations.add(fields("1045", TradeState.today(), "1046", TradeState.now(), "1028", cur, "1221", kind, "1080", TradeState.money(fen),
				"1405", from[0], "1406", to[0], "1409", from[1], "1410", to[1]));
	}

	/**
	 * Funds traded on the exchange (场内): code, name, price, market, kind: "货币" a money fund, "分级" the parent of a
	 * structured fund (bought and redeemed at the price), or the parent's code for its two classes (A, B), which one
	 * parent share splits into half a share each.
	 */
	static final String[][] LISTED = { { "511880", "银华日利", "100.00", "1", "货币" }, { "160999", "示例分级", "1.00", "2", "分级" },
			{ "150998", "示例分级A", "1.00", "2", "160999" }, { "150999", "示例分级B", "1.00", "2", "160999" } };

	static String[] listed(String code) {
		for (String[] l : LISTED) {
			if (l[0].equals(code)) {
				return l;
			}
		}
		return null;
	}

	static long count(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Held shares (11146), the most a merge (11110 with 1026 "71": twice the smaller class) or split ("70": the
	 * parent's shares) can take, and the merge/split order itself (11116 with 1026 "71"/"70", 1040 parent shares).
	 */
	private Msg exchangeFund(int fid, Msg req, Account a, String[] l) {
		Book b = book(a);
		boolean merge = req.get("1026").equals("71");
		long held = b.listed.getOrDefault(l[0], 0L), most = held;
		List<String> classes = new ArrayList<>();
		for (String[] c : LISTED) {
			if (c[4].equals(l[0])) {
				classes.add(c[0]);
			}
		}
		if (merge) {
			most = classes.isEmpty() ? 0 : 2 * Math.min(b.listed.getOrDefault(classes.get(0), 0L), b.listed.getOrDefault(classes.get(1), 0L));
		}
		if (fid != 11116) {
			return Msg.reply(fid + 1).row(0).put("1061", most).put("1019", a.shareholder(l[3]).number).put("1037", l[1]);
		}
		long qty = count(req.get("1040"));
		if (classes.isEmpty()) {
			return TradeState.error(fid, l[1] + "不是分级基金的母基金");
		}
		if (qty <= 0 || qty % 2 != 0 || qty > most) {
			return TradeState.error(fid, (merge ? "合并" : "分拆") + "份额须为2的整数倍且不超过" + most);
		}
		long sign = merge ? -1 : 1;
		b.listed.put(l[0], held - sign * qty);
		for (String c : classes) {
			b.listed.merge(c, sign * qty / 2, Long::sum);
		}
		String contract = String.valueOf(200000 + ++contractNo);
		return Msg.reply(11117).row(0).put("1042", contract).put("1208", (merge ? "合并" : "分拆") + "委托已受理，合同号" + contract);
	}

	/** New issues open for subscription: code, name, issue price, market ("1" SH), the most one account may subscribe. */
	static final String[][] IPOS = { { "732888", "示例科技", "18.88", "1", "10000" } };

	static String[] ipo(String code) {
		for (String[] i : IPOS) {
			if (i[0].equals(code)) {
				return i;
			}
		}
		return null;
	}

	/** Quote (11102) and maximum (12124) for a new issue's code, which the quote server does not list, the exchange funds' (LISTED) quote, shares and merge/split; null otherwise. */
	synchronized Msg before(int fid, Msg req, Account a) {
		if (fid == 12092) { // fund accounts for collection/allocation: the main account and its secondary one, per currency
			Book b = book(a);
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map.Entry<String, long[]> e : a.cash.entrySet()) {
				long[] c = e.getValue();
				rows.add(fields("1186", "100" + e.getKey(), "1187", "主资金账号", "1028", e.getKey(), "1017", a.id, "1077", TradeState.money(c[0]),
						"1078", TradeState.money(c[0] - c[1]), "1079", TradeState.money(c[0] - c[1]), "1415", "1"));
			}
			for (Map.Entry<String, Long> e : b.sub.entrySet()) {
				rows.add(fields("1186", "200" + e.getKey(), "1187", "辅资金账号", "1028", e.getKey(), "1017", subAccount(a), "1077",
						TradeState.money(e.getValue()), "1078", TradeState.money(e.getValue()), "1079", TradeState.money(e.getValue()), "1415", "0"));
			}
			return page(fid, req, rows);
		}
		String[] i = ipo(req.get("1036"));
		String[] q = quoted(req.get("1036"));
		String[] l = listed(req.get("1036"));
		boolean mergeSplit = req.get("1026").equals("70") || req.get("1026").equals("71");
		if (l != null && (fid == 11146 || (mergeSplit && (fid == 11110 || fid == 11116)))) {
			return exchangeFund(fid, req, a, l);
		}
		if (q != null && (fid == 11102 || fid == 11110)) {
			i = q;
		}
		if (l != null && fid == 11102) {
			i = l;
		}
		if (q != null && fid == 11110) { // buyable quantity of a quoted share at the price asked
			long px = TradeState.parseMoney(req.get("1041"));
			px = px > 0 ? px : TradeState.parseMoney(q[2]);
			return Msg.reply(11111).row(0).put("1061", TradeState.available(a, "0") / px / 1000 * 1000)
					.put("1019", a.shareholder(q[3]).number).put("1037", q[1]);
		}
		if (i == null || (fid != 11102 && fid != 12124)) {
			return null;
		}
		Book b = book(a);
		if (fid == 11102) {
			Msg r = Msg.reply(11103).row(0).put("1021", i[3]).put("1036", i[0]).put("1037", i[1]).put("3801", "2").put("1172", i[2])
					.put("1173", i[2]).put("1178", i[2]).put("1181", i[2]);
			for (String f : new String[] { "1156", "1157", "1158", "1160", "1161", "1167", "1168", "1169", "1170", "1171" }) {
				r.put(f, i[2]);
			}
			return r;
		}
		long px = TradeState.parseMoney(i[2]);
		long done = b.ipos.getOrDefault(i[0], 0L);
		long n = Math.min(Long.parseLong(i[4]) - done, TradeState.available(a, "0") / px / 1000 * 1000);
		return Msg.reply(12125).row(0).put("1462", Math.max(0, n)).put("1463", i[1]).put("1460", "最大可申购数量").put("1568", i[4]);
	}

	/** Shares of the quoted transfer system (股份报价转让): code, name, reference price, market. */
	static final String[][] QUOTED = { { "430001", "示例三板", "2.50", "2" } };

	static String[] quoted(String code) {
		for (String[] q : QUOTED) {
			if (q[0].equals(code)) {
				return q;
			}
		}
		return null;
	}

	static final String[] QUOTED_KINDS = { "意向买入", "意向卖出", "定价买入", "定价卖出", "成交确认买入", "成交确认卖出" };

	static final String[][] PLANS = { { "YY0001", "月月红1号", "示例证券", "S1" } };
	/** The 现金惠 cash sweep product (listed after PLANS by 12300). */
	static final String[] SWEEP = { "XJH001", "现金惠", "示例证券", "S2" };

	/** Fen swept into 现金惠: available cash above the reserve, less the withdrawals booked. */
	static long swept(Account a, Book b) {
		long booked = 0;
		for (Map<String, String> w : b.withdrawals) {
			booked += w.get("1043").equals("已受理") ? TradeState.parseMoney(w.get("1192")) : 0;
		}
		return Math.max(0, TradeState.available(a, "0") - b.sweep.reserve - booked);
	}

	static String[] plan(String code) {
		for (String[] p : PLANS) {
			if (p[0].equals(code)) {
				return p;
			}
		}
		return null;
	}

	/** A 月月红 plan (or the 现金惠 agreement) of one client. */
	public static final class Plan {
		public final String contract, date = TradeState.today();
		public long reserve;
		public String status = "0", until = TradeState.today(), pausedTo = "";

		Plan(String contract, long reserve) {
			this.contract = contract;
			this.reserve = reserve;
		}
	}

	/** Fund list (1395 present: 11917 table, 1338 "01" 认购 / "10" 申购) or one fund's details (1090). */
	private Msg f11916(Msg req) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Fund f : funds.values()) {
			if (!req.get("1090").isEmpty() && !req.get("1090").equals(f.code)) {
				continue;
			}
			rows.add(fields("1090", f.code, "1091", f.name, "1123", f.status, "1323", String.valueOf(f.risk), "1094", nav(f), "1089",
					f.company, "1115", f.ta, "1286", f.offer, "1259", "100000000.00", "1338", f.offer.equals("认购") ? "01" : "10", "1255",
					"0", "1256", "前端收费,后端收费"));
		}
		return page(11916, req, rows);
	}

	private Msg f11900(Msg req, Account a, Book b) {
		Fund f = funds.get(req.get("1090"));
		if (f == null) {
			return TradeState.error(11900, "基金代码" + req.get("1090") + "不存在");
		}
		boolean first = req.get("1396").equals("0");
		String type = req.get("1088");
		if (type.equals("0") || type.equals("1")) {
			long amount = TradeState.parseMoney(req.get("1093"));
			if (amount <= 0) {
				return TradeState.error(11900, "购买金额无效");
			}
			if (amount > TradeState.available(a, "0")) {
				return TradeState.error(11900, "可用资金不足");
			}
			if (first && f.risk > b.riskLevel) {
				return confirm(11900, f.name + "的风险等级（" + f.risk + "级）高于您的风险承受能力（" + LEVELS[b.riskLevel] + "），是否继续购买？");
			}
			long fee = amount * 15 / 1000;
			long got = (amount - fee) * 10000 / f.nav; // fen * 10000 / (nav in 1/10000 yuan) = hundredths of a share
			a.cash.get("0")[0] -= amount;
			b.shares.merge(f.code, got, Long::sum);
			FundOrder o = order(b, f, type.equals("0") ? "认购" : "申购", amount, got);
			return text(11900, "委托已确认，合同号" + o.contract + "，确认份额" + shares(got));
		}
		long want = TradeState.parseMoney(req.get("1092"));
		long held = b.shares.getOrDefault(f.code, 0L);
		if (want <= 0) {
			return TradeState.error(11900, "赎回份额无效");
		}
		if (want > held) {
			return TradeState.error(11900, "可用份额不足（" + shares(held) + "）");
		}
		if (first && want == held) {
			return confirm(11900, "将赎回" + f.name + "的全部份额" + shares(held) + "，是否继续？");
		}
		long pay = value(f, want);
		pay -= pay * 5 / 1000;
		b.shares.put(f.code, held - want);
		a.cash.get("0")[0] += pay;
		FundOrder o = order(b, f, "赎回", pay, want);
		return text(11900, "赎回已确认，合同号" + o.contract + "，到账金额" + TradeState.money(pay));
	}

	private Msg f11904(Msg req, Book b) {
		Fund out = funds.get(req.get("1090")), in = funds.get(req.get("1095"));
		if (out == null || in == null) {
			return TradeState.error(11904, "基金代码" + (out == null ? req.get("1090") : req.get("1095")) + "不存在");
		}
		if (out == in) {
			return TradeState.error(11904, "转出与转入基金相同");
		}
		long want = TradeState.parseMoney(req.get("1092"));
		long held = b.shares.getOrDefault(out.code, 0L);
		if (want <= 0 || want > held) {
			return TradeState.error(11904, "可转换份额不足（" + shares(held) + "）");
		}
		if (req.get("1396").equals("0") && in.risk > b.riskLevel) {
			return confirm(11904, in.name + "的风险等级（" + in.risk + "级）高于您的风险承受能力（" + LEVELS[b.riskLevel] + "），是否继续转换？");
		}
		long got = value(out, want) * 10000 / in.nav;
		b.shares.put(out.code, held - want);
		b.shares.merge(in.code, got, Long::sum);
		FundOrder o = order(b, out, "转换", value(out, want), want);
		return text(11904, "转换已确认，合同号" + o.contract + "，转入" + in.name + "份额" + shares(got));
	}

	private FundOrder order(Book b, Fund f, String kind, long amount, long sh) {
		FundOrder o = new FundOrder(String.valueOf(800000 + ++contractNo), TradeState.today(), TradeState.now(), f.code, f.name, kind,
				amount, sh);
		b.orders.add(o);
		return o;
	}

	private static Map<String, String> orderRow(FundOrder o) {
		return fields("1090", o.code, "1091", o.name, "1043", o.status, "1111", shares(o.shares), "1093", TradeState.money(o.amount),
				"1283", o.kind, "1038", o.time, "1042", o.contract, "1800", o.date, "1214", o.status.equals("已报") ? "1" : "0");
	}

	/** Value in fen of sh hundredths of a share. */
	static long value(Fund f, long sh) {
		return sh * f.nav / 10000;
	}

	static String shares(long hundredths) {
		return TradeState.money(hundredths);
	}

	static String nav(Fund f) {
		return String.format("%d.%04d", f.nav / 10000, f.nav % 10000);
	}

	/** Ask again: success reply whose row carries 1396 = "1" and the question. */
	private static Msg confirm(int fid, String question) {
		return Msg.reply(fid + 1).put("1208", question).row(0).put("1396", "1").put("1208", question);
	}

	private static Msg text(int fid, String text) {
		return Msg.reply(fid + 1).put("1208", text).row(0).put("1208", text).put("1396", "0");
	}
}
