// Stand-in for the broker's quote server: bootstrap (1000) and quote replies over TCP and HTTP POST on one port, written from what the app's code sends and parses.
package stubs.quote;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToLongFunction;
import java.util.zip.Deflater;

import stubs.quote.QuoteCodec.Field;
import stubs.quote.QuoteCodec.In;
import stubs.quote.QuoteCodec.Out;
import stubs.quote.QuoteState.Instrument;

/**
 * Listens on 127.0.0.1 only. A connection whose first byte is '{' speaks the raw envelope (one
 * reply per request packet, in order, as socket/SocketHandler matches them); anything else is read
 * as HTTP: a POST body is one request packet and the reply is the body (c/http/HttpRequester,
 * net/NetworkFetcher post to http://host:port with no path).
 */
public final class QuoteServer {
	private final ServerSocket server;
	private final QuoteState state;
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	private volatile String tradeAddress;
	/** Subscribed quote users (LoginDialog 2936): account -> password; a test may add more. */
	public final java.util.Map<String, String> subscribers = new ConcurrentHashMap<>(java.util.Map.of("13800000000", "123456"));
	/** Session token (2925, sent before every request after a login) -> account; logins per account. */
	private final java.util.Map<Long, String> sessions = new ConcurrentHashMap<>();
	private final java.util.Map<String, Integer> logins = new ConcurrentHashMap<>();
	private long token;
	/** Ids of the request fields received so far, in order (what the app asked for). */
	public final List<Integer> received = new java.util.concurrent.CopyOnWriteArrayList<>();

	public QuoteServer(int port) throws IOException {
		this(port, new QuoteState(System.currentTimeMillis()));
	}

	public QuoteServer(int port, QuoteState state) throws IOException {
		this.state = state;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		Thread t = new Thread(this::acceptLoop, "quote-stub-" + getPort());
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws Exception {
		QuoteServer s = new QuoteServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("quote stub listening on " + s.getAddress());
		Thread.currentThread().join();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** "127.0.0.1:port", the form AppConfig.servers and the 1000 reply use. */
	public String getAddress() {
		return "127.0.0.1:" + getPort();
	}

	public QuoteState getState() {
		return state;
	}

	/** Trade server announced in the 1000 reply; defaults to this server's own address. */
	public void setTradeAddress(String hostPort) {
		tradeAddress = hostPort;
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Socket s : open) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				open.add(s);
				Thread t = new Thread(() -> serve(s), "quote-stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (s) {
			s.setTcpNoDelay(true);
			PushbackInputStream in = new PushbackInputStream(new BufferedInputStream(s.getInputStream()), 1);
			OutputStream out = s.getOutputStream();
			int first = in.read();
			if (first < 0) {
				return;
			}
			in.unread(first);
			if (first == '{') {
				List<Field> req;
				while ((req = QuoteCodec.readRequest(in)) != null) {
					out.write(answer(req));
					out.flush();
				}
			} else {
				serveHttp(in, out);
			}
		} catch (IOException e) {
			// the client closed or sent something unreadable: drop the connection
		} finally {
			open.remove(s);
		}
	}

	private void serveHttp(InputStream in, OutputStream out) throws IOException {
		String requestLine = line(in);
		int len = 0;
		boolean chunked = false;
		for (String h = line(in); !h.isEmpty(); h = line(in)) {
			String lower = h.toLowerCase();
			if (lower.startsWith("content-length:")) {
				len = Integer.parseInt(h.substring(15).trim());
			} else if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) {
				chunked = true;
			}
		}
		byte[] body;
		if (chunked) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (int n = Integer.parseInt(line(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
				b.write(in.readNBytes(n));
				line(in);
			}
			body = b.toByteArray();
		} else {
			body = in.readNBytes(len);
		}
		boolean post = requestLine.startsWith("POST");
		byte[] reply = post ? answer(QuoteCodec.parseRequest(body)) : report(requestLine);
		String head = "HTTP/1.1 " + (post || reply.length > 0 ? "200 OK" : "404 Not Found") + "\r\nContent-Type: application/octet-stream\r\n"
				+ "Content-Length: " + reply.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(reply);
		out.flush();
	}

	/**
	 * GET /reports/CODE.pdf (research-report links of the news tab, PdfDownloader): a one-page PDF
	 * with the instrument's quote of the moment; anything else is not found (empty).
	 */
	private byte[] report(String requestLine) {
		String[] parts = requestLine.split(" ");
		if (parts.length < 2 || !parts[1].startsWith("/reports/") || !parts[1].endsWith(".pdf")) {
			return new byte[0];
		}
		Instrument in;
		synchronized (state) {
			state.advance(System.currentTimeMillis());
			in = state.find(parts[1].substring(9, parts[1].length() - 4));
		}
		if (in == null) {
			return new byte[0];
		}
		String text = "BT /F1 18 Tf 72 720 Td (" + in.code + " " + price(in.last) + " " + pct(in.last, in.prevClose) + ") Tj ET";
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objs.length];
		for (int k = 0; k < objs.length; k++) {
			offsets[k] = pdf.length();
			pdf.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets) {
			pdf.append(String.format("%010d 00000 n \n", off));
		}
		pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	private static String line(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	/** One reply packet for one request packet: a field per request field this server knows. */
	byte[] answer(List<Field> request) {
		long now = System.currentTimeMillis();
		List<Field> reply = new ArrayList<>();
		synchronized (state) {
			state.advance(now);
			token = 0;
			for (Field f : request) { // a typed symbol naming several instruments: the 2943 list only (code, name, type)
				List<Instrument> found = f.id == 2939 ? state.search(new In(f.body).str()) : List.of();
				if (found.size() > 1) {
					Out o = new Out().s(found.size());
					for (Instrument in : found) {
						o.str(in.code).str(in.name).b(in.index ? 0 : 1);
					}
					received.add(2939);
					return QuoteCodec.encodeReply(List.of(new Field(2943, 0, o.bytes())));
				}
			}
			for (Field f : request) {
				received.add(f.id);
				byte[] body = reply(f.id, new In(f.body), now);
				if (body != null) {
					reply.add(new Field(f.id, 0, body));
				}
			}
		}
		return QuoteCodec.encodeReply(reply);
	}

	private byte[] reply(int id, In r, long now) {
		Out o = new Out();
		switch (id) {
		case 1000: { // bootstrap: quote servers, trade servers, bulletin, version, url, update flag, 2 bytes
			String clientVersion = r.str();
			String self = getAddress(), trade = tradeAddress != null ? tradeAddress : self;
			return o.strs(new String[] { self }).strs(new String[] { trade }).str(state.bulletin).str(state.version)
					.str(state.downloadUrl).b(older(clientVersion, state.version) ? 1 : 0).b(0).b(state.loginPrompt).bytes();
		}
		case 2937: { // market menu: u16 1, root (str, 3 bytes, u16 n), n leaves (str, type, id1, id2=0, i16 sequence id of its 2938 list)
			o.s(1).str("沪深市场").b(0).b(0).b(0).s(SEQUENCES.length);
			for (int k = 0; k < SEQUENCES.length; k++) {
				o.str(SEQUENCES[k][1]).b(0).b(k).b(0).s(k + 1);
			}
			return o.bytes();
		}
		case 2938: { // one market's list: i32 sequence id, u8 turn, u8 sort (0 code, 1 change, 2 last, 3 volume), i32 start, i32 count
			int seq = r.i32(), turn = r.u8(), sort = r.u8(), start = r.i32(), count = r.i32();
			String market = seq >= 1 && seq <= SEQUENCES.length ? SEQUENCES[seq - 1][0] : "";
			List<Instrument> rows = new ArrayList<>();
			for (Instrument in : state.instruments) {
				if (in.market().equals(market)) {
					rows.add(in);
				}
			}
			ToLongFunction<Instrument> key = sort == 2 ? x -> x.last : sort == 3 ? x -> x.volume : sortKey(-1);
			Comparator<Instrument> cmp = sort == 0 ? Comparator.comparing((Instrument x) -> x.code) : Comparator.comparingLong(key);
			rows.sort(turn == 0 ? cmp.reversed() : cmp);
			List<Instrument> page = rows.subList(Math.min(start, rows.size()), Math.min(start + count, rows.size()));
			o.s(rows.size()).s(page.size());
			for (Instrument in : page) { // code, name, decimals, u16, last, prev close, volume in 10000 lots, high, low, open, 0, then no settlement or open interest
				o.str(in.code).str(in.name).b(2).s(0).i(in.last).i(in.prevClose).i((int) (in.volume / 100 / 10000)).i(in.high).i(in.low).i(in.open)
						.i(0).i(0).i(0).i(0).i(0);
			}
			return o.bytes();
		}
		case 2954: { // risk agreement card: u16 id, str <card title=..>text</card>
			String card = "<card title=\"" + state.agreementTitle + "\">" + state.agreementText + "</card>";
			return o.s(card.hashCode() & 0x7FFF).str(card).bytes();
		}
		case 2956: { // code table of one market: i32 market, i32 version, u16 rows, zlib(rows of 3 strings)
			int code = r.u16();
			int clientVersion = r.i32();
			String market = "" + (char) (code & 0xFF) + (char) (code >>> 8);
			List<String[]> rows = state.codeTable(market);
			Out table = new Out();
			for (String[] row : rows) {
				table.str(row[0]).str(row[1]).str(row[2]);
			}
			int version = rows.isEmpty() ? 0 : java.util.Arrays.hashCode(table.bytes()) & 0x7FFFFFFF;
			boolean send = !rows.isEmpty() && version != clientVersion;
			o.i(code).i(version).s(send ? rows.size() : 0);
			return send ? o.raw(deflate(table.bytes())).bytes() : o.bytes();
		}
		case 2963: { // trading clock: u16 year, month, day, hour, minute, second
			int[] c = state.clock(now);
			return o.s(c[0]).b(c[1]).b(c[2]).b(c[3]).b(c[4]).b(c[5]).bytes();
		}
		case 2600: { // market tip: i32 index, str text (a new index every 30 trading minutes)
			long block = Math.floorDiv(state.currentTick(), 90L);
			StringBuilder sb = new StringBuilder("实时解盘：");
			for (String c : new String[] { "SH000001", "SZ399001" }) {
				Instrument in = state.find(c);
				sb.append(in.name).append(' ').append(price(in.last)).append(" (").append(pct(in.last, in.prevClose)).append(")；");
			}
			return o.i((int) block + 1).str(sb.toString()).bytes();
		}
		case 2925: // session token of a logged-in quote user: names the account of the following fields
			token = r.l64();
			return null;
		case 2936: { // quote user login: i32 user id, str phone, str account, str password
			r.i32();
			r.str();
			String account = r.str(), password = r.str();
			boolean ok = password.equals(subscribers.get(account));
			long t = 0;
			if (ok) {
				t = new java.util.Random().nextLong() & Long.MAX_VALUE;
				sessions.put(t, account);
				logins.merge(account, 1, Integer::sum);
			}
			// sign 0 (VIP) with token, or 6 (wrong account or password); feature bits 0-13, no expiry dates, no titles
			return o.b(ok ? 0 : 6).l(t).l(ok ? (1L << 14) - 1 : 0).s(0).s(0).bytes();
		}
		case 2910: { // account info of the session's user: i32 points (10 a login), i32 level (1 per 100 points, from 1)
			int points = 10 * logins.getOrDefault(sessions.getOrDefault(token, ""), 0);
			return o.i(points).i(1 + points / 100).bytes();
		}
		case 2955:
			return list(r, o);
		case 2300: // net value funds: u16 n, n x (code, name, decimals, value, yesterday, accumulated, date), u16 total
		case 2301: { // money funds: u16 n, n x (code, name, decimals, per-10000 income, 7-day yield, both of yesterday, date), u16 total
			int money = id == 2301 ? 1 : 0;
			r.u8();
			r.u8();
			int start = r.u16(), count = r.u16();
			List<Object[]> rows = new ArrayList<>();
			for (Object[] f : state.funds) {
				if ((int) f[2] == money) {
					rows.add(f);
				}
			}
			List<Object[]> page = rows.subList(Math.min(start, rows.size()), Math.min(start + count, rows.size()));
			int date = state.clock(now)[0] * 10000 + state.clock(now)[1] * 100 + state.clock(now)[2];
			o.s(page.size());
			for (Object[] f : page) {
				o.str((String) f[0]).str((String) f[1]).b(4).i((int) f[3]).i(money == 1 ? (int) f[5] : (int) f[4]);
				if (money == 1) {
					o.i((int) f[4]).i((int) f[6]);
				} else {
					o.i((int) f[5]);
				}
				o.i(date);
			}
			return o.s(rows.size()).bytes();
		}
		case 2310: // fund chart header: str code, str name, u8 money fund, u8 decimals
		case 2311: // fund history, oldest first: u16 n, n x (date, value, second value)
		case 2315: { // fund status line: str text
			String code = r.str();
			Object[] f = null;
			for (Object[] x : state.funds) {
				f = x[0].equals(code) ? x : f;
			}
			if (f == null) {
				return null;
			}
			if (id == 2310) {
				return o.str(code).str((String) f[1]).b((int) f[2]).b(4).bytes();
			}
			long day = QuoteState.dayOf(state.currentTick());
			if (id == 2315) {
				return o.str(f[1] + "(" + code + ")  " + state.dateOf(day) + (((int) f[2]) == 1 ? "  万份收益 " : "  单位净值 ")
						+ String.format("%.4f", (int) f[3] / 10000.0) + (((int) f[2]) == 1 ? "  七日年化 " : "  累计净值 ")
						+ String.format("%.4f", (int) f[5] / 10000.0)).bytes();
			}
			o.s(60);
			for (int k = 59; k >= 0; k--) { // today and yesterday as listed; earlier days swing around yesterday's values
				double swing = k < 2 ? 0 : 0.03 * Math.sin(k * 0.35);
				o.i(state.dateOf(day - k)).i(k == 0 ? (int) f[3] : (int) Math.round((int) f[4] * (1 + swing)))
						.i(k == 0 ? (int) f[5] : (int) Math.round((int) f[6] * (1 + swing)));
			}
			return o.bytes();
		}
		default:
			break;
		}
		Instrument in = state.find(r.str());
		if (id == 2939 && in == null) {
			return new byte[0]; // unknown code: an empty static block
		}
		if (in == null) {
			return null;
		}
		int[][] book = state.book(in);
		switch (id) {
		case 2939: // static: code, name, type (0 index), decimals, u16, prevClose, up limit, down limit, float shares, settlement
			return o.str(in.code).str(in.name).b(in.index ? 0 : 1).b(2).s(100).i(in.prevClose).i(limit(in, 1))
					.i(limit(in, -1)).i((int) in.floatShares()).i(0).bytes();
		case 2940: { // snapshot: flag, last, open, high, low, volume, amount/100, inner (内盘), last tick vol (现手), outer, u16 ticks, u16 0
			int[] lastTick = in.ticks.get(in.ticks.size() - 1);
			return o.b(0).i(in.last).i(in.open).i(in.high).i(in.low).i((int) in.volume).i((int) (in.amount / 100))
					.i((int) in.sellVol).i(lastTick[2]).i((int) in.buyVol).s(Math.min(in.ticks.size(), 65535)).s(0).bytes();
		}
		case 2941: { // ticks: flag 0, i32 first index, u16 n, n x (hhmmss, price | bit31 for a buy, volume)
			r.i32();
			List<int[]> ticks = state.lastTicks(in, Math.max(1, Math.min(r.u16(), 200)));
			o.b(0).i(in.ticks.size() - ticks.size()).s(ticks.size());
			for (int[] t : ticks) {
				o.i(t[0]).i(t[1] | (t[3] == 1 ? 0x80000000 : 0)).i(t[2]);
			}
			return o.bytes();
		}
		case 2942: { // minute bars from position: 3 bytes, u16 position of last bar, u16 n, n x (hhmm, price, cum vol, avg)
			List<int[]> bars = state.minuteBars(in);
			int from = Math.max(0, Math.min(r.u16(), bars.size() - 1));
			o.b(0).b(0).b(0).s(bars.size() - 1).s(bars.size() - from);
			for (int[] b : bars.subList(from, bars.size())) {
				o.i(b[0]).i(b[1]).i(b[2]).i(b[3]);
			}
			return o.bytes();
		}
		case 2944: { // K-line: format 0, u16 n, n x (date, open, high, low, close, volume, amount)
			int period = r.u8(), position = r.i32(), count = Math.max(1, Math.min(r.u16(), 500));
			List<int[]> bars = state.kline(in, period, Math.max(0, position), count);
			o.b(0).s(bars.size());
			for (int[] b : bars) {
				for (int v : b) {
					o.i(v);
				}
			}
			return o.bytes();
		}
		case 2958: // adjustment factors: none of these instruments has had an ex-right day
			return o.s(0).bytes();
		case 2957: { // info time: hhmm at which the current market tip began
			long start = Math.floorDiv(state.currentTick(), 90L) * 90;
			return o.i(QuoteState.hhmm(QuoteState.minuteOf(start))).bytes();
		}
		case 2204: // book: prevClose, u16 10, sell5..1 then buy1..5 (price, volume)
		case 2915: { // deeper book: bid vol, ask vol, 2 x 0, u16 10, sell10..6 then buy6..10
			int off = id == 2204 ? 0 : 5;
			if (id == 2204) {
				o.i(in.prevClose);
			} else {
				long bid = 0, ask = 0;
				for (int k = 0; k < 10; k++) {
					bid += book[1][k];
					ask += book[1][10 + k];
				}
				o.i((int) bid).i((int) ask).i(0).i(0);
			}
			o.s(10);
			for (int k = off + 4; k >= off; k--) { // asks from the farthest of the five down to the nearest (卖五..卖一)
				o.i(book[0][10 + k]).i(book[1][10 + k]);
			}
			for (int k = off; k < off + 5; k++) { // then bids from the nearest (买一..买五)
				o.i(book[0][k]).i(book[1][k]);
			}
			return o.bytes();
		}
		case 2206: { // up/flat/down counts of the stocks, up limit, down limit, outer, inner volume
			int up = 0, flat = 0, down = 0;
			for (Instrument x : state.instruments) {
				if (!x.index && x.local()) {
					up += x.last > x.prevClose ? 1 : 0;
					flat += x.last == x.prevClose ? 1 : 0;
					down += x.last < x.prevClose ? 1 : 0;
				}
			}
			return o.s(up).s(flat).s(down).i(limit(in, 1)).i(limit(in, -1)).i((int) in.buyVol).i((int) in.sellVol).bytes();
		}
		default:
			return null;
		}
	}

	/**
	 * 2955 quote list. Request: u16 fn, u16 mask, then for fn 106/107 (recent/watch list, also the
	 * heartbeat) str[] codes, otherwise u8 sort id, u8 direction (0 descending), u16 start, u16 count.
	 * Reply: u16 fn, u16 mask, u16 total, u16 n, n rows (fields as the mask bits select).
	 */
	private byte[] list(In r, Out o) {
		int fn = r.u16(), mask = r.u16();
		List<Instrument> rows = new ArrayList<>();
		int total;
		if (fn == 106 || fn == 107) {
			for (String c : r.strs()) {
				Instrument in = state.find(c);
				if (in != null) {
					rows.add(in);
				}
			}
			total = rows.size();
		} else {
			int sort = r.u8(), turn = r.u8(), start = r.u16(), count = r.u16();
			for (Instrument in : fn == 105 ? sectors() : state.instruments) {
				String c = in.code;
				boolean stock = !in.index && in.local();
				if ((fn == 0 && stock) || (fn == 11 && stock && c.startsWith("SH")) || (fn == 1 && c.startsWith("SZ002"))
						|| (fn == 21 && stock && c.startsWith("SZ") && !c.startsWith("SZ300")) || (fn == 25 && c.startsWith("SZ300"))
						|| ((fn == 17 || fn == 101) && in.index) || (fn == 26 && c.equals("SZ399300")) || fn == 105 || member(SECTORS, 3, fn, c) || member(BOARDS, 1, fn, c)) {
					rows.add(in);
				}
			}
			Comparator<Instrument> cmp = sort == 9 ? Comparator.comparing((Instrument x) -> x.code)
					: sort == 27 ? Comparator.comparing((Instrument x) -> x.name) : Comparator.comparingLong(sortKey(sort));
			rows.sort(turn == 0 ? cmp.reversed() : cmp);
			total = rows.size();
			rows = new ArrayList<>(rows.subList(Math.min(start, total), count == 0 ? total : Math.min(start + count, total))); // count 0: the whole list (the index tabs do not page)
		}
		o.s(fn).s(mask).s(total).s(rows.size());
		for (Instrument in : rows) {
			row(o, in, mask, fn);
		}
		return o.bytes();
	}

	/** The markets of the market menu (2937) whose lists 2938 sends: market, title; sequence id = index + 1. */
	private static final String[][] SEQUENCES = { { "SH", "上证" }, { "SZ", "深证" } };

	/** Sectors (2955 fn 105) and their members (2955 fn = sector id): id, code, name, member codes. */
	private static final String[][] SECTORS = { { "201", "BK0475", "银行", "SH600000", "SH600036", "SZ000001" },
			{ "202", "BK0451", "房地产", "SZ000002" }, { "203", "BK0477", "酿酒", "SH600519" }, { "204", "BK1033", "电池", "SZ300750" } };

	/** Hong Kong boards (2955 fn 30-35: 香港指数, 国企股, 红筹股, 蓝筹股, ＡＨ股, 香港主板) and the forex market (fn 104): fn, member codes. */
	private static final String[][] BOARDS = { { "30", "HKHSI" }, { "31", "HK00857" }, { "32", "HK00941" }, { "33", "HK00700", "HK00941" },
			{ "34", "HK00857" }, { "35", "HK00700", "HK00941", "HK00857" }, { "104", "FXUSDCNY", "FXEURCNY" } };

	/** Whether code is among the members (columns from first on) of the row of table whose id is fn. */
	private static boolean member(String[][] table, int first, int fn, String code) {
		for (String[] s : table) {
			if (Integer.parseInt(s[0]) == fn && java.util.Arrays.asList(s).subList(first, s.length).contains(code)) {
				return true;
			}
		}
		return false;
	}

	private static int sectorId(String code) {
		for (String[] s : SECTORS) {
			if (s[1].equals(code)) {
				return Integer.parseInt(s[0]);
			}
		}
		return 0;
	}

	/**
	 * Each sector as an index of its members (base 1000.00 at their previous close): a tick's price
	 * is the mean of the members' price relative to their previous close, its volume their sum.
	 */
	private List<Instrument> sectors() {
		List<Instrument> out = new ArrayList<>();
		for (String[] s : SECTORS) {
			List<Instrument> members = new ArrayList<>();
			int lot = 0;
			for (int k = 3; k < s.length; k++) {
				members.add(state.find(s[k]));
				lot += state.find(s[k]).lot;
			}
			Instrument x = new Instrument(s[1], s[2], s[1], 1000.00, lot, 100, 0);
			x.prevClose = 100000;
			int n = members.get(0).ticks.size();
			for (int t = 0; t < n; t++) {
				double rel = 0;
				int vol = 0, buys = 0;
				for (Instrument m : members) {
					rel += m.ticks.get(t)[1] / (double) m.prevClose;
					vol += m.ticks.get(t)[2];
					buys += m.ticks.get(t)[3];
				}
				int p = (int) Math.round(100000 * rel / members.size());
				int[] first = members.get(0).ticks.get(t);
				x.ticks.add(new int[] { first[0], p, vol, buys * 2 >= members.size() ? 1 : 0, first[4] });
				x.open = t == 0 ? p : x.open;
				x.high = t == 0 ? p : Math.max(x.high, p);
				x.low = t == 0 ? p : Math.min(x.low, p);
				x.last = p;
				x.volume += vol;
				x.buyVol += buys * 2 >= members.size() ? vol : 0;
				x.sellVol += buys * 2 >= members.size() ? 0 : vol;
			}
			for (Instrument m : members) {
				x.amount += m.amount;
			}
			out.add(x);
		}
		return out;
	}

	private ToLongFunction<Instrument> sortKey(int sort) {
		switch (sort) {
		case 2: return x -> x.volume;
		case 3: return x -> x.amount;
		case 4: return x -> x.last;
		case 20: return x -> volumeRatio(x);
		case 21: return x -> x.volume * 10000 / x.floatShares();
		case 22: return x -> (x.high - x.low) * 10000L / x.prevClose;
		case 25: return x -> speed(x);
		case 26: return x -> commitRatio(x);
		case 5: case 6: case 7: case 8: return x -> periodStat(x, sort < 7 ? 7 : 30, sort % 2 == 0);
		case 10: return x -> (x.buyVol - x.sellVol) * 100000 / x.floatShares(); // ddx, as row() sends it for mask bit 11
		default: return x -> (x.last - x.prevClose) * 10000L / x.prevClose;
		}
	}

	private void row(Out o, Instrument in, int mask, int fn) {
		o.str(in.code).str(in.name).b(2).b(0).i(in.prevClose).i(in.open).i(in.last).i(in.high).i(in.low)
				.i((int) (in.amount / 10000)); // amount in units of 10000 yuan
		if (fn == 105) {
			o.s(sectorId(in.code)); // sector id: the fn that lists its members
		}
		if ((mask & 1) != 0) {
			o.s(Math.min(65535, in.ticks.get(in.ticks.size() - 1)[2] / 100)).i((int) in.volume);
		}
		if ((mask & 1 << 3) != 0) {
			o.s(volumeRatio(in));
		}
		if ((mask & 1 << 4) != 0) {
			o.s((int) (in.volume * 10000 / in.floatShares()));
		}
		if ((mask & 1 << 5) != 0) {
			o.s(speed(in));
		}
		if ((mask & 1 << 6) != 0) {
			o.s(commitRatio(in));
		}
		if ((mask & 1 << 7) != 0) {
			o.b(0);
		}
		if ((mask & 1 << 8) != 0) { // P/E and P/B, 2 decimals: 15 and 2 at the base price
			o.i(in.index ? 0 : (int) ((long) in.last * 1500 / in.base)).i(in.index ? 0 : (int) ((long) in.last * 200 / in.base));
		}
		if ((mask & 1 << 10) != 0) { // 7- and 30-day change and turnover, in 1/10000
			for (int days : new int[] { 7, 30 }) {
				long d = QuoteState.dayOf(state.currentTick());
				int close = QuoteState.closeOfDay(in, d - days);
				long vol = in.volume;
				for (long j = (d - days + 1) * QuoteState.TICKS_PER_DAY; j < d * QuoteState.TICKS_PER_DAY; j++) {
					vol += QuoteState.tickVolume(in, j);
				}
				o.i((int) ((in.last - close) * 10000L / close)).i((int) (vol * 10000 / in.floatShares()));
			}
		}
		if ((mask & 1 << 11) != 0) { // DDE: ddx, ddy (3 decimals), ddz; the 60-day and streak values need history not kept
			long net = in.buyVol - in.sellVol;
			int buys = 0;
			for (int[] t : in.ticks) {
				buys += t[3];
			}
			o.s((int) (net * 100000 / in.floatShares())).s((2 * buys - in.ticks.size()) * 1000 / in.ticks.size())
					.i((int) (in.volume == 0 ? 0 : net * 1000 / in.volume)).i(0).i(0).b(0).b(0);
		}
	}

	/** Change (or turnover) over the last `days` trading days, in 1/10000, as row() sends it for mask bit 10. */
	private long periodStat(Instrument in, int days, boolean turnover) {
		long d = QuoteState.dayOf(state.currentTick());
		int close = QuoteState.closeOfDay(in, d - days);
		long vol = in.volume;
		for (long j = (d - days + 1) * QuoteState.TICKS_PER_DAY; j < d * QuoteState.TICKS_PER_DAY; j++) {
			vol += QuoteState.tickVolume(in, j);
		}
		return turnover ? vol * 10000 / in.floatShares() : (in.last - close) * 10000L / close;
	}

	private static int volumeRatio(Instrument in) {
		return (int) (in.volume * 100 / ((long) in.lot * 49 * in.ticks.size()));
	}

	/** Change over the last 5 trading minutes, in 1/10000. */
	private static int speed(Instrument in) {
		int p = in.ticks.get(Math.max(0, in.ticks.size() - 16))[1];
		return (int) ((in.last - p) * 10000L / p);
	}

	/** (bid - ask) / (bid + ask) over the 5 best levels, in 1/10000. */
	private int commitRatio(Instrument in) {
		int[][] b = state.book(in);
		long bid = 0, ask = 0;
		for (int k = 0; k < 5; k++) {
			bid += b[1][k];
			ask += b[1][10 + k];
		}
		return bid + ask == 0 ? 0 : (int) ((bid - ask) * 10000 / (bid + ask));
	}

	private static int limit(Instrument in, int sign) {
		return (int) Math.round(in.prevClose * (1 + sign * in.limitPct() / 100.0));
	}

	private static boolean older(String client, String server) {
		String[] a = client.split("\\."), b = server.split("\\.");
		for (int k = 0; k < Math.max(a.length, b.length); k++) {
			int x = k < a.length ? parse(a[k]) : 0, y = k < b.length ? parse(b[k]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String price(int v) {
		return String.format("%.2f", v / 100.0);
	}

	private static String pct(int v, int base) {
		return String.format("%+.2f%%", (v - base) * 100.0 / base);
	}

	/** zlib stream: what bits/DataCodec.decode (missing in the app) is expected to inflate. */
	private static byte[] deflate(byte[] data) {
		Deflater d = new Deflater();
		d.setInput(data);
		d.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			out.write(buf, 0, d.deflate(buf));
		}
		d.end();
		return out.toByteArray();
	}
}
