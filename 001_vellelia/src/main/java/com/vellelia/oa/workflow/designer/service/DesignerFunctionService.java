/*
 * Middle-tier service that runs designer commands by key. The static block builds one command map
 * per class load and hands it to GeneralService.initPrototype. getPrototype later reads commands
 * from that map, and getCmdImplTable pairs GenerateWorkflowTypeCmd.CMD with a command instance.
 */
package com.vellelia.oa.workflow.designer.service;

import com.vellelia.oa.util.OaConstant;
import com.vellelia.oa.workflow.designer.function.DesignerFunction;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * 流程在线设计服务实现类
 */
public class DesignerFunctionService
		extends GeneralService<DefaultContext> {

	/**
	 * Shared by every instance, and assigned only in the static block below.
	 */
	public static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new DesignerFunctionService());
	}

	@Override
	public String getServiceName() {
		// The name is the underscore-style OA prefix followed by "DesignerFunction", so renaming
		// that class changes the service name.
		return OaConstant.SERVICE_PREFIX_UPPER_UNDERLINE + DesignerFunction.class.getSimpleName();
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DesignerFunctionService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String key) {
		// An unknown key gives null, because HashMap.get returns null for a missing entry.
		return (IServiceCmd<DefaultContext>) prototype.get(key);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { GenerateWorkflowTypeCmd.CMD, new GenerateWorkflowTypeCmd() } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
		// Each call gets a new DefaultContext built on a fresh VE from the factory.
		DefaultContext ctx = new DefaultContext(factory.createVE());
		return ctx;
	}

}
