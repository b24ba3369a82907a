/*
 * Exposes a parsed version meta file as MetaFileBean maps: the HED part becomes the header map and
 * the DAT part the data map, each under the keys VERSION_META and VERSION_INFO.
 */
package com.pelrivo.mmdi.webcontent.metadata.versioning;

import com.pelrivo.mmdi.webcontent.metadata.strategy.MetaFileBean;

import java.util.HashMap;
import java.util.Map;

public class MetaFileVersionBean implements MetaFileBean {

	public HED HED;

	public DAT DAT;

	public String RT;

	@Override
	public Map<String, String> getHeader() {
		Map<String, String> headerMap = new HashMap<String, String>();
		// A missing HED gives an empty map rather than null; getData treats a missing DAT the same
		// way.
		if (HED != null) {
			headerMap.put("VERSION_META", HED.getVersionMeta());
			headerMap.put("VERSION_INFO", HED.getVersionInfo());
		}
		return headerMap;
	}

	@Override
	public Map<String, String[]> getData() {
		Map<String, String[]> map = new HashMap<String, String[]>();
		if (DAT != null) {
			// VM is a single string, so it is wrapped in a one-element array to fit the String[]
			// values; VI is already an array.
			map.put("VERSION_META", new String[] { DAT.getVersionMeta() });
			map.put("VERSION_INFO", DAT.getVersionInfo());
		}
		return map;
	}

	@Override
	public Map<String, String> getDBHeader() {
		// Both DB getters return null, so callers must not iterate them without a check.
		return null;
	}

	@Override
	public Map<String, String[]> getDBData() {
		return null;
	}

	/**
	 * 
	 * inner class for version header
	 * 
	 */
	public static class HED {
		public String VM;
		public String VI;

		public String getVersionMeta() {
			return VM;
		}

		public String getVersionInfo() {
			return VI;
		}
	}

	/**
	 * inner class for version data
	 * 
	 */
	public static class DAT {
		public String VM;
		public String[] VI;

		public String getVersionMeta() {
			return VM;
		}

		public String[] getVersionInfo() {
			return VI;
		}
	}
}
