// Stand-in for the host platform: the rows of a collection view.
package com.vellelia.yigo.meta.form.component.control.collectionview;

import java.util.ArrayList;
import java.util.List;

public class MetaCollectionViewRowCollection {
    private final List<MetaCollectionViewRow> list = new ArrayList<>();

    public List<MetaCollectionViewRow> getList() {
        return list;
    }
}
