// Stand-in for the host platform: operations and nested collections of them, in order.
package com.vellelia.yigo.meta.commondef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.vellelia.yigo.meta.base.KeyPairCompositeObject;

public class MetaOperationCollection extends KeyPairCompositeObject implements Iterable<KeyPairCompositeObject> {
    private final List<KeyPairCompositeObject> items = new ArrayList<>();

    public void add(KeyPairCompositeObject item) {
        items.add(item);
    }

    @Override
    public Iterator<KeyPairCompositeObject> iterator() {
        return items.iterator();
    }

    @Override
    public int getCompositeType() {
        return 1;
    }
}
