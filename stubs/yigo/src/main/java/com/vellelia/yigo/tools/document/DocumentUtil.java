// Stand-in for the host platform: new documents and detail row sequences.
package com.vellelia.yigo.tools.document;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class DocumentUtil {
    public static final String SEQUENCE = "Sequence";

    /** A table shaped by the data object table's columns, with no rows. */
    public static DataTable newTable(MetaTable table) {
        DataTable dt = new DataTable();
        for (MetaColumn column : table.getColumns()) {
            dt.addColumn(column.getKey());
        }
        return dt;
    }

    /** A document with every table of the data object and one empty main row. */
    public static Document newDocument(MetaDataObject metaDataObject) {
        Document document = new Document(metaDataObject);
        for (MetaTable table : metaDataObject.getTableCollection()) {
            document.add(table.getKey(), newTable(table));
        }
        String mainTableKey = metaDataObject.getMainTableKey();
        if (mainTableKey != null) {
            document.get(mainTableKey).append();
        }
        return document;
    }

    public static Document newDocument(String formKey, IMetaFactory metaFactory) throws Throwable {
        return newDocument(metaFactory.getMetaForm(formKey).getDataSource().getDataObject());
    }

    /** Numbers the detail rows that have no sequence yet, after the highest one given. */
    public static void calcSequence(Document document) {
        for (MetaTable table : document.getMetaDataObject().getTableCollection()) {
            DataTable dt = document.get(table.getKey());
            if (table.getTableMode() != MetaTable.DETAIL || dt == null || !dt.getMetaData().constains(SEQUENCE)) {
                continue;
            }
            int max = 0;
            for (int i = 0; i < dt.size(); i++) {
                Object v = dt.getObject(i, SEQUENCE);
                if (v instanceof Number) {
                    max = Math.max(max, ((Number) v).intValue());
                }
            }
            for (int i = 0; i < dt.size(); i++) {
                Object v = dt.getObject(i, SEQUENCE);
                if (!(v instanceof Number) || ((Number) v).intValue() <= 0) {
                    dt.setObject(i, SEQUENCE, ++max);
                }
            }
        }
    }
}
