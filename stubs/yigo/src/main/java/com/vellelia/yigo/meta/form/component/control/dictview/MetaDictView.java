// Stand-in for the host platform: a dictionary view control (type 262).
package com.vellelia.yigo.meta.form.component.control.dictview;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaDictView extends MetaComponent {
    private String formulaItemKey;

    public MetaDictView() {
        super(262);
    }

    public String getFormulaItemKey() {
        return formulaItemKey;
    }

    public void setFormulaItemKey(String formulaItemKey) {
        this.formulaItemKey = formulaItemKey;
    }
}
