/*
 * Variant of the area page restricted to workflow forms flagged isCommon=1, and it produces no
 * areaData. typeData lists the distinct type headers that own at least one common form. data lists
 * those common forms together with their workflowId and isCommon flag. The public entry repeats
 * the blank-or-search dispatch. myData still comes from the inherited queryMyData overloads, which
 * filter on isUse rather than isCommon.
 */
package com.vellelia.oa.web.controller.workflow.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.web.util.DataUtil;
import com.vellelia.oa.web.util.WebConstant;
import com.vellelia.oa.web.util.WebUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.springframework.stereotype.Service;

@Service
public class WorkflowCommonImpl extends WorkflowAreaImpl {

    /**
     * Null or blank formName returns the full common list; other text is searched as a substring
     * of the localized bill name.
     */
    public JSONObject workflowCommon(DefaultContext context, String formName) throws Throwable {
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
        // The join yields one row per common detail, and DISTINCT over these header-only columns
        // collapses them to one row per type. Code and OrderNum are selected as well because, with
        // DISTINCT, many databases require ORDER BY columns to appear in the select list.
        String sql = "select DISTINCT(a.oid) oid,a.Name" + suffix + " Name,a.code,a.OrderNum from OA_WorkflowType_H a join OA_WorkflowType_D b on b.soid = a.oid where b.isCommon=1 order by a.OrderNum,a.Code";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql);
        json.put("typeData", valueArray);
        queryData(context, json, suffix);
        return json;
    }

    @Override
    protected JSONObject queryData(DefaultContext context, JSONObject json, String suffix) throws Throwable {
        String sql = "select b.oid,b.soid,b.BillKey FormKey,b.billName" + suffix + " FormName,b.workflowId,COALESCE(b.isCommon,0) isCommon from OA_WorkflowType_D b where b.isCommon=1 order by b.soid,b.OrderNum,b.Sequence";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql);
        JSONArray checkArray = WebUtil.checkEntry(context, valueArray, WebConstant.FORM_KEY_UPPERCASE);
        json.put("data", checkArray);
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
        // The fragment follows b.isCommon=1, so a type appears only when one of its common forms
        // matches the name. A matching form that is not common does not count.
        String sql = "select DISTINCT(a.oid) oid,a.Name" + suffix + " Name,a.code,a.OrderNum from OA_WorkflowType_H a join OA_WorkflowType_D b on b.soid = a.oid where b.isCommon=1 " + where + " order by a.OrderNum,a.Code";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql, formName);
        json.put("typeData", valueArray);
        queryData(context, json, suffix, where, formName);
        return json;
    }

    @Override
    protected JSONObject queryData(DefaultContext context, JSONObject json, String suffix, String where, String formName) throws Throwable {
        String sql = "select b.oid,b.soid,b.BillKey FormKey,b.billName" + suffix + " FormName,b.workflowId,COALESCE(b.isCommon,0) isCommon from OA_WorkflowType_D b where b.isCommon=1 " + where + " order by b.soid,b.OrderNum,b.Sequence";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql, formName);
        JSONArray checkArray = WebUtil.checkEntry(context, valueArray, WebConstant.FORM_KEY_UPPERCASE);
        json.put("data", checkArray);
        return json;
    }

}
