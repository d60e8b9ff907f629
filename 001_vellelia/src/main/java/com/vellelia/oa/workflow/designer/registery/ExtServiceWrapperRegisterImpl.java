/*
 * Gives the extension framework a service prefix from OaConstant.SERVICE_PREFIX_UPPER and the list
 * of wrapper classes to expose under it.
 */
package com.vellelia.oa.workflow.designer.registery;

import com.vellelia.distro.tech.yigosupport.extension.base.IExtServiceWrapper;
import com.vellelia.distro.tech.yigosupport.extension.intf.IExtServiceWrapperService;
import com.vellelia.oa.util.OaConstant;
import com.vellelia.oa.workflow.designer.function.DesignerFunction;

/**
 * 流程在线服务函数包装接口实现类
 */
public class ExtServiceWrapperRegisterImpl
		implements IExtServiceWrapperService {

	@Override
	public String getServicePrefix() {
		return OaConstant.SERVICE_PREFIX_UPPER;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends IExtServiceWrapper>[] getWrappers() {
		// DesignerFunction is the only wrapper; a new wrapper class must be added to this array.
		return new Class[] { DesignerFunction.class };
	}

}
