// Stand-in for the host platform: merges a form's common and mobile definitions.
package com.vellelia.yigo.meta.form;

public class MetaFormMergeHandler {
    private static final MetaFormMergeHandler INSTANCE = new MetaFormMergeHandler();

    public static MetaFormMergeHandler getInstance() {
        return INSTANCE;
    }

    /** The stand-in reads no mobile definitions, so a form has nothing to merge. */
    public void mergeCommonPropertiesWithMobileDef() {
    }
}
