// Stand-in for the broker's quote server: the market it serves (instruments, prices moving by a sine rule, ticks made as time passes), written from what the app's code sends and parses.
package stubs.quote;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The market runs in trading time that never closes: one tick every 20 s, 3 ticks a minute, 241
 * minutes (09:30-11:30, 13:01-15:00) a trading day; day 0 began 90 minutes before the server
 * started. Prices are whole hundredths (2 decimals). Each tick's price is a sine of trading time
 * (a fast and a slow wave per instrument); its volume comes from a hash of the tick number.
 */
public final class QuoteState {
	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	static final int TICKS_PER_DAY = 723;
	static final long TICK_MS = 20000L;

	/** One security or index and its state for the current trading day. */
	public static final class Instrument {
		public final String code, name, pinyin;
		public final boolean index;
		final int base, lot;
		final double period, phase;
		int day = Integer.MIN_VALUE;
		public int prevClose, open, high, low, last;
		public long volume, amount, buyVol, sellVol;
		/** Today's ticks: {hhmmss, price, volume, side (1 buy, 0 sell), minute of day}. */
		final List<int[]> ticks = new ArrayList<>();

		Instrument(String code, String name, String pinyin, double price, int lot, double period, double phase) {
			this.code = code;
			this.name = name;
			this.pinyin = pinyin;
			this.index = code.startsWith("SH000") || code.startsWith("SZ399");
			this.base = (int) Math.round(price * 100);
			this.lot = lot;
			this.period = period;
			this.phase = phase;
		}

		String market() {
			return code.substring(0, 2);
		}

		/** A Shanghai or Shenzhen security (not Hong Kong or forex). */
		public boolean local() {
			return code.startsWith("SH") || code.startsWith("SZ");
		}

		/** Float shares: about 100 average trading days of volume. */
		long floatShares() {
			return (long) lot * 49 * TICKS_PER_DAY * 100;
		}

		int limitPct() {
			return code.startsWith("SZ300") ? 20 : 10;
		}
	}

	public final List<Instrument> instruments = new ArrayList<>();
	private final long epochMs;
	private final LocalDate startDate;
	private final long startDay;
	private long lastTick;
	/** Bulletin (1000), update info, risk agreement card (2954): plain state a test may change. */
	public volatile String bulletin = "欢迎使用行情服务。本地模拟主站，行情按规则生成，仅供测试。";
	public volatile String version = "1.30";
	public volatile String downloadUrl = "";
	/** Last byte of the 1000 reply: 1 = the stock screen asks for the quote login once (the app keeps AppConfig.vibrateOn false). */
	public volatile int loginPrompt = 0;
	public volatile String agreementTitle = "风险揭示";
	public volatile String agreementText = "证券市场有风险，投资需谨慎。本服务提供的行情仅供参考。";
	/** Wall-clock time of day ("HH:mm") the trading clock (2963) reports instead of trading time; null = trading time. */
	public volatile String clockTime = null;

	public QuoteState(long nowMs) {
		epochMs = nowMs / 60000 * 60000 - 90 * 60000L;
		startDate = LocalDate.ofInstant(Instant.ofEpochMilli(nowMs), ZONE);
		startDay = dayOf(tickAt(nowMs));
		add("SH600000", "浦发银行", "PFYH", 10.50, 150, 47, 0.10);
		add("SH600036", "招商银行", "ZSYH", 35.20, 40, 61, 0.35);
		add("SH600519", "贵州茅台", "GZMT", 1700.00, 1, 83, 0.60);
		add("SZ000001", "平安银行", "PAYH", 12.30, 120, 53, 0.80);
		add("SZ000002", "万科A", "WKA", 15.80, 90, 71, 0.25);
		add("SZ300750", "宁德时代", "NDSD", 200.00, 7, 39, 0.50);
		// The eight codes of AppConfig.defaultIndexCodes, which the 2955 heartbeat asks for.
		add("SH000001", "上证指数", "SZZS", 3050.00, 300, 97, 0.15);
		add("SZ399001", "深证成指", "SZCZ", 10200.00, 300, 89, 0.30);
		add("SZ399300", "沪深300", "HS300", 3600.00, 300, 101, 0.45);
		add("SH000905", "中证500", "ZZ500", 5800.00, 300, 79, 0.70);
		add("SZ399005", "中小板指", "ZXBZ", 6500.00, 300, 67, 0.90);
		add("SZ399006", "创业板指", "CYBZ", 2100.00, 300, 59, 0.05);
		add("SZ399305", "基金指数", "JJZS", 6000.00, 300, 113, 0.55);
		add("SH000012", "国债指数", "GZZS", 195.00, 300, 131, 0.65);
		// Hong Kong and forex (2955 lists of the market screen's HK and forex entries).
		add("HKHSI", "恒生指数", "HSZS", 17000.00, 300, 107, 0.20);
		add("HK00700", "腾讯控股", "TXKG", 380.00, 30, 73, 0.40);
		add("HK00941", "中国移动", "ZGYD", 70.00, 60, 57, 0.85);
		add("HK00857", "中国石油股份", "ZGSYGF", 5.50, 400, 91, 0.95);
		add("FXUSDCNY", "美元人民币", "MYRMB", 7.12, 1000, 149, 0.30);
		add("FXEURCNY", "欧元人民币", "OYRMB", 7.75, 1000, 137, 0.70);
		lastTick = startDay * TICKS_PER_DAY - 1;
		advance(nowMs);
	}

	private void add(String code, String name, String py, double price, int lot, double period, double phase) {
		instruments.add(new Instrument(code, name, py, price, lot, period, phase));
	}

	/** Funds (2300 net value list, 2301 money funds): {code, name, money fund 0/1, value today, value yesterday, second value today, second value yesterday} in 1/10000. */
	public final List<Object[]> funds = new ArrayList<>(List.of(
			new Object[] { "510050", "华夏上证50ETF", 0, 28765, 28512, 35210, 34957 },
			new Object[] { "161725", "招商中证白酒", 0, 11893, 12010, 25893, 26010 },
			new Object[] { "000198", "天弘余额宝", 1, 6512, 6498, 23740, 23712 },
			new Object[] { "003003", "华夏现金增利", 1, 7013, 7021, 25810, 25833 }));

	/** Lists one more stock (a test's market), with today's ticks up to now. */
	public synchronized void addStock(String code, String name, String pinyin, double price) {
		Instrument in = new Instrument(code, name, pinyin, price, 100, 43 + instruments.size() % 50, (instruments.size() % 10) / 10.0);
		instruments.add(in);
		for (long j = dayOf(lastTick) * TICKS_PER_DAY; j <= lastTick; j++) {
			step(in, j);
		}
	}

	long tickAt(long ms) {
		return Math.floorDiv(ms - epochMs, TICK_MS);
	}

	static long dayOf(long tick) {
		return Math.floorDiv(tick, TICKS_PER_DAY);
	}

	static int minuteOf(long tick) {
		return Math.floorMod(tick, TICKS_PER_DAY) / 3;
	}

	/** Minute of the trading day (0..240) as hhmm: 0 is 09:30, 120 is 11:30, 121 is 13:01. */
	static int hhmm(int minute) {
		int t = minute <= 120 ? 570 + minute : 780 + minute - 120;
		return t / 60 * 100 + t % 60;
	}

	static int hhmmss(long tick) {
		return hhmm(minuteOf(tick)) * 100 + Math.floorMod(tick, 3) * 20;
	}

	/** Calendar date (yyyymmdd) of trading day d: the start date for the day running at start. */
	int dateOf(long day) {
		LocalDate d = startDate.plusDays(day - startDay);
		return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	static int price(Instrument in, long tick) {
		double x = tick / 3.0;
		double f = 1 + 0.02 * Math.sin(2 * Math.PI * (x / in.period + in.phase))
				+ 0.03 * Math.sin(2 * Math.PI * (x / (241 * 7.0) + in.phase * 0.7));
		return (int) Math.round(in.base * f);
	}

	static int tickVolume(Instrument in, long tick) {
		long h = tick * 0x9E3779B97F4A7C15L ^ in.code.hashCode();
		h ^= h >>> 29;
		return in.lot * (1 + (int) Math.floorMod(h, 97L));
	}

	/** Turnover in yuan; an index counts 10 yuan a share. */
	static long amountOf(Instrument in, int price, long volume) {
		return in.index ? volume * 10 : (long) price * volume / 100;
	}

	/** Makes the ticks due up to nowMs (after a long pause, only those of the current day). */
	public synchronized void advance(long nowMs) {
		long target = tickAt(nowMs);
		long from = Math.max(lastTick + 1, Math.min(dayOf(target) * TICKS_PER_DAY, target));
		for (long j = from; j <= target; j++) {
			for (Instrument in : instruments) {
				step(in, j);
			}
		}
		lastTick = Math.max(lastTick, target);
	}

	private void step(Instrument in, long j) {
		long d = dayOf(j);
		if (d != in.day) {
			in.day = (int) d;
			in.prevClose = price(in, d * TICKS_PER_DAY - 1);
			in.open = in.high = in.low = 0;
			in.volume = in.amount = in.buyVol = in.sellVol = 0;
			in.ticks.clear();
		}
		int p = price(in, j);
		int v = tickVolume(in, j);
		int side = p >= (in.ticks.isEmpty() ? in.prevClose : in.last) ? 1 : 0;
		if (in.open == 0) {
			in.open = in.high = in.low = p;
		}
		in.high = Math.max(in.high, p);
		in.low = Math.min(in.low, p);
		in.last = p;
		in.volume += v;
		in.amount += amountOf(in, p, v);
		if (side == 1) {
			in.buyVol += v;
		} else {
			in.sellVol += v;
		}
		in.ticks.add(new int[] { hhmmss(j), p, v, side, minuteOf(j) });
	}

	public synchronized long currentTick() {
		return lastTick;
	}

	public Instrument find(String code) {
		for (Instrument in : instruments) {
			if (in.code.equalsIgnoreCase(code) || in.code.substring(2).equals(code)) {
				return in;
			}
		}
		return null;
	}

	/**
	 * Instruments a typed symbol that is not a full code names: code without market, name or pinyin
	 * starting with it (MinuteScreen's typed-symbol request; several matches are answered with 2943).
	 */
	public synchronized List<Instrument> search(String text) {
		List<Instrument> out = new ArrayList<>();
		String t = text.toUpperCase();
		for (Instrument in : instruments) {
			if (in.code.equals(t)) {
				return new ArrayList<>();
			}
			if (!t.isEmpty() && (in.code.substring(2).startsWith(t) || in.name.startsWith(text) || in.pinyin.startsWith(t))) {
				out.add(in);
			}
		}
		return out;
	}

	/** Today's minute bars: {hhmm, last price, cumulative volume, average price}. */
	synchronized List<int[]> minuteBars(Instrument in) {
		List<int[]> bars = new ArrayList<>();
		long vol = 0, amt = 0;
		for (int[] t : in.ticks) {
			vol += t[2];
			amt += amountOf(in, t[1], t[2]);
			int avg = in.index || vol == 0 ? t[1] : (int) (amt * 100 / vol);
			int[] bar = { hhmm(t[4]), t[1], (int) vol, avg };
			if (!bars.isEmpty() && bars.get(bars.size() - 1)[0] == bar[0]) {
				bars.set(bars.size() - 1, bar);
			} else {
				bars.add(bar);
			}
		}
		return bars;
	}

	/** The last `count` ticks: {hhmmss, price, volume, side}, oldest first; [0][0] of the result is the first index. */
	synchronized List<int[]> lastTicks(Instrument in, int count) {
		int n = in.ticks.size();
		return new ArrayList<>(in.ticks.subList(Math.max(0, n - count), n));
	}

	/**
	 * K-line bars, oldest first: {date, open, high, low, close, volume, amount}. Period codes as
	 * the app sends them: 1/2/3/4/5 = 1/5/15/30/60 minutes (date packed as year<<20|month<<16|
	 * day<<11|hour<<6|minute), 7 day, 8 week (5 days), 9 month (21 days) (date yyyymmdd).
	 * position counts bars back from the newest one.
	 */
	synchronized List<int[]> kline(Instrument in, int period, int position, int count) {
		int[] perTicks = { 723, 3, 15, 45, 90, 180, 723, 723, 3615, 15183 };
		int per = period >= 0 && period < perTicks.length ? perTicks[period] : 723;
		int need = Math.min(position + count, 2000);
		long now = lastTick;
		List<long[]> ranges = new ArrayList<>();
		if (per >= TICKS_PER_DAY) {
			for (long b = Math.floorDiv(now, per); ranges.size() < need; b--) {
				ranges.add(new long[] { b * per, Math.min((b + 1) * per, now + 1) });
			}
		} else {
			for (long d = dayOf(now); ranges.size() < need; d--) {
				long s = d * TICKS_PER_DAY, e = Math.min(s + TICKS_PER_DAY, now + 1);
				for (long f = s + (e - 1 - s) / per * per; f >= s && ranges.size() < need; f -= per) {
					ranges.add(new long[] { f, Math.min(f + per, e) });
				}
			}
		}
		List<int[]> out = new ArrayList<>();
		for (int k = Math.min(position, ranges.size()); k < ranges.size() && out.size() < count; k++) {
			long[] r = ranges.get(k);
			int o = price(in, r[0]), h = o, l = o, c = o;
			long vol = 0, amt = 0;
			for (long j = r[0]; j < r[1]; j++) {
				c = price(in, j);
				h = Math.max(h, c);
				l = Math.min(l, c);
				int v = tickVolume(in, j);
				vol += v;
				amt += amountOf(in, c, v);
			}
			int date = dateOf(dayOf(r[0]));
			if (per < TICKS_PER_DAY) {
				int t = hhmm(minuteOf(r[1] - 1));
				date = (date / 10000) << 20 | (date / 100 % 100) << 16 | (date % 100) << 11 | (t / 100) << 6 | t % 100;
			}
			out.add(new int[] { date, o, h, l, c, (int) vol, (int) amt });
		}
		Collections.reverse(out);
		return out;
	}

	/** Ten book levels a side around the last price: {bid1..bid10, ask1..ask10} prices and volumes. */
	synchronized int[][] book(Instrument in) {
		int[][] b = new int[2][20];
		if (in.index) {
			return b;
		}
		for (int k = 0; k < 10; k++) {
			b[0][k] = in.last - (k + 1);
			b[0][10 + k] = in.last + (k + 1);
			b[1][k] = in.lot * (3 + (int) Math.floorMod((lastTick + 1) * (k + 7) * 31, 40L));
			b[1][10 + k] = in.lot * (3 + (int) Math.floorMod((lastTick + 3) * (k + 11) * 17, 40L));
		}
		return b;
	}

	/** Close of trading day d (its last tick). */
	static int closeOfDay(Instrument in, long d) {
		return price(in, d * TICKS_PER_DAY + TICKS_PER_DAY - 1);
	}

	/** Code table of one market: rows {code without market, name, pinyin}. */
	List<String[]> codeTable(String market) {
		List<String[]> rows = new ArrayList<>();
		for (Instrument in : instruments) {
			if (in.market().equals(market)) {
				rows.add(new String[] { in.code.substring(2), in.name, in.pinyin });
			}
		}
		return rows;
	}

	/** Trading-time clock: {year, month, day, hour, minute, second}. */
	synchronized int[] clock(long nowMs) {
		long t = tickAt(nowMs);
		int date = dateOf(dayOf(t)), hm = hhmm(minuteOf(t));
		int sec = (int) (Math.floorMod(nowMs - epochMs, 60000L) / 1000);
		String fixed = clockTime;
		if (fixed != null) {
			hm = Integer.parseInt(fixed.replace(":", ""));
		}
		return new int[] { date / 10000, date / 100 % 100, date % 100, hm / 100, hm % 100, sec };
	}
}
