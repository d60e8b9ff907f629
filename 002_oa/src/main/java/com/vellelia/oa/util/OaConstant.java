/*
 * OA service prefixes: the upper-case key, and that key joined to the inherited STRING_UNDERLINE.
 */
package com.vellelia.oa.util;

public class OaConstant extends CommonConstant {

    /**
     * 服务前缀(大写)
     */
    public static final String SERVICE_PREFIX_UPPER = "OA";

    /**
     * 服务前缀(大写加下划线)
     */
    public static final String SERVICE_PREFIX_UPPER_UNDERLINE = SERVICE_PREFIX_UPPER + STRING_UNDERLINE;
}
