package com.vellelia.oa.workflow.designer.registery;

import com.vellelia.distro.tech.yigosupport.extension.BaseStaticWrapperMidFuncRegistryService;
import com.vellelia.oa.workflow.designer.function.DesignerFunction;

/**
 * 流程在线设计函数注册类
 */
public class FormulaRegistryMidService extends BaseStaticWrapperMidFuncRegistryService {

	@Override
	protected String getFormulaPrefix() {
		return "com.vellelia.oa";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Class<?>[] getWrappers() {
		// Only DesignerFunction is registered under the "com.vellelia.oa" formula prefix. Add more
		// wrapper classes here.
		return new Class[] { DesignerFunction.class };
	}

}
