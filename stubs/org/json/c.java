/*
 * Stand-in for the Welvefen ad SDK's JSON object (an ad service, not rebuilt): the members that
 * AdMeta calls, over Android's JSONObject.
 */
package org.json;

public class c extends JSONObject {

	public int b() {
		return length();
	}

	public boolean i(String name) {
		return has(name);
	}

	public String h(String name) throws a_2 {
		try {
			return getString(name);
		} catch (JSONException e) {
			throw new a_2(e.getMessage());
		}
	}

	public c c(String name, String value) throws a_2 {
		try {
			put(name, value);
			return this;
		} catch (JSONException e) {
			throw new a_2(e.getMessage());
		}
	}

	public Object u(String name) {
		return remove(name);
	}
}
