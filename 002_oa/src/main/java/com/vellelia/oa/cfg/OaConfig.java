/*
 * Spring Boot binds properties under oa.system into this component. enabled defaults to true,
 * debug to false, and bpmTemplatePath to a class name. The set, bpm and message sections stay null
 * unless configured. OaConfigManager fetches this bean through CommonContextBean.
 */
package com.vellelia.oa.cfg;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@ConfigurationProperties(prefix = "oa.system")
@Component
public class OaConfig {

	private Boolean enabled = true;

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Default is a fully qualified class name held as a plain string; nothing in this class loads
	 * or checks it.
	 */
	private String bpmTemplatePath = "com.vellelia.oa.mid.wf.OaWfTemplate";

	public String getBpmTemplatePath() {
		return bpmTemplatePath;
	}

	public void setBpmTemplatePath(String bpmTemplatePath) {
		this.bpmTemplatePath = bpmTemplatePath;
	}

	private Boolean debug = false;

	public Boolean getDebug() {
		return debug;
	}

	public void setDebug(Boolean debug) {
		this.debug = debug;
	}

	private SetConfig set;

	public SetConfig getSet() {
		return set;
	}

	public void setSet(SetConfig set) {
		this.set = set;
	}

	private BpmConfig bpm;

	public BpmConfig getBpm() {
		return bpm;
	}

	public void setBpm(BpmConfig bpm) {
		this.bpm = bpm;
	}

	private MessageConfig message;

	public MessageConfig getMessage() {
		return message;
	}

	public void setMessage(MessageConfig message) {
		this.message = message;
	}

}
