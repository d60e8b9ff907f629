// Stand-in for the host platform: a column of a list view.
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaListViewColumn extends MetaComponent {
    private String dataColumnKey;

    public MetaListViewColumn() {
        super(0);
    }

    public String getDataColumnKey() {
        return dataColumnKey;
    }

    public void setDataColumnKey(String dataColumnKey) {
        this.dataColumnKey = dataColumnKey;
    }
}
