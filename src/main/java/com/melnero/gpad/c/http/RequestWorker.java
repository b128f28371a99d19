package com.melnero.gpad.c.http;

import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.util.Logger;

import java.io.IOException;
import java.util.LinkedList;

public class RequestWorker implements Runnable {
	private boolean								running	= false;

	private HttpRequester httpConnection	= null;
	private volatile Thread						worker	= null;
	private LinkedList<Packet>					requests		= new LinkedList<Packet>();
	private LinkedList<Response>					responses = new LinkedList<Response>();
	private LinkedList<Exception>				errors		= new LinkedList<Exception>();

	public RequestWorker() {
		// Building a worker starts its polling thread at once.
		start2();
	}

	private void addError(Exception error) {
		Logger.log("HttpHandlerException", error.toString());
		synchronized (errors) {
			errors.add(error);
		}
	}

	private void start2() {
		running	= true;
		httpConnection	= new HttpRequester();
		worker	= new Thread(this);
		worker.start();
	}

	public Exception pollError() {
		synchronized (errors) {
			if (errors.size() > 0) {
				return errors.remove(0);
			} else {
				return null;
			}
		}
	}

	public void addRequest(Packet packet) {
		if (packet == null)
			return;
		
		// A request queued after stop() starts a new thread with a fresh HttpRequester.
		if (!running)
			start2();

		synchronized (requests) {
			// At most 20 requests wait; when full, the oldest is dropped to make room.
			if (requests.size() >= 20) {
				requests.remove(0);
			}
			requests.add(packet);
		}
	} 
	
	public void addRequest(Packet packet, int id) {
		if(packet == null)
			return;
		
		if(!running)
			start2();
		
		// The id is stored as the packet tag, which send copies into the response's session code.
		packet.setTag(id);
		synchronized(requests){
			if (requests.size() >= 20)
				requests.remove(0);
			requests.add(packet);
		}
	}

	public Response pollResponse() {
		synchronized (responses) {
			if (responses.size() > 0) {
				return responses.remove(0);
			} else {
				return null;
			}
		}
	}

	public Response processRequest(Packet request) {

		Response response = null;
		
		// Any exception from send is queued as an error, and
		// the same packet is sent again until running is cleared. A failed send returns null; it is
		// queued as an error once and not sent again.
		while (running) {
			try {
				response = httpConnection.send(request);
				Logger.log("resp="+response);
			} catch (Exception throwable) {
				addError(throwable);
				continue;
			}
			if (response == null) {
				addError(new IOException());
			}
			break;
		}

		return response;
	}

	public void stop() {
		// Cleanup resources
		try {
			// The errors queue is not cleared, so pending errors can still be polled after
			// stopping.
			running	= false;
			synchronized (requests) {
				requests.clear();
			}

			synchronized (responses) {
				responses.clear();
			}

			if (httpConnection != null) {
				httpConnection.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Fetch the next request in the queue (if there
	// is one) and process it.
	@Override
	public void run() {
		while (running && Thread.currentThread() == worker) {
			try {
				Packet request = null;
	
				synchronized (requests) {
					if (requests.size() > 0) {
						request	= requests.remove(0);
					}
				}
	
				// Processing is serial; only one request is in flight at a time.
				if (request != null) {
					Response response	= processRequest(request);
					if (response != null) {
						synchronized (responses) {
							responses.add(response);
						}
					}
				}
				// Create a minor delay between processing requests.
				Thread.sleep(100L);
			}
			catch(Exception e){
				
			}
		}
	}
}
