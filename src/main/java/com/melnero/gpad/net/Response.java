/*
 * Holds one decoded reply. The request type, sequence, codes and message are set through setters,
 * and parseData then decodes the body according to requestType, so setRequestType must come first.
 * Depending on that type, the result is raw bytes, TradeItems, Frames, or a set of fields keyed by
 * id. Those fields are stored in two Hashtables keyed by the decimal id. They are read back
 * through getField, which decodes some attribute-2 ids through Crypto.
 */
package com.melnero.gpad.net;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.bits.Crypto;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.TradeItem;
import com.melnero.gpad.util.Logger;

import java.io.IOException;
import java.util.Hashtable;

public class Response {
	private int sequence;
	private int errorCode;
	private int sessionCode;
	private int requestType;
	private int protocolId;
	private int ownerId;
	/**
	 * Both tables use the decimal id string as key. values holds the field bytes; valueTypes holds
	 * the attribute word as a decimal string.
	 */
	private Hashtable values;
	private Hashtable valueTypes;
	private byte[] body;
	private TradeItem[] fundItems;
	private Frame[] stockItems;
	private String message;
	private String memo;

	public Response() {
		// sequence starts at -1 and sessionCode at -1369 until their setters run; errorCode stays
		// 0.
		this.sequence = -1;
		this.values = new Hashtable();
		this.valueTypes = new Hashtable();

		this.sessionCode = -1369;
		this.message = null;
		this.memo = "";
	}

	/**
	 * Parses one field per call and recurses on the remaining bytes after each ':'.
	 */
	private void parseFields(byte[] data, boolean alt) {
		int type;
		byte marker;
		LittleEndianReader reader = new LittleEndianReader(data);
		try {
			// With alt true, bytes are skipped up to the first '{' (123) or ':' (58); a 0xFF byte
			// reads as -1 and aborts. The recursive call passes false because its ':' has already
			// been consumed.
			if (alt)

				while (true) {
					type = 0;
					type = reader.readByte();
					if (type == -1)
						throw new IOException(" DATA");
					if (type == 123)
						break;
					if (type == 58)
						break;
				}
			// The id and the attribute word are both read as 2-byte unsigned values.
			type = reader.readUnsignedShort();
			int attrs = reader.readUnsignedShort();
			Logger.log("analysisDataOthers Read_ProtocolId:", type);
			Logger.log("analysisDataOthers Attrs属性:", attrs);
			boolean twoByte = ((attrs & 0x4) == 4);

			// Attribute bit 8 or id 2956 selects a 4-byte length; otherwise the length is 2 bytes.
			byte[] temp = reader.readBytes(((attrs & 0x8) == 8)
					|| (type == 2956) ? 1 : 0);

			// The byte after each field must be '}' (125) to finish or ':' (58) to continue;
			// anything else is logged as BAD DATA and parsing stops.
			marker = (byte) reader.readByte();
			if (marker == 125) {
				// Id 0 is never stored, and a repeated id replaces the earlier entry.
				if (type != 0) {
					this.values.put(String.valueOf(type), temp);
					this.valueTypes.put(String.valueOf(type),
							String.valueOf(attrs));
				}
			} else if (marker == 58) {
				if (type != 0) {
					this.values.put(String.valueOf(type), temp);
					this.valueTypes.put(String.valueOf(type),
							String.valueOf(attrs));
				}
				// Each further field adds one level of recursion.
				parseFields(reader.readRemaining(), false);
			} else {
				throw new IOException("BAD DATA");
			}
		} catch (IOException e) {
			// Only IOException is caught here. A RuntimeException from the reader, for example
			// readByte at the end of the data, propagates to the caller.
			Logger.log(e.toString());
		}
	}

	public int getSequence() {
		return this.sequence;
	}

	public void setSequence(int value) {
		this.sequence = value;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void parseData(byte[] data) {
		// 999 and 998 keep the raw bytes, 1904 and 1902 decode TradeItems, anything above 10000
		// decodes Frames, and all other types go through parseFields.
		if ((this.requestType == 999) || (this.requestType == 998)) {
			this.body = data;
		} else if (this.requestType == 1904) {
			this.fundItems = TradeItem.decode(data);
		} else if (this.requestType == 1902) {
			this.fundItems = TradeItem.decode(data);
		} else if (this.requestType > 10000) {
			this.stockItems = Frame.decode(data);
		} else {
			parseFields(data, true);
		}
	}

	public int getSessionCode() {
		return this.sessionCode;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setSessionCode(int value) {
		this.sessionCode = value;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public void setRequestType(int value) {
		this.requestType = value;
	}

	public int getRequestType() {
		return this.requestType;
	}

	public void setProtocolId(int value) {
		this.protocolId = value;
	}

	public int getProtocolId() {
		return this.protocolId;
	}

	/**
	 * Sets AppConfig.frameCount on every call: 2 for a type-2 field, otherwise 0. A decode
	 * failure returns null, and an absent field also returns null.
	 */
	public byte[] getField(int fieldId) {
		byte[] bytes = (byte[]) this.values.get(Integer.toString(fieldId));
		AppConfig.frameCount = 0;
		if (getFieldType(fieldId) == 2) {
			AppConfig.frameCount = 2;
			try {
				// A type-2 field with any other id, such as 2951, is returned as stored.
				if (fieldId == 2942) {
					bytes = Crypto.decodeField2942(bytes);
				} else if (fieldId == 2944) {
					bytes = Crypto.decodeField2944(bytes);
				} else if (fieldId == 2933) {
					bytes = Crypto.decodeField2933(bytes);
				}
			} catch (Exception e) {
				bytes = null;
			}
		}
		return bytes;
	}

	public int getFieldType(int fieldId) {
		String types = (String) this.valueTypes.get(Integer.toString(fieldId));

		// Absent ids report 0. parseInt succeeds because parseFields stores the attribute with
		// String.valueOf.
		return types == null ? 0 : Integer.parseInt(types);
	}

	public TradeItem[] getFundItems() {
		return this.fundItems;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public Frame[] getStockItems() {
		return this.stockItems;
	}

	public String getMessage() {
		return this.message;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}
}
