/*
 * Drives one connection with three worker threads: connect() starts a ConnectThread, which on
 * success runs run() on a new thread, which in turn starts a ReceiveLoop. Callers queue outgoing
 * packets with addPacket and poll results with pollResponse and pollError. run() drains the send
 * queue and the receive loop fills the response queue. Each sent packet is appended to
 * pendingRequests and each received response takes the oldest pending entry, so replies are
 * matched in send order.
 */
package com.melnero.gpad.socket;

import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.util.Logger;

import java.util.LinkedList;

/**
 * 用于数据传送的主线程，继承自Runnable接口.
 * 持有一条Socket通道的各个数据线的引用
 * 
 * 
 */
public class SocketHandler implements Runnable {
	// 传输用base类
	BaseSocket connection = null;
	//连接线程
	ConnectThread connectThread = null;
	protected LinkedList receiveQueue = new LinkedList(); //回应队列
	private LinkedList sendQueue = new LinkedList(); //请求队列
	protected LinkedList pendingRequests = new LinkedList(); //等待队列
	private LinkedList errors = new LinkedList(); //错误队列// 错误数据会提交到这一个堆栈
	// connecting Lock
	Object lock = new Object();
	volatile boolean connecting = false;	//正在连接
	volatile boolean connected = false;		//已经连接
	/**
	 * -2 means closed or failed, -1 connecting and 0 idle. A send adds 4 and a read adds 2 while
	 * in progress, so 6 means both are under way.
	 */
	int socketState = -2; //连接状态
	private final Object stateLock = new Object();
	// 将error提交到errors Queue
	void onError(Exception e, String type) {
		Logger.log("SocketHandlerException",e.toString());
		// Only the type string is queued and the original exception is just logged, so a pollError
		// caller sees the type as the message.
		synchronized (errors) {errors.add(new Exception(type));}
	}
	
	// 发送数据
	private boolean sendBytes(byte[] buf, int length) {
		try {
			synchronized (stateLock) { socketState += 4; }
			connection.send(buf, length);
			Logger.log("Socket sent data " + length + " bytes." );
			if( this instanceof TradeSocketHandler)
				Logger.log("SocketHandler", "send data to " + NetworkManager.lastMessage + ":" +  NetworkManager.totalBytesRead );
			return true;
		} catch (Exception e) {
			// -2 marks the socket as failed; the finally block then skips its subtraction, so the
			// value stays -2.
			synchronized (stateLock) { socketState = -2; }
			onError(e, "SOCKET_ABNORMITY" );
			Logger.log( "Socket send data failed." );
			e.printStackTrace();
		} finally {
			synchronized (stateLock) {
				if (socketState > -2) {
					socketState -= 4;
				}
			}
		}
		return false;
	}

	public SocketHandler() {}

	public void setConnection(BaseSocket socket) {
		connection = socket;
	}

	public void addPacket(Packet packet) {
		if (packet != null) {
			// With 30 packets queued, adding another removes the head first, so the oldest request
			// is lost.
			synchronized (sendQueue) {
				//队列已满时丢弃最早的请求
				if(sendQueue.size() >=30)
					sendQueue.remove(0);
				sendQueue.add(packet);
			}
		}
	}

	public void sendPacket(Packet packet, int sessionId) {
        
    }

	public boolean isConnected() {
		return connected;
	}
	/**
	 * 是否正在连接
	 */
	public boolean isConnecting() {
		return connecting;
	}

	protected void receivePacket() {
		byte[] result = receiveBytes();
		if( result != null ) {
			//每次结果提交成功后，将对应的packet从pendingRequests中删除（下一次请求发送后再加入队列）
			Response response = new Response();
			response.parseData(result);
			synchronized (pendingRequests) {
                // write requestSequence list
				Packet req = (Packet) (pendingRequests.isEmpty() ? null : pendingRequests.remove(0));
				if (req != null) {
					response.setSequence(req.getSerial());
					response.setSessionCode(req.getTag()); // the sequence id a 2938 list request carries (SeqTableController)
				}
			}

			synchronized (receiveQueue) {
				receiveQueue.add(response);
			}
		}
	}
	public Response pollResponse() {
		Response result = null;
		synchronized (receiveQueue) {
			// Returns null when nothing is queued, so callers poll without blocking.
			if(receiveQueue.size() > 0)
				result = (Response)receiveQueue.remove(0);
		}
		return result;
	}
	public Exception pollError() {
		Exception result = null;
		synchronized (errors) {
			if (errors.size() > 0) {
				result = (Exception)errors.remove(0);
			}
		}
		return result;
	}
	public void createConnection() {
		connection = new BaseSocket();
	}
	public void connect() {
		connecting = true;
		// 创建与server的Socket连接
		createConnection();
		// 当前Socket的连接状态
		connection.setConnecting(true);
		// ConnectThread checks for -1 to turn the state into 0 on success.
		socketState = -1;
		//连接线程.
		connectThread = new ConnectThread(this, this);
		connectThread.start();
	}
	protected byte[] receiveBytes() {
    	synchronized (stateLock) { socketState += 2; }
        byte[] result = connection.receive();
        synchronized (stateLock) { socketState -= 2; }
       return result;
    }
    public void cleanup() {
    	// Taking lock waits out a running ConnectThread, which holds it for the whole attempt.
    	// Setting connected to false then ends both run() and the ReceiveLoop.
    	synchronized(lock){    		
    		Logger.log("...Socket cleanup");
    		connecting = false;
			if(connection != null) {
				connection.close();
				connection = null;
			}
			connected = false;
			socketState = -2;
    	}
    }
	@Override
	public void run() {
		// ConnectThread starts run() only after setting connected, so both loops see it true from
		// the start.
		new ReceiveLoop(this).start();
		while (connected) {
			Packet request = null;
			try {
				synchronized (sendQueue) {
					if (sendQueue.size() > 0){  // send
						request = (Packet)sendQueue.remove(0);
					}
				}
				
				if( request != null 
						&& request.getPayload() != null ) {
					//将即将请求的packit加入pending，在回应返回后将从pending队列中删除
					synchronized (pendingRequests) {
						// The request is added before sending so a fast reply finds it; a failed
						// send removes it again.
						pendingRequests.add(request);
					}
					Logger.log("SocketHandler", "send packet commandId: " +request.getSlot() );
					if (!sendBytes( request.getPayload(),
							request.getPayload().length)) {
						synchronized (pendingRequests) {
							pendingRequests.remove(request);
						}
					}
				}
			} catch (Exception e) { // 报错.
            	e.printStackTrace();
            	//交易连接中111111请求的错误不上报
				if(request!= null && request.getSlot() == 111111 && this instanceof TradeSocketHandler){
					continue;
				}
				onError(e, "SOCKET_ABNORMITY" );
				continue;
			}
			// At most one packet is sent per 20 ms pass.
			try {Thread.sleep(20);} catch(Exception e){}
		}
	}

}
