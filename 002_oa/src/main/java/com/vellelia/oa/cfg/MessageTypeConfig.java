/*
 * Keeps per-channel message settings both as typed fields and in an insertion-ordered map keyed by
 * each config's getKey. Each typed setter also registers its value in the map, so the map lists
 * channels in the order they were set.
 */
package com.vellelia.oa.cfg;

import java.util.LinkedHashMap;
import java.util.Map;

public class MessageTypeConfig {

	private Map<String, MessageTypeBaseConfig> messageTypeConfigMap = new LinkedHashMap<>();

	public Map<String, MessageTypeBaseConfig> getMessageTypeConfigMap() {
		return messageTypeConfigMap;
	}

	public void setMessageTypeConfigMap(Map<String, MessageTypeBaseConfig> messageTypeConfigMap) {
		this.messageTypeConfigMap = messageTypeConfigMap;
	}

	private SmsConfig sms;

	public SmsConfig getSms() {
		return sms;
	}

	/**
	 * The argument is dereferenced first, so null throws NullPointerException and leaves the field
	 * unchanged; a repeated key overwrites the old map entry but keeps its original position.
	 */
	public void setSms(SmsConfig sms) {
		messageTypeConfigMap.put(sms.getKey(), sms);
		this.sms = sms;
	}

	private EmailConfig email;

	public EmailConfig getEmail() {
		return email;
	}

	public void setEmail(EmailConfig email) {
		messageTypeConfigMap.put(email.getKey(), email);
		this.email = email;
	}

	private SysMessageConfig sysMessage;

	public SysMessageConfig getSysMessage() {
		return sysMessage;
	}

	public void setSysMessage(SysMessageConfig sysMessage) {
		messageTypeConfigMap.put(sysMessage.getKey(), sysMessage);
		this.sysMessage = sysMessage;
	}

	private ImConfig im;

	public ImConfig getIm() {
		return im;
	}

	public void setIm(ImConfig im) {
		messageTypeConfigMap.put(im.getKey(), im);
		this.im = im;
	}

}
