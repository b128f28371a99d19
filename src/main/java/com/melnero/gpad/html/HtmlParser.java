package com.melnero.gpad.html;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Splits WML-like markup into HtmlTag elements and text strings, in document order.
 */
public class HtmlParser {

	/**
	 * Every "<...>" becomes an HtmlTag and every run of text between tags a String. A read error
	 * ends the list where it happened.
	 */
	public Vector readTags(Reader reader) {
		Vector elements = new Vector();
		StringBuffer text = new StringBuffer();
		boolean inTag = false;
		try {
			int c;
			while ((c = reader.read()) != -1) {
				if (c == '<' && !inTag) {
					if (text.length() > 0) {
						elements.addElement(text.toString());
					}
					text = new StringBuffer("<");
					inTag = true;
				} else if (c == '>' && inTag) {
					text.append('>');
					elements.addElement(new HtmlTag(text.toString()));
					text = new StringBuffer();
					inTag = false;
				} else {
					text.append((char) c);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (text.length() > 0 && !inTag) {
			elements.addElement(text.toString());
		}
		return elements;
	}

	/**
	 * Checks that every opening tag is closed in order and returns the elements in document order;
	 * a mismatch throws IllegalStateException.
	 */
	public Vector buildTree(Vector elements) {
		Vector open = new Vector();
		for (int i = 0; i < elements.size(); i++) {
			Object obj = elements.elementAt(i);
			if (obj instanceof HtmlTag) {
				HtmlTag tag = (HtmlTag) obj;
				if (tag.getState() == 1) {
					open.addElement(tag.getName());
				} else if (tag.getState() == 2) {
					if (open.isEmpty() || !open.lastElement().equals(tag.getName())) {
						throw new IllegalStateException("unbalanced tag " + tag.getName());
					}
					open.removeElementAt(open.size() - 1);
				}
			}
		}
		if (!open.isEmpty()) {
			throw new IllegalStateException("unbalanced tag " + open.lastElement());
		}
		return elements;
	}
}
