// Stand-in for the host platform: a document: the tables of one data object record.
package com.vellelia.yigo.struct.document;

import java.util.LinkedHashMap;
import java.util.Map;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.datatable.DataTable;

public class Document {
    private final MetaDataObject metaDataObject;
    private final Map<String, DataTable> tables = new LinkedHashMap<>();
    private Long oid = -1L;

    public Document(MetaDataObject metaDataObject) {
        this.metaDataObject = metaDataObject;
    }

    public MetaDataObject getMetaDataObject() {
        return metaDataObject;
    }

    public DataTable get(String tableKey) {
        return tables.get(tableKey);
    }

    public void add(String tableKey, DataTable table) {
        tables.put(tableKey, table);
    }

    public Long getOID() {
        return oid;
    }

    public void setOID(Long oid) {
        this.oid = oid;
    }

    /** The save inserts and updates rows by their own states, so these marks change nothing here. */
    public void setNew() {
    }

    public void setModified() {
    }
}
