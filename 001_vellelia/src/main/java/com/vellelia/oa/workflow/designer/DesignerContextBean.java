package com.vellelia.oa.workflow.designer;

import com.vellelia.oa.OaContextBean;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * <Spring上下文与配置提取类>
 */
@Configuration
@ComponentScan
public class DesignerContextBean extends OaContextBean {}
