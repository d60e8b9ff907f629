// Stand-in for the host platform: the top-level components of a form.
package com.vellelia.yigo.meta.form;

import java.util.ArrayList;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaBody extends ArrayList<MetaComponent> {
    private static final long serialVersionUID = 1L;
}
