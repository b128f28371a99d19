/*
 * Parses one raw token, either a bracketed tag or a piece of text, into a name, a state and an
 * attribute table. The constructor classifies the token and splits off the attribute text, which
 * parseAttributes turns into pairs that getAttribute reads back.
 */
package com.melnero.gpad.html;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A node in the tree: a tag or plain text.
 * 
 */

public class HtmlTag {

	private String name = "";
	private String source;
	private Hashtable attributes = null;
	/**
	 * 0 for text, 1 for an opening tag, 2 for a closing tag such as </p>, 3 for a self-closing tag
	 * such as <br/>.
	 */
	private int state = 0;

	public HtmlTag() {
	}

	/**
	 * element must be non-empty. For <A href=x>, the brackets are stripped, the part before the
	 * first space is lowercased to the name a, and href=x goes to parseAttributes. A name with no
	 * space after it keeps its case.
	 */
	public HtmlTag(String element) {
		this();
		source = element;

		if (element.charAt(0) != '<'
				|| element.charAt(element.length() - 1) != '>') {
			name = element;
			return;
		}

		element = element.substring(1, element.length() - 1);
		if (element.charAt(0) == '/') {
			element = element.substring(1).trim();
			state = 2;
		} else if (element.charAt(element.length() - 1) == '/') {
			element = element.substring(0, element.length() - 1).trim();
			state = 3;
		} else {
			element = element.trim();
			state = 1;
		}
		int ind = element.indexOf(' ');
		if (ind > -1) {
			String attrStr = element.substring(ind + 1).trim();
			element = element.substring(0, ind).trim().toLowerCase();
			parseAttributes(attrStr);
		}
		this.name = element;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Each pass takes the trimmed text before the next = as the key. A value that starts with a
	 * quote runs to the next quote; otherwise it runs to the next space or the end. For href="a b"
	 * id=3 this stores href as a b and id as 3, and a repeated key keeps its last value.
	 */
	public void parseAttributes(String attrStr) {
		attributes = new Hashtable();
		int ind;
		while ((ind = attrStr.indexOf('=')) > -1) {
			String key = attrStr.substring(0, ind).trim();
			String value;
			attrStr = attrStr.substring(ind + 1).trim();
			if (attrStr.charAt(0) == '"') {
				ind = attrStr.indexOf('"', 1);
				value = attrStr.substring(1, ind);
			} else {
				ind = attrStr.indexOf(' ');
				if (ind == -1)
					ind = attrStr.length();
				value = attrStr.substring(0, ind);
			}

			attrStr = ind < attrStr.length() ? attrStr.substring(ind + 1).trim() : "";
			attributes.put(key, value);
		}

	}

	public int getState() {
		return state;
	}

	public String getAttribute(String key) {
		String ret = null;
		if (attributes != null) {
			Object obj = attributes.get(key);
			ret = obj == null ? null : (String) obj;
		}
		return ret;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("Tag name=``" + name
				+ "'' state = " + state);
		if (attributes != null) {
			String key;
			String value;
			for (Enumeration e = attributes.keys(); e.hasMoreElements(); sb
					.append("\n\t" + key + "=``" + value + "''")) {
				key = (String) e.nextElement();
				Object obj = attributes.get(key);
				value = obj == null ? null : (String) obj;
			}

		}
		return sb.toString();
	}
}
