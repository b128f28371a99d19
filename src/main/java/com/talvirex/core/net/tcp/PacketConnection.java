package com.talvirex.core.net.tcp;

import android.os.Handler;
import android.os.Looper;

import com.talvirex.net.packet.Packet;
import com.talvirex.system.RequestManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Long TCP connection to the push server. Each pushed frame is int id, int length, body (record
 * sets); frames go to the listener on the main thread and wait in getPackets() until delivered.
 */
public class PacketConnection {

	private PacketListener listener;
	private String host;
	private int port;
	private volatile Socket socket;
	private volatile boolean running;
	private final Set<Packet> packets = Collections.synchronizedSet(new LinkedHashSet<Packet>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void setListener(PacketListener listener) {
		this.listener = listener;
	}

	public void connect(String host, int port) {
		this.host = RequestManager.hostOf(host);
		this.port = RequestManager.portOf(host, port);
	}

	public void connectTo(String host, int port) {
		connect(host, port);
	}

	/** Opens the connection and reads frames in a background thread until stopped. */
	public void start() {
		running = true;
		final String h = host;
		final int p = port;
		new Thread(() -> {
			try (Socket s = new Socket(h, p)) {
				socket = s;
				DataInputStream in = new DataInputStream(s.getInputStream());
				while (running) {
					int id = in.readInt();
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					final Packet packet = new Packet(id, body);
					packets.add(packet);
					handler.post(() -> {
						packets.remove(packet);
						if (listener != null && !packet.isCancelled()) {
							listener.onPacket(packet);
						}
					});
				}
			} catch (IOException e) {
				if (running) {
					handler.post(() -> {
						if (listener != null) {
							listener.onError(-1, null);
						}
					});
				}
			}
		}).start();
	}

	public void stop() {
		running = false;
	}

	public void disconnect() {
		running = false;
		Socket s = socket;
		socket = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void release() {
		listener = null;
	}

	/** Received packets not yet delivered to the listener. */
	public Set<Packet> getPackets() {
		synchronized (packets) {
			return new LinkedHashSet<Packet>(packets);
		}
	}
}
