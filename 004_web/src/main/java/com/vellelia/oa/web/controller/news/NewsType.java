/*
 * Returns the list of news types as a JSON array. It resolves a context from the clientID cookie
 * and runs the NewsType query of OA_NewsWeb through DataUtil, with no arguments.
 */
package com.vellelia.oa.web.controller.news;

import com.alibaba.fastjson.JSONArray;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.web.util.DataUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class NewsType {
	final public static String CONTROLLER_NAME = "newsType";
	final public static String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

	@RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
	public JSONArray newsType(@CookieValue(defaultValue = "") String clientID) throws Throwable {
		// The method reference hands the resolved context straight to the static overload, which
		// needs no other input.
		return (JSONArray) CommonSessionUtils.runWithContext(clientID, NewsType::newsType);
	}

	public static JSONArray newsType(DefaultContext context) throws Throwable {
		return DataUtil.pageQueryDefault(context, "OA_NewsWeb", "NewsType");
	}

}
