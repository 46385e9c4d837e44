/*
 * Collects request parameters as a map plus a list of keys in first-insertion order, so they can
 * be read back by index.
 */
package com.dradera.ap.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestParameters {

	private Map<String, String> mParams;
	private ArrayList<String> mKeys;

	public HttpRequestParameters() {
		mParams = new HashMap<String, String>();
		mKeys = new ArrayList<String>();
	}

	public void addParam(String key, String value) {
		// Adding an existing key replaces its value but keeps its original position; for example,
		// adding a, b, a leaves the keys as [a, b].
		if (!mKeys.contains(key)) {
			mKeys.add(key);
		}
		mParams.put(key, value);
	}

	public int size() {
		return null == mKeys ? 0 : mKeys.size();
	}

	public boolean isEmpty() {
		return null == mKeys ? true : mKeys.isEmpty();
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public String getKay(int i) {
		if (isEmpty()) {
			return null;
		}
		return mKeys.get(i);
	}

	public String getValue(int i) {
		if (isEmpty()) {
			return null;
		}
		return mParams.get(getKay(i));
	}
}
