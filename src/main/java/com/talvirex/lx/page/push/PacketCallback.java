package com.talvirex.lx.page.push;

import com.talvirex.base.protocol.Packet;
import com.talvirex.base.socket.listener.PacketListener;
import com.talvirex.lx.request.MessageTask;

class PacketCallback implements PacketListener {
	final PushMsgService service;

	PacketCallback(PushMsgService service) {
		this.service = service;
	}

	@Override
	public boolean onPacket(Packet packet) {
		// Each packet replaces the shared static requestSender, so only the latest MessageTask
		// stays referenced.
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
