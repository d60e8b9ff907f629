// Stand-in for the host platform: one operation of a form.
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.KeyPairCompositeObject;

public class MetaOperation extends KeyPairCompositeObject {
    private String caption;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public int getCompositeType() {
        return 0;
    }
}
