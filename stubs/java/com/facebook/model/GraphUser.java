/*
 * Stand-in for com.facebook.model.GraphUser of the Facebook Android SDK 3.x (no registry serves it):
 * a user object of the Graph API, read from its JSON.
 */
package com.facebook.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GraphUser {

	private final JSONObject json;

	/**
	 * In the SDK GraphUser is an interface made through GraphObject.Factory, not a class built
	 * from JSON.
	 */
	public GraphUser(JSONObject json) {
		this.json = json;
	}

	public String getId() {
		return json.optString("id", null);
	}

	public String getName() {
		return json.optString("name", null);
	}

	public Object getProperty(String name) {
		return json.opt(name);
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}

	public Map<String, Object> asMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, json.opt(key));
		}
		return map;
	}
}
