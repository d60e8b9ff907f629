package com.vellelia.oa.web.util;

import com.vellelia.oa.util.OaConstant;

public class WebConstant extends OaConstant {

    /**
     * 默认语言: its names are in the plain Name/BillName columns, other locales in suffixed ones.
     */
    public static final String DEFAULT_LOCALE = "zh-CN";
}
