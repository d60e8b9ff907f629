/*
 * Bean with two string keys for the bpm section, which Spring Boot binds from oa.system.bpm
 * through OaConfig; unset values stay null.
 */
package com.vellelia.oa.cfg;

public class BpmConfig {
	private String bpmOperationKey;
	private String auditEndOperationKey;

	public String getBpmOperationKey() {
		return bpmOperationKey;
	}

	public void setBpmOperationKey(String bpmOperationKey) {
		this.bpmOperationKey = bpmOperationKey;
	}

	public String getAuditEndOperationKey() {
		return auditEndOperationKey;
	}

	public void setAuditEndOperationKey(String auditEndOperationKey) {
		this.auditEndOperationKey = auditEndOperationKey;
	}
}
