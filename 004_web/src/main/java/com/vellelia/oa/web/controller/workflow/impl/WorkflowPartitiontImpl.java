/*
 * Variant that limits types and forms to the one partitionType value passed by the caller,
 * returning myData, typeData and data but no areaData. workflowPartitiont routes to a
 * partition-only query, or, when formName is not blank, to one that also filters by bill name.
 * myData is built by the inherited helpers and is not limited by partition.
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
public class WorkflowPartitiontImpl extends WorkflowAreaImpl {
    public JSONObject workflowPartitiont(DefaultContext context, String partitionType, String formName) throws Throwable {
        JSONObject json = null;
        if (StringUtil.isBlankOrNull(formName)) {
            json = queryWorkflowData(context, partitionType);
        } else {
            json = queryWorkflowData(context, partitionType, formName);
        }
        return json;
    }

    /**
     * This two-string signature matches the base class's name-search method. Any call to
     * queryWorkflowData(context, string) on this class, including one through the inherited
     * workflowArea, therefore treats the string as a partition type.
     */
    @Override
    protected JSONObject queryWorkflowData(DefaultContext context, String partitionType) throws Throwable {
        Long userId = context.getUserID();
        String suffix = WebUtil.getLanguageSuffix(context);
        JSONObject json = new JSONObject();
        queryMyData(context, json, userId, suffix);

        String sql = "select t.oid,t.Name" + suffix + " as Name  from OA_WorkflowType_H t where t.partitionType=? order by t.OrderNum,t.Code";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql, partitionType);
        json.put("typeData", valueArray);

        // The partition and isUse conditions sit in the join's on clause rather than a where
        // clause; for an inner join the result rows are the same.
        sql = "select b.oid,b.soid,b.BillKey FormKey,b.billName" + suffix + " FormName from OA_WorkflowType_D b join OA_WorkflowType_H t on t.oid=b.soid and t.partitionType=? and b.isUse=1 order by b.soid,b.OrderNum,b.Sequence";
        valueArray = DataUtil.queryJSONArray(context, sql, partitionType);
        JSONArray checkArray = WebUtil.checkEntry(context, valueArray, WebConstant.FORM_KEY_UPPERCASE);
        json.put("data", checkArray);
        return json;
    }

    /**
     * A new three-argument overload, not an override. Arguments bind partitionType first and
     * formName second, matching t.partitionType before the like placeholder in both queries below.
     */
    protected JSONObject queryWorkflowData(DefaultContext context, String partitionType, String formName) throws Throwable {
        Long userId = context.getUserID();
        String suffix = WebUtil.getLanguageSuffix(context);
        String where = " And BillName" + suffix + " like ?";
        formName = "%" + formName + "%";
        JSONObject json = new JSONObject();
        queryMyData(context, json, userId, suffix, where, formName);
        String sql = "select t.oid,t.Name" + suffix + " Name from OA_WorkflowType_H t where t.partitionType=? and exists(select soid from OA_WorkflowType_D d where d.soid=t.oid " + where + ") order by t.OrderNum,t.Code";
        JSONArray valueArray = DataUtil.queryJSONArray(context, sql, partitionType, formName);
        json.put("typeData", valueArray);
        // The fragment joins the on clause after the partition test, so a form must belong to the
        // partition, match the name and have isUse=1.
        sql = "select b.oid,b.soid,b.BillKey FormKey,b.billName" + suffix + " FormName from OA_WorkflowType_D b join OA_WorkflowType_H t on t.oid=b.soid and t.partitionType=? " + where + " and b.isUse=1 order by b.soid,b.OrderNum,b.Sequence";
        valueArray = DataUtil.queryJSONArray(context, sql, partitionType, formName);
        JSONArray checkArray = WebUtil.checkEntry(context, valueArray, WebConstant.FORM_KEY_UPPERCASE);
        json.put("data", checkArray);
        return json;
    }
}
