package com.talvirex.net.packet;

/**
 * One unit on a server connection: a portal request pinned to host:port, or a frame of the push
 * channel (id + body). A cancelled packet is neither sent nor delivered.
 */
public class Packet {

	private String host;
	private int port;
	private int id;
	private byte[] data;
	private volatile boolean cancelled;

	public Packet(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public Packet(int id, byte[] data) {
		this.id = id;
		this.data = data;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getId() {
		return id;
	}

	public byte[] getData() {
		return data;
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
