/*
 * Builds the portal's summary counters as a single JSON object at GET /oa/statisticInfo. The
 * static method runs four OA_PortalWeb count queries one after another, reusing the same locals.
 * For each query it reads the COUNTQTY field of the first row and stores it under the upper-cased
 * table key. Mail and meeting counts are filtered by the current user; notice and media counts are
 * not.
 */
package com.vellelia.oa.web.controller.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.web.util.DataUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class StatisticInfo {

    public static final String CONTROLLER_NAME = "statisticInfo";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public JSONObject statisticInfo(@CookieValue(defaultValue = "") String clientID) throws Throwable {
        return (JSONObject) CommonSessionUtils.runWithContext(clientID,
                StatisticInfo::statisticInfo);
    }

    public static JSONObject statisticInfo(DefaultContext context) throws Throwable {
        Long userId = context.getUserID();
        JSONObject jsonObject = new JSONObject();
        String dataObjectKey = "OA_PortalWeb";
        String fieldKey = "COUNTQTY";
        String tableKey = "NoticeCount";
        // The notice count query gets no user ID, so every user sees the same number.
        JSONArray jsonArray = DataUtil.pageQueryDefault(context, dataObjectKey, tableKey);
        // Row 0 is read without checking the size, so each count query has to return at least one
        // row.
        JSONObject countJson = jsonArray.getJSONObject(0);
        // For example, a NoticeCount row with COUNTQTY 5 becomes the entry "NOTICECOUNT": 5.
        jsonObject.put(tableKey.toUpperCase(), countJson.get(fieldKey));

        tableKey = "MeetingCount";
        // The meeting and mail counts, unlike the notice and media counts, are passed the user ID.
        jsonArray = DataUtil.pageQueryDefault(context, dataObjectKey, tableKey, userId);
        countJson = jsonArray.getJSONObject(0);
        jsonObject.put(tableKey.toUpperCase(), countJson.get(fieldKey));

        tableKey = "MailCount";
        jsonArray = DataUtil.pageQueryDefault(context, dataObjectKey, tableKey, userId);
        countJson = jsonArray.getJSONObject(0);
        jsonObject.put(tableKey.toUpperCase(), countJson.get(fieldKey));

        tableKey = "MediaCount";
        jsonArray = DataUtil.pageQueryDefault(context, dataObjectKey, tableKey);
        countJson = jsonArray.getJSONObject(0);
        jsonObject.put(tableKey.toUpperCase(), countJson.get(fieldKey));
        return jsonObject;
    }
}
