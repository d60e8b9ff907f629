/*
 * Returns top news items as a JSON array at GET /oa/newsTop. The handler resolves a DefaultContext
 * from the clientID cookie, which defaults to an empty string. It then calls the static newsTop
 * method, which reads the NewsTop table of OA_PortalWeb.
 */
package com.vellelia.oa.web.controller.portal;

import com.alibaba.fastjson.JSONArray;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.web.util.DataUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class NewsTop {

    public static final String CONTROLLER_NAME = "newsTop";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public JSONArray newsTop(@CookieValue(defaultValue = "") String clientID) throws Throwable {
        return (JSONArray) CommonSessionUtils.runWithContext(clientID,
                NewsTop::newsTop);
    }

    public static JSONArray newsTop(DefaultContext context) throws Throwable {
        // This goes through pageQueryByMetaTable rather than pageQueryDefault, with the fixed
        // integers 0 and 3 and no user ID.
        return DataUtil.pageQueryByMetaTable(context, "OA_PortalWeb", "NewsTop", 0, 3);
    }
}
