package com.talvirex.lx.task;

import android.os.Bundle;

import com.talvirex.net.data.RecordSet;
import com.talvirex.net.packet.Packet;
import com.talvirex.system.ENOSystem;

/**
 * Handles one push frame: its body is parsed into record sets for the listener, with the frame
 * id as "packageID". send posts a status report through the portal request manager.
 */
public class MessageTask {

	private final MessageListener listener;
	private final Packet packet;
	private final ENOSystem system;

	public MessageTask(MessageListener listener, Packet packet, ENOSystem system) {
		this.listener = listener;
		this.packet = packet;
		this.system = system;
	}

	public void execute() {
		Bundle bundle = new Bundle();
		bundle.putInt("packageID", packet.getId());
		listener.onMessage(RecordSet.parse(packet.getData(), 0), bundle);
	}

	public void send(int id, String body) {
		system.getConnection().request(new ReportTask(id, body), null);
	}

	/** A report whose reply is not used. */
	static class ReportTask extends NetTask {
		private final String body;

		ReportTask(int id, String body) {
			super(id);
			this.body = body;
		}

		@Override
		public void onStart() {
		}

		@Override
		public boolean onError(String msg) {
			return true;
		}

		@Override
		public boolean onResult(RecordSet[] recordSets, Bundle bundle) {
			return false;
		}

		@Override
		public Bundle getParams() {
			Bundle bundle = new Bundle();
			bundle.putString("url", body);
			bundle.putBoolean("isShowProgressBar", false);
			return bundle;
		}
	}
}
