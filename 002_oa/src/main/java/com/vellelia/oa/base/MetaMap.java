/*
 * Ordered map of metadata entries that can render itself as a key,name list.
 */
package com.vellelia.oa.base;

import java.util.Map;

public class MetaMap<K, V extends Meta> extends AbstractMap<K, V> {

	private static final long serialVersionUID = 1L;

	public String getDropString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<K, V> e : entrySet()) {
			K key = e.getKey();
			V meta = e.getValue();
			sb.append(";");
			sb.append(key);
			sb.append(",");
			sb.append(meta.getName());
		}
		String str = "";
		if (sb.length() > 0) {
			// Strips the leading separator: entries 1→A and 2→B build ";1,A;2,B", which becomes
			// "1,A;2,B". An empty map gives "".
			str = sb.substring(";".length());
		}
		return str;
	}
}
