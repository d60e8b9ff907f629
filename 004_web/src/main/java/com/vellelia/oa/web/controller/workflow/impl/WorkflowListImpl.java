/*
 * Variant that groups workflow forms directly by type, with no areas. typeData lists every
 * OA_WorkflowType_H row ordered by OrderNum and Code. myData and data come from the inherited
 * helpers, so data still holds only forms with isUse=1. workflowList mirrors the area page's
 * blank-or-search dispatch.
 */
package com.vellelia.oa.web.controller.workflow.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.web.util.DataUtil;
import com.vellelia.oa.web.util.WebUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.springframework.stereotype.Service;

@Service
public class WorkflowListImpl extends WorkflowAreaImpl {
	public JSONObject workflowList(DefaultContext context, String formName) throws Throwable {
		JSONObject json = null;
		if (StringUtil.isBlankOrNull(formName)) {
			json = queryWorkflowData(context);
		} else {
			json = queryWorkflowData(context, formName);
		}
		return json;
	}

	@Override
	protected JSONObject queryWorkflowData(DefaultContext context) throws Throwable {
		Long userId = context.getUserID();
		String suffix = WebUtil.getLanguageSuffix(context);
		JSONObject json = new JSONObject();
		queryMyData(context, json, userId, suffix);
		// No area table is read on this path, so the result has no areaData key.
		String sql = "select t.oid,t.Name" + suffix + " as name from OA_WorkflowType_H t order by t.OrderNum,t.Code";
		JSONArray valueArray = DataUtil.queryJSONArray(context, sql);
		json.put("typeData", valueArray);
		queryData(context, json, suffix);
		return json;
	}

	@Override
	protected JSONObject queryWorkflowData(DefaultContext context, String formName) throws Throwable {
		Long userId = context.getUserID();
		String suffix = WebUtil.getLanguageSuffix(context);
		String where = " And BillName" + suffix + " like ?";
		formName = "%" + formName + "%";
		JSONObject json = new JSONObject();
		queryMyData(context, json, userId, suffix, where, formName);
		// A type is listed when any of its details matches the name. This exists test does not
		// check isUse, while the inherited data query does, so a type can appear with no form
		// under it.
		String sql = "select t.oid,t.Name" + suffix
				+ " Name from OA_WorkflowType_H t where exists(select soid from OA_WorkflowType_D d where d.soid=t.oid "
				+ where + ") order by t.OrderNum,t.Code";
		JSONArray valueArray = DataUtil.queryJSONArray(context, sql, formName);
		json.put("typeData", valueArray);
		queryData(context, json, suffix, where, formName);
		return json;
	}
}
