/*
 * Thread that sends the request payload over an already connected socket and polls for a single
 * reply packet. The first reply is parsed and passed to NetworkFetcher.dispatchResult from this
 * thread. After that the socket and streams are closed and run returns; any exception also ends
 * it.
 */
package com.melnero.gpad.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 接收数据的socket通信
 * 
 */
class SocketReaderThread extends Thread {
	private boolean running = false;
	private boolean connected = false;
	private OutputStream output = null;
	private InputStream input = null;
	private Socket socket;
	final NetworkFetcher owner;

	public SocketReaderThread(NetworkFetcher owner, Socket socket) {
		super();
		this.owner = owner;
		this.socket = socket;
		running = true;
	}

	@Override
	public void run() {
		while (true) {
			while (running) {
				try {
					byte[] data;
					// Sending happens once, on the first pass, with TCP_NODELAY set so the small
					// request goes out without waiting.
					if (!connected) {
						data = owner.requestSource.getPayload();
						socket.setSendBufferSize(1024);
						socket.setReceiveBufferSize(10240);
						socket.setTcpNoDelay(true);
						input = socket.getInputStream();
						output = socket.getOutputStream();
						output.write(data, 0, data.length);
						output.flush();
						connected = true;
					}

					data = ResponseReader.readPacket(input);
					// A null packet means nothing complete has arrived yet, so the loop sleeps 20
					// ms and polls again.
					if (data != null) {
						String address = socket.getInetAddress().toString() + ":"
								+ socket.getPort();
						Response response = new Response();
						response.parseData(data);
						owner.dispatchResult(response, address);
						running = false;

						try {
							if (socket != null) {
								socket.close();
								socket = null;
							}

							if (input != null) {
								input.close();
								input = null;
							}

							if (output != null) {
								output.close();
								output = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					running = false;
					try {
						if (socket != null) {
							socket.close();
							socket = null;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					continue;
				}

				try {
					Thread.sleep(20L);
				} catch (Exception e) {
					;
				}
			}

			// Reached once running is false, so the outer loop never repeats.
			return;
		}
	}
}
