// Stand-in for the host platform: the base of every metadata object, with its key and caption.
package com.vellelia.yigo.meta.base;

public abstract class AbstractMetaObject {
    private String key;
    private String caption;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
