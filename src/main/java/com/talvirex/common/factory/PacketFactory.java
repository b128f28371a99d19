package com.talvirex.common.factory;

import com.talvirex.net.packet.Packet;

/**
 * Makes request packets pinned to one server address and port.
 */
public class PacketFactory {

	public Packet create(String host, int port) {
		return new Packet(host, port);
	}
}
