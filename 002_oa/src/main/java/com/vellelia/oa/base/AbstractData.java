/*
 * Base for mapped data objects: toString gives JSON while the OA config debug flag is on, and the
 * default string otherwise.
 */
package com.vellelia.oa.base;

import com.vellelia.oa.cfg.OaConfigManager;
import com.vellelia.oa.util.CommonUtil;

// O...R映射数据基类
public abstract class AbstractData {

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
