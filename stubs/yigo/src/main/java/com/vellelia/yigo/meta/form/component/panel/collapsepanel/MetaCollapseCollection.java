// Stand-in for the host platform: the items of a collapse panel.
package com.vellelia.yigo.meta.form.component.panel.collapsepanel;

import java.util.ArrayList;

public class MetaCollapseCollection extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;
}
