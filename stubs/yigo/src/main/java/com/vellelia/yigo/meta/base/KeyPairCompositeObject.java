// Stand-in for the host platform: a tree node with a key.
package com.vellelia.yigo.meta.base;

public abstract class KeyPairCompositeObject extends AbstractCompositeObject {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
