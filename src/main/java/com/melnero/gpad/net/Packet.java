/*
 * Packs one or more RequestBuilder bodies into a single framed payload, or wraps encoded TradeItem
 * or Frame arrays, or only a key, together with a code, slot and kind. Apart from code 100, and
 * code 3000 in the style constructor, the static AppConfig values add request 2925 (lastUpdateMs)
 * before the caller's requests and request 2946 (warningId) after them. Those values are read at
 * construction time. The frame uses braces, colons, and 2-byte little-endian ids and lengths, the
 * layout Response.parseFields parses on incoming data. Serial, tag and the 40-second expiry window
 * are set afterwards through setters and resetExpiry.
 */
package com.melnero.gpad.net;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.TradeItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Packet {
	private int serial;
	/**
	 * Starts at 0, so isExpired reports true until resetExpiry has been called.
	 */
	private long expireAt;
	/**
	 * Latches: once set, it stays true until resetExpiry clears it.
	 */
	private boolean expired;
	/**
	 * Null for the key-only constructor; otherwise it holds the framed bytes or the
	 * TradeItem/Frame encoding.
	 */
	private byte[] payload;
	private int code;
	private int slot;
	/**
	 * 0 for framed requests, 1 for TradeItem, 2 for Frame, 3 for key-only, or the caller's style
	 * value.
	 */
	private int kind;
	/**
	 * Defaults to -1369, the same initial value Response gives sessionCode.
	 */
	private int tag;
	private String key;

	public Packet(RequestBuilder v, int code) {
		this.serial = -1;
		this.payload = null;
		this.code = 0;
		this.tag = -1369;

		RequestBuilder[] requests;
		// Code 100 sends v alone, with neither the 2925 request nor the 2946 request.
		if (code == 100) {
			requests = new RequestBuilder[] { v };
		} else {
			// A nonzero lastUpdateMs puts request 2925, which carries it as an 8-byte
			// little-endian long, first. A code of 1000 or more puts request 2946, which carries
			// warningId as a 4-byte int, last. The full order is 2925, v, 2946.
			if (AppConfig.lastUpdateMs != 0) {
				if (code >= 1000) {
					requests = new RequestBuilder[3];
					requests[0] = new RequestBuilder(2925);
					requests[0].writeLong(AppConfig.lastUpdateMs);
					requests[1] = v;
					requests[2] = new RequestBuilder(2946);
					requests[2].writeInt(AppConfig.warningId);
				} else {
					requests = new RequestBuilder[2];
					requests[0] = new RequestBuilder(2925);
					requests[0].writeLong(AppConfig.lastUpdateMs);
					requests[1] = v;
				}
			} else {
				if (code >= 1000) {
					requests = new RequestBuilder[2];
					requests[0] = v;
					requests[1] = new RequestBuilder(2946);
					requests[1].writeInt(AppConfig.warningId);
				} else {
					requests = new RequestBuilder[1];
					requests[0] = v;
				}
			}
		}
		this.kind = 0;
		this.code = code;
		// '{' then per request: id (2 bytes LE), attr, 0, length (2 bytes LE), body; ':' between, '}' at end
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// Example: request 2925 (0x0B6D) with its 8-byte body is framed as 7B, 6D 0B, 00, 00,
			// 08 00, the eight body bytes, then 7D.
			bos.write(123);
			for (int i = 0; i < requests.length; i++) {
				bos.write(requests[i].getFunction() & 0xFF);
				bos.write(requests[i].getFunction() >>> 8 & 0xFF);
				// The attribute byte is 2 for 2942, 2944, 2933 and 2951, 4 for 2956, and 0
				// otherwise. On incoming data, Response.getField runs attribute-2 fields 2942,
				// 2944 and 2933 through Crypto.
				if ((requests[i].getFunction() == 2942)
						|| (requests[i].getFunction() == 2944)
						|| (requests[i].getFunction() == 2933)
						|| (requests[i].getFunction() == 2951))
					bos.write(2);
				else if (requests[i].getFunction() == 2956)
					bos.write(4);
				else {
					bos.write(0);
				}
				// This zero byte completes a 2-byte attribute word, which Response reads with
				// readUnsignedShort.
				bos.write(0);

				// Only the low 16 bits of the body length are written, so the field holds 0 to
				// 65535.
				bos.write(requests[i].toByteArray().length & 0xFF);
				bos.write(requests[i].toByteArray().length >>> 8 & 0xFF);

				bos.write(requests[i].toByteArray());
				if (i < requests.length - 1)
					bos.write(58);
			}
			bos.write(125);
		} catch (Exception localException) {
		}
		this.payload = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException localIOException) {
		}
	}

	/**
	 * Frames the requests exactly like the two-argument constructor, but stores style as kind.
	 */
	public Packet(RequestBuilder v, int code, int style) {
		this.serial = -1;
		this.payload = null;
		this.code = 0;
		this.tag = -1369;

		RequestBuilder[] requests;
		if (code == 100) {
			requests = new RequestBuilder[] { v };
		} else {
			if (AppConfig.lastUpdateMs != 0) {
				if (code >= 1000) {
					// Code 3000 with a nonzero lastUpdateMs skips both added requests. With
					// lastUpdateMs 0, the branch below still appends 2946 for code 3000.
					if (code == 3000) {
						requests = new RequestBuilder[1];
						requests[0] = v;
					} else {
						requests = new RequestBuilder[3];
						requests[0] = new RequestBuilder(2925);
						requests[0].writeLong(AppConfig.lastUpdateMs);
						requests[1] = v;
						requests[2] = new RequestBuilder(2946);
						requests[2].writeInt(AppConfig.warningId);
					}
				} else {
					requests = new RequestBuilder[2];
					requests[0] = new RequestBuilder(2925);
					requests[0].writeLong(AppConfig.lastUpdateMs);
					requests[1] = v;
				}
			} else {
				if (code >= 1000) {
					requests = new RequestBuilder[2];
					requests[0] = v;
					requests[1] = new RequestBuilder(2946);
					requests[1].writeInt(AppConfig.warningId);
				} else {
					requests = new RequestBuilder[1];
					requests[0] = v;
				}
			}
		}
		this.kind = style;
		this.code = code;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			bos.write(123);
			for (int i = 0; i < requests.length; i++) {
				bos.write(requests[i].getFunction() & 0xFF);
				bos.write(requests[i].getFunction() >>> 8 & 0xFF);
				if ((requests[i].getFunction() == 2942)
						|| (requests[i].getFunction() == 2944)
						|| (requests[i].getFunction() == 2933)
						|| (requests[i].getFunction() == 2951))
					bos.write(2);
				else if (requests[i].getFunction() == 2956)
					bos.write(4);
				else {
					bos.write(0);
				}
				bos.write(0);

				bos.write(requests[i].toByteArray().length & 0xFF);
				bos.write(requests[i].toByteArray().length >>> 8 & 0xFF);

				bos.write(requests[i].toByteArray());
				if (i < requests.length - 1)
					bos.write(58);
			}
			bos.write(125);
		} catch (Exception localException) {
		}
		this.payload = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException localIOException) {
		}
	}

	/**
	 * Carries no payload, only the key, slot and code, with kind 3.
	 */
	public Packet(String sid, int slot, int code) {
		this.serial = -1;
		this.payload = null;
		this.code = 0;
		this.tag = -1369;
		this.kind = 3;
		this.key = sid;
		this.slot = slot;
		this.code = code;
	}

	/**
	 * Wraps a whole array under the same rules, but code 100 gets no special case here. Example:
	 * three requests with a nonzero lastUpdateMs and code 1000 give five entries: 2925, the three
	 * in order, then 2946.
	 */
	public Packet(RequestBuilder[] requests, int code) {
		this.serial = -1;
		this.payload = null;
		this.code = 0;
		this.tag = -1369;

		RequestBuilder[] newRequests;
		if (AppConfig.lastUpdateMs != 0) {
			if (code >= 1000) {
				newRequests = new RequestBuilder[requests.length + 2];

				newRequests[0] = new RequestBuilder(2925);
				newRequests[0].writeLong(AppConfig.lastUpdateMs);
				for (int i = 0; i < requests.length; i++)
					newRequests[(i + 1)] = requests[i];
				newRequests[(newRequests.length - 1)] = new RequestBuilder(
						2946);
				newRequests[(newRequests.length - 1)]
						.writeInt(AppConfig.warningId);
			} else {
				newRequests = new RequestBuilder[requests.length + 1];

				newRequests[0] = new RequestBuilder(2925);
				newRequests[0].writeLong(AppConfig.lastUpdateMs);
				for (int i = 0; i < requests.length; i++)
					newRequests[(i + 1)] = requests[i];
			}
		} else if (code >= 1000) {
			newRequests = new RequestBuilder[requests.length + 1];

			for (int i = 0; i < requests.length; i++)
				newRequests[i] = requests[i];
			newRequests[(newRequests.length - 1)] = new RequestBuilder(2946);
			newRequests[(newRequests.length - 1)]
					.writeInt(AppConfig.warningId);
		} else {
			newRequests = new RequestBuilder[requests.length];

			for (int i = 0; i < requests.length; i++) {
				newRequests[i] = requests[i];
			}
		}
		this.kind = 0;
		this.code = code;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			bos.write(123);
			for (int i = 0; i < newRequests.length; i++) {
				bos.write(newRequests[i].getFunction() & 0xFF);
				bos.write(newRequests[i].getFunction() >>> 8 & 0xFF);
				if ((newRequests[i].getFunction() == 2942)
						|| (newRequests[i].getFunction() == 2944)
						|| (newRequests[i].getFunction() == 2933)
						|| (newRequests[i].getFunction() == 2951))
					bos.write(2);
				else if (newRequests[i].getFunction() == 2956)
					bos.write(4);
				else {
					bos.write(0);
				}
				bos.write(0);

				bos.write(newRequests[i].toByteArray().length & 0xFF);
				bos.write(newRequests[i].toByteArray().length >>> 8 & 0xFF);
				bos.write(newRequests[i].toByteArray());
				if (i < newRequests.length - 1)
					bos.write(58);
			}
			bos.write(125);
		} catch (Exception localException) {
		}
		this.payload = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException localIOException) {
		}
	}

	/**
	 * Kind 1; the payload is whatever TradeItem.encode returns for the items.
	 */
	public Packet(TradeItem[] items, int slot, int code) {
		this.serial = -1;
		this.payload = null;
		this.code = 0;
		this.tag = -1369;
		this.kind = 1;
		this.slot = slot;
		this.code = code;
		this.payload = TradeItem.encode(items);
	}

	/**
	 * Kind 2; the payload comes from Frame.encode.
	 */
	public Packet(Frame[] frames, int slot, int code) {
		this.serial = -1;
		this.payload = null;
		this.code = 0;
		this.tag = -1369;
		this.kind = 2;
		this.slot = slot;
		this.code = code;
		this.payload = Frame.encode(frames);
	}

	public int getSerial() {
		return this.serial;
	}

	public void setSerial(int value) {
		this.serial = value;
	}

	public int getTag() {
		return this.tag;
	}

	public void setTag(int value) {
		this.tag = value;
	}

	public int getCode() {
		return this.code;
	}

	public int getSlot() {
		return this.slot;
	}

	public String getKey() {
		return this.key;
	}

	public int getKind() {
		return this.kind;
	}

	public byte[] getPayload() {
		return this.payload;
	}

	public void resetExpiry() {
		// Opens a window of 40000 ms (40 s) from now and clears the latched flag.
		this.expireAt = (System.currentTimeMillis() + 40000);
		this.expired = false;
	}

	public boolean isExpired() {
		boolean expired = this.expired;
		// The clock is compared only while the flag is still false; once it turns true it is
		// stored and returned without further checks.
		if (!this.expired) {
			if (this.expireAt < System.currentTimeMillis()) {
				expired = true;
			}
			if (expired) {
				this.expired = true;
			}
			expired = this.expired;
		}
		return expired;
	}
}
