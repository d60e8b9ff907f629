/*
 * Insertion-ordered map base whose toString serializes the whole map to JSON while the OA config
 * debug flag is set. The flag is read on each call.
 */
package com.vellelia.oa.base;

import com.vellelia.oa.cfg.OaConfigManager;
import com.vellelia.oa.util.CommonUtil;

import java.util.LinkedHashMap;

public class AbstractMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	public String toString() {
		boolean debug = OaConfigManager.getOaConfig().getDebug();
		if (debug) {
			String json = CommonUtil.toJsonString(this);
			return json;
		} else {
			return super.toString();
		}
	}
}
