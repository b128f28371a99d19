/*
 * Decodes a byte array as UTF-8 text, turns it into tags with HtmlParser and hands the result to a
 * CardRenderer, whose text and title are then exposed. Call parse or parseBytes before getText,
 * because the renderer's buffer is only created by the reset that parsing performs.
 */
package com.melnero.gpad.html;

import com.melnero.gpad.BaseActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class CardDocument {
	private String encoding = "UTF-8";
	/**
	 * The renderer is built during field setup and copies these while they are still 0.
	 */
	int pageWidth;
	int pageHeight;
	private HtmlParser parser = new HtmlParser();
	private CardRenderer renderer = new CardRenderer(this);

	public CardDocument(BaseActivity context) {
		renderer.setContext(context);
	}

	public String getText() {
		return renderer.getText();
	}

	public void parse(byte[] bs) {
		if (bs != null) {
			parseBytes(bs);
		}
	}

	public String getTitle() {
		return renderer.getTitle();
	}

	/**
	 * bs must not be null, because its length is read at once; parse is the null-checked entry
	 * point.
	 */
	public void parseBytes(byte[] bs) {
		ByteArrayInputStream bais = new ByteArrayInputStream(bs, 0, bs.length);
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(bais, this.encoding);
		} catch (Exception e) {
			e.printStackTrace();
			reader = new InputStreamReader(bais);
		}

		Vector tags = parser.readTags(reader);
		Vector parsedDocument = null;
		try {
			// If the tree cannot be built, the flat tag list is rendered instead, so some text
			// still comes out.
			parsedDocument = parser.buildTree(tags);
		} catch (Exception e) {
			e.printStackTrace();
			renderer.reset();
			renderer.render(tags, null);
			return;
		}

		renderer.reset();
		renderer.render(parsedDocument, null);
	}
}
