// Stand-in for the host platform: a dictionary view control (type 262).
package com.vellelia.yigo.meta.form.component.control.dictview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaDictView extends MetaComponent {
    private AbstractMetaObject properties;
    private String formulaItemKey;

    public MetaDictView() {
        super(262);
    }

    public AbstractMetaObject getProperties() {
        return properties;
    }

    public void setProperties(AbstractMetaObject properties) {
        this.properties = properties;
    }

    public String getFormulaItemKey() {
        return formulaItemKey;
    }

    public void setFormulaItemKey(String formulaItemKey) {
        this.formulaItemKey = formulaItemKey;
    }
}
