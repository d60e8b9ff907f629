/*
 * Returns the signed-in user's meeting list as a JSON array at GET /oa/meeting. The request
 * handler only resolves a DefaultContext through CommonSessionUtils.runWithContext from the
 * clientID cookie, which falls back to an empty string. The static meeting method does the work:
 * it queries the Meeting table of OA_PortalWeb, passing the user ID taken from that context.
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
public class Meeting {

    public static final String CONTROLLER_NAME = "meeting";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public JSONArray meeting(@CookieValue(defaultValue = "") String clientID) throws Throwable {
        return (JSONArray) CommonSessionUtils.runWithContext(clientID,
                Meeting::meeting);
    }

    public static JSONArray meeting(DefaultContext context) throws Throwable {
        Long userId = context.getUserID();
        return DataUtil.pageQueryDefault(context, "OA_PortalWeb", "Meeting", userId);
    }
}
