/*
 * Builds the JSON payload for a workflow start page grouped by area. It holds "myData" with the
 * current user's own workflow forms, "areaData" with area headers, "typeData" with the workflow
 * types linked to each area, and "data" with every in-use workflow form. workflowArea takes the
 * unfiltered path when the form name is null or blank; otherwise it takes a path that narrows each
 * query by a LIKE match on the localized bill name. Every query appends the context's language
 * suffix to its name columns, and form lists pass through WebUtil.checkEntry before being stored.
 * Subclasses reuse this dispatch and these helpers, and override the pieces that pick types and
 * forms.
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
public class WorkflowAreaImpl {

    /**
     * A null or blank formName returns the full lists; any other text is used as a substring
     * search on bill names.
     */
    public JSONObject workflowArea(DefaultContext context, String formName) throws Throwable {
        JSONObject json = null;
        if (StringUtil.isBlankOrNull(formName)) {
            json = queryWorkflowData(context);
        } else {
            json = queryWorkflowData(context, formName);
        }
        return json;
    }

    /**
     * Fills myData first, then adds areas ordered by OrderNum and then Code. Next come the
     * area-to-type link rows, each carrying its owning area's soid and ordered by that soid, then
     * OrderNum and Sequence. Finally queryData adds the form list, so the returned object has all
     * four keys.
     */
    protected JSONObject queryWorkflowData(DefaultContext context) throws Throwable {
        Long userId = context.getUserID();
        String suffix = WebUtil.getLanguageSuffix(context);
        JSONObject json = new JSONObject();
        queryMyData(context, json, userId, suffix);

        String sql = "select a.oid,a.Name" + suffix + " Name from OA_WorkflowArea_H a order by a.OrderNum,a.Code";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql);
        json.put("areaData", valueArray);
        sql = "select d.soid,t.oid,t.Name" + suffix
                + " as name from OA_WorkflowArea_D d join OA_WorkflowType_H t on d.WorkflowTypeID=t.oid order by d.soid,d.OrderNum,d.Sequence";
        valueArray = DataUtil.queryJSONArray(context, sql);
        json.put("typeData", valueArray);

        queryData(context, json, suffix);
        return json;
    }

    /**
     * Joins the user's OA_MyWorkflow rows to their form details through SrcDtlOID and drops
     * details whose isUse is not 1. The user id binds the only placeholder, the operator column.
     */
    protected JSONObject queryMyData(DefaultContext context, JSONObject json, Long userId, String suffix) throws Throwable {
        String sql = "select b.oid,b.soid,b.BillKey FormKey,b.BillName" + suffix + " FormName from OA_MyWorkflow a join OA_WorkflowType_D b on a.SrcDtlOID=b.oid where b.isUse=1 and a.operator=?  order by b.soid,b.OrderNum,b.Sequence";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql, userId);
        JSONArray checkArray = WebUtil.checkEntry(context, valueArray, WebConstant.FORM_KEY_UPPERCASE);
        json.put("myData", checkArray);
        return json;
    }

    /**
     * Lists every in-use form detail ordered by its parent type (soid), then OrderNum and
     * Sequence. BillKey and the suffixed BillName are aliased to FormKey and FormName, which
     * become the keys of each JSON row.
     */
    protected JSONObject queryData(DefaultContext context, JSONObject json, String suffix) throws Throwable {
        String sql = "select b.oid,b.soid,b.BillKey FormKey,b.BillName" + suffix + " FormName from OA_WorkflowType_D b where b.isUse=1 order by b.soid,b.OrderNum,b.Sequence";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql);
        JSONArray checkArray = WebUtil.checkEntry(context, valueArray, WebConstant.FORM_KEY_UPPERCASE);
        json.put("data", checkArray);
        return json;
    }

    /**
     * The filter fragment is built once and appended to every query, so each argument list must
     * bind formName at the position of its like placeholder. Wrapping the text in % turns it into
     * a substring match: "trip" becomes "%trip%" and matches any bill name containing trip.
     */
    protected JSONObject queryWorkflowData(DefaultContext context, String formName) throws Throwable {
        Long userId = context.getUserID();
        String suffix = WebUtil.getLanguageSuffix(context);
        // The column is unqualified, and the same fragment is appended in queries where the detail
        // table carries the alias b, t or wt.
        String where = " And BillName" + suffix + " like ?";
        formName = "%" + formName + "%";
        JSONObject json = new JSONObject();
        queryMyData(context, json, userId, suffix, where, formName);
        // An area is kept only when one of its OA_WorkflowArea_D rows points, through
        // WorkflowTypeID, at a type that has a detail whose bill name matches.
        String sql = "select a.oid,a.Name" + suffix + " Name from OA_WorkflowArea_H a where exists(select d.soid from OA_WorkflowArea_D d where d.soid=a.oid and exists(select t.soid from OA_WorkflowType_D t where d.WorkflowTypeID=t.soid " + where + ")) order by a.OrderNum,a.Code";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql, formName);
        json.put("areaData", valueArray);
        // Link rows are kept under the same rule, so typeData holds only types that still own a
        // matching form.
        sql = "select d.soid,t.oid,t.Name" + suffix + " Name from OA_WorkflowArea_D d join OA_WorkflowType_H t on d.WorkflowTypeID=t.oid where exists(select t.oid from OA_WorkflowType_D wt where d.WorkflowTypeID=wt.soid " + where + ") order by d.soid,d.OrderNum,d.Sequence";
        valueArray = DataUtil.queryJSONArray(context, sql, formName);
        json.put("typeData", valueArray);
        queryData(context, json, suffix, where, formName);
        return json;
    }

    /**
     * The placeholders appear in the order operator, then the like from the fragment, which is why
     * userId is passed before formName.
     */
    protected JSONObject queryMyData(DefaultContext context, JSONObject json, Long userId, String suffix, String where, String formName) throws Throwable {
        String sql = "select b.oid,b.soid,b.BillKey FormKey,b.billName" + suffix + " FormName from OA_MyWorkflow a join OA_WorkflowType_D b on a.SrcDtlOID=b.oid where  b.isUse=1 and a.operator =?" + where + " order by b.soid,b.OrderNum,b.Sequence";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql, userId, formName);
        JSONArray checkArray = WebUtil.checkEntry(context, valueArray, WebConstant.FORM_KEY_UPPERCASE);
        json.put("myData", checkArray);
        return json;
    }

    /**
     * The 1=1 lets the fragment, which starts with And, follow the where keyword directly.
     */
    protected JSONObject queryData(DefaultContext context, JSONObject json, String suffix, String where, String formName) throws Throwable {
        String sql = "select b.oid,b.soid,b.BillKey FormKey,b.billName" + suffix + " FormName  from OA_WorkflowType_D b where 1=1 " + where + " and b.isUse =1 order by b.soid,b.OrderNum,b.Sequence";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql, formName);
        JSONArray checkArray = WebUtil.checkEntry(context, valueArray, WebConstant.FORM_KEY_UPPERCASE);
        json.put("data", checkArray);
        return json;
    }
}
