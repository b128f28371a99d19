/*
 * Collects the plain text inside card elements into one buffer and keeps the title attribute of
 * the last card seen. render and appendCard share one Enumeration: when render meets an opening
 * card tag, appendCard consumes the elements up to the matching closing tag, and render carries on
 * after the card. Head tags, body tags and anything outside a card add nothing. reset must run
 * before render or getText, because the buffer starts null.
 */
package com.melnero.gpad.html;

import com.melnero.gpad.BaseActivity;

import java.util.Enumeration;
import java.util.Vector;

public class CardRenderer {
	private StringBuffer output;
	private BaseActivity context;
	private CardDocument document;
	private Vector tags;
	private Vector cards;
	private Vector bodies;
	private int depth = 0;
	private String prefix = "";
	private int pageWidth;
	private int pageHeight;
	private int lineCount = 0;
	/**
	 * Counts every element read by render and appendCard and is never cleared, so it keeps growing
	 * across documents.
	 */
	private int elementCount;
	private int cardCount = 0;
	private String cardId = null;
	private String bodyText = null;
	private String headerText = "";
	private String footerText = "";
	private String lastTag = "";
	private String title;
	private final int maxDepth = 8;
	private final int indentWidth = 2;
	

	public CardRenderer(CardDocument document) {
		this.document = document;
		pageWidth = document.pageWidth;
		pageHeight = document.pageHeight;
		this.tags = new Vector();
		this.cards = new Vector();
		this.bodies = new Vector();
	}

	/**
	 * Stops at the first closing tag (state 2) with the card's name; if none follows, the rest of
	 * the list is consumed. Elements that are not HtmlTag objects are cast to String and appended,
	 * while other tags add nothing.
	 */
	private void appendCard(Enumeration enumeration, HtmlTag pendingTag) {
		String tagName = pendingTag.getName();
		// Each card overwrites this, and it becomes null when the card has no title attribute.
		title = pendingTag.getAttribute("title");
		while (enumeration.hasMoreElements()) {
			Object obj = enumeration.nextElement();
			elementCount++;
			if(obj instanceof HtmlTag) {
				HtmlTag tag = (HtmlTag) obj;
				String name = tag.getName();
				if(name.equals(tagName) && tag.getState() == 2) {
					break;
				} else if (!name.equals("") && name.equals("")) {
					output.append( "\n");
				}
			} else {
				output.append((String)obj);
			}
		}
	}

	public void reset() {
		output = new StringBuffer();
	}

	public void setContext(BaseActivity ctx) {
		context = ctx;
	}

	public void render(Vector tags, String title) {
		for (Enumeration e = tags.elements(); e.hasMoreElements();) {
			Object obj = (Object) e.nextElement();
			elementCount++;
			if(obj instanceof HtmlTag) {
				HtmlTag tag = (HtmlTag) obj;
				String tagName = tag.getName();
				if (tagName.equals("head")) {
				} else if (tag.getName().equals("card")
						&& tag.getState() == 1) {
					appendCard(e, tag);
				} else if(tag.getName().equals("body") && tag.getState() == 1) {
				}
			}
		}
	}

	public String getText() {
		return output.toString();
	}

	public String getTitle() {
		return title;
	}
}
