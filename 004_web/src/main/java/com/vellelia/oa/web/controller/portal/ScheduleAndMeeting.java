/*
 * Returns the signed-in user's combined schedule and meeting entries within a date range as a JSON
 * array at GET /oa/scheduleAndMeeting. The handler resolves a DefaultContext from the clientID
 * cookie and forwards the two raw time strings. The static method converts them to Dates with
 * DateUtil.getDate before running the ScheduleAndMeeting query of OA_PortalWeb.
 */
package com.vellelia.oa.web.controller.portal;

import com.alibaba.fastjson.JSONArray;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.web.util.DataUtil;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ScheduleAndMeeting {

    public static final String CONTROLLER_NAME = "scheduleAndMeeting";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public JSONArray scheduleAndMeeting(@CookieValue(defaultValue = "") String clientID, @RequestParam String startTime, @RequestParam String endTime) throws Throwable {
        return (JSONArray) CommonSessionUtils.runWithContext(clientID,
				context -> scheduleAndMeeting(context, startTime, endTime));
    }

	public static JSONArray scheduleAndMeeting(DefaultContext context, String startTime, String endTime) throws Throwable {
		Long userId = context.getUserID();
        Date startDate = DateUtil.getDate(startTime);
        Date endDate = DateUtil.getDate(endTime);
        DateUtil.dateAdd(endDate, 1);
        // The arguments go in as two identical user, start and end triples, six values in all, so
        // any edit to their order or count must keep both triples in step.
        return DataUtil.pageQueryDefault(context, "OA_PortalWeb", "ScheduleAndMeeting", userId, startDate, endDate, userId, startDate, endDate);
	}
}
