/*
 * Runs one SocketHandler connect attempt on its own thread while holding the handler's lock, so
 * cleanup() waits until the attempt ends. On success it marks the handler connected and starts the
 * handler's run() loop on a new thread. On failure it sets the state to -2 and queues an error.
 */
package com.melnero.gpad.socket;

import com.melnero.gpad.util.Logger;

class ConnectThread extends Thread {

    private final SocketHandler owner;
	//————————————————————————————————————————————————————————————————构造器
	public ConnectThread(SocketHandler owner, SocketHandler runnable){
		super();
		this.owner = owner;
		// Field initializers run before this constructor body, so the earlier initializer to null
		// does not undo this assignment.
		target = runnable;
	}
	SocketHandler target = null;
	//————————————————————————————————————————————————————————————————连接线程
	public void run(){
		synchronized (owner.lock){			
			if( owner.connecting){
				try {
					owner.connection.connect(); //等待连接成功
					Logger.log("Now end connect");
					// A state still at -1, as set by SocketHandler.connect(), becomes 0, the value
					// checked below for success.
					if( owner.socketState == -1){
						Logger.log("Now Available");
						owner.socketState = 0;
					}
				} catch (Exception e) {
					owner.socketState = -2;
					owner.connectThread = null;
					owner.connecting = false;
					owner.onError(e, "SOCKET_ABNORMITY");
					Logger.log("Socket Connect Failed!");
					return;
				}
				Logger.log("socketState = "+owner.socketState);
				if( owner.socketState == 0 ) //连接成功
				{
					owner.connected = true;
					new Thread( target ).start();
					Logger.log("Socket Connect OK.");
				} else Logger.log("Socket Connect Failed.");
	
				// Clears the flags on both outcomes so connect() can be called again.
				owner.connectThread = null;
				owner.connecting = false;
			}
		}
	}
}
