// Stand-in for the broker's push server: the long TCP connection of push/PushMsgService, written from what the app's push client reads.
package stubs.push;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens on 127.0.0.1 only. The app's client (core/net/tcp/PacketConnection) sends nothing: it
 * reads frames (see PushCodec) and, for every frame, lx/task/MessageTask hands the record sets to
 * push/MessageCallback and then PushMsgService.reportStatus posts 202/1 and 100/8 name=user_id to
 * the portal server. What MessageCallback does with a frame:
 * <ul>
 * <li>funcName "quitinfo" (any id): "logged in elsewhere" notice or Quit_Dialog;</li>
 * <li>id 0, contenttype "999": price alert (notification or DJTX_Dialog), data "text|codeex|name";</li>
 * <li>id 0, other contenttype: message (notification or Msg_Dialog), fields msg, data, serino;</li>
 * <li>any other id: nothing is shown, only the status report is sent.</li>
 * </ul>
 * So the only way to learn whose app a connection is: greet every new connection with a status
 * frame (id 1) and take the user of the status report that answers it (PushSink.online, called by
 * the portal stub or a test). Each frame sent waits up to REPORT_WAIT_MS for its report; a report
 * is matched first to a frame sent to a connection of that same user, else to the oldest greeting
 * of a connection without a user, which then becomes that user's (and the user's older
 * connections are told "quitinfo" and closed).
 */
public final class PushServer implements PushSink {
	/** Frame ids: MessageCallback shows frames of id 0 only; the greeting uses another id. */
	static final int SHOWN = 0, STATUS = 1;
	/** contenttype of a price alert; any other value is a message-centre message. */
	static final String ALERT_TYPE = "999";
	static final long REPORT_WAIT_MS = 60_000;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** One accepted connection; user is null until a status report has named it. */
	private static final class Conn {
		final Socket socket;
		String user;
		boolean closed;

		Conn(Socket socket) {
			this.socket = socket;
		}
	}

	/** A frame sent to conn (whose user was user at that time) whose status report has not come yet. */
	private static final class Expect {
		final Conn conn;
		final String user;
		final long at;

		Expect(Conn conn, String user, long at) {
			this.conn = conn;
			this.user = user;
			this.at = at;
		}
	}

	private final ServerSocket server;
	// both guarded by this; conns in connect order
	private final List<Conn> conns = new ArrayList<>();
	private final List<Expect> expected = new ArrayList<>();

	public PushServer(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		Thread t = new Thread(this::acceptLoop, "push-stub-" + getPort());
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws Exception {
		PushServer s = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("push stub listening on " + s.getAddress());
		Thread.currentThread().join();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** "127.0.0.1:port", the host:port form PushMsgService.serverIps entries accept. */
	public String getAddress() {
		return "127.0.0.1:" + getPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		List<Conn> all;
		synchronized (this) {
			all = new ArrayList<>(conns);
		}
		for (Conn c : all) {
			close(c);
		}
	}

	/** Open connections of this user. */
	public synchronized int connections(String user) {
		int n = 0;
		for (Conn c : conns) {
			n += user.equals(c.user) ? 1 : 0;
		}
		return n;
	}

	/** Open connections whose user is not known yet. */
	public synchronized int unclaimed() {
		int n = 0;
		for (Conn c : conns) {
			n += c.user == null ? 1 : 0;
		}
		return n;
	}

	@Override
	public void online(String user) {
		if (user == null || user.trim().isEmpty()) {
			return;
		}
		List<Conn> older = new ArrayList<>();
		synchronized (this) {
			long now = System.currentTimeMillis();
			expected.removeIf(e -> now - e.at > REPORT_WAIT_MS);
			Expect hit = null;
			for (Expect e : expected) {
				if (user.equals(e.user)) {
					hit = e;
					break;
				}
			}
			for (int k = 0; hit == null && k < expected.size(); k++) {
				Expect e = expected.get(k);
				if (e.user == null && e.conn.user == null && !e.conn.closed) {
					hit = e;
				}
			}
			if (hit == null) {
				return;
			}
			expected.remove(hit);
			if (hit.user != null) {
				return;
			}
			hit.conn.user = user;
			for (Conn c : conns) {
				if (c != hit.conn && user.equals(c.user)) {
					older.add(c);
				}
			}
		}
		for (Conn c : older) {
			quit(c);
		}
	}

	@Override
	public int pushPriceAlert(String user, String codeex, String stockName, String text) {
		return pushTo(user, PushCodec.frame(SHOWN, "djtx", new String[] { "contenttype", "typename", "msg", "data" },
				new String[] { ALERT_TYPE, "到价提醒", stockName + " " + text, text + "|" + codeex + "|" + stockName }));
	}

	@Override
	public int pushMessage(String user, int serino, String typename, String msg, String data) {
		// contenttype: the type of message-centre message; only 999 (price alert) is told apart
		return pushTo(user, PushCodec.frame(SHOWN, "xxzx", new String[] { "contenttype", "typename", "msg", "data", "serino" },
				new String[] { "1", typename, msg, data, String.valueOf(serino) }));
	}

	/** Tells every connection of the user that the account logged in elsewhere, and closes them. */
	public int kick(String user) {
		List<Conn> targets = targets(user);
		int n = 0;
		for (Conn c : targets) {
			n += quit(c) ? 1 : 0;
		}
		return n;
	}

	private boolean quit(Conn c) {
		boolean sent = send(c, PushCodec.frame(SHOWN, "quitinfo", new String[] { "user", "time" },
				new String[] { c.user, LocalDateTime.now().format(TIME) }));
		close(c);
		return sent;
	}

	private int pushTo(String user, byte[] frame) {
		int n = 0;
		for (Conn c : targets(user)) {
			n += send(c, frame) ? 1 : 0;
		}
		return n;
	}

	private synchronized List<Conn> targets(String user) {
		List<Conn> l = new ArrayList<>();
		for (Conn c : conns) {
			if (user != null && user.equals(c.user)) {
				l.add(c);
			}
		}
		return l;
	}

	/** Writes one frame; the status report it will cause is expected from then on. */
	private boolean send(Conn c, byte[] frame) {
		synchronized (c) {
			Expect e;
			synchronized (this) {
				if (c.closed) {
					return false;
				}
				e = new Expect(c, c.user, System.currentTimeMillis());
				expected.add(e);
			}
			try {
				OutputStream out = c.socket.getOutputStream();
				out.write(frame);
				out.flush();
				return true;
			} catch (IOException ex) {
				synchronized (this) {
					expected.remove(e);
				}
				close(c);
				return false;
			}
		}
	}

	private void close(Conn c) {
		synchronized (this) {
			c.closed = true;
			conns.remove(c);
			// a greeting that was not answered before the close names no one any more
			expected.removeIf(e -> e.conn == c && e.user == null);
		}
		try {
			c.socket.close();
		} catch (IOException ignored) {
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Conn c = new Conn(s);
				synchronized (this) {
					conns.add(c);
				}
				Thread t = new Thread(() -> serve(c), "push-stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Greets the connection, then reads (the client sends nothing) until it is closed. */
	private void serve(Conn c) {
		try {
			c.socket.setTcpNoDelay(true);
			if (send(c, PushCodec.frame(STATUS, "status", new String[] { "time" }, new String[] { LocalDateTime.now().format(TIME) }))) {
				InputStream in = c.socket.getInputStream();
				byte[] buf = new byte[256];
				while (in.read(buf) >= 0) {
					// nothing is read from the client
				}
			}
		} catch (IOException e) {
			// closed by either side
		} finally {
			close(c);
		}
	}
}
