// Stand-in for the broker's portal server: its state (users, watchlists, news, messages, price alerts, favourites, products, points), which every reply is computed from.
package stubs.portal;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import stubs.push.PushSink;
import stubs.quote.QuoteState;
import stubs.quote.QuoteState.Instrument;

/**
 * Plain mutable state; PortalServer holds the lock while it reads or changes it. Instruments and
 * their prices are those of a QuoteState (the quote stub's, when both run together), so the
 * portal's quotes agree with the quote server's.
 */
public final class PortalState {
	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	/**
	 * Digest algorithm of the lock-screen password: the one the app's own digest
	 * (com.melnero.gpad.util.HashUtil.hash) names, which is blank in this code base; see digest().
	 */
	static final String DIGEST_ALGORITHM = "";

	/** A portal user (100/4 fields and what belongs to the user). */
	public static final class User {
		public final String mobile;
		public String password;
		public String custid;
		/** "1" = 体验 (trial) user, "0" = trade user. */
		public String roleId;
		public String khjb = "1";
		public final String userId;
		public String ybb = "0101";
		/** Watchlist as the app keeps it: "600000.2|000001.1" (.1 深圳, .2 上海). */
		public String codes = "";
		/** Holdings codes (codeex) for 持仓股资讯. */
		public final List<String> holdings = new ArrayList<>();
		public int points;
		public final Set<Integer> favourites = new LinkedHashSet<>();
		public final Set<Integer> subscribed = new LinkedHashSet<>();
		/** Service product id (802) to the period code it is ordered for. */
		public final Map<String, String> orders = new LinkedHashMap<>();

		User(String mobile, String password, String custid, String roleId, String userId) {
			this.mobile = mobile;
			this.password = password;
			this.custid = custid;
			this.roleId = roleId;
			this.userId = userId;
		}
	}

	/** An article: news text, video or PDF report, belonging to one product (type_id). */
	public static final class News {
		public final int id, product;
		public final String kind, title, media, time, text;
		/** codeex of the securities it is about ("600000.2"), empty for general items. */
		public final List<String> codes;
		public final String videoId;

		News(int id, int product, String kind, String title, String media, String time, String text, List<String> codes, String videoId) {
			this.id = id;
			this.product = product;
			this.kind = kind;
			this.title = title;
			this.media = media;
			this.time = time;
			this.text = text;
			this.codes = codes;
			this.videoId = videoId;
		}
	}

	/** A message of the message centre (202). */
	public static final class Message {
		public final int serino;
		public final String mobile, typename, msg, data;
		public String time;
		public boolean read, deleted;

		Message(int serino, String mobile, String typename, String msg, String data, String time) {
			this.serino = serino;
			this.mobile = mobile;
			this.typename = typename;
			this.msg = msg;
			this.data = data;
			this.time = time;
		}
	}

	/** A price alert (700): one direction of one security for one user (user_id). */
	public static final class Alert {
		public final String user, codeex;
		public final int direct;
		public String field, orderval;
		public int validdate;

		public Alert(String user, String codeex, int direct) {
			this.user = user;
			this.codeex = codeex;
			this.direct = direct;
		}
	}

	/** One node of the service tree (560/24). */
	public static final class Node {
		public final String id, name, link, parent;

		Node(String id, String name, String link, String parent) {
			this.id = id;
			this.name = name;
			this.link = link;
			this.parent = parent;
		}
	}

	/** A service product of the product supermarket (802): per period code its points. */
	public static final class Service {
		public final String id, name, title, channel, kind, risk, desc;
		public final Map<String, Integer> pointsByPeriod = new LinkedHashMap<>();

		Service(String id, String name, String title, String channel, String kind, String risk, String desc) {
			this.id = id;
			this.name = name;
			this.title = title;
			this.channel = channel;
			this.kind = kind;
			this.risk = risk;
			this.desc = desc;
		}
	}

	public final QuoteState quotes;
	/** The push server told of reached alerts and new messages (none: nothing is pushed). */
	public volatile PushSink push;
	/** Version name the server offers (100/1); a client with this or a newer one is not asked to update. */
	public volatile String version = "1.0";
	public volatile String softUrl = "http://127.0.0.1/lxzq.apk";
	public volatile String updateInfo = "";
	public volatile boolean forceUpdate = false;

	public final Map<String, User> users = new LinkedHashMap<>();
	public final List<News> news = new ArrayList<>();
	public final List<String[]> notices = new ArrayList<>(); // {id, title, media, insertdate, content}
	public final List<Message> messages = new ArrayList<>();
	public final List<Alert> alerts = new ArrayList<>();
	public final List<String[]> alertHistory = new ArrayList<>(); // {user, stock name, text, time}
	public final List<Node> tree = new ArrayList<>();
	public final Map<String, String> productNames = new LinkedHashMap<>();
	public final List<String[]> infoTypes = new ArrayList<>(); // {type_id, type_name, product ids "21|24"}
	public final List<Service> services = new ArrayList<>();
	public final List<String[]> branches = new ArrayList<>(); // {org_name, org_desc}
	public final List<String[]> feedback = new ArrayList<>(); // {mobile, text, email, time}
	/** Pending SMS codes by mobile (100/15, 100/13); printed by the server, read by tests. */
	public final Map<String, String> smsCodes = new LinkedHashMap<>();
	public final Map<String, String> sessions = new LinkedHashMap<>(); // session -> mobile ("" before login)
	/** The user of the last login: requests that carry no user (202/4, 202/7, favourites) act for it. */
	public volatile User current;
	private int nextId = 1000;
	private long sessionSeq;
	private final long startMs;

	public PortalState(long nowMs) {
		this(nowMs, new QuoteState(nowMs));
	}

	public PortalState(long nowMs, QuoteState quotes) {
		this.quotes = quotes;
		this.startMs = nowMs;
		User trade = addUser("13800000000", "123456", "100001", "0", "10001");
		trade.codes = "600000.2|600036.2|000001.1|300750.1";
		trade.holdings.addAll(Arrays.asList("600036.2", "000002.1"));
		trade.points = 500;
		trade.subscribed.addAll(Arrays.asList(21, 22, 23, 26)); // information grid
		User trial = addUser("13900000000", "123456", "200001", "1", "10002");
		trial.codes = "600519.2|000002.1";
		trial.points = 50;
		buildTree();
		buildNews();
		buildServices();
		branches.add(new String[] { "沈阳营业部", "地址：沈阳市和平区示例路1号\n电话：024-00000001\n营业时间：交易日 9:00-17:00" });
		branches.add(new String[] { "大连营业部", "地址：大连市中山区示例街8号\n电话：0411-00000002\n营业时间：交易日 9:00-17:00" });
		branches.add(new String[] { "北京营业部", "地址：北京市西城区示例大街18号\n电话：010-00000003\n营业时间：交易日 9:00-17:00" });
		notices.add(new String[] { "1", "系统公告", "示例证券", time(nowMs - 3600_000L),
				"尊敬的客户：本系统为本地模拟环境，行情与资讯按规则生成，仅供测试使用。\n如有疑问请联系客服。" });
		notices.add(new String[] { "2", "交易时间提示", "示例证券", time(nowMs - 7200_000L),
				"沪深交易所交易时间为交易日 9:30-11:30、13:00-15:00。" });
		String[][] msgs = { { "系统消息", "欢迎使用示例证券", "您的账户已开通移动服务。" }, { "资讯提醒", "您订阅的每日资讯已更新", "请到资讯中心查看今日内容。" },
				{ "服务通知", "积分到账通知", "您获得 100 积分，可用于订阅服务产品。" } };
		for (User u : users.values()) {
			for (int k = 0; k < msgs.length; k++) {
				Message m = new Message(++nextId, u.mobile, msgs[k][0], msgs[k][1], msgs[k][2], time(nowMs - (k + 1) * 1800_000L));
				m.read = k == 2;
				messages.add(m);
			}
		}
	}

	/** A new message-centre message for the user (by mobile), pushed to the user's app. */
	public synchronized Message addMessage(String mobile, String typename, String msg, String data, long nowMs) {
		Message m = new Message(++nextId, mobile, typename, msg, data, time(nowMs));
		messages.add(m);
		User u = users.get(mobile);
		if (push != null && u != null) {
			push.pushMessage(u.userId, m.serino, typename, msg, data);
		}
		return m;
	}

	private User addUser(String mobile, String password, String custid, String roleId, String userId) {
		User u = new User(mobile, password, custid, roleId, userId);
		users.put(mobile, u);
		return u;
	}

	private void buildTree() {
		node("1", "消息中心", "", "0");
		node("2", "到价提醒", "list?tc_mfuncno=700&tc_sfuncno=1", "0");
		node("3", "产品超市", "", "0");
		node("4", "我的收藏", "list?tc_mfuncno=560&tc_sfuncno=20", "0");
		node("5", "示例介绍", "", "0");
		node("6", "投资者保护", "", "0");
		node("31", "服务产品", "sevice?tc_mfuncno=802&tc_sfuncno=1", "3");
		node("32", "资产管理", "list?tc_mfuncno=560&tc_sfuncno=30&prd_id=32", "3");
		node("33", "其他产品", "", "3");
		node("331", "信托产品", "list?tc_mfuncno=560&tc_sfuncno=30&prd_id=331", "33");
		node("332", "基金产品", "list?tc_mfuncno=560&tc_sfuncno=30&prd_id=332", "33");
		node("51", "公司视频", "info?tc_mfuncno=1100&tc_sfuncno=3&prd_id=51", "5");
		node("52", "营业网点", "info?tc_mfuncno=560&tc_sfuncno=31", "5");
		node("53", "公司简介", "info?tc_mfuncno=1100&tc_sfuncno=3&prd_id=53", "5");
		node("61", "投资者教育", "list?tc_mfuncno=560&tc_sfuncno=30&prd_id=61", "6");
		node("62", "风险提示", "list?tc_mfuncno=560&tc_sfuncno=30&prd_id=62", "6");
		node("63", "投诉处理", "list?tc_mfuncno=560&tc_sfuncno=30&prd_id=63", "6");
		String[][] products = { { "21", "今日提示" }, { "22", "研究报告" }, { "23", "视频精选" }, { "24", "个股资讯" }, { "25", "公司公告" },
				{ "26", "晨会纪要" }, { "94", "投资建议" } };
		for (String[] p : products) {
			productNames.put(p[0], p[1]);
		}
		for (Node n : tree) {
			productNames.putIfAbsent(n.id, n.name);
		}
		infoTypes.add(new String[] { "1", "每日资讯", "21|24|25|26" });
		infoTypes.add(new String[] { "2", "研究报告", "22" });
		infoTypes.add(new String[] { "3", "视频精选", "23" });
	}

	private void node(String id, String name, String link, String parent) {
		tree.add(new Node(id, name, link, parent));
	}

	private void buildNews() {
		long t = startMs;
		int minute = 0;
		for (Instrument in : quotes.instruments) {
			if (in.index || !in.local()) {
				continue;
			}
			String cx = codeex(in.code);
			double prev = in.prevClose / 100.0;
			addNews(24, "news", in.name + "：经营情况稳定，机构关注度上升", "示例财经", t - (minute += 37) * 60_000L,
					in.name + "（" + in.code.substring(2) + "）前收盘价 " + String.format("%.2f", prev) + " 元。\n近期公司经营情况稳定，多家机构发布跟踪报告。\n本资讯由模拟主站生成，仅供测试。",
					List.of(cx), "");
			addNews(25, "news", in.name + "：关于召开股东大会的公告", in.name, t - (minute += 53) * 60_000L,
					"本公司及董事会全体成员保证公告内容真实、准确、完整。\n公司定于近期召开年度股东大会，审议年度报告等议案。", List.of(cx), "");
		}
		addNews(21, "news", "今日提示：关注银行板块资金流向", "示例证券研究所", t - 20 * 60_000L,
				"银行板块近期成交活跃，建议关注资金流向变化。\n本提示仅供参考，不构成投资建议。", List.of("600000.2", "600036.2", "000001.1"), "");
		addNews(21, "news", "今日提示：新股申购安排", "示例证券", t - 80 * 60_000L, "今日无新股申购。\n请投资者合理安排资金。", List.of(), "");
		addNews(21, "news", "今日提示：两市融资余额变化", "示例证券", t - 140 * 60_000L, "两市融资余额小幅回升。\n市场情绪趋于平稳。", List.of(), "");
		addNews(22, "pdf", "宏观策略月报", "示例证券研究所", t - 26 * 3600_000L, "本月宏观数据回顾与展望；流动性保持合理充裕。", List.of(), "");
		addNews(22, "pdf", "银行业深度报告", "示例证券研究所", t - 50 * 3600_000L, "银行业资产质量稳定，息差企稳。", List.of("600000.2", "600036.2"), "");
		addNews(22, "pdf", "新能源行业跟踪", "示例证券研究所", t - 74 * 3600_000L, "动力电池需求延续增长。", List.of("300750.1"), "");
		addNews(23, "video", "每日收评：指数震荡整理", "示例证券视频", t - 5 * 3600_000L, "收盘点评视频。", List.of(), "V0001");
		addNews(23, "video", "投资者教育：认识K线", "示例证券视频", t - 29 * 3600_000L, "K线基础知识讲解。", List.of(), "V0002");
		addNews(26, "news", "晨会纪要", "示例证券研究所", t - 9 * 3600_000L, "今日晨会要点：宏观、行业与个股观点汇总。", List.of(), "");
		for (int d = 1; d < 30; d++) { // earlier days' notes: a list of more than one page
			addNews(26, "news", "晨会纪要（" + d + "日前）", "示例证券研究所", t - (9 + 24 * d) * 3600_000L, "当日晨会要点：宏观、行业与个股观点汇总。", List.of(), "");
		}
		addNews(32, "news", "示例稳健增利集合资产管理计划", "示例证券资管", t - 48 * 3600_000L,
				"产品类型：集合资产管理计划\n风险等级：中低\n投资范围：债券、货币市场工具。", List.of(), "");
		addNews(32, "news", "示例优选成长集合资产管理计划", "示例证券资管", t - 96 * 3600_000L,
				"产品类型：集合资产管理计划\n风险等级：中高\n投资范围：股票、债券。", List.of(), "");
		addNews(331, "news", "示例信托一号", "示例信托", t - 72 * 3600_000L, "期限 24 个月，预期收益按合同约定。", List.of(), "");
		addNews(332, "news", "示例货币基金", "示例基金", t - 72 * 3600_000L, "T+0 快速赎回，风险等级低。", List.of(), "");
		addNews(51, "news", "公司宣传片", "示例证券", t - 240 * 3600_000L,
				"示例证券公司介绍视频：<a href=\"vidio:V0003\">点击播放公司宣传片</a>", List.of(), "V0003");
		addNews(53, "news", "公司简介", "示例证券", t - 240 * 3600_000L, "示例证券股份有限公司是一家综合类证券公司。\n公司秉承稳健经营的理念，为客户提供全方位的金融服务。",
				List.of(), "");
		addNews(61, "news", "什么是融资融券", "投资者教育基地", t - 100 * 3600_000L, "融资融券是指投资者向证券公司提供担保物，借入资金买入证券或借入证券卖出的行为。",
				List.of(), "");
		addNews(61, "news", "如何识别非法证券活动", "投资者教育基地", t - 120 * 3600_000L,
				"请通过正规渠道进行证券投资，警惕高收益承诺。\n如需办理业务请点击<a href=\"trade:open\">进入交易</a>或致电<a href=\"tel:95000\">95000</a>。", List.of(), "");
		addNews(62, "news", "证券投资风险揭示", "示例证券", t - 130 * 3600_000L, "证券市场价格波动可能导致投资损失，投资者应充分了解风险。", List.of(), "");
		addNews(63, "news", "投诉处理流程", "示例证券", t - 140 * 3600_000L, "客户可通过营业部、客服电话或网站提交投诉，公司将在规定时限内答复。", List.of(), "");
	}

	private void addNews(int product, String kind, String title, String media, long ms, String text, List<String> codes, String videoId) {
		news.add(new News(++nextId, product, kind, title, media, time(ms), text, codes, videoId));
	}

	private void buildServices() {
		Service s = new Service("F01", "资讯服务", "每日资讯短信", "8", "1", "低", "每个交易日发送市场要闻与提示。");
		s.pointsByPeriod.put("1", 10);
		s.pointsByPeriod.put("3", 100);
		services.add(s);
		s = new Service("F02", "投顾服务", "投资组合建议", "256", "2", "中", "投资顾问按月提供组合调整建议。");
		s.pointsByPeriod.put("1", 50);
		s.pointsByPeriod.put("2", 140);
		services.add(s);
		s = new Service("F03", "研究服务", "研究报告推送", "256", "1", "低", "研究所报告发布后推送到移动终端。");
		s.pointsByPeriod.put("4", 20);
		services.add(s);
	}

	// ---- lookups and rules

	public static String time(long ms) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZONE).format(TIME);
	}

	static String today(long ms) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZONE).format(DAY);
	}

	/** Quote code "SH600000" to the portal form "600000.2" (.1 深圳, .2 上海). */
	static String codeex(String code) {
		return code.substring(2) + (code.startsWith("SZ") ? ".1" : ".2");
	}

	/** "600000.2", "SH600000" or "600000" to an instrument (a bare code prefers the stock). */
	Instrument instrument(String key) {
		if (key == null || key.isEmpty()) {
			return null;
		}
		int dot = key.indexOf('.');
		if (dot > 0) {
			String ex = key.substring(dot + 1);
			return quotes.find(("1".equals(ex) ? "SZ" : "SH") + key.substring(0, dot));
		}
		return quotes.find(key);
	}

	User userByAccount(String account) {
		if (account == null) {
			return null;
		}
		for (User u : users.values()) {
			if (u.mobile.equals(account) || u.custid.equals(account) || u.userId.equals(account)) {
				return u;
			}
		}
		return null;
	}

	/** The user a request is for: named by mobile, khh/dxz (custid) or name (user_id), else the last login. */
	User userOf(Map<String, String> q) {
		for (String key : new String[] { "mobile", "khh", "dxz", "name" }) {
			User u = userByAccount(q.get(key));
			if (u != null) {
				return u;
			}
		}
		return current;
	}

	News article(int id) {
		for (News n : news) {
			if (n.id == id) {
				return n;
			}
		}
		return null;
	}

	List<News> ofProduct(int product) {
		List<News> out = new ArrayList<>();
		for (News n : news) {
			if (n.product == product) {
				out.add(n);
			}
		}
		out.sort((a, b) -> b.time.compareTo(a.time));
		return out;
	}

	/** Articles of a product about any of the given codeex, newest first. */
	List<News> aboutCodes(int product, List<String> codes) {
		List<News> out = new ArrayList<>();
		for (News n : ofProduct(product)) {
			for (String c : codes) {
				Instrument a = instrument(c);
				for (String nc : n.codes) {
					if (a != null && a == instrument(nc) && !out.contains(n)) {
						out.add(n);
					}
				}
			}
		}
		return out;
	}

	String newSession() {
		String s = "S" + Long.toHexString(startMs) + "-" + (++sessionSeq);
		sessions.put(s, "");
		return s;
	}

	/** A new six-digit SMS code for the mobile, from the mobile and a running number. */
	String newSmsCode(String mobile) {
		long h = (mobile.hashCode() * 31L + (++nextId)) * 0x9E3779B97F4A7C15L;
		String code = String.format("%06d", Math.floorMod(h >>> 16, 1_000_000L));
		smsCodes.put(mobile, code);
		return code;
	}

	User register(String mobile, String password, String custid, String roleId) {
		User u = addUser(mobile, password, custid, roleId, String.valueOf(10000 + users.size() + 1));
		u.points = 100;
		return u;
	}

	/**
	 * The digest the lock screen compares the typed password with (PasswordVerifyListener):
	 * the same routine as the app's own digest (hex of MessageDigest over the bytes) with the same
	 * algorithm name. That name is blank in this code base, so both sides give "" as the app does.
	 */
	static String digest(String password) {
		byte[] hash;
		try {
			MessageDigest md = MessageDigest.getInstance(DIGEST_ALGORITHM);
			md.update(password.getBytes(StandardCharsets.UTF_8));
			hash = md.digest();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : hash) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * Alerts whose price has been reached (rising: last >= orderval, falling: last <= orderval)
	 * or whose valid date has passed leave the list; a reached one goes to the history (560/59).
	 */
	void checkAlerts(long nowMs) {
		int day = Integer.parseInt(today(nowMs));
		for (java.util.Iterator<Alert> it = alerts.iterator(); it.hasNext();) {
			Alert a = it.next();
			Instrument in = instrument(a.codeex);
			double target;
			try {
				target = Double.parseDouble(a.orderval);
			} catch (NumberFormatException e) {
				continue;
			}
			if (in == null) {
				continue;
			}
			double last = in.last / 100.0;
			boolean hit = a.direct == 0 ? last <= target : last >= target;
			if (hit) {
				String text = (a.direct == 0 ? "股价下跌到达 " : "股价上涨到达 ") + a.orderval + "，最新价 " + String.format("%.2f", last);
				alertHistory.add(new String[] { a.user, in.name, text, time(nowMs) });
				it.remove();
				if (push != null) {
					push.pushPriceAlert(a.user, a.codeex, in.name, text);
				}
			} else if (a.validdate != 99999999 && a.validdate < day) {
				it.remove();
			}
		}
	}

	/** A small solid PNG (one colour per product) for 560/36. */
	static byte[] png(int rgb, int size) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				raw.write(rgb >> 16 & 0xFF);
				raw.write(rgb >> 8 & 0xFF);
				raw.write(rgb & 0xFF);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		d.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		byte[] ihdr = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.writeBytes(new byte[] { (byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length });
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.writeBytes(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c });
	}

	/** A one-page PDF whose page shows the given ASCII lines (565/7 attachment). */
	static byte[] pdf(List<String> lines) {
		StringBuilder content = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL\n");
		for (String l : lines) {
			content.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
		}
		content.append("ET\n");
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets) {
			pdf.append(String.format("%010d 00000 n \n", off));
		}
		pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
