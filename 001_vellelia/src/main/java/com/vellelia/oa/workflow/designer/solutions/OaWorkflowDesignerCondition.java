/*
 * Turns the designer solution on unless the property oa.solutions.workflow.designer.enabled is
 * false; when the property is missing, it defaults to true.
 */
package com.vellelia.oa.workflow.designer.solutions;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class OaWorkflowDesignerCondition
		implements Condition {

	@Override
	public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
		return context.getEnvironment().getProperty("oa.solutions.workflow.designer.enabled", Boolean.class, true);
	}

}
