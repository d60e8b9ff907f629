/*
 * The set section of OaConfig; webUrl defaults to an empty string.
 */
package com.vellelia.oa.cfg;

public class SetConfig {
	private String webUrl = "";

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
