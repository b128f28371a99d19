/*
 * Connects to a separate NetworkManager address and reads self-checking frames. Each frame is a
 * 22-byte header, whose first 4 bytes are a checksum and last 4 bytes the body length, both
 * little-endian, followed by that many body bytes. readFrame reads the header with readFully and
 * the body with readBody. It recomputes TradeChecksum over header bytes 4 to 21 plus the body and
 * returns the whole frame only when the two match. A remote close or a body that cannot be
 * allocated closes the socket and throws RuntimeException.
 */
package com.melnero.gpad.socket;

import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.trade.common.TradeChecksum;
import com.melnero.gpad.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class TradeSocket extends BaseSocket{
	/**
	 * Checksum from the latest frame header; the header array is reused for every frame.
	 */
	private int headerChecksum = 0;
	private byte[] header = new byte[22];
	
	public TradeSocket() {
	}
	/**
	 * Reads until buf is full. It returns -1 at end of stream, and the count so far when a read
	 * returns 0 or throws IOException, so a short count means an incomplete header.
	 */
	private int readFully(byte[] buf) {
		int len = 0;
		int bytesLeft = buf.length;
		byte[] buffer = new byte[bytesLeft];
		while(bytesLeft > 0) {
			try {
				int bytesThisRead = input.read(buffer, 0, bytesLeft);
				if (bytesThisRead < 0) {
					return -1;
				}

				if (bytesThisRead == 0) {
					return len;
				}

				System.arraycopy(buffer, 0, buf, len, bytesThisRead);

				len += bytesThisRead;
				bytesLeft -= bytesThisRead;

			} catch (IOException ioEx) {
				ioEx.printStackTrace();
				break;
			}
		}
		return len;
	}
	private byte[] readBody(int len) {
		// Reads in chunks of at most 10240 bytes. A zero length gives an empty array, and a stream
		// that ends early gives null.
		int chunkSize = Math.min(len, 10240);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int bytesLeft = len;
		while(bytesLeft > 0) {
			try {
				int bytesThisRead = input.read(chunk, 0, Math.min(bytesLeft, chunk.length));
				if (bytesThisRead <= 0) {
					break;
				}
				out.write(chunk, 0, bytesThisRead);
				bytesLeft -= bytesThisRead;
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
				break;
			}
		}
		return bytesLeft == 0 ? out.toByteArray() : null;
	}
	/**
	 * 读取一个Int
	 * @param data
	 * @param offset
	 * @return 一个Int
	 */
	private int readInt(byte[] data, int offset){
		int PackageLen = -1;
		if(data != null){
			int index = offset;
			// Little-endian: the bytes 0x10 0x27 0x00 0x00 give 0x2710, which is 10000.
			PackageLen = ((int)(data[index++]&0xff)) << 0
					|((int)((data[index++]&0xff)) << 8) 
					|((int)((data[index++]&0xff)) << 16)
					|((int)((data[index++]&0xff)) << 24);
		}
		return PackageLen;
	}
	@Override
	public void connect() throws IOException {
        // Same retry loop as BaseSocket.connect, but the host and port come from
        // NetworkManager.lastMessage and NetworkManager.totalBytesRead.
        int thisTry = 0;
		lastActivityTime = System.currentTimeMillis();
		Logger.log("Now Start connect: " +  NetworkManager.lastMessage + ":" +  NetworkManager.totalBytesRead);
		while( connecting ) {
            thisTry++;
            if( thisTry > 4 ) {
            	Logger.log("throw time out exception");
            	connecting = false;
            	throw new SocketTimeoutException();
            }
            try {
            	socket = new Socket();           	
        		InetSocketAddress remoteAddr = new InetSocketAddress( NetworkManager.lastMessage, NetworkManager.totalBytesRead );
        		socket.connect(remoteAddr, 5100);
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
	void onPacket(byte[] response){
		
	}
  /**
	 *读取数据 
	 */
	protected byte[] readFrame(InputStream input) {
		byte []result = null;
        if (input == null)
            return null;

        try {
			Logger.log("incoming data len: " + input.available() + " from addr: " +  NetworkManager.lastMessage + ":" +  NetworkManager.totalBytesRead);
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
        int headerLen = readFully(header);
        // -1 means end of stream. The exception thrown here ends ReceiveLoop.
        if (headerLen < 0) {
            String closed = "trade connection closed by remote : " +
                    NetworkManager.lastMessage + ":" +  NetworkManager.totalBytesRead;
            Logger.log(closed);
            close();
            throw new RuntimeException( closed );
        }
        // A header shorter than 22 bytes returns null.
        if (headerLen == 22) {
            int len = readInt(header, header.length - 4);
            headerChecksum = readInt(header, 0);

            // A negative length is skipped and null is returned.
            if (len >= 0) {
            	try {
            		byte[] data = readBody(len);
			
					if (data != null) {
						// The checksum leaves out its own 4 bytes. For len 100 the buffer holds 18
						// header bytes then 100 body bytes, 118 in all.
						byte[] chkData = new byte[22 + len - 4];
						System.arraycopy(header, 4, chkData, 0, 22 - 4);
						System.arraycopy(data, 0, chkData, 22 - 4, len);
						// A mismatch leaves result null, so the frame is dropped and receive()
						// returns null.
						if (TradeChecksum.checksum(chkData) == headerChecksum) {
							result = new byte[22 + len];
							System.arraycopy(header, 0, result, 0, 22);
							System.arraycopy(data, 0, result, 22, len);
							
							onPacket(result);
						}
					}
            	}catch(OutOfMemoryError e){
            		String exception ="incoming data len exception from SocketClientTrade : " +
            				NetworkManager.lastMessage + ":" +  NetworkManager.totalBytesRead;
            		Logger.log(exception);
            		Logger.log("Exception Thread ID: "+ Thread.currentThread().getId()
                                +"-"+Thread.currentThread().getName());
            		e.printStackTrace();
            		close();
            		throw new RuntimeException( exception );
				}
            }
        }
        return result;
    }
	@Override
	public byte[] receive(){
		return readFrame(input);
	}
	
}
