// Stand-in for the host platform: one operation of a form.
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.KeyPairCompositeObject;

public class MetaOperation extends KeyPairCompositeObject {
    @Override
    public int getCompositeType() {
        return 0;
    }
}
