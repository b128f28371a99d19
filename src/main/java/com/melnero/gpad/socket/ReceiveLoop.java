/*
 * Asks the handler to read one packet, pausing 20 ms between reads, until the handler's connected
 * flag goes false. An exception escaping a read, such as a closed trade connection, ends the loop
 * and is queued as SOCKET_ABNORMITY.
 */
package com.melnero.gpad.socket;

class ReceiveLoop extends Thread {

    private final SocketHandler handler;
	//————————————————————————————————————————————————————————————————构造器
	ReceiveLoop(SocketHandler self){
		super();
		handler = self;
	}
	//————————————————————————————————————————————————————————————————接收线程
	public void run(){
		try {
			while(handler.connected){
				handler.receivePacket();
				try {
					Thread.sleep(20 );
				} catch (Exception e){}
			}
		} catch (Exception e){
			handler.onError(e, "SOCKET_ABNORMITY");
		}
	}
}
