/*
 * Lists news drafts of one type as a JSON array at GET /oa/newsDraft. The handler resolves a
 * DefaultContext from the clientID cookie through CommonSessionUtils.runWithContext. The lambda
 * then forwards the newsType query parameter to the static newsDraft method, which queries the
 * NewsDraft table of OA_PortalWeb.
 */
package com.vellelia.oa.web.controller.portal;

import com.alibaba.fastjson.JSONArray;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.web.util.DataUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class NewsDraft {

    public static final String CONTROLLER_NAME = "newsDraft";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public JSONArray newsDraft(@CookieValue(defaultValue = "") String clientID,
                      @RequestParam(defaultValue = "") String newsType) throws Throwable {
        return (JSONArray) CommonSessionUtils.runWithContext(clientID,
                context -> newsDraft(context, newsType));
    }

    public static JSONArray newsDraft(DefaultContext context, String newsType) throws Throwable {
        // Unlike the user-scoped portal queries, this one is filtered only by newsType and is
        // given no user ID.
        return DataUtil.pageQueryDefault(context, "OA_PortalWeb", "NewsDraft", newsType);
    }
}
