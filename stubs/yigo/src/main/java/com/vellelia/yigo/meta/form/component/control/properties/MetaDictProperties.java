// Stand-in for the host platform: the dictionary a control picks from.
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaDictProperties extends AbstractMetaObject {
    private String itemKey;

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    /** A key written as "@Key" names a dictionary of the project itself. */
    public void calItemKey(String projectKey) {
        if (itemKey != null && itemKey.startsWith("@")) {
            itemKey = projectKey + "_" + itemKey.substring(1);
        }
    }
}
