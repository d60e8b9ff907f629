// Stand-in for the host platform: loads a document: the main row by OID, detail rows by SOID.
package com.vellelia.yigo.mid.document;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

public class LoadData {
    private final String dataObjectKey;
    private MetaDataObject metaDataObject;
    private final Long oid;

    public LoadData(String dataObjectKey, Long oid) {
        this.dataObjectKey = dataObjectKey;
        this.oid = oid;
    }

    public LoadData(MetaDataObject metaDataObject, Long oid) {
        this.dataObjectKey = metaDataObject.getKey();
        this.metaDataObject = metaDataObject;
        this.oid = oid;
    }

    public Document load(DefaultContext context, Document document) throws Throwable {
        if (metaDataObject == null) {
            metaDataObject = context.getVE().getMetaFactory().getDataObject(dataObjectKey);
        }
        if (document == null) {
            document = new Document(metaDataObject);
        }
        for (MetaTable table : metaDataObject.getTableCollection()) {
            if (table.getStatement() != null) {
                continue;
            }
            boolean detail = table.getTableMode() == MetaTable.DETAIL;
            String sql = "select * from " + table.getBindingDBTableName() + (detail ? " where SOID=?" : " where OID=?");
            if (detail) {
                MetaColumn sequence = table.get(DocumentUtil.SEQUENCE);
                sql += " order by " + (sequence == null ? "OID" : sequence.getBindingDBColumnName());
            }
            DataTable raw = context.getDBManager().execPrepareQuery(sql, oid);
            DataTable dt = DocumentUtil.newTable(table);
            for (int r = 0; r < raw.size(); r++) {
                dt.append();
                for (MetaColumn column : table.getColumns()) {
                    if (raw.getMetaData().constains(column.getBindingDBColumnName())) {
                        dt.setObject(r, column.getKey(), raw.getObject(r, column.getBindingDBColumnName()));
                    }
                }
                dt.setState(r, DataTable.STATE_NORMAL);
            }
            dt.beforeFirst();
            if (!detail) {
                dt.first();
            }
            document.add(table.getKey(), dt);
        }
        document.setOID(oid);
        return document;
    }
}
