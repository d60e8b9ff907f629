/*
 * Creates or reuses the workflow records that tie a form to a workflow node. generateWorkflowType
 * runs two steps in order. First, generateWorkflowTypeForm finds or creates the workflow type
 * header whose Code is the form key, and a detail row for that form and workflow. Second,
 * generateWorkflowDesigneForm uses that detail row's id to find or create the design header for
 * the workflow key and version, and a design detail row for the node. Both steps fill one JSON
 * object. The two update methods write caller-chosen columns of oa_WorkflowDesigne_d, and they
 * splice a column name into the SQL only after it passes checkFieldKey.
 */
package com.vellelia.oa.workflow.designer.function;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.distro.tech.yigosupport.extension.base.IStaticMethodByNameExtServiceWrapper;
import com.vellelia.oa.util.OaConstant;
import com.vellelia.oa.workflow.designer.cfg.DesignerConfigManager;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.Date;

public class DesignerFunction implements IStaticMethodByNameExtServiceWrapper {

  public static JSONObject generateWorkflowType(
      DefaultContext context,
      String workflowKey,
      String workflowVersion,
      String formKey,
      String nodeId,
      String idFiledKey,
      String startCaption)
      throws Throwable {
    // Without this check, the type step would return an empty object and the design step would run
    // with no type detail id.
    if (StringUtil.isBlankOrNull(formKey)) {
      throw new Exception("关联单据不能为空");
    }

    // The order matters because the design step reads WorkflowTypeDtlID from this result and adds
    // its own ids to the same object.
    JSONObject result =
        generateWorkflowTypeForm(context, workflowKey, workflowVersion, formKey, startCaption);
    result =
        generateWorkflowDesigneForm(
            context, workflowKey, workflowVersion, formKey, nodeId, idFiledKey, result);

    return result;
  }

  // 字段标识直接拼接进SQL，只允许合法的列名
  private static void checkFieldKey(String fieldKey) throws Exception {
    // A key must start with a letter or underscore and then contain only letters, digits and
    // underscores. For example, "Remark_1" passes, while "1abc", "a-b" and null throw an
    // exception.
    if (fieldKey == null || !fieldKey.matches("[A-Za-z_][A-Za-z0-9_]*")) {
      throw new Exception("字段标识不合法：" + fieldKey);
    }
  }

  public static Boolean updateIdFieldValue(
      DefaultContext context,
      Long wfDesigneId,
      String nodeId,
      String idFiledKey,
      Long idFiledValue,
      String depictFiledKey,
      String depictFiledValue)
      throws Throwable {
    checkFieldKey(idFiledKey);
    // When the depict key is blank, only the id column is written. The update targets rows of the
    // header id with this node, and it returns true whenever no exception occurs, whatever the row
    // count.
    if (StringUtil.isBlankOrNull(depictFiledKey)) {
      String sql = "update oa_WorkflowDesigne_d set " + idFiledKey + "=? where soid =? and AuditNode=?";
      context.getDBManager().execPrepareUpdate(sql, new Object[] {idFiledValue, wfDesigneId, nodeId});
    } else {
      checkFieldKey(depictFiledKey);
      String sql =
          "update oa_WorkflowDesigne_d set " + idFiledKey + "=?," + depictFiledKey + "=? where soid =? and AuditNode=?";
      context
          .getDBManager()
          .execPrepareUpdate(sql, new Object[] {idFiledValue, depictFiledValue, wfDesigneId, nodeId});
    }
    return true;
  }

  public static Boolean updateIdFieldValueByWorkflowDesigneDtlId(
      DefaultContext context,
      Long workflowDesigneDtlID,
      String idFiledKey,
      Long idFiledValue,
      String depictFiledKey,
      String depictFiledValue)
      throws Throwable {
    checkFieldKey(idFiledKey);
    // This works the same way as updateIdFieldValue, but it targets the single detail row by its
    // own OID instead of by header and node.
    if (StringUtil.isBlankOrNull(depictFiledKey)) {
      String sql = "update oa_WorkflowDesigne_d set " + idFiledKey + "=? where OID=?";
      context.getDBManager().execPrepareUpdate(sql, new Object[] {idFiledValue, workflowDesigneDtlID});
    } else {
      checkFieldKey(depictFiledKey);
      String sql =
          "update oa_WorkflowDesigne_d set " + idFiledKey + "=?," + depictFiledKey + "=? where OID=?";
      context.getDBManager().execPrepareUpdate(sql, new Object[] {idFiledValue, depictFiledValue, workflowDesigneDtlID});
    }
    return true;
  }

  public static JSONObject generateWorkflowTypeForm(
      DefaultContext context, String workflowKey, String workflowVersion, String formKey, String startCaption)
      throws Throwable {
    JSONObject result = new JSONObject();

    // A blank form key returns an empty object without touching any records.
    if (StringUtil.isBlankOrNull(formKey)) {
      return result;
    }

    // A blank caption falls back to the configured default, which the new detail row stores.
    if (StringUtil.isBlankOrNull(startCaption)) {
      startCaption = DesignerConfigManager.getDesignerConfig().getStartCaption();
    }

    MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);

    IDBManager dbm = context.getDBManager();

    // 工作流类型
    String workflowTypeFormKey = "OA_WorkflowType";
    // The form caption becomes the Name of a new header and the BillName of a new detail row.
    String workflowTypeName = metaForm.getCaption();
    // 注：单据编号formKey即对应此单据关联工作流类型的Code字段值
    String workflowTypeSql = "select * from OA_WorkflowType_H where Code=?";
    DataTable workflowTypeDt = dbm.execPrepareQuery(workflowTypeSql, new Object[] {formKey});
    MetaDataObject workflowTypeDataObject =
        context.getVE().getMetaFactory().getDataObject(workflowTypeFormKey);
    Document workflowTypeDoc = null;
    DefaultContext workflowTypeContext = new DefaultContext(context);
    // An existing header is loaded in full from the OID of the query result. Otherwise a new,
    // unsaved document is built. Because it has no detail rows yet, the loop below appends one,
    // and the header is saved together with that row.
    if (workflowTypeDt.size() > 0) {
      Long oid = workflowTypeDt.getLong("OID");
      LoadData load = new LoadData(workflowTypeDataObject, oid);
      workflowTypeDoc = load.load(workflowTypeContext, null);
    } else {
      workflowTypeDoc = DocumentUtil.newDocument(workflowTypeDataObject);
      workflowTypeDoc.setNew();
      DataTable mainDt = workflowTypeDoc.get(workflowTypeDoc.getMetaDataObject().getMainTableKey());
      mainDt.setString("Code", formKey);
      mainDt.setString("Name", workflowTypeName);
      mainDt.setInt("NodeType", OaConstant.ZERO_INTEGER);
      mainDt.setLong("ParentID", OaConstant.ZERO_LONG);
      mainDt.setInt("Enable", 1);
      mainDt.setInt("NodeType", 0);
      mainDt.setString("BillKey", workflowTypeFormKey);
      mainDt.setLong("Creator", context.getUserID());
      mainDt.setDateTime("CreateTime", new Date());
      mainDt.setString("PartitionType", "common");
      mainDt.setString("Name_en_US", workflowTypeFormKey);
    }

    boolean exist = false;
    DataTable workflowTypeDtl = workflowTypeDoc.get("OA_WorkflowType_D");
    workflowTypeDtl.beforeFirst();
    // A row counts as a match when its bill key equals the form key and either it has no workflow
    // id (null or ≤0) or its id names a bpm_process row with this key and version. For example, a
    // row with WorkflowID 5 whose process has a different key is skipped, so a new row is
    // appended.
    while (workflowTypeDtl.next()) {
      // 注：单据编号formKey即对应此单据关联工作流类型的Code字段值
      String key = workflowTypeDtl.getString("billKey");
      if (!formKey.equals(key)) {
        continue;
      }

      Long workflowId = workflowTypeDtl.getLong("WorkflowID");
      if (workflowId == null || workflowId <= 0) {
        // An unbound row is reused rather than duplicated.
        exist = true;
        break;
      }
      String processSql = "select * from bpm_process where OID=? and ProcessKey=? and VerID=?";
      DataTable processDt =
          dbm.execPrepareQuery(processSql, new Object[] {workflowId, workflowKey, workflowVersion});
      if (processDt.size() > 0) {
        exist = true;
        break;
      }
    }
    if (!exist) {
      workflowTypeDtl.append();
      workflowTypeDtl.setInt("IsUse", 1);
      workflowTypeDtl.setInt("IsEmail", 1);
      workflowTypeDtl.setInt("IsPush", 1);
      // 单据编号formKey即对应此单据关联工作流类型的Code字段值
      workflowTypeDtl.setString("BillKey", formKey);
      workflowTypeDtl.setString("BillName", workflowTypeName);
      workflowTypeDtl.setString("BillName_en_US", formKey);
      workflowTypeDtl.setString("WorkflowDerived", "data");
      workflowTypeDtl.setString("StartCaption", startCaption);
      // Row sequence numbers are computed before saving. The cursor position of the appended row
      // is restored after saving so that the OID read below comes from that row.
      DocumentUtil.calcSequence(workflowTypeDoc);
      int pos = workflowTypeDtl.getPos();

      SaveData workflowTypeSaveData =
          new SaveData(workflowTypeDataObject, null, workflowTypeDoc);
      workflowTypeSaveData.save(workflowTypeContext);
      workflowTypeDtl.setPos(pos);
    }

    // After a match, the break leaves the cursor on the matching row, so WorkflowTypeDtlID is that
    // row's OID. After an append, it is the new row's OID.
    Long workflowTypeId = workflowTypeDoc.getOID();
    result.put("WorkflowTypeID", workflowTypeId);

    Long workflowTypeDtlId = workflowTypeDtl.getLong("OID");
    result.put("WorkflowTypeDtlID", workflowTypeDtlId);

    return result;
  }

  public static JSONObject generateWorkflowDesigneForm(
      DefaultContext context,
      String workflowKey,
      String workflowVersion,
      String formKey,
      String nodeId,
      String idFiledKey,
      JSONObject result)
      throws Throwable {
    IDBManager dbm = context.getDBManager();

    // By this point, generateWorkflowType may already have saved a new type header or detail row,
    // and this exception does not undo it.
    if (StringUtil.isBlankOrNull(nodeId)) {
      throw new Exception("流程节点不能为空");
    }

    Long workflowTypeDtlId = result.getLong("WorkflowTypeDtlID");
    // The type detail id goes into Tag2 as text, so each design header is keyed by workflow key,
    // version, the type form key in Tag1, and one type detail row.
    String workflowTypeDtlIdStr = TypeConvertor.toString(workflowTypeDtlId);

    // 工作流设计
    String workflowTypeFormKey = "OA_WorkflowType";
    String workflowDesigneFormKey = "OA_WorkflowDesigne";
    MetaDataObject workflowDesigneDataObject =
        context.getVE().getMetaFactory().getDataObject(workflowDesigneFormKey);
    String workflowDesigneSql =
        "select * from OA_WorkflowDesigne_H where WorkflowKey=? and WorkflowVersion=? and Tag1=? and Tag2=?";
    DataTable workflowDesigneDt =
        dbm.execPrepareQuery(
            workflowDesigneSql,
            new Object[] {workflowKey, workflowVersion, workflowTypeFormKey, workflowTypeDtlIdStr});
    Document workflowDesigneDoc = null;
    DefaultContext workflowDesigneContext = new DefaultContext(context);
    // The step loads the matching design header or creates a new one, following the same pattern
    // as the type step.
    if (workflowDesigneDt.size() > 0) {
      Long oid = workflowDesigneDt.getLong("OID");
      LoadData load = new LoadData(workflowDesigneDataObject, oid);
      workflowDesigneDoc = load.load(workflowDesigneContext, null);
    } else {
      workflowDesigneDoc = DocumentUtil.newDocument(workflowDesigneDataObject);
      workflowDesigneDoc.setNew();
      DataTable mainDt =
          workflowDesigneDoc.get(workflowDesigneDoc.getMetaDataObject().getMainTableKey());
      mainDt.setInt("Status", 100);
      mainDt.setString("BillKey", workflowDesigneFormKey);
      mainDt.setLong("Creator", context.getUserID());
      mainDt.setDateTime("CreateTime", new Date());
      // 流程定义标识
      mainDt.setString("WorkflowKey", workflowKey);
      // 流程定义版本
      mainDt.setString("WorkflowVersion", workflowVersion);
      mainDt.setString("Tag1", workflowTypeFormKey);
      mainDt.setString("Tag2", workflowTypeDtlIdStr);
    }

    boolean exist = false;
    DataTable workflowDesigneDtl = workflowDesigneDoc.get("OA_WorkflowDesigne_D");
    workflowDesigneDtl.beforeFirst();
    // Detail rows are matched by AuditNode alone. When no row matches, a row holding only the node
    // id is appended and the whole document is saved.
    while (workflowDesigneDtl.next()) {
      // 流程节点标识
      String key = workflowDesigneDtl.getString("AuditNode");
      if (nodeId.equals(key)) {
        exist = true;
        break;
      }
    }
    if (!exist) {
      workflowDesigneDtl.append();
      workflowDesigneDtl.setString("AuditNode", nodeId);

      DocumentUtil.calcSequence(workflowDesigneDoc);
      // This is saved and restored so that the design detail OID and the id field below are read
      // from the appended row.
      int pos = workflowDesigneDtl.getPos();

      SaveData workflowDesigneSaveData =
          new SaveData(workflowDesigneDataObject, null, workflowDesigneDoc);
      workflowDesigneSaveData.save(workflowDesigneContext);
      workflowDesigneDtl.setPos(pos);
    }

    Long workflowDesigneId = workflowDesigneDoc.getOID();
    result.put("WorkflowDesigneID", workflowDesigneId);

    Long workflowDesigneDtlId = workflowDesigneDtl.getLong("OID");
    result.put("WorkflowDesigneDtlID", workflowDesigneDtlId);

    // This reads the column named by idFiledKey from the node's row. For a newly appended row, it
    // holds whatever the save left in that column.
    Long idFiledValue = workflowDesigneDtl.getLong(idFiledKey);
    result.put("IdFiledValue", idFiledValue);

    // 将流程设计与流程类型映射起来
    if (workflowTypeDtlId != null
        && workflowTypeDtlId > 0
        && workflowDesigneId != null
        && workflowDesigneId > 0) {
      String sql =
          "select WorkflowDesigneID from OA_WorkflowType_D where (WorkflowDesigneID is null or WorkflowDesigneID<=0) and OID=?";
      DataTable workflowTypeDtl = dbm.execPrepareQuery(sql, new Object[] {workflowTypeDtlId});
      if (workflowTypeDtl.size() > 0) {
        String updateSql = "update OA_WorkflowType_D set WorkflowDesigneID=? where OID=?";
        dbm.execPrepareUpdate(updateSql, new Object[] {workflowDesigneId, workflowTypeDtlId});
      }
    }
    // The result now holds five keys: WorkflowTypeID, WorkflowTypeDtlID, WorkflowDesigneID,
    // WorkflowDesigneDtlID and IdFiledValue.
    return result;
  }
}
