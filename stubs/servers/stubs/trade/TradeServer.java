// Stand-in for the broker's trade server: trade frames over TCP and HTTP POST on one port, written from the frame format the app's own trade.common classes define (socket/TradeSocket, c/http/HttpRequester.sendTradeRequest).
package stubs.trade;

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
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.quote.QuoteState;
import stubs.trade.TradeCodec.Frame;
import stubs.trade.TradeCodec.Msg;

/**
 * Listens on 127.0.0.1 only. A connection that starts with "POST"/"GET " is HTTP: the POST body
 * holds the request frames and the reply body the answer frames (HttpRequester posts to
 * http://host:port with no path). Anything else is the raw frame stream of socket/TradeSocket: one
 * reply frame per request frame, in order, as TradeSocketHandler matches them (FIFO).
 *
 * Frame type 13 is the login challenge (answered in clear; it sets up the session key). Type 15
 * frames (13096, 13054, 13056, 13084) may come in clear; with requireChallenge every other function
 * must come encrypted under a challenge's key, and is answered encrypted under the same key.
 */
public final class TradeServer {
	private static final Set<String> CLEAR_OK = Set.of("13096", "13054", "13056", "13084");
	private final ServerSocket server;
	private final TradeState state;
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	/** Refuse function frames that did not come encrypted under a login-challenge key. */
	public volatile boolean requireChallenge = true;
	/** Print each request and reply (SOH shown as '|'). */
	public volatile boolean verbose = false;

	/** The session key a connection (or one HTTP request) uses, and its reply counter. */
	private static final class Link {
		TradeState.Key key;
		int counter = TradeCodec.RANDOM.nextInt(1 << 20) + (1 << 24);
	}

	public TradeServer(int port) throws IOException {
		this(port, new QuoteState(System.currentTimeMillis()));
	}

	/** Prices from this quote state (pass the quote stub's getState() so both servers agree). */
	public TradeServer(int port, QuoteState quote) throws IOException {
		this(port, new TradeState(quote));
	}

	public TradeServer(int port, TradeState state) throws IOException {
		this.state = state;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		Thread t = new Thread(this::acceptLoop, "trade-stub-" + getPort());
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws Exception {
		TradeServer s = new TradeServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		s.verbose = args.length > 1 && args[1].equals("-v");
		System.out.println("trade stub listening on " + s.getAddress());
		Thread.currentThread().join();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** "127.0.0.1:port", the form the 1000 reply's trade list (QuoteServer.setTradeAddress) carries. */
	public String getAddress() {
		return "127.0.0.1:" + getPort();
	}

	public TradeState getState() {
		return state;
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
				Thread t = new Thread(() -> serve(s), "trade-stub-conn");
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
			PushbackInputStream in = new PushbackInputStream(new BufferedInputStream(s.getInputStream()), 4);
			OutputStream out = s.getOutputStream();
			byte[] first = in.readNBytes(4);
			if (first.length == 0) {
				return;
			}
			in.unread(first);
			String method = new String(first, StandardCharsets.ISO_8859_1);
			if (method.equals("POST") || method.equals("GET ") || method.equals("HEAD")) {
				serveHttp(in, out);
			} else {
				Link link = new Link();
				Frame f;
				while ((f = TradeCodec.read(in)) != null) {
					out.write(answer(f, link));
					out.flush();
				}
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
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		if (post) {
			Link link = new Link();
			List<Frame> frames = TradeCodec.split(body);
			for (Frame f : frames) {
				reply.write(answer(f, link));
			}
		}
		String head = "HTTP/1.1 " + (post ? "200 OK" : "404 Not Found") + "\r\nContent-Type: application/octet-stream\r\n"
				+ "Content-Length: " + reply.size() + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		reply.writeTo(out);
		out.flush();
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

	/** The reply frame (header + body) for one request frame. */
	byte[] answer(Frame f, Link link) {
		if (f.type == 13) {
			Object[] r = state.challenge(f.body);
			if (r[1] != null) {
				link.key = (TradeState.Key) r[1];
			}
			if (verbose) {
				System.out.println("trade stub: challenge -> " + (r[1] != null ? "ok" : "refused"));
			}
			return TradeCodec.encode(13, (byte[]) r[0], null, 0);
		}
		byte[] body = f.body;
		TradeState.Key key = null;
		if (f.encrypted()) {
			key = findKey(f, link);
			if (key == null) {
				return TradeCodec.encode(f.type, TradeState.error(0, "加密通道已失效，请重新验证").bytes(), null, 0);
			}
			body = TradeCodec.ctr(f.body, key.key, f.counter);
			link.key = key;
		}
		Msg req = Msg.parse(body);
		Msg rep;
		if (key == null && requireChallenge && !CLEAR_OK.contains(req.fid().trim())) {
			int fid;
			try {
				fid = Integer.parseInt(req.fid().trim());
			} catch (NumberFormatException e) {
				fid = 0;
			}
			rep = TradeState.error(fid, "请先完成手机验证");
		} else {
			rep = state.handle(req, key == null ? null : key.phone);
		}
		if (verbose) {
			System.out.println("trade stub: " + req + "\n         -> " + rep);
		}
		return key == null ? TradeCodec.encode(f.type, rep.bytes(), null, 0) : TradeCodec.encode(f.type, rep.bytes(), key.key, link.counter++);
	}

	/** The key that turns the body into function text: the connection's own first, then every known one. */
	private TradeState.Key findKey(Frame f, Link link) {
		if (link.key != null && plausible(TradeCodec.ctr(f.body, link.key.key, f.counter))) {
			return link.key;
		}
		for (TradeState.Key k : state.keys()) {
			if (plausible(TradeCodec.ctr(f.body, k.key, f.counter))) {
				return k;
			}
		}
		return null;
	}

	private static boolean plausible(byte[] text) {
		byte[] want = (TradeCodec.SOH + TradeCodec.SECTION + "=").getBytes(StandardCharsets.UTF_8);
		if (text.length < want.length) {
			return false;
		}
		for (int i = 0; i < want.length; i++) {
			if (text[i] != want[i]) {
				return false;
			}
		}
		return true;
	}
}
