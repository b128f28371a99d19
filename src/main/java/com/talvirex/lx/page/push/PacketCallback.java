/*
 * Turns each incoming packet into a MessageTask that decodes it and hands the result to a new
 * MessageCallback. The task is stored in the service's static requestSender and started, then
 * status is reported. Errors are ignored, and both callbacks return true.
 */
package com.talvirex.lx.page.push;

import com.talvirex.net.packet.Packet;
import com.talvirex.core.net.tcp.PacketListener;
import com.talvirex.lx.task.MessageTask;

class PacketCallback implements PacketListener {
	final PushMsgService service;

	PacketCallback(PushMsgService service) {
		this.service = service;
	}

	@Override
	public boolean onPacket(Packet packet) {
		com.talvirex.lx.page.push.PushMsgService.requestSender = new MessageTask(new MessageCallback(service), packet,
				service.system);
		com.talvirex.lx.page.push.PushMsgService.requestSender.execute();
		service.reportStatus();
		return true;
	}

	@Override
	public boolean onError(int errorCode, Packet packet) {
		return true;
	}
}
