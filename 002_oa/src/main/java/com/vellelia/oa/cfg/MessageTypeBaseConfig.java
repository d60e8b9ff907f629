package com.vellelia.oa.cfg;

/**
 * The key under which MessageTypeConfig indexes a message type.
 */
public class MessageTypeBaseConfig {

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
