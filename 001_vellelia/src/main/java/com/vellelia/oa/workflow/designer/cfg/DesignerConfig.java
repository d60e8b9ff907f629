/*
 * Holds the designer settings bound from properties under the oa.designer prefix. The start
 * caption keeps its built-in default unless a property overrides it.
 */
package com.vellelia.oa.workflow.designer.cfg;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "oa.designer")
public class DesignerConfig {
    private String startCaption = "提交审批";

    public String getStartCaption() {
        return startCaption;
    }

    public void setStartCaption(String startCaption) {
        this.startCaption = startCaption;
    }
}
