/*
 * Email message-type settings that add a template path, a nativePlace string and a
 * send-by-employee-email flag to the shared MessageTypeBaseConfig fields.
 */
package com.vellelia.oa.cfg;

public class EmailConfig extends MessageTypeBaseConfig {

	private String templatePath = "";

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	private String nativePlace = "";

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	/**
	 * Defaults to false, and both strings default to empty, so unset values are not null unless
	 * explicitly set so.
	 */
	private Boolean sendByEmployeeEmail = false;

	public Boolean getSendByEmployeeEmail() {
		return sendByEmployeeEmail;
	}

	public void setSendByEmployeeEmail(Boolean sendByEmployeeEmail) {
		this.sendByEmployeeEmail = sendByEmployeeEmail;
	}

}
