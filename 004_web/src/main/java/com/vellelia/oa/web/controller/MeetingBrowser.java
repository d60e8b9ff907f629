/*
 * Serves a GET endpoint that returns the current user's meetings between two dates as a JSON
 * array. The web method resolves a context from the clientID cookie and passes it to the static
 * overload. That overload reads the user id from the context, parses both date strings with
 * DateUtil and runs a named query through DataUtil. Callers that already hold a context can call
 * the static overload directly.
 */
package com.vellelia.oa.web.controller;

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
public class MeetingBrowser {
	final public static String CONTROLLER_NAME = "meetingBrowser";
	final public static String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

	/**
	 * A request without the clientID cookie passes an empty string to CommonSessionUtils instead
	 * of failing binding.
	 */
	@RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
	public JSONArray meetingBrowser(@CookieValue(defaultValue = "") String clientID, @RequestParam String startTime,
			@RequestParam String endTime) throws Throwable {
		return (JSONArray) CommonSessionUtils.runWithContext(clientID, (c) -> {
			return meetingBrowser(c, startTime, endTime);
		});
	}

	public static JSONArray meetingBrowser(DefaultContext context, String startTime, String endTime) throws Throwable {
		Long userId = context.getUserID();
		Date startDate = DateUtil.getDate(startTime);
		Date endDate = DateUtil.getDate(endTime);
		DateUtil.dateAdd(endDate, 1);
		// The query arguments are passed by position in this order: user id, start date, end date.
		return DataUtil.pageQueryDefault(context, "OA_MeetingBrowserWeb", "MeetingBrowser", userId,
				startDate, endDate);
	}

}
