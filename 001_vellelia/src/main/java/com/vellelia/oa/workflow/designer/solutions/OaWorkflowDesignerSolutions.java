/*
 * Spring configuration that adds the workflow designer solution. When OaWorkflowDesignerCondition
 * matches, it registers a YigoRawConfiger whose prepare step adds "sln-oa_workflow_designer", with
 * its metadata read from classpath:/solutions/oa_workflow_designer through
 * SpringResourceMultiSolutionMetaResolverFactory. If the property is set to false, the bean is not
 * created and the solution is never added.
 */
package com.vellelia.oa.workflow.designer.solutions;

import com.vellelia.distro.tech.bootsupport.starter.api.YigoRawConfiger;
import com.vellelia.distro.tech.bootsupport.starter.api.ctx.ConfigerContext;
import com.vellelia.distro.tech.bootsupport.starter.deployment.SpringResourceMultiSolutionMetaResolverFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OaWorkflowDesignerSolutions {

	@Conditional(OaWorkflowDesignerCondition.class)
	@Bean
	public YigoRawConfiger addOaWorkflowDesigner() {
		return new YigoRawConfiger() {
			@Override
			public void prepare(ConfigerContext configerContext) {
				configerContext.addSolution(
						"sln-oa_workflow_designer",
						SpringResourceMultiSolutionMetaResolverFactory.class,
						SpringResourceMultiSolutionMetaResolverFactory.buildParas(
								"classpath:/solutions/oa_workflow_designer"));
			}
		};
	}

}
