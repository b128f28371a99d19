/*
 * Converts the saved-account list to and from a JSON array string with one object per Item; both
 * methods use the same four keys, so serializing and parsing back keeps every field.
 */
package com.talvirex.system;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Saved-account list <-> the string kept in pref "lxzq_user" (a JSON array).
 */
public class ItemListCodec {

	public static Vector parseItems(String text) {
		Vector items = new Vector();
		// Null or empty text gives an empty list, not a parse error.
		if (text == null || "".equals(text)) {
			return items;
		}
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Item item = new Item();
				// Missing keys come back as "" for the strings and 0 for count.
				item.setData(o.optString("data"));
				item.setLabel(o.optString("label"));
				item.setCode(o.optString("code"));
				item.setCount(o.optInt("count"));
				items.add(item);
			}
		} catch (JSONException e) {
			// On malformed JSON, the items parsed before the bad entry are still returned.
			e.printStackTrace();
		}
		return items;
	}

	public static String serializeItems(Vector items) {
		JSONArray array = new JSONArray();
		try {
			for (Object each : items) {
				// Every element must be an Item, or the cast throws.
				Item item = (Item) each;
				JSONObject o = new JSONObject();
				o.put("data", item.getData());
				o.put("label", item.getLabel());
				o.put("code", item.getCode());
				o.put("count", item.getCount());
				array.put(o);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}
}
