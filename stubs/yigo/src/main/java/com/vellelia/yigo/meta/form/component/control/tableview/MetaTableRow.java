// Stand-in for the host platform: a row of a table view with one root component.
package com.vellelia.yigo.meta.form.component.control.tableview;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaTableRow {
    private MetaComponent root;

    public MetaComponent getRoot() {
        return root;
    }

    public void setRoot(MetaComponent root) {
        this.root = root;
    }
}
