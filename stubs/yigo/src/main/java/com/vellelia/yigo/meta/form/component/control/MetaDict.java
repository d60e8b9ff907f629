// Stand-in for the host platform: a dictionary control (type 206).
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaDict extends MetaComponent {
    private String itemKey;

    public MetaDict() {
        super(206);
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }
}
