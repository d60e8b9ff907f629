// Stand-in for the host platform: a metadata object inside a tree; type 1 is a directory (collection).
package com.vellelia.yigo.meta.base;

public abstract class AbstractCompositeObject extends AbstractMetaObject {
    public abstract int getCompositeType();
}
