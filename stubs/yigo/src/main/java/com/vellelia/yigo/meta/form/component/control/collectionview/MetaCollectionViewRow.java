// Stand-in for the host platform: a row of a collection view with one root component.
package com.vellelia.yigo.meta.form.component.control.collectionview;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaCollectionViewRow {
    private MetaComponent root;

    public MetaComponent getRoot() {
        return root;
    }

    public void setRoot(MetaComponent root) {
        this.root = root;
    }
}
