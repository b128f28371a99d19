/*
 * Opens a TCP connection to the host and port held in NetworkManager, then sends raw bytes and
 * reads packets through ResponseReader. connect() must succeed before send() or receive(), since
 * both use the streams it sets, and setConnecting(true) must be called first or the connect loop
 * is skipped. send() and receive() also record timing and byte counts in NetworkManager's static
 * fields, so the receive time is measured from the last send. Subclasses override connect() and
 * receive() to change the address and the framing.
 */
package com.melnero.gpad.socket;

import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.net.ResponseReader;
import com.melnero.gpad.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * 直接把数据写入端口.用作基类
 */
public class BaseSocket {
	
	protected Socket socket; // Socket对象
    protected OutputStream output; // 发送数据缓存
    protected InputStream input; // 接收数据缓存
	protected int socketState = 0; //连接状态
	protected volatile boolean connecting = false;	//正在连接
	// activity timers
	protected long lastActivityTime = 0;
	protected ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	
	public BaseSocket(){
	}
	//————————————————————————————————————————————————————进行连接
	/**
	 * 尝试创建Socket,创建后获得Socket的InputStream 和OutputStream
	 */
    public void connect() throws IOException {
        // Counts attempts. The fifth pass throws SocketTimeoutException, so at most four connects
        // of up to 5100 ms each are tried. Only timeouts are retried; any other IOException leaves
        // at once.
        int thisTry = 0;
		lastActivityTime = System.currentTimeMillis();
		Logger.log("Now Start connect: " + NetworkManager.stockInfoText + " PORT: " + NetworkManager.pendingCount );
		while( connecting ) {
            thisTry++;
            if( thisTry > 4 ) {
            	Logger.log("throw time out exception");
            	connecting = false;
            	throw new SocketTimeoutException();
            }
            try {
            	socket = new Socket();           	
        		InetSocketAddress remoteAddr = new InetSocketAddress(NetworkManager.stockInfoText,NetworkManager.pendingCount);
        		socket.connect(remoteAddr, 5100);
        		// Clearing the flag is what ends the retry loop after a successful connect.
        		connecting = false;
			}catch (SocketTimeoutException e) {
				e.printStackTrace();
			}
        	Logger.log("thisTry=" + thisTry);
		}
		socket.setSendBufferSize(1024);
		socket.setReceiveBufferSize(10240);
		socket.setTcpNoDelay(true);
		
        input = socket.getInputStream();
        output = socket.getOutputStream();
		Logger.log("in len=" + input.available());
		Logger.log("Socket Connect OK. time = "+  (System.currentTimeMillis() - lastActivityTime) );
	}
	/**
	 * 设置是否正在联接
	 */
	public void setConnecting(boolean connect){
		connecting = connect;
	}
    public void send( byte[] data, int length ) {
      try { 
      	NetworkManager.bytesReceived = 0; //每次网络请求之前将字节数组长度置零，避免出现请求失败时显示字节数的现象
        lastActivityTime = System.currentTimeMillis();
        // Resets the elapsed time so a failed request shows no stale value; receive() sets it
        // again when a packet arrives.
        NetworkManager.lastActivityTime = 0;

        output.write( data, 0, length );
        output.flush();
            } catch( Exception e ) { throw BaseSocket.<RuntimeException>rethrow( e ); }
    }

    public byte[] receive( ) {
    
        byte[] result = ResponseReader.readPacket( input );
    
      if( result != null ) {
      	//接收字节数组长度
      	NetworkManager.bytesReceived = result.length;
      	Logger.log("data.length = "+ result.length );
      	
          // Milliseconds from the last send to this packet.
          NetworkManager.lastActivityTime = System.currentTimeMillis() - lastActivityTime;
      }

      return result;
    }
    
    public void close( ) {
    	try {
    		// Clearing connecting stops a retry loop in connect() at its next check. Each
    		// reference is nulled after closing, so repeated close() calls do nothing.
    		connecting = false;
			if(socket != null){
				socket.close();
				socket = null;
			}
			if(input != null){
				input.close();
				input = null;
			}
			if(output != null){
				output.close();
				output = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    // 不经声明地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so this cast lets send() throw a
        // checked IOException without declaring it. The method never returns normally.
        throw (T) thrown;
    }

}
