/*
 * Static access point that caches the servlet context path and the OaConfig bean after their first
 * lookup through CommonContextBean; the setters override the cached values.
 */
package com.vellelia.oa.cfg;

import com.vellelia.oa.CommonContextBean;

public class OaConfigManager {

	private static String contextPath;

	public static String getContextPath() {
		if (contextPath == null) {
			// Once a non-null value is stored, later calls return it without another lookup.
			contextPath = CommonContextBean.getProperty("server.servlet.context-path", String.class, "");
		}
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		OaConfigManager.contextPath = contextPath;
	}

	private static OaConfig oaConfig;

	public static OaConfig getOaConfig() {
		if (oaConfig == null) {
			oaConfig = CommonContextBean.getBean(OaConfig.class);
		}
		return oaConfig;
	}

	public static void setOaConfig(OaConfig oaConfig) {
		OaConfigManager.oaConfig = oaConfig;
	}

}
