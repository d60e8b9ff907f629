// Stand-in for the host platform: a project's common definitions.
package com.vellelia.yigo.meta.commondef;

public class MetaCommonDef {
    private MetaParaTable paraTable;

    public MetaParaTable getParaTable() {
        return paraTable;
    }

    public void setParaTable(MetaParaTable paraTable) {
        this.paraTable = paraTable;
    }
}
