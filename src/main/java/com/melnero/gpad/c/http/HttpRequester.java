/*
 * Sends one Packet as an HTTP request through HttpURLConnection and turns the reply into a
 * Response. send picks the connect method by the packet's kind: kinds 0, 1 and 2 POST the payload
 * to an address held in NetworkManager, and kind 3 opens a GET connection to the packet's key
 * after URL-encoding any Chinese text in it. Each connect method leaves the open connection and
 * its input stream in fields that send then reads. close releases them in send's finally block. An
 * HTTP proxy from NetworkManager is used whenever its errorText is non-empty.
 */
package com.melnero.gpad.c.http;

import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseReader;
import com.melnero.gpad.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpRequester {

	/**
	 * Per-call state: a connect method fills connection, input and output for the current request,
	 * send reads them, and close clears them, so these fields only describe the request currently
	 * inside send.
	 */
	private HttpURLConnection connection;
	private Socket socket;
	private InputStream input;
	private OutputStream output;
	private Packet request;
	/**
	 * Expected body size for readResponseBody: above zero it reads exactly that many bytes, and
	 * zero or less makes it read to end of stream.
	 */
	int contentLength = 0;
	/**
	 * Matches runs of CJK unified ideographs in the range U+4E00 to U+9FA5.
	 */
	private static String	CHINESE_PATTERN	= "[\u4e00-\u9fa5]+";

	public HttpRequester() {
		connection = null;
		socket = null;
		url		= null;
		input	= null;
		output	= null;
		request	= null;
	}
	
	// URL-encodes every run of Chinese characters in the given string.
	public static String encodeChineseChars( String uri, String enc ) 
			throws UnsupportedEncodingException {
		
		Pattern p = Pattern.compile(CHINESE_PATTERN);
		Matcher m = p.matcher(uri);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			// URLEncoder output holds no $ or backslash, so appendReplacement inserts it
			// literally; appendTail then copies the text after the last match.
			m.appendReplacement(b, URLEncoder.encode(m.group(0), enc));
		}
		m.appendTail(b);
		return b.toString();
	}

	private URL	url	= null;
	private void	connectToUrl() throws IOException{
		String getIP = encodeChineseChars(request.getKey(), "UTF-8");
		url		= new URL(getIP);

		// A non-empty errorText is used as the proxy host and retryCount as its port, and a port
		// of zero or less is replaced by 80 and written back to NetworkManager.
		if (NetworkManager.errorText != null  && NetworkManager.errorText.length() > 0) {
			if (NetworkManager.retryCount <= 0) {
				NetworkManager.retryCount = 80;
			}
			Proxy    proxy    = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(NetworkManager.errorText, NetworkManager.retryCount));
			connection = (HttpURLConnection) url.openConnection(proxy);
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}
		
		if(connection==null){
			throw new IOException("URLConnection instance is null");
		}
		
		//设置超时时间 
		connection.setConnectTimeout(10000);// 设置本连接主机超时（单位：毫秒） 
		connection.setRequestProperty("accept", "*/*" );
		connection.setRequestProperty("connection", "Keep-Alive");
		
			// No method or output is set, so this is a GET; getInputStream below throws an
			// IOException for error statuses such as 404, which send turns into a null response.
			connection.connect();

		input = connection.getInputStream();
	}

	private void	sendTradeHangRequest() throws IOException{
		Logger.log("Network.serTradeHangIP = " + NetworkManager.stockInfoOld);
		url		= new URL("http://" + NetworkManager.stockInfoOld);

		if (NetworkManager.errorText != null  && NetworkManager.errorText.length() > 0) {
			if (NetworkManager.retryCount <= 0) {
				NetworkManager.retryCount = 80;
			}
			Proxy			proxy	= new Proxy(Proxy.Type.HTTP, new InetSocketAddress(NetworkManager.errorText, NetworkManager.retryCount));
			connection = (HttpURLConnection) url.openConnection(proxy);
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}

		if(connection==null){
			throw new IOException("URLConnection instance is null");
		}
		
		//设置超时时间 
		connection.setConnectTimeout(10000);// 设置本连接主机超时（单位：毫秒） 
		connection.setRequestProperty("accept", "*/*" );
		connection.setRequestProperty("connection", "Keep-Alive");
		connection.setRequestProperty("Content-Type", "application/octet-stream");
		connection.setRequestMethod("POST");

		Logger.log("conn over");
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);

		byte[]	content	= request.getPayload();
		Logger.log("http getContent over");

		// Request properties must be set before getOutputStream, which connects and makes later
		// header changes throw; with a null payload neither a body nor Content-Length is sent.
		if (content != null) {
			connection.setRequestProperty("Content-Length", String.valueOf(content.length));
		}

		if (content != null) {
			output	= connection.getOutputStream();
			output.write(content);
			output.flush();
		}
		
		contentLength = connection.getContentLength();
		// getInputStream completes the exchange, sending the written body and waiting for the
		// status and headers.
		input = connection.getInputStream();
	}
	private void	sendTradeRequest() throws IOException{
		Logger.log("Network.serTradeIP = " + NetworkManager.lastDetail);
		// Kind 2 posts to lastDetail; its reply is read by readResponseBody using the
		// Content-Length header, not by ResponseReader.
		url		= new URL("http://" + NetworkManager.lastDetail);

		if (NetworkManager.errorText != null  && NetworkManager.errorText.length() > 0) {
			if (NetworkManager.retryCount <= 0) {
				NetworkManager.retryCount = 80;
			}
			Proxy			proxy	= new Proxy(Proxy.Type.HTTP, new InetSocketAddress(NetworkManager.errorText, NetworkManager.retryCount));
			connection = (HttpURLConnection) url.openConnection(proxy);
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}

		if(connection==null){
			throw new IOException("URLConnection instance is null");
		}
		
		//设置超时时间 
		connection.setConnectTimeout(10000);// 设置本连接主机超时（单位：毫秒） 
		connection.setRequestProperty("accept", "*/*" );
		connection.setRequestProperty("connection", "Keep-Alive");
		connection.setRequestProperty("Content-Type", "application/octet-stream");
		connection.setRequestMethod("POST");

		Logger.log("conn over");
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);

		byte[]	content	= request.getPayload();
		Logger.log("http getContent over");

		if (content != null) {
			connection.setRequestProperty("Content-Length", String.valueOf(content.length));
		}

		if (content != null) {
			output	= connection.getOutputStream();
			output.write(content);
			output.flush();
		}

		input = connection.getInputStream();
	}
	/**
	 * Kind 0 makes the same POST to stockInfoOld as kind 1, but logs the sent byte count and does
	 * not record the content length.
	 */
	private void	connectHangPost() throws IOException {
			Logger.log("Network.serHangIP = " + NetworkManager.stockInfoOld);
			url		= new URL("http://" + NetworkManager.stockInfoOld);

			if (NetworkManager.errorText != null  && NetworkManager.errorText.length() > 0) {
				if (NetworkManager.retryCount <= 0) {
					NetworkManager.retryCount = 80;
				}
				Proxy			proxy	= new Proxy(Proxy.Type.HTTP, new InetSocketAddress(NetworkManager.errorText, NetworkManager.retryCount));
				connection = (HttpURLConnection) url.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}

			if(connection==null){
				throw new IOException("URLConnection instance is null");
			}
			
			//设置超时时间 
			connection.setConnectTimeout(10000);// 设置本连接主机超时（单位：毫秒） 
			connection.setRequestProperty("accept", "*/*" );
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setRequestMethod("POST");

			Logger.log("conn over");
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);

			byte[]	content	= request.getPayload();
			Logger.log("http getContent over");

			if (content != null) {
				connection.setRequestProperty("Content-Length", String.valueOf(content.length));
			}

			if (content != null) {
				output	= connection.getOutputStream();
				output.write(content);
				output.flush();
			}
			
			Logger.log("http send length = " + (content != null ? content.length : 0));

			input = connection.getInputStream();
		}
	private byte[] readResponseBody() throws IOException {
		byte[] data;
		int i;

		// With a known length each read asks for at most 1024 bytes or the remainder, whichever is
		// less; for 2500 bytes that is 1024, 1024 and 452 when the stream delivers full chunks.
		if (contentLength > 0) {
			int bSize = 1024;
			ByteArrayOutputStream bo = new ByteArrayOutputStream(bSize);
			byte[] buffer = new byte[bSize];
			
			int offset = 0;
			while (offset < contentLength) {

				int length = Math.min(buffer.length, contentLength - offset);
				int read = input.read(buffer, 0, length);

				// Check the stream for end of data.
				if (read == -1) {
					break;
				}
				bo.write(buffer, 0, read);
				offset += read;
			}
			// A stream that ends before the declared length fails the whole call; 1800 of 2500
			// bytes gives the message 数据未收全: 1800/2500.
			if(offset != contentLength){
				throw new IOException("数据未收全: " + offset + "/" + contentLength);
			}
			data = bo.toByteArray();
		} else {
			// Without a length the body is read one byte at a time until end of stream, so an
			// empty reply yields an empty array.
			int bSize = 1024;
			ByteArrayOutputStream bo = new ByteArrayOutputStream(bSize);
			while (true) {
				i = input.read();
				if (i == -1)
					break;
				bo.write(i);
			}
			data = bo.toByteArray();
		} 
		if (data != null && data.length > 0) {
		}
		return data;
	}

	/**
	 * Returns null for a null packet without touching any state; otherwise the result is null when
	 * any step inside the try fails, because the catch swallows the exception.
	 */
	public Response send(Packet request) throws IOException {

		if (request == null) {
			return null;
		}

		NetworkManager.lastActivityTime	= 0L; // Reset activity timestamp.
		NetworkManager.bytesReceived		= 0;

		this.request	= request;
		Response	response	= new Response();
		try {
			switch(request.getKind())
			{
				case 0:
					connectHangPost();
					break;
					
				case 1:
					sendTradeHangRequest();
					break;
					
				case	2:
					sendTradeRequest();
					break;
				case	3:
					connectToUrl();
					break;
				default:
					break;
			}
			byte[] data;
			//redirect
			if(request.getKind() != 2){
				response.setErrorCode(connection.getResponseCode());
				// HttpURLConnection follows same-protocol redirects itself by default, so a 301 or
				// 302 is seen here mainly when the target changes protocol; the target is returned
				// in the message and no body is read.
				if (response.getErrorCode() == 302 || response.getErrorCode() == 301) {
					String redirectTo = connection.getHeaderField("Location");
					if(redirectTo != null && redirectTo.startsWith("/")){
						redirectTo = new URL(connection.getURL(), redirectTo).toString();
					}
					Logger.log("自动跳转 地址 = " + redirectTo);
					response.setMessage(redirectTo);
					response.setSessionCode(request.getTag());
					response.setProtocolId(request.getCode());
					response.setRequestType(request.getSlot());
					response.setSequence(request.getSerial());
					// Returning here still runs the finally block, which closes the streams.
					return response;
				}

				String sContentLength = connection.getHeaderField("content-length");

				if ( sContentLength != null ) {
					// A non-numeric header makes parseInt throw, which the catch turns into a null
					// response.
					response.setOwnerId(Integer.parseInt(sContentLength));
					Logger.log("strContentLength=" + sContentLength );
				} 
				
				response.setMemo(request.getKey());
				response.setSessionCode(request.getTag());
				response.setProtocolId(request.getCode());
				
				response.setRequestType(request.getSlot());
				response.setSequence(request.getSerial());
				data	= ResponseReader.readResponseBody(connection, input);
			}
			else{
				// Without the header contentLength becomes 0, so readResponseBody reads to end of
				// stream.
				String sContentLength = connection.getHeaderField("content-length");
				
				if ( sContentLength != null ) {
					// The header length replaces any stored contentLength.
					contentLength = Integer.parseInt(sContentLength);
				} else {
					contentLength = 0;
				}
				
				response.setSessionCode(request.getTag());
				response.setProtocolId(request.getCode());
				response.setRequestType(request.getSlot());
				response.setSequence(request.getSerial());
				data = readResponseBody();
				Logger.log("id:  "+request.getSlot());
			}
			response.parseData(data);
		} 
		catch (Exception e) {
			e.printStackTrace();
			response	= null;
		}
		finally {
			close();
			
			// In network modes 2 and 3, after a kind 0 request a new POST connection to
			// stockInfoOld is opened and configured but not connected, and left in connection; an
			// exception thrown here leaves send in place of the response.
			if (NetworkManager.networkMode == 2 || (NetworkManager.networkMode == 3)) {
				if (request.getKind() == 0) {
					url		= new URL("http://" + NetworkManager.stockInfoOld);

					if (NetworkManager.errorText != null  && NetworkManager.errorText.length() > 0) {
						if (NetworkManager.retryCount <= 0) {
							NetworkManager.retryCount = 80;
						}
						Proxy	proxy	= new Proxy(Proxy.Type.HTTP, new InetSocketAddress(NetworkManager.errorText, NetworkManager.retryCount));
						connection = (HttpURLConnection) url.openConnection(proxy);
					} else {
						connection = (HttpURLConnection) url.openConnection();
					}
			
					if(connection == null){
						throw new IOException("URLConnection instance is null");
					}
					
					//设置超时时间 
					connection.setConnectTimeout(10000);// 设置本连接主机超时（单位：毫秒） 
					connection.setRequestProperty("accept", "*/*" );
					connection.setRequestProperty("connection", "Keep-Alive");
					connection.setRequestProperty("Content-Type", "application/octet-stream");
					connection.setRequestMethod("POST");
				}
			}
		
			// Clearing request keeps the packet from being held after send returns.
			this.request	= null;
		}

		return response;
	}
	/**
	 * Drops the connection reference without calling disconnect, so a fully read keep-alive
	 * connection may be reused by the platform.
	 */
	public void	close() {
		try {
			if (input != null) {
				input.close();
				input = null;
			}

			if (output != null) {
				output.close();
				output	= null;
			}

			if (connection != null) {
				connection	= null;
			}

			if (socket != null) {
				socket.close();
				socket	= null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
