// Stand-in for the host platform: a form as listed by the factory.
package com.vellelia.yigo.meta.form;

public class MetaFormProfile {
    private final MetaForm form;

    public MetaFormProfile(MetaForm form) {
        this.form = form;
    }

    public MetaForm getForm() {
        return form;
    }
}
