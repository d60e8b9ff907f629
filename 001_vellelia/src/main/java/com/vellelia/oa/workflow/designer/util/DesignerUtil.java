/*
 * Links a saved process definition to its workflow type detail row. It reads formKey from the
 * process JSON and has DesignerFunction.generateWorkflowTypeForm create or find the form. It then
 * points OA_WorkflowType_D.WorkflowID at the BPM_Process row's OID.
 */
package com.vellelia.oa.workflow.designer.util;

import com.vellelia.oa.util.OaConstant;
import com.vellelia.oa.workflow.designer.function.DesignerFunction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONObject;

/**
 * 工作流在线设计组件工具类
 */
public class DesignerUtil {

	/**
	 * Returns the count of rows updated, or OaConstant.ZERO_INTEGER when formKey is blank, the
	 * detail ID is missing or not positive, or no BPM_Process row matches. For example, processKey
	 * "P" with processVersion 3 is passed on as version "3", and P at VerID 3 is looked up for its
	 * OID.
	 */
	public static int updateWorkflowTypeProcess(DefaultContext context, String processKey, int processVersion,
			JSONObject processJson) throws Throwable {
		// 表单标识
		String formKey = processJson.optString("formKey");
		// 表单标识为空，不作处理
		if (StringUtil.isBlankOrNull(formKey)) {
			return OaConstant.ZERO_INTEGER;
		}
		// 流程版本
		String workflowVersion = TypeConvertor.toString(processVersion);
		// 生成工作流类型对应的表单
		com.alibaba.fastjson.JSONObject resultJson = DesignerFunction.generateWorkflowTypeForm(context, processKey,
				workflowVersion, formKey, "");
		// 工作流类型明细ID
		Long workflowTypeDtlID = resultJson.getLong("WorkflowTypeDtlID");
		// 更新工作流类型明细对应的流程
		if (workflowTypeDtlID != null && workflowTypeDtlID > 0) {
			// 获取数据库管理器
			IDBManager dbm = context.getDBManager();
			// 查询流程OID的SQL
			String processOIDSql = "select oid from BPM_Process where ProcessKey=? and VerID=?";
			// 流程数据
			DataTable dt = dbm.execPrepareQuery(processOIDSql, new Object[] { processKey, processVersion });
			// No update happens until the process row exists, so the caller must have inserted it
			// already, as SaveProcessToDB does before calling here.
			if (dt.size() > 0) {
				// 流程OID
				Long processOID = dt.getLong("OID");
				// 更新工作流类型明细对应流程ID的SQL
				String updateSql = "update OA_WorkflowType_D set WorkflowID=? where OID=?";
				return dbm.execPrepareUpdate(updateSql, new Object[] { processOID, workflowTypeDtlID });
			}
		}
		return OaConstant.ZERO_INTEGER;
	}
}
