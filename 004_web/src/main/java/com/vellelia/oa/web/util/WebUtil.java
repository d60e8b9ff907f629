package com.vellelia.oa.web.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.meta.FormEntryMap;
import com.vellelia.oa.util.CommonCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class WebUtil {

    /**
     * 语言后缀: "" for the default locale, otherwise "_" and the locale with "-" as "_", e.g.
     * en-US gives "_en_US", matching the Name_en_US columns.
     */
    public static String getLanguageSuffix(DefaultContext context) {
        String locale = context.getEnv().getLocale();
        if (StringUtil.isBlankOrNull(locale) || WebConstant.DEFAULT_LOCALE.equals(locale)) {
            return WebConstant.STRING_EMPTY;
        }
        return WebConstant.STRING_UNDERLINE + locale.replace('-', '_');
    }

    /**
     * 过滤无菜单点位的表单: keeps the rows whose form (the value under columnKey) has a menu entry
     * in the FormEntryMap, which is loaded from the entry tree while it is empty.
     */
    public static JSONArray checkEntry(DefaultContext context, JSONArray valueArray, String columnKey) throws Throwable {
        FormEntryMap formEntryMap = CommonCacheUtil.getFormEntryMap();
        if (formEntryMap.isEmpty()) {
            formEntryMap.loadEntry(context);
        }
        JSONArray checkArray = new JSONArray();
        for (int i = 0; i < valueArray.size(); i++) {
            JSONObject json = valueArray.getJSONObject(i);
            if (formEntryMap.containsKey(json.getString(columnKey))) {
                checkArray.add(json);
            }
        }
        return checkArray;
    }
}
