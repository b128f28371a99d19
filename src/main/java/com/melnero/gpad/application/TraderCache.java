/*
 * Holds the trader list (ResultData records) and its CRC in memory, reading and writing them as
 * XML. loadConfig parses either the bundled asset "trader_attributes_local.xml", after skipBom, or
 * the private file "trader_attributes.xml". For each trader_attribute it builds a ResultData with
 * a key/value map and a list of StatusAttribute server addresses, then publishes the list, the
 * first trader's name and its tag. saveConfig writes a list back to the private file in the tag
 * layout loadConfig parses, then adopts that list and CRC. refresh loads only when nothing is
 * cached and then pushes the list and CRC to TradeConfig.
 */
package com.melnero.gpad.application;

import android.content.Context;
import android.util.Xml;

import com.melnero.gpad.trade.TradeConfig;
import com.melnero.gpad.trade.columns.ResultData;
import com.melnero.gpad.trade.columns.StatusAttribute;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.Util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 服务器属性缓存类
 */
public class TraderCache {

	/**
	 * With this constructor alone, useLocal stays false, so loadConfig reads the private file.
	 */
	protected TraderCache(Context context)
	{
		this.context = context;
	}
	
	/**
	 * 创建服务器属性缓存类
	 * @param useLocal 是否使用本地配置文件
	 * */
	protected TraderCache(Context context, boolean useLocal)
	{
		this(context);
		this.useLocal = useLocal;
	}
	/**
	 * 读取xml文件，忽略文件开头的UTF-8 BOM签名
	 * 减bom步骤：
	 *   1. 预读取字节，直到遇到字符<，记录每次读取的字节，放入字节容器
	 *   2. 判断读取的字节数，如果*>1，则表明含有BOM签名，否则表示没有BOM签名。
	 *   3. 如果已经读取了字节，则将字符<重新压入PushbackInputStream
	 * @throws IOException 
	 * */
	 public static PushbackInputStream skipBom(InputStream in) throws IOException
	 {
		 // Reads straight from in, not through pbis, and consumes every byte up to and including
		 // the first '<'. All bytes before the '<' are dropped, whether they are a BOM or not, and
		 // only '<' is pushed back. Example: three BOM bytes followed by "<?xml" gives four bytes
		 // read and "dump 3 bytes" logged, and the returned stream starts at "<?xml". An empty
		 // stream returns pbis with nothing pushed back. A stream with no '<' is read to its end,
		 // and its last byte is what gets pushed back.
		 PushbackInputStream pbis = new PushbackInputStream(in);
		 // 容器存放从文件读取的字节
		 Vector<Byte> bArr = new Vector<Byte>();
		 int b = 0;
		 while ((b = in.read()) != -1) {
			 bArr.add((byte)b);
			 // 如果读取到字符<，结束循环，此时已经读取了xml文件开头的空白字节
			 if ((byte)b == (byte)'<') {
				 Logger.log("xml-file:", "Pre-read UTF-8 BOM bytes ");
				 break;
			 }
		 }
		 int size = bArr.size();
		 // 已经预读取字节，则将字符<重新压入流
		 if (size > 0) {
			 // 如果大于字符<前的字节数大于1,则该xml文件含有BOM签名
			 if(size > 1) {
				 Logger.log("xml-file:", "dump UTF-8 BOM " + (size - 1) + " bytes before first char <");
			 } else { // 只读取一个字节，表示不含BOM签名
				 Logger.log("xml-file:", "file encoded with UTF-8 without BOM");
			 }
			 // The default PushbackInputStream buffer holds one byte, which is enough because only
			 // '<' is ever unread.
			 pbis.unread((byte)'<');
		 }
		 return pbis;
	 }
	/**
	 * Used to open assets and private files. traders and tradersCrc below are the cache itself,
	 * and a CRC of 0 counts as "nothing loaded" in isCacheValid and refresh.
	 */
	private Context context;
	// 服务器属性缓存
	private Vector traders;
	// 服务器属性缓存对应的crc码
	private short tradersCrc;
	// 判断当前是否使用本地配置文件
	private boolean useLocal;

	/**
	 * 写入属性域
	 */
	private void writeAttributes(XmlSerializer serializer, HashMap attributes) throws IOException {
		// Each map entry becomes attribute/key/value, the tags loadConfig reads back into a
		// HashMap. Keys and values are cast to String, so a map holding other types throws
		// ClassCastException, which saveConfig's catch prints. Entries come out in HashMap
		// iteration order, which is not fixed.
		serializer.startTag(null, "attributes");
		
		for (@SuppressWarnings("rawtypes")
		Iterator i = attributes.entrySet().iterator(); i.hasNext();) { 
			serializer.startTag(null, "attribute");
			
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry)i.next();
			serializer.startTag(null, "key");         
            serializer.text((String)entry.getKey());
			serializer.endTag(null, "key");
			serializer.startTag(null, "value"); 
			serializer.text((String)entry.getValue());
			serializer.endTag(null, "value");
            
            serializer.endTag(null, "attribute");
		}

		serializer.endTag(null, "attributes");
	}

	/**
	 * 写入服务器地址
	 */
	private void writeServerAddrs(XmlSerializer serializer, Vector serverAddrs) throws IOException {
		// Tag names match the ones loadConfig parses, so a saved file reloads into the same
		// StatusAttribute fields.
		serializer.startTag(null, "serverAddrs");
		
		// Fields are mapped as name to addr, code to port, level to isp_type, status to
		// addr_type and label to note. A null label is left out.
		for (Iterator i = serverAddrs.iterator(); i.hasNext();) {
			StatusAttribute serverAddr = (StatusAttribute)i.next();
			serializer.startTag(null, "serverAddr");
			
			serializer.startTag(null, "addr");
			serializer.text(serverAddr.name);
			serializer.endTag(null, "addr");
			
			serializer.startTag(null, "port");
			serializer.text(String.valueOf(serverAddr.code));
			serializer.endTag(null, "port");
			
			serializer.startTag(null, "isp_type");
			serializer.text(String.valueOf(serverAddr.level));
			serializer.endTag(null, "isp_type");
			
			serializer.startTag(null, "addr_type");
			serializer.text(String.valueOf(serverAddr.status));
			serializer.endTag(null, "addr_type");
			
			writeOptionalText(serializer, "note", serverAddr.label);
			
			serializer.endTag(null, "serverAddr");
		}

		serializer.endTag(null, "serverAddrs");
	}

	/**
	 * Wraps String.valueOf(text) in the given tag. A null value writes no element at all, so on
	 * reload loadConfig leaves that field at its default.
	 */
	private void writeOptionalText(XmlSerializer serializer, String tag, Object text) throws IOException {
		if (text == null) {
			return;
		}
		serializer.startTag(null, tag);
		serializer.text(String.valueOf(text));
		serializer.endTag(null, tag);
	}

	/**
	 * 判断缓存是否有效,crc校验
	 */
	private boolean isCacheValid() {
		// A CRC of 0 means nothing has been loaded yet, so the cache counts as invalid.
		if (traders == null || tradersCrc == 0) {
			return false;
		}

		// Otherwise TradeConfig.isCrcValid decides whether the cached CRC is still accepted.
		if (!TradeConfig.isCrcValid(tradersCrc)) {
			return false;
		}

		return true;
	}

	/**
	 * 读取本地配置文件<各交易服务器最后连接的地址>
	 */
	public void loadConfig() {
		// Both branches walk the same event loop; they differ only in the source and the parser
		// factory. The running variables trader, attributes, serverAddr and serverAddrs hold the
		// element currently open, and each child tag writes into the object opened by its
		// enclosing start tag. The file must be nested the way saveConfig writes it, because a
		// child tag met before its parent dereferences null.
		InputStream is = null;
		Vector serverAddrs = null;

		try {
			if (useLocal) {
				XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
				// 获取配置文件trader_attributes_local.xml的内容
				// use getAssets()方法调用assets里面的文件
				is = context.getAssets().open("trader_attributes_local.xml");
				// 处理xml文件起始的bom字节
				is = skipBom(is);
				XmlPullParser parser =  pullFactory.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				String key = null;
				String value = null;
				HashMap attributes = null;
				StatusAttribute serverAddr = null;
				ResultData trader = null;

				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						Logger.log("trader_attributes.xml", "start to read server attributes data...");

						break;

					case XmlPullParser.START_TAG:
						if ("traders_crc".equals(parser.getName())) {
							// The text must parse as a short. Anything else throws
							// NumberFormatException, which none of the catch clauses handle, so it
							// leaves loadConfig after finally has closed the stream.
							tradersCrc = Short.parseShort(parser.nextText());
							Logger.log("traders_crc=" + tradersCrc);
						} else if ("trader_attributes".equals(parser.getName())) {
							Logger.log("trader_attributes<");
							// A new Vector replaces any list cached earlier, so reloading does not
							// append to old entries.
							traders = new Vector();
						} else if ("trader_attribute".equals(parser.getName())) {
							Logger.log("trader_attribute<");
							trader = new ResultData();
						} else if ("name".equals(parser.getName())) {
							trader.name = parser.nextText();
							Logger.log("name=" + trader.name);
						} else if ("symbol".equals(parser.getName())) {
							value = parser.nextText();
							// Empty text becomes '*', and otherwise only the first character is
							// kept: "AB" gives 'A'.
							if (value == null || value.equals("")) {
								trader.symbol = '*';
							} else {
								trader.symbol = value.charAt(0);
							}							
							Logger.log("symbol=" + value);
						} else if ("attributes".equals(parser.getName())) {
							attributes = new HashMap();
							Logger.log("attributes<");
						} else if ("attribute".equals(parser.getName())) {
							Logger.log("attribute<");
						} else if ("key".equals(parser.getName())) {
							key = parser.nextText();
							Logger.log("key=" + key);
						} else if ("value".equals(parser.getName())) {
							value = parser.nextText();
							// Stored under the most recent key tag. A value with no key of its own
							// before it reuses the previous key and overwrites that entry.
							attributes.put(key, value);
							Logger.log("value=" + value);
						} else if ("app_name".equals(parser.getName())) {
							trader.title = parser.nextText();
							Logger.log("app_name=" + trader.title);
						} else if ("id".equals(parser.getName())) {
							trader.count = Integer.parseInt(parser.nextText());
							Logger.log("id=" + trader.count);
						} else if ("trade_func_option".equals(parser.getName())) {
							trader.size = Integer.parseInt(parser.nextText());
							Logger.log("trade_func_option=" + trader.size);
						} else if ("homepage_url".equals(parser.getName())) {
							trader.message = parser.nextText();
							Logger.log("homepage_url=" + trader.message);
						} else if ("elite_news_url".equals(parser.getName())) {
							trader.code = parser.nextText();
							Logger.log("elite_news_url=" + trader.code);
						} else if("tradeLoginMode".equals(parser.getName())){
							// tradeLoginMode标签在此跳过，不读取
						} else if ("hasFinancing".equals(parser.getName())) {
							trader.tag = parser.nextText();
							Logger.log("hasFinancing=" + trader.tag);
						} else if ("tradeLoginMode".equals(parser.getName())) {
							trader.text = parser.nextText();
						} else if ("serverAddrs".equals(parser.getName())) {
							Logger.log("serverAddrs<");
							// A fresh list per serverAddrs element. After parsing, the variable
							// still holds the last trader's list, and the check after the loop
							// tests that list.
							serverAddrs = new Vector();
						} else if ("serverAddr".equals(parser.getName())) {
							serverAddr = new StatusAttribute();
							Logger.log("serverAddr<");
						} else if ("addr".equals(parser.getName())) {
							serverAddr.name = parser.nextText();
							Logger.log("addr=" + serverAddr.name);
						} else if ("port".equals(parser.getName())) {
							// Parsed as a short, so a port above 32767 throws
							// NumberFormatException.
							serverAddr.code = Short.parseShort(parser.nextText());
							Logger.log("port=" + serverAddr.code);
						} else if ("isp_type".equals(parser.getName())) {
							serverAddr.level = Byte.parseByte(parser.nextText());
							Logger.log("isp_type=" + serverAddr.level);
						} else if ("addr_type".equals(parser.getName())) {
							serverAddr.status = Byte.parseByte(parser.nextText());
							Logger.log("addr_type=" + serverAddr.status);
						} else if ("note".equals(parser.getName())) {
							serverAddr.label = parser.nextText();
						}

						break;

					case XmlPullParser.END_TAG:
						if ("serverAddrs".equals(parser.getName())) {
							Logger.log("serverAddrs>");
							// The list is attached only when its closing tag is reached, by which
							// point every serverAddr in it has been added.
							trader.rows = serverAddrs;
						} else if ("serverAddr".equals(parser.getName())) {
							// Added at the closing tag, after addr, port, isp_type, addr_type and
							// note have been filled in.
							serverAddrs.add(serverAddr);
							Logger.log("serverAddr>");
						} else if ("attribute".equals(parser.getName())) {
							Logger.log("attribute>");
						} else if ("attributes".equals(parser.getName())) {
							trader.properties = attributes;
							Logger.log("attributes>");
						} else if ("trader_attribute".equals(parser.getName())) {
							// A trader joins the list only at its closing tag, so one cut off by a
							// parse error is never added.
							traders.add(trader);
							Logger.log("trader_attribute>");
						} else if ("trader_attributes".equals(parser.getName())) {
							Logger.log("trader_attributes>");
						}

						break;

					}

					// nextText() in the START_TAG cases leaves the parser on that element's end
					// tag, and next() moves past it. As a result, the END_TAG case only sees
					// container tags.
					event = parser.next();
				}

			} else {
				is = context.openFileInput("trader_attributes.xml");
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int event = parser.getEventType();
				String key = null;
				String value = null;
				HashMap attributes = null;
				StatusAttribute serverAddr = null;
				ResultData trader = null;

				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						Logger.log("trader_attributes.xml", "start to read server attributes data...");

						break;

					case XmlPullParser.START_TAG:
						if ("traders_crc".equals(parser.getName())) {
							tradersCrc = Short.parseShort(parser.nextText());
							Logger.log("traders_crc=" + tradersCrc);
						} else if ("trader_attributes".equals(parser.getName())) {
							Logger.log("trader_attributes<");
							traders = new Vector();
						} else if ("trader_attribute".equals(parser.getName())) {
							Logger.log("trader_attribute<");
							trader = new ResultData();
						} else if ("name".equals(parser.getName())) {
							trader.name = parser.nextText();
							Logger.log("name=" + trader.name);
						} else if ("symbol".equals(parser.getName())) {
							value = parser.nextText();
							if (value == null || value.equals("")) {
								trader.symbol = '*';
							} else {
								trader.symbol = value.charAt(0);
							}							
							Logger.log("symbol=" + value);
						} else if ("attributes".equals(parser.getName())) {
							attributes = new HashMap();
							Logger.log("attributes<");
						} else if ("attribute".equals(parser.getName())) {
							Logger.log("attribute<");
						} else if ("key".equals(parser.getName())) {
							key = parser.nextText();
							Logger.log("key=" + key);
						} else if ("value".equals(parser.getName())) {
							value = parser.nextText();
							attributes.put(key, value);
							Logger.log("value=" + value);
						} else if ("app_name".equals(parser.getName())) {
							trader.title = parser.nextText();
							Logger.log("app_name=" + trader.title);
						} else if ("id".equals(parser.getName())) {
							trader.count = Integer.parseInt(parser.nextText());
							Logger.log("id=" + trader.count);
						} else if ("trade_func_option".equals(parser.getName())) {
							trader.size = Integer.parseInt(parser.nextText());
							Logger.log("trade_func_option=" + trader.size);
						} else if ("homepage_url".equals(parser.getName())) {
							trader.message = parser.nextText();
							Logger.log("homepage_url=" + trader.message);
						} else if ("elite_news_url".equals(parser.getName())) {
							trader.code = parser.nextText();
							Logger.log("elite_news_url=" + trader.code);
						} else if("tradeLoginMode".equals(parser.getName())){
							// tradeLoginMode标签在此跳过，不读取
						} else if ("hasFinancing".equals(parser.getName())) {
							trader.tag = parser.nextText();
							Logger.log("hasFinancing=" + trader.tag);
						} else if ("tradeLoginMode".equals(parser.getName())) {
							trader.text = parser.nextText();
						} else if ("serverAddrs".equals(parser.getName())) {
							Logger.log("serverAddrs<");
							serverAddrs = new Vector();
						} else if ("serverAddr".equals(parser.getName())) {
							serverAddr = new StatusAttribute();
							Logger.log("serverAddr<");
						} else if ("addr".equals(parser.getName())) {
							serverAddr.name = parser.nextText();
							Logger.log("addr=" + serverAddr.name);
						} else if ("port".equals(parser.getName())) {
							serverAddr.code = Short.parseShort(parser.nextText());
							Logger.log("port=" + serverAddr.code);
						} else if ("isp_type".equals(parser.getName())) {
							serverAddr.level = Byte.parseByte(parser.nextText());
							Logger.log("isp_type=" + serverAddr.level);
						} else if ("addr_type".equals(parser.getName())) {
							serverAddr.status = Byte.parseByte(parser.nextText());
							Logger.log("addr_type=" + serverAddr.status);
						} else if ("note".equals(parser.getName())) {
							serverAddr.label = parser.nextText();
						}

						break;

					case XmlPullParser.END_TAG:

						if ("serverAddrs".equals(parser.getName())) {
							Logger.log("serverAddrs>");
							trader.rows = serverAddrs;
						} else if ("serverAddr".equals(parser.getName())) {
							serverAddrs.add(serverAddr);
							Logger.log("serverAddr>");
						} else if ("attribute".equals(parser.getName())) {
							Logger.log("attribute>");
						} else if ("attributes".equals(parser.getName())) {
							trader.properties = attributes;
							Logger.log("attributes>");
						} else if ("trader_attribute".equals(parser.getName())) {
							traders.add(trader);
							Logger.log("trader_attribute>");
						} else if ("trader_attributes".equals(parser.getName())) {
							Logger.log("trader_attributes>");
						}

						break;

					}

					event = parser.next();
				}
			}

			// 将读取到的服务器列表及第一家服务器的名称设置为当前配置
			if (null != serverAddrs && serverAddrs.size() > 0) {
				// Publishing requires a non-empty server list in the last parsed trader. The first
				// trader becomes the current one, and its tag text is stored through
				// String.valueOf.
				Logger.log("FileCache", "end of reading server attributes data...");
				TradeConfig.setTraders(traders);
				TradeConfig.setCurrentTraderName(((ResultData)traders.get(0)).name);
				com.melnero.gpad.AppConfig.tradeTypeSwitch = String.valueOf(((ResultData)traders.get(0)).tag);
			}
		} catch (FileNotFoundException e) {
			// Parse and I/O failures are printed, and the method returns normally, keeping
			// whatever traders and CRC were set before the failure.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			// Closes whichever stream was opened last, including the pushback wrapper from
			// skipBom.
			Util.closeQuietly(is);
		}

		// Logged whether or not loading succeeded.
		Logger.log("FileCache", "read config file successfully");				
	}

	/**
	 * 服务器地址属性缓存,将服务器地址属性以写文件的形式持久化
	 */
	public void saveConfig(Vector traders, short tradersCrc) {
		FileOutputStream fos = null;

		try {
			// MODE_PRIVATE replaces any existing file rather than appending to it.
			fos = context.openFileOutput("trader_attributes.xml", Context.MODE_PRIVATE);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fos, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "trader_attributes");
			serializer.startTag(null, "traders_crc");
			serializer.text(String.valueOf(tradersCrc));
			serializer.endTag(null, "traders_crc");

			// Name, symbol, attributes, server addresses and the other fields read by loadConfig
			// are written. Fields that are null are left out.
			for (Iterator i = traders.iterator(); i.hasNext();) {
				ResultData trader = (ResultData)i.next();
				serializer.startTag(null, "trader_attribute");
				
				serializer.startTag(null, "name");
				serializer.text(trader.name);
				serializer.endTag(null, "name");
				
				serializer.startTag(null, "symbol");
				// Written as a single character, which loadConfig reads back with charAt(0).
				serializer.text(String.valueOf(trader.symbol));
				serializer.endTag(null, "symbol");
				
				writeOptionalText(serializer, "app_name", trader.title);
				writeOptionalText(serializer, "id", trader.count);
				writeOptionalText(serializer, "trade_func_option", trader.size);
				writeOptionalText(serializer, "homepage_url", trader.message);
				writeOptionalText(serializer, "elite_news_url", trader.code);
				writeOptionalText(serializer, "hasFinancing", trader.tag);
				
				// Attributes and server addresses go after the simple fields; loadConfig matches
				// by tag name, so the order within a trader does not matter on reload.
				writeAttributes(serializer, trader.properties);
				writeServerAddrs(serializer, trader.rows);
				
				serializer.endTag(null, "trader_attribute");
			}

			serializer.endTag(null, "trader_attributes");
			serializer.endDocument();
			// Closed here and again in finally; a second close on a FileOutputStream has no
			// effect.
			fos.flush();
			fos.close();
		} catch (Exception e) {
			// A failed write is only printed, and may leave a partial file on disk.
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The new list and CRC are adopted even when the write failed, so memory and the file can
		// differ until the next load.
		this.traders = traders;
		this.tradersCrc = tradersCrc;
	}

	/**
	 * 刷新缓存
	 */
	public void refresh() {
		// The file is read only when traders is null or the CRC is 0. If both are set but
		// isCrcValid rejects the CRC, the current list is republished without reading the file
		// again.
		if (!isCacheValid()) {
			if (traders == null || tradersCrc == 0) {
				loadConfig();
			}

			// After a failed load these may still be null and 0, and they are passed to
			// TradeConfig unchanged.
			TradeConfig.setTraders(traders);
			TradeConfig.setTradersCrc(tradersCrc);
		}
	}
	
	public void clearCache(){
		// The bundled asset cannot be deleted, so only the private copy is removed, and only when
		// not in local mode; deleteFile returns false when there is no file.
		if(!this.useLocal){
			boolean result = context.deleteFile("trader_attributes.xml");
			Logger.log("FileCache", "Delete cache File result : " + String.valueOf(result));
		}
	}
}
