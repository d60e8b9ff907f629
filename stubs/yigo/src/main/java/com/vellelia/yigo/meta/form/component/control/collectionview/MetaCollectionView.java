// Stand-in for the host platform: a collection view control (type 306).
package com.vellelia.yigo.meta.form.component.control.collectionview;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaCollectionView extends MetaComponent {
    private final MetaCollectionViewRowCollection rows = new MetaCollectionViewRowCollection();

    public MetaCollectionView() {
        super(306);
    }

    public MetaCollectionViewRowCollection getRows() {
        return rows;
    }
}
