/*
 * Message section of OaConfig: a name that defaults to empty and a MessageTypeConfig that stays
 * null until bound or set.
 */
package com.vellelia.oa.cfg;

public class MessageConfig {

	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private MessageTypeConfig messageType;

	public MessageTypeConfig getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageTypeConfig messageType) {
		this.messageType = messageType;
	}
}
