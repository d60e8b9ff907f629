// Stand-in for the host platform: every form of the loaded solutions.
package com.vellelia.yigo.meta.form;

import java.util.ArrayList;

public class MetaFormList extends ArrayList<MetaFormProfile> {
    private static final long serialVersionUID = 1L;
}
