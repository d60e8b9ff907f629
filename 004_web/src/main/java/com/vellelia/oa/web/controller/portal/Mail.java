/*
 * Serves the signed-in user's mail entries to the portal as a JSON array at GET /oa/mail. The
 * handler passes the clientID cookie, or an empty string when the cookie is missing, to
 * CommonSessionUtils.runWithContext. That call hands a DefaultContext to the static mail method,
 * which queries the Mail table of OA_PortalWeb with the current user ID as its only argument.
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
public class Mail {

    public static final String CONTROLLER_NAME = "mail";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public JSONArray mail(@CookieValue(defaultValue = "") String clientID) throws Throwable {
        // The cast to JSONArray holds because the callback, Mail::mail, returns one.
        return (JSONArray) CommonSessionUtils.runWithContext(clientID,
                Mail::mail);
    }

    public static JSONArray mail(DefaultContext context) throws Throwable {
        Long userId = context.getUserID();
        return DataUtil.pageQueryDefault(context, "OA_PortalWeb", "Mail", userId);
    }
}
