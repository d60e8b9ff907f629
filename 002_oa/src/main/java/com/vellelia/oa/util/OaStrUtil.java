package com.vellelia.oa.util;

import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class OaStrUtil {

	/** Group of the project's own strings in the solution's string table. */
	public static final String GROUP = "Strings";

	/**
	 * The project's string for key in the user's locale; the key itself when there is none.
	 */
	public static String localeString(DefaultContext context, String project, String key) {
		return MetaUtil.getString(context.getVE().getMetaFactory(), context.getEnv().getLocale(), project, GROUP, key, key);
	}
}
