/*
 * Static helpers read the OA configuration, load a stored document by form key and OID, resolve
 * the operator's display name with a database fallback, pull a target form key out of
 * dictionary-entry parameters, and serialize objects to JSON.
 */
package com.vellelia.oa.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vellelia.oa.cfg.OaConfig;
import com.vellelia.oa.cfg.OaConfigManager;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.document.DocumentUtil;

public class CommonUtil {
    /**
     * Compared case-insensitively in getFormKeyByDictEntry; only for this key are the entry's
     * parameters parsed.
     */
    public static final String DICT_EDIT = "DictEdit";

    public static OaConfig getOaConfig() {
        return OaConfigManager.getOaConfig();
    }
    public static Boolean getEnabled() {
        return getOaConfig().getEnabled();
    }
    /**
     * 获取BPM模版路径
     *
     * @return
     */
    public static String getBpmTemplatePath() {
        return getOaConfig().getBpmTemplatePath();
    }

    /**
     * 加载单据
     *
     * @param context
     * @param formKey
     * @param oid
     * @return
     * @throws Throwable
     */
    public static Document loadDocument(DefaultContext context, String formKey, Long oid) throws Throwable {
        // An empty document is built from the form's metadata only to get its data object key; the
        // load runs in a new context made from the caller's.
        Document document = DocumentUtil.newDocument(formKey, context.getVE().getMetaFactory());
        String dataObjectKey = document.getMetaDataObject().getKey();

        LoadData loadData = new LoadData(dataObjectKey, oid);

        DefaultContext newContext = new DefaultContext(context);
        document = loadData.load(newContext, document);
        return document;
    }

    /**
     * 获取操作员名称
     *
     * @param context
     * @return
     * @throws Throwable
     */
    public static String getUserName(DefaultContext context) throws Throwable {
        Env env = context.getEnv();
        String name = env.getUserName();
        // The query runs only when the env has no name and the user ID is positive; a found name
        // is written back to the env so later calls skip it.
        if (StringUtil.isBlankOrNull(name)) {
            Long userId = env.getUserID();
            if (userId > 0L) {
                String sql = "select Name from sys_operator where oid=?";
                DataTable dt = context.getDBManager().execPrepareQuery(sql, userId);
                if (dt.size() > 0) {
                    name = dt.getString("Name");
                    env.setUserName(name);
                }
            }
        }
        return name;
    }

    public static String getFormKeyByDictEntry(JSONObject dictEntry, String formKey) {
        if (DICT_EDIT.equalsIgnoreCase(formKey)) {
            String parameters = dictEntry.getString("parameters");
            if (!StringUtil.isBlankOrNull(parameters)) {
                // Example: "A=1;FormKey=Foo" splits into two segments; the second holds "FormKey="
                // at index 0, so substring(0 + 8) gives "Foo". The last matching segment wins.
                String[] paras = parameters.split(";");
                for (String para : paras) {
                    int index = para.indexOf("FormKey=");
                    if (index >= 0) {
                        formKey = para.substring(index + 8);
                    }
                }
            }
        }
        return formKey;
    }
    public static String toJsonString(Object object) {
        // Pretty-prints, keeps map entries whose value is null, and formats dates with fastjson's
        // default date pattern.
        return JSONObject.toJSONString(object, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
    }
}
