/*
 * Supplies the portal's rotation entries as a JSON array at GET /oa/rotation. It resolves a
 * DefaultContext from the clientID cookie and then runs the Rotation query of OA_PortalWeb with no
 * extra arguments, so every caller gets the same result whatever their user.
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
public class Rotation {

    public static final String CONTROLLER_NAME = "rotation";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public JSONArray rotation(@CookieValue(defaultValue = "") String clientID) throws Throwable {
        return (JSONArray) CommonSessionUtils.runWithContext(clientID,
                Rotation::rotation);
    }

    public static JSONArray rotation(DefaultContext context) throws Throwable {
        return DataUtil.pageQueryDefault(context, "OA_PortalWeb", "Rotation");
    }
}
