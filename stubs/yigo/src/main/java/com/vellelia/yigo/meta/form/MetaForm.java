// Stand-in for the host platform: a form: key, caption, alias, project, data source, operations and body.
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.intf.IMetaProject;

public class MetaForm extends AbstractMetaObject {
    private String aliasKey;
    private IMetaProject project;
    private final MetaDataSource dataSource = new MetaDataSource();
    private MetaOperationCollection operationCollection;
    private final MetaBody metaBody = new MetaBody();

    public String getAliasKey() {
        return aliasKey;
    }

    public void setAliasKey(String aliasKey) {
        this.aliasKey = aliasKey;
    }

    public IMetaProject getProject() {
        return project;
    }

    public void setProject(IMetaProject project) {
        this.project = project;
    }

    public MetaDataSource getDataSource() {
        return dataSource;
    }

    public MetaOperationCollection getOperationCollection() {
        return operationCollection;
    }

    public void setOperationCollection(MetaOperationCollection operationCollection) {
        this.operationCollection = operationCollection;
    }

    public MetaBody getMetaBody() {
        return metaBody;
    }

    public MetaTable getMetaTable(String tableKey) {
        return dataSource.getDataObject() == null ? null : dataSource.getDataObject().getTable(tableKey);
    }
}
