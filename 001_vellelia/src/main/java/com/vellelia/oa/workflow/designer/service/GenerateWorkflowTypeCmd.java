/*
 * Service command "GenerateWorkflowType". dealArguments copies six named entries from the argument
 * map into fields as strings, and doCmd passes them to DesignerFunction.generateWorkflowType and
 * returns its result. Because the fields hold one call's arguments, dealArguments must run before
 * doCmd on the same instance, and newInstance hands out a fresh object for each call.
 */
package com.vellelia.oa.workflow.designer.service;

import com.vellelia.oa.workflow.designer.function.DesignerFunction;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 生成工作流类型服务命令实现类
 */
public class GenerateWorkflowTypeCmd
		extends DefaultServiceCmd {

	/**
	 * The same key is returned by getCmd and used in DesignerFunctionService's command table, so
	 * both stay in step.
	 */
	public static final String CMD = "GenerateWorkflowType";

	private String workflowKey = null;

	private String workflowVersion = null;

	private String billKey = null;

	private String nodeId = null;

	private String idFiledKey = null;

	private String startCaption = null;

	@Override
	public Object doCmd(DefaultContext ctx) throws Throwable {
		return DesignerFunction.generateWorkflowType(ctx, workflowKey, workflowVersion, billKey, nodeId, idFiledKey,
				startCaption);
	}

	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap<Object> map) throws Throwable {
		// The map keys here are the argument names that callers must send, spelled exactly this
		// way, "idFiledKey" included.
		workflowKey = TypeConvertor.toString(map.get("workflowKey"));
		workflowVersion = TypeConvertor.toString(map.get("workflowVersion"));
		billKey = TypeConvertor.toString(map.get("billKey"));
		nodeId = TypeConvertor.toString(map.get("nodeId"));
		idFiledKey = TypeConvertor.toString(map.get("idFiledKey"));
		startCaption = TypeConvertor.toString(map.get("startCaption"));
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GenerateWorkflowTypeCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}
