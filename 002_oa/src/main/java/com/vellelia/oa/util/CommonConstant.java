/*
 * Shared constants with no behaviour: one-character punctuation strings, a marker string for null
 * values, boxed and BigDecimal zeros, key names for context, user and record fields, service-call
 * keys, and URL parameter names. Many parameter names come in pairs, where the _EQUAL form adds a
 * leading separator and a trailing equals sign so callers can join query strings by plain
 * concatenation. FORM_KEY_UPPERCASE is the only value computed from another constant, "formKey"
 * upper-cased to "FORMKEY".
 */
package com.vellelia.oa.util;

import java.math.BigDecimal;

/**
 * Every member is a public static final field read through the class name; none is reassigned
 * after class initialization.
 */
public class CommonConstant {
    /**
     * 包名前缀
     */
    public static final String BOKE_PREFIX = "com.vellelia.";

    /**
     * 常量：空
     */
    public static final String STRING_EMPTY = "";

    /**
     * 常量：等号
     */
    public static final String STRING_EQUAL = "=";

    /**
     * 常量：问号
     */
    public static final String STRING_QUESTION = "?";

    /**
     * 常量：百分比
     */
    public static final String STRING_PERCENT = "%";

    /**
     * 常量：&
     */
    public static final String STRING_SYMBOL_AND = "&";

    /**
     * 常量：,(逗号)
     */
    public static final String STRING_COMMA = ",";

    /**
     * 常量：;(分号)
     */
    public static final String STRING_SEMICOLON = ";";

    /**
     * 常量：(左括号
     */
    public static final String STRING_LEFT_BRACKET = "(";

    /**
     * 常量：)右括号
     */
    public static final String STRING_RIGHT_BRACKET = ")";

    /**
     * 常量：blank
     */
    public static final String STRING_BLANK = " ";

    /**
     * 常量：空值标记
     */
    public static final String STRING_NULL = "*null*";

    /**
     * 常量：/
     */
    public static final String STRING_SLASH = "/";

    /**
     * 常量：_
     */
    public static final String STRING_UNDERLINE = "_";

    /**
     * 常量：:
     */
    public static final String STRING_COLON = ":";

    /**
     * 常量："(双引号)
     */
    public static final String STRING_DOUBLE_QUOTES = "\"";

    /**
     * 常量：::(两个冒号)
     */
    public static final String STRING_TWO_COLON = "::";

    /**
     * 常量AND
     */
    public static final String STRING_AND = "AND";

    /**
     * 常量OR
     */
    public static final String STRING_OR = "OR";

    /**
     * BigDecimal 0
     */
    public static final BigDecimal ZERO_BIGDECIMAL = new BigDecimal(0);

    /**
     * Long 0
     */
    public static final Long ZERO_LONG = 0L;

    /**
     * Boxed zero beside ZERO_LONG; compare boxed values with equals, since == on Integer or Long
     * tests identity, and Long.equals never returns true for an Integer, even 0L against 0.
     */
    public static final Integer ZERO_INTEGER = 0;

    /**
     * AppKey
     */
    public static final String APP_KEY = "appKey";

    /**
     * RootEntry
     */
    public static final String ROOT_ENTRY = "rootEntry";

    /**
     * sa
     */
    public static final String SA = "sa";

    /**
     * UserID(系统用户)
     */
    public static final String USER_ID = "UserID";

    /**
     * AppUserCode(应用用户)
     */
    public static final String APP_USER_CODE = "AppUserCode";

    /**
     * ClientID
     */
    public static final String CLIENT_ID = "clientID";

    /**
     * 主键OID
     */
    public static final String OID = "OID";

    /**
     * 所属OID
     */
    public static final String SOID = "SOID";

    /**
     * Code
     */
    public static final String CODE = "Code";

    /**
     * Name
     */
    public static final String NAME = "Name";

    /**
     * Sequence
     */
    public static final String SEQUENCE = "Sequence";

    /**
     * Mode
     */
    public static final String MODE = "mode";

    /**
     * The value keeps its mixed case exactly as written, so code matching it by exact string must
     * use the same spelling.
     */
    public static final String IS_YES2 = "isYES2";

    /**
     * SERVICE and SERVICE_CMD pair a service key with its command key "cmd".
     */
    public static final String SERVICE = "service";

    public static final String SERVICE_CMD = "cmd";

    /**
     * 常量_调用服务
     */
    public static final String INVOKE_SERVICE = "InvokeService";

    /**
     * 常量_调用扩展服务
     */
    public static final String INVOKE_EXT_SERVICE = "InvokeExtService";

    /**
     * Keys grouped with INVOKE_EXT_SERVICE for the extension service's name, document and
     * parameters; only the name key's value keeps the "extSvr" prefix, the other two are plain
     * "document" and "paras".
     */
    public static final String EXT_SVR_NAME = "extSvrName";

    public static final String EXT_SVR_DOCUMENT = "document";

    public static final String EXT_SVR_PARAS = "paras";

    /**
     * 常量_表单键
     */
    public static final String FORM_KEY = "formKey";

    /**
     * 常量_大写_表单键
     */
    public static final String FORM_KEY_UPPERCASE = CommonConstant.FORM_KEY.toUpperCase();

    /**
     * 常量_表单名称
     */
    public static final String FORM_NAME = "formName";

    /**
     * 常量_工作项Id
     */
    public static final String WORK_ITEM_ID = "workItemId";

    /**
     * 方法_权限
     */
    public static final String METHOD_LOAD_RIGHTS = "loadRights";

    /**
     * 常量_路径前缀
     */
    public static final String PATH_PREFIX = "file://";

    /**
     * Plain parameter names; the _EQUAL forms below add separators, e.g. base +
     * PARA_FILE_PATH_EQUAL + "a.doc" + PARA_QR_STRING_EQUAL + "x" gives
     * base?filePath=a.doc&qrString=x.
     */
    public static final String PARA_ROOT_URL = "rootUrl";

    public static final String PARA_CONTROLLER_NAME = "controllerName";

    /**
     * Starts with "&", so it can only follow a parameter already opened with "?".
     */
    public static final String PARA_CONTROLLER_NAME_EQUAL = "&controllerName=";

    public static final String PARA_FILE_PATH = "filePath";

    /**
     * The only _EQUAL constant that starts with "?", so it has to be the first parameter appended
     * to a base URL.
     */
    public static final String PARA_FILE_PATH_EQUAL = "?filePath=";

    public static final String PARA_QR_STRING = "qrString";

    public static final String PARA_QR_STRING_EQUAL = "&qrString=";

    /**
     * Capital "ID" here, while PARA_OID below is all lowercase "oid"; spelling and case must match
     * on the reading side.
     */
    public static final String PARA_FORM_ID = "formID";

    /**
     * 打开文件路径
     */
    public static final String PARA_OPEN_FILE_PATH = "openFilePath";

    /**
     * 模板ID
     */
    public static final String PARA_FILE_TEMPLATE_ID = "fileTemplateId";

    /**
     * Another "&" form, valid only after the "?" parameter has been appended.
     */
    public static final String PARA_FILE_TEMPLATE_ID_EQUAL = "&fileTemplateId=";

    /**
     * 模板路径
     */
    public static final String PARA_FILE_TEMPLATE_PATH = "fileTemplatePath";

    /**
     * Same pattern as the template ID pair: name plus "&" prefix and "=" suffix.
     */
    public static final String PARA_FILE_TEMPLATE_PATH_EQUAL = "&fileTemplatePath=";

    /**
     * 表单Key
     */
    public static final String PARA_FORM_KEY = "formKey";

    /**
     * 表单Key等号连接
     */
    public static final String PARA_FORM_KEY_EQUAL = "&formKey=";

    /**
     * 单据OID
     */
    public static final String PARA_OID = "oid";

    /**
     * 单据等号连接
     */
    public static final String PARA_OID_EQUAL = "&oid=";

}
