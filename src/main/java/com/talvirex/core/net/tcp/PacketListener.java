package com.talvirex.core.net.tcp;

import com.talvirex.net.packet.Packet;

/**
 * Receives the frames of a PacketConnection and its errors.
 */
public interface PacketListener {
	boolean onPacket(Packet packet);

	boolean onError(int errorCode, Packet packet);
}
