/*
 * Trade variant of SocketHandler that opens a TradeSocket and tags each queued packet with a
 * session id. Before its data is parsed, each response gets the serial, tag, code and slot of the
 * oldest pending request.
 */
package com.melnero.gpad.socket;

import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.Response;

public class TradeSocketHandler extends SocketHandler {

	public TradeSocketHandler() {
	}
	@Override
	public void sendPacket(Packet request, int sessionId) {
		if( request != null ){
			// The session id travels in the packet tag and comes back as the response session
			// code.
			request.setTag(sessionId);
			super.addPacket(request);
		}
	}
	//接收数据
	@Override
	protected void receivePacket() {
		byte[] result = receiveBytes();
		if( result != null ) {
			//每次结果提交成功后，将对应的packet从pendingRequests中删除（下一次请求发送后再加入队列）
			Response response = new Response();
			synchronized (pendingRequests) {
                // write requestSequence list
				Packet req = (Packet) (pendingRequests.isEmpty() ? null : pendingRequests.remove(0));
				if (req != null){
					response.setSequence(req.getSerial());
					response.setSessionCode( req.getTag());
					response.setProtocolId(req.getCode());
					response.setRequestType(req.getSlot());
				}
			}
			// Unlike in the base handler, parsing runs after the request fields are copied.
			response.parseData(result);

			synchronized (receiveQueue) {
				receiveQueue.add(response);
			}
		}
	}
	
	@Override
	public void createConnection() {
		setConnection(new TradeSocket());
	}

}
