// Stand-in for the host platform: localized strings of the metadata.
package com.vellelia.yigo.meta.util;

import com.vellelia.yigo.meta.factory.IMetaFactory;

public class MetaUtil {
    /** The text of group/key in the locale's string table of the project, else the default. */
    public static String getString(IMetaFactory metaFactory, String locale, String project, String group, String key,
            String defaultValue) {
        String value = metaFactory.getString(locale, project, group, key);
        return value == null ? defaultValue : value;
    }
}
